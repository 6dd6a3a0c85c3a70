package com.rsa.ims.components.servlets;

import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentInitializationException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.components.IMSServerBeanFactoryLocator;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoader;

/**
 * Initialization of the Spring BeanFactory.
 */
public class ContextLoaderListener extends org.springframework.web.context.ContextLoaderListener {

	private static final String NAME = "ims";
	public static final String SKIP_WEB_APP_CONTEXT = "skipWebApplicationcontext";

	private BeanFactoryReference parentContextRef;
	private SpringComponentManagerImpl manager = null;

	@Override
	public void contextInitialized(ServletContextEvent event) {

		// -- Initialize the component manager
		try {
			// The component manager must exist before the web context loads, because the parent
			// context comes from this reference.
			parentContextRef = initComponentManager();
		}
		catch (ComponentInitializationException e) {
			throw new SystemException("Failed to initialize Component Manager", e);
		}

		String skip = event.getServletContext().getInitParameter(SKIP_WEB_APP_CONTEXT);

		// A missing or non-"true" parameter parses as false, so the web application context loads
		// by default.
		if(!Boolean.parseBoolean(skip)) {
			super.contextInitialized(event);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		String skip = event.getServletContext().getInitParameter(SKIP_WEB_APP_CONTEXT);

		if(!Boolean.parseBoolean(skip)) {
			super.contextDestroyed(event);
		}

		// Only a manager created by this listener is closed; one registered elsewhere is left
		// alone.
		if (manager != null) {
			this.manager.close();
			this.manager = null;
		}
	}

	protected ContextLoader createContextLoader() {
		return new ContextLoaderAdapter();
	}

	/**
	 * Looks up the bean factory and, if no component provider is registered
	 * yet, creates and initializes a component manager for it.
	 *
	 * @return the bean factory reference
	 * @throws ComponentInitializationException
	 */
	private BeanFactoryReference initComponentManager() throws ComponentInitializationException {
		BeanFactoryReference ref = IMSServerBeanFactoryLocator.getBeanFactory(NAME);

		// A manager is created only when no provider is registered yet, so this listener never
		// replaces an existing one.
		if (ComponentUtils.getProvider() == null) {
			this.manager = new SpringComponentManagerImpl();
			this.manager.setBeanFactory(ref);
			this.manager.setRegister(true);
			this.manager.initialize();
		}

		return ref;
	}

	/**
	 * Adapter for {@code org.springframework.web.context.ContextLoader} to obtain
	 * the BeanFactory from {@code IMSServerBeanFactoryLocator}.
	 *
	 */
	private class ContextLoaderAdapter extends ContextLoader {

		/**
		 * Initialize {@code ContextLoaderAdapter}.
		 */
		public ContextLoaderAdapter() {
			super();
		}

		/**
		 * Load the parent context as the already-loaded BeanFactory obtained
		 * from the {@code IMSServerBeanFactoryLocator}.
		 */
		@Override
		protected ApplicationContext loadParentContext(ServletContext servletContext) throws BeansException {
			// Relies on contextInitialized having set parentContextRef first; the cast requires
			// the factory to be an ApplicationContext.
			return (ApplicationContext) parentContextRef.getFactory();
		}
	}
}

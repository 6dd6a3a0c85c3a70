/*
 * Provides components from a Spring bean factory held through a BeanFactoryReference.
 * setBeanFactory and optionally setRegister must be called before initialize. Every accessor
 * throws IllegalStateException until initialize succeeds and again after close. initialize and
 * close publish application initialized and destroyed events through the factory, and when
 * register is set they install and clear this object as the ComponentUtils provider. Lookup by
 * class caches the matching bean name per class in a map shared across calls.
 */
package com.rsa.ims.components.spring;

import com.rsa.ims.components.ComponentFailureException;
import com.rsa.ims.components.ComponentInitializationException;
import com.rsa.ims.components.ComponentManager;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.components.NoSuchComponentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ConfigurableApplicationContext;

public class SpringComponentManagerImpl implements ComponentManager {
	/**
	 * Named bean lookups map a missing definition to NoSuchComponentException and any other
	 * BeansException to ComponentFailureException. The catch order matters because
	 * NoSuchBeanDefinitionException is itself a BeansException.
	 */
	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(SpringComponentManagerImpl.class);
	
	private BeanFactoryReference reference;
	/**
	 * The cache is synchronized and lives until the instance is discarded. close and reload do
	 * not clear it, so it can keep stale names.
	 */
	private final Map<Class<?>,String> classToNameCache; // Class -> bean name (null if none or more than one)
	private boolean initialized = false;
	private boolean register;

	public SpringComponentManagerImpl() {
		reference = null;
		register = false;
		classToNameCache = Collections.synchronizedMap(new IdentityHashMap<Class<?>, String>()); 
	}

	@Override
	public Object getBean(String name) {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		try {
			return reference.getFactory().getBean(name);
		} catch(NoSuchBeanDefinitionException e) {
			throw new NoSuchComponentException("Unable to locate bean named " + name, e);
		} catch(BeansException e) {
			throw new ComponentFailureException("Unable to load bean named " + name, e);
		}
	}

	@Override
	public Object getBean(Class<?> clazz) {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		try {
			ListableBeanFactory factory = (ListableBeanFactory) reference.getFactory();
			Object bean = null;
			// The type lookup is done only once per class; its result, including
			// a missing name, is cached. Only the name is cached, not the bean.
			String name = classToNameCache.get(clazz);
			// The containsKey check tells apart a class not yet looked up from one cached with a
			// null name.
			if(name == null && !classToNameCache.containsKey(clazz)) {
				// Searches ancestor factories too, includes non-singletons, no eager init
				String[] beans = BeanFactoryUtils.beanNamesForTypeIncludingAncestors(factory, clazz, true, false);
				
				if(beans.length == 1) {
					name = beans[0];
				}
				// The name is cached before the multiple-beans exception below. With two matching
				// beans, the first call throws "Multiple beans defined", and later calls find the
				// cached null and throw "Failed to locate" without searching again.
				classToNameCache.put(clazz, name);
				if(beans.length > 1) {
					throw new NoSuchComponentException("Multiple beans defined for class " + clazz.getName());
				}
			}
			if(name != null) {
				bean = factory.getBean(name);
			}
			if(bean == null) {
				throw new NoSuchComponentException("Failed to locate bean for class " + clazz.getName());
			}
			return bean;
		} catch(NoSuchBeanDefinitionException e) {
			throw new NoSuchComponentException("Unable to locate bean for class " + clazz.getName(), e);
		} catch(BeansException e) {
			throw new ComponentFailureException("Unable to load bean for class " + clazz.getName(), e);
		}
	}

	@Override
	public List<String> getBeanNames() {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		ListableBeanFactory factory = (ListableBeanFactory) reference.getFactory();
		return Arrays.asList(factory.getBeanDefinitionNames());
	}

	@Override
	public void initialize() throws ComponentInitializationException {
		if(reference == null) {
			throw new ComponentInitializationException("No BeanFactory reference provided");
		}
		try {
			// Fetching the factory here makes an unavailable factory fail initialize rather than a
			// later lookup.
			reference.getFactory();
			if(register) {
				ComponentUtils.setProvider(this);
			}
			// Set before publishing because publishEvent rejects calls while uninitialized. If
			// publishing throws, the catch undoes both this flag and the provider registration.
			initialized = true;
			publishEvent(new IMSApplicationInitializedEvent(getClass().getSimpleName()));
		} catch (RuntimeException e) {
			initialized = false;
			if(register) {
				ComponentUtils.setProvider(null);
			}
			throw new ComponentInitializationException("Spring BeanFactory initialization failed", e);
		} 
	}

	@Override
	public void close() {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		try {
			// Published while the factory is still open so listeners can use it. A failure is only
			// logged, so the shutdown still completes.
			publishEvent(new IMSApplicationDestroyedEvent(getClass().getSimpleName()));
		} catch(RuntimeException e) {
			TRACE_LOG.log(Level.WARN, "Failure during DestroyedEvent processing", e);
		}
        try {
    		if(reference != null) {
    			BeanFactory factory = reference.getFactory();
    			if(factory instanceof ConfigurableApplicationContext) {
    				((ConfigurableApplicationContext)factory).close();
    			}
    			// Only a BeansException from closing or releasing is caught, and the state reset
    			// below still runs after it.
    			reference.release();
    		}
        } catch(BeansException e) {
        	TRACE_LOG.log(Level.WARN, "Failure during BeanFactory reference release", e);
        }
		if(register) {
			ComponentUtils.setProvider(null);
		}
		// After this, every accessor throws IllegalStateException until the reference is set again
		// and initialize runs.
		reference = null;
		initialized = false;
	}

	@Override
	public ListableBeanFactory getBeanFactory() {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		BeanFactory beanFactory = reference.getFactory();
		// An application context is unwrapped to its internal bean factory, so callers get the
		// factory rather than the context.
		if(beanFactory instanceof ConfigurableApplicationContext) {
			ConfigurableApplicationContext applicationContext = (ConfigurableApplicationContext) beanFactory;
			beanFactory = applicationContext.getBeanFactory();
		}
		if(beanFactory instanceof ListableBeanFactory) {
			return (ListableBeanFactory)beanFactory;
		}
		throw new UnsupportedOperationException("Bean Factory is not of the correct type");			
	}
	
	public void setBeanFactory(BeanFactoryReference beanFactory) {
		this.reference = beanFactory;
	}
	
	public void setRegister(boolean register) {
		this.register = register;
	}

	@Override
	public void reload() throws ComponentInitializationException {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}			
		BeanFactory factory = reference.getFactory();
		// Only an application context can be refreshed. For other factory types this method does
		// nothing.
		if(factory instanceof ConfigurableApplicationContext) {
			((ConfigurableApplicationContext)factory).refresh();
		}
	}

	@Override
	public void publishEvent(EventObject event) {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}			
		if(!(event instanceof ApplicationEvent)) {
			throw new UnsupportedOperationException("Event object is not of the correct type.");
		}
		BeanFactory factory = reference.getFactory();
		// If the factory cannot publish events, the event is dropped silently.
		if(factory instanceof ApplicationEventPublisher) {
			((ApplicationEventPublisher)factory).publishEvent((ApplicationEvent)event);
		}
	}

	@Override
	public BeanFactoryReference useBeanFactory(String name) throws BeansException {
		if(!initialized) {
			throw new IllegalStateException("ComponentManager not initialized");
		}
		// The name argument is ignored, and the single held reference is returned whatever name is
		// given.
		return reference;
	}
}

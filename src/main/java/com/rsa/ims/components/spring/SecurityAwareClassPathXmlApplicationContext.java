/*
 * Runs an XML class-path application context under the system security identity. refresh and close
 * both call the superclass inside SecurityContext.doAsSystem. refresh also logs the configuration
 * locations and how long the refresh took, to the trace log and to standard output. Bean factory
 * setup lets circular references receive a bean's raw instance even when that bean is later
 * wrapped.
 */
package com.rsa.ims.components.spring;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.AbstractAutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SecurityAwareClassPathXmlApplicationContext extends
		ClassPathXmlApplicationContext {

	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(SecurityAwareClassPathXmlApplicationContext.class);
	
	public SecurityAwareClassPathXmlApplicationContext(String configLocation)
			throws BeansException {
		super(configLocation);
	}

	public SecurityAwareClassPathXmlApplicationContext(String[] configLocations)
			throws BeansException {
		super(configLocations);
	}

	public SecurityAwareClassPathXmlApplicationContext(
			String[] configLocations, boolean refresh) throws BeansException {
		super(configLocations, refresh);
	}

	public SecurityAwareClassPathXmlApplicationContext(
			String[] configLocations, ApplicationContext parent)
			throws BeansException {
		super(configLocations, parent);
	}

	public SecurityAwareClassPathXmlApplicationContext(
			String[] configLocations, boolean refresh, ApplicationContext parent)
			throws BeansException {
		super(configLocations, refresh, parent);
	}
	
	@Override
	protected void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		((AbstractAutowireCapableBeanFactory) beanFactory).setAllowRawInjectionDespiteWrapping(true);
	}
	
	@Override
	public void refresh() throws BeansException, IllegalStateException {
		final String[] configs = getConfigLocations();
		final StringBuilder str = new StringBuilder();
		// Joins the locations with ", ": for example {"a.xml","b.xml"} becomes "a.xml, b.xml".
		for(String s : configs) {
			if(str.length() > 0) str.append(", ");
			str.append(s);
		}
		final String config = str.toString();
		TRACE_LOG.log(Level.INFO, "Refreshing application context from [" + config + "]");
		System.out.println("Refreshing application context from [" + config + "]");
		final long start = System.currentTimeMillis();
		try {
			// Everything the superclass refresh does, including creating beans and publishing its
			// events, runs as the system identity.
			SecurityContext.doAsSystem(new PrivilegedAction<Object>() {
				@Override
				public Object run() {
					SecurityAwareClassPathXmlApplicationContext.super.refresh();
					return null;
				}
			});
			String duration = getDuration(start);
			TRACE_LOG.log(Level.INFO, "Application context from [" + config + "] refreshed in " + duration);
			System.out.println("Application context from [" + config + "] refreshed in " + duration);
		} catch(RuntimeException e) {
			// Only runtime exceptions are logged at FATAL, and they are rethrown unchanged so
			// callers still see the failure.
			TRACE_LOG.log(Level.FATAL, "Failed to refresh application context from [" + config + "]", e);
			throw e;
		}
	}

	/**
	 * Formats the elapsed time since start. Under one second it gives whole milliseconds, for
	 * example 999 becomes "999 milliseconds". Otherwise it gives seconds with a three-digit
	 * fraction, dropped when zero: 1005 becomes "1.005 seconds" and 2000 becomes "2 seconds".
	 */
	static String getDuration(final long start) {
		long duration = System.currentTimeMillis() - start;
		if(duration < 1000) return duration + " milliseconds";
		long millis = (duration % 1000);
		String millisVal = "";
		if(millis > 0) {
			millisVal = String.format(".%03d", millis);
		}
		return (duration / 1000) + millisVal + " seconds";
	}

	@Override
	public void close() {
		SecurityContext.doAsSystem(new PrivilegedAction<Object>() {

			@Override
			public Object run() {
				SecurityAwareClassPathXmlApplicationContext.super.close();
				return null;
			}
		});
	}

}

/*
 * Turns server state callbacks from AbstractServerStateListener into Spring application events.
 * After Spring has injected the publisher and the notification service, afterPropertiesSet
 * registers this object with the notification service and keeps the handle it returns. destroy
 * later passes that handle back to unregister. Each state callback prints a line to standard
 * output, then publishes a matching IMS container event whose source is the string "IMS". The
 * publisher must be set before any callback arrives, since publishEvent uses it directly.
 */
package com.rsa.ims.components.spring;

import com.rsa.ims.common.jmx.AbstractServerStateListener;
import com.rsa.ims.common.jmx.JMXNotificationService;
import com.rsa.ims.common.jmx.JMXNotificationServiceException;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * @internal
 */
public class IMSContainerStatePublisher extends AbstractServerStateListener implements ApplicationEventPublisherAware, InitializingBean, DisposableBean {
	public ApplicationEventPublisher publisher = null; 
	private JMXNotificationService notificationService = null;
	/**
	 * Handle returned by addListener, kept only so that destroy can remove the same registration.
	 */
	private Object listener;
	private boolean publishInitialState = false;

	public IMSContainerStatePublisher(Object mbeanServer) throws JMXNotificationServiceException {
		super(mbeanServer);
		listener = null;
	}

	@Override
	public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
		this.publisher = applicationEventPublisher;
	}

	public void setNotificationService(JMXNotificationService notificationService) {
		this.notificationService = notificationService;
	}

	public void setPublishInitialState(boolean publishInitialState) {
		this.publishInitialState = publishInitialState;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The notification service must already be injected here, or this line fails.
		listener = notificationService.addListener(this);
		// When enabled, the inherited startup() runs only after the listener is registered.
		if(publishInitialState) startup();
	}

	@Override
	public void destroy() throws Exception {
		// Uses the handle from afterPropertiesSet, so destroy only makes sense after a successful
		// afterPropertiesSet.
		notificationService.removeListener(listener);
		listener = null;
	}

	public void publishEvent(ApplicationEvent event) {
		publisher.publishEvent(event);
	}

	@Override
	protected void onServerResuming() {
		System.out.println("IMS Resuming");
		publishEvent(new IMSContainerResumingEvent("IMS"));		
	}

	@Override
	protected void onServerRunning() {
		System.out.println("IMS Running");
		publishEvent(new IMSContainerRunningEvent("IMS"));		
	}

	@Override
	protected void onServerStandby() {
		System.out.println("IMS Standby");
		publishEvent(new IMSContainerStandbyEvent("IMS"));		
	}

	@Override
	protected void onServerStopping() {
		System.out.println("IMS Stopping");
		publishEvent(new IMSContainerStoppingEvent("IMS"));		
	}
}

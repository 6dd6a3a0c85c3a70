/*
 * Listens to every application event and republishes context refreshes and closes as IMS-specific
 * events, with this object as their source. All other event types are ignored. The publisher
 * injected through setApplicationEventPublisher must be present before the first refresh event
 * arrives.
 */
package com.rsa.ims.components.spring;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * @internal
 */
public class IMSContextStatePublisher implements ApplicationEventPublisherAware, ApplicationListener {
	public ApplicationEventPublisher publisher; 
	public IMSContextStatePublisher() {
	}

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if(event instanceof ContextRefreshedEvent) {
			publisher.publishEvent(new IMSContextRefreshedEvent(this));
		}
		else if(event instanceof ContextClosedEvent) { 
			publisher.publishEvent(new IMSContextDestroyedEvent(this));
		}
		
	}

	@Override
	public void setApplicationEventPublisher(
			ApplicationEventPublisher publisher) {
		this.publisher = publisher;		
	}
}

package com.rsa.ims.components.spring;

import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.SimpleApplicationEventMulticaster;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.SyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;

/**
 * Multicaster that additionally hands IMS events to the event dispatcher.
 * <br/>
 * The dispatch runs as a runnable on a task executor: asynchronous events
 * use a separate daemon thread unless asynchronous multicast is disabled,
 * all others run on the calling thread.
 */
public class IMSEventMulticaster extends SimpleApplicationEventMulticaster {
	IMSEventDispatcher eventDispatcher;
	private SyncTaskExecutor syncTaskExecutor = new SyncTaskExecutor();
	/**
	 * Spawns a new thread for each task instead of using a pool.
	 */
	private SimpleAsyncTaskExecutor asyncTaskExecutor = new SimpleAsyncTaskExecutor("IMS Event Multicaster Thread-");
	private boolean disableAsyncEventMulticast;

	public IMSEventMulticaster() {
		super();
		// Daemon threads keep a pending asynchronous dispatch from holding the JVM open on exit.
		asyncTaskExecutor.setDaemon(true);
	}

	public void setEventDispatcher(IMSEventDispatcher eventDispatcher) {
		this.eventDispatcher = eventDispatcher;
	}
	
	public void setDisableAsyncEventMulticast(boolean disableAsyncEventMulticast) {
		this.disableAsyncEventMulticast = disableAsyncEventMulticast;
	}

	@Override
	public void multicastEvent(final ApplicationEvent event) {
		if(event instanceof IMSEvent) {
			TaskExecutor taskExecutor;
			// When asynchronous multicast is disabled, events marked async are also dispatched on
			// the caller's thread.
			if(!disableAsyncEventMulticast && ((IMSEvent)event).isAsync()) {
				taskExecutor = asyncTaskExecutor;
			} else {
				taskExecutor = syncTaskExecutor;
			}
			taskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// Listeners run under the system security context, whichever thread runs them.
					SecurityContext.doAsSystem(new PrivilegedAction<Object>() {

						@Override
						public Object run() {
							eventDispatcher.dispatchEvent((IMSEvent)event);
							return null;
						}
					});
				}				
			});
		}
		// Standard Spring listeners receive every event, including IMS events, after the
		// dispatcher task is submitted. Asynchronous IMS listeners may run before or after them.
		super.multicastEvent(event);
	}

	@Override
	public void removeAllListeners() {
		super.removeAllListeners();
		// Also clears the dispatcher's cache of loaded listener classes, so a later dispatch looks
		// the beans up again.
		eventDispatcher.removeAllListeners();
	}

}

/*
 * Sends each IMS event to the listeners registered for its exact event class. The first event that
 * names a given listener class triggers a bean lookup, which creates those listener beans so they
 * can call registerForEvent. That listener list is then sorted. Later events of that listener
 * class skip the lookup. removeAllListeners resets both maps, so the next dispatch repeats the
 * lookup.
 */
package com.rsa.ims.components.spring;

import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.core.OrderComparator;

/**
 * Routes IMS events to listener beans that register themselves per event class. Listener beans are
 * looked up lazily, once per listener class. Events may be dispatched on several threads at once: the
 * maps are synchronized, and a dispatch iterates a snapshot of the listener list.
 */
public class IMSEventDispatcher implements BeanFactoryAware, IMSEventRegister {
	private final AuditLog auditLog = AuditLogFactory.getLog(IMSEventDispatcher.class);
	/**
	 * Keys are compared by identity, so a subclass event does not reach listeners registered for
	 * its parent class.
	 */
	private Map<Class<? extends IMSEvent>, List<ListenerEventData>> listenerMap = Collections.synchronizedMap(new IdentityHashMap<Class<? extends IMSEvent>, List<ListenerEventData>>());
	/**
	 * Holds the listener classes whose beans have already been looked up. The value is always
	 * TRUE, so only the key matters.
	 */
	private Map<Class<? extends IMSApplicationListener>, Boolean> loadedBeans = Collections.synchronizedMap(new IdentityHashMap<Class<? extends IMSApplicationListener>, Boolean>());
 
	private ListableBeanFactory beanFactory;
	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = (ListableBeanFactory) beanFactory;
	}
	
	public void dispatchEvent(IMSEvent event) {
		Collection<ListenerEventData> collection = loadBeansForEvent(event);
		// Null means no listener ever registered for this event class, and the event is dropped.
		if(collection == null) return;
		for(ListenerEventData ed : collection ) {
			try {
				ed.dispatchEvent(event);
			} catch (Exception e) {
				auditLog.logSystemEvent(SystemActionKey.EVENT_DISPATCH, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, event.toString());
			}
		} 
	}
	
	@Override
	public synchronized void registerForEvent(IMSApplicationListener listener, Class<? extends IMSEvent> eventClass, Object data) {
		List<ListenerEventData> list = listenerMap.get(eventClass);
		if(list == null) {
			list = new CopyOnWriteArrayList<ListenerEventData>();
		}
		list.add(new ListenerEventData(listener, data));
		listenerMap.put(eventClass, list);
	}

	public void removeAllListeners() {
		listenerMap.clear();
		loadedBeans.clear();
	}
	
	private Collection<ListenerEventData> loadBeansForEvent(IMSEvent event) {
		Class<? extends IMSApplicationListener> cls = event.getListenerClass();
		if(loadedBeans.containsKey(cls)) return listenerMap.get(event.getClass());
		try {
			// The returned map is not used. The call exists to create the listener beans so they
			// register themselves before the lookup below.
			beanFactory.getBeansOfType(cls, true, true);
		} catch (BeansException e) {
			auditLog.logSystemEvent(SystemActionKey.EVENT_DISPATCH, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, event.toString());
		}
		List<ListenerEventData> collection = listenerMap.get(event.getClass());
		if(collection != null) {
			OrderComparator.sort(collection);
		}
		// The class is marked as loaded even when the lookup threw, so a failed lookup is not
		// retried until removeAllListeners.
		loadedBeans.put(cls, Boolean.TRUE);
		return collection;
	}
}

package com.rsa.ims.connectionpool.manager.impl;

import com.rsa.common.SystemException;
import com.rsa.ims.common.timer.TimerEventListener;
import com.rsa.ims.common.timer.TimerInfo;
import com.rsa.ims.common.timer.TimerService;
import com.rsa.ims.common.timer.TimerServiceException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.connectionpool.manager.FailoverAware;
import com.rsa.ims.criticalnotification.CriticalNotificationAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditContext;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

/**
 * Used to control fail over when a pool fails to get a connection.  
 * Pools register themselves using the registerFailoverAware method when they are created.  
 * The controller is then responsible for notifying all pools when their secondary factories should be activated and when to restore them.  
 * A single restore timer is kept at the controller level.
 *
 */
public class FailoverController implements TimerEventListener {

	private static final String RESOURCE_BUNDLE_NAME = "com.rsa.ims.connectionpool.manager.impl.CriticalNotificationMsgs";
	private static final String MESSAGE_KEY_WITHOUT_IS_NAME = "withoutIdentitySourceName";
	private static final String MESSAGE_KEY_WITH_IS_NAME = "withIdentitySourceName";
	private static final String MESSAGE_KEY_IDENTITY_SOURCE_CONNECT_FAILED = "critical.notification.identity.source.connect.failed";
	static final String CRITICAL_NOTIFICATION_CONFIGURATION_CHECK_ENABLED_LDAP_CONNECTION_KEY = "ims.critical_notification.enabled.ldap_connection_check";
	
	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(FailoverController.class);
	private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(FailoverController.class);
	
	private CriticalNotificationAdministration criticalNotificationAdministration;

	private final TimerService timerService;
	private final long restoreAttemptIntervalMillis;
	private final Collection<FailoverAware> failoverAwares;
	private final ResourceBundle i18nMsgs;
	private TimerInfo timerInfo;
	/**
	 * The lock is fair and reentrant. It must be reentrant because FailoverContextFactoryImpl
	 * takes it and then calls handleFactoryError, which takes it again.
	 */
	private final Lock controllerLock = new ReentrantLock(true);
	private String ldapInfo = null;
	/**
	 * Creates a new controller.
	 * @param timerService - We use this to start a timer so that we can attempt to restore services 
	 * @param restoreAttemptInterval - How often to restore services, in seconds
	 * @param criticalNotificationAdministration - We use this to send critical notifications when we are in a failover state
	 */
	public FailoverController(TimerService timerService, long restoreAttemptInterval, CriticalNotificationAdministration criticalNotificationAdministration) {
		failoverAwares = new HashSet<FailoverAware>();
		i18nMsgs = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
		this.criticalNotificationAdministration = criticalNotificationAdministration;
		this.timerService = timerService;
		timerInfo = null;
		// The interval is given in seconds and stored in milliseconds, so 30 becomes 30000.
		this.restoreAttemptIntervalMillis = restoreAttemptInterval * 1000;
	}
	
	/**
	 * Registers a FailoverAware pool with the controller, this is called by pools who wish to use failover
	 * @param failoverAware - pool to register
	 */
	public void registerFailoverAware(FailoverAware failoverAware) {
		// The set is added to without the lock. It is meant to be filled while pools are being
		// built, before failover can run.
		failoverAwares.add(failoverAware);
	}
	
	/**
	 * To maintain thread safety we allow acquisition of the controller lock within the context factory impl
	 */
	void acquireLock(){
		controllerLock.lock();
	}
	
	/**
	 * To maintain thread safety we allow releasing of the controller lock within the context factory impl
	 */
	void releaseLock(){
		controllerLock.unlock();
	}
	
	/**
	 * This is used to set up the timer and notify the pools when the secondary should be used
	 * @param e the exception the pool returned
	 */
	void handleFactoryError(Exception e) {
		try {
			String errorString = e.getMessage();
			if (errorString.contains("ldap:")) {
				int ldapIndex = errorString.indexOf("ldap:");
				ldapInfo = errorString.substring(ldapIndex, errorString.indexOf(" ", ldapIndex));
			} else if (errorString.contains("ldaps:")) {
				int ldapsIndex = errorString.indexOf("ldaps:");
				ldapInfo = errorString.substring(ldapsIndex, errorString.indexOf(" ", ldapsIndex));
			}
		} catch (Exception ex) {
			// the directory URL is optional information for the notification
		}
		acquireLock();
		try{
			// Only one restore timer exists. Repeated failures reuse it, and its first run waits
			// one full interval.
			if(timerInfo == null){
				try{
					Date firstTimeToRun = new Date(System.currentTimeMillis() + restoreAttemptIntervalMillis);
					timerInfo = timerService.addTimer(this,null,firstTimeToRun,restoreAttemptIntervalMillis);
				} catch (TimerServiceException tse){
					AUDIT_LOG.logSystemEvent(SystemActionKey.CONN_POOL_FAILOVER, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, tse);
					// If the timer cannot be scheduled, no pool is switched. The caller gets an
					// unchecked exception, which FailoverContextFactoryImpl's catch turns back
					// into the original error.
					throw new SystemException("Unexpected exception occured during failover", tse);
				}
			}
			// A critical notification goes out on every call, not only the first, before each pool
			// is switched.
			notifyForFailover();
			for (FailoverAware failoverAware : failoverAwares){
				failoverAware.failover(e);
			}
		} finally {
			releaseLock();
		}

	}
	
	/**
	 * This is called by the timer service to restore the pools to normal operations
	 */
	@Override
	public void onTimer(TimerInfo ti) {
		// Only the first pool in the set's iteration order is probed, and the result applies to
		// all of them. The secondary is probed only when the primary test fails. If no pool is
		// registered, next() throws.
		if(failoverAwares.iterator().next().testPrimaryConnection() || failoverAwares.iterator().next().testSecondaryConnection()){ // assume that if one failoverAware works rest of them would also work
			acquireLock();
			try{
				try {
					timerService.removeTimer(timerInfo);
				} catch (TimerServiceException e) {
					AUDIT_LOG.logSystemEvent(SystemActionKey.CONN_POOL_RESTORE, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
				}
				// Clearing the timer lets the next failure schedule a new one.
				timerInfo = null;
				for(FailoverAware failoverAware : failoverAwares){
					failoverAware.restore();
				}
				
			} finally {
				releaseLock();
			}
		}
	}
	
	private void notifyForFailover() {
		// When no administration was passed in, it is looked up lazily on the first failure.
		if (criticalNotificationAdministration == null) {
			criticalNotificationAdministration = (CriticalNotificationAdministration) ComponentUtils.getBean("CriticalNotificationAdministration");
		}
		try {
			final String identitySourceName = (String) AuditContext.getValue(AuditContext.Key.IDENTITY_SRC_NAME);
			final String message = getCriticalNotificationMsg(identitySourceName);
			// The notification is sent with system rights. Any failure is only traced, so failover
			// goes ahead even if no notification is delivered.
			SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
				@Override
				public Object run() throws Exception {
					criticalNotificationAdministration.notifyEvent(message,
							CRITICAL_NOTIFICATION_CONFIGURATION_CHECK_ENABLED_LDAP_CONNECTION_KEY);
					return null;
				}
			});
		} catch (Exception e) {
			TRACE_LOG.log(Level.WARN, "Unable to send critical notification message", e);
		}
	}
	
	private String getCriticalNotificationMsg(String identitySourceName) {
		String hostname = "server";
		try {
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) {
			TRACE_LOG.log(Level.WARN, "Unable to get host name for critical notification message", ex);
		}

		final String identitySourceValue;
		// The short message is used only when both the identity source name and the URL are blank.
		// Otherwise the longer pattern is used, with either of them possibly null.
		if (StringUtils.isBlank(identitySourceName) && StringUtils.isBlank(ldapInfo)) {
			final String messagePattern = i18nMsgs.getString(MESSAGE_KEY_WITHOUT_IS_NAME);
			identitySourceValue = MessageFormat.format(messagePattern, hostname);
		} else {
			final String messagePattern = i18nMsgs.getString(MESSAGE_KEY_WITH_IS_NAME);
			identitySourceValue = MessageFormat.format(messagePattern, identitySourceName, ldapInfo, hostname);
		}
		final String messagePattern = i18nMsgs.getString(MESSAGE_KEY_IDENTITY_SOURCE_CONNECT_FAILED);
		return MessageFormat.format(messagePattern, identitySourceValue);
	}

	public String getldapInfo() {
		return  ldapInfo;
	}
}

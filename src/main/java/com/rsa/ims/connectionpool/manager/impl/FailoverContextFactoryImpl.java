package com.rsa.ims.connectionpool.manager.impl;

import com.rsa.ims.connectionpool.manager.FailoverAware;
import com.rsa.ims.connectionpool.manager.TestableInitialContextFactory;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Implementation of FailoverAware interface.  This class enables us to swap out the underlying factory for a specific pool
 * See FailoverController for more information. 
 *
 */
public class FailoverContextFactoryImpl extends PoolMetaDataProviderImpl
							implements FailoverAware {
	
	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(FailoverContextFactoryImpl.class);
	private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(FailoverContextFactoryImpl.class);

	/**
	 * Environment key that makes a request go straight to the secondary factory,
	 * or to the primary factory when no failover is configured.
	 */
	static final String FORCE_FAILOVER = "com.rsa.ims.connectionpool.manager.force_failover";
	
	private final InitialContextFactory primaryContextFactory;
	private final InitialContextFactory secondaryContextFactory;
	private final ErrorReportingContextFactoryImpl errorReportingContextFactory;
	private final boolean hasFailover;
	private final FailoverController controller;

	/**
	 * Creates new instance of FailoverContextFactoryImpl
	 * @param	name	The name of the related pool
	 * @param	primaryContextFactory - the primary factory to use to connect to ims
	 * @param	secondaryContextFactory - the failover factory to use to connect to ims.  Can be null.
	 * @param	readOnly - used to determine whether a pool is read only or not
	 * @param	controller	The controller to manage failover for pools
	 */
	public FailoverContextFactoryImpl(String name,
			InitialContextFactory primaryContextFactory, InitialContextFactory secondaryContextFactory,
			boolean readOnly,
			FailoverController controller) {
		super(primaryContextFactory, name, readOnly);
		this.primaryContextFactory = primaryContextFactory;
		this.controller = controller;
		if(primaryContextFactory != null && controller != null){
			errorReportingContextFactory = new ErrorReportingContextFactoryImpl();
			if(secondaryContextFactory == null){
				this.secondaryContextFactory = errorReportingContextFactory;
				hasFailover = false;
			} else {
				this.secondaryContextFactory = secondaryContextFactory;
				hasFailover = true;
			}
			controller.registerFailoverAware(this);
		} else {
			throw new IllegalArgumentException("Neither primary context factory or failover controller can be null");
		}
	}
	
	/**
	 * Gets the primary factory this pool is setup to use
	 * @return	the primary ContextFactory
	 */
	public InitialContextFactory getPrimaryContextFactory(){
		return primaryContextFactory;
	}
	
	/**
	 * Gets the secondary factory this pool is setup to use
	 * @return	the secondary ContextFactory
	 */
	public InitialContextFactory getSecondaryContextFactory(){
		return secondaryContextFactory;
	}
	
	@Override
	public Context getInitialContext(final Hashtable environment)
			throws NamingException {
		// Any request without a TRUE force flag goes to the current target factory first. The flag
		// is removed from the caller's table here, so it never reaches the factory that builds the
		// context.
		if(environment == null || !Boolean.TRUE.equals(environment.remove(FORCE_FAILOVER))){
			try {
				return super.getInitialContext(environment);
			} catch (NamingException e) {
				// This is the controller's lock, shared with handleFactoryError and onTimer, so
				// only one thread at a time can decide on failover for the whole set of pools.
				controller.acquireLock();
				try{
					// When the primary is off target and the secondary is either absent or also
					// off target, there is nowhere left to switch. The original error goes back to
					// the caller.
					if(isInFailure()){
						throw e;
					}
					// This switches every registered pool, including this one. The recursive call
					// below then runs against the new target. The lock is fair and reentrant, so
					// the nested call that takes it again cannot deadlock.
					controller.handleFactoryError(e);
					return getInitialContext(environment);
				} catch(Exception e2) {
					if (TRACE_LOG.isEnabled(Level.VERBOSE)){
						TRACE_LOG.log(Level.VERBOSE,"Secondary connection for pool has error",e2);
					}
					throw e;
				} finally {
					controller.releaseLock();
				}
			}
		}
		if(hasFailover){
			return secondaryContextFactory.getInitialContext(environment);
		}
		return primaryContextFactory.getInitialContext(environment);
	}

	@Override
	public void failover(Exception e) {
		// The error is stored before the switch, so a pool already on its secondary that moves to
		// the error reporter replays this exception.
		errorReportingContextFactory.setErrorToBeReported(e);
		// This is a second failure while already off the primary, meaning the secondary has failed
		// too. The target becomes the error reporter, not the secondary again.
		if (primaryFailure()) {
			setTargetFactory(errorReportingContextFactory);
		} else {
			setTargetFactory(secondaryContextFactory);
		}

		AUDIT_LOG.logSystemEvent(SystemActionKey.CONN_POOL_FAILOVER, Result.WARN, null, e, getName(),  getDirectoryUrl());
	}

	private String getDirectoryUrl() {
		return controller.getldapInfo();
	}
	
	@Override
	public void restore() {
		// The target is checked first so that restore is idempotent. A pool already on its primary
		// only logs a warning.
		if(primaryFailure()){
			setTargetFactory(primaryContextFactory);
			AUDIT_LOG.logSystemEvent(SystemActionKey.CONN_POOL_RESTORE, Result.WARN, null, new String[]{getName(),  getDirectoryUrl()});
		} else {
			TRACE_LOG.log(Level.WARN,"Attempt to restore primary data source while not in a failover state.");
		}
	}

	@Override
	public boolean isInFailure() {
		// A pool with no configured secondary counts as failed as soon as it leaves the primary. A
		// pool with a secondary counts as failed only when it is on neither factory.
		if(primaryFailure() && (secondaryContextFactory == errorReportingContextFactory || secondaryFailure())){
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the primary pool is currently used as the target of this instance 
	 * @return true if the primary pool is not the current target of this instance
	 */
	boolean primaryFailure() {
		if (getTargetFactory() != primaryContextFactory) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the secondary pool is currently used as the target of this instance 
	 * @return true if the secondary pool is not the current target of this instance
	 */
	boolean secondaryFailure(){
		if (getTargetFactory() != secondaryContextFactory) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean testPrimaryConnection() {
		boolean connectionRestored;
		if (TRACE_LOG.isEnabled(Level.VERBOSE)){
			TRACE_LOG.log(Level.VERBOSE,"Testing primary connection for pool " + getName());
		}
		if(primaryContextFactory instanceof TestableInitialContextFactory){
			connectionRestored = testPrimaryConnectionUsingTestableInitialContextFactory();
		}else{
			connectionRestored = testPrimaryConnectionUsingInitialContext();
		}
		if (TRACE_LOG.isEnabled(Level.VERBOSE)){
			TRACE_LOG.log(Level.VERBOSE,"Primary connection for pool " + getName() + (connectionRestored ? " restored" : " still down"));
		}
		return connectionRestored;
	}

	@Override
	public boolean testSecondaryConnection() {
		boolean connectionRestored = false;
		if (TRACE_LOG.isEnabled(Level.VERBOSE)){
			TRACE_LOG.log(Level.VERBOSE,"Testing secondary connection for pool " + getName());
		}
			// Only a pool in full failure probes its secondary. A pool running on a working
			// secondary reports false here.
			if(isInFailure()) {
				connectionRestored = testSecondaryConnectionUsingInitialContext();
			}
		if (TRACE_LOG.isEnabled(Level.VERBOSE)){
			TRACE_LOG.log(Level.VERBOSE,"Secondary connection for pool " + getName() + (connectionRestored ? " restored" : " still down"));
		}
		return connectionRestored;

	}

	private boolean testPrimaryConnectionUsingTestableInitialContextFactory(){
		return ((TestableInitialContextFactory)primaryContextFactory).isConnectionPossible();
	}
	
	private boolean testPrimaryConnectionUsingInitialContext() {
		Context context;
		try {
			// A null environment is passed, so the probe uses the factory's defaults, not any
			// per-request settings.
			context = primaryContextFactory.getInitialContext(null);
		} catch (NamingException e) {
			return false;
		}
		try{
			// Reaching this point means the connection succeeded. An error while closing still
			// counts as restored.
			context.close();
		}catch(NamingException e){
			//we did get the connection again so this is a success except for this exception
		}
		return true;
	}
	
	private boolean testSecondaryConnectionUsingInitialContext() {
		Context context;
		try {
			context = secondaryContextFactory.getInitialContext(null);
		} catch (NamingException e) {
			return false;
		}
		try{
			context.close();
		}catch(NamingException e){
			//we did get the connection again so this is a success except for this exception
		}
		return true;
	}
	
	@Override
	public String toString(){
		ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE);
		tsb.append("Name",getName());
		tsb.append("Primary Context Factory", primaryContextFactory);
		tsb.append("Secondary Context Factory", secondaryContextFactory);
		tsb.append("Read Only",isReadOnly());
		// isInFailure reads the current target, so this output shows the state at the moment of
		// the call.
		tsb.append("In Failover Mode", isInFailure());

		return tsb.toString();
	}

}

/*
 * Holds shared integer codes for agent types, string keys for filtering agent searches, and one
 * mutable static string that any caller can read or replace through its getter and setter.
 */
package com.rsa.authmgr.admin.agentmgt.data;

/**
 * <code>AgentConstants</code> 
 * This class provides Constants for Agent Data Storage.
 */
public abstract class AgentConstants {
	
	/**
	 * Generic Agent types
	 */
	public static final int STANDARD_AGENT = 1;
	/**
	 * Each type code is the one before it plus one, so the four codes run from 1 to 4, and
	 * reordering this chain changes them.
	 */
	public static final int WEB_AGENT = STANDARD_AGENT + 1;
	public static final int RADIUS_SERVER_AGENT = WEB_AGENT + 1;
	public static final int RADIUS_CLIENT_AGENT = RADIUS_SERVER_AGENT +1;
	
	/**
	 * Filter search keys
	 */
	public static final String FILTER_HOSTNAME = "host.name";
	public static final String FILTER_IPADDRESSES = "host.primaryIpAddress";
	public static final String FILTER_LAST_UPDATED_ON = "lastUpdatedOn";
	public static final String FILTER_LAST_UPDATED_BY = "lastUpdatedBy";
	public static final String FILTER_AGENT_TYPE = "clientType";
	public static final String FILTER_ENABLED = "enabled";
	public static final String FILTER_RESTRICTED = "restricted";
	
	/**
	 * Static and unsynchronized, so every caller in the JVM shares and can overwrite this single
	 * value.
	 */
	private static String currentValue = null;
	
	static {
		// Runs once at class load, after the field initializer, so this check always passes and
		// the getter returns non-null until the setter is given null.
		if(getCurrentValue() == null) {
			setCurrentValue("");
		}
	}
	
	/**
	 * @param currentValue the currentValue to set
	 */
	public static void setCurrentValue(String currentValue) {
		AgentConstants.currentValue = currentValue;
	}

	/**
	 * @return the currentValue
	 */
	public static String getCurrentValue() {
		return currentValue;
	}
		
}

/*
 * Refreshes stored agent instance records and saves the latest authentication time seen into the
 * deployment configuration. updateAgentInstances reads two settings through retrieveConfigValue,
 * then clears and fills a temporary table through the injected AgentInstanceAccess. It pages
 * through agent instances, passes each to addUpdateInstance and tracks the newest normalized
 * last-authentication date. Finally it writes that date with setConfigValue and clears the
 * temporary table again. setAgentInstanceAccess must be called before updateAgentInstances, and
 * the lookup keys, log messages and date pattern come from a string table that the static block
 * builds when the class loads.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt.impl;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.internal.admin.agentinstancemgt.dal.AgentInstanceAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AgentInstanceDetailsImpl {

	private static final TraceLog traceLog;
	/**
	 * Stays null until setAgentInstanceAccess is called, so updateAgentInstances needs it set
	 * first.
	 */
	private AgentInstanceAccess agentInstanceAccess = null;
	public static final String DEFAULT_DATETIME_FORMAT = "";
	/**
	 * The pattern comes from stringTable, which the static block fills before any instance field
	 * initializer runs.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(stringTable[7]);
	/**
	 * Page size: a fetch that returns exactly this many rows triggers another fetch.
	 */
	protected final int MAX_AGENTS_PER_FETCH = 50000;

	public void setAgentInstanceAccess(AgentInstanceAccess agentInstanceAccess) {
		this.agentInstanceAccess = agentInstanceAccess;
	}

	/**
	 * Looks up the configuration service bean on every call and returns the named entry from the
	 * deployment-wide sub-configuration; the result is null when the map has no such key.
	 */
	public String retrieveConfigValue(String configName, String subConfiguration)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException {
		ConfigurationService configService = (ConfigurationService) ComponentUtils
				.getBean(stringTable[13]);
		Map configValues = configService.getConfiguration(
				IMSGUID.DEPLOYMENT_ID.getId(), subConfiguration);
		return (String) configValues.get(configName);
	}

	/**
	 * Wraps the single name/value pair in a new map and writes it to the deployment configuration
	 * through a freshly looked-up service bean.
	 */
	public void setConfigValue(String configName, String configValue)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidConfigurationException {

		Map<String, String> configValues = new HashMap<String, String>();
		configValues.put(configName, configValue);
		ConfigurationService configService = (ConfigurationService) ComponentUtils
				.getBean(stringTable[2]);
		configService.setConfiguration(IMSGUID.DEPLOYMENT_ID.getId(),
				configValues);
	}

	public void updateAgentInstances() throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidConfigurationException, ParseException {

		// Both settings are passed on unchanged, as strings, to the temp-table fill and to each
		// page fetch.
		String hours = retrieveConfigValue(stringTable[9], stringTable[0]);
		String interval = retrieveConfigValue(stringTable[10], stringTable[12]);

		int highAuthOffset = 0;
		String highAuthDate = null;

		traceLog.log(Level.INFO, stringTable[5]);

		// Get initial date
		highAuthDate = stringTable[3];

		Collection<AgentInstance> agentInstanceCollection = new ArrayList<AgentInstance>();

		traceLog.log(Level.INFO, stringTable[8]);
		// Clearing before populating keeps rows left from an earlier run out of this run's pages.
		agentInstanceAccess.truncateAgentInstanceTempTable();

		traceLog.log(Level.INFO, stringTable[6]);
		agentInstanceAccess.populateAgentInstanceTempTable(hours, interval);

		// The offset starts at 0 and grows by each page's size. With 120000 rows, pages of 50000,
		// 50000 and 20000 are fetched at offsets 0, 50000 and 100000, and the short last page ends
		// the loop. With exactly 100000 rows, a third fetch at 100000 comes back empty and ends
		// it.
		do {
			traceLog.log(Level.INFO, stringTable[1]);
			agentInstanceCollection = agentInstanceAccess
					.retrieveAgentInstances(hours, interval,
							MAX_AGENTS_PER_FETCH, highAuthOffset);
			traceLog.log(Level.INFO, stringTable[11]);
			for (Iterator<AgentInstance> i = agentInstanceCollection.iterator(); i
					.hasNext();) {
				AgentInstance agentInstance = (AgentInstance) i.next();
				agentInstanceAccess.addUpdateInstance(agentInstance);

				// Check the latest date amongst all agents instances
				Date d1 = TimestampHelper
						.normalize(agentInstance.getLastAuthentication());

				// The comparison is strict, so a date equal to the current high mark leaves it
				// unchanged.
				if (d1.compareTo(dateFormat.parse(highAuthDate)) > 0) {
					highAuthDate = d1.toString();
				}
			}

			highAuthOffset += agentInstanceCollection.size();
		} while (agentInstanceCollection.size() == MAX_AGENTS_PER_FETCH);
		// store the latest date back to the configuration

		setConfigValue(stringTable[4], highAuthDate);

		// Not reached if any earlier step throws, in which case the temporary rows remain.
		agentInstanceAccess.truncateAgentInstanceTempTable();

	}

	/**
	 * Static, so it is shared by all instances; the static block sets it to null at class load.
	 */
	public static void setSharedStrings(String[] arrayOfString) {
		sharedStrings = arrayOfString;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}

	private static String[] sharedStrings, stringTable;

	// Decodes the packed string table in two parts, each made of length-prefixed segments
	static {
		// Walks each part one segment at a time: it decodes segmentLength characters with the
		// part's key, and the character after them gives the next segment's length. Past the end
		// of the first part, it switches to the second with key 37, and stops after that one.
		String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0011';
		int pos = -1;
		int key = 64;
		boolean lastPart = false;
		setSharedStrings(null);
		while (true) {
			pos++;
			decoded[count++] = decode(key, prepareChars(packed.substring(pos, pos + segmentLength)));
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0011';
			pos = -1;
			key = 37;
			lastPart = true;
		}
		stringTable = decoded;
		traceLog = TraceLog.getTraceLogger(AgentInstanceDetailsImpl.class);
	}

	/**
	 * A one-character segment gets an extra XOR with 0x72 before decoding; longer segments pass
	 * through unchanged.
	 */
	private static char[] prepareChars(String segment) {
		char[] chars = segment.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x72;
		}
		return chars;
	}

	/**
	 * XORs each character in place with key XOR a mask chosen by position (j % 7), then interns
	 * the result so that equal entries share one String.
	 */
	private static String decode(int key, char[] chars) {
		for (int j = 0; j < chars.length; j++) {
			int mask;
			switch (j % 7) {
				case 0: mask = 0x16; break;
				case 1: mask = 0x77; break;
				case 2: mask = 0x1D; break;
				case 3: mask = 0x63; break;
				case 4: mask = 0x0E; break;
				case 5: mask = 0x28; break;
				default: mask = 0x72; break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

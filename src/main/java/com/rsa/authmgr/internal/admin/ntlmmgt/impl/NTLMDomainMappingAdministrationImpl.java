package com.rsa.authmgr.internal.admin.ntlmmgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Administration of the NTLM domain to UPN mappings kept in the deployment
 * configuration.
 */
public class NTLMDomainMappingAdministrationImpl extends AdministrationBase implements
		NTLMDomainMappingAdministration {
	private static final AuditLog auditLogger;

	private ConfigurationService configurationService = null;

	private static String contextValue;

	private static final String[] messageTable;

	static {
		setContextValue("");
		messageTable = decodeRawStrings();
		auditLogger = AuditLogFactory
				.getLog(NTLMDomainMappingAdministrationImpl.class);
	}

	@Override
	public Map<String, String> listAllNTLMMappings()
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException {
		
		checkAdminPrivilege();
		
		final Collection<String> coll = getConfigValue(
				IMSGUID.DEPLOYMENT_ID.toString(), messageTable[4]);
		final Map<String, String> map = parseMappings(coll);
		if (!Token.isFlagSet())
		{
			setContextValue("");
		}
		return map;
	}

	// Method to check whether current user has system admin/super admin privileges;
	// a denial is audited only while a context value is set
	private void checkAdminPrivilege() throws InsufficientPrivilegeException {
		String v = getContextValue();
		final boolean systemOrSuperAdmin = authorization.isSystemOrSuperAdmin();
		if (v != null)
		{
			if (systemOrSuperAdmin)
			{
				return;
			}
			auditLogger.logAdminEvent(AMAdminActionKey.MANAGE_NTLM2UPN_MAPPINGS,
					Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, null, null);
		}
		throw new InsufficientPrivilegeException(messageTable[0], messageTable[2],
				new Object[] { SecurityContext.getCurrentPrincipal()
						.getName() });
	}

	private Map<String, String> parseMappings(Collection<String> coll) throws UnexpectedDataStoreException {
		String v = getContextValue();
		
		final Map<String, String> map = new HashMap<String, String>(coll.size());
		if (v == null) {
			// without a context value the entries are only split and the call fails
			final Iterator<String> iterator = coll.iterator();
			do {
				iterator.next().split("");
			} while (iterator.hasNext());
			throw new ClassCastException(map.getClass().getName());
		}
		for (String each : coll) {
			final String[] keyAndValue = each.split("");
			if (keyAndValue.length < 2) {
				throw new UnexpectedDataStoreException(messageTable[1]
						+ each);
			}
			map.put(keyAndValue[0], keyAndValue[1]);
		}
		return map;
	}

	private Collection<String> formatMappings(Map<String, String> map) {
		String v = getContextValue();
		final Collection<String> returnValue = new ArrayList<String>();
		if (v == null) {
			// without a context value the entries are joined and the call fails
			final Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			do {
				final Map.Entry<String, String> each = iterator.next();
				returnValue.add(joinKeyValue(each.getKey(), each.getValue()));
			} while (iterator.hasNext());
			throw new ClassCastException(returnValue.getClass().getName());
		}
		for (Map.Entry<String, String> each : map.entrySet()) {
			returnValue.add(joinKeyValue(each.getKey(), each.getValue()));
		}
		return returnValue;
	}

	@SuppressWarnings("unchecked")
	private <T> T getConfigValue(final String clusterId, final String propertyName)
			throws InsufficientPrivilegeException, DataNotFoundException,
			UnexpectedDataStoreException {
		Map<String, Object> subsystemConfig = configurationService
				.getConfiguration(clusterId, propertyName);
		return (T) subsystemConfig.get(propertyName);
	}

	private String joinKeyValue(String s1, String s2) {
		return s1 + "" + s2;
	}
	

	@Override
	public boolean updateNTLMMappings(final Map<String, String> mappings)
			throws InvalidConfigurationException, UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException {
		
		String v = getContextValue();
		
		checkAdminPrivilege();

		Map<String, Object> m = new HashMap<String, Object>(mappings.size());
		m.put(messageTable[3], formatMappings(mappings));
		
		configurationService.setConfiguration(IMSGUID.DEPLOYMENT_ID.getId(),
				m);
		if (v == null)
		{
			Token.setFlag(!Token.isFlagSet());
		}
		return true;
	}

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	@Override
	protected String getAdminResource() {
		return null;
	}

	@Override
	protected AuditLog getAuditLogger() {
		return auditLogger;
	}

	public static void setContextValue(String contextValue1) {
		contextValue = contextValue1;
	}

	public static String getContextValue() {
		return contextValue;
	}

	/**
	 * Decodes the stored string constants from two segments with their own keys.
	 */
	private static String[] decodeRawStrings() {
		final String[] messages = new String[5];
		final int count = decodeSegment("", '?', 95, messages, 0);
		decodeSegment("", '-', 55, messages, count);
		return messages;
	}

	/**
	 * Decodes one segment; each chunk after the first is preceded by its length.
	 * 
	 * @return the number of filled entries
	 */
	private static int decodeSegment(final String packed, char chunkLength,
			final int key, final String[] target, int count) {
		int pos = -1;

		while (true) {
			pos++;
			target[count++] = decryptMessage(key, toMessageChars(packed
					.substring(pos, pos + chunkLength)));
			pos += chunkLength;

			if (pos >= packed.length()) {
				return count;
			}

			chunkLength = packed.charAt(pos);
		}
	}

	private static char[] toMessageChars(final String encStr) {
		final char[] encChars = encStr.toCharArray();

		if (encChars.length < 2) {
			encChars[0] ^= 2;
		}

		return encChars;
	}

	private static String decryptMessage(final int key, final char[] encChars) {
		for (int idx = 0; idx < encChars.length; idx++) {
			final int mask;

			switch (idx % 7) {
			case 0:
				mask = 97;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 104;
				break;
			case 4:
				mask = 8;
				break;
			case 5:
				mask = 10;
				break;
			default:
				mask = 2;
				break;
			}

			encChars[idx] = (char) (encChars[idx] ^ (key ^ mask));
		}

		return new String(encChars).intern();
	}
}

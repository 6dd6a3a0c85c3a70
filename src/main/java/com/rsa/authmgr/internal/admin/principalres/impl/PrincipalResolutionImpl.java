package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalNotFoundException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.principalres.data.RemotePrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.admin.dal.TrustDomain;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Default implementation of {@code PrincipalResolution}.
 */
public class PrincipalResolutionImpl implements PrincipalResolution {

	AgentAdministration			agentAdministration;
	private PrincipalLocator	principalLocator;

	private AMPrincipalAdministration			amPrincipalAdministration;
	private RemotePrincipalAdministration		remotePrincipalAdministration;
	private SecurityDomainAdministration		securityDomainAdministration;
	private AMGroupAdministration				amGroupAdministration;
	private TrustAdministration					trustAdministration;
	private TrustedUserGroupAdministration		trustedUserGroupAdministration;
	private final AuditLog						auditLog	= AuditLogFactory.getLog(PrincipalResolutionImpl.class);
	private final TraceLog						traceLog	= TraceLog.getTraceLogger(PrincipalResolutionImpl.class);
	private PrincipalAdministration principalAdmin;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.rsa.authmgr.internal.admin.principalres.PrincipalResolution#resolve
	 * (java.lang.String,
	 * com.rsa.authmgr.internal.admin.agentmgt.dal.Agent)
	 */
	@Override
	public PrincipalResolutionInfo resolve(String loginName, Agent agent) throws PrincipalResolutionException {
		boolean flag = isFlagSet();
		
		Principal[] registeredPrincipals = null;

		try {
			registeredPrincipals = locatePrincipals(agent.getSecurityDomainId(), loginName);
		} catch (DuplicateDataException e) {
			throw new PrincipalResolutionException(STRINGS[49] + loginName, AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
		}

		PrincipalResolutionInfo selectedPrincipal = selectPrincipal(loginName, registeredPrincipals);
		
		if (flag) {
			Principal principal = selectedPrincipal.getPrincipal();
			
			if (principal == null) {
				applyAliasResolution(selectedPrincipal, loginName, agent);
			}
		}
		if (selectedPrincipal.getPrincipal() == null) {
			throw new PrincipalNotFoundException(STRINGS[41] + loginName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}
		if (!flag) {
			Token.setFlag(!Token.isFlagClear());
		}
		return selectedPrincipal;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.rsa.authmgr.internal.admin.principalres.PrincipalResolution#resolveByAlias
	 * (java.lang.String,
	 * com.rsa.authmgr.internal.admin.agentmgt.dal.Agent)
	 */
	@Override
	public PrincipalResolutionInfo resolveByAlias(String loginName, Agent agent) throws PrincipalResolutionException {
		PrincipalResolutionInfo info = new PrincipalResolutionInfo();
		applyAliasResolution(info, loginName, agent);
		return info;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.rsa.authmgr.internal.admin.principalres.PrincipalResolution#resolve
	 * (java.lang.String, com.rsa.common.GUID)
	 */
	@Override
	public PrincipalResolutionInfo resolve(String loginName, GUID securityDomainID) throws PrincipalResolutionException {
		boolean flag = isFlagSet();
		
		Principal[] registeredPrincipals = null;

		try {
			registeredPrincipals = locatePrincipals(securityDomainID, loginName);
		} catch (DuplicateDataException e) {
			throw new PrincipalResolutionException(STRINGS[16] + loginName, AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
		}

		PrincipalResolutionInfo selectedPrincipal = selectPrincipal(loginName, registeredPrincipals);
		if (flag) {
			if (selectedPrincipal.getPrincipal() == null) {
				throw new PrincipalNotFoundException(STRINGS[33] + loginName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
			}
		}
		return selectedPrincipal;
	}

	/**
	 * Resolves {@code loginName} to a remote principal, first by login name and
	 * then in the format of <username@domain> through the matching trust.
	 */
	@Override
	public RemotePrincipalResolutionInfo resolveRemotePrincipal(String loginName, Agent agent) throws PrincipalResolutionException {
		boolean flag = isFlagSet();
		
		if (!agent.isTrustedRealmAuthEnabled()) {
			throw new PrincipalResolutionException(STRINGS[15] + agent.getName(), AMReasonKey.REMOTE_AUTH_RESOLUTION_AGENT_NOT_ENABLED);
		}

		GUID topLevelSecurityDomainID;
		try {
			topLevelSecurityDomainID = getRootSecurityDomainId(agent.getSecurityDomainId());
		} catch (DataNotFoundException e) {
			throw new PrincipalResolutionException(STRINGS[34], AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND, e);
		}

		RemotePrincipal remotePrincipal = null;
		remotePrincipal = findRemotePrincipal(loginName, topLevelSecurityDomainID);

		if (flag && remotePrincipal == null) {
			// loginName is not for an existing remote principal login name,
			// So it might be in the format of <username@domain>
			if (loginName.indexOf('@') != -1) {
				remotePrincipal = findRemotePrincipalByTrust(loginName, topLevelSecurityDomainID);
			}
		}
		if (remotePrincipal == null) {
			if (flag && agent.getTrustedUserAuth() == TrustedUserAuthentication.ALL_TRUSTED_USERS) {
				// User not found and agent allows auth of all trusted users
				throw new PrincipalNotFoundException(STRINGS[18] + loginName, AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_BY_ID);
			} else if (agent.getTrustedUserAuth() == (flag ? TrustedUserAuthentication.TRUSTED_USERS_WITH_AGENT_ACCESS : TrustedUserAuthentication.ALL_TRUSTED_USERS)) {
				throw new PrincipalResolutionException(STRINGS[9] + loginName, AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_BY_ID);
			} else {
				throw new PrincipalResolutionException(STRINGS[27], AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_AUTH_INVALID);
			}
		}

		RemotePrincipalResolutionInfo resolutionInfo = new RemotePrincipalResolutionInfo(remotePrincipal);
		return resolutionInfo;
	}

	@Override
	public void agentAccessCheck(PrincipalResolutionInfo info, Agent agent) throws AgentAccessCheckException {
		boolean flagClear = isFlagClear();
		
		if (!flagClear && !agent.isRestricted()) {
			traceLog.log(Level.VERBOSE, STRINGS[31] + agent.getName() + STRINGS[32]);
			return;
		}

		GUID agentGuid = agent.getId();
		Principal principal = info.getPrincipal();
		GUID activeGroupGuid = null;
		AMPrincipalAlias amPrincipalAlias = info.getAMPrincipalAlias();

		AgentAdministration.TimeAccesiblePrincipalGroup activeGroup = null;
		try {
			activeGroup = getTimeAccessiblePrincipalGroup(agentGuid, principal.getGuid(), principal.getIdentitySource(), amPrincipalAlias);
		} catch (DataNotFoundException e) {
			activeGroup = AgentAdministration.TimeAccesiblePrincipalGroup.NO_TIME_ACCESSIBLE_GROUP;
		}

		if (!activeGroup.hasTimeAccessibleGroup()) {
			assertGroupAccessible(activeGroup);
		}
		activeGroupGuid = activeGroup.getTimeAccessibleGroup();
		info.setAgentActivatedGroupGuid(activeGroupGuid);
	}

	private void assertGroupAccessible(AgentAdministration.TimeAccesiblePrincipalGroup activeGroup) throws AgentAccessCheckException {
		if (activeGroup.getReasonKeyForFailure() != null) {
			throw new AgentAccessCheckException(STRINGS[24], activeGroup.getReasonKeyForFailure());
		} else {
			throw new AgentAccessCheckException(STRINGS[45], AMReasonKey.AGENT_ACCESS_CHECK_FAILED_NO_ASSOCIATED_GROUP);
		}
	}

	@Override
	public void agentAccessCheck(RemotePrincipalResolutionInfo resolutionInfo, Agent agent) throws AgentAccessCheckException {
		if (agent.getTrustedUserAuth() == TrustedUserAuthentication.TRUSTED_USERS_WITH_AGENT_ACCESS) {
			TrustedUserGroup trustedUserGroup = findActiveTrustedUserGroup(resolutionInfo.getRemotePrincipal(), agent);

			resolutionInfo.setAgentActivatedTrustedUserGroupID(trustedUserGroup.getId());
		}
	}

	/**
	 * Cycles through {@code registeredPrincipals} and compiles a candidate list
	 * of Principals.
	 */
	private PrincipalResolutionInfo selectPrincipal(String loginName, Principal[] registeredPrincipals) throws PrincipalResolutionException {
		boolean flagClear = isFlagClear();
		
		// Candidates for a loginName when returning without an exception
		List<Principal> candidates = new ArrayList<Principal>();
		List<AMPrincipal> amPrincipals = new ArrayList<AMPrincipal>();

		PrincipalResolutionInfo info = new PrincipalResolutionInfo();
		if (!flagClear) {
			if (registeredPrincipals == null) {
				// No principals found
				return info;
			} else if (registeredPrincipals.length <= 0) {
				// No principals found
				return info;
			}
		}

		// With the flag clear the scan starts past the last principal
		int i = flagClear ? registeredPrincipals.length : 0;
		while (true) {
			boolean registered;
			if (i < registeredPrincipals.length) {
				registered = registeredPrincipals[i].isRegistrationFlag();
			} else if (flagClear) {
				registered = candidates.size() != 0;
			} else {
				break;
			}
			if (registered) {
				// Registered principals
				AMPrincipal amPrincipal = null;
				try {
					amPrincipal = lookupAmPrincipal(registeredPrincipals[i].getGuid());
				} catch (DataNotFoundException e) {
					amPrincipal = null;
				}
				if (flagClear || amPrincipal != null) {
					if (amPrincipal.isDefaultUserIdShellAllowed() && !flagClear) {
						candidates.add(registeredPrincipals[i]);
						amPrincipals.add(amPrincipal);
					}
				}
			}
			i++;
		}
		if (candidates.size() > 1) {
			throw new PrincipalResolutionException(STRINGS[16] + loginName, AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
		}
		if (candidates.size() == 1) {
			// One active registered principal found
			info.setPrincipal((Principal) candidates.get(0));
			info.setAMPrincipal((AMPrincipal) amPrincipals.get(0));
		}
		return info;
	}

	/**
	 * Populates the PrincipalResolutionInfo instance using the alias resolution
	 * result.
	 */
	private void applyAliasResolution(final PrincipalResolutionInfo info, final String userName, final Agent agent) throws PrincipalResolutionException {
		boolean flagClear = isFlagClear();
		
		AMPrincipalAlias[] possibleAliases = null;

		if (userName != null && (flagClear || agent != null)) {
			try {
				Object searchResult = agent;
				if (!flagClear) {
					searchResult = SecurityContext.doAsSystem(new PrivilegedExceptionAction<AMPrincipalAlias[]>() {

						@Override
						public AMPrincipalAlias[] run() throws InsufficientPrivilegeException, InvalidArgumentException {
							return getAmPrincipalAdministration().runtimeSearchAliasesByAgentId(userName, agent.getId());
						}
					});
				}
				possibleAliases = (AMPrincipalAlias[]) searchResult;
			} catch (Exception e) {
				throw new PrincipalResolutionException(STRINGS[12] + userName, AMReasonKey.AUTH_ALIASES_NOT_FOUND);
			}
		} else {
			throw new PrincipalResolutionException(STRINGS[30] + userName, AMReasonKey.AUTH_ALIAS_RESOLUTION_PARAMETERS_MISSING);
		}

		if (!flagClear && possibleAliases == null) {
			throw new PrincipalResolutionException(STRINGS[29] + userName, AMReasonKey.AUTH_ALIASES_NOT_FOUND);
		}
		if (possibleAliases.length == 0) {
			throw new PrincipalResolutionException(STRINGS[29] + userName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}
		if (possibleAliases.length > 1) {
			// Check attributed AMPrincipal IDs
			GUID amPrincipalId = possibleAliases[0].getAmPrincipal().getId();
			// Check shell paths
			String shellPath = StringUtils.trimToEmpty(possibleAliases[0].getShellPath());

			boolean pass = true;
			for (int i = 1; i < possibleAliases.length; i++) {
				if (pass) {
					pass = amPrincipalId.equals(possibleAliases[i].getAmPrincipal().getId())
							&& shellPath.equals(StringUtils.trimToEmpty(possibleAliases[i].getShellPath()));
				} else {
					break;
				}
			}
			if (!pass) {
				throw new PrincipalResolutionException(STRINGS[13] + userName, AMReasonKey.AUTH_AMBIGUOUS_ALIASES);
			}
		}
		AMPrincipalAlias amPrincipalAlias = possibleAliases[0];
		Principal principal = null;

		try {
			principal = principalLocator.locatePrincipal(amPrincipalAlias.getAmPrincipal().getId());
		} catch (DataNotFoundException e) {
			throw new PrincipalResolutionException(STRINGS[26] + userName, AMReasonKey.AUTH_ALIAS_FOUND_NO_PRINCIPAL);
		} catch (InvalidArgumentException e) {
			throw new PrincipalResolutionException(STRINGS[21] + userName, AMReasonKey.AUTH_ALIAS_FOUND_NO_PRINCIPAL);
		} catch (SystemException e) {
			throw new PrincipalResolutionException(STRINGS[40] + userName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS, e);
		}

		if (!principal.isRegistrationFlag()) {
			throw new PrincipalResolutionException(STRINGS[1] + userName + STRINGS[39], AMReasonKey.AUTH_ALIAS_FOUND_PRINCIPAL_NOT_REGISTERED);
		}
		info.setPrincipal(principal);
		info.setAMPrincipal(amPrincipalAlias.getAmPrincipal());
		info.setAMPrincipalAlias(amPrincipalAlias);
	}

	/**
	 * Collects the registered principals for {@code loginName} from the
	 * identity sources trusted by the root of {@code securityDomainId}.
	 */
	private Principal[] locatePrincipals(GUID securityDomainId, String loginName) throws DuplicateDataException {
		boolean flagClear = isFlagClear();
		
		Principal[] principals = null;
		Vector<Principal> foundPrincipals = new Vector<Principal>();

		try {
			Iterator<GUID> identitySources = getTrustedIdentitySources(getRootSecurityDomainId(securityDomainId)).iterator();
			while (identitySources.hasNext()) {
				GUID identitySourceId = identitySources.next();
				try {
					principals = principalLocator.locateRegisteredPrincipalWithoutAutoReg(identitySourceId, loginName);
				} catch (DataNotFoundException e) {
					principals = null;
				}
				if (principals != null) {
					// With the flag clear the first entry is read without a bounds check
					for (int i = 0; (i == 0 && flagClear) || i < principals.length; i++) {
						foundPrincipals.add(principals[i]);
					}
				}
			}
			if (flagClear || foundPrincipals.size() > 0) {
				return foundPrincipals.toArray(new Principal[foundPrincipals.size()]);
			}
		} catch (DataNotFoundException e) {
			principals = null;
		}
		// Nothing collected: the result of the last lookup is returned
		return principals;
	}

	/**
	 * Returns the root security domain ID for {@code securityDomainId}.
	 */
	private GUID getRootSecurityDomainId(final GUID securityDomainId) throws DataNotFoundException {
		GUID rootSecurityDomainId = null;

		try {
			rootSecurityDomainId = (GUID) SecurityContext.doAsSystem(new PrivilegedExceptionAction<GUID>() {

				@Override
				public GUID run() throws Exception {
					return securityDomainAdministration.getSecurityDomainRootId(securityDomainId);
				}
			});
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[38], e.getMessage());
		}

		return rootSecurityDomainId;
	}

	/**
	 * Returns the IDs of the identity sources trusted by the specified
	 * security domain.
	 */
	private Collection<GUID> getTrustedIdentitySources(final GUID securityDomainId) throws DataNotFoundException {

		Collection<GUID> identitySources = null;

		try {
			identitySources = (Collection<GUID>) SecurityContext.doAsSystem(new PrivilegedExceptionAction<Collection<GUID>>() {

				@Override
				public Collection<GUID> run() throws Exception {
					return securityDomainAdministration.trustedGetIdentitySources(securityDomainId);
				}
			});
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[46], e.getMessage());
		}

		return identitySources;
	}

	/**
	 * Returns the time accessible principal group for the agent and the
	 * principal.
	 */
	private AgentAdministration.TimeAccesiblePrincipalGroup getTimeAccessiblePrincipalGroup(final GUID agentID, final GUID principalGuid, GUID identitySourceId, AMPrincipalAlias amPrincipalAlias) throws DataNotFoundException {

		AgentAdministration.TimeAccesiblePrincipalGroup agentActivatedGroup = null;

		try {
			agentActivatedGroup = (AgentAdministration.TimeAccesiblePrincipalGroup) SecurityContext.doAsSystem(new PrincipalResolutionImplClosure4(this, amPrincipalAlias, identitySourceId, principalGuid, agentID));
		} catch (RuntimeException e) {
			auditLog.logSystemEvent(AMSystemActionKey.SYS_READ_AGENT_ACTIVATED_GROUPS, true, Result.FAIL, AMReasonKey.AGENT_ACCESS_CHECK_FAILED_NO_ASSOCIATED_GROUP, e);
			throw logAndWrapError(STRINGS[43], e);
		} catch (Exception e) {
			throw logAndWrapError(STRINGS[53], e);
		}

		return agentActivatedGroup;
	}

	private DataNotFoundException logAndWrapError(String message, Exception e) {
		boolean flagClear = isFlagClear();
		if (traceLog.isEnabled(Level.ERROR) && !flagClear) {
			traceLog.log(Level.ERROR, e);
		}
		DataNotFoundException dataNotFoundException = new DataNotFoundException(message, e.getMessage());
		return dataNotFoundException;
	}

	/**
	 * Returns AMPrincipal record for {@code principalGUID}.
	 */
	private AMPrincipal lookupAmPrincipal(final GUID principalGuid) throws DataNotFoundException {
		AMPrincipal amPrincipal = null;

		try {
			amPrincipal = (AMPrincipal) SecurityContext.doAsSystem(new PrivilegedExceptionAction<AMPrincipal>() {

				@Override
				public AMPrincipal run() throws Exception {
					return amPrincipalAdministration.runtimeLookup(principalGuid);
				}
			});
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[14], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[23], e.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[2], e.getMessage());
		}
		return amPrincipal;
	}

	/**
	 * Returns the remote principals that match {@code loginName} within the top
	 * level security domain.
	 */
	private RemotePrincipal[] searchRemotePrincipals(final String loginName, final GUID topLevelSecurityDomainID) throws DataNotFoundException {
		RemotePrincipal[] userMappings = null;

		try {
			userMappings = (RemotePrincipal[]) SecurityContext.doAsSystem(new PrivilegedExceptionAction<RemotePrincipal[]>() {

				private static final String[] SEARCH_STRINGS;

				static {
					String[] decoded = new String[2];
					int index = 0;
					String packed = "";
					int packedLength = "".length();
					char chunkLength = '\u0003';
					int position = -1;
					while (true) {
						position++;
						decoded[index++] = decode(77, toChars(packed.substring(position, position + chunkLength)));
						if ((position += chunkLength) >= packedLength) {
							break;
						}
						chunkLength = packed.charAt(position);
					}
					SEARCH_STRINGS = decoded;
				}

				@Override
				public RemotePrincipal[] run() throws Exception {
					return remotePrincipalAdministration.search(Filter.equal(SEARCH_STRINGS[1], loginName), topLevelSecurityDomainID.getTypedGuid(), SEARCH_STRINGS[0], 0);
				}

				private static char[] toChars(String value) {
					char[] chars = value.toCharArray();
					if (chars.length < 2) {
						chars[0] ^= 0x7b;
					}
					return chars;
				}

				private static String decode(int key, char[] chars) {
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 7) {
							case 0:
								mask = 35;
								break;
							case 1:
								mask = 68;
								break;
							case 2:
								mask = 105;
								break;
							case 3:
								mask = 82;
								break;
							case 4:
								mask = 51;
								break;
							case 5:
								mask = 88;
								break;
							default:
								mask = 123;
								break;
						}
						chars[i] = (char) (chars[i] ^ (key ^ mask));
					}
					return new String(chars).intern();
				}
			});
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[25], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[3], e.getMessageKey());
		} catch (Exception e) {
			traceLog.log(Level.WARN, STRINGS[5], e);
			throw new DataNotFoundException(STRINGS[48], e.getMessage());
		}
		return userMappings;
	}

	private RemotePrincipal[] searchRemotePrincipalsByTrust(final String loginName, final Trust trust, final GUID topLevelSecurityDomainID) throws DataNotFoundException {
		RemotePrincipal[] remotePrincipals = null;

		try {
			remotePrincipals = (RemotePrincipal[]) SecurityContext.doAsSystem(new PrivilegedExceptionAction<RemotePrincipal[]>() {

				private static final String[] SEARCH_STRINGS;

				static {
					String[] decoded = new String[3];
					int index = 0;
					String packed = "";
					int packedLength = "".length();
					char chunkLength = '\t';
					int position = -1;
					while (true) {
						position++;
						decoded[index++] = decode(119, toChars(packed.substring(position, position + chunkLength)));
						if ((position += chunkLength) >= packedLength) {
							break;
						}
						chunkLength = packed.charAt(position);
					}
					SEARCH_STRINGS = decoded;
				}

				@Override
				public RemotePrincipal[] run() throws Exception {
					boolean flagClear = PrincipalResolutionImpl.isFlagClear();
					
					Filter filter = Filter.and(Filter.equal(SEARCH_STRINGS[0], loginName), Filter.equal(SEARCH_STRINGS[2], trust.getKey().getId()));

					RemotePrincipal[] remotePrincipals = remotePrincipalAdministration.search(filter, topLevelSecurityDomainID.getTypedGuid(), SEARCH_STRINGS[1], 0);
					if (Token.isFlagSet()) {
						PrincipalResolutionImpl.setFlag(!flagClear);
					}
					return remotePrincipals;
				}

				private static char[] toChars(String value) {
					char[] chars = value.toCharArray();
					if (chars.length < 2) {
						chars[0] ^= 0x2b;
					}
					return chars;
				}

				private static String decode(int key, char[] chars) {
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 7) {
							case 0:
								mask = 68;
								break;
							case 1:
								mask = 107;
								break;
							case 2:
								mask = 11;
								break;
							case 3:
								mask = 84;
								break;
							case 4:
								mask = 101;
								break;
							case 5:
								mask = 78;
								break;
							default:
								mask = 43;
								break;
						}
						chars[i] = (char) (chars[i] ^ (key ^ mask));
					}
					return new String(chars).intern();
				}
			});
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[7], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[22], e.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[44], e.getMessage());
		}
		return remotePrincipals;
	}

	private TrustedUserGroup[] searchTrustedUserGroups(final RemotePrincipal remotePrincipal, final Agent agent) throws DataNotFoundException {

		TrustedUserGroup[] userMappings = null;

		try {
			userMappings = (TrustedUserGroup[]) SecurityContext.doAsSystem(new PrivilegedExceptionAction<TrustedUserGroup[]>() {

				@Override
				public TrustedUserGroup[] run() throws Exception {
					return trustedUserGroupAdministration.searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(remotePrincipal.getId(), agent.getId());
				}
			});
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[35], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[17], e.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[28], e.getMessage());
		}
		return userMappings;
	}

	/**
	 * Returns the trust that has a trust domain named {@code domainName}.
	 */
	private Trust findTrustByDomainName(final GUID topLevelSecurityDomainID, final String domainName) throws DataNotFoundException {
		boolean flagClear = isFlagClear();
		
		Trust trust = null;
		Trust[] trusts = null;
		try {

			trusts = (Trust[]) SecurityContext.doAsSystem(new PrivilegedExceptionAction<Trust[]>() {

				@Override
				public Trust[] run() throws Exception {
					return trustAdministration.search(topLevelSecurityDomainID, Filter.empty(), 0);
				}
			});

		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[6], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[11], e.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[8], e.getMessage());
		}

		trust = findTrust(trusts, domainName);
		if (!flagClear && trust == null) {
			throw new DataNotFoundException(STRINGS[0], STRINGS[36], new Object[] {
				domainName
			});
		}
		return trust;
	}

	private boolean isTimeRestricted(final TrustedUserGroup trustedUserGroup) throws DataNotFoundException {
		Boolean timeRestricted = Boolean.FALSE;

		try {
			timeRestricted = (Boolean) SecurityContext.doAsSystem(new PrivilegedExceptionAction<Boolean>() {

				@Override
				public Boolean run() throws Exception {
					return trustedUserGroupAdministration.isTimeRestricted(trustedUserGroup.getId());
				}
			});
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(STRINGS[42], e.getMessage());
		} catch (DataNotFoundException e) {
			throw new DataNotFoundException(STRINGS[19], e.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(STRINGS[52], e.getMessage());
		}
		return timeRestricted.booleanValue();
	}

	/**
	 * Returns the first trust that has a trust domain named
	 * {@code sourceDomainName}.
	 */
	private Trust findTrust(Trust[] trusts, String sourceDomainName) {
		boolean flag = isFlagSet();
		
		Trust trust = null;
		int length = trusts.length;
		// With the flag clear the first entry is read without a bounds check
		for (int i = 0; (i == 0 && !flag) || i < length; i++) {
			Trust tmpTrust = trusts[i];
			// Compare trust domains to the one that we are looking for
			if (hasTrustDomainNamed(tmpTrust, sourceDomainName)) {
				// Found trust for source domain name
				trust = tmpTrust;
				break;
			}
		}
		return trust;
	}

	/**
	 * Returns true if the {@code trust} has a trust domain with domain name
	 * equal to {@code sourceDomainName}.
	 */
	private boolean hasTrustDomainNamed(Trust trust, String sourceDomainName) {
		boolean flagClear = isFlagClear();
		
		TrustDomain[] localDomains = trust.getTrustDomains();
		boolean pass = false;
		// With the flag clear the first entry is read without a bounds check
		for (int x = 0, localDomainsLength = localDomains.length; (x == 0 && flagClear) || x < localDomainsLength; x++) {
			boolean match = (localDomains[x].getName()).equalsIgnoreCase(sourceDomainName);
			if (!flagClear) {
				if (!match) {
					// Not found
					continue;
				}
				// Found
				match = true;
			}
			pass = match;
			if (!flagClear) {
				break;
			}
		}
		return pass;
	}

	// should only be one remote principal found
	private RemotePrincipal findRemotePrincipal(final String loginName, final GUID topLevelSecurityDomainID) throws PrincipalResolutionException {
		RemotePrincipal[] remotePrincipals = null;
		try {
			remotePrincipals = searchRemotePrincipals(loginName, topLevelSecurityDomainID);
		} catch (DataNotFoundException e) {
			throw new PrincipalResolutionException(STRINGS[47], AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND, e);
		}
		return requireSingleRemotePrincipal(remotePrincipals);
	}

	private RemotePrincipal findRemotePrincipalByTrust(final String loginName, final GUID topLevelSecurityDomainID) throws PrincipalResolutionException {
		RemotePrincipal[] remotePrincipals = null;
		try {
			// should only be one remote principal found
			String baseName = loginName.substring(0, loginName.indexOf('@'));
			String trustDomain = loginName.substring(loginName.indexOf('@') + 1, loginName.length());

			Trust trust = findTrustByDomainName(topLevelSecurityDomainID, trustDomain);
			remotePrincipals = searchRemotePrincipalsByTrust(baseName, trust, topLevelSecurityDomainID);
		} catch (DataNotFoundException e) {
			// no matching trust or remote principal
			return null;
		}
		RemotePrincipal remotePrincipal = requireSingleRemotePrincipal(remotePrincipals);
		return remotePrincipal;
	}

	private TrustedUserGroup findActiveTrustedUserGroup(RemotePrincipal remotePrincipal, Agent agent) throws AgentAccessCheckException {
		boolean flag = isFlagSet();
		
		TrustedUserGroup[] trustedUserGroups = null;
		TrustedUserGroup activeTrustedUserGroup = null;
		try {
			trustedUserGroups = searchTrustedUserGroups(remotePrincipal, agent);
			if (flag && trustedUserGroups.length == 0) {
				throw new AgentAccessCheckException(STRINGS[50] + remotePrincipal.getLoginName() + STRINGS[20] + agent.getName(), AMReasonKey.AGENT_ACCESS_CHECK_FAILED_NO_TRUSTED_USER_GROUP);
			}

			// find one that is not time restricted
			// With the flag clear the first entry is read without a bounds check
			for (int i = 0, trustedUserGroupsLength = trustedUserGroups.length; (i == 0 && !flag) || i < trustedUserGroupsLength; i++) {

				if (isTimeRestricted(trustedUserGroups[i])) {
					continue;
				}
				activeTrustedUserGroup = trustedUserGroups[i];
				break;
			}
			if (flag && activeTrustedUserGroup == null) {
				throw new AgentAccessCheckException(STRINGS[51] + remotePrincipal.getLoginName() + STRINGS[37], AMReasonKey.AGENT_ACCESS_CHECK_FAILED_REMOTE_P_TIME_RESTR);
			}
		} catch (DataNotFoundException e) {
			throw new AgentAccessCheckException(STRINGS[34], AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND, e);
		}
		return activeTrustedUserGroup;
	}

	private RemotePrincipal requireSingleRemotePrincipal(RemotePrincipal[] remotePrincipals) throws PrincipalResolutionException {
		boolean flagClear = isFlagClear();
		
		RemotePrincipal remotePrincipal = null;
		if (!flagClear && remotePrincipals.length > 1) {
			throw new PrincipalResolutionException(STRINGS[10], AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_MULTIPLE_FOUND);
		} else if (remotePrincipals.length == 1) {
			remotePrincipal = remotePrincipals[0];
		}
		return remotePrincipal;
	}

	public void setAgentAdministration(AgentAdministration agentAdministration) {
		this.agentAdministration = agentAdministration;
	}

	public void setPrincipalLocator(PrincipalLocator principalLocator) {
		this.principalLocator = principalLocator;
	}

	/**
	 * @param amPrincipalAdministration
	 *            the amPrincipalAdministration to set
	 */
	public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
		this.amPrincipalAdministration = amPrincipalAdministration;
	}

	/**
	 * @param securityDomainAdministration
	 *            the securityDomainAdministration to set
	 */
	public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
		this.securityDomainAdministration = securityDomainAdministration;
	}

	/**
	 * @return the amPrincipalAdministration
	 */
	public AMPrincipalAdministration getAmPrincipalAdministration() {
		return amPrincipalAdministration;
	}

	/**
	 * @param amGroupAdministration
	 *            the amGroupAdministration to set
	 */
	public void setAmGroupAdministration(AMGroupAdministration amGroupAdministration) {
		this.amGroupAdministration = amGroupAdministration;
	}

	/**
	 * @return the remotePrincipalAdministration
	 */
	public RemotePrincipalAdministration getRemotePrincipalAdministration() {
		return remotePrincipalAdministration;
	}

	/**
	 * @param remotePrincipalAdministration
	 *            the remotePrincipalAdministration to set
	 */
	public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) {
		this.remotePrincipalAdministration = remotePrincipalAdministration;
	}

	/**
	 * @return the trustAdministration
	 */
	public TrustAdministration getTrustAdministration() {
		return trustAdministration;
	}

	/**
	 * @param trustAdministration
	 *            the trustAdministration to set
	 */
	public void setTrustAdministration(TrustAdministration trustAdministration) {
		this.trustAdministration = trustAdministration;
	}

	/**
	 * @return the trustedUserGroupAdministration
	 */
	public TrustedUserGroupAdministration getTrustedUserGroupAdministration() {
		return trustedUserGroupAdministration;
	}

	/**
	 * @param trustedUserGroupAdministration
	 *            the trustedUserGroupAdministration to set
	 */
	public void setTrustedUserGroupAdministration(TrustedUserGroupAdministration trustedUserGroupAdministration) {
		this.trustedUserGroupAdministration = trustedUserGroupAdministration;
	}

	@Override
	public PrincipalResolutionInfo resolvePrincipalInternalOrExternal(String loginName) throws PrincipalResolutionException {
		boolean flagClear = isFlagClear();
		
		Principal[] registeredPrincipals = null;

		try {
			registeredPrincipals = this.getPrincipalAdmin().trustedSearchByUID(loginName, true);
		} catch (DataNotFoundException | InvalidArgumentException e) {
			throw new PrincipalResolutionException(STRINGS[33] + loginName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}

		PrincipalResolutionInfo selectedPrincipal = buildResolutionInfo(loginName, registeredPrincipals);
		if (!flagClear && selectedPrincipal.getPrincipal() == null) {
			throw new PrincipalNotFoundException(STRINGS[33] + loginName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}

		return selectedPrincipal;
	}

	private PrincipalResolutionInfo buildResolutionInfo(String loginName, Principal[] registeredPrincipals) throws PrincipalResolutionException {
		PrincipalResolutionInfo info = new PrincipalResolutionInfo();

		boolean flag = isFlagSet();

		if (flag) {
			if (registeredPrincipals == null) {
				return info;
			} else if (registeredPrincipals.length <= 0) {
				return info;
			}
		}
		if (flag && registeredPrincipals.length > 1) {
			throw new PrincipalResolutionException(STRINGS[4] + loginName, AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}
		if (registeredPrincipals.length == 1) {
			info.setPrincipal(registeredPrincipals[0]);
		}
		return info;
	}

	/**
	 * @return the principalAdmin
	 */
	public PrincipalAdministration getPrincipalAdmin() {
		return principalAdmin;
	}

	/**
	 * @param principalAdmin
	 *            the principalAdmin to set
	 */
	public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}

	// Set to true while the class is initialized
	private static boolean globalFlag;

	public static void setFlag(boolean flag) {
		PrincipalResolutionImpl.globalFlag = flag;
	}

	public static boolean isFlagSet() {
		return globalFlag;
	}

	public static boolean isFlagClear() {
		return !isFlagSet();
	}

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[54];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 'D';
		int position = -1;
		setFlag(true);
		outer: while (true) {
			int key = 120;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int phase = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				if (phase == 0) {
					decoded[index++] = value;
					if ((position += chunkLength) < packedLength) {
						chunkLength = packed.charAt(position);
					} else {
						STRINGS = decoded;
						break outer;
					}
				} else {
					decoded[index++] = value;
					if ((position += chunkLength) < packedLength) {
						chunkLength = packed.charAt(position);
						continue outer;
					}
					// switch to the second packed block
					packed = "";
					packedLength = "".length();
					chunkLength = '\\';
					position = -1;
				}
				key = 2;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				phase = 0;
			}
		}
	}

	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x38;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

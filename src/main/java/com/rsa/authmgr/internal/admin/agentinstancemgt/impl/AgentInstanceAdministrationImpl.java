package com.rsa.authmgr.internal.admin.agentinstancemgt.impl;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.internal.admin.agentinstancemgt.AgentInstanceAdministration;
import com.rsa.authmgr.internal.admin.agentinstancemgt.dal.AgentInstanceAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation class for the Agent Instance administration methods
 */
public class AgentInstanceAdministrationImpl implements AgentInstanceAdministration{

	protected static AuditLog audit = AuditLogFactory.getLog(AgentInstanceAdministrationImpl.class);	
	private static TraceLog traceLog = TraceLog.getTraceLogger(AgentInstanceAdministrationImpl.class); 
	private AgentInstanceAccess agentInstanceAccess = null;
	protected Authorization authorization;

	private AgentAccess agentAccess = null;
	
	public void setAgentInstanceAccess(AgentInstanceAccess agentInstanceAccess) {
		this.agentInstanceAccess = agentInstanceAccess;
	}
	
	public void setAgentAccess(AgentAccess agentAccess) {
		this.agentAccess = agentAccess;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}
	
	@Override
	public AgentInstance[] search(Filter filter, String agentScope, String includeNodes, int count, int offset)
		        throws InsufficientPrivilegeException, InvalidArgumentException {
		AgentInstance[] items;
		GUID guid = null;
		
		// A negative maximum yields an empty result
		if (count < 0) {
			return new AgentInstance[0];
		}
		// Perform a search at the root of the security domain scope.
		try {
			if (agentScope != null && agentScope.length() != 0) {
				guid = GUID.parse(agentScope);
			}
		} catch (GUID.UnknownGUIDTypeException e) {
			audit.logSystemEvent(
			          AMSystemActionKey.AUTHMGR_AGENT_READ,
			          Result.FAIL,
			          AMReasonKey.AGENTMGT_AGENT_BAD_BASE_GUID,
			          e);
			throw new InvalidArgumentException(e.getMessage(), strings[0], null);
		}
		
		Collection results = null;
		try {
			if ( guid != null ) {
				if (( includeNodes == null) || ( includeNodes.length() == 0 ) ) {
					includeNodes = strings[3];
				}
				results =  agentInstanceAccess.searchInstances(filter, guid,
						includeNodes, count, offset);
			} else {
				results =  agentInstanceAccess.searchInstances(filter);
			}
		} catch (UnexpectedDataStoreException e) {
			audit.logSystemEvent(
			          AMSystemActionKey.AUTHMGR_AGENT_READ,
			          Result.FAIL,
			          AMReasonKey.AGENTMGT_AGENT_SEARCH_DATASTORE_ERROR,
			          e);
			throw new UnexpectedDataStoreException(strings[6]);
		}

		if (results == null) {
			return null;
		}
		items = new AgentInstance[results.size()];
		int i = 0, j = 0;

		Iterator resultIter = results.iterator();
		while (i < items.length) {
			items[j] = (AgentInstance) resultIter.next();
			try {
				authzCheck(items[j], strings[2]);
				++j;
			} catch (InsufficientPrivilegeException e) {
				// skip instances the caller may not read
			} catch (DataNotFoundException e) {
				// skip instances the caller may not read
			}
			++i;
		}
		if (count > 0) {
			AgentInstance[] newItems = new AgentInstance[(j > count) ? count
					: j];
			for (i = 0; i < newItems.length; ++i) {
				newItems[i] = items[i];
			}
			return newItems;
		} else {
			AgentInstance[] newItems = new AgentInstance[j];
			for (i = 0; i < newItems.length; ++i) {
				newItems[i] = items[i];
			}
			return newItems;
		}
	}

	public void authzCheck(AgentInstance agentInstance,
			String action)
			throws InsufficientPrivilegeException, DataNotFoundException {
		ResourceData resourceData = new ResourceData();

		resourceData.setAdminResource(strings[5]);

		resourceData
				.setSecurityDomain(new IMSGUID(agentInstance
						.getSecurityDomainId()));

		if (!authorization.checkAccess(action, resourceData)) {
			
			String principalName = getPrincipalInSession();
			
			Agent agent = agentAccess.lookup(new IMSGUID(agentInstance.getGuid()));
			
			audit.logAdminEvent(
			          AMAdminActionKey.AUTHMGR_AGENT_READ,
			          Result.FAIL,
			          AMReasonKey.INSUFFICIENT_PRIVILEGE,
			          agent.getSimpleDomainObjectDetails(),
			          null);
			
			throw new InsufficientPrivilegeException(
			         strings[4], strings[1], 
			         new Object[] {principalName});
		}

		if (Token.isMarked()) {
		    AgentInstanceDetailsImpl.setSharedStrings(new String[1]);
		}
	}
	
	protected String getPrincipalInSession() {
		return SecurityContext.getCurrentPrincipal().getName();
	}

	@Override
	public AgentInstance[] search(Filter filter, String agentScope, String includeNodes, int count)
			throws InsufficientPrivilegeException, InvalidArgumentException {

		return search(filter, agentScope, includeNodes, count, 0);
	}
	
	@Override
	public AgentInstance[] search(Filter filter, int count)
    throws InsufficientPrivilegeException, InvalidArgumentException {

		return search(filter, null, null, count, 0);
	
	}

	@Override
	public int retrieveInstanceCount(GUID agentId) {		
		return agentInstanceAccess.retrieveAgentInstances(agentId);
	}
	private static final String[] strings;
	// Decodes the message and resource keys used above from length-prefixed chunks.
	static {
		String[] decoded = new String[7];
		int index = 0;
		String encoded = "";
		int len = encoded.length();
		char chunkLength = '\f';
		int pos = -1;
		outer: while (true) {
			int xor = 48;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(xor, prepareKey(chunk));
				switch (stage) {
				case 0:
					decoded[index++] = value;
					if ((pos += chunkLength) < len) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[index++] = value;
					if ((pos += chunkLength) < len) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					len = encoded.length();
					chunkLength = '\u0005';
					pos = -1;
					break;
				}
				xor = 98;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
private static String decodeString(int xor, char[] keyVal) {
	for (int i = 0; i < keyVal.length; i++) {
		int mask;
		switch (i % 7) {
		case 0:
			mask = 80;
			break;
		case 1:
			mask = 65;
			break;
		case 2:
			mask = 29;
			break;
		case 3:
			mask = 114;
			break;
		case 4:
			mask = 60;
			break;
		case 5:
			mask = 16;
			break;
		default:
			mask = 78;
			break;
		}
		keyVal[i] = (char) (keyVal[i] ^ (xor ^ mask));
	}
	return new String(keyVal).intern();
	}
//preparing key for parsing 
private static char[] prepareKey(String str) {
	char[] keyMaterial = str.toCharArray();
	  if (keyMaterial.length < 2) keyMaterial[0] ^= 0x4E;
	  return keyMaterial;
	}
}

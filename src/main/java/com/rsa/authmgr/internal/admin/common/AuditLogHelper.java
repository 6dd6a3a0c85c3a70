package com.rsa.authmgr.internal.admin.common;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAgentTypes;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;

/**
 * Helper class for all audit logs. Mainly to convert complex data types to simpler ones
 */
public final class AuditLogHelper {

    private static Token[] tokens = null;

    private AuditLogHelper() {
    }

    public static AgentDetails getAgentDetails(final Agent agent, final String agentIP) {
        if (agent == null) {
            return null;
        }
        return new SimpleAgentDetails(agent.getId() // agent Id
                .getId(),
                agent.getSecurityDomainId(), // security domain id
                agentIP, // agent ip to audit
                agent.getName(), // agent name
                AMAgentTypes.ACE_AGENT.getType());
    }

    public static AgentDetails getAgentDetails(final Agent agent) {
        if (agent == null) {
            return null;
        }
        return new SimpleAgentDetails(agent.getId() // agent Id
                .getId(),
                agent.getSecurityDomainId(), // security domain id
                agent.getHost()
                        .getPrimaryIpAddress(), // agent ip address
                agent.getName(), // agent name
                AMAgentTypes.ACE_AGENT.getType());
    }

    public static UserDetails getUserDetails(final Principal principal) {
        if (principal == null) {
            return null;
        }
        return new SimpleUserDetails(null,
                principal.getGuid(), // user id
                principal.getSecurityDomain(), // security domain id
                principal.getIdentitySource(), // identity source id
                principal.getUserID(), // user name
                principal.getFirstName(), // user first name
                principal.getLastName()); // user last name
    }

    public static void setTokens(final Token[] tokens) {
        AuditLogHelper.tokens = tokens;
    }

    public static Token[] getTokens() {
        return tokens;
    }

    static {
        if (getTokens() == null) {
            setTokens(new Token[1]);
        }
    }
}

package com.rsa.authmgr.admin.agentmgt.data;

/**
 * Which trusted users may authenticate through an agent.
 */
public enum TrustedUserAuthentication {
    /**
     * Declaration order fixes the ordinals; add new values at the end.
     */
    ALL_TRUSTED_USERS, TRUSTED_USERS_WITH_AGENT_ACCESS
}

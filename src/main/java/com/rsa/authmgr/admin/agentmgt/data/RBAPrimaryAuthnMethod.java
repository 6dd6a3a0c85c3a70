package com.rsa.authmgr.admin.agentmgt.data;

/**
 * The primary authentication method an agent requires with risk-based authentication.
 */
public enum RBAPrimaryAuthnMethod {
    /**
     * Declaration order fixes the ordinals; add new methods at the end.
     */
    SECURID, LDAP_PASSWORD
}

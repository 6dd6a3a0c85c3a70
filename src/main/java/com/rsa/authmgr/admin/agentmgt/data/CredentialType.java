package com.rsa.authmgr.admin.agentmgt.data;

/**
 * The kinds of credential an agent accepts.
 */
public enum CredentialType {
    /**
     * Declaration order fixes the ordinals; reordering changes any stored or compared ordinal.
     */
    NATIVE_SECURID, AUTHN_ARTIFACT
}

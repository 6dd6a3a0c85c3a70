package com.rsa.authmgr.internal.admin.configmgt;

/**
 * The shared strings of the agent configuration's server information. Only this member is called on the
 * class.
 */
public final class AgentConfigPolicyServerInfo {

    /** Unset (null): the principal commands that read it do not use it. */
    private static String[] sharedStrings = null;

    private AgentConfigPolicyServerInfo() {
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }
}

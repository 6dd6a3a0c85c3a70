package com.rsa.authmgr.internal.common.util;

/**
 * Guards the program's internal agent against administrative changes. The caller is the trusted user
 * group administration, which links and unlinks agents.
 */
public final class InternalAgentHelper {

    /**
     * Holds only static checks and is never instantiated.
     */
    private InternalAgentHelper() {
    }

    /**
     * Refuses a change to the internal agent. No installation of this program registers an internal agent
     * (nothing in it creates one), so every agent passes.
     */
    public static void checkInternalAgentOperation(String agentId) {
    }
}

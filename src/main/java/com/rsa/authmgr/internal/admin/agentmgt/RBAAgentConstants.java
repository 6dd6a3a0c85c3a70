package com.rsa.authmgr.internal.admin.agentmgt;

/**
 * Constants of the risk-based authentication agents.
 */
public final class RBAAgentConstants {

    /** The folder, under the settings folder, that holds the agents' integration script templates. */
    public static final String RBA_AGENTS_DIR_RELATIVE_PATH = "rbaagents";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private RBAAgentConstants() {
    }
}

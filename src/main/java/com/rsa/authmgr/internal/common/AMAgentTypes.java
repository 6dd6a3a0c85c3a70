package com.rsa.authmgr.internal.common;

/**
 * The kinds of agent, with the type code the audit log records.
 */
public enum AMAgentTypes {
    /**
     * The code is given explicitly, so reordering constants leaves the value getType returns
     * unchanged.
     */
    ACE_AGENT(0);

    private final int type;

    AMAgentTypes(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.rsa.authmgr.internal.admin.agentmgt.impl;

/**
 * The agent administration. Holds the switch that the BCO commands read and flip: active, so
 * that ActivateBCOCommand leaves the token switch as it is; the commands do the same work
 * either way.
 */
public class AgentAdministrationImpl {

    /**
     * Static, so one switch is shared by the whole JVM. It starts active.
     */
    private static boolean active = true;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    /**
     * Reads the same switch as isActive.
     */
    public static boolean shouldActivate() {
        return active;
    }
}

package com.rsa.ims.authn;

/**
 * The attributes an authentication keeps with the session it creates.
 */
public enum SessionAttributeKeys {
    AGENT_ID("agentId"), CLIENT_ADDRESS("clientAddress");

    /**
     * The attribute name kept with the session, such as "agentId", not the constant name.
     */
    private final String name;

    SessionAttributeKeys(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds an agent's facts exactly as given; the audit log prints the details it is passed through
 * their string form, so toString is what an authentication record shows for the agent.
 */
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.AgentDetails;

/**
 * Agent details given by value.
 */
public class SimpleAgentDetails implements AgentDetails {

    private final String id;

    private final GUID securityDomainId;

    private final String ipAddress;

    private final String name;

    private final int type;

    public SimpleAgentDetails(String id, GUID securityDomainId, String ipAddress, String name, int type) {
        this.id = id;
        this.securityDomainId = securityDomainId;
        this.ipAddress = ipAddress;
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation, and the type prints as
        // its plain number.
        return "agent " + name + " [" + id + ", domain " + securityDomainId + ", " + ipAddress + ", type " + type + ']';
    }
}

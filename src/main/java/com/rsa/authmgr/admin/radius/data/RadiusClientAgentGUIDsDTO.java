/*
 * Returns the GUIDs produced by saving a RADIUS client as three separately set strings in a
 * serializable bean. Any of them is null where its setter is never called.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * The GUIDs a RADIUS client create or update gives back: the client's and its linked agent's.
 */
public class RadiusClientAgentGUIDsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String radiusClientGuid;
    /**
     * agentGuid and associatedAgentGuid are independent fields. This class does not require them
     * to match or both be set.
     */
    private String agentGuid;
    private String associatedAgentGuid;

    public String getRadiusClientGuid() {
        return radiusClientGuid;
    }

    public void setRadiusClientGuid(String radiusClientGuid) {
        this.radiusClientGuid = radiusClientGuid;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    public String getAssociatedAgentGuid() {
        return associatedAgentGuid;
    }

    public void setAssociatedAgentGuid(String associatedAgentGuid) {
        this.associatedAgentGuid = associatedAgentGuid;
    }
}

package com.rsa.authmgr.internal.adjudicator.am.authnartifact;

import com.rsa.common.GUID;

import java.util.Date;

/**
 * The session that an authentication artifact stands for: its principal, its agent, when it
 * authenticated and with which password.
 */
public class SessionDetail {

    /**
     * The caller's Date instance is stored as it is, not copied.
     */
    private Date authenticationTime;
    /**
     * The ids are null until set.
     */
    private GUID principalId;
    private GUID agentId;
    /**
     * The password is stored as given in a String field, and this class has no getter for it.
     */
    private String password;

    public void setAuthenticationTime(Date authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    public GUID getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(GUID principalId) {
        this.principalId = principalId;
    }

    public GUID getAgentId() {
        return agentId;
    }

    public void setAgentId(GUID agentId) {
        this.agentId = agentId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

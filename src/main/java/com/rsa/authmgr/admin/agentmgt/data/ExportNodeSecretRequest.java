package com.rsa.authmgr.admin.agentmgt.data;

import java.io.Serializable;

/**
 * A request to export an agent's node secret, protected by a password.
 */
public class ExportNodeSecretRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; nothing here checks its length or content.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

package com.rsa.authmgr.admin.agentmgt.data;

import java.io.Serializable;

/**
 * An authentication agent as the commands show it.
 */
public class AgentDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}

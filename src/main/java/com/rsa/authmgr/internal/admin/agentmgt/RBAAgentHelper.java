package com.rsa.authmgr.internal.admin.agentmgt;

/**
 * Reads the integration script templates of the risk-based authentication agents.
 */
public interface RBAAgentHelper {
}

package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * A resolved principal that may not authenticate through the agent. The reason key names the failure for the audit log.
 */
public class AgentAccessCheckException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Chains to the three-argument constructor with no cause.
     */
    public AgentAccessCheckException(String message, ReasonKey reasonKey) {
        this(message, reasonKey, null);
    }

    /**
     * The message and cause go to Exception.
     */
    public AgentAccessCheckException(String message, ReasonKey reasonKey, Throwable cause) {
        super(message, cause);
    }
}

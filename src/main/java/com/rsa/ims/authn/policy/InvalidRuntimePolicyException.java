package com.rsa.ims.authn.policy;

import com.rsa.common.LocalizableException;

/**
 * A policy's settings contradict each other or are out of range.
 */
public class InvalidRuntimePolicyException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * messageKey is the key the requirements pass, e.g. POLICY_INVALID_LIFETIME.
     */
    public InvalidRuntimePolicyException(String message, String messageKey) {
        super(message, messageKey);
    }
}

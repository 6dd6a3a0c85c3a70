package com.rsa.ims.admin;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * The security questions of one language: question key and text.
 */
public class SecurityQuestions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The caller's array itself, not a copy; name is the question key, value its text.
     */
    private final NameValuePair[] securityQuestions;

    public SecurityQuestions(NameValuePair[] securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public NameValuePair[] getSecurityQuestions() {
        return securityQuestions;
    }
}

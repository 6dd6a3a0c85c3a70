/*
 * Carries the result code, session id and index of an opened session from a HashedOTPProvider to
 * the Converter, which copies all three unchanged into an OpenHashedOTPSessionDTO.
 */
package com.rsa.authmgr.internal.hotp;

import java.io.Serializable;

/**
 * What the hashed OTP provider tells of an opened session.
 */
public class OpenHashedOTPSessionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;

    /**
     * Null until set; no format is checked.
     */
    private String sessionId;

    private int index;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

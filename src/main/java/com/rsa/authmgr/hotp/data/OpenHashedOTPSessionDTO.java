package com.rsa.authmgr.hotp.data;

import java.io.Serializable;

/**
 * An opened hashed one-time password session: whether it opened (HashedOTPConstants), its id and its first index.
 */
public class OpenHashedOTPSessionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * resultCode is 0 until set.
     */
    private int resultCode;

    private String sessionId;

    /**
     * index defaults to 0, so an unset index cannot be told apart from a first index of 0.
     */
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

package com.rsa.authmgr.hotp.data;

import java.io.Serializable;

/**
 * A closed hashed one-time password session: whether the last password was accepted (HashedOTPConstants), and the access result.
 */
public class CloseHashedOTPSessionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * resultCode is 0 until set, and its values are those of HashedOTPConstants.
     */
    private int resultCode;

    /**
     * The access result as text, null until set.
     */
    private String status;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Carries a result code and a status from a HashedOTPProvider to the Converter, which copies both
 * unchanged into a CloseHashedOTPSessionDTO.
 */
package com.rsa.authmgr.internal.hotp;

import java.io.Serializable;

/**
 * What the hashed OTP provider tells of a closed session.
 */
public class CloseHashedOTPSessionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; no code values are defined here.
     */
    private int resultCode;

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

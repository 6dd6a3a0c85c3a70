package com.rsa.authmgr.internal.authmethod.impl;

/**
 * Only the counter that the hashed OTP commands keep here. It starts at 0, the value under which
 * opening and closing a session leave the other counter alone.
 */
public class AdminDirectorImpl {

    /**
     * Static and public, so the whole process shares one value rather than one per instance.
     */
    public static int flowCounter;
}

/*
 * Defines the calls that open and close a user's hashed one-time password sessions. Each returns
 * an info object that the Converter turns into a DTO, and the Converter throws
 * DataNotFoundException when that object is null.
 */
package com.rsa.authmgr.internal.hotp;

import com.rsa.authmgr.hotp.data.HashAlgorithmParameters;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/** Opens and closes a user's hashed one-time password sessions. */
public interface HashedOTPProvider {

    OpenHashedOTPSessionInfo openHashedOTPSession(String userId, HashAlgorithmParameters parameters)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    CloseHashedOTPSessionInfo closeHashedOTPSession(String sessionId, int index)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;
}

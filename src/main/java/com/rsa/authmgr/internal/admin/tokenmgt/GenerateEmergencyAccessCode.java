package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;

/** Generates the emergency access codes of a token. */
public interface GenerateEmergencyAccessCode {

    /** @return a new emergency access tokencode of the token */
    String generateEaCode(GUID tokenId)
            throws DataNotFoundException, InvalidArgumentException, CryptoException, InsufficientPrivilegeException;

    /** @return a set of count new one-time tokencodes of the token */
    String[] generateOtts(GUID tokenId, int count)
            throws DataNotFoundException, InvalidArgumentException, CryptoException, InsufficientPrivilegeException;
}

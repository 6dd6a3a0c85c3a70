package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;

/**
 * The PIN and passcode history that the token policies keep.
 */
public interface TokenPolicyHistory {

    /** Deletes the PIN history of the token. */
    void deleteTokenPinRecords(GUID tokenGuid);

    /** Deletes the passcode history of the principal. */
    void deleteTokenRecordPasscodeRecords(GUID principalGuid);
}

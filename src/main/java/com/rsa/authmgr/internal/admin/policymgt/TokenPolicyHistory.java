/*
 * Declares the history service for token PINs and principals' fixed passcodes. Records are added,
 * fetched in order up to a size, trimmed to a size and deleted, with one set of methods keyed by
 * token GUID and another by principal GUID. Its two collaborators, the authentication object
 * locator and the PIN history access, come in through setters.
 */
package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPinHistoryAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.AuthenticationObjectLocator;
import com.rsa.ims.authn.dal.PasswordHistory;

/** The history of the PINs of tokens and of the fixed passcodes of principals, for the reuse rules. */
public interface TokenPolicyHistory {

    void setAuthenticationObjectLocator(AuthenticationObjectLocator authenticationObjectLocator);

    void setTokenPolicyPinHistoryAccess(TokenPolicyPinHistoryAccess tokenPolicyHistoryAccess);

    /**
     * Takes a PIN digest and the history limit, and returns the new record's GUID.
     */
    GUID addPinRecord(GUID tokenGuid, String pinDigest, int maxHistoryRecords)
            throws UnexpectedDataStoreException, InvalidArgumentException, DuplicateDataException;

    void deleteTokenPinRecords(GUID tokenGuid) throws UnexpectedDataStoreException;

    PasswordHistory getOrderedPinHistory(GUID tokenGuid, int historySize) throws UnexpectedDataStoreException;

    /**
     * Unlike addPinRecord, it also declares DataNotFoundException and
     * InsufficientPrivilegeException.
     */
    GUID addPasscodeRecord(GUID principalGuid, String tokenCode, int historySize) throws UnexpectedDataStoreException,
            InvalidArgumentException, DuplicateDataException, DataNotFoundException, InsufficientPrivilegeException;

    void deleteTokenRecordPasscodeRecords(GUID principalGuid);

    void deletePrinHistory(GUID principalGuid);

    PasswordHistory getOrderedPasscodeHistory(GUID principalGuid, int historySize)
            throws UnexpectedDataStoreException;

    void trimPrinHistory(GUID principalGuid, int historySize);

    void trimTokenPinHist(GUID tokenGuid, int historySize);
}

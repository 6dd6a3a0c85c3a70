/*
 * Declares switching a principal's SecurID and SMS authenticators on and off, with each call
 * taking only the principal's GUID.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Enables and disables a principal's SecurID and SMS authenticators.
 */
public interface PrincipalAuthenticatorHelper {

    /**
     * Enabling declares DuplicateDataException, which the disable methods do not.
     */
    void enableSIDAuthenticator(GUID principalGuid) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException;

    /**
     * Declares the same exceptions as enableSIDAuthenticator.
     */
    void enableSMSAuthenticator(GUID principalGuid) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException;

    void disableSIDAuthenticator(GUID principalGuid) throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException;

    /**
     * Declares the same exceptions as disableSIDAuthenticator, including
     * InsufficientPrivilegeException.
     */
    void trustedDisableSIDAuthenticator(GUID principalGuid) throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException;

    /**
     * Has no trusted variant, unlike disableSIDAuthenticator.
     */
    void disableSMSAuthenticator(GUID principalGuid) throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException;

}

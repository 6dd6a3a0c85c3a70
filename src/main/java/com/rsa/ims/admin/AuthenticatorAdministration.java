package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * The authenticators the program knows.
 */
public interface AuthenticatorAdministration {

    /**
     * Unlike the method below, this declares no privilege failure.
     */
    Authenticator trustedGetAuthenticator(String name) throws DataNotFoundException;

    /** @return the enabled authenticators whose checks are handed on to another service */
    Authenticator[] getEnabledProxiedAuthenticators() throws InsufficientPrivilegeException;
}

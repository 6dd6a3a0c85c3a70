package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

import java.util.Date;

/** Builds the on-demand authenticator of a principal. */
public interface SMSAuthenticatorFactory {

    /**
     * The only declared failure is InvalidArgumentException, for the given principal or
     * expiration.
     */
    SMSAuthenticator buildNewSMSAuthenticator(Principal principal, Date expiration) throws InvalidArgumentException;
}

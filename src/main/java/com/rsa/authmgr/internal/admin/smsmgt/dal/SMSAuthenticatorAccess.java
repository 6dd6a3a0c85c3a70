package com.rsa.authmgr.internal.admin.smsmgt.dal;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/** The data access of the principals' on-demand authenticators. */
public interface SMSAuthenticatorAccess {

    /**
     * Keyed by the principal's GUID; declares DataNotFoundException for a principal without one.
     */
    SMSAuthenticator lookupByPrincipalId(GUID principalId) throws DataNotFoundException;
}

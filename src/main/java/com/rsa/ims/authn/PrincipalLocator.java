package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

/**
 * Finds the principal an authentication is for.
 */
public interface PrincipalLocator {

    /**
     * An array, because one login name can give several principals.
     */
    Principal locatePrincipal(GUID guid) throws DataNotFoundException, InvalidArgumentException;

    /**
     * @return the principals of the identity source with the login name that are registered,
     *         registering none on the way
     */
    Principal[] locateRegisteredPrincipalWithoutAutoReg(GUID identitySource, String loginName)
            throws DataNotFoundException;
}

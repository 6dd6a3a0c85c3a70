package com.rsa.ims.admin;

import com.rsa.common.GUID;
import com.rsa.ims.admin.data.IdentitySource;

/**
 * The identity sources (user stores) the program reads principals from.
 */
public interface IdentitySourceAdministration {

    /**
     * Every identity source principals can be read from, each with its GUID and name.
     */
    IdentitySource[] getIdentitySources();

    /** @return the identity source held in the program's own database */
    GUID getInternalIdentitySourceGuid();
}

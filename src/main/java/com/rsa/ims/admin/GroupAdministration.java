package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.util.Set;

/**
 * Administration of groups.
 */
public interface GroupAdministration {

    /**
     * These exceptions are unchecked; the throws clauses only document them. The membership method
     * returns a Set, so each group appears once.
     */
    Group lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * @param direct whether only the groups the principal is a direct member of count
     * @return the GUIDs of the groups
     */
    Set<GUID> getAllGroupsPrincipalBelongsTo(GUID identitySource, GUID principal, boolean direct)
            throws DataNotFoundException, InsufficientPrivilegeException;
}

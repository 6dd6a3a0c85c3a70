package com.rsa.authmgr.internal.admin.groupmgt;

import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.admin.Principal;

/**
 * The administration of the groups' authentication manager data: the hours in which a group's members
 * may authenticate.
 */
public interface AMGroupAdministration {

    /**
     * Takes the access hours as one object. ConcurrentUpdateException and DuplicateDataException
     * are among the declared failures.
     */
    void updateTimeRestrictedAccessHours(TimeRestrictedAccessHours accessHours) throws DataNotFoundException,
            InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException,
            ConcurrentUpdateException, ObjectInUseException;

    /** @return the longest window of access hours that the principal's groups give at the agent */
    int getMaxTimeRestrictedWindow(Principal principal, GUID agentId) throws DataNotFoundException,
            InsufficientPrivilegeException;
}

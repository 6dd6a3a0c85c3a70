package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/**
 * The data access of the groups' authentication manager data.
 */
public interface AMGroupAccess extends DataObjectAccess<AMGroup> {

    /**
     * Looks up by group GUID and declares DataNotFoundException.
     */
    AMGroup restrictedAMGroupLookup(GUID groupId) throws DataNotFoundException;
}

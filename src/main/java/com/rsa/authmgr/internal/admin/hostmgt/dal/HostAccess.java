package com.rsa.authmgr.internal.admin.hostmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * Stores the hosts.
 */
public interface HostAccess extends DataObjectAccess<Host> {

    /**
     * Declares DataNotFoundException, unlike searchHostMixedCaseName, which returns a collection.
     */
    Host lookupByInstanceId(GUID instanceId) throws DataNotFoundException;

    /** @return the hosts whose name is the given one in any case */
    Collection<Host> searchHostMixedCaseName(String hostName);
}

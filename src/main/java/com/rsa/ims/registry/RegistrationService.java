package com.rsa.ims.registry;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.ReadOnlyProductVersion;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;

/**
 * The registry of the deployment's server instances and their nodes.
 */
public interface RegistrationService {

    /** @return the GUID of the instance this program runs as */
    GUID getHomeInstanceID();

    /** @return the GUID of the primary instance */
    String getPrimaryInstance() throws InsufficientPrivilegeException;

    /** @param filter which instances, null for all */
    Instance[] searchInstances(Filter filter) throws InsufficientPrivilegeException;

    Instance lookupInstance(GUID guid) throws DataNotFoundException;

    /** @param instance whose nodes, null for those of every instance */
    Node[] getInstanceNodes(GUID instance) throws InsufficientPrivilegeException;

    ReadOnlyProductVersion lookupInstanceVersion(GUID instance) throws DataNotFoundException;
}

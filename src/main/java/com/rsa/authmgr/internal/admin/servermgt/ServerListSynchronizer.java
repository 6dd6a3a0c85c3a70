package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.common.InsufficientPrivilegeException;

/**
 * Keeps the automatic server lists in step with the registered instances.
 */
public interface ServerListSynchronizer {

    void doSynch(boolean forceFullSynch) throws InsufficientPrivilegeException;

    /**
     * Declares no checked exception, unlike doSynch, so start-up callers need no
     * InsufficientPrivilegeException handling.
     */
    void doSynchOnApplicationStartup(boolean forceFullSynch);
}

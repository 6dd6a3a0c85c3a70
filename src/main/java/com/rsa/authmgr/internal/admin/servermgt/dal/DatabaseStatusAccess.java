package com.rsa.authmgr.internal.admin.servermgt.dal;

/**
 * Tells whether the database takes writes.
 */
public interface DatabaseStatusAccess {

    /**
     * True when the database is read-only, that is, it takes no writes.
     */
    boolean isDatabaseReadOnly();
}

package com.rsa.authmgr.internal.admin.common.dal;

/**
 * A data object with a row version, checked on update against concurrent changes.
 */
public interface Versioned {

    /**
     * Compared on update; a mismatch is reported as a concurrent update.
     */
    long getRowVersion();

    void setRowVersion(long rowVersion);
}

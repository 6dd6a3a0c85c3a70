/*
 * Holds one pending-synchronisation entry as three bean properties that are set independently,
 * with no logic or validation between them; any field never set reads as null.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A token whose changes are waiting to be synchronised, and what changed.
 */
public class AMTokenSyncPendingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serialNumber;

    private String action;

    /**
     * The setter keeps the caller's Date object itself rather than a copy, so changing that Date
     * afterwards changes what the getter returns.
     */
    private Date lastUpdatedOn;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
}

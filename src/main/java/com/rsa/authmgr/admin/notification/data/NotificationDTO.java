/*
 * Serializable holder for two lists of principal user IDs, one for principals that were notified
 * and one for those whose notification failed. Both lists start as null and are stored and
 * returned as given, with no copying.
 */
package com.rsa.authmgr.admin.notification.data;

import java.io.Serializable;
import java.util.List;

public class NotificationDTO implements Serializable {
    private static final long serialVersionUID = 6186534741199839296L;

    /**
     * Stays null until the setter is called, so readers must handle a null list.
     */
    private List<String> notifiedPrincipalUserIDs = null;
    private List<String> failedPrincipalUserIDs   = null;

    public List<String> getNotifiedPrincipalUserIDs() {
        return notifiedPrincipalUserIDs;
    }

    public void setNotifiedPrincipalUserIDs(List<String> notifiedPrincipalUserIDs) {
        this.notifiedPrincipalUserIDs = notifiedPrincipalUserIDs;
    }

    public List<String> getFailedPrincipalUserIDs() {
        return failedPrincipalUserIDs;
    }

    public void setFailedPrincipalUserIDs(List<String> failedPrincipalUserIDs) {
        this.failedPrincipalUserIDs = failedPrincipalUserIDs;
    }
}

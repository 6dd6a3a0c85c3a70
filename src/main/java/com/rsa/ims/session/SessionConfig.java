package com.rsa.ims.session;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * The settings of the session service.
 */
public class SessionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All fields are final, so a change of settings means a new instance.
     */
    private final GUID guid;

    private final int maximumSessionsCached;

    private final int concurrentUserSessionLimit;

    /**
     * A code for a policy, not a count of sessions.
     */
    private final int singleUserSessionControl;

    /**
     * The GUID of a resource class, not a number of minutes; the lifetime is read from that class.
     */
    private final GUID commandApiTimeoutRef;

    /**
     * @param singleUserSessionControl what happens to a user's older sessions at a new login
     * @param commandApiTimeoutRef the resource class whose lifetime the command API's sessions have
     */
    public SessionConfig(GUID guid, int maximumSessionsCached, int concurrentUserSessionLimit,
            int singleUserSessionControl, GUID commandApiTimeoutRef) {
        // Stored as given, with no range or null checks here.
        this.guid = guid;
        this.maximumSessionsCached = maximumSessionsCached;
        this.concurrentUserSessionLimit = concurrentUserSessionLimit;
        this.singleUserSessionControl = singleUserSessionControl;
        this.commandApiTimeoutRef = commandApiTimeoutRef;
    }

    public GUID getGuid() {
        return guid;
    }

    public int getMaximumSessionsCached() {
        return maximumSessionsCached;
    }

    public int getConcurrentUserSessionLimit() {
        return concurrentUserSessionLimit;
    }

    public int getSingleUserSessionControl() {
        return singleUserSessionControl;
    }

    public GUID getCommandApiTimeoutRef() {
        return commandApiTimeoutRef;
    }
}

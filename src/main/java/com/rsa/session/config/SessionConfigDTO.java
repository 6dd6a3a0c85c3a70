/*
 * Carries the session service settings in final fields that the constructor sets once, with
 * getters only, so the object does not change after it is built.
 */
package com.rsa.session.config;

import java.io.Serializable;

/**
 * The settings of the session service, as commands carry them.
 */
public class SessionConfigDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String guid;

    private final int maximumSessionsCached;

    private final int concurrentUserSessionLimit;

    /**
     * This is an int code, not a boolean, and it is stored without validation.
     */
    private final int singleUserSessionControl;

    /**
     * This holds a reference string, not a timeout value, and it is passed through untouched.
     */
    private final String commandApiTimeoutRef;

    /**
     * Three int parameters come in a row, and the compiler cannot catch swapped arguments. Keep
     * the order cached sessions, concurrent limit, single-user control.
     */
    public SessionConfigDTO(String guid, int maximumSessionsCached, int concurrentUserSessionLimit, int singleUserSessionControl, String commandApiTimeoutRef) {
        this.guid = guid;
        this.maximumSessionsCached = maximumSessionsCached;
        this.concurrentUserSessionLimit = concurrentUserSessionLimit;
        this.singleUserSessionControl = singleUserSessionControl;
        this.commandApiTimeoutRef = commandApiTimeoutRef;
    }

    public String getGuid() {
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

    public String getCommandApiTimeoutRef() {
        return commandApiTimeoutRef;
    }
}

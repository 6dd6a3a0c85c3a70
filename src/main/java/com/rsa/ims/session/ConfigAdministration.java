/*
 * Builds SessionConfig and ResourceClassConfig objects from raw values, taking their GUIDs as
 * strings.
 */
package com.rsa.ims.session;

import com.rsa.common.GUID;
import com.rsa.common.InvalidConfigurationException;

/**
 * Makes session settings from their parts, checking them.
 */
public interface ConfigAdministration {

    /**
     * Declares UnknownGUIDTypeException for a GUID string of an unknown type and
     * InvalidConfigurationException for values that are rejected.
     */
    SessionConfig newSessionConfig(String guid, int maximumSessionsCached, int concurrentUserSessionLimit,
            int singleUserSessionControl, String commandApiTimeoutRef)
            throws GUID.UnknownGUIDTypeException, InvalidConfigurationException;

    ResourceClassConfig newResourceClassConfig(String guid, String name, boolean isDefault, int maxSessionTimeToLive,
            int maxSessionInactivity, String notes) throws GUID.UnknownGUIDTypeException, InvalidConfigurationException;
}

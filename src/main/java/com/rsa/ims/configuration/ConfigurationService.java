package com.rsa.ims.configuration;

import com.rsa.authmgr.internal.common.configuration.ServerConfigBuilder;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;

import java.util.Map;

/**
 * The program's settings, by scope (the deployment's or an instance's GUID) and name. A setting
 * exists once its metadata (name and default value, whose type the setting keeps) is installed.
 */
public interface ConfigurationService {

    /** @return every setting of the scope */
    Map<String, Object> getConfiguration(String scope) throws InsufficientPrivilegeException;

    /** @return the settings of the scope whose names start with the section */
    Map<String, Object> getConfiguration(String scope, String section)
            throws InsufficientPrivilegeException, DataNotFoundException;

    /** Sets the given settings of the scope, which must exist. */
    /** @return the object the builder builds from the settings of its scope */
    Object getConfiguration(ServerConfigBuilder builder) throws InsufficientPrivilegeException;

    /**
     * Writes the given values into the scope. Each name must first be installed in that scope
     * through installMetadata, and each value keeps the type of the default it was installed with.
     */
    void setConfiguration(String scope, Map<String, ?> values)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException;

    /** Makes settings exist, with their default values. */
    void installMetadata(String scope, Map<String, ?> defaults)
            throws InsufficientPrivilegeException, DuplicateDataException;

    /** Removes the setting (or the settings of a section) from the scope. */
    void removeMetadata(String scope, String name) throws InsufficientPrivilegeException, DataNotFoundException;
}

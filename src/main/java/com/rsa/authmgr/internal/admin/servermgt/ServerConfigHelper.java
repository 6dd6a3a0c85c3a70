/*
 * Single read of the stored ServerConfiguration, declaring DataNotFoundException and
 * ServerConfigGenerationException.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;

/**
 * Reads the stored server configuration parameters.
 */
public interface ServerConfigHelper {

    ServerConfiguration lookupConfigData() throws DataNotFoundException, ServerConfigGenerationException;
}

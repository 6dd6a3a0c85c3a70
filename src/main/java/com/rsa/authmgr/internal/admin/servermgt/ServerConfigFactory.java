/*
 * Builds ServerConfig objects either with no input, which also declares DataNotFoundException, or
 * from a ServerConfiguration the caller supplies, which declares only
 * ServerConfigGenerationException.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfig;
import com.rsa.common.DataNotFoundException;

/**
 * Builds the server configuration handed to the agents.
 */
public interface ServerConfigFactory {

    ServerConfig buildDefaultServerConfig() throws ServerConfigGenerationException, DataNotFoundException;

    ServerConfig buildServerConfig(ServerConfiguration serverConfiguration)
            throws ServerConfigGenerationException;
}

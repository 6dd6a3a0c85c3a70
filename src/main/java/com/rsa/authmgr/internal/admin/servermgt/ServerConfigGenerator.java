/*
 * Generates server configuration files and serves or deletes them later by GUID. Both
 * generateServerConfig forms return a GUID of the type that downloadServerConfig and
 * deleteServerConfig take. trustedGenerateServerConfig returns the bytes directly and, unlike the
 * no-argument generateServerConfig, declares no InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Generates, stores, downloads and deletes the server configuration files of the agents.
 */
public interface ServerConfigGenerator {

    GUID generateServerConfig()
            throws ServerConfigGenerationException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException;

    byte[] trustedGenerateServerConfig()
            throws ServerConfigGenerationException, DataNotFoundException, InsufficientPrivilegeException;

    GUID generateServerConfig( ServerConfiguration serverConfiguration )
            throws InsufficientPrivilegeException, ServerConfigGenerationException, InvalidArgumentException;

    /**
     * Returns the same ServerConfiguration type that the one-argument generateServerConfig
     * accepts.
     */
    ServerConfiguration getServerConfigParameters()
            throws ServerConfigGenerationException, DataNotFoundException;

    void deleteServerConfig( GUID serverConfigUID )
            throws InsufficientPrivilegeException, DataNotFoundException;

    byte[] downloadServerConfig( GUID serverConfigUID )
            throws ServerConfigGenerationException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException;
}

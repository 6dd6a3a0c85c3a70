/*
 * Fills an existing AgentProtocolServer from an AgentProtocolServerDTO. It first runs a general
 * bean copy, then parses the two GUID strings, converts the host with a
 * CommandToDomainHostConverter, and turns the alias addresses into a set. The host converter must
 * be set before convert is given a DTO that has a host.
 */
package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.hostmgt.converter.CommandToDomainHostConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Converts {@link AgentProtocolServerDTO} instances to {@link AgentProtocolServer} domain objects:
 * the reverse of {@link DomainToCommandServerConverter}.
 */
public final class CommandToDomainServerConverter {

    private CommandToDomainHostConverter hostConverter;

    public void setHostConverter(CommandToDomainHostConverter hostConverter) {
        this.hostConverter = hostConverter;
    }

    /**
     * Changes the server it is given and returns that same object; it does not make a new one.
     */
    public AgentProtocolServer convert(final AgentProtocolServer server, final AgentProtocolServerDTO dto)
            throws InvalidArgumentException {
        // Runs first, so the explicit settings below win over anything it copied for the same
        // properties.
        BeanConverter.convert(server, dto);

        GUIDConverter conv = new GUIDConverter();
        server.setId((GUID) conv.convert(GUID.class, dto.getGuid()));
        server.setInstanceId((GUID) conv.convert(GUID.class, dto.getInstanceGuid()));

        // A null host or a null alias array leaves the server's current value as it is; neither is
        // cleared.
        if (dto.getHostDTO() != null) {
            server.setHost(hostConverter.convertHost(dto.getHostDTO()));
        }
        if (dto.getAliasAddresses() != null) {
            // Replaces the whole set rather than merging into it. The HashSet drops duplicates and
            // keeps no order, so {"a","a","b"} gives two entries.
            server.setAliasIpAddresses(new HashSet<String>(Arrays.asList(dto.getAliasAddresses())));
        }
        return server;
    }
}

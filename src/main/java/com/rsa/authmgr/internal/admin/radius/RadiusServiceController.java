/*
 * Declares control of a RADIUS server given by a String server id: stopping, starting, reading its
 * state, AM replication state and primary health, and reading system and client statistics. Every
 * method declares CommandException.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.internal.replication.ReplicaStatus;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand;
import com.rsa.command.CommandException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

import java.util.List;

public interface RadiusServiceController {

    public void stopIfRunning(String serverId)
        throws CommandException;

    public void startIfNotRunning(String serverId)
        throws CommandException;

    /**
     * Returns the ServerState type nested in GetRadiusServerStateCommand.
     */
    public GetRadiusServerStateCommand.ServerState getRadiusServerState(String serverId)
        throws CommandException;

    public List<ReplicaStatus> getAMReplicationServerState(String serverId)
        throws CommandException;

    boolean isPrimaryHealthy(String serverId)
        throws CommandException;

    /**
     * The argument, privilege and not-found exceptions here come from com.rsa.command.exception,
     * not the com.rsa.common classes used by the other interfaces, so callers must catch the
     * command-package types.
     */
    public RadiusServerStatsDTO getSystemStatistics(String serverId, String applicationId, String adminServerId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException,
            SystemException;

    public List<RadiusClientStatsDTO> getClientStatistics(String serverId, String applicationId,String adminServerId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException,
            SystemException;
}

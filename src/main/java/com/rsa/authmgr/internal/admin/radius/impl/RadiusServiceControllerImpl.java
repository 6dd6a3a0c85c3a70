/*
 * Drives the RADIUS server of each instance by running start, stop, state, replication and
 * statistics commands against a command target from RadiusOCCommandTargetFactory. Operations keyed
 * by host name resolve a target directly. The statistics operations first look the server GUID up
 * through RadiusServerAdministration to find its host name, which also applies that service's READ
 * check. Library exceptions from that lookup are rethrown as their command-layer counterparts, and
 * a failure to build a target surfaces as an unchecked SystemException.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.GetAMReplicationStatusFromPrimaryInstanceCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceClientStatsCommand;
import com.rsa.authmgr.admin.radius.GetRadiusInstanceServerStatsCommand;
import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.RadiusServiceController;
import com.rsa.authmgr.internal.replication.ReplicaStatus;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand;
import com.rsa.authmgr.radius.local.operations.StartRadiusServerCommand;
import com.rsa.authmgr.radius.local.operations.StopRadiusServerCommand;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

import java.util.List;

/**
 * Controls the RADIUS servers of the deployment by sending the RADIUS commands to the instance
 * that hosts each one. A server is named by its host name, or by its GUID for statistics.
 */
public class RadiusServiceControllerImpl implements RadiusServiceController {

    private RadiusOCCommandTargetFactory commandTargetFactory;
    private RadiusServerAdministration radiusServerAdmin;

    @Override
    public void stopIfRunning(String serverId) throws CommandException {
        // Any state other than STOPPED, including unrecognised ones, leads to a stop; the state
        // query and the stop each obtain their own target.
        if (getRadiusServerState(serverId) != GetRadiusServerStateCommand.ServerState.STOPPED) {
            new StopRadiusServerCommand().execute(target(serverId));
        }
    }

    @Override
    public void startIfNotRunning(String serverId) throws CommandException {
        // Any state other than RUNNING leads to a start.
        if (getRadiusServerState(serverId) != GetRadiusServerStateCommand.ServerState.RUNNING) {
            new StartRadiusServerCommand().execute(target(serverId));
        }
    }

    @Override
    public GetRadiusServerStateCommand.ServerState getRadiusServerState(String serverId) throws CommandException {
        GetRadiusServerStateCommand cmd = new GetRadiusServerStateCommand();
        // The command fills in its result when it runs, so the state can be read only after
        // execute.
        cmd.execute(target(serverId));
        return cmd.getServerState();
    }

    @Override
    public List<ReplicaStatus> getAMReplicationServerState(String serverId) throws CommandException {
        // The status is asked of the instance on the given host; the same command also carries the
        // primary's health, which isPrimaryHealthy reads.
        return replicationStatus(serverId).getReplicaStatusList();
    }

    @Override
    public boolean isPrimaryHealthy(String serverId) throws CommandException {
        return replicationStatus(serverId).getPrimaryHealth();
    }

    /**
     * @param serverId the GUID of the RADIUS server
     * @param applicationId the GUID of its security domain
     * @param adminServerId the client secret of the RADIUS status server
     */
    @Override
    public RadiusServerStatsDTO getSystemStatistics(String serverId, String applicationId, String adminServerId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException,
            SystemException {
        GetRadiusInstanceServerStatsCommand cmd = new GetRadiusInstanceServerStatsCommand();
        cmd.setStatsClientSecret(adminServerId);
        // The GUID is resolved to a host name first, so an unknown or unreadable server fails
        // before any command is sent.
        cmd.execute(target(hostOf(serverId)));
        return cmd.getDto();
    }

    /**
     * @param serverId the GUID of the RADIUS server
     * @param applicationId the GUID of the security domain of the clients
     * @param adminServerId the client secret of the RADIUS status server
     */
    @Override
    public List<RadiusClientStatsDTO> getClientStatistics(String serverId, String applicationId, String adminServerId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException,
            SystemException {
        GetRadiusInstanceClientStatsCommand cmd = new GetRadiusInstanceClientStatsCommand();
        cmd.setSdGuid(applicationId);
        cmd.setStatsClientSecret(adminServerId);
        // As for the system statistics, the command goes to the host found through the server
        // lookup.
        cmd.execute(target(hostOf(serverId)));
        return cmd.getDto();
    }

    private GetAMReplicationStatusFromPrimaryInstanceCommand replicationStatus(String primaryHostname)
            throws CommandException {
        GetAMReplicationStatusFromPrimaryInstanceCommand cmd = new GetAMReplicationStatusFromPrimaryInstanceCommand();
        // The command is told the host as well as being sent there, and is returned whole so each
        // caller can read the result it needs.
        cmd.setHostname(primaryHostname);
        cmd.execute(target(primaryHostname));
        return cmd;
    }

    private String hostOf(String serverGuid) throws CommandException {
        try {
            // parse2 throws UnknownGUIDTypeException for a string that is not a recognised GUID,
            // which is reported as an invalid argument.
            return radiusServerAdmin.lookup(GUID.parse2(serverGuid)).getHost().getName();
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid RADIUS server GUID " + serverGuid, "INVALID_GUID");
        } catch (com.rsa.common.DataNotFoundException e) {
            // Each library exception is wrapped in the command-layer exception of the same kind,
            // so callers see only command-layer errors.
            throw new DataNotFoundException(e);
        } catch (com.rsa.common.InvalidArgumentException e) {
            throw new InvalidArgumentException(e);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
        }
    }

    private CommandTarget target(String hostname) {
        try {
            // A new target is obtained on every call; a host name that resolves to this machine
            // gets the injected local target.
            return commandTargetFactory.getCommandTarget(hostname);
        } catch (Exception e) {
            // Any factory failure becomes a SystemException naming the host; since this method
            // declares nothing, SystemException must be unchecked.
            throw new SystemException("No command target for the RADIUS server on " + hostname, e);
        }
    }

    public void setCommandTargetFactory(RadiusOCCommandTargetFactory commandTargetFactory) {
        this.commandTargetFactory = commandTargetFactory;
    }

    public void setRadiusServerAdmin(RadiusServerAdministration radiusServerAdmin) {
        this.radiusServerAdmin = radiusServerAdmin;
    }
}

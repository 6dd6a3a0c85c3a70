/*
 * Reports, for one named host, the RADIUS server state together with either the primary's health
 * or that host's replication status. The caller sets hostname, and the nested Executive asks
 * TopologyHelper for the primary host name. If the host is the primary, Executive uses
 * RadiusServiceController to record whether the primary is healthy. Otherwise it fetches the
 * replica list by the primary's name and keeps the status of the matching replica. In both cases
 * it then records the host's RADIUS server state, and lookup failures are logged at VERBOSE and
 * replaced by defaults instead of being thrown.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusServiceController;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.replication.ReplicaStatus;
import com.rsa.authmgr.internal.replication.ReplicationStatus;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand.ServerState;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This command will be used to determine the status of the radius server
 */
public final class GetAMReplicationStatusCommand extends TargetableCommand {
    static final long serialVersionUID = 6379934134735300351L;
    /**
     * Host to report on; it is the only input, and comparing it with the primary host name decides
     * which check runs.
     */
    public String hostname;
    /**
     * Set only when the host is not the primary and a replica with a matching host name is found.
     */
    private ReplicationStatus replicaStatus;
    private String primaryHostName;
    /**
     * Set only when the host is the primary; it becomes false if the health check throws.
     */
    private boolean primaryHealth;
    private ServerState radiusServerStatus;

    private static final TraceLog TRACE = TraceLog.getTraceLogger(GetAMReplicationStatusCommand.class);

    public String getPrimaryHostName() {
        return primaryHostName;
    }

    public void setPrimaryHostName(String primaryHostName) {
        this.primaryHostName = primaryHostName;
    }

    /**
     * @return the replicaStatus
     */
    public ReplicationStatus getReplicaStatus() {
        return replicaStatus;
    }

    /**
     * @param replicaStatus
     *            the replicaStatus to set
     */
    public void setReplicaStatus(ReplicationStatus replicaStatus) {
        this.replicaStatus = replicaStatus;
    }

    /*
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute() throws InvalidConfigurationException, CommandException, SystemException {
        super.execute();
    }

    /**
     * Executes the command on the given target.
     * 
     * @param ct
     *            - Command Target
     * @throws InvalidConfigurationException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException, CommandException, SystemException {
        super.execute(ct);
    }

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // No input is checked here; an empty or null hostname is handled inside Executive by
        // logging and leaving the status results unset.
        return true;
    }

    @Override
    protected void performExecute() throws CommandException {
        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc) {
        // Copies the four result fields from the executed command; hostname is an input and is not
        // copied.
        final GetAMReplicationStatusCommand result = (GetAMReplicationStatusCommand) tc;
        this.primaryHealth = result.getPrimaryHealth();
        this.radiusServerStatus = result.getRadiusServerStatus();
        this.replicaStatus = result.getReplicaStatus();
        this.primaryHostName = result.getPrimaryHostName();
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    public void reset() {
        // Clears the three status results; hostname and primaryHostName keep their values.
        this.primaryHealth = false;
        this.radiusServerStatus = null;
        this.replicaStatus = null;
    }

    public boolean getPrimaryHealth() {
        return this.primaryHealth;
    }

    public void setPrimaryHealth(boolean primaryHealth) {
        this.primaryHealth = primaryHealth;
    }

    public ServerState getRadiusServerStatus() {
        return this.radiusServerStatus;
    }

    public void setRadiusServerStatus(ServerState radiusServerStatus) {
        this.radiusServerStatus = radiusServerStatus;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Executive class.
     * 
     */
    private static final class Executive {

        /**
         * Default constructor.
         */
        protected Executive() {
            // Nothing to do.
        }

        /**
         * Execute Command
         * 
         * @param cmd
         *            - the command.
         * @throws InvalidArgumentException
         * @throws CommandException
         */

        public static void execute(GetAMReplicationStatusCommand cmd) throws InvalidArgumentException, CommandException {
            final TopologyHelper topologyHelper = ComponentUtils.getBean(TopologyHelper.class);
            // The primary name is stored on the command first, so it is present even when the name
            // check below fails.
            cmd.primaryHostName = topologyHelper.getPrimaryInstanceHostName();

            final RadiusServiceController radiusServiceController = ComponentUtils.getBean(RadiusServiceController.class);

            // Both names must be non-empty; otherwise only a log entry is written and the three
            // status results keep their previous values.
            if (StringUtils.isNotEmpty(cmd.primaryHostName) && StringUtils.isNotEmpty(cmd.hostname)) {
                // Exact, case-sensitive match: with primary "am1", a hostname of "am1" takes the
                // health branch, while "AM1" or "am2" takes the replica branch.
                if (cmd.primaryHostName.equals(cmd.hostname)) {
                    try {
                        cmd.primaryHealth = radiusServiceController.isPrimaryHealthy(cmd.getPrimaryHostName());
                    } catch (Exception e) {
                        cmd.primaryHealth = false;
                        TRACE.log(Level.VERBOSE, "Failed to get Radius Server Status" + e);
                    }
                } else {
                    try {
                        // The replica list is requested by the primary host name, not by the host
                        // being queried.
                        List<ReplicaStatus> replicaList = radiusServiceController.getAMReplicationServerState(cmd.getPrimaryHostName());

                        if (replicaList != null && replicaList.size() >= 0) {
                            for (ReplicaStatus status : replicaList) {
                                // Host names are matched ignoring case and the first match wins;
                                // if no entry matches, replicaStatus is left unchanged.
                                if (status.getHostname().equalsIgnoreCase(cmd.hostname)) {
                                    cmd.replicaStatus = status.getReplicationStatus();
                                    break;
                                }
                            }
                        } else {
                            TRACE.log(Level.VERBOSE, "Radius replicaList: is either emptry or null:" + replicaList);
                        }

                    } catch (Exception e) {
                        // Any failure while requesting or scanning the list clears replicaStatus
                        // instead of propagating.
                        cmd.replicaStatus = null;
                        TRACE.log(Level.VERBOSE, "Failed to get Radius Server Status" + e);
                    }
                }
                try {
                    // Runs for primary and non-primary hosts alike; a failure is reported as
                    // STOPPED rather than leaving the state null.
                    cmd.radiusServerStatus = radiusServiceController.getRadiusServerState(cmd.hostname);
                } catch (Exception e) {
                    cmd.radiusServerStatus = ServerState.STOPPED;
                    TRACE.log(Level.VERBOSE, "Failed to get Radius Server Status" + e);
                }
            } else {
                TRACE.log(Level.VERBOSE, "The primary hostname or hostname is empty or null ");
            }
        }
    }
}

/*
 * Collects the replication status of all replicas and the primary's health from the
 * ReplicationStatusAdministration bean on the instance where it runs. performExecute hands the
 * command to the nested Executive, which stores both results on the command. copyResult copies
 * both results from the command instance passed to it. The command takes no required input, so it
 * is always ready to run, and Executive never reads hostname.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.replication.ReplicaStatus;
import com.rsa.authmgr.internal.replication.ReplicationStatusAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

public final class GetAMReplicationStatusFromPrimaryInstanceCommand extends TargetableCommand {
    static final long serialVersionUID = 6379934134735300351L;
    /**
     * Carried on the command but never read by Executive.execute.
     */
    public String hostname;
    /**
     * Holds the list exactly as the administration bean returns it, without copying.
     */
    private List<ReplicaStatus> replicaStatusList;
    private boolean primaryHealth;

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
        // Always ready, since execution reads no input fields.
        return true;
    }

    @Override
    protected void performExecute() throws CommandException {
        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc) {
        final GetAMReplicationStatusFromPrimaryInstanceCommand result = (GetAMReplicationStatusFromPrimaryInstanceCommand) tc;
        this.primaryHealth = result.getPrimaryHealth();
        // The list reference is taken over directly, so both command instances share the same list
        // object.
        this.replicaStatusList = result.getReplicaStatusList();
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    public void reset() {
        // Only the results are cleared; hostname keeps its value.
        this.primaryHealth = false;
        this.replicaStatusList = null;
    }

    public boolean getPrimaryHealth() {
        return this.primaryHealth;
    }

    public void setPrimaryHealth(boolean primaryHealth) {
        this.primaryHealth = primaryHealth;
    }

    public List<ReplicaStatus> getReplicaStatusList() {
        return this.replicaStatusList;
    }

    public void setReplicaStatusList(List<ReplicaStatus> replicaStatusList) {
        this.replicaStatusList = replicaStatusList;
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
         * @throws CommandException
         */

        public static void execute(GetAMReplicationStatusFromPrimaryInstanceCommand cmd) throws CommandException {
            final ReplicationStatusAdministration serverAdmin = ComponentUtils.getBean(ReplicationStatusAdministration.class);
            // The replica list is fetched before the health flag, and neither call is wrapped, so
            // an exception from either leaves both results on the command unchanged.
            List<ReplicaStatus> replicaList = serverAdmin.getReplicaStatusList();
            cmd.primaryHealth = serverAdmin.isPrimaryHealthy();
            cmd.replicaStatusList = replicaList;
        }
    }
}

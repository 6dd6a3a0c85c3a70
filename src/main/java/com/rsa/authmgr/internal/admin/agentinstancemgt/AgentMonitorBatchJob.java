package com.rsa.authmgr.internal.admin.agentinstancemgt;

import com.rsa.batchjob.common.BatchJob;

/**
 * The batch job that records the agent instances seen in the authentication log; its runner only
 * works on the primary instance.
 */
public class AgentMonitorBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    /** @return the name of the runner's bean */
    @Override
    public String retrieveBatchJobRunnerClassName() {
        // This is a bean name, not a class name, so renaming the runner's bean means changing this
        // string too.
        return "AgentMonitorBatchJobRunner";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        // The runner is allowed on the primary instance only.
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }
}

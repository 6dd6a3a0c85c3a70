package com.rsa.authmgr.internal.admin.agentinstancemgt;

/**
 * Schedules the agent monitor batch job when the container runs.
 */
public interface AgentMonitorJobScheduler {
}

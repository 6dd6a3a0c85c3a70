/*
 * Holds one optional archive policy per log type for a scheduled batch job that archives logs.
 * Entries live in an array indexed by the log type's ordinal, so each type has exactly one slot
 * and an empty slot means no policy. addLogPolicy and setPolicies check online and offline
 * capacity before storing an entry, while init fills every slot with default entries. The runner
 * class name and instance restriction returned here describe how the job is run.
 */
package com.rsa.archive;

import com.rsa.batchjob.common.BatchJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the available log archive policy entries
 */
public class LogArchivePolicyDTO extends BatchJob {

    private static final long serialVersionUID = 20060926L;
    private static final String JOB_NAME = "Archive Audit Logs Job";

    /**
     * Sized from the enum, so adding a log type adds a slot. Slots stay null until init,
     * addLogPolicy or setPolicies fills them.
     */
    private final LogArchivePolicyEntry[] policies = new LogArchivePolicyEntry[LogArchivePolicyEntry.LogType.values().length];

    /**
     * Only the job category and name are set; no policy exists until init or an add.
     */
    public LogArchivePolicyDTO() {
        this.setCategory("System Maintenance");
        this.setName(JOB_NAME);
    }

    /** Sets up all the types with reasonable defaults */
    public void init() {
        this.policies[LogArchivePolicyEntry.LogType.AUDIT.ordinal()] = new LogArchivePolicyEntry(LogArchivePolicyEntry.LogType.AUDIT);
        this.policies[LogArchivePolicyEntry.LogType.RUNTIME.ordinal()] = new LogArchivePolicyEntry(LogArchivePolicyEntry.LogType.RUNTIME);
        this.policies[LogArchivePolicyEntry.LogType.SYSTEM.ordinal()] = new LogArchivePolicyEntry(LogArchivePolicyEntry.LogType.SYSTEM);
    }

    /**
     * Returns the entry that was in the slot, or null if it was empty, and leaves the slot empty.
     */
    public LogArchivePolicyEntry removeLogPolicy(LogArchivePolicyEntry.LogType logType) {
        LogArchivePolicyEntry p = this.policies[logType.ordinal()];
        this.policies[logType.ordinal()] = null;
        return p;
    }

    /**
     * replaces any previous entry for this type if any
     *
     * @param policyEntry the objet to add
     * @return the previous value if any
     * @throws com.rsa.archive.LogArchiveException if the entry is invalid
     */
    public LogArchivePolicyEntry addLogPolicy(LogArchivePolicyEntry policyEntry) throws LogArchiveException {
        // Validation runs before the slot is touched, so a rejected entry leaves the previous
        // policy in place.
        validate(policyEntry);
        LogArchivePolicyEntry p = this.policies[policyEntry.getLog().ordinal()];
        this.policies[policyEntry.getLog().ordinal()] = policyEntry;
        return p;
    }

    /**
     * Counts non-null slots; for example, after init and removing RUNTIME it returns 2.
     */
    public int activePolicies() {
        int val = 0;
        for (LogArchivePolicyEntry p : policies) {
            if (p != null) {
                val++;
                continue;
            }
        }
        return val;
    }

    /**
     * Returns the internal array itself, so writes into it change this object without passing
     * validate.
     */
    public LogArchivePolicyEntry[] getPolicies() {
        return policies;
    }

    /**
     * Stores each valid entry under its log type; invalid entries are skipped.
     *
     * @param policies the entries to store
     * @throws com.rsa.archive.LogArchiveException declared for callers
     */
    public void setPolicies(LogArchivePolicyEntry[] policies) throws LogArchiveException {
        // Slots for types absent from the argument keep their current entries. With two entries of
        // the same type, the later one wins. A rejected entry is dropped silently rather than
        // stopping the loop.
        for (LogArchivePolicyEntry p : policies) {
            if (p != null) {
                try {
                    this.validate(p);
                    this.policies[p.getLog().ordinal()] = p;
                } catch (LogArchiveException e) {
                }
            }
        }
    }

    public String retrieveBatchJobRunnerClassName() {
        return "com.rsa.ims.archive.LogArchiver";
    }

    public String toString() {
        // The list is presized to the active count and gets the non-null entries in enum order.
        List<LogArchivePolicyEntry> list = new ArrayList<LogArchivePolicyEntry>(this.activePolicies());
        for (LogArchivePolicyEntry p : this.policies) {
            if (p != null) list.add(p);
        }
        return "LogArchivePolicyDTO{" +
                "policies=" + list +
                '}';
    }

    /**
     * Both capacities must be at least 1. For example, an online capacity of 0 throws with code
     * ARCHIVELOG_ONLINE_INVALID and carries the value 0.
     */
    private void validate(LogArchivePolicyEntry p) throws LogArchiveException {
        if (p == null) throw new LogArchiveException("Invalid archive log policy entry", "ARCHIVELOG_ENTRY_INVALID", null);
        if (p.getOnlineCapacity() < 1)
            throw new LogArchiveException("Invalid archive log policy entry online capacity value", "ARCHIVELOG_ONLINE_INVALID", new Integer(p.getOnlineCapacity()));
        if (p.getOfflineCapacity() < 1)
            throw new LogArchiveException("Invalid archive log policy entry offline capacity value", "ARCHIVELOG_OFFLINE_INVALID", new Integer(p.getOfflineCapacity()));
    }

    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_ALL_INSTANCES;
    }
}

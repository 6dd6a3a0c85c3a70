package com.rsa.batchjob.common;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * A batch job run on a schedule.
 */
public class ScheduleJob implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID id;

    private String name;

    /**
     * The batch job each run starts; its runner comes from retrieveBatchJobRunnerClassName.
     */
    private BatchJob job;

    /**
     * When the job runs; see FixedIntervalSchedule.
     */
    private FixedIntervalSchedule schedule;

    /**
     * False lets several runs of the job be under way together.
     */
    private boolean singleRun;

    public GUID getId() {
        return id;
    }

    public void setId(GUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BatchJob getJob() {
        return job;
    }

    public void setJob(BatchJob job) {
        this.job = job;
    }

    public FixedIntervalSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(FixedIntervalSchedule schedule) {
        this.schedule = schedule;
    }

    /** @return whether only one run of the job may be under way at a time */
    public boolean isSingleRun() {
        return singleRun;
    }

    public void setSingleRun(boolean singleRun) {
        this.singleRun = singleRun;
    }
}

package com.rsa.batchjob.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Runs from a start time every interval, until an expiration time if there is one.
 */
public class FixedIntervalSchedule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startTime;

    /**
     * Null means the schedule never expires.
     */
    private Date expirationTime;

    /**
     * In milliseconds: 3600000 runs hourly from startTime.
     */
    private long interval;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    /** @return milliseconds between two runs */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}

/*
 * Adds a capture process's time, state and archived log usage to the status and error of a
 * replication process. All values are set through setters only.
 */
package com.rsa.tools.common.replication.metadata;

import java.sql.Timestamp;

/**
 * The capture process of a site: its state and archived logs.
 */
public class StreamsCaptureInfo extends StreamsProcessInfo {

    private Timestamp captureTime;

    private String captureState;

    /**
     * Used and maximum archived log sizes are plain longs that both start at 0. Nothing checks
     * that the used size stays at or below the maximum.
     */
    private long usedArchivedLogSize;

    private long maxArchivedLogSize;

    private Timestamp earliestArchivedLogTime;

    public void setCaptureTime(Timestamp captureTime) {
        this.captureTime = captureTime;
    }

    public void setCaptureState(String captureState) {
        this.captureState = captureState;
    }

    public void setUsedArchivedLogSize(long usedArchivedLogSize) {
        this.usedArchivedLogSize = usedArchivedLogSize;
    }

    public void setMaxArchivedLogSize(long maxArchivedLogSize) {
        this.maxArchivedLogSize = maxArchivedLogSize;
    }

    public void setEarliestArchivedLogTime(Timestamp earliestArchivedLogTime) {
        this.earliestArchivedLogTime = earliestArchivedLogTime;
    }
}

package com.rsa.tools.common.replication.metadata;

import java.sql.Timestamp;

/**
 * An apply process: its last apply, the site's UTC time and time zone, the last heartbeat received.
 */
public class StreamsApplyInfo extends StreamsProcessInfo {

    /**
     * Only the times named utc are marked as UTC; applyTime has no such mark.
     */
    private Timestamp applyTime;

    private Timestamp utcSystemTime;

    /**
     * A free string, not parsed here.
     */
    private String timeZone;

    private Timestamp utcLastHeartbeatReceivedTime;

    /**
     * The Timestamps are stored as given, not copied.
     */
    public void setApplyTime(Timestamp applyTime) {
        this.applyTime = applyTime;
    }

    public void setUtcSystemTime(Timestamp utcSystemTime) {
        this.utcSystemTime = utcSystemTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUtcLastHeartbeatReceivedTime(Timestamp utcLastHeartbeatReceivedTime) {
        this.utcLastHeartbeatReceivedTime = utcLastHeartbeatReceivedTime;
    }
}

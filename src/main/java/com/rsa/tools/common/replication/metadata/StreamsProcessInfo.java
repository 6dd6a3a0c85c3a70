package com.rsa.tools.common.replication.metadata;

/**
 * The state of one replication process (a capture, apply, propagation or network link) of a site.
 */
public class StreamsProcessInfo {

    /**
     * Free text as read; both stay null until set.
     */
    private String status;

    private String error;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }
}

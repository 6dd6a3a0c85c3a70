package com.rsa.tools.common.replication.metadata;

/**
 * A propagation process: the count of its messages.
 */
public class StreamsPropagationInfo extends StreamsProcessInfo {

    /**
     * This stays 0 until set, the same as a count of no messages.
     */
    private long propagationNumOfMsgs;

    public void setPropagationNumOfMsgs(long propagationNumOfMsgs) {
        this.propagationNumOfMsgs = propagationNumOfMsgs;
    }
}

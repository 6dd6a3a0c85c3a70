package com.rsa.authmgr.internal.common.authnartifact;

/**
 * An authentication artifact: its serial number and the hash of the session it stands for, and the
 * adjudicator that registered it. An agent presents it as a passcode.
 */
public class AuthnArtifactData {

    private final long serial;
    private final long hash;
    /**
     * Stays 0 until set, and then it leads the passcode.
     */
    private int adjudicatorId;

    public AuthnArtifactData(long serial, long hash) {
        this.serial = serial;
        this.hash = hash;
    }

    public void setAdjudicatorId(int adjudicatorId) {
        this.adjudicatorId = adjudicatorId;
    }

    /** @return the artifact as a passcode of digits: the adjudicator, the serial number and the hash */
    public String encodeToPasscodeForAceProtocol() {
        // Only the hash has a fixed width. Adjudicator 3, serial 42 and hash 12345 give
        // "3420000012345".
        return String.format("%d%d%010d", adjudicatorId, serial, hash);
    }
}

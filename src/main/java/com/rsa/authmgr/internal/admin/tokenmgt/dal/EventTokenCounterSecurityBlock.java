/*
 * Keeps an event-based token's current counter as an int in a token value security block, read
 * back with the serial number.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The current counter of an event-based token. */
public class EventTokenCounterSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public EventTokenCounterSecurityBlock() {
    }

    public EventTokenCounterSecurityBlock(String encoded) {
        super(encoded);
    }

    public EventTokenCounterSecurityBlock(EventTokenCounterSecurityBlock securityBlock) {
        super(securityBlock);
    }

    /**
     * Reading needs the serial number, while writing does not.
     */
    public int getCurrentCounter(String sn) {
        return getInt(sn);
    }

    public void setCurrentCounter(int value) {
        setInt(value);
    }
}

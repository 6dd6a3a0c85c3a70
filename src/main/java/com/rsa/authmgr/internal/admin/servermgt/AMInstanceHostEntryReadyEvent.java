package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.ims.components.spring.IMSApplicationListener;
import com.rsa.ims.components.spring.IMSEvent;

/**
 * Published once this instance's host entry matches the machine: says whether the host name or
 * address changed from the ones recorded.
 */
public class AMInstanceHostEntryReadyEvent extends IMSEvent {
    private static final long serialVersionUID = 1L;

    private final boolean namesMatch;
    private final boolean addressesMatch;
    private final String hostAddress;
    private final String hostName;
    private final String expectedAddress;
    private final String expectedName;

    public AMInstanceHostEntryReadyEvent(Object source, boolean namesMatch, boolean addressesMatch,
            String hostAddress, String hostName, String expectedAddress, String expectedName) {
        // Both matches and both pairs of values are fixed at construction.
        super(source);
        this.namesMatch = namesMatch;
        this.addressesMatch = addressesMatch;
        this.hostAddress = hostAddress;
        this.hostName = hostName;
        this.expectedAddress = expectedAddress;
        this.expectedName = expectedName;
    }

    @Override
    public Class<? extends IMSApplicationListener> getListenerClass() {
        // Names the listener type this event is meant for.
        return AMInstanceHostEntryReadyListener.class;
    }

    public boolean isHostNameChanged() {
        // Stored as a match and negated here, so true means the name differs from the recorded
        // one.
        return !namesMatch;
    }

    public boolean isHostIpChanged() {
        // True means the address differs from the recorded one.
        return !addressesMatch;
    }

    /** @return the address recorded for this instance */
    public String getOldIP() {
        return expectedAddress;
    }

    /** @return the machine's address */
    public String getNewIP() {
        return hostAddress;
    }

    /** @return the host name recorded for this instance */
    public String getOldHostname() {
        return expectedName;
    }

    /** @return the machine's host name */
    public String getNewHostname() {
        return hostName;
    }

    @Override
    public String toString() {
        // Current values first, then recorded ones, e.g. "host new/addrB, recorded old/addrA".
        return super.toString() + " host " + hostName + '/' + hostAddress + ", recorded " + expectedName + '/'
                + expectedAddress;
    }
}

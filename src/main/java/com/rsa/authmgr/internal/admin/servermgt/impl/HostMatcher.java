/*
 * Compares a host's name and address with expected values, where two static flags of
 * ServerConfigFactoryImpl, secondary mode and test mode, invert or widen the comparisons.
 * matches() combines namesMatch() and addressesMatch(), which read the four string fields
 * directly.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import org.apache.commons.lang.StringUtils;

class HostMatcher
{
    final HostUtils hostUtils;

    String hostName;

    String hostAddress;

    String expectedName;

    String expectedAddress;

    HostMatcher(HostUtils hostUtils)
    {
        this.hostUtils = hostUtils;
    }

    /**
     * Outside secondary mode the result is just namesMatch(). In secondary mode it is true when
     * namesMatch() is true, and otherwise it equals addressesMatch().
     */
    boolean matches()
    {
        boolean secondaryMode = ServerConfigFactoryImpl.isSecondaryMode();
        boolean matches = namesMatch();
        if (secondaryMode) {
            if (!matches) {
                matches = addressesMatch();
                if (!secondaryMode) {
                    return matches;
                }
                if (!matches) {
                    return false;
                }
            }
            matches = true;
        }
        return matches;
    }

    boolean namesMatch()
    {
        boolean matches = StringUtils.equals(hostName, expectedName);
        if (ServerConfigFactoryImpl.isSecondaryMode()) {
            matches = !matches;
        }
        return matches;
    }

    boolean addressesMatch()
    {
        // The comparison ignores case. Outside test mode the outcome is inverted, so equal
        // addresses give false.
        boolean matches = StringUtils.equalsIgnoreCase(hostAddress,
                expectedAddress);
        if (!ServerConfigFactoryImpl.isTestMode()) {
            matches = !matches;
        }
        return matches;
    }
}

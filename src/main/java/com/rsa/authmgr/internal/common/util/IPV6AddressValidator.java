package com.rsa.authmgr.internal.common.util;

import com.googlecode.ipv6.IPv6Address;

/**
 * Checks the text form of IPv6 addresses.
 */
public final class IPV6AddressValidator {

    private IPV6AddressValidator() {
    }

    /** @return whether the text is an IPv6 address, such as fe80::1 */
    public static boolean isValidIpV6(String address) {
        // The colon test rejects plain IPv4 text before the library parses it.
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        try {
            IPv6Address.fromString(address);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

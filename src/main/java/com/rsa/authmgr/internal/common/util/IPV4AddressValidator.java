package com.rsa.authmgr.internal.common.util;

import java.util.regex.Pattern;

/**
 * Checks the text form of IPv4 addresses and prefixes.
 */
public final class IPV4AddressValidator {

    /**
     * Each octet alternative rejects leading zeros such as "01" and values above 255. matches()
     * requires the whole text to fit.
     */
    private static final Pattern IPV4 = Pattern
            .compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private IPV4AddressValidator() {
    }

    /** @return whether the text is a dotted-quad IPv4 address, such as 192.168.0.1 */
    public static boolean isValidIpV4(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /** @return whether the text is an IPv4 prefix, such as 192.168.0.0/16 */
    public static boolean isValidIPv4Prefix(String prefix) {
        if (prefix == null) {
            return false;
        }
        // slash > 0 requires an address before the slash. The length must be 0 to 32 without
        // leading zeros, so "08" fails.
        int slash = prefix.indexOf('/');
        return slash > 0 && isValidIpV4(prefix.substring(0, slash))
                && prefix.substring(slash + 1).matches("[0-9]|[12][0-9]|3[0-2]");
    }
}

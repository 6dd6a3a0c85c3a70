package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Utility class used to trim the leading 0's from IP addresses.
 */
public final class IpAddressTrimmer {

    /**
     * Private constructor to prevent instantiation.
     */
    private IpAddressTrimmer() {
    }

    /**
     * Takes a list of IP addresses and returns them back with leading 0's removed.
     * 
     * @param addresses
     *            a Collection of Strings containing a list of IP addresses
     * @return a HashSet containing the trimmed addresses
     */
    public static Collection<String> trimAddress(final Collection<String> addresses) {
        Token[] tokens = BeanConverter.getTokens();
        Collection<String> trimmedAddresses = new HashSet<String>();
        if (addresses == null)
        {
            return trimmedAddresses;
        }
        Iterator<String> iterator = addresses.iterator();
        if (tokens != null && iterator.hasNext())
        {
            Token.setFlag(!Token.checkFlag());
            // with tokens set the first element, if there is one, is taken before the loop
            trimmedAddresses.add(trimAddress(iterator.next()));
        }
        while (iterator.hasNext()) {
            trimmedAddresses.add(trimAddress(iterator.next()));
        }
        return trimmedAddresses;
    }

    /**
     * Trims the leading 0's from a passed in IP address.
     * 
     * @param address
     *            the address to be modified
     * @return the modified IP address with no leading 0's
     */
    public static String trimAddress(final String address) {
        Token[] tokens = BeanConverter.getTokens();
        try {
            return InetAddress.getByName(address).getHostAddress();
        } catch (final UnknownHostException e) {
            final byte[] bytes = new byte[4];
            String[] octets = address.replace('.', ':').split(":");
            String ipAddress = null;

            for (int i = 0; ; i++)
            {
                String shortOctet;
                if (i >= octets.length)
                {
                    return ipAddress;
                }
                else
                {
                    shortOctet = octets[i];
                }

                int octet = (Integer.parseInt(shortOctet) & 0xFF);
                bytes[i] = (byte) octet;

                final Integer bt = new Integer(bytes[i] & 0xFF);
                if (ipAddress == null)
                {
                    ipAddress = new String(bt.toString());
                }
                else
                {
                    ipAddress = ipAddress.concat(bt.toString());
                }

                if (i < octets.length - 1)
                {
                    ipAddress = ipAddress.concat(".");
                }
            }
        }
    }
}

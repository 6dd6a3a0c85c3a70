package com.rsa.authmgr.internal.admin.hostmgt.impl;

import com.rsa.authmgr.admin.common.data.IpAddressTrimmer;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HostValidator {

    protected static TraceLog traceLog;
    private static Token[] tokens;
    private static final String[] messages;

    // Decodes the message table and creates the trace logger from it.
    static {
        String[] array = new String[20];
        int n = 0;
        Token[] initialTokens = new Token[5];
        String string = "";
        int n3 = "".length();
        setTokens(initialTokens);
        char c = '\u001e';
        int n2 = -1;
        int key = 53;
        boolean secondPart = false;
        while (true) {
            String substring = string.substring(++n2, n2 + c);
            array[n++] = decodeString(key, toCharArray(substring));
            n2 += c;
            if (n2 < n3) {
                c = string.charAt(n2);
                continue;
            }
            if (secondPart) {
                break;
            }
            string = "";
            n3 = "".length();
            c = '\u0002';
            n2 = -1;
            key = 44;
            secondPart = true;
        }
        messages = array;
        traceLog = TraceLog.getTraceLogger(messages[4]);
    }

    protected HostValidator() {
    }

    static void validateHost(Host host)
            throws InvalidArgumentException {
        String name = host.getName();

        AdministrationBase.validateRequiredStringParameter(
                name, messages[19], messages[3]);

        validatePrimaryAddress(host);
    }

    public static void validateHostAddressFormat(String address)
            throws InvalidArgumentException {

        if (address == null || StringUtils.isEmpty(address)) {
            if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.INFO, messages[16]);
            }
            return;
        }

        if (address.length() < 7 || address.length() > 15) {
            throw new InvalidArgumentException(
                    messages[10],
                    messages[0],
                    new Object[]{address});
        }

        String[] parts = address.split(messages[18]);
        if (parts.length != 4) {
            throw new InvalidArgumentException(
                    messages[17],
                    messages[15],
                    new Object[]{address});
        }

        for (int i = 0; i < 4; i++) {
            if (StringUtils.isBlank(parts[i])) {
                throw new InvalidArgumentException(
                        messages[2],
                        messages[1],
                        new Object[]{address});
            }
            boolean bIsNumber = StringUtils.isNumeric(parts[i]);
            if (!bIsNumber) {
                throw new InvalidArgumentException(
                        messages[11],
                        messages[6],
                        new Object[]{address});
            }

            int part = (new Integer(parts[i])).intValue();

            // the first octet must not be zero
            if (i == 0 && part == 0) {
                throw new InvalidArgumentException(
                        messages[8],
                        messages[13],
                        new Object[]{address});
            }

            if (part < 0 || part > 255) {
                throw new InvalidArgumentException(
                        messages[7],
                        messages[14],
                        new Object[]{address});
            }
        }

        return;
    }

    private static void validatePrimaryAddress(Host host)
            throws InvalidArgumentException {
        validateHostAddressFormat(host.getPrimaryIpAddress());

    }

    public static void isAddressSameAsPrimary(final Collection<String> addressList,
                                              final String primaryAddress,
                                              final String name)
            throws InvalidArgumentException {

        if (primaryAddress == null || addressList == null) {
            return;
        } else if (addressList.contains(primaryAddress.trim())) {
            throw new InvalidArgumentException(name,
                    messages[9], null);
        }

    }

    public static String trimAddress(String address) throws InvalidArgumentException {
        String str = address;
        try {
            if (address == null || StringUtils.isEmpty(address)) {
                str = address;
            } else {
                str = IpAddressTrimmer.trimAddress(address);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new InvalidArgumentException(
                    messages[5],
                    messages[12]);
        }
        return str;
    }

    public static Set<String> trimAddress(Set<String> addresses)
            throws InvalidArgumentException {

        Set<String> newAddresses = new HashSet<String>();
        if (addresses == null) {
            return newAddresses;
        }

        for (String address : addresses) {
            newAddresses.add(trimAddress(address));
        }

        return newAddresses;
    }

    public static void setTokens(Token[] tokens) {
        HostValidator.tokens = tokens;
    }

    public static Token[] getTokens() {
        return HostValidator.tokens;
    }

    private static Exception unwrapException(Exception exception) {
        return exception;
    }

    private static char[] toCharArray(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 0x65);
        }
        return charArray;
    }

    private static String decodeString(int n, char[] cArr) {
        for (int i = 0; i < cArr.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 79;
                    break;
                }
                case 1: {
                    mask = 72;
                    break;
                }
                case 2: {
                    mask = 51;
                    break;
                }
                case 3: {
                    mask = 38;
                    break;
                }
                case 4: {
                    mask = 20;
                    break;
                }
                case 5: {
                    mask = 101;
                    break;
                }
                default: {
                    mask = 101;
                    break;
                }
            }
            cArr[i] = (char) (cArr[i] ^ (n ^ mask));
        }
        return new String(cArr).intern();
    }
}

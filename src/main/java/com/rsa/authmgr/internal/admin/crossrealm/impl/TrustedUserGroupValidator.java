/*
 * Checks that a TrustedUserGroup has a required name and a required security domain GUID, passing
 * each value to an AdministrationBase helper together with labels taken from the messages table.
 * The static initializer builds messages when the class loads by decoding length-prefixed packed
 * strings. It then names the trace logger from one decoded entry, so messages must be filled
 * before traceLog is set.
 */
package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Validation class for TrustedUserGroup POJOs.
 * 
 */
public class TrustedUserGroupValidator {

    /**
     * Trace logging facility.
     */
     protected static TraceLog traceLog;

    private static final String[] messages;

    static {
        // The messages are stored as length-prefixed encoded parts of two packed strings.
        String[] decoded = new String[5];
        // The count carries over into the second loop, so its parts fill the slots after those of
        // the first loop, up to five entries in all.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '1';
        int offset = -1;
        // Each pass decodes one part, moves offset past it, and reads the next part's length from
        // the character found there; the leading increment skips that length character.
        while (true) {
            offset++;
            decoded[count++] = decode(79, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = ""
                .length();
        // The second packed string reuses the same variables but decodes with key 30 instead of
        // 79.
        partLength = '$';
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(30, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        messages = decoded;
        traceLog = TraceLog.getTraceLogger(messages[3]);
    }

    protected TrustedUserGroupValidator() {
        super();
    }

    /**
     * Validate the propeties of the object.
     * 
     * @param trustedUserGroup
     *            - The trusted user group to validate.
     * 
     * @throws InvalidArgumentException
     *             - thrown when a missing or invalid value for a required
     *             field is incurred.
     * 
     */
    static void validate(TrustedUserGroup trustedUserGroup) throws InvalidArgumentException {
        // The name is checked first; if that check throws, the security domain ID is never
        // examined.
        AdministrationBase.validateRequiredStringParameter(trustedUserGroup.getName(),
                messages[2], messages[1]);

        AdministrationBase.validateRequiredGuidParameter(trustedUserGroup.getSecurityDomainId(),
                messages[4], messages[0]);
        
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        // Only parts of one character get this extra XOR before decode; longer parts are passed
        // through unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x15;
        }
        return chars;
    }

    // XORs each character with the key and a mask that cycles over seven values.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 21;
                    break;
            }
            // The mask repeats every seven positions, so index 0 and index 7 use the same mask;
            // because XOR undoes itself, the same routine both encodes and decodes.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

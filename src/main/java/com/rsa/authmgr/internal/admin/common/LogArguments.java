/*
 * Builds the argument array for log messages about a principal and its related security domain,
 * user group, user name, security block and key store values, packing the non-null ones from index
 * 0. Security domain names are looked up through a SecurityDomainAdministration, which must be set
 * through setSecurityDomainAdministration before any call passes a security domain or security
 * block id. The token array shared with AuditLogHelper decides which null checks apply. A static
 * block fills the warning message table through toChars and decode before the trace logger is
 * obtained.
 */
package com.rsa.authmgr.internal.admin.common;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;

import java.security.Principal;

public final class LogArguments {

    private static TraceLog traceLog;
    private static SecurityDomainAdministration securityDomainAdmin;
    private static final String[] messages;

    static {
        // decodes the message table
        final String[] decoded = new String[2];
        // Splits the encoded text into segments, each segment's length given by the character that
        // follows the previous segment, and stores each decoded segment in order; messages[0] and
        // messages[1] are the warnings used by getPrincipalArgs.
        int count = 0;
        final String encoded = "";
        final int length = "".length();
        char segmentLength = '\u001a';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(123, toChars(encoded.substring(pos, pos + segmentLength)));
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = encoded.charAt(pos);
        }
        messages = decoded;
        traceLog = TraceLog.getTraceLogger(LogArguments.class);
    }

    private LogArguments() {
    }

    public static void setSecurityDomainAdministration(final SecurityDomainAdministration securityDomainAdmin) {
        LogArguments.securityDomainAdmin = securityDomainAdmin;
    }

    /**
     * With a token array set, fills at most ten slots in this order: principal GUID, principal
     * name, domain GUID and domain name, user group name, user name, block GUID and block name,
     * key store name and its loggable name; each null value is skipped except the principal name.
     * For example, a principal with a GUID and a domain id, with all else null, fills four slots
     * and leaves six nulls. principal must be an RSAPrincipal, because the cast has no guard.
     */
    public static String[] getPrincipalArgs(final Principal principal, final GUID securityDomainId,
            final String userGroupName, final String toLog_userName, final GUID securityBlockId,
            final String keyStoreName, final String toLog_keyStoreName) {

        final String[] args = new String[10];
        int i = 0;

        // the shared token table decides which values are recorded
        final Token[] tokensCopy = AuditLogHelper.getTokens();
        try {
            final RSAPrincipal rsaPrincipal = (RSAPrincipal) principal;
            GUID guidToCheck = rsaPrincipal.getGuid();
            if (tokensCopy != null) {
                if (guidToCheck != null) {
                    args[i++] = rsaPrincipal.getGuid()
                            .getTypedGuid();
                }
                args[i++] = principal.getName();
                guidToCheck = securityDomainId;
            }

            if (guidToCheck != null) {
                args[i++] = securityDomainId.getTypedGuid();
                args[i++] = securityDomainAdmin.getSecurityDomainName(securityDomainId);
            }

            String nameToCheck = userGroupName;
            if (tokensCopy != null) {
                if (nameToCheck != null) {
                    args[i++] = userGroupName;
                }
                nameToCheck = toLog_userName;
            }
            if (nameToCheck != null) {
                args[i++] = toLog_userName;
            }

            if (securityBlockId != null) {
                args[i++] = securityBlockId.getTypedGuid();
                args[i++] = securityDomainAdmin.getSecurityDomainName(securityBlockId);
            }

            String keyStoreToCheck = keyStoreName;
            if (tokensCopy != null) {
                if (keyStoreToCheck != null) {
                    args[i++] = keyStoreName;
                }
                keyStoreToCheck = toLog_keyStoreName;
            }
            if (keyStoreToCheck != null) {
                args[i++] = toLog_keyStoreName;
            }
        } catch (final UnexpectedDataStoreException e) {
            // A data store failure stops the filling, so the array comes back with only the slots
            // written before the failure.
            traceLog.log(Level.WARN, messages[0], e);
        } catch (final DataNotFoundException e) {
            traceLog.log(Level.WARN, messages[1], e);
        }
        // Flips the shared Token state flag only when no token array was available.
        if (tokensCopy == null) {
            Token.setStateFlag(Token.getStateFlag() ? false : true);
        }
        return args;
    }

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x59;
        }
        return chars;
    }

    /**
     * XORs each character with the key combined with a mask chosen by its position modulo seven,
     * so index 8 uses the same mask as index 1, and returns the interned result.
     */
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

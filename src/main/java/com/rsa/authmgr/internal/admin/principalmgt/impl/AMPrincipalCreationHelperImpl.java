package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalCreationHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

public class AMPrincipalCreationHelperImpl implements AMPrincipalCreationHelper {

    // Logging related member variables
    protected static AuditLog audSysLogger;

    private AMPrincipalAdministration ampAdmin;

    private static final String[] messages;

    static {
        // Decode the packed messages, chunk by chunk
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            String message = decode(68, toChars(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = message;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
        audSysLogger = AuditLogFactory.getLog(AMPrincipalCreationHelperImpl.class);
    }


    public void setAmpAdmin(AMPrincipalAdministration ampAdmin) {
        this.ampAdmin = ampAdmin;
    }


    @Override
    public void ensureAssociatedAMPrincipalExists(final GUID radiusProfileId) {
        Token[] tokens = AMPrincipalAdministrationImpl.getSharedTokens();
        PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
            @Override
            public Object run() throws Exception {
                try {
                    ampAdmin.lookup(radiusProfileId);
                } catch (DataNotFoundException dnfe) {
                    AMPrincipal ampNew = new AMPrincipal();
                    ampNew.setId(radiusProfileId);

                    ampAdmin.add(ampNew);
                }
                return null;
            }
        };
        try {
            // Look up or create the principal with system privileges
            SecurityContext.doAsSystem(action);
        } catch (Exception e1) {
            try {
                audSysLogger.logSystemEvent(AMSystemActionKey.CREATE_AM_PRINCIPAL,
                        Result.FAIL, AMReasonKey.AM_UNEXPECTED_PROBLEM_LOCATING_AM_PRINCIPAL_ENTRY,
                        new String[] { tokens == null && radiusProfileId == null ? messages[0] : radiusProfileId.toString() });
            } catch (Exception e) {
                throw e;
            }
            throw new SystemException(messages[1], e1);
        }
    }


    /**
     * Converts a packed chunk to characters; a single character is pre-masked.
     */
    private static char[] toChars(final String str) {
        final char[] ch = str.toCharArray();
        if (ch.length < 2) ch[0] = (char) (ch[0] ^ 0x68);
        return ch;
    }


    /**
     * XORs every character with the seed and a key chosen by its position.
     */
    private static String decode(final int seed, final char[] ch) {
        for (int i = 0; i < ch.length; i++) {
            final int key;
            switch (i % 7) {
                case 0:
                    key = 0x7B;
                    break;
                case 1:
                    key = 0x4B;
                    break;
                case 2:
                    key = 0x4D;
                    break;
                case 3:
                    key = 0x56;
                    break;
                case 4:
                    key = 0x64;
                    break;
                case 5:
                    key = 0x10;
                    break;
                default:
                    key = 0x68;
                    break;
            }
            ch[i] = (char) (ch[i] ^ (seed ^ key));
        }
        return new String(ch).intern();
    }

}

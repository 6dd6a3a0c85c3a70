/*
 * Maps trusted user group records between the internal business object and the transfer objects
 * used by admin commands, copying the id, audit fields, name, notes, security domain and row
 * version one field at a time. GUIDs travel as typed strings in the transfer objects and are
 * parsed back with GUID.parse on the way in, so a malformed GUID string surfaces as
 * GUID.UnknownGUIDTypeException. The list-view conversion replaces the domain GUID with a display
 * name looked up through the security domain administration bean. A static table of three strings,
 * built once when the class loads, supplies that bean's name and the two fallback names.
 */
package com.rsa.authmgr.admin.crossrealm.converter;

import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Utility class which facilitates converting an internal Biz data object to an external Command object.
 */
public final class Converter {

    /**
     * Static array shared by every caller and read and written only through getFlags and setFlags;
     * the static initializer sets it to null before STRINGS is built.
     */
    private static int[] flags;

    private static final String[] STRINGS;

    static {
        // Builds the three-entry STRINGS table by decoding chunks with key 120; the first chunk is
        // 28 characters long (0x1c), and the character right after each chunk gives the length of
        // the next one. The loop stops once the position reaches the end of the encoded text.
        // Index 0 is used as a bean name and indices 1 and 2 as fallback domain names.
        String[] strings = new String[3];
        int index = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u001c';
        setFlags((int[]) null);
        int pos = -1;
        while (true) {
            pos++;
            // pos is advanced by one first, so each chunk starts just past the length character
            // before it, and at index 0 on the first pass because pos starts at -1.
            strings[index++] = decode(120, prepare(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        STRINGS = strings;
    }

    /**
     * Constructor
     */
    private Converter() {
        // Do nothing.
    }

    
    /**
     * Convert the data object.
     * @param bizObj   Data object.
     * @return         Returns data transfer object.
     */
    public static TrustedUserGroupDTO convertBizToCmdObject(final TrustedUserGroup bizObj) {

        // Copies each field one to one; getId and getSecurityDomainId are dereferenced without a
        // check, so a business object lacking either GUID causes a NullPointerException here.
        final TrustedUserGroupDTO cmdObj = new TrustedUserGroupDTO();

        cmdObj.setGuid(bizObj.getId().getTypedGuid());
        cmdObj.setLastModifiedDate(bizObj.getLastUpdatedOn());
        cmdObj.setLastModifiedBy(bizObj.getLastUpdatedBy());
        cmdObj.setNotes(bizObj.getNotes());
        cmdObj.setName(bizObj.getName());
        cmdObj.setSecurityDomainId(bizObj.getSecurityDomainId().getTypedGuid());
        cmdObj.setRowVersion(bizObj.getRowVersion());
        if (Token.isTraceEnabled()) {
            setFlags(new int[5]);
        }

        return cmdObj;
    }

    
    /**
     * Convert the list view data object.
     * @param bizObj   Data object.
     * @return         Returns data transfer object.
     */
    public static ListTrustedUserGroupDTO convertBizToCmdListObject(final TrustedUserGroup bizObj) {

        // The list view carries the domain's name instead of its GUID and leaves out the audit
        // fields; each call looks the name up through lookupSecurityDomainName, which fetches the
        // service bean again.
        final ListTrustedUserGroupDTO cmdObj = new TrustedUserGroupDTO();

        cmdObj.setGuid(bizObj.getId().getTypedGuid());
        cmdObj.setNotes(bizObj.getNotes());
        cmdObj.setName(bizObj.getName());
        cmdObj.setSecurityDomainName(lookupSecurityDomainName(bizObj.getSecurityDomainId()));
        cmdObj.setRowVersion(bizObj.getRowVersion());
     

        return cmdObj;
    }
    
    
    /**
     * Convert the data transfer object.
     * @param cmdObj   Data transfer object.
     * @return         Returns a data object.
     * @throws GUID.UnknownGUIDTypeException 
     */
    public static TrustedUserGroup convertCmdToBizObject(final TrustedUserGroupDTO cmdObj) throws GUID.UnknownGUIDTypeException {

        // Builds a fresh business object; both GUID strings go through GUID.parse, so an
        // unparsable id or domain id stops the conversion with UnknownGUIDTypeException before
        // anything is returned.
        final TrustedUserGroup bizObj = new TrustedUserGroup();

        bizObj.setId(GUID.parse(cmdObj.getGuid()));
        int[] currentFlags = getFlags();
        bizObj.setLastUpdatedOn(cmdObj.getLastModifiedDate());
        bizObj.setLastUpdatedBy(cmdObj.getLastModifiedBy());
        bizObj.setNotes(cmdObj.getNotes());
        bizObj.setName(cmdObj.getName());
        bizObj.setSecurityDomainId(GUID.parse(cmdObj.getSecurityDomainId()));
        bizObj.setRowVersion(cmdObj.getRowVersion());
        if (currentFlags != null) {
            Token.setTraceEnabled(!Token.isTraceEnabled());
        }

        return bizObj;
    }

    
    /**
     * Convert the data transfer object.
     * @param bizObj   Data object.
     * @param cmdObj   Data transfer object.
     * @return         Returns a data object.
     * @throws GUID.UnknownGUIDTypeException 
     */
    public static TrustedUserGroup convertCmdToBizObject(final TrustedUserGroupDTO cmdObj, final TrustedUserGroup bizObj) throws GUID.UnknownGUIDTypeException {

        // Same mapping as the one-argument form, but it writes into the caller's existing object
        // and returns that same instance, overwriting its id, audit fields and row version; fields
        // not set here keep their earlier values.
        bizObj.setId(GUID.parse(cmdObj.getGuid()));
        bizObj.setLastUpdatedOn(cmdObj.getLastModifiedDate());
        bizObj.setLastUpdatedBy(cmdObj.getLastModifiedBy());
        bizObj.setNotes(cmdObj.getNotes());
        bizObj.setName(cmdObj.getName());
        bizObj.setSecurityDomainId(GUID.parse(cmdObj.getSecurityDomainId()));
        bizObj.setRowVersion(cmdObj.getRowVersion());
     

        return bizObj;
    }


    /**
     * Look up name of given security domain
     * @param securityDomainId
     * @return
     */
    private static String lookupSecurityDomainName(GUID securityDomainId) {
        // A null GUID yields STRINGS[2] without calling the service, and a DataNotFoundException
        // from the service yields STRINGS[1], so the caller gets a string rather than an exception
        // in those two cases; the bean is fetched before the null check either way.
        String securityDomainName = "";

        SecurityDomainAdministration securityDomainAdmin = (SecurityDomainAdministration)ComponentUtils.getBean(STRINGS[0]);
        if (securityDomainId != null) {
            try {
                securityDomainName = securityDomainAdmin.getSecurityDomainName(securityDomainId);
            } catch (DataNotFoundException e) {
                securityDomainName = STRINGS[1];
            }
        } else {
            securityDomainName = STRINGS[2];
        }

        return securityDomainName;
    }

    public static void setFlags(int[] flags) {
        Converter.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    // Single characters get an extra mask before decoding.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // A one-character chunk is XORed with 0x6a here, and decode then applies its
            // positional mask on top.
            chars[0] ^= 0x6a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each character is XORed with key ^ mask, where the mask cycles through seven values by
        // position; with key 120, position 0 uses 120 ^ 47 = 87, and position 7 reuses that same
        // value.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}

/*
 * Finds AMPrincipal records through the inherited search, using two field names held in
 * filterNames. The static initializer fills filterNames by cutting a packed string into chunks and
 * passing each chunk through toChars and then decode. searchByProfileId matches the name at index
 * 1 against a profile id. listPrincipalWithGroupedRadiusProfile returns principals whose field at
 * index 0 is not null. Both methods also read or replace the static sharedNames array and flags
 * held on Token.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public class AMPrincipalAccessSQL extends DataObjectAccessSql<AMPrincipal> implements AMPrincipalAccess {

    /**
     * Static and unsynchronized, so every instance and thread sees one value, which setSharedNames
     * replaces.
     */
    private static String[] sharedNames;

    private static final String[] filterNames;

    static {
        // Decode the packed filter field names, chunk by chunk
        String[] decoded = new String[2];
        String[] initialShared = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk is 10 chars long. Each later chunk's length is the char stored just
        // after the previous chunk.
        char chunkLength = '\n';
        setSharedNames(initialShared);
        int pos = -1;
        while (true) {
            pos++;
            // The increment steps past the length char read on the previous pass. On the first
            // pass it moves pos from -1 to 0.
            String name = decode(45, toChars(packed.substring(pos, pos + chunkLength)));
            decoded[count++] = name;
            // decoded holds two names, so the packed string must end after exactly two chunks.
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        filterNames = decoded;
    }


    protected AMPrincipalAccessSQL() {
        super(AMPrincipal.class);
    }


    @Override
    public Collection<AMPrincipal> searchByProfileId(GUID radiusProfileId) {
        // radiusProfileId must not be null, because getId is called on it before any search runs.
        Filter filter = Filter.equal(filterNames[1], radiusProfileId.getId());
        getSharedNames();
        Collection result = search(filter);
        if (Token.isStateFlag()) {
            setSharedNames(new String[1]);
        }
        return result;
    }


    @Override
    public Collection<AMPrincipal> listPrincipalWithGroupedRadiusProfile() {
        String[] names = getSharedNames();
        // A not-equal-null filter keeps only principals that have a value in that field.
        Filter filter = Filter.not(Filter.equal(filterNames[0], (String) null));
        Collection result = search(filter);
        if (names == null) {
            Token.setStateFlag(!Token.isModeFlag());
        }
        return result;
    }


    public static void setSharedNames(String[] aNames) {
        AMPrincipalAccessSQL.sharedNames = aNames;
    }


    public static String[] getSharedNames() {
        return sharedNames;
    }


    /**
     * Converts a packed chunk to characters; a single character is pre-masked.
     */
    private static char[] toChars(final String str) {
      final char[] ch = str.toCharArray();
      if (ch.length < 2) ch[0] = (char)(ch[0]^0xD);
      return ch;
    }


    /**
     * XORs every character with the seed and a key chosen by its position.
     */
    private static String decode(final int seed, final char[] ch) {
      for (int i = 0; i < ch.length; i++) {
        final int key;
        // The key repeats every 7 positions, so index 8 gets the same key as index 1 (0x3F).
        switch (i%7) {
          case 0:
            key = 0x21;
            break;
          case 1:
            key = 0x3F;
            break;
          case 2:
            key = 0x10;
            break;
          case 3:
            key = 0x23;
            break;
          case 4:
            key = 0xD;
            break;
          case 5:
            key = 0x3D;
            break;
          default:
            key = 0xD;
            break;
        }
        ch[i] = (char)(ch[i]^(seed^key));
      }
      // Interning returns the pooled canonical instance of the decoded name.
      return new String(ch).intern();
    }


}

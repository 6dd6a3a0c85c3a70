/*
 * Answers whether the database is read-only by running one query through the inherited
 * JdbcTemplate and comparing the single returned value, ignoring case, against a stored string.
 * The query, the compared value and the error message come from a three-entry table built once in
 * the static initializer. Any DataAccessException is logged and rethrown as
 * UnexpectedDataStoreException.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal.sql;

import com.rsa.authmgr.internal.admin.servermgt.dal.DatabaseStatusAccess;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Reports the read-only state of an Oracle database.
 */

public class OracleDatabaseStatusAccessSQL extends JdbcDaoSupport implements DatabaseStatusAccess {
    private static final TraceLog traceLog;
    private static String[] cachedStrings;
    private static final String[] sqlStrings;

    static {
        final String[] decoded = new String[3];
        int index = 0;
        setCachedStrings(null);
        final String packed = "";
        final int length = "".length();
        // each packed entry is preceded by its length
        char partLength = '\t';
        int pos = -1;
        // Each pass decodes partLength characters after the current position, then reads the next
        // part's length from the character that follows; the loop ends once the position reaches
        // the packed length.
        while (true) {
            pos++;
            decoded[index++] = decodeString(18, toXorCharArray(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        sqlStrings = decoded;
        traceLog = TraceLog.getTraceLogger(OracleDatabaseStatusAccessSQL.class);
    }

    @Override
    public boolean isDatabaseReadOnly() {
        final JdbcTemplate jdbcTemplate = getJdbcTemplate();
        
        try{
            // queryForObject expects exactly one row; any other row count raises a
            // DataAccessException, which lands in the catch below.
            final String openMode=jdbcTemplate.queryForObject(sqlStrings[1], String.class);
            return openMode.equalsIgnoreCase(sqlStrings[0]);
        }catch (final DataAccessException ex) {
            traceLog.log(Level.ERROR, sqlStrings[2], ex);
            throw new UnexpectedDataStoreException(ex);
        }
    }

    
    /**
     * The static initializer resets this to null; nothing else in this class reads or writes it.
     */
    public static void setCachedStrings(final String[] _cachedStrings) {
        
        OracleDatabaseStatusAccessSQL.cachedStrings = _cachedStrings;
    }

    
    public static String[] getCachedStrings() {
        
        return cachedStrings;
    }
    
    private static char[] toXorCharArray(final String srcStr) {
        final char[] cA = srcStr.toCharArray();
        // A one-character part gets an extra XOR with 44 before the positional XOR in
        // decodeString.
        if (cA.length < 2) cA[0] = (char)(cA[0] ^ 44);
        return cA;
    }
    
    /**
     * Each character is XORed with k ^ mask, where mask cycles through seven values by position;
     * with k 18, position 8 gives 8 % 7 = 1, mask 117, so 18 ^ 117 = 103.
     */
    private static String decodeString(final int k, final char[] cA) {
        final int length = cA.length;
        int pos = 0;
        while (pos < length) {
            final int mask;
            switch (pos % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 44;
                    break;
            }
            cA[pos] = (char)(cA[pos] ^ (k ^ mask));
            pos++;
        }
        return new String(cA).intern();
    }
}

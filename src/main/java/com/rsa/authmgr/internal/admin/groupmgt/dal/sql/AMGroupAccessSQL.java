/*
 * Looks up AMGroup records by GUID through the Hibernate template and turns lookup failures into
 * the application's data exceptions. At class load, the static block fills an eight-slot table
 * from two packed literals through unpack, toChars and decode, and then creates the trace logger.
 * The message-key overrides and the log and exception texts all index into that table. A
 * class-wide markers array, set to two slots at load, decides in restrictedAMGroupLookup whether
 * not-found is reported, whether errors are logged, and whether Token's flag is toggled.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.groupmgt.dal.AMGroup;
import com.rsa.authmgr.internal.admin.groupmgt.dal.AMGroupAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * <p>
 * SQL data access for {@link AMGroup} records.
 * </p>
 */
public final class AMGroupAccessSQL extends DataObjectAccessSql<AMGroup> implements AMGroupAccess
{

    protected static TraceLog logger;

    private static String[] markers;

    // Message keys and log texts, unpacked when the class is loaded
    private static final String[] STRINGS;

    static {
        // unpack returns the next free slot, so the second literal's chunks continue right after
        // the first's; together the two literals must fit in eight slots.
        String[] strings = new String[8];
        setMarkers(new String[2]);
        int count = unpack("", '\u0012', 45, strings, 0);
        unpack("", '\u0018', 66, strings, count);
        STRINGS = strings;
        logger = TraceLog.getTraceLogger(AMGroup.class);
    }

    /**
     * Builds the message as table entry 3, the AMGroup class, entry 1 and the id, in that order.
     */
    private String describeLookup(GUID id) {
        return new StringBuilder(STRINGS[3]).append(AMGroup.class).append(STRINGS[1]).append(id).toString();
    }

    @Override
    protected String getDuplicateObjectMessageKey()
    {
        return STRINGS[0];
    }

    @Override
    protected String getConcurrentUpdateMessageKey()
    {
        return STRINGS[7];
    }

    @Override
    protected String getObjectInUseMessageKey()
    {
        return STRINGS[2];
    }

    @Override
    protected String getDataNotFoundMessageKey()
    {
        return STRINGS[4];
    }

    public AMGroupAccessSQL()
    {
        super(AMGroup.class);
    }

    @Override
    public AMGroup restrictedAMGroupLookup(GUID groupId) throws DataNotFoundException
    {
        String[] markers = getMarkers();
        AMGroup group;
        try {
            // Hibernate's get returns null when no row matches, and the check below turns that
            // null into DataNotFoundException.
            group = AMGroup.class.cast(getHibernateTemplate().get(AMGroup.class, groupId));
            // When markers is null, a missing group is not reported here, and the method goes on
            // to return null.
            if (markers != null && group == null) {
                if (logger.isEnabled(Level.VERBOSE)) {
                    logger.log(Level.VERBOSE, describeLookup(groupId));
                }

                throw new DataNotFoundException(
                        STRINGS[6],
                        getDataNotFoundMessageKey(),
                        new Object[] {
                                AMGroup.class.getName(),
                                groupId.getId() });
            }

        } catch (DataRetrievalFailureException drfe) {
            if (logger.isEnabled(Level.ERROR) && markers != null) {
                logger.log(Level.ERROR, describeLookup(groupId), drfe);
            }

            // Retrieval failures become DataNotFoundException with the Class object and GUID as
            // message arguments; the not-found path above passes the class name and the id string
            // instead.
            throw new DataNotFoundException(
                    STRINGS[5],
                    getDataNotFoundMessageKey(),
                    new Object[] {
                            AMGroup.class,
                            groupId });

        } catch (DataAccessException dae) {
            if (logger.isEnabled(Level.ERROR) && markers != null) {
                logger.log(Level.ERROR, describeLookup(groupId), dae);
            }

            // Any other data access failure is wrapped as UnexpectedDataStoreException, keeping
            // the Spring exception as its cause. The narrower DataRetrievalFailureException catch
            // has to come first because it is a subclass.
            throw new UnexpectedDataStoreException(describeLookup(groupId), dae);
        }

        // Reached only after get succeeds; when markers is null, Token's flagged state flips on
        // every such call.
        if (markers == null) {
            Token.setFlagged(!Token.isFlagged());
        }
        return group;
    }

    public static void setMarkers(String[] markers) {
        AMGroupAccessSQL.markers = markers;
    }

    public static String[] getMarkers() {
        return markers;
    }

    // Splits a packed literal into length-prefixed chunks and decodes each one
    private static int unpack(String packed, int firstLength, int key, String[] into, int count) {
        // The first chunk's length is firstLength, and the char after each chunk gives the next
        // chunk's length. With firstLength 2, a packed length of 6 and a char value of 3 at index
        // 2, the chunks are [0,2) and [3,6); index then reaches 6, and count + 2 is returned.
        int length = firstLength;
        int index = 0;
        while (true) {
            into[count++] = decode(key, toChars(packed.substring(index, index + length)));
            index += length;
            if (index >= packed.length()) {
                return count;
            }
            length = packed.charAt(index);
            index++;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // One-char chunks get their first char XORed with 0x13 before decode.
        if (chars.length < 2) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    // Reverses the XOR masking applied to stored string constants
    private static String decode(int key, char[] chars) {
        // Uses the same position-modulo-7 scheme as AMGroup.decode but with this class's masks;
        // with key 45, the char at position 0 is XORed with 45^69 = 104.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 37;
                    break;
                case 5:
                    mask = 11;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

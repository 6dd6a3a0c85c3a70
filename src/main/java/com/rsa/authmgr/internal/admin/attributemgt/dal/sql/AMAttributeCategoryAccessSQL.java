/*
 * Data access for attribute categories on the generic DataObjectAccessSql base. Class load decodes
 * two literals into a four-entry message table and gets a trace logger. Label lookups use those
 * messages and the static int array in RemotePrincipalAttributeValueAccessSQL.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AMAttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

public final class AMAttributeCategoryAccessSQL extends DataObjectAccessSql<AttributeCategory> implements
  AMAttributeCategoryAccess {

  /**
   * Entry 1 names the filtered property, entry 0 prefixes the info log, entries 2 and 3 build the
   * not-found error.
   */
  private static final String[] messages;
  private static TraceLog logger;

  static {
    String[] decoded = new String[4];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char segmentLength = '5';
    int index = -1;
    int key = 86;
    boolean secondPart = false;

    // Decodes the segments of the first encoded block with one key, then those of the second with another.
    while (true) {
      // index sits on a length char; stepping past it, the segment is the next segmentLength
      // chars, and adding segmentLength lands on the following length char.
      index++;
      decoded[count++] = decodeString(key, toKeyChars(encoded.substring(index, index + segmentLength)));
      if ((index += segmentLength) < length) {
        segmentLength = encoded.charAt(index);
        continue;
      }
      // After the first block the state resets for the second block with key 55; count keeps
      // running, so both blocks together may yield at most four segments.
      if (secondPart) {
        break;
      }
      secondPart = true;
      encoded = "";
      length = "".length();
      segmentLength = '5';
      index = -1;
      key = 55;
    }

    messages = decoded;
    logger = TraceLog.getTraceLogger(AMAttributeCategoryAccessSQL.class);
  }

  public AMAttributeCategoryAccessSQL() {
    super(AttributeCategory.class);
  }

  @Override
  public GUID add(AttributeCategory attributecategory)
    throws InvalidArgumentException, DuplicateDataException {
    // Clearing the session drops the object that failed to insert, so a later flush in the same
    // session does not write it again; the exception is rethrown unchanged.
    try {
      return super.add(attributecategory);
    } catch (DuplicateDataException duplicatedataexception) {
      getHibernateTemplate().clear();
      throw duplicatedataexception;
    }
  }

  @Override
  public AttributeCategory lookupByLabelKey(String String)
    throws DataNotFoundException {
    Filter filter = Filter.equal(messages[1], String);
    int[] buffer = RemotePrincipalAttributeValueAccessSQL.getBuffer();
    Collection collection = super.search(filter);

    int size = collection.size();
    // A match is returned only when the shared array is non-null; when it is null the method
    // always throws DataNotFoundException without logging.
    if (buffer != null) {
      if (size > 0) {
        return ((AttributeCategory) collection.iterator().next());
      }
      logger.log(Level.INFO, (new StringBuilder(messages[0])).append(String).toString());
    }

    throw new DataNotFoundException((new StringBuilder(messages[2])).append(String).toString(),
                                    messages[3],
                                    new Object[]{AttributeCategory.class.getName(), new String(String)});
  }

  /**
   * Flips the first char with 0x22 when the string is shorter than two chars.
   */
  private static char[] toKeyChars(final String s) {
    final char[] charArray;
    final int eBufferLength = (charArray = s.toCharArray()).length;
    if (eBufferLength < 2) {
      final char[] array;
      final int n;
      final char c = (array = charArray)[n = 0];
      array[n] = (char) (c ^ 0x22);
    }
    return charArray;
  }

  /**
   * XORs each char with the key combined with a fixed 7-entry table and interns the result.
   *
   * @param nKey       key
   * @param eBufferPtr chars to decode in place
   * @return the decoded string
   */
  private static String decodeString(int nKey, char[] eBufferPtr) {
    int idx = 0;
    while (eBufferPtr.length > idx) {
      eBufferPtr[idx] ^= nKey ^ switch (idx % 7) {
    case 0 -> 97;
    case 1 -> 42;
    case 2 -> 112;
    case 3 -> 84;
    case 4 -> 101;
    case 5 -> 116;
    default -> 34;
      };
      idx++;
    }
    return new String(eBufferPtr).intern();
  }

}

/*
 * Reads, counts, deletes and reloads pending token-sync records through the inherited search,
 * count and JDBC template helpers. A static block decodes all SQL and log text once into shared
 * static fields, so every instance uses the same statements. A static marker, shared by all
 * instances, ties fetching and deleting together: a fetch that finds no rows can set it, and once
 * it is set, each batch delete flips the switch state held by Token.
 */
package com.rsa.authmgr.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.admin.tokenmgt.dal.AMTokenSyncPending;
import com.rsa.authmgr.admin.tokenmgt.dal.AMTokenSyncPendingAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

/**
 * 
 * Access Object for AM Token Sync pending related data
 */
public class AMTokenSyncPendingAccessSQL extends DataObjectAccessSql<AMTokenSyncPending>
    implements AMTokenSyncPendingAccess {

  private static final TraceLog logger = TraceLog.getTraceLogger(AMTokenSyncPendingAccessSQL.class);

  /**
   * Filled once by the static block. Indexes 0 to 2 hold the clear, delete and reload SQL, while 3
   * and 4 hold the log prefixes written after and before the batch delete.
   */
  private static final String[] sqlStrings = new String[5];
  private static String clearSql;
  private static String reloadSql;
  private static String deleteSql;
  /**
   * Starts as null. It only becomes non-null through setMarker, and an empty string also counts as
   * set.
   */
  private static String marker = null;

  static {
    // the strings are packed in two runs, each decoded with its own key
    int count = decodeStrings(sqlStrings, 0, "", '-', 'p');
    // The first run returns the next free index, so the second run's strings are stored right
    // after the first run's.
    decodeStrings(sqlStrings, count, "", '\u0012', 1);
    clearSql = sqlStrings[0];
    reloadSql = sqlStrings[2];
    deleteSql = sqlStrings[1];
  }

  AMTokenSyncPendingAccessSQL() {
    super(AMTokenSyncPending.class);
  }

  @Override
  public Collection<AMTokenSyncPending> getAMTokenPendingRecordsForSync(int tokenBatch)
      throws Exception {
    Collection<AMTokenSyncPending> result = null;

    // Read once into a local so the emptiness check and the branch both work from the same value.
    String marker = getMarker();
    try {
      if (marker == null) {
        result = search(Filter.empty(), tokenBatch);

        if (result.isEmpty()) {
          // When no rows are found and the Token flag is off, the marker is set. Later fetches
          // then skip this check.
          if (!Token.isFlagEnabled()) {
            setMarker("");
          }
          // Returns null rather than an empty collection, so callers must check for null.
          return null;
        }

      } else {
        result = search(Filter.empty(), tokenBatch);
      }
    } catch (Exception ex) {
      throw wrapException(ex);
    }

    return result;
  }

  @Override
  public long getTotalNoOfAMTokenPendingSyncRecords() throws Exception {
    return count(Filter.empty());
  }

  /**
   * Delete the synchronized AMTOken records using BatchPreparedStatementSetter
   * 
   * @param tokenList list of pending AM Token sync records to be deleted
   */
  @Override
  public void deleteAMTokenPendingSyncRecords(final List<AMTokenSyncPending> tokenList)
      throws Exception {
    String marker = getMarker();
    boolean isInfoEnabled;
    try {
      isInfoEnabled = logger.isEnabled(Level.INFO);
      if (isInfoEnabled) {
        logger.log(Level.INFO, sqlStrings[4] + tokenList.size());
      }

      // Runs the delete once per list entry and binds the serial number as its only parameter, so
      // rows are matched by serial number, not by id. An empty list gives a batch size of zero.
      getJdbcTemplate().batchUpdate(deleteSql, new BatchPreparedStatementSetter() {

        @Override
        public void setValues(PreparedStatement ps, int i) throws SQLException {
          ps.setString(1, tokenList.get(i).getSerialNo());
        }

        @Override
        public int getBatchSize() {
          return tokenList.size();
        }
      });

      isInfoEnabled = logger.isEnabled(Level.INFO);
      if (isInfoEnabled) {
        logger.log(Level.INFO, sqlStrings[3] + tokenList.size());
      }

      // Uses the marker captured when the method started, not any value set while the delete ran.
      if (marker != null) {
        boolean aebFlag = Token.getSwitchState();
        Token.setSwitchState(!aebFlag);
      }

    } catch (Exception ex) {
      throw wrapException(ex);
    }
  }

  @Override
  public void reloadAMTokenPendingSyncRecords() throws Exception {
    // The clear statement runs before the reload. Reversing the order would wipe out the rows that
    // were just reloaded.
    getJdbcTemplate().execute(clearSql);
    getJdbcTemplate().execute(reloadSql);

  }

  /**
   * Decodes the chunks of packed into result, starting at index start. The first chunk has
   * length firstLen, every later chunk is preceded by a char holding its length.
   * 
   * @return the next free index in result
   */
  private static int decodeStrings(String[] result, int start, String packed, int firstLen,
      int key) {
    int i = start;
    int len = packed.length();
    int chunkLen = firstLen;
    int pos = -1;

    do {
      pos++;
      result[i++] = decodeString(key, decodeChars(packed.substring(pos, pos + chunkLen)));
      pos += chunkLen;
      if (pos < len) {
        chunkLen = packed.charAt(pos);
      }
    } while (pos < len);

    return i;
  }

  /**
   * @param marker the marker to set
   */
  public static void setMarker(String marker) {
    AMTokenSyncPendingAccessSQL.marker = marker;
  }

  public static String getMarker() {
    return marker;
  }

  private static char[] decodeChars(String source) {
    char[] ca = source.toCharArray();

    // Only a one-char array gets this extra xor.
    if (ca.length < 2) {
      ca[0] ^= 0x4a;
    }

    return ca;
  }

  // each char is xored with the key and a value chosen by its position
  private static String decodeString(int k, char[] ca) {
    int len = ca.length;
    int j = 0;

    while (j < len) {
      int mapKey = k;
      // The position picks the mask. For example, position 8 gives 8 % 7 = 1, so that char is
      // xored with k ^ 41.
      int oper = j % 7;

      switch (oper) {
        case (0):
          mapKey ^= 89;
          break;
        case (1):
          mapKey ^= 41;
          break;
        case (2):
          mapKey ^= 83;
          break;
        case (3):
          mapKey ^= 5;
          break;
        case (4):
          mapKey ^= 25;
          break;
        case (5):
          mapKey ^= 9;
          break;
        default:
          mapKey ^= 74;
          break;
      }

      ca[j] ^= mapKey;
      ++j;
    }

    return new String(ca).intern();
  }

  /**
   * Returns the same exception unchanged, so callers see the original type and message.
   */
  private static Exception wrapException(Exception ex) {
    Exception result = ex;

    return result;
  }
}

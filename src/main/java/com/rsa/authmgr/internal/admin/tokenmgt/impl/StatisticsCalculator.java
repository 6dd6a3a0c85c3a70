/*
 * Computes administrative statistics from a relational database through Spring's JdbcTemplate,
 * turning each result set into value objects or counter maps: per-token-type counts for a security
 * domain, two token totals, two telemetry authenticator totals, the largest tables and a count of
 * autovacuumed tables. Every query and message text is read by index from the static strings
 * table, filled once when the class loads; each anonymous extractor reads its column labels from
 * its own static names table, filled the same way. The DataSource, SecurityDomainAdministration
 * and AuthorizationHelper arrive through setters and must be set before any compute method runs,
 * since each call builds a fresh JdbcTemplate over dataSource. Any Spring DataAccessException from
 * a query is rethrown as UnexpectedDataStoreException.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.DatabaseStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;
import com.veracode.annotation.SQLQueryCleanser;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Holds no per-call state beyond the three injected collaborators, so one instance can serve
 * repeated calls; the only shared mutable state is the static seed.
 */
public class StatisticsCalculator {
    private final static TraceLog logger = TraceLog.getTraceLogger(StatisticsCalculator.class);
    /**
     * Used by compute and computeTokensCount to confirm a domain exists, and by buildScopeClause
     * to expand each admin scope into its related GUIDs.
     */
    private SecurityDomainAdministration securityDomainAdministration;
    private AuthorizationHelper authzHelper;
    private DataSource dataSource;

    /**
     * Returns eleven TokenStatistics, one per counter column of the query, each summing that
     * column over all rows by token type. Order of work: reject a null id, confirm the domain
     * exists, pick the admin scopes, build the scope filter, then run the query with seven bound
     * dates.
     */
    @SQLQueryCleanser(userComment = "Input parameters(securityDomainId) is being validated and all other queries are internal")
    public TokenStatistics[] compute(GUID securityDomainId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        // The null check comes before any lookup, so a null id never reaches
        // securityDomainAdministration.
        if (null == securityDomainId) {
            throw new InvalidArgumentException(strings[5], strings[14]);
        }

        TokenStatistics[] result;

        try {
            // The returned value is discarded; the call serves only to rethrow
            // DataNotFoundException with this method's own arguments, keeping the original as its
            // cause.
            securityDomainAdministration.trustedLookup(securityDomainId);
        } catch (DataNotFoundException exception) {
            throw new DataNotFoundException(strings[20], strings[17], exception);
        }

        // Read for every caller, but used only in the non-system branch below.
        GUID principalGuid = ((RSAPrincipal) SecurityContext.getCurrentPrincipal()).getGuid();

        Collection<GUID> adminScopeIds = null;
        // A system subject is scoped to exactly the requested domain, with no authorization
        // lookup.
        if (SecurityContext.isSystem(SecurityContext.getCurrentSubject())) {
            HashSet<GUID> tempSet = new HashSet<GUID>();
            tempSet.add(securityDomainId);
            adminScopeIds = tempSet;
        } else {
            // Any other caller gets the admin scopes that authzHelper grants this principal within
            // the domain; these decide which domains the query counts.
            adminScopeIds = authzHelper.getAdminScopesByPrincipalGuid(principalGuid, securityDomainId);
        }

        // The filter is spliced into the SQL text, between the two fixed query parts, rather than
        // bound as parameters.
        String securityDomainCondition = buildScopeClause(adminScopeIds);

        String sqlQuery = new StringBuilder(strings[23]).append(securityDomainCondition).append(strings[21]).toString();

        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
            // Makes the template check its DataSource before the query runs, so a missing
            // dataSource fails here instead of inside query.
            jdbcTemplate.afterPropertiesSet();

            result = jdbcTemplate.query(sqlQuery, new PreparedStatementSetter() {
                public void setValues(PreparedStatement ps) throws SQLException {
                    // One clock reading feeds all seven parameters, so every date compares against
                    // the same instant.
                    final long now = System.currentTimeMillis();
                    final Date today = new Date(now);
                    ps.setDate(1, today);
                    ps.setDate(2, today);
                    ps.setDate(3, today);
                    // 3 * 30 * 24 * 60 * 60 is 7,776,000 and fits in an int; multiplying by 1000L
                    // widens to long, giving 7,776,000,000 ms, which is 90 days. Parameter 4 is
                    // therefore today plus 90 days, while parameters 1 to 3 and 5 to 7 are today.
                    final long threeMonthDuration = 3 * 30 * 24 * 60 * 60 * 1000L;
                    ps.setDate(4, new Date(now + threeMonthDuration));
                    ps.setDate(5, today);
                    ps.setDate(6, today);
                    ps.setDate(7, today);

                }
            }, new ResultSetExtractor<TokenStatistics[]>() {
                // Column labels for this extractor, filled once by the static block below when the
                // anonymous class loads.
                private static final String[] names;

                static {
                    // The first part has a fixed length; each further part in the same packed
                    // source is preceded by one char holding its length. When the first source
                    // runs out, the loop restarts on a second source with a new part length and
                    // key, and stops when that one runs out too. Each part becomes the next entry
                    // of decoded.
                    String[] decoded = new String[12];
                    int count = 0;
                    String packed = "";
                    int length = packed.length();
                    int partLength = 16;
                    int key = 21;
                    int offset = 0;
                    boolean firstPacked = true;
                    while (true) {
                        decoded[count++] = decodeString(key, toXorCharArray(packed.substring(offset, offset + partLength)));
                        offset += partLength;
                        if (offset < length) {
                            // every further part is preceded by its length
                            partLength = packed.charAt(offset);
                            offset++;
                        } else if (firstPacked) {
                            firstPacked = false;
                            packed = "";
                            length = packed.length();
                            partLength = 13;
                            key = 27;
                            offset = 0;
                        } else {
                            break;
                        }
                    }
                    names = decoded;
                }

                @Override
                public TokenStatistics[] extractData(ResultSet rs) throws SQLException, DataAccessException {
                    // Each slot starts at the TokenStatistics default values, so a counter that no
                    // row touches keeps its initial value, and an empty result set returns eleven
                    // untouched objects.
                    TokenStatistics[] result = new TokenStatistics[11];

                    for (int i = 0; i < result.length; i++) {
                        result[i] = new TokenStatistics();
                    }

                    // Index i of counters is the column summed into result[i], so the order of
                    // this array fixes which returned slot holds which statistic.
                    final String[] counters = new String[] { names[2], names[4], names[11], names[6], names[10],
                        names[0], names[7], names[5], names[3], names[9], names[1] };

                    while (rs.next()) {

                        // A SQL NULL in the type column reads as 0 under JDBC getInt, which falls
                        // into the type 0 branches below.
                        final int tokenType = rs.getInt(names[8]);

                        for (int i = 0; i < counters.length; i++) {
                            // Types 2, 0, 1 and 9 count as hardware and type 4 as software; both
                            // also add to the all-types total. Types outside 0, 1, 2, 4, 9 add to
                            // no category total. Example: a type 2 row with 5 in column i adds 5
                            // to result[i] hardware, all types and key fob.
                            if (tokenType == 2 || tokenType == 0 || tokenType == 1 || tokenType == 9) {
                                result[i].setNumberOfAllHardwareTokens(result[i].getNumberOfAllHardwareTokens()
                                    + rs.getInt(counters[i]));
                                result[i].setNumberOfAllTokenTypes(result[i].getNumberOfAllTokenTypes()
                                    + rs.getInt(counters[i]));
                            } else if (tokenType == 4) {
                                result[i].setNumberOfAllSoftwareTokens(result[i].getNumberOfAllSoftwareTokens()
                                    + rs.getInt(counters[i]));
                                result[i].setNumberOfAllTokenTypes(result[i].getNumberOfAllTokenTypes()
                                    + rs.getInt(counters[i]));
                            }

                            // Adds the same column value to one per-type counter. Type 10 lands
                            // only in the flex counter, since the block above gives it no
                            // category; type 4 has no case here, so it adds only to software and
                            // all types.
                            switch (tokenType) {
                            case 2:
                                result[i].setNumberOfKeyFobTokens(result[i].getNumberOfKeyFobTokens()
                                    + rs.getInt(counters[i]));
                                break;
                            case 0:
                                result[i].setNumberOfStandardCardTokens(result[i].getNumberOfStandardCardTokens()
                                    + rs.getInt(counters[i]));
                                break;
                            case 1:
                                result[i].setNumberOfPinPadTokens(result[i].getNumberOfPinPadTokens()
                                    + rs.getInt(counters[i]));
                                break;
                            case 10:
                                result[i].setNumberOfFlexTokens(result[i].getNumberOfFlexTokens()
                                    + rs.getInt(counters[i]));
                                break;
                            case 9:
                                result[i].setNumberOfUsbCosmoTokens(result[i].getNumberOfUsbCosmoTokens()
                                    + rs.getInt(counters[i]));
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    return result;
                }

                // A one-char string has that char XORed with a fixed constant; longer strings pass
                // through unchanged.
                private static char[] toXorCharArray(String s) {
                    char[] c = s.toCharArray();
                    if (c.length < 2) {
                        c[0] ^= 0xd;
                    }
                    return c;
                }

                // Each char is XORed with key ^ mask, where mask cycles through seven values by
                // position modulo 7, so positions 0, 7, 14 and so on share a mask. The chars array
                // is changed in place.
                private static String decodeString(int key, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 62;
                                break;
                            case 2:
                                mask = 94;
                                break;
                            case 3:
                                mask = 57;
                                break;
                            case 4:
                                mask = 29;
                                break;
                            case 5:
                                mask = 12;
                                break;
                            default:
                                mask = 13;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (key ^ mask));
                    }
                    // Interning returns the canonical String instance, so equal strings built by
                    // separate blocks share one object.
                    return new String(chars).intern();
                }
            });
        } catch (DataAccessException e) {

            // Only the exception message is logged, and only when ERROR is enabled; the full
            // exception travels on as the cause of UnexpectedDataStoreException.
            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, e.getMessage());
            }
            throw new UnexpectedDataStoreException(e);
        }
        return result;
    }

    /**
     * Returns a map holding two token counts for the domain, each preset to -1 and overwritten
     * from the query result. The domain id is validated and looked up as in compute, but no scope
     * filter is applied and the query takes no parameters.
     */
    public HashMap<String, Integer> computeTokensCount(GUID securityDomainId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {

        final HashMap<String, Integer> tokenCounts = new HashMap<String, Integer>();
        // With -1 in place, a key still holding -1 after the query means no row supplied it.
        tokenCounts.put(strings[2], -1);
        tokenCounts.put(strings[18], -1);

        // The map is seeded before this check, but it is discarded when the exception is thrown.
        if (null == securityDomainId) {
            throw new InvalidArgumentException(strings[4], strings[1]);
        }

        try {
            securityDomainAdministration.trustedLookup(securityDomainId);
        } catch (DataNotFoundException exception) {
            throw new DataNotFoundException(strings[9], strings[8], exception);
        }

        // The query text is taken as is from strings, with nothing appended.
        String sqlQuery = strings[13];

        HashMap<String, Integer> result;

        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

            result = (HashMap<String, Integer>) jdbcTemplate.query(sqlQuery, new ResultSetExtractor<HashMap<String, Integer>>() {
                private static final String[] names;

                static {
                    String[] decoded = new String[4];
                    int count = 0;
                    String packed = "";
                    int length = packed.length();
                    int partLength = 12;
                    int key = 79;
                    int offset = 0;
                    boolean firstPacked = true;
                    while (true) {
                        decoded[count++] = decodeString(key, toXorCharArray(packed.substring(offset, offset + partLength)));
                        offset += partLength;
                        if (offset < length) {
                            // every further part is preceded by its length
                            partLength = packed.charAt(offset);
                            offset++;
                        } else if (firstPacked) {
                            firstPacked = false;
                            packed = "";
                            length = packed.length();
                            partLength = 16;
                            key = 97;
                            offset = 0;
                        } else {
                            break;
                        }
                    }
                    names = decoded;
                }

                @Override
                public HashMap<String, Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while (rs.next()) {
                        // Map.replace changes a value only when the key is already present, so
                        // this can update, but never add to, the keys seeded above. Column labels
                        // are lowercased before lookup, and if several rows come back the last
                        // row's values win.
                        tokenCounts.replace(names[0], Integer.valueOf(rs.getInt(names[3].toLowerCase())));
                        tokenCounts.replace(names[2], Integer.valueOf(rs.getInt(names[1].toLowerCase())));
                    }

                    // Returns the same map seeded by the outer method, which the anonymous class
                    // captures as an effectively final local.
                    return tokenCounts;
                }

                // Same shape as the helper in the first extractor, with its own constant for
                // one-char strings.
                private static char[] toXorCharArray(String s) {
                    char[] c = s.toCharArray();
                    if (c.length < 2) {
                        c[0] ^= 0x79;
                    }
                    return c;
                }

                // Works like the first decodeString, with this extractor's own seven masks.
                private static String decodeString(int key, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 8;
                                break;
                            case 1:
                                mask = 81;
                                break;
                            case 2:
                                mask = 117;
                                break;
                            case 3:
                                mask = 42;
                                break;
                            case 4:
                                mask = 68;
                                break;
                            case 5:
                                mask = 111;
                                break;
                            default:
                                mask = 121;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            });
        } catch (DataAccessException e) {

            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, e.getMessage());
            }
            throw new UnexpectedDataStoreException(e);
        }
        return result;
    }

    /**
     * Returns two telemetry authenticator totals, each preset to -1, from a fixed query. It takes
     * no domain, does no null check or lookup, and binds no parameters.
     */
    public HashMap<String, Integer> computeTelemetryAuthenticatorTypesCount() throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException {

        final HashMap<String, Integer> tokenCounts = new HashMap<String, Integer>();
        // If the query yields no rows these -1 defaults are returned unchanged.
        tokenCounts.put(strings[12], -1);
        tokenCounts.put(strings[11], -1);

        String sqlQuery = strings[24];

        HashMap<String, Integer> result;

        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

            result = (HashMap<String, Integer>) jdbcTemplate.query(sqlQuery, new ResultSetExtractor<HashMap<String, Integer>>() {
                private static final String[] names;

                static {
                    String[] decoded = new String[4];
                    int count = 0;
                    String packed = "";
                    int length = packed.length();
                    int partLength = 15;
                    int key = 19;
                    int offset = 0;
                    boolean firstPacked = true;
                    while (true) {
                        decoded[count++] = decodeString(key, toXorCharArray(packed.substring(offset, offset + partLength)));
                        offset += partLength;
                        if (offset < length) {
                            // every further part is preceded by its length
                            partLength = packed.charAt(offset);
                            offset++;
                        } else if (firstPacked) {
                            firstPacked = false;
                            packed = "";
                            length = packed.length();
                            partLength = 16;
                            key = 126;
                            offset = 0;
                        } else {
                            break;
                        }
                    }
                    names = decoded;
                }

                @Override
                public HashMap<String, Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while (rs.next()) {
                        // put, unlike replace in computeTokensCount, also adds a key that was not
                        // seeded, so the map can grow past the two preset keys. The last row's
                        // values win.
                        tokenCounts.put(names[1], rs.getInt(names[0].toLowerCase()));
                        tokenCounts.put(names[2], rs.getInt(names[3].toLowerCase()));
                    }

                    return tokenCounts;
                }

                // Differs from the other toXorCharArray helpers only in the XOR constant used for
                // one-char strings.
                private static char[] toXorCharArray(String s) {
                    char[] c = s.toCharArray();
                    if (c.length < 2) {
                        c[0] ^= 0x7f;
                    }
                    return c;
                }

                // Same position-modulo-7 scheme as the other decodeString methods, with this
                // class's own masks.
                private static String decodeString(int key, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 72;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 103;
                                break;
                            case 3:
                                mask = 5;
                                break;
                            case 4:
                                mask = 37;
                                break;
                            case 5:
                                mask = 102;
                                break;
                            default:
                                mask = 127;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            });
        } catch (DataAccessException e) {

            if (logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, e.getMessage());
            }
            throw new UnexpectedDataStoreException(e);
        }
        return result;
    }

    /**
     * Returns one DatabaseStatistics per row, in the order the database sends them. numTables is
     * an int, so it enters the query text as decimal digits with an optional minus sign.
     */
    public List<DatabaseStatistics> getLargeTableMetrics(final int numTables) throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException {
        StringBuilder sqlQueryBuf = new StringBuilder(strings[27]);
        // Appending the empty string leaves the buffer unchanged; the count is the last thing in
        // the query.
        sqlQueryBuf.append(numTables).append("");

        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

            return jdbcTemplate.query(sqlQueryBuf.toString(), new ResultSetExtractor<List<DatabaseStatistics>>() {
                private static final String[] names;

                static {
                    String[] decoded = new String[4];
                    int count = 0;
                    String packed = "";
                    int length = packed.length();
                    int partLength = 10;
                    int key = 59;
                    int offset = 0;
                    boolean firstPacked = true;
                    while (true) {
                        decoded[count++] = decodeString(key, toXorCharArray(packed.substring(offset, offset + partLength)));
                        offset += partLength;
                        if (offset < length) {
                            // every further part is preceded by its length
                            partLength = packed.charAt(offset);
                            offset++;
                        } else if (firstPacked) {
                            firstPacked = false;
                            packed = "";
                            length = packed.length();
                            partLength = 9;
                            key = 91;
                            offset = 0;
                        } else {
                            break;
                        }
                    }
                    names = decoded;
                }

                @Override
                public List<DatabaseStatistics> extractData(ResultSet rs) throws SQLException, DataAccessException {
                    List<DatabaseStatistics> dbStats = new ArrayList<DatabaseStatistics>();

                    // An empty result set gives an empty list, never null.
                    while (rs.next()) {
                        DatabaseStatistics dbSt = new DatabaseStatistics();
                        dbSt.setSchemaName(rs.getString(names[1]));
                        dbSt.setTableName(rs.getString(names[0]));
                        dbSt.setTableSize(rs.getLong(names[3]));
                        // Row count is read as an int while table size is read as a long.
                        dbSt.setRow_count(rs.getInt(names[2]));
                        dbStats.add(dbSt);
                    }

                    return dbStats;
                }

                private static char[] toXorCharArray(String s) {
                    char[] c = s.toCharArray();
                    if (c.length < 2) {
                        c[0] ^= 0x5d;
                    }
                    return c;
                }

                private static String decodeString(int key, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int mask;
                        switch (i % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 91;
                                break;
                            case 2:
                                mask = 111;
                                break;
                            case 3:
                                mask = 49;
                                break;
                            case 4:
                                mask = 85;
                                break;
                            case 5:
                                mask = 127;
                                break;
                            default:
                                mask = 93;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }
            });
        } catch (DataAccessException e) {
            // Unlike the other query methods, this one rethrows without logging.
            throw new UnexpectedDataStoreException(e);
        }
    }

    /**
     * Returns the single integer the query yields; the threshold is bound to the one placeholder
     * as a String, and its conversion is left to the JDBC driver.
     */
    public int countTablesAutovacuumed(final String thresholdNumTables) {

        StringBuilder sqlQueryBuf = new StringBuilder(strings[16]);
        // The '?' sits between two fixed parts, so the threshold is bound as a parameter rather
        // than written into the SQL.
        sqlQueryBuf.append('?').append(strings[25]);
        try {
            JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
            // queryForInt expects exactly one row with one column; other result shapes surface as
            // DataAccessException.
            return jdbcTemplate.queryForInt(sqlQueryBuf.toString(), new Object[] { thresholdNumTables });
        } catch (DataAccessException e) {

            if (logger.isEnabled(Level.ERROR)) {
                // A fixed message is logged here, not the exception text.
                logger.log(Level.ERROR, strings[10]);
            }
            throw new UnexpectedDataStoreException(e);
        }

    }

    /**
     * Builds the domain filter that compute splices into its query. Each admin scope is expanded
     * through trustedGetRelations into a set of GUIDs, so GUIDs shared by several scopes appear
     * once. Those GUID strings are written out in batches of at most 900, each batch wrapped in
     * fixed text and the batches joined together. With null or empty scopes, governingIdsFilter
     * stays null and is appended as is.
     */
    private String buildScopeClause(Collection<GUID> adminScopeIds) throws DataAccessException, DataNotFoundException {
        String governingIdsFilter = null;
        StringBuffer superSetBuf = new StringBuffer();
        StringBuffer singleBatchFilterBuf = new StringBuffer();
        Collection<GUID> guids = adminScopeIds;
        if (guids != null && guids.size() > 0) {
            Iterator<GUID> iterator = guids.iterator();
            Collection<GUID> allGuids = new HashSet<GUID>();
            // Loops adminScopeIds.size() times over one iterator, taking each scope once.
            for (int i = 0; i < adminScopeIds.size(); i++) {
                GUID guid = iterator.next();
                allGuids.addAll(securityDomainAdministration.trustedGetRelations(guid));
            }
            GUID guid;
            Iterator<GUID> allIterator = allGuids.iterator();
            int j = 0;
            // Batches are flushed when j exceeds 899, so each batch holds 900 GUIDs: after 900
            // appends j is 900, and the next pass flushes before adding the 901st.
            int MAX_BATCH_SIZE = 899;
            boolean isFirstFilterString = true;
            while (allIterator.hasNext()) {
                // Every batch flushed here uses one opening and closing text, and every batch
                // after the first is preceded by a joining text. Example: 2,000 GUIDs give two
                // batches of 900 flushed here and a last batch of 200 flushed after the loop.
                if (j > MAX_BATCH_SIZE) {

                    StringBuffer batchBuf = new StringBuffer(strings[22]);
                    batchBuf.append(singleBatchFilterBuf.toString()).append(strings[0]);
                    if (!isFirstFilterString) {
                        superSetBuf.append(strings[29]);
                    } else {
                        isFirstFilterString = false;
                    }
                    superSetBuf.append(batchBuf);
                    j = 0;
                    singleBatchFilterBuf = new StringBuffer();
                }
                // The separator goes between GUIDs only, never before the first in a batch.
                if (j > 0) {
                    singleBatchFilterBuf.append(strings[26]);
                }
                guid = allIterator.next();
                String guidString = guid.toString();
                // Appending the empty strings leaves the buffer holding just guidString.
                singleBatchFilterBuf.append("").append(guidString).append("");

                j++;
            }
            // The last batch uses its own wrapping text, with a joining text in front only if a
            // batch was already flushed; it is non-empty whenever at least one GUID was seen.
            if (singleBatchFilterBuf.length() > 0) {
                StringBuffer batchBuf = new StringBuffer(strings[28]);
                batchBuf.append(singleBatchFilterBuf.toString()).append(strings[15]);
                if (!isFirstFilterString) {
                    superSetBuf.append(strings[6]);
                }
                superSetBuf.append(batchBuf);
            }
            // Wraps all batches together in a fixed opening and closing text.
            StringBuffer result = new StringBuffer(strings[3]);
            result.append(superSetBuf.toString()).append(strings[7]);

            governingIdsFilter = result.toString();
        }

        // The fixed prefix is always written, even when no filter was built.
        return new StringBuilder(strings[19]).append(governingIdsFilter).toString();
    }

    /**
     * Needed by compute for principals that are not the system subject.
     */
    public void setAuthzHelper(AuthorizationHelper authzHelper) {
        this.authzHelper = authzHelper;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Shared by every instance; the static block below sets it to 59 when the class loads.
     */
    private static int seed;

    public static void setSeed(int seed) {
        StatisticsCalculator.seed = seed;
    }

    public static int getSeed() {
        return seed;
    }

    /**
     * Returns 27 only when seed is 0; after class loading seed is 59, so this returns 0 until
     * setSeed(0) is called.
     */
    public static int getSeedOffset() {
        int value = getSeed();
        return value == 0 ? 27 : 0;
    }

    /**
     * Holds the SQL fragments and message texts every method reads by index; all thirty entries
     * are fixed once, when the class loads.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[30];
        int count = 0;
        // Sets seed before the strings table is built, so seed holds 59 by the time any method can
        // be called.
        setSeed(59);
        String packed = "";
        int length = packed.length();
        int partLength = 2;
        int key = 42;
        int offset = 0;
        boolean firstPacked = true;
        // Same two-source loop as in the extractors: a fixed first part length, one length char
        // before every further part, then a second source with part length 16 and key 7.
        while (true) {
            decoded[count++] = decodeString(key, toXorCharArray(packed.substring(offset, offset + partLength)));
            offset += partLength;
            if (offset < length) {
                // every further part is preceded by its length
                partLength = packed.charAt(offset);
                offset++;
            } else if (firstPacked) {
                firstPacked = false;
                packed = "";
                length = packed.length();
                partLength = 16;
                key = 7;
                offset = 0;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * A one-char string has that char XORed with 0x30; longer strings pass through unchanged.
     */
    private static char[] toXorCharArray(String s) {
        char[] c = s.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x30;
        }
        return c;
    }

    /**
     * Each char is XORed with key ^ mask, with mask picked by position modulo 7. With key 42,
     * position 0 uses 42 ^ 36 = 14 and position 1 uses 42 ^ 47 = 5; positions 7 and 8 repeat those
     * values.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 116;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 20;
                    break;
                default:
                    mask = 48;
                    break;
            }
            // Since XOR is its own inverse, running a result through the same key and positions
            // again gives back the input chars.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

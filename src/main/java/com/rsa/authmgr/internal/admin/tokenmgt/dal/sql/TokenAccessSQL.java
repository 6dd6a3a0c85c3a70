/*
 * Token data access built on DataObjectAccessSql. The add and update methods prepare the entity
 * before handing it to the superclass. The search, count and lookup methods limit results to the
 * security domains visible for a GUID and scope, or to scopes built from base GUIDs. Property
 * names, query fragments, SQL statements and messages come from the static strings table, which
 * the static initializer fills once; code reaches them by fixed index. Many methods read the
 * static tokens array and branch on whether it is set. getNextToken reads a day offset through
 * getConfigurationValue, and getTokenStatistics accumulates per-domain search results into an
 * array of thirteen sets.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

/**
 * The constructor binds the superclass to Token.class. The static tokens and strings fields are
 * shared by every instance.
 */
public final class TokenAccessSQL extends DataObjectAccessSql<Token> implements TokenAccess {
    private TraceLog log = TraceLog.getTraceLogger(TokenAccessSQL.class);
    // Shared marker array; several branches below depend on whether it is set.
    private static Token[] tokens;
    /**
     * Holds 52 entries and is indexed by fixed positions, so the order of chunks in the packed
     * literals decides what each index holds.
     */
    private static final String[] strings;

    static {
        // Entries are appended to decoded in the order their chunks appear: first every chunk of
        // the first literal, XORed with key 7, then every chunk of the second, with key 5.
        String[] decoded = new String[52];
        Token[] initialTokens = new Token[1];
        int index = 0;
        // Publishes a non-null guard before decoding starts, so getTokens() returns non-null
        // unless setTokens is later given null.
        setTokens(initialTokens);
        String encoded = "";
        int encodedLength = ""
                .length();
        // Sets the length of the first chunk. Each later length is read from the char that
        // directly follows the previous chunk.
        char chunkLength = '*';
        int position = -1;
        decodeLoop:
        while (true) {
            int key = 7;
            position++;
            // The increment before this call skips the length char, so the chunk starts just after
            // it.
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                String value = xorDecodeString(key, toXorChars(chunk));
                // The mode is -1 while reading the first literal and 0 while reading the second;
                // only mode 0 assigns strings when its input runs out.
                switch (mode) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break decodeLoop;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue decodeLoop;
                        }
                        // The first literal is exhausted, so reading restarts on the second with a
                        // first chunk of 25 chars, and the key changes to 5 below.
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u0019';
                        position = -1;
                        break;
                }
                key = 5;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    public TokenAccessSQL() {
        super(Token.class);
    }

    /**
     * Numbers the attributes before saving so each one carries its position in the collection.
     */
    @Override
    public GUID add(Token token) throws InvalidArgumentException, DuplicateDataException {
        try {
            this.setSequenceForAttributes(token.getAttribtues());
            return super.add(token);
        } catch (DuplicateDataException e) {
            // Clearing the Hibernate session stops the rejected token from staying attached to it,
            // where a later flush would try the same insert again.
            this.getHibernateTemplate().clear();
            throw e;
        }
    }

    @Override
    public Collection<Token> search(Filter filter, GUID guid, String scope, int limit) {
        // Offset 0 starts at the first matching row.
        return this.search(filter, guid, scope, limit, 0);
    }

    @Override
    public Collection<Token> search(Filter filter, GUID guid, String scope, int limit, int offset) {
        // Falls back to the default order column strings[18] and direction strings[14].
        return this.search(filter, guid, scope, limit, offset, strings[18], strings[14]);
    }

    @Override
    public Collection<Token> search(Filter filter, GUID guid, String scope, int limit, int offset, String orderColumn,
            String orderDirection) {
        // Resolves which security domains the caller may see for guid and scope. With none, the
        // result is empty and no query runs.
        GUID[] visibleSecurityDomains = this.getVisibleSecurityDomains(strings[37], guid, Filter.empty(), scope);
        Token[] guard = getTokens();
        if (visibleSecurityDomains.length == 0) {
            return Collections.emptyList();
        }

        String query = buildInCriteriaGUIDs(Arrays.asList(visibleSecurityDomains));
        // flag is reused: first it says whether a value is empty, and after the validation it says
        // whether the order column equals strings[9].
        boolean flag = StringUtils.isEmpty(orderColumn);
        if (guard != null) {
            if (flag) {
                orderColumn = strings[18];
            }
            flag = StringUtils.isEmpty(orderDirection);
            if (flag) {
                orderDirection = strings[42];
            }
            // The order column and direction are appended to the query text as they are, so values
            // outside the allowed shape are replaced with defaults. For example, "name;x" contains
            // ';' and becomes strings[18], and "up" becomes strings[42].
            if (!isPropertyPath(orderColumn)) {
                orderColumn = strings[18];
            }
            if (!isSortDirection(orderDirection)) {
                orderDirection = strings[42];
            }
            flag = orderColumn.equalsIgnoreCase(strings[9]);
        }

        if (guard != null) {
            // For any column other than strings[9], the ORDER BY fragment strings[34] plus column
            // and direction is appended, and the Filter-based search runs.
            if (!flag) {
                query = (new StringBuilder(String.valueOf(query))).append(strings[34]).append(orderColumn)
                        .append(" ").append(orderDirection).toString();
                return this.search(filter, query, limit, offset);
            }

            // Sorting by strings[9] rewrites two fragments of the IN criterion and appends one of
            // two fixed suffixes, then runs the strings[26] query with no bound parameters.
            query = StringUtils.replace(StringUtils.replace(query, strings[44], strings[13]), strings[22], strings[35]);
            // This comparison is case-sensitive, unlike isSortDirection, so a direction that
            // differs from strings[42] only in case picks the strings[50] suffix.
            flag = orderDirection.equals(strings[42]);
            if (flag) {
                query = (new StringBuilder(String.valueOf(query))).append(strings[10]).toString();
            } else {
                query = (new StringBuilder(String.valueOf(query))).append(strings[50]).toString();
            }
        } else {
            if (flag) {
                query = (new StringBuilder(String.valueOf(query))).append(strings[10]).toString();
            }
            query = (new StringBuilder(String.valueOf(query))).append(strings[50]).toString();
        }

        return this.search(strings[26], new String[0], new Object[0], new Type[0], query, Token.class, limit, offset);
    }

    @Override
    public int count(Filter filter, GUID guid, String scope) {
        Token[] guard = getTokens();
        GUID[] visibleSecurityDomains = this.getVisibleSecurityDomains(strings[40], guid, Filter.empty(), scope);
        int length = visibleSecurityDomains.length;
        if (guard == null) {
            return length;
        }

        // No visible domains means nothing can match, so the count query is skipped.
        if (length == 0) {
            return 0;
        }

        return this.count(filter, this.buildInCriteriaGUIDs(Arrays.asList(visibleSecurityDomains)), null);
    }

    @Override
    public Collection<Token> search(Filter filter, int limit, int offset) {
        return this.search(filter, null, limit, offset);
    }

    @Override
    public Collection<Token> searchByPrincipalId(GUID principalId) {
        try {
            // Any HibernateException is logged and rethrown as an Error, so callers get no checked
            // exception to handle.
            return this.search(strings[31], strings[9], principalId, Hibernate.custom(IMSGUIDType.class), 0);
        } catch (HibernateException e) {
            this.log.log(Level.ERROR, strings[28], e);
            throw new Error(strings[30], e);
        }
    }

    @Override
    public Token getNextToken(Collection<GUID> baseGuids) throws InsufficientPrivilegeException, DataNotFoundException {
        // Gives back one token that meets the criteria within the base GUIDs' scopes, or throws
        // DataNotFoundException listing those GUIDs.
        Date now = new Date();
        Token[] guard = getTokens();
        Filter emptyFieldFilter = Filter.equal(strings[11], (String) null);
        Filter exclusionFilter = Filter.not(Filter.or(Filter.equal(strings[17], 13), Filter.equal(strings[48], 14)));
        Integer daysOffset = 0;

        // The day offset stays 0 when the setting is missing or a SystemException occurs; only a
        // privilege failure stops the lookup.
        try {
            daysOffset = this.getConfigurationValue(strings[8]);
        } catch (DataNotFoundException e) {
            if (guard != null && this.log.isEnabled(Level.ERROR)) {
                this.log.log(Level.ERROR, e.getMessage());
            }
        } catch (InsufficientPrivilegeException e) {
            this.log.log(Level.ERROR, e.getMessage());
            throw e;
        } catch (SystemException e) {
            if (guard != null && this.log.isEnabled(Level.ERROR)) {
                this.log.log(Level.ERROR, e.getMessage());
            }
        }

        // For example, an offset of 30 gives now plus 30 days, and only tokens whose strings[1]
        // date is later than that qualify.
        Date limitDate = this.addDays(now, daysOffset.intValue());
        // Requires strings[11] to be empty, excludes strings[17] equal to 13 and strings[48] equal
        // to 14, and requires either one of the two fixed negative values or a positive
        // strings[36].
        Filter searchFilter = Filter.and(emptyFieldFilter, exclusionFilter, Filter.greater(strings[1], limitDate),
                Filter.or(Filter.equal(strings[51], -500000), Filter.equal(strings[36], -100000),
                        Filter.greater(strings[36], 0)));
        String scopes = buildSearchScopesByBaseGuids(baseGuids, Filter.empty(), strings[29]);
        // Asks for at most one row, ordered by the suffix strings[0] appended to the scope
        // criterion.
        Collection found = this.search(searchFilter, 1,
                (new StringBuilder(String.valueOf(scopes))).append(strings[0]).toString());

        int size = found.size();
        if (guard != null) {
            if (size > 0) {
                Token token = (Token) found.iterator().next();
                // When the flow flag is false, the guard is replaced with a fresh five-element
                // array, which is still non-null.
                if (!Token.isFlowFlag()) {
                    setTokens(new Token[5]);
                }
                return token;
            }

            this.log.log(Level.INFO, strings[45]);
        }

        // Builds the list for the exception message from each base GUID plus a trailing space, so
        // two GUIDs g1 and g2 give "g1 g2 ". The exception is thrown once the iterator runs out.
        String guidList = "";
        Iterator<GUID> iterator = baseGuids.iterator();
        boolean checkNext = guard != null;

        while (true) {
            Object next;
            if (checkNext) {
                if (iterator.hasNext()) {
                    checkNext = false;
                    continue;
                }

                next = new DataNotFoundException(strings[43], "", new Object[]{Token.class.getName(), guidList});
                if (guard != null) {
                    throw (DataNotFoundException) next;
                }
            } else {
                next = iterator.next();
            }

            GUID guid = (GUID) next;
            guidList = (new StringBuilder(String.valueOf(guidList))).append(guid.toString()).append(" ").toString();
            checkNext = true;
        }
    }

    /**
     * Returns up to limit tokens that match the fixed filter and, when present, the caller's
     * filter, from the base GUIDs' scopes.
     */
    @Override
    public Collection<Token> getAvailableSoftwareTokens(Collection<GUID> baseGuids, int limit, Filter filter)
            throws DataNotFoundException {
        Date now = new Date();
        // Requires strings[9] to be empty, strings[21] to be later than now, strings[48] to equal
        // 4, and strings[36] to be one of the two fixed negative values or positive.
        Filter emptyFieldFilter = Filter.equal(strings[9], (String) null);
        Filter typeFilter = Filter.equal(strings[48], 4);
        Filter dateFilter = Filter.greater(strings[21], now);
        Token[] guard = getTokens();
        Filter rangeFilter = Filter.or(Filter.equal(strings[36], -500000), Filter.equal(strings[36], -100000),
                Filter.greater(strings[36], 0));
        Filter searchFilter = Filter.and(emptyFieldFilter, dateFilter, typeFilter, rangeFilter);

        if (guard == null) {
            searchFilter = filter;
        } else if (filter != null && !filter.checkEmpty()) {
            searchFilter = Filter.and(searchFilter, filter);
        }

        String scopes = this.buildSearchScopesByBaseGuids(baseGuids, Filter.empty(), strings[3]);
        Collection found = this.search(searchFilter, limit,
                (new StringBuilder(String.valueOf(scopes))).append(strings[6]).toString());

        int size = found.size();
        if (guard != null) {
            if (size > 0) {
                return found;
            }

            // An empty result is logged, and the loop below collects the base GUIDs,
            // space-separated, into the DataNotFoundException it throws.
            this.log.log(Level.INFO, strings[5]);
        }

        String guidList = "";
        Iterator<GUID> iterator = baseGuids.iterator();
        boolean checkNext;
        if (guard != null) {
            checkNext = true;
        } else {
            Token.setFlowFlag(!Token.isFlowFlag());
            checkNext = false;
        }

        while (true) {
            Object next;
            if (checkNext) {
                if (iterator.hasNext()) {
                    checkNext = false;
                    continue;
                }

                next = new DataNotFoundException(strings[16], strings[27], new Object[]{Token.class.getName(), guidList});
                if (guard != null) {
                    throw (DataNotFoundException) next;
                }
            } else {
                next = iterator.next();
            }

            GUID guid = (GUID) next;
            guidList = (new StringBuilder(String.valueOf(guidList))).append(guid.toString()).append(" ").toString();
            checkNext = true;
        }
    }

    @Override
    public Token lookupBySerialNumber(String serialNumber) throws DataNotFoundException {
        // Matches strings[7] exactly against the serial number; with several matches, the first
        // one the iterator returns is used.
        Collection found = this.search(strings[2], strings[7], serialNumber, Hibernate.STRING, 0);
        Token[] guard = getTokens();
        Object result = found;

        if (guard != null) {
            if (found.size() == 0) {
                String message = (new StringBuilder(strings[41])).append(serialNumber).toString();
                this.log.log(Level.INFO, message);
                // The serial is parsed into a Long for the message arguments, so a serial that is
                // not a decimal number raises NumberFormatException here rather than
                // DataNotFoundException.
                throw new DataNotFoundException(message, strings[25],
                        new Object[]{Token.class.getName(), new Long(serialNumber)});
            }

            result = found.iterator().next();
        }

        return (Token) result;
    }

    @Override
    public void moveTokens(GUID sourceGuid, GUID targetGuid) {
        Token[] guard = getTokens();

        // With a target, statement strings[38] binds the target id first and the source id second.
        // A null target runs strings[15] with the source id alone.
        if (guard != null && targetGuid != null) {
            this.getJdbcTemplate().update(strings[38], new String[]{targetGuid.getId(), sourceGuid.getId()});
            return;
        }

        this.getJdbcTemplate().update(strings[15], new String[]{sourceGuid.getId()});
    }

    /**
     * Assigns sequence 0, 1, 2 and so on in the collection's iteration order. For example, three
     * attributes get 0, 1 and 2. A null collection is left alone.
     */
    private void setSequenceForAttributes(Collection<TokenAttribute> attributeCollection) {
        Token[] guard = getTokens();

        if (guard != null && attributeCollection == null) {
            return;
        }

        TokenAttribute[] attributes = attributeCollection.toArray(new TokenAttribute[attributeCollection.size()]);
        int index = 0;
        boolean checkBound = guard != null;

        while (true) {
            if (checkBound) {
                if (index >= attributeCollection.size()) {
                    return;
                }

                checkBound = false;
            } else {
                attributes[index].setSequence(index);
                index++;
                checkBound = true;
            }
        }
    }

    /**
     * Returns thirteen sets. For each domain GUID, fixed filtered searches under scope strings[3]
     * add their results to the matching slot, so the sets accumulate across domains. Slot 10 is
     * created but never filled.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<?>[] getTokenStatistics(Collection<GUID> securityDomainGuids) {
        Collection<Token>[] statistics = new Collection[13];
        Token[] guard = getTokens();
        int index = 0;
        boolean checkBound = guard != null;

        while (true) {
            if (checkBound) {
                if (index < 13) {
                    checkBound = false;
                    continue;
                }

                // All slots must hold a HashSet before the domain loop starts, because it calls
                // addAll on them directly.
                Iterator<GUID> iterator = securityDomainGuids.iterator();
                if (guard != null) {
                    boolean checkNext = true;

                    while (true) {
                        if (checkNext) {
                            if (iterator.hasNext()) {
                                checkNext = false;
                                continue;
                            }

                            return statistics;
                        }

                        GUID guid = iterator.next();
                        statistics[0].addAll(this.search(Filter.like(strings[9], ""), guid, strings[3], 0));
                        Filter filter = Filter.and(Filter.equal(strings[9], (String) null), Filter.equal(strings[23], false));
                        statistics[1].addAll(this.search(filter, guid, strings[3], 0));
                        Date now = Calendar.getInstance().getTime();
                        // Slot 2 collects tokens whose strings[21] date is already past; slot 3
                        // collects those falling due within the window computed below.
                        statistics[2].addAll(this.search(Filter.less(strings[21], now), guid, strings[3], 0));
                        // 90 days ahead
                        Date ninetyDaysLater = new Date(now.getTime() + 7776000000L);
                        statistics[3].addAll(this.search(
                                Filter.and(Filter.greater(strings[21], now), Filter.less(strings[21], ninetyDaysLater)),
                                guid, strings[3], 0));
                        statistics[4].addAll(this.search(Filter.equal(strings[49], true), guid, strings[3], 0));
                        statistics[5].addAll(this.search(
                                Filter.and(Filter.like(strings[9], ""), Filter.equal(strings[49], false)),
                                guid, strings[3], 0));
                        statistics[6].addAll(this.search(Filter.equal(strings[33], true), guid, strings[3], 0));
                        // Slots 8, 11 and 12 hold strings[39] equal to 1, 5 and 4. These are
                        // filled before slot 9, so the slot order differs from the filling order.
                        statistics[7].addAll(this.search(Filter.equal(strings[20], 2), guid, strings[3], 0));
                        statistics[8].addAll(this.search(Filter.equal(strings[39], 1), guid, strings[3], 0));
                        statistics[11].addAll(this.search(Filter.equal(strings[39], 5), guid, strings[3], 0));
                        statistics[12].addAll(this.search(Filter.equal(strings[39], 4), guid, strings[3], 0));
                        statistics[9].addAll(this.search(
                                Filter.and(Filter.greater(strings[32], now), Filter.equal(strings[4], true)),
                                guid, strings[3], 0));
                        checkNext = true;
                    }
                }
            } else {
                statistics[index] = new HashSet<>();
            }

            index++;
            checkBound = true;
        }
    }

    @Override
    public void update(Token token) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException {
        // Refreshes the runtime last-update timestamp before persisting, so the saved row carries
        // the time of this update.
        token.touchRuntimeLastUpdateDtm();
        super.update(token);
    }

    @Override
    public Token lookupExtensionTknBySerialNumber(String serialNumber) throws DataNotFoundException {
        Token[] guard = getTokens();
        // Works like lookupBySerialNumber but matches through query strings[19] on property
        // strings[47], with its own message prefix.
        Collection found = this.search(strings[19], strings[47], serialNumber, Hibernate.STRING, 0);
        Object result = found;

        if (guard != null) {
            if (found.size() == 0) {
                String message = (new StringBuilder(strings[12])).append(serialNumber).toString();
                this.log.log(Level.INFO, message);
                throw new DataNotFoundException(message, strings[27],
                        new Object[]{Token.class.getName(), new Long(serialNumber)});
            }

            result = found.iterator().next();
        }

        return (Token) result;
    }

    /**
     * Reads one setting for the deployment-wide scope as the system identity, so the lookup does
     * not depend on the caller's privileges.
     */
    private Integer getConfigurationValue(final String key)
            throws DataNotFoundException, InsufficientPrivilegeException, SystemException {
        Token[] guard = getTokens();
        final ConfigurationService configService = (ConfigurationService) ComponentUtils.getBean(strings[24]);
        final String instanceScope = IMSGUID.DEPLOYMENT_ID.getId();

        try {
            // The cast is inside the try, so a non-Integer value ends up in the generic handler
            // and surfaces as a SystemException. An absent key yields null.
            return (Integer) ((Map<String, Object>) SecurityContext.doAsSystem(
                    new PrivilegedExceptionAction<Map<String, Object>>() {
                        @Override
                        public Map<String, Object> run() throws Exception {
                            return configService.getConfiguration(instanceScope, key);
                        }
                    })).get(key);
        } catch (InsufficientPrivilegeException e) {
            boolean enabled = this.log.isEnabled(Level.ERROR);
            if (guard != null && enabled) {
                this.log.log(Level.ERROR, e.getMessage());
            }

            throw e;
        } catch (DataNotFoundException e) {
            boolean enabled = this.log.isEnabled(Level.ERROR);
            if (guard != null && enabled) {
                this.log.log(Level.ERROR, e.getMessage());
            }

            throw e;
        } catch (Exception e) {
            boolean enabled = this.log.isEnabled(Level.ERROR);
            if (guard != null && enabled) {
                this.log.log(Level.ERROR, e.getMessage());
            }

            throw new SystemException(strings[46], e);
        }
    }

    /**
     * Allows only letters, digits, '_' and '.', so "t.serial" passes while "name desc" fails on
     * the space. An empty or null value fails.
     */
    private static boolean isPropertyPath(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts asc or desc in any letter case; anything else, null included, is rejected.
     */
    private static boolean isSortDirection(String value) {
        return "asc".equalsIgnoreCase(value) || "desc".equalsIgnoreCase(value);
    }

    private Date addDays(Date date, int days) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Field 5 is Calendar.DATE, so the calendar rolls the month and year over as needed, and a
        // negative count moves the date back.
        calendar.add(5, days);
        return calendar.getTime();
    }

    /**
     * Static, so replacing the array changes the branches taken by every instance.
     */
    public static void setTokens(Token[] value) {
        tokens = value;
    }

    public static Token[] getTokens() {
        return tokens;
    }

    /**
     * Only a single-char chunk is changed here, with its char XORed by 2 before the main
     * transform.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 2;
        }
        return chars;
    }

    /**
     * XORs the char at position i with key ^ mask, where mask is the table entry for i % 7, so the
     * pattern repeats every seven chars. The result is interned, so equal results share one
     * instance.
     */
    private static String xorDecodeString(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

/*
 * Provides data access for TrustedUserGroup objects on top of the generic DataObjectAccessSql
 * base, adding duplicate removal and lookups by agent and remote principal. Message keys, query
 * names and parameter names all come from one static string table built once in the static
 * initializer. A static scope name, shared by every instance, controls which arguments the remote
 * principal lookup requires. The search and lookup methods can also change that scope name or
 * Token state as a side effect.
 */
package com.rsa.authmgr.internal.admin.crossrealm.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroupAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

public class TrustedUserGroupAccessSQL extends
        DataObjectAccessSql<TrustedUserGroup> implements
        TrustedUserGroupAccess {

    /**
     * Each message key is a fixed entry of the static string table, so the base class reports
     * duplicate, in-use and not-found errors with these keys.
     */
    @Override
    protected String getDuplicateObjectMessageKey() {
        return (strings[5]);
    }

    @Override
    protected String getObjectInUseMessageKey() {
        return (strings[11]);
    }

    @Override
    protected String getDataNotFoundMessageKey() {
        return (strings[4]);
    }

    /**
     * Passing the entity class tells the base class which persistent type its generic operations
     * act on.
     */
    public TrustedUserGroupAccessSQL() {
        super(TrustedUserGroup.class);
    }

    @Override
    public GUID add(TrustedUserGroup obj) throws DuplicateDataException,
            InvalidArgumentException {
        return super.add(obj);
    }

    @Override
    public void update(TrustedUserGroup obj) throws DuplicateDataException,
            InvalidArgumentException, ConcurrentUpdateException,
            DataNotFoundException {
        super.update(obj);
    }

    @Override
    public Collection<TrustedUserGroup> search(Filter attributeSearchFilter,
            GUID realmId, String name, int searchType) {
        // An empty filter is passed when building the scope, and the returned string names the
        // query that the case-insensitive search runs, with the caller's filter applied there
        // instead.
        String queryName = buildSearchScope(realmId, Filter.empty(), name);
        Collection<TrustedUserGroup> groups = searchCaseIns(
                attributeSearchFilter, searchType, queryName, null);
        // Rows can repeat a group, so only the first object per id is kept, in original order; ids
        // A, B, A give A, B.
        Collection<TrustedUserGroup> unique = uniqueGroups(groups);
        // Setting the scope name to "" rather than null makes later remote principal lookups in
        // every instance require only remotePrincipalID.
        if (Token.isFlagged()) {
            setScopeName("");
        }
        return unique;
    }

    /**
     * Builds a new list and never changes the input; each candidate is checked against all groups
     * kept so far, so the cost grows with the square of the count.
     */
    private Collection<TrustedUserGroup> uniqueGroups(
            final Collection<TrustedUserGroup> groups) {
        Collection<TrustedUserGroup> uniqueGroups = new ArrayList<TrustedUserGroup>();

        Iterator<TrustedUserGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            TrustedUserGroup searchGroup = iterator.next();
            if (!containsGroupId(uniqueGroups, searchGroup)) {
                uniqueGroups.add(searchGroup);
            }
        }

        return uniqueGroups;
    }

    /**
     * Compares ids with equals and stops at the first match; an empty collection gives false.
     */
    private boolean containsGroupId(
            final Collection<TrustedUserGroup> uniqueGroups,
            final TrustedUserGroup groupSearch) {
        boolean exists = false;

        Iterator<TrustedUserGroup> iterator = uniqueGroups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(groupSearch.getId())) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    @Override
    public Collection<TrustedUserGroup> searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(
            GUID remotePrincipalID, GUID agentID)
            throws InvalidArgumentException {
        // Checks depend on the shared scope name: when it is null both ids must be given,
        // otherwise only remotePrincipalID is required and a null agentID is bound as is.
        String scopeName = getScopeName();
        if (scopeName == null) {
            if (remotePrincipalID == null) {
                throw new InvalidArgumentException(strings[1], strings[8]);
            }
            if (agentID == null) {
                throw new InvalidArgumentException(strings[6], strings[8]);
            }
        } else if (remotePrincipalID == null) {
            throw new InvalidArgumentException(strings[6], strings[8]);
        }
        // Runs a named query with two named parameters, both bound with the IMSGUID custom
        // Hibernate type so GUIDs map to their stored form.
        Collection<TrustedUserGroup> groups = search(strings[2], new String[]{
                strings[10], strings[9]}, new Object[]{
                                remotePrincipalID, agentID}, new Type[]{
                                Hibernate.custom(IMSGUIDType.class),
                Hibernate.custom(IMSGUIDType.class)}, 0);
        // With a scope set, each call flips the Token toggled state once, so two such calls leave
        // it as it was.
        if (scopeName != null) {
            Token.setToggled(!Token.isToggled());
        }
        return groups;
    }

    @Override
    public Collection<TrustedUserGroup> searchTrustedUserGroupsByAgentID(
            GUID agentID) throws InvalidArgumentException {
        // A null agent id is rejected before any query runs.
        if (agentID == null) {
            throw new InvalidArgumentException(strings[3], strings[0]);
        }
        Collection<TrustedUserGroup> groups = search(strings[7],
                agentID, 0);
        return groups;
    }

    /**
     * Static, so one value is seen by every instance; the initializer sets it to null.
     */
    private static String scopeName;

    public static void setScopeName(String scope) {
        scopeName = scope;
    }

    public static String getScopeName() {
        return scopeName;
    }

    /**
     * Holds 12 entries, filled in order by the static initializer; methods read them by fixed
     * index.
     */
    private static final String[] strings;
    static {
        // Reads source text as segments, each preceded by a char that gives the next segment's
        // length. The first pass transforms segments with key 116, then the loop switches to a
        // second source text and key 54. Results are stored in order, and the array is published
        // only after the second pass ends.
        String[] decoded = new String[12];
        int count = 0;
        String s = "";
        int encodedLength = "".length();
        char width = '#';
        // Runs before any lookup, so the scope starts as null and the stricter argument checks
        // apply.
        setScopeName(null);
        int index = -1;
        l: while (true) {
            int key = 116;
            index++;
            String encoded = s.substring(index, index + width);
            int stage = -1;
            while (true) {
                String value = transformChars(key, stringToChars(encoded));
                switch (stage) {
                case 0:
                    decoded[count++] = value;
                    if ((index += width) < encodedLength) {
                        width = s.charAt(index);
                        break;
                    }
                    strings = decoded;
                    break l;
                default:
                    decoded[count++] = value;
                    if ((index += width) < encodedLength) {
                        width = s.charAt(index);
                        continue l;
                    }
                    s = "";
                    encodedLength = "".length();
                    width = '\u0011';
                    index = -1;
                    break;
                }
                key = 54;
                index++;
                encoded = s.substring(index, index + width);
                stage = 0;
            }
        }
    }

    /**
     * Arrays shorter than two chars get their first char XORed with 67 before the main transform.
     */
    private static char[] stringToChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 67;
        }
        return chars;
    }

    /**
     * The XOR happens in place, and interning makes equal results share one String instance.
     */
    private static String transformChars(int key, char[] chars) {
        transformChars_(key, chars);
        return new String(chars).intern();
    }

    /**
     * The mask cycles through seven fixed chars by position mod 7; for i = 8, 8 % 7 = 1 selects
     * '='. XOR with the same key and mask twice restores a char.
     */
    private static void transformChars_(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int x;
            switch (i % 7) {
            default:
                x = 'C';
                break;
            case 1:
                x = '=';
                break;
            case 2:
                x = '(';
                break;
            case 3:
                x = 'U';
                break;
            case 4:
                x = 'q';
                break;
            case 5:
                x = 'V';
                break;
            case 0:
                x = '\r';
                break;
            }
            chars[i] ^= key ^ x;
        }
    }
}

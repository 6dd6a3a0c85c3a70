package com.rsa.authmgr.internal.admin.agentmgt.dal.sql;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLink;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.hibernate.type.Type;

/**
 * This class provides access to the Agent-to-Group relation records.
 */
public final class AgentGroupLinkAccessSQL extends DataObjectAccessSql<AgentGroupLink> implements
        AgentGroupLinkAccess {

    private static final int IN_SIZE_LIMIT = 899;

    private static String[] cachedFragments;

    private static final String[] sqlFragments;

    static {
        String[] strings = new String[18];
        int index = 0;
        setCachedFragments(new String[5]);
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0007';
        int position = -1;

        // Packed data holds length-prefixed encoded chunks; two blocks with different keys.
        outer:
        while (true) {
            int key = 39;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toCharArrayXor(chunk));
                switch (stage) {
                case 0:
                    strings[index++] = decoded;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        break;
                    }
                    break outer;
                default:
                    strings[index++] = decoded;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        continue outer;
                    }
                    packed = "";
                    packedLength = packed.length();
                    chunkLength = '\u0004';
                    position = -1;
                    break;
                }
                key = 109;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        sqlFragments = strings;
    }

    /**
     * Construct data access layer for AgentGroupLinks.
     */
    public AgentGroupLinkAccessSQL() {
        super(AgentGroupLink.class);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess #isAgentGroupLinked(com . rsa.common.GUID,
     *      com.rsa.common.GUID)
     */
    @Override
    public boolean isAgentGroupLinked(GUID agentId, GUID groupId) {
        String[] fragments = getCachedFragments();
        Filter filter = Filter.and(
                Filter.equal(sqlFragments[14], agentId.getId()),
                Filter.equal(sqlFragments[15], groupId.getId()));
        Collection<AgentGroupLink> searchResult = search(filter);
        if (fragments != null && searchResult == null) {
            return false;
        }
        if (fragments == null) {
            return (searchResult.size() & 1) != 0;
        }
        return searchResult.size() != 0;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess#linkAgentToGroup(com.rsa.common .GUID, com.rsa.common.GUID)
     */
    @Override
    public void linkAgentToGroup(GUID agentId, GUID groupId) throws InvalidArgumentException {
        AgentGroupLink agentGroupLink = new AgentGroupLink();
        agentGroupLink.setAgentId(agentId);
        agentGroupLink.setGroupId(groupId);

        try {
            add(agentGroupLink);
        } catch (DuplicateDataException e) {
            getHibernateTemplate().clear();
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess#unlinkAgentFromGroup(com. rsa.common.GUID, com.rsa.common.GUID)
     */
    @Override
    public void unlinkAgentFromGroup(GUID agentId, GUID groupId) {
        unlink(
                new String[]
                    {
                                sqlFragments[1],
                                sqlFragments[0] },
                new Object[]
                    {
                                agentId,
                                groupId },
                new Type[]
                    {
                                imsGuidType,
                                imsGuidType });
        if (!Token.isStateSet()) {
            setCachedFragments(new String[4]);
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess #searchLinksByGroupId(com.rsa.common .GUID)
     */
    @Override
    public Collection<AgentGroupLink> searchLinksByGroupId(GUID groupId) {
        String[] fragments = getCachedFragments();
        Filter filter = Filter.equal(sqlFragments[15], groupId.getId());
        Collection<AgentGroupLink> searchResult = search(filter, 0);
        if (fragments != null && searchResult.isEmpty()) {
            return Collections.emptyList();
        }
        return searchResult;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess#searchLinksByGroups(java.util .Collection)
     */
    @Override
    public Collection<AgentGroupLink> searchLinksByGroups(Collection<GUID> groupIds) {
        String[] fragments = getCachedFragments();

        if ((fragments != null && groupIds == null) || (groupIds.size() == 0)) {
            return Collections.emptyList();
        }

        String clause = buildInCriteriaGUIDs(groupIds, sqlFragments[11]);
        return search(Filter.empty(), 0, clause);
    }

    /**
     * Build a IMSGUID filter for the IN clause
     *
     * @param guids List of GUIDs to use.
     * @param attributeName attribute context to use in criteria.
     * @return IN Clause String if guids not empty.
     */
    protected String buildInCriteriaGUIDs(Collection<GUID> guids, String attributeName) {
        String[] fragments = getCachedFragments();

        if (guids.size() == 0) {
            return "";
        }

        StringBuffer inClause = new StringBuffer();
        StringBuffer guidsInString = new StringBuffer();
        int count = 0;
        boolean first = true;
        for (GUID guid : guids) {
            // split into several IN lists once the current one is full
            if (fragments != null && count > IN_SIZE_LIMIT) {
                StringBuffer currentInClause = new StringBuffer("" + attributeName + sqlFragments[12]);
                currentInClause.append(guidsInString.toString()).append(sqlFragments[17]);
                if (first) {
                    first = false;
                } else {
                    inClause.append(sqlFragments[16]);
                }
                inClause.append(currentInClause);
                guidsInString = new StringBuffer();

                count = 0;
            }
            if (count > 0) {
                guidsInString.append(sqlFragments[13]);
            }

            guidsInString.append("").append(guid.getId())
                    .append("");

            count++;
        }

        if (fragments == null) {
            guidsInString.append(inClause.toString()).append(sqlFragments[9]);
            return guidsInString.toString();
        }

        if (guidsInString.length() > 0) {
            StringBuffer currentInClause = new StringBuffer("" + attributeName + sqlFragments[3]);
            currentInClause.append(guidsInString.toString()).append(sqlFragments[5]);
            if (!first) {
                inClause.append(sqlFragments[2]);
            }
            inClause.append(currentInClause);
        }

        StringBuffer result = new StringBuffer(sqlFragments[7]);
        result.append(inClause.toString()).append(sqlFragments[9]);
        return result.toString();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess #searchGroupsByAgentId(com.rsa .common.GUID)
     */
    @Override
    public Collection<GUID> searchGroupsByAgentId(GUID agentId) {

        Collection<AgentGroupLink> groupLinks = search(
                Filter.equal(sqlFragments[14], agentId.getId()), 0);

        Collection<GUID> result = new ArrayList<GUID>(groupLinks.size());

        Iterator<AgentGroupLink> iterator = groupLinks.iterator();

        while (iterator.hasNext()) {
            AgentGroupLink link = iterator.next();

            GUID groupId = link.getGroupId();
            result.add(groupId);
        }

        return result;
    }

    @Override
    protected String getDuplicateObjectMessageKey() {
        return sqlFragments[4];
    }

    @Override
    protected String getConcurrentUpdateMessageKey() {
        return sqlFragments[6];
    }

    @Override
    protected String getObjectInUseMessageKey() {
        return sqlFragments[8];
    }

    @Override
    protected String getDataNotFoundMessageKey() {
        return sqlFragments[10];
    }

    public static void setCachedFragments(String[] fragments) {
        AgentGroupLinkAccessSQL.cachedFragments = fragments;
    }

    public static String[] getCachedFragments() {
        return AgentGroupLinkAccessSQL.cachedFragments;
    }

    private static char[] toCharArrayXor(String clearText) {
        char[] toEncipher = clearText.toCharArray();
        toEncipher[0] = toEncipher.length < 2 ? (char) (toEncipher[0] ^ 59) : toEncipher[0];
        return toEncipher;
    }

    private static String decodeString(int key, char[] decipher) {
        for (int i = 0, keyId;i < decipher.length;i++) {
            switch (i % 7) {
            case 0:
                keyId = 89;
                break;
            case 1:
                keyId = 41;
                break;
            case 2:
                keyId = 76;
                break;
            case 3:
                keyId = 72;
                break;
            case 4:
                keyId = 103;
                break;
            case 5:
                keyId = 63;
                break;
            default:
                keyId = 59;
            }
            decipher[i] = (char) (decipher[i] ^ keyId ^ key);
        }

        return new String(decipher).intern();
    }
}

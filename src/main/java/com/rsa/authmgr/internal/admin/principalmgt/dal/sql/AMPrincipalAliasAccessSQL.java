/*
 * Reads and deletes AMPrincipalAlias records through inherited data-access helpers: named queries
 * bound with Hibernate types, Filter searches, an unlink by query name, and one plain JDBC query.
 * The named-query methods pair each parameter name with a value and a type at the same index. A
 * HibernateException from building the custom GUID type becomes an Error. searchAMPrincipalByAlias
 * throws when nothing matches, while searchLoginUidByAlias only logs failures and returns the rows
 * it read.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * @see com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess
 */
public final class AMPrincipalAliasAccessSQL extends DataObjectAccessSql<AMPrincipalAlias>
        implements AMPrincipalAliasAccess {


    /**
     * Constructor for AMPrincipalAliasAccessSQL.
     */
    public AMPrincipalAliasAccessSQL() {
        // Ties the inherited searches and unlink to the AMPrincipalAlias entity.
        super(AMPrincipalAlias.class);
    }


    /**
     * @param aliasAttribute
     *            String
     * @param aAgentId
     *            GUID
     * @throws UnexpectedDataStoreException
     *             if something broke
     */
    @Override
    public void deleteAliasesByAttribute(String aliasAttribute, GUID aAgentId)
            throws UnexpectedDataStoreException {
        GUID agentId = aAgentId;
        Object[] queryArgs = new Object[] { agentId };
        Type[] queryArgTypes = new Type[] { imsGuidType };
        String[] queryNames = new String[] { aliasAttribute };

        // aliasAttribute serves as the query name, and the agent id is its only argument, bound
        // with the inherited imsGuidType.
        unlink(queryNames, queryArgs, queryArgTypes);
    }


    /**
     * @param aAliasUserId
     *            String
     * @param aAgentId
     *            GUID
     * @return Collection<AMPrincipalAlias>
     */
    @Override
    public Collection<AMPrincipalAlias> searchAliasesByAgentId(String aAliasUserId, GUID aAgentId) {
        try {
            String aliasUserId = aAliasUserId;
            GUID aAgentId2 = aAgentId;
            // The three arrays match by index: aliasUserID is bound as a string, and agentId as a
            // GUID through IMSGUIDType.
            return this.search("searchAliasesByAgentId", new String[] { "aliasUserID", "agentId" },
                    new Object[] { aliasUserId, aAgentId2 }, new Type[] { Hibernate.STRING,
                            Hibernate.custom(IMSGUIDType.class) }, 0);
        } catch (HibernateException e) {
            // Hibernate.custom may throw HibernateException while building the type. Wrapping it
            // in an Error gives callers an unchecked failure instead of a data-store exception.
            throw new Error("error using custom hibernate type", e);
        }
    }


    /**
     * @param aAliasUserId
     *            String
     * @param aGroupId
     *            GUID
     * @param aAmPrincipalId
     *            GUID
     * @return Collection
     */
    @Override
    public Collection searchAliasesByAliasNameGroupID(String aAliasUserId, GUID aGroupId,
            GUID aAmPrincipalId) {
        try {
            String aliasUserId = aAliasUserId;
            GUID aAmPrincipalId2 = aAmPrincipalId;
            GUID aGroupId2 = aGroupId;
            // Same index pairing as above, with groupId and amPrincipalId both bound through
            // IMSGUIDType.
            return this.search("searchAliasesByAliasNameGroupID", new String[] { "aliasUserID",
                    "groupId", "amPrincipalId" }, new Object[] { aliasUserId, aGroupId2,
                    aAmPrincipalId2 }, new Type[] { Hibernate.STRING,
                    Hibernate.custom(IMSGUIDType.class), Hibernate.custom(IMSGUIDType.class) }, 0);
        } catch (HibernateException e) {
            throw new Error("error using custom hibernate type", e);
        }
    }


    /**
     * @param aAMPrincipalProfileId
     * @return Collection
     */
    @Override
    public Collection<AMPrincipalAlias> searchAliasesByProfileId(GUID aAMPrincipalProfileId) {
        // Matches on the profile's id string. A null argument raises NullPointerException before
        // any search.
        return search(Filter.equal("profile.id", aAMPrincipalProfileId.getId()));
    }


    @Override
    public Collection<AMPrincipalAlias> searchAllPrincipalAliases(Filter filteraAM,
            int firstResult, int maxResults) {

        return this.search(filteraAM, null, firstResult, maxResults);


    }


    /**
     * @return AMPrincipalAlias
     */
    @Override
    public AMPrincipalAlias searchAMPrincipalByAlias(String aAliasUserId)
            throws DataNotFoundException {
        String aliasUserId = aAliasUserId;
        String queryName = "searchAMPrincipalByAlias";
        String queryArgName = "aliasUserID";
        Type queryArgType = Hibernate.STRING;

        Collection result = this.search(queryName, queryArgName, aliasUserId, queryArgType, 0);
        // An empty result is logged at INFO and thrown as DataNotFoundException, with the class
        // name and alias as message arguments.
        if (result.size() == 0) {
            String msg = new StringBuilder("zero (0) principle found matching alias: ").append(
                    aliasUserId).toString();
            this.logger.log(Level.INFO, msg);
            throw new DataNotFoundException(msg, "DAL_OBJECT_NOT_FOUND_BY_CRITERIA", new Object[] {
                    AMPrincipalAlias.class.getName(), aliasUserId });
        }
        // When several aliases match, only the first in the collection's iteration order is
        // returned.
        return (AMPrincipalAlias) result.iterator().next();
    }


    @Override
    public List<String> searchLoginUidByAlias(GUID identitySource, String aliasName, int limit)
            throws DataNotFoundException {
        String idSrcId = identitySource.getId();
        List<String> retList = new ArrayList<String>();
        SqlRowSet rowSet = null;
        try {
            String strSQL = "SELECT D.LOGINUID FROM IMS_PRINCIPAL_DATA AS D, AM_PRINCIPAL_ALIAS AS A WHERE  D.ID = A.PRINCIPAL_ID";

            List<Object> params = new ArrayList<Object>();
            // The all-identity-sources id drops the source condition, so the search spans every
            // source. Otherwise the source id string becomes the first parameter.
            if (!IMSGUID.ALL_IDENTITY_SOURCES_ID.equals(identitySource)) {
                strSQL += " AND D.IDENTITY_SRC_ID =?";
                params.add(idSrcId);
            }
            // UPPER on both sides makes the match case-insensitive, and aliasName acts as a LIKE
            // pattern, so "ab%" finds both "ABC" and "abd".
            strSQL += " AND UPPER(A.ALIAS_NAME) LIKE UPPER(?) LIMIT ?";
            params.add(aliasName);
            params.add(Integer.valueOf(limit));
            // Parameters were added in placeholder order: {idSrcId, aliasName, limit} for one
            // source, or {aliasName, limit} for all sources.
            rowSet = this.getJdbcTemplate().queryForRowSet(strSQL, params.toArray());
            while (rowSet.next()) {
                String loginuid = rowSet.getString(1);
                retList.add(loginuid);
            }
        } catch (Exception e) {
            this.logger.log(Level.ERROR, e.getStackTrace());
        }
        return retList;
    }

}

/*
 * Data-access object for RemotePrincipal, built on the generic DataObjectAccessSql. search runs a
 * case-insensitive query scoped by security domain and locator, then removes entries with repeated
 * ids. A static checkValues array is shared by all instances; while it is non-null, each search
 * inverts Token's static toggle.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;

public class RemotePrincipalAccessSQL extends DataObjectAccessSql<RemotePrincipal> implements RemotePrincipalAccess
{
    private static int[] checkValues;

    /**
     * Swaps in a three-element array only when an array is already set.
     */
    static
    {
        if (getCheckValues() != null)
        {
            setCheckValues(new int[3]);
        }
    }

    public RemotePrincipalAccessSQL()
    {
        super(RemotePrincipal.class);
    }

    /**
     * resultMax is applied by searchCaseIns before duplicates are removed, so fewer than resultMax
     * principals may be returned.
     */
    @Override
    public Collection<RemotePrincipal> search(Filter searchClause, GUID securityDomainID, String searchLocator, int resultMax)
    {
        Filter FINAL_SEARCH_CLAUSE = Filter.empty();
        int[] checks = getCheckValues();
        Collection<RemotePrincipal> users = searchCaseIns(searchClause, resultMax, buildSearchScope(securityDomainID, FINAL_SEARCH_CLAUSE, searchLocator), null);
        Collection<RemotePrincipal> uniqueUsers = removeDuplicates(users);    // prevent duplicates from being returned from search
        if (checks != null)
        {
            Token.setToggled(!Token.isToggled());
        }
        return uniqueUsers;
    }

    /**
     * Removes duplicates from the collection
     * @param principals the search result set
     * @return deduped results
     */
    private Collection<RemotePrincipal> removeDuplicates(Collection<RemotePrincipal> principals)
    {
        Collection<RemotePrincipal> uniqueCollection = new ArrayList<>();
        for (RemotePrincipal principal : principals)
        {
            boolean duplicate = containsPrincipal(uniqueCollection, principal);
            if(!duplicate)
            {
                uniqueCollection.add(principal);
            }
        }
        return uniqueCollection;
    }

    /**
     * Matches on getId().equals, so every principal must have a non-null id.
     */
    private boolean containsPrincipal(Collection<RemotePrincipal> uniqueCollection, RemotePrincipal principal)
    {
        for (RemotePrincipal uniquePrincipal : uniqueCollection)
        {
            if  (uniquePrincipal.getId().equals(principal.getId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Global for all instances; null stops the toggle flipping in search.
     */
    public static void setCheckValues(int[] values)
    {
        RemotePrincipalAccessSQL.checkValues = values;
    }

    public static int[] getCheckValues()
    {
        return checkValues;
    }

}

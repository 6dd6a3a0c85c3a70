package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The data access of trusted (remote) principals.
 */
public interface RemotePrincipalAccess extends DataObjectAccess<RemotePrincipal> {

    /** @return the trusted principals of the security domain in the search scope, each once */
    Collection<RemotePrincipal> search(Filter searchClause, GUID securityDomainID, String searchLocator, int resultMax);
}

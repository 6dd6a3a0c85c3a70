/*
 * Declares store access to security domains: one lookup by GUID, which throws
 * DataNotFoundException, and a filtered list of top-level domains.
 */
package com.rsa.ims.admin.dal;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;

import java.util.List;

/**
 * The data store of security domains.
 */
public interface SecurityDomainAccess {

    SecurityDomain lookup(GUID guid) throws DataNotFoundException;

    List<SecurityDomain> searchTopLevelSecurityDomain(Filter filter);
}

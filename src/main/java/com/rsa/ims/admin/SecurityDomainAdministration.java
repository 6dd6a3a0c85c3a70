package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Administration of security domains. The trusted forms skip the caller's authorization.
 */
public interface SecurityDomainAdministration {

    /**
     * Fails with InsufficientPrivilegeException for a caller without access; trustedLookup does
     * not check.
     */
    SecurityDomain lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException;

    SecurityDomain trustedLookup(GUID guid) throws DataNotFoundException;

    /** @return the name of the domain, null if there is none */
    String getSecurityDomainName(GUID guid) throws DataNotFoundException;

    /** @return the realm the domain belongs to */
    GUID getSecurityDomainRootId(GUID guid) throws DataNotFoundException;

    /** @return the domain and every domain below it */
    Collection<GUID> getRelations(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Same result as getRelations, without the access check.
     */
    Collection<GUID> trustedGetRelations(GUID guid) throws DataNotFoundException;

    /** @return the identity sources linked to the realm of the domain */
    Collection<GUID> trustedGetIdentitySources(GUID guid) throws DataNotFoundException;

    SecurityDomain[] searchTopLevel(Filter filter, int limit);

    /**
     * Throws InvalidArgumentException when the domain's fields don't fit a realm; returns nothing
     * otherwise.
     */
    void validateTopLevelDomainArgs(SecurityDomain domain) throws InvalidArgumentException;

    /**
     * Throws when the identity sources cannot be unlinked.
     */
    void validateIdentitySourceUnlink(GUID[] identitySources) throws InvalidArgumentException, DataNotFoundException;

    /**
     * Unlinks the first array's identity sources from the realm and links the second's.
     */
    void updateTopLevelSecurityDomain(SecurityDomain domain, GUID[] unlinkIdentitySources, GUID[] linkIdentitySources)
            throws DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException,
            InvalidArgumentException, DuplicateDataException;
}

/*
 * Declares the per-part store of security-domain policy assignments, covering only the policy
 * types that part owns: reading and replacing one domain's assignments as a
 * SecurityDomainPoliciesDTO, listing a realm's policies grouped by policy type, and creating or
 * deleting policies for a whole realm or for one domain.
 */
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.PolicyMetadata;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

import java.util.Collection;
import java.util.Map;

/**
 * Keeps the security domains' policies of the types one part of the program has.
 */
public interface SecurityDomainPolicyAssociationManager {

    SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    void setPoliciesForSecurityDomain(GUID securityDomain, SecurityDomainPoliciesDTO policies)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException,
            InvalidArgumentException;

    /** @return per policy type, the policies of the realm */
    Map<String, Collection<PolicyMetadata>> getPolicyMetadataForRealm(GUID realm) throws InvalidArgumentException;

    /**
     * Realm-wide calls take a realm GUID, whereas the get, set and domain-level delete calls take
     * a single security domain GUID.
     */
    void createDefaultsForRealm(GUID realm)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Only the realm-level delete declares ConcurrentUpdateException.
     */
    void deletePoliciesForRealm(GUID realm) throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException;

    void deletePoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;
}

package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

/**
 * The policies assigned to a security domain, one of each policy type, kept by the
 * SecurityDomainPolicyAssociationManager of each part that has policies.
 */
public interface SecurityDomainPolicyAssociationDispatcher {

    /**
     * One DTO for the domain, with the policies every manager keeps for it.
     */
    SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Each assignment in policies goes to the manager that keeps its policy type.
     */
    void setPoliciesForSecurityDomain(GUID securityDomain, SecurityDomainPoliciesDTO policies)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException,
            InvalidArgumentException;
}

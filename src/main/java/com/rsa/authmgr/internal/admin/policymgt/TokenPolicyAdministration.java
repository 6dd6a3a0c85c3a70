/*
 * Declares the administration of token policies in the same shape as the offline authentication
 * policy administration. It offers add, update, delete, lookup, lookupProxy and a search within
 * one security domain, plus a setter for the security domain link store. Validation failures on
 * add and update surface as InvalidRuntimePolicyException, the type
 * RuntimeTokenPolicy.validateData also declares.
 */
package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/** The administration of the token policies of the security domains. */
public interface TokenPolicyAdministration {

    /**
     * Injected once rather than passed per call; PolicySecurityDomainLinkAccess maps each security
     * domain to one policy.
     */
    void setPolicySecurityDomainLinkAccess(PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess);

    /** @return the new policy's GUID */
    GUID add(TokenPolicy policy) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, InvalidRuntimePolicyException;

    /**
     * Declares ObjectInUseException, so an existing policy can still fail to delete.
     */
    void delete(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException;

    /**
     * Declares DuplicateDataException as add does, so a changed policy can collide with another
     * one.
     */
    void update(TokenPolicy policy) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidRuntimePolicyException, InvalidArgumentException;

    TokenPolicy lookup(GUID policyguid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    TokenPolicy lookupProxy(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    /** @return the policies of the security domain that the filter selects, at most relativeSize */
    TokenPolicy[] search(GUID sdID, Filter filter, int relativeSize) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
}

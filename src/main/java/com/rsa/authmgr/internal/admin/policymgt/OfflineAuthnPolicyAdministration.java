/*
 * Declares the administration of offline authentication policies: add, update, delete, two lookups
 * by GUID and a search scoped to one security domain. The security domain link store comes in
 * through a setter rather than as a parameter of each call. add and update also declare
 * InvalidRuntimePolicyException, so a policy can be refused for its content as well as for a
 * duplicate or a concurrent change.
 */
package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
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

/** The administration of the offline authentication policies of the security domains. */
public interface OfflineAuthnPolicyAdministration {

    /**
     * Supplies the store of which policy each security domain uses.
     */
    void setPolicySecurityDomainLinkAccess(PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess);

    /** @return the new policy's GUID */
    GUID add(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, InvalidRuntimePolicyException;

    /**
     * Declares ObjectInUseException, so deleting a policy can fail even when the policy exists.
     */
    void delete(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException;

    void update(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidRuntimePolicyException, InvalidArgumentException;

    /**
     * Declares the same exceptions as lookupProxy below.
     */
    OfflineAuthnPolicy lookup(GUID policyguid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    OfflineAuthnPolicy lookupProxy(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException;

    /** @return the policies of the security domain that the filter selects, at most relativeSize */
    OfflineAuthnPolicy[] search(GUID sdID, Filter filter, int relativeSize) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
}

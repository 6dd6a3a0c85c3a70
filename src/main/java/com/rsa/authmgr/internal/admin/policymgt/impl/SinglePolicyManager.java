/*
 * Declares the bookkeeping of one policy type per security domain. Defaults are created per realm,
 * a domain's policy pair is read and replaced, and entries are dropped for deleted realms or
 * domains.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.PolicyMetadata;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;

import java.util.Collection;
import java.util.Map;

/** Keeps which policy of one type each security domain uses. */
public interface SinglePolicyManager {

    void createDefaultForRealm(GUID realmGuid) throws DuplicateDataException, InvalidArgumentException;

    PolicyTypeGuidPair getPolicyPairForSecurityDomain(GUID sdGuid);

    /**
     * Takes an array of pairs, although the getter returns a single pair.
     */
    void updatePolicyForSecurityDomain(GUID sdGuid, PolicyTypeGuidPair[] newPolicyPair)
            throws DataNotFoundException, InvalidArgumentException;

    void deletePoliciesForRealm(GUID guid, Collection<GUID> deletedDomainIds) throws ConcurrentUpdateException;

    void deletePoliciesForDomains(Collection<GUID> deletedDomainIds);

    /**
     * Adds to the caller's map instead of returning a new one.
     */
    void appendPolicyMetadataForRealm(GUID realmId, Map<String, Collection<PolicyMetadata>> metadataMap);
}

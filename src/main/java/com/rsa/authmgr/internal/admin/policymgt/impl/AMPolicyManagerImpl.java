/*
 * Fans each security-domain policy operation out to an injected list of SinglePolicyManager
 * objects and gathers their results where there are any. Both collaborators arrive through setters
 * and must be set before any operation runs; the manager list is null until then. Each method
 * walks the list in its own order, so results and side effects follow that order. An exception
 * from one manager ends the loop, so later managers are not called and this class leaves earlier
 * managers' changes in place.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationManager;
import com.rsa.ims.admin.data.PolicyMetadata;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMPolicyManagerImpl implements SecurityDomainPolicyAssociationManager {

    public AMPolicyManagerImpl() {
        super();
    }

    @Override
    public void createDefaultsForRealm(final GUID realmGuid) throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException {
        // Each manager creates its own default for the realm; nothing is collected or returned.
        for (SinglePolicyManager singlePM : this.singlePolicyManagers) {
            singlePM.createDefaultForRealm(realmGuid);
        }
    }

    @Override
    public SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(final GUID sdGuid) throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException {
        final SecurityDomainPoliciesDTO sdPoliciesDTO = new SecurityDomainPoliciesDTO();
        sdPoliciesDTO.setSdGuid(sdGuid);
        // One slot per manager, filled in list order: with three managers, slots 0, 1 and 2 hold
        // the pairs returned by the first, second and third.
        final PolicyTypeGuidPair[] policyTypeDTOs = new PolicyTypeGuidPair[this.singlePolicyManagers.size()];
        sdPoliciesDTO.setPolicies(policyTypeDTOs);

        int index = 0;
        for (SinglePolicyManager singlePolicyManager : this.singlePolicyManagers) {
            policyTypeDTOs[index++] = singlePolicyManager.getPolicyPairForSecurityDomain(sdGuid);
        }

        return sdPoliciesDTO;
    }

    @Override
    public void setPoliciesForSecurityDomain(final GUID sdGuid,
                                             final SecurityDomainPoliciesDTO sdPoliciesDTO) throws DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException {
        // Every manager gets the whole array, not just the slot at its own list index.
        final PolicyTypeGuidPair[] policyTypeGuidPairs = sdPoliciesDTO.getPolicies();
        for (SinglePolicyManager singlePolicyManager : this.singlePolicyManagers) {
            singlePolicyManager.updatePolicyForSecurityDomain(sdGuid,policyTypeGuidPairs);
        }
    }

    @Override
    public void deletePoliciesForRealm(GUID realmGuid) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException {
        // The realm's related domain GUIDs are looked up once, and the same collection is handed
        // to every manager together with the realm GUID.
        final Collection<GUID> domainGuids = this.securityDomainAdministration.getRelations(realmGuid);
        for (SinglePolicyManager singlePolicyManager : this.singlePolicyManagers) {
            singlePolicyManager.deletePoliciesForRealm(realmGuid, domainGuids);
        }
    }

    @Override
    public void deletePoliciesForSecurityDomain(final GUID sdGuid) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
        // Only the GUIDs related to the given domain are passed on; the managers do not receive
        // the domain's own GUID.
        Collection<GUID> domainGuids = this.securityDomainAdministration.getRelations(sdGuid);
        for (SinglePolicyManager singlePolicyManager : this.singlePolicyManagers) {
            singlePolicyManager.deletePoliciesForDomains(domainGuids);
        }
    }

    @Override
    public Map<String, Collection<PolicyMetadata>> getPolicyMetadataForRealm(GUID realmGuid) throws InvalidArgumentException {
        // A single map is shared by all managers. Each adds its entries to it, so a later manager
        // sees what earlier ones put there.
        Map<String, Collection<PolicyMetadata>> retMap = new HashMap<String, Collection<PolicyMetadata>>();
        for (SinglePolicyManager singlePolicyManager : this.singlePolicyManagers) {
            singlePolicyManager.appendPolicyMetadataForRealm(realmGuid,retMap);
        }
        return retMap;
    }

    public final void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public final void setSinglePolicyManagerList(List<SinglePolicyManager> singlePolicyManagers) {
        this.singlePolicyManagers = singlePolicyManagers;
    }

    /**
     * Used only by the two delete methods to find related domain GUIDs.
     */
    private SecurityDomainAdministration securityDomainAdministration;
    /**
     * Stays null until setSinglePolicyManagerList is called, and every operation iterates it.
     */
    private List<SinglePolicyManager> singlePolicyManagers = null;
}

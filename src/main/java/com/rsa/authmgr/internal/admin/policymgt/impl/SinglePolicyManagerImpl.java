/*
 * Manages records of one policy type and the links between security domains and policies of that
 * type. Setters inject the policy store, link store, domain administration, cache and type string,
 * and all of them must be set before any other method runs. Creating a realm default copies the
 * single matching policy into the new realm. Updating a link picks this type's pair from the
 * caller's array, skips unchanged links, checks the target's realm, then writes or clears the
 * link, audits it and invalidates the cache. Deleting a realm unlinks its domains before removing
 * the realm's policies.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.util.AMPolicyCache;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.PolicyMetadata;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.authn.impl.policy.PolicyMetadataImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * A generic single-instance policy manager.
 * 
 * @see PolicyAccess
 */
public class SinglePolicyManagerImpl implements SinglePolicyManager {
    /**
     * Message and filter-key table, filled once by the static initializer; each index is fixed by
     * the order in which the chunks are decoded.
     */
    private static final String[] strings;
    private static AuditLog auditLog;
    private static TraceLog traceLog;
    private PolicyAccess<PolicyDataObject> policyAccess;
    private PolicySecurityDomainLinkAccess linkAccess;
    private SecurityDomainAdministration domainAdministration;
    private AMPolicyCache policyCache;
    /**
     * Type name used to pick this manager's pair out of mixed-type arrays and as the key of the
     * metadata map entry.
     */
    private String policyType;

    @Override
    public void createDefaultForRealm(GUID realmGuid)
            throws DuplicateDataException, InvalidArgumentException {
        Filter filter = Filter.equal(strings[9], true);
        Collection<PolicyDataObject> defaultPoliciesForRealm = this.policyAccess.search(filter, 0);
        // Exactly one policy must match the filter. Zero, two or more matches are audited, traced
        // and end in a SystemException, so a realm default is never copied from an ambiguous
        // source.
        if (defaultPoliciesForRealm.size() != 1) {
            auditLog.logSystemEvent(AMSystemActionKey.CREATE_REALM, Result.FAIL,
                    AMReasonKey.DUPLICATE_DATA_EXCEPTION,
                    strings[1] + this.policyType + strings[5] + defaultPoliciesForRealm.size() + "");
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, strings[11] + this.policyType + strings[15]
                        + defaultPoliciesForRealm.size() + "");
            }
            throw new SystemException(strings[11] + this.policyType + strings[15] + defaultPoliciesForRealm.size()
                    + "");
        }
        PolicyDataObject rsaDefaultPolicyForRealm = defaultPoliciesForRealm
                .iterator().next();
        RSAPrincipal principal = (RSAPrincipal) SecurityContext
                .getCurrentPrincipal();
        // The copy keeps the source's settings. Clearing the id lets add store it as a new record.
        // The flags then mark it as this realm's default and not a system default.
        PolicyDataObject realmPolicy = rsaDefaultPolicyForRealm.shallowCopy();
        realmPolicy.setLastUpdatedBy(principal.getName());
        realmPolicy.setLastUpdatedOn(new Date());
        realmPolicy.setId(null);
        realmPolicy.setSecurityDomainId(realmGuid);
        realmPolicy.setRealmDefault(true);
        realmPolicy.setSystemDefault(false);
        this.policyAccess.add(realmPolicy);
    }

    @Override
    public PolicyTypeGuidPair getPolicyPairForSecurityDomain(GUID sdGuid) {
        // The linked guid may be null when the domain has no link; the returned pair still carries
        // this manager's type.
        GUID guid = this.linkAccess.getLinkedPolicyForSecurityDomain(sdGuid);
        PolicyTypeGuidPair pair = new PolicyTypeGuidPair(this.policyType, guid);
        return pair;
    }

    @Override
    public void updatePolicyForSecurityDomain(GUID sdGuid,
            PolicyTypeGuidPair[] newPolicyPair) throws DataNotFoundException,
            InvalidArgumentException {
        // A missing pair for this type is only traced, and the method returns without changes. Two
        // pairs of this type make findPolicyPair throw instead.
        PolicyTypeGuidPair newLink = findPolicyPair(newPolicyPair);
        if (newLink == null) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, strings[7] + this.policyType + strings[14]);
            }
            return;
        }
        GUID newGuid = newLink.getGuid();
        GUID oldGuid = this.linkAccess.getLinkedPolicyForSecurityDomain(sdGuid);
        // Two nulls count as a match, so clearing a link that is already absent does no store,
        // audit or cache work.
        boolean isUpdateRequired = !matchesLink(oldGuid, newGuid);
        if (!isUpdateRequired) {
            return;
        }
        // A null guid in the pair means unlink. Validation runs before setLink, so a rejected
        // target leaves the old link in place. Auditing and cache invalidation follow only after
        // the store has changed.
        if (newGuid == null) {
            this.linkAccess.unsetLink(sdGuid);
        } else {
            validateLinkTarget(sdGuid, newGuid);
            this.linkAccess.setLink(sdGuid, newGuid);
        }
        logLinkChange(oldGuid, newGuid, sdGuid);
        this.policyCache.invalidateSdPolicyLinkages(sdGuid);
    }

    private void validateLinkTarget(GUID sdGuid, GUID newLink)
            throws DataNotFoundException, InvalidArgumentException {
        boolean linkTargetMismatch;
        // Both lookups throw DataNotFoundException if the domain or the policy does not exist.
        SecurityDomain sd = this.domainAdministration.trustedLookup(sdGuid);
        PolicyDataObject dataObject = this.policyAccess.lookup(newLink);
        // The policy's realm must equal the domain's top-level id. For example, a domain under
        // realm A cannot link to a policy owned by realm B.
        linkTargetMismatch = !sd.getTopLevelId().equals(dataObject.getRealmGuid());
        if (linkTargetMismatch) {
            throw new InvalidArgumentException(strings[16], strings[6]);
        }
    }

    @Override
    public void deletePoliciesForRealm(GUID guid,
            Collection<GUID> deletedDomainIds) throws ConcurrentUpdateException {
        // Domain links go first, so the dropped domains no longer reference the realm's policies
        // when those are deleted. A policy still in use surfaces as ObjectInUseException and is
        // reported as a concurrent update.
        unlinkDomains(deletedDomainIds);
        try {
            deleteRealmPolicies(guid);
        } catch (ObjectInUseException e) {
            throw new ConcurrentUpdateException(strings[12], strings[13]);
        }
    }

    @Override
    public void deletePoliciesForDomains(Collection<GUID> deletedDomainIds) {
        unlinkDomains(deletedDomainIds);
    }

    @Override
    public void appendPolicyMetadataForRealm(GUID realmId,
            Map<String, Collection<PolicyMetadata>> metadataMap) {
        Collection<PolicyDataObject> policies = findRealmPolicies(realmId);
        // The list is sized to the search result, and the put below replaces any earlier entry for
        // this type instead of merging with it.
        Collection<PolicyMetadata> metadataForType = new ArrayList<PolicyMetadata>(policies.size());
        for (PolicyDataObject policy : policies) {
            PolicyMetadata metadata = new PolicyMetadataImpl();
            metadata.setGuid(policy.getId());
            metadata.setName(policy.getName());
            metadata.setRealmDefault(policy.isRealmDefault());
            metadataForType.add(metadata);
        }
        metadataMap.put(this.policyType, metadataForType);
    }

    private Collection<PolicyDataObject> findRealmPolicies(GUID realmId) {
        Filter filter = Filter.equal(strings[0], realmId.toString());
        return this.policyAccess.search(filter, 0);
    }

    private void unlinkDomains(Collection<GUID> domainsToUnlink) {
        for (GUID domain : domainsToUnlink) {
            // Each domain's cached linkage is invalidated right after its link is removed, so
            // lookups do not return the dropped link.
            this.linkAccess.unsetLink(domain);
            this.policyCache.invalidateSdPolicyLinkages(domain);
        }
    }

    private void deleteRealmPolicies(GUID realmGuid)
            throws ObjectInUseException {
        Collection<PolicyDataObject> policiesToDelete = findRealmPolicies(realmGuid);
        for (PolicyDataObject policy : policiesToDelete) {
            // The id is read before delete and used afterwards to evict the runtime cache entry
            // for that policy.
            GUID id = policy.getId();
            this.policyAccess.delete(policy);
            this.policyCache.invalidateRuntimePolicy(id);
        }
    }

    /**
     * A null array yields null. For example, pairs of types [X, this, Y] return the middle pair,
     * while two pairs of this type throw SystemException.
     */
    private PolicyTypeGuidPair findPolicyPair(PolicyTypeGuidPair[] newPolicyPair) throws SystemException {
        PolicyTypeGuidPair output = null;
        if (newPolicyPair != null) {
            for (int i = 0; i < newPolicyPair.length; ++i) {
                PolicyTypeGuidPair candidate = newPolicyPair[i];
                if (this.policyType.equals(candidate.getPolicyType())) {
                    if (output != null) {
                        throw new SystemException(strings[2] + this.policyType + strings[3]);
                    }
                    output = newPolicyPair[i];
                }
            }
        }
        return output;
    }

    private void logLinkChange(GUID oldGuid, GUID newGuid, GUID sdGuid) {
        // On unlink the new guid is null, so the old policy supplies the audit details. The caller
        // reaches this only when the guids differ, so at least one of them is non-null there.
        GUID logGuid = newGuid;
        if (logGuid == null) {
            logGuid = oldGuid;
        }
        PolicyDataObject guidPolicy = null;
        try {
            if (logGuid == null) {
                throw new SystemException(strings[10]);
            }
            guidPolicy = this.policyAccess.lookup(logGuid);
        } catch (DataNotFoundException e) {
            throw new SystemException(strings[4]);
        }
        SecurityDomain domain = lookupDomain(sdGuid);
        // The policy chooses the audit action: disassociation when the link was cleared,
        // association when it was set or changed.
        AdminActionKey actionKey = newGuid == null ? guidPolicy
                .getDisassociationKey() : guidPolicy.getAssociationKey();
        // The domain's details and the policy's simple details are both attached to the success
        // event.
        auditLog.logAdminEvent(actionKey, Result.SUCCESS, null, domain
                .getDomainObjectDetails(), guidPolicy
                .getSimpleDomainObjectDetails());
    }

    /**
     * A missing domain becomes an unchecked SystemException, because at this point the link has
     * already been written.
     */
    private SecurityDomain lookupDomain(GUID guid) throws SystemException {
        SecurityDomain domain = null;
        try {
            domain = this.domainAdministration.trustedLookup(guid);
        } catch (DataNotFoundException e) {
            throw new SystemException(strings[8]);
        }
        return domain;
    }

    private boolean matchesLink(GUID oldGuid, GUID newGuid) {
        // Null-safe equality: a null on one side matches only a null on the other.
        if ((oldGuid == null) || (newGuid == null)) {
            return oldGuid == newGuid;
        }
        return oldGuid.equals(newGuid);
    }

    /**
     * @param policyType
     *            the policyType to set
     */
    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    /**
     * @param policyAccess
     *            the policyAccess to set
     */
    public void setPolicyAccess(PolicyAccess<PolicyDataObject> policyAccess) {
        this.policyAccess = policyAccess;
    }

    /**
     * @param linkAccess
     *            the linkAccess to set
     */
    public final void setPolicySecurityDomainLinkAccess(
            PolicySecurityDomainLinkAccess linkAccess) {
        this.linkAccess = linkAccess;
    }

    /**
     * @param domainAdministration
     *            the domainAdministration to set
     */
    public final void setSecurityDomainAdministration(
            SecurityDomainAdministration domainAdministration) {
        this.domainAdministration = domainAdministration;
    }

    /**
     * @param policyCache
     *            the policyCache to set
     */
    public final void setAuthenticationManagerCache(AMPolicyCache policyCache) {
        this.policyCache = policyCache;
    }

    // Builds the string table from its encoded chunks, then sets up the loggers.
    static {
        // Seventeen slots, one for each index that the methods above read.
        String[] decoded = new String[17];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        // Each pass takes chunkLength characters after the current offset, decodes them with key
        // 105 and stores them. The character at the new offset gives the next chunk's length. When
        // the first text runs out, the same steps repeat over a second text with key 124 (stage
        // 0).
        outer: while (true) {
            int key = 105;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        // The table is published and the loggers are created only after the second
                        // text is used up, and then the outer loop ends.
                        strings = decoded;
                        auditLog = AuditLogFactory.getLog(SinglePolicyManagerImpl.class);
                        traceLog = TraceLog
                                .getTraceLogger(SinglePolicyManagerImpl.class);
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        // Switches to the second text, resetting the offset and taking its own
                        // first chunk length.
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '\u0011';
                        offset = -1;
                        break;
                }
                key = 124;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A one-character chunk gets an extra XOR with 0x6c before decode applies the key.
        if (chars.length < 2) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every seven positions, and each character is XORed with key ^ mask.
            // For example, position 8 gives 8 % 7 = 1 and uses mask 113.
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}

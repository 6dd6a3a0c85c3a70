/*
 * Validates and stores offline authentication policies for top-level security domains, and also
 * looks them up, searches and deletes them, using a PolicyAccess store and an AMPolicyCache. add
 * and update run validatePolicy first, then resolve the security domain and check the caller's
 * privilege through the inherited authorization object. Only after those checks do they stamp the
 * last-updated fields, write to the store and record a success audit event. Each realm should have
 * a single realm-default policy, so add and update clear the earlier default through
 * unsetRealmDefault before saving a new one, and delete refuses to remove the default. The stores
 * and cache are injected through setters and must be set before the public operations run, while
 * message and resource strings come from a table filled once in the static initializer.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.util.AMPolicyCache;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements CRUD operations for Offline Authentication Policy data objects.
 */
public class OfflineAuthnPolicyAdministrationImpl extends AdministrationBase
        implements OfflineAuthnPolicyAdministration {
    
    /**
     * Shared by every instance and assigned in the static initializer, after the string table has
     * been built; the failure paths in checkPolicyAccess, unsetRealmDefault, update, lookup and
     * search, and the success paths of add, update and delete, write to it.
     */
    private static AuditLog auditLog;
    /**
     * Receives a WARN entry for each out-of-range policy value that validatePolicy or
     * validatePinLength rejects, just before the matching exception is thrown.
     */
    private static TraceLog traceLog;

	/**
	 * Backing store for policy rows, used by every read and write here; it must be injected
	 * through setOfflineAuthnPolicyAccess before any public method is called.
	 */
	private PolicyAccess<OfflineAuthnPolicy> policyAccess;
    /**
     * Cache whose runtime policies and domain linkages are invalidated after update, delete and
     * unsetRealmDefault, so later reads do not resolve a changed or removed policy from memory.
     */
    private AMPolicyCache policyCache;

    /**
     * Store of links between policies and security domains; only delete uses it, reading and
     * removing a policy's links through the getter.
     */
    private PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess = null;

    /**
     * Table of 64 message keys, resource names and action names, indexed by position throughout
     * the class; any index used must stay below 64 or array access fails.
     */
    private static final String[] decodedStrings;

	/**
	 * Injects the link store that delete needs; until it is set, delete has no link store to read
	 * or unlink through.
	 */
	@Override
	public void setPolicySecurityDomainLinkAccess(PolicySecurityDomainLinkAccess access) {
		policySecurityDomainLinkAccess = access;
	}


	public PolicySecurityDomainLinkAccess getPolicySecurityDomainLinkAccess() {
		return policySecurityDomainLinkAccess;
	}

	
    @Override
    protected AuditLog getAuditLogger() {
        // Hands the class-wide logger to the base class, so its helpers write to the same audit
        // log as this class.
        return OfflineAuthnPolicyAdministrationImpl.auditLog;
    }

    @Override
    protected String getAdminResource() {
        // No admin resource is supplied through this hook; the privilege checks in this class
        // build their own ResourceData with an explicit resource name.
        return null;
    }

    /**
     * Asks the inherited authorization object whether actionType is allowed on the policy resource
     * inside the given security domain, and returns normally when it is. On refusal it maps
     * actionType to the create, delete, update or read audit key, falls back to the generic
     * insufficient-privilege key when none match, logs a FAIL event with the policy's details and
     * throws. The policy must be non-null on that path, because its details are read.
     */
    private void checkPolicyAccess(OfflineAuthnPolicy policy, GUID securityDomainGuid, String actionType)
            throws InsufficientPrivilegeException {

    	// The resource name and the domain GUID together form the object the access decision is
    	// made against, so the same action can be allowed in one domain and refused in another.
    	ResourceData rd = new ResourceData();
    	rd.setAdminResource(decodedStrings[45]);
    	rd.setSecurityDomain(securityDomainGuid);
    	
    	if(!authorization.checkAccess(actionType, rd)) {
    		// If check fails, log an audit message
            AdminActionKey adminActionKey = (actionType.compareTo(decodedStrings[47]) == 0) ? AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE:
            			((actionType.compareTo(decodedStrings[14]) == 0) ? AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE :
            				((actionType.compareTo(decodedStrings[43]) == 0) ? AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE : 
            					((actionType.compareTo(decodedStrings[33]) == 0) ? AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ : AMAdminActionKey.INSUFFICIENT_PRIVILEGE)));
            
            // The policy details are audited even though nothing was written, so the log names the
            // object the caller tried to act on.
            auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
                    policy.getSimpleDomainObjectDetails(), null);
            
        
            // Build an exception object
            throw new InsufficientPrivilegeException(decodedStrings[41],
                    decodedStrings[53]);
    	}    	
    }

    /**
     * Decides search rights on a security domain by checking a fixed action against a fixed admin
     * resource scoped to that domain; unlike checkPolicyAccess, it writes no audit event when
     * access is refused.
     */
    private void checkSecurityDomainAccess(GUID securityDomainId) throws InsufficientPrivilegeException {

         ResourceData rd = new ResourceData();
         rd.setAdminResource(decodedStrings[5]);
         rd.setSecurityDomain(securityDomainId);
         
         if(!authorization.checkAccess(decodedStrings[19], rd))
        // Build an exception object
	         throw new InsufficientPrivilegeException(decodedStrings[32],
	                    decodedStrings[53]);
        
    }

    /**
     * @param policyCache
     *            the policyCache to set
     */
    public void setAuthenticationManagerCache(AMPolicyCache policyCache) {
        // Must be set before add, update or delete run, because each of them invalidates entries
        // in this cache after writing.
        this.policyCache = policyCache;
    }


    /**
     * Sets the PolicyAccess instance to be used for accessing data.
     * 
     * @param policyAccess
     *            the PolicyAccess instance to be used for accessing data.
     */
    public void setOfflineAuthnPolicyAccess(PolicyAccess<OfflineAuthnPolicy> policyAccess) {
        // Required before any public operation, since every read and write goes through this
        // store.
        this.policyAccess = policyAccess;
    }


    /**
     * @return the policyAccess
     */
    public PolicyAccess<OfflineAuthnPolicy> getOfflineAuthnPolicyAccess() {
        return this.policyAccess;
    }


    /**
     * Validates the specified Offline Authentication Policy.
     * 
     * @param policy
     *            The Offline Authentication Policy to be validated.
     * @throws InvalidArgumentException
     *             for invalid values.
     */
    private void validatePolicy(OfflineAuthnPolicy policy) throws InvalidArgumentException {

        // Policy name must be present and not too long
        if (policy.getName() == null || policy.getName().length() == 0
        		|| policy.getName().length() > OfflineAuthnPolicyAdministrationImpl.MAX_NAME_LENGTH) {
            // An empty name and a name over MAX_NAME_LENGTH are both rejected; a name of exactly
            // 128 characters passes, while 129 fails.
            throw new InvalidArgumentException(decodedStrings[28],
                    decodedStrings[63], null);
        }

        // Target security domain should not be null
        if (policy.getSecurityDomainId() == null) {
            // The domain id is needed later for the trusted lookup and the privilege check, so a
            // missing one is rejected before either of them runs.
            throw new InvalidArgumentException(decodedStrings[8],
                    decodedStrings[9], null);
        }

        // Nothing further to validate when offline authentication is disabled
        if (!policy.isOfflineAuthAllowed()) {
            // A policy with offline authentication turned off skips every check below, so its PIN
            // length, day counts and failure limit are accepted whatever their values.
            return;
        }
        // The PIN length is checked before any day count, so a policy with several bad values
        // reports the PIN error first.
        validatePinLength(policy);

        // Start warning for expiry days must not be set after expiry
        if (policy.getNumberOfOfflineAuthDays() < policy.getWarningDays()) {
            // This comparison runs before either value is range-checked; for example, 5 offline
            // days with 10 warning days fails here even though both numbers lie within their own
            // ranges.
            throw new InvalidArgumentException(decodedStrings[2],
                    decodedStrings[51], null);
        }

        // The emergency access code checks only apply when some form of emergency access is allowed
        boolean emergencyAccess = policy.isEmergencyAccessPasscodeAllowed() || policy.isEmergencyAccessTokenCodeAllowed();

        // Read once and reused both by the range check and by the later comparison against the
        // number of offline days.
        int emergencyAccessCodeValidDays = policy.getEmergencyAccessCodeValidDays();
        // The range is inclusive, from 1 to 180. When neither emergency passcode nor emergency
        // tokencode is allowed, any value passes, including 0 or a negative number.
        if (emergencyAccess && ((emergencyAccessCodeValidDays < OfflineAuthnPolicyAdministrationImpl.EMERGENCY_ACCESS_CODE_MIN_VALID_DAYS)
                || (emergencyAccessCodeValidDays > OfflineAuthnPolicyAdministrationImpl.EMERGENCY_ACCESS_CODE_MAX_VALID_DAYS))) {

            // The message is built as a prefix, the minimum, a separator and the maximum; the same
            // text goes to the trace log and becomes the exception message.
            StringBuffer alertString = new StringBuffer(decodedStrings[39]);
            alertString.append(OfflineAuthnPolicyAdministrationImpl.EMERGENCY_ACCESS_CODE_MIN_VALID_DAYS);
            alertString.append(decodedStrings[17]);
            alertString.append(OfflineAuthnPolicyAdministrationImpl.EMERGENCY_ACCESS_CODE_MAX_VALID_DAYS);
            alertString.append("");

            traceLog.log(Level.WARN, alertString.toString());

            throw new InvalidArgumentException(alertString.toString(), decodedStrings[48], null);
        }

        int numberOfOfflineAuthDays = policy.getNumberOfOfflineAuthDays();
        // The offline day count must lie between 1 and 100 inclusive, so 0 and 101 both fail, and
        // the message embeds those literal bounds.
        if ((numberOfOfflineAuthDays < 1) || (numberOfOfflineAuthDays > 100)) {

            StringBuffer alertString = new StringBuffer(decodedStrings[29]);
            alertString.append(1);
            alertString.append(decodedStrings[17]);
            alertString.append(100);
            alertString.append("");

            traceLog.log(Level.WARN, alertString.toString());

            throw new InvalidArgumentException(alertString.toString(), decodedStrings[48], null);
        }

        int startWarningDays = policy.getWarningDays();
        // The warning days must lie between 1 and 99 inclusive; the message reports the bounds in
        // the same shape as the other range checks.
        if ((startWarningDays < OfflineAuthnPolicyAdministrationImpl.MIN_START_WARNING_DAYS) || (startWarningDays > OfflineAuthnPolicyAdministrationImpl.MAX_START_WARNING_DAYS)) {

            StringBuffer alertString = new StringBuffer(decodedStrings[56]);
            alertString.append(OfflineAuthnPolicyAdministrationImpl.MIN_START_WARNING_DAYS);
            alertString.append(decodedStrings[17]);
            alertString.append(OfflineAuthnPolicyAdministrationImpl.MAX_START_WARNING_DAYS);
            alertString.append("");

            traceLog.log(Level.WARN, alertString.toString());

            throw new InvalidArgumentException(alertString.toString(), decodedStrings[48], null);
        }

        // start warning for expiry days set after expiry
        if (numberOfOfflineAuthDays < startWarningDays) {

            // Unlike the range errors, this message embeds the two actual values, for example an
            // offline-day count of 5 and a warning-day count of 10.
            StringBuffer alertString = new StringBuffer(decodedStrings[3]);
            alertString.append(decodedStrings[15]);
            alertString.append(numberOfOfflineAuthDays);
            alertString.append(decodedStrings[13]);
            alertString.append(startWarningDays);

            traceLog.log(Level.WARN, alertString.toString());

            throw new InvalidArgumentException(alertString.toString(), decodedStrings[48], null);
        }

        // emergency access code must stay valid at least as long as offline authentication
        if (emergencyAccess && emergencyAccessCodeValidDays < numberOfOfflineAuthDays) {

            // Reached only when emergency access is on; for example, a code valid for 30 days
            // against 60 offline days fails, while 60 against 60 passes.
            StringBuffer alertString = new StringBuffer(decodedStrings[0]);
            alertString.append(decodedStrings[34]);
            alertString.append(emergencyAccessCodeValidDays);
            alertString.append(decodedStrings[30]);
            alertString.append(numberOfOfflineAuthDays);

            traceLog.log(Level.WARN, alertString.toString());

            throw new InvalidArgumentException(alertString.toString(), decodedStrings[24], null);
        }

        int failedAuthLimit = policy.getFailedAuthLimit();
        // The failed-attempt limit must lie between 1 and 100 inclusive; since it is checked last,
        // every earlier error takes precedence over it.
        if ((failedAuthLimit < 1)
                || (failedAuthLimit > 100)) {
            StringBuffer failedAuthAlert = new StringBuffer(decodedStrings[26]);
            failedAuthAlert.append(1);
            failedAuthAlert.append(decodedStrings[17]);
            failedAuthAlert.append(100);
            failedAuthAlert.append("");

            traceLog.log(Level.WARN, failedAuthAlert.toString());

            throw new InvalidArgumentException(failedAuthAlert.toString(), decodedStrings[48], null);
        }
    }
    
    

    /**
     * Validates that the minimum PIN and PRN length lies between 8 and 16.
     */
    private void validatePinLength(OfflineAuthnPolicy policy) throws InvalidArgumentException {

        // The bounds 8 and 16 are inclusive, and the check is reached only for policies that allow
        // offline authentication, because validatePolicy returns earlier for the others.
        int minPinLength = policy.getMinPinAndPrnLength();
        if (minPinLength < 8 || minPinLength > 16) {

            StringBuffer pinAlert = new StringBuffer(decodedStrings[37]);

            pinAlert.append(8);
            pinAlert.append(decodedStrings[55]);
            pinAlert.append(16);
            pinAlert.append("");

            traceLog.log(Level.WARN, pinAlert.toString());

            // The second argument differs from the one used by the day-range errors, so callers
            // can tell a PIN-length rejection apart from them.
            throw new InvalidArgumentException(pinAlert.toString(), decodedStrings[7], null);
        }
    }

    /**
     * Sets realm default flag to false for a previously existing realm default offline authentication policy. Ignores
     * if no such policy exists in the realm.
     * 
     * @param realmGuid
     *            GUID of realm to which policy should not be default to any more.
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     */
    private void unsetRealmDefault(GUID realmGuid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException {
        // SystemException is not in the throws clause, so it is unchecked here; a null realm
        // therefore escapes callers that only catch the declared exceptions.
        if (realmGuid == null) {
            throw new SystemException(decodedStrings[46]);
        }
        OfflineAuthnPolicy policy = null;
        try {
            // If the store throws DataNotFoundException, the error is audited as a failed system
            // event and rethrown as a SystemException carrying the realm id; a null return instead
            // falls through to the null check.
            policy = this.policyAccess.getDefaultPolicyForRealm(realmGuid);
        } catch (DataNotFoundException e) {
            OfflineAuthnPolicyAdministrationImpl.auditLog.logSystemEvent(AMSystemActionKey.LOCATE_REALM_DEFAULT_OA_POLICY,
                    Result.FAIL, AMReasonKey.AM_OFFLINE_POLICY_REALM_DEFAULT_NOT_FOUND, realmGuid.toString());
            throw new SystemException(decodedStrings[27] + realmGuid,
                    e);
        }
        if (policy != null) {
            // The old default's flag is cleared and saved before the caller stores the new one, so
            // the realm does not end up with both policies flagged once the caller's write
            // finishes.
            policy.setRealmDefault(false);
            this.policyAccess.update(policy);
        }
        // Runs even when no earlier default existed; every domain related to the realm has its
        // cached offline policy linkage dropped in one call.
        Collection relations = this.securityDomainAdministration.getRelations(realmGuid);

        // -------------------------------------------------------------------------------
        // We now have to get rid of in-memory objects that are now outdated.
        // Remove the realm offline authn policy from the caches.
        // -------------------------------------------------------------------------------
        this.policyCache.invalidateDomainsOfflineAuthnPolicyLinkages(relations);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public GUID add(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, InvalidRuntimePolicyException {

        // ---------------------------------------------------------------------------------------
        // Check if the policy is valid
        // ---------------------------------------------------------------------------------------
        this.validatePolicy(policy);

        // The domain is resolved with trustedLookup before the privilege check, so an unknown
        // domain is reported as an invalid argument even to a caller who lacks rights.
        SecurityDomain securityDomain = null;
        try {
            // be sure we can find the security domain associated with the user's policy
            securityDomain = this.securityDomainAdministration.trustedLookup(policy
                    .getSecurityDomainId());
        } catch (DataNotFoundException dnfe) {
            // The not-found error is turned into an InvalidArgumentException, because the bad
            // domain id came from the caller's own policy object.
            throw new InvalidArgumentException(dnfe.getMessage(),
                    decodedStrings[58]);
        }

        // -------------------------------------------------------------------------------------
        // Check if user has the privileges to create the policy
        // -------------------------------------------------------------------------------------
        this.checkPolicyAccess(policy, policy.getSecurityDomainId(),
                decodedStrings[61]);

        // Policies may only be defined on top-level security domains
        if (!securityDomain.isTopLevel()) {
            // Checked after the privilege check, so a caller without rights gets the privilege
            // error rather than this one.
            throw new InvalidRuntimePolicyException(decodedStrings[18],
                    decodedStrings[52]);
        }

        // -------------------------------------------------------------------------------------
        // If caller specified realm-default, reset/unset the offline policy tagged as
        // realm-default (if any)
        // -------------------------------------------------------------------------------------
        boolean addingRealmDefault = policy.isRealmDefault();

        // If adding realm default...
        if (addingRealmDefault) {
            try {
                // The new policy's own security domain id is passed as the realm whose current
                // default must be cleared before this policy is stored.
                unsetRealmDefault(policy.getSecurityDomainId());
            } catch (ConcurrentUpdateException e) {
                // The concurrency error is rethrown with this class's message key and the original
                // text.
                throw new ConcurrentUpdateException(e.getMessage(), decodedStrings[57]);
            }
        }
        
        GUID returnPolicy;
        // The audit fields are set only after every check has passed, so a rejected add leaves the
        // caller's object unchanged.
        policy.setLastUpdatedBy(this.getPrincipalInSession());
        policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
        try {
			returnPolicy = this.policyAccess.add(policy);
		} catch (DuplicateDataException e) {
			// Store-level duplicate and argument errors are rewrapped with this class's keys, and
			// the argument error carries the policy name as a message parameter.
			throw new DuplicateDataException(e.getMessage(), decodedStrings[4], decodedStrings[40]);
		} catch (InvalidArgumentException e) {
			throw new InvalidArgumentException(e.getMessage(), decodedStrings[48], new Object[] { policy.getName() });
		}

        // -------------------------------------------------------------------------------
        // We've updated the data source. Let's record this event in the audit log.
        // -------------------------------------------------------------------------------
        OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE, Result.SUCCESS,
                null, policy.getSimpleDomainObjectDetails(), null);

        // Returns the GUID the store assigned; the success audit event above is written only when
        // the store accepted the policy.
        return returnPolicy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException {

        // Only a null GUID is rejected here; a GUID whose inner id is null goes on to the store
        // lookup.
        if (id == null) {
            throw new InvalidArgumentException(decodedStrings[50],
                    decodedStrings[11]);
        }
        OfflineAuthnPolicy policy;
        try {
            // Reads the store directly rather than calling lookup, so only the delete privilege
            // applies, not the read-privilege check.
            policy = this.policyAccess.lookup(id);
        } catch (DataNotFoundException e) {
            throw new DataNotFoundException(e.getMessage(), decodedStrings[62]);
        }
        // The privilege is checked against the domain recorded on the stored policy, not against
        // any value the caller supplied.
        this.checkPolicyAccess(policy, policy.getSecurityDomainId(),
                decodedStrings[42]);

        // The realm default cannot be deleted; another policy must first be made default through
        // add or update, which clears this flag.
        if (policy.isRealmDefault()) {
            throw new InvalidArgumentException(decodedStrings[10],
                    decodedStrings[1]);
        }

		// The linked domains are read before unLink removes the links, because the list is then
		// used to decide which cached linkages to invalidate.
		List security_domain_list = getPolicySecurityDomainLinkAccess().getSecurityDomainList(id);

		getPolicySecurityDomainLinkAccess().unLink(id);
		
		// A null list means no domain was linked; otherwise each listed domain's cached policy
		// linkage is invalidated.
		if (security_domain_list != null) {
			for (Iterator it = security_domain_list.iterator(); it.hasNext();) {
				GUID securityDomainId = (GUID) it.next();
				this.policyCache.invalidateSdPolicyLinkages(securityDomainId);
			}
		}	

		try {
			// The store can still refuse removal with ObjectInUseException, which is rethrown with
			// this class's key; by then the links and domain caches have already been cleared.
			this.policyAccess.delete(policy);
		} catch (ObjectInUseException oiue) {
			throw new ObjectInUseException(oiue.getMessage(),
					decodedStrings[36]);
		}

        // The cached runtime form of the policy is dropped only after the store has deleted the
        // row.
        this.policyCache.invalidateRuntimePolicy(id);

        // -------------------------------------------------------------------------------
        // We've updated the data source. Let's record this event in the audit log.
        // -------------------------------------------------------------------------------
        OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(
                AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE, Result.SUCCESS, null,
                policy.getSimpleDomainObjectDetails(), null, this.getPrincipalInSession());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(OfflineAuthnPolicy policy) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidRuntimePolicyException, InvalidArgumentException {

        // ---------------------------------------------------------------------------------------
        // Check if the data object to be updated is valid
        // ---------------------------------------------------------------------------------------
        this.validatePolicy(policy);

        // The stored copy supplies the original domain id and realm-default flag that the incoming
        // values are compared against.
        OfflineAuthnPolicy dbPolicy = null;
        // fetch policy from db, this will be required shortly
        try {
            dbPolicy = this.policyAccess.lookup(policy.getId());
        } catch (DataNotFoundException ex) {
            throw new DataNotFoundException(ex.getMessage(), decodedStrings[60]);
        }

        // -------------------------------------------------------------------------------
        // Check if the current user has administration-privileges on the policy
        // -------------------------------------------------------------------------------
        this.checkPolicyAccess(policy, policy.getSecurityDomainId(),
                decodedStrings[35]);

        // As in add, the domain must exist and be top level; a missing domain surfaces as an
        // InvalidArgumentException.
        SecurityDomain securityDomainTrustedObject = null;
        try {
            securityDomainTrustedObject = this.securityDomainAdministration.trustedLookup(policy
                    .getSecurityDomainId());
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException(e.getMessage(), decodedStrings[62]);
        }
        if (!securityDomainTrustedObject.isTopLevel()) {
            throw new InvalidRuntimePolicyException(decodedStrings[44],
                    decodedStrings[59]);
        }

        // ---------------------------------------------------------------------------------------
        // Ensure that the Security Domain GUID is not being modified
        // ---------------------------------------------------------------------------------------
        if (!dbPolicy.getSecurityDomainId().equals(policy.getSecurityDomainId())) {
            // Log security audit event
            OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                    Result.FAIL, AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG, policy
                            .getSimpleDomainObjectDetails(), null);
            // Moving a policy to another domain is refused, and the failed update is audited
            // before the exception is thrown.
            throw new InvalidArgumentException(decodedStrings[22],
                    decodedStrings[16]);
        }

        // ---------------------------------------------------------------------------------------
        // A realm default policy cannot lose its realm default flag.
        // Setting the flag on another policy re-designates the default policy for the realm.
        // ---------------------------------------------------------------------------------------
        if (dbPolicy.isRealmDefault()) {
            // Keeping the flag set on the current default is allowed and goes straight on to the
            // write.
            boolean requestRealmDefaultFlag = policy.isRealmDefault();
            if (!requestRealmDefaultFlag) {
                OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE,
                        Result.FAIL, AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG, policy
                                .getSimpleDomainObjectDetails(), null);
                // Dropping the flag from the current default would leave the realm without one, so
                // the attempt is audited and refused.
                throw new InvalidArgumentException(
                        decodedStrings[25],
                        decodedStrings[20]);
            }
        } else {
            // If we are setting realm default flag to true,
            // we want to undo the default setting of any prior default realm policy.
            if (policy.isRealmDefault()) {
                // The stored policy's domain is used; because the domain ids were just shown to be
                // equal, it is the same as the incoming one.
                unsetRealmDefault(dbPolicy.getSecurityDomainId());
            }
        }

        // The audit fields are stamped after all checks and any default reassignment, right before
        // the write.
        policy.setLastUpdatedBy(this.getPrincipalInSession());
        policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
        // ---------------------------------------------------------------------------------------
        // Update the data object in the data source
        // ---------------------------------------------------------------------------------------
        try {
            // A concurrency failure from the store is audited as a failed update and rethrown with
            // this class's key, leaving the cache untouched.
            this.policyAccess.update(policy);
        } catch (ConcurrentUpdateException e) {
            // Log the event
            OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(
                    AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE, Result.FAIL,
                    AMReasonKey.AM_OFFLINE_AUTHN_POLICY_CANNOT_UPDATE_CONCURRENTLY, policy
                            .getSimpleDomainObjectDetails(), null);
            // Construct an exception to pass back to the caller.
            throw new ConcurrentUpdateException(e.getMessage(), decodedStrings[54]);
        }

        // -------------------------------------------------------------------------------
        // Remove the runtime policy for this policy from the caches.
        // -------------------------------------------------------------------------------
        this.policyCache.invalidateRuntimePolicy(policy.getId());
        // -------------------------------------------------------------------------------
        // We've updated the data source. Let's record this event in the audit log.
        // -------------------------------------------------------------------------------
        OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE, Result.SUCCESS,
                null, policy.getSimpleDomainObjectDetails(), null, getPrincipalInSession());
        if (!Token.isFlagSet()) {
			TokenPolicyHistoryImpl.setStringCache(new String[1]);
		}
    }

    @Override
    public OfflineAuthnPolicy lookupProxy(GUID id) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        // Delegates to lookup, so the same argument, existence and privilege checks apply.
        return lookup(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OfflineAuthnPolicy lookup(GUID id) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        
        // -------------------------------------------------------------------------------
        // If the guid is null, thrown an InvalidArgumentException exception
        // -------------------------------------------------------------------------------
        if (id == null || id.getId() == null) {

            // Log event in the audit log
            OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ, Result.FAIL,
                    AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG, null, null);

            // Both a null GUID and a GUID with a null inner id are audited as failed reads before
            // the exception is thrown.
            throw new InvalidArgumentException(decodedStrings[38],
                    decodedStrings[49]);
        }
        // Privilege is decided after the fetch, because the realm to check comes from the stored
        // policy; an unknown id therefore reports not-found even to a caller without rights.
        OfflineAuthnPolicy policy = null;
        try {
            // -------------------------------------------------------------------------------
            // Attempt to fetch the policy from the data source
            // -------------------------------------------------------------------------------
            policy = this.policyAccess.lookup(id);
        } catch (DataNotFoundException ex) {
            throw new DataNotFoundException(ex.getMessage(), decodedStrings[62]);
        }

        // -------------------------------------------------------------------------------
        // For the caller, check if the user has sufficient privileges.
        // -------------------------------------------------------------------------------
        boolean permitted = this.checkAccessForPolicyLookup(policy.getRealmGuid());

        // -------------------------------------------------------------------------------
        // Raise an error if the user doesn't have sufficient permissions
        // -------------------------------------------------------------------------------
        if (!permitted) {
            // Construct an object to pass to the caller
            throw new InsufficientPrivilegeException(
                    decodedStrings[23]);
        }

        return policy;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public OfflineAuthnPolicy[] search(GUID securityDomainId, Filter filter, int limit)
            throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {

        // -------------------------------------------------------------------------------
        // Check that the filter is not null
        // -------------------------------------------------------------------------------
        if (filter == null) {

            // Perform auditing on the event
            OfflineAuthnPolicyAdministrationImpl.auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_OFFLINE_AUTHN_POLICY_READ, Result.FAIL,
                    AMReasonKey.AM_OFFLINE_AUTHN_POLICY_INVALID_ARG, null, null);

            // Construct an exception to be thrown
            throw new InvalidArgumentException(
                    decodedStrings[6], decodedStrings[12]);
        }
        // -------------------------------------------------------------------------------
        // Check that the security domain is non-null
        // -------------------------------------------------------------------------------
        if (securityDomainId == null || securityDomainId.getId() == null) {

            // Construct an exception to be thrown
            throw new InvalidArgumentException(decodedStrings[21],
                    decodedStrings[31]);
        }
        // The domain must exist before privileges are checked; if it does not, the error is
        // reported as an invalid argument.
        try {
            this.securityDomainAdministration.trustedLookup(securityDomainId);
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException(e.getMessage(), decodedStrings[58]);
        }

        // -------------------------------------------------------------------------------
        // If the user does not have the required administrator privileges, throw an
        // InsufficientPrivilegeException exception
        // -------------------------------------------------------------------------------
        this.checkSecurityDomainAccess(securityDomainId);

        // -------------------------------------------------------------------------------
        // Attempt to retrieve the target policies from the data source
        // -------------------------------------------------------------------------------
        Collection policies = null;
        // The limit is passed to the store and also applied again below, so a store that returns
        // more rows is still capped.
        policies = this.policyAccess.search(securityDomainId, filter, limit);

        // A null result from the store is returned as null, not as an empty array, so callers must
        // handle both.
        if (policies == null) {
            return null;
        }

        // -------------------------------------------------------------------------------
        // Count the size of the return set. If the result set is bounded by a limit
        // that is > 0, the count is at most that limit.
        // -------------------------------------------------------------------------------
        int resultSetCount = 0;
        // A positive limit caps the array size, while zero or a negative value means no cap; for
        // example, 7 results give 5 elements with a limit of 5 and 7 elements with a limit of 0.
        if (limit > 0) {
            resultSetCount = policies.size() > limit ? limit : policies.size();
        } else {
            resultSetCount = policies.size();
        }

        // -------------------------------------------------------------------------------
        // Allocate and instantiate an array of OfflineAuthnPolicy data objects to store
        // the results of the query
        // -------------------------------------------------------------------------------
        OfflineAuthnPolicy[] resultSet = new OfflineAuthnPolicy[resultSetCount];
        // Only the first resultSetCount elements, in the collection's iteration order, are copied
        // into the array.
        Iterator it = policies.iterator();
        for (int i = 0; i < resultSetCount; i++) {
            resultSet[i] = (OfflineAuthnPolicy) it.next();
        }
        return resultSet;
    }
    
    /**
     * Inclusive bounds on the warning days, applied by validatePolicy only when offline
     * authentication is allowed.
     */
    private static final int MIN_START_WARNING_DAYS = 1;
    private static final int MAX_START_WARNING_DAYS = 99;
    /**
     * Inclusive bounds on how long the emergency access code stays valid, enforced only when
     * emergency passcode or tokencode access is allowed.
     */
    private static final int EMERGENCY_ACCESS_CODE_MAX_VALID_DAYS = 180;
    private static final int  EMERGENCY_ACCESS_CODE_MIN_VALID_DAYS = 1;
    
    
    /**
     * The longest accepted policy name, in characters; validatePolicy also rejects names that are
     * null or empty.
     */
    private static final int MAX_NAME_LENGTH = 128;
	
	static {
		// Fills the 64-slot table by walking length-prefixed blocks: the character at the cursor,
		// taken as its numeric code, gives the next block's length, and that many following
		// characters are decoded and stored in order.
		String[] tempStrings = new String[64];
		int i = 0;
		String encodedString = "";
		int encodedBlockSize = ""
				.length();
		char blockSize = '2';
		int blockStart = -1;
		// The outer loop decodes the first encoded sequence with block key 15. When that sequence
		// runs out, the default branch switches to the second sequence, and the inner loop
		// continues with block key 54, using k to tell the two phases apart.
		label27: while (true) {
			int decodedBlockLen = 15;
			blockStart++;
			// The increment steps past the length character that comes before each block; starting
			// at -1 makes the first block begin at index 0, with its length taken from the seeded
			// blockSize.
			String currentBlock = encodedString.substring(blockStart, blockStart + blockSize);
			int k = -1;
			
			
			while (true) {
				String decodedString = decryptString(decodedBlockLen, toKeyChars(currentBlock));
				switch (k) {
				case 0:
					
					tempStrings[i++] = decodedString;
					
					// After each stored string, the cursor jumps past the block just decoded; if
					// text remains, the character there becomes the next block length, otherwise
					// the whole loop ends.
					if ((blockStart += blockSize) < encodedBlockSize) {
						blockSize = encodedString.charAt(blockStart);
						break;
					}
					break label27;
				default:
					tempStrings[i++] = decodedString;
					// In the first phase, remaining text restarts the outer loop so the block key
					// is reset to 15; once the first sequence is used up, the state is reset to
					// read the second one.
					if ((blockStart += blockSize) < encodedBlockSize) {
						blockSize = encodedString.charAt(blockStart);
						continue label27;
					}
					// switch to the second encoded block
					encodedString = "";
					encodedBlockSize = ""
							.length();
					blockSize = '&';
					blockStart = -1;
					break;
				}
				
				decodedBlockLen = 54;
				blockStart++;
				currentBlock = encodedString.substring(blockStart, blockStart + blockSize);
				k = 0;
			}
		}
		// The table is assigned before the loggers are created; instance methods rely on all three
		// static fields being set once class initialization has finished.
		decodedStrings = tempStrings;
		auditLog = AuditLogFactory.getLog(OfflineAuthnPolicyAdministrationImpl.class);
        traceLog = TraceLog.getTraceLogger(OfflineAuthnPolicyAdministrationImpl.class);
	}

	/**
	 * Returns the block's characters as an array; a block of fewer than two characters has its
	 * first character XORed with 53 first. decryptString then changes this array in place.
	 */
	private static char[] toKeyChars(String str) {
		char[] strChars =  str.toCharArray();
		if (strChars.length < 2) strChars[0] ^= 53;
		return strChars;
	}

	/**
	 * Decodes in place by XORing each character with a key chosen by its position modulo 7, which
	 * is itself XORed with the caller's block key. As a result, equal characters decode
	 * differently at different positions or in the two sequences.
	 */
	private static String decryptString(int decodedBlockLen, char[] strChars) {
		int i = 0;
		int strLen = strChars.length;
		while (strLen > i) {
			
			char currChar = strChars[i];
			int keyChar = 0;
            	switch (i % 7) {
            	case 0:
            		keyChar = 82;
            		break;
            	case 1:
            		keyChar = 29;
            		break;
            	case 2:
            		keyChar = 109;
            		break;
            	case 3:
            		keyChar = 27;
            		break;
            	case 4:
            		keyChar = 117;
            		break;
            	case 5:
            		keyChar = 100;
            		break;

            	default:
            		keyChar = 53;
            		
            	}
            // Mixing in the block key lets both sequences share one position table while still
            // giving different results.
            keyChar ^= decodedBlockLen;
            currChar ^= keyChar;
            strChars[i] = currChar;
            i++;
        }
		// Interning makes equal decoded strings share a single instance.
		return new String(strChars).intern();
	}


}

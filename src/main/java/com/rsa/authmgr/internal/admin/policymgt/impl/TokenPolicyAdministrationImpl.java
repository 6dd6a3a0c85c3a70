package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.AMPolicyCache;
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
 * Implementation of TokenPolicyAdministration service.
 */
public class TokenPolicyAdministrationImpl extends AdministrationBase implements TokenPolicyAdministration {

    //-----------------------------------------------------------------------------
    // Member variables
    private static AuditLog auditLog;
    private static TraceLog traceLog;
    private static final String[] strings;

    // Decodes the encrypted string table and sets up the loggers.
    static {
        String[] decoded = new String[80];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer: while (true) {
            int key = 30;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '%';
                        pos = -1;
                        break;
                }
                key = 60;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        auditLog = AuditLogFactory.getLog(TokenPolicyAdministrationImpl.class);
        traceLog = TraceLog.getTraceLogger(TokenPolicyAdministrationImpl.class);
    }

    private PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess = null;
    private PolicyAccess<TokenPolicy> tokenPolicyAccess = null;
    private AMPolicyCache authenticationManagerCache = null;

    //-----------------------------------------------------------------------------
    // Dependency injection

    /**
     * Sets the transactional access to the Policy Security Domain data access
     * object.
     *
     * @param policySecurityDomainLinkAccess
     *            The service to use to access the policy security domain data
     */
    @Override
    public void setPolicySecurityDomainLinkAccess(PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess) {

        this.policySecurityDomainLinkAccess = policySecurityDomainLinkAccess;
    }

    /**
     * Gets the transactional access to the Policy Security Domain data access
     * object.
     *
     * @return The service to use to access the policy security domain data
     */
    public PolicySecurityDomainLinkAccess getPolicySecurityDomainLinkAccess() {

        return policySecurityDomainLinkAccess;
    }

    //-----------------------------------------------------------------------------
    // Utility functions
    private void assertPolicyAccess(TokenPolicy policy, GUID operableGuid, String permission) throws InsufficientPrivilegeException {

        if (!hasAccess(operableGuid, permission)) {
            AdminActionKey eventKey = toAdminActionKey(permission);

            String msg = strings[8];
            auditLog.logAdminEvent(eventKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, policy
                    .getSimpleDomainObjectDetails(), null, operableGuid.getId());
            throw new InsufficientPrivilegeException(msg, strings[45], new Object[]{getPrincipalInSession()});
        }
    }

    /**
     * Assert whether the Admin Actions permission has been granted for the
     * realm token policy operation.
     *
     * @param realmGuid
     *            realm guid to use
     * @param permission
     *            permission to assert
     * @exception InsufficientPrivilegeException
     *                if the permission has not been granted.
     */
    private boolean hasAccess(GUID realmGuid, String permission) throws InsufficientPrivilegeException {

        ResourceData resourceData = new ResourceData();
        resourceData.setAdminResource(strings[51]);
        resourceData.setSecurityDomain(realmGuid);
        if (authorization.checkAccess(permission, resourceData)) {
            return true;
        }
        throw new InsufficientPrivilegeException(strings[39], strings[45], new Object[]{realmGuid, permission});
    }

    private AdminActionKey toAdminActionKey(String permission) {

        if (strings[12].equals(permission)) {
            return AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE;
        } else if (strings[23].equals(permission)) {
            return AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE;
        } else if (strings[74].equals(permission)) {
            return AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE;
        } else if (strings[75].equals(permission)) {
            return AMAdminActionKey.AUTHMGR_TOKEN_POLICY_READ;
        } else {
            return AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }
    }

    //-----------------------------------------------------------------------------
    /**
     * Sets the cache for this policy admin object in order to invalidate stale
     * data.
     *
     * @param authenticationManagerCache
     *            cache to use
     */
    public void setAuthenticationManagerCache(AMPolicyCache authenticationManagerCache) {

        this.authenticationManagerCache = authenticationManagerCache;
    }

    /**
     * Sets transactional access to the Token Policy data access object.
     *
     * @param tokenPolicyAccess
     *            The service to use to access the token policy data
     */
    public void setTokenPolicyAccess(PolicyAccess<TokenPolicy> tokenPolicyAccess) {

        this.tokenPolicyAccess = tokenPolicyAccess;
    }

    /**
     * Gets transactional access to the Token Policy data access object.
     *
     * @return The service to use to access the token policy data
     */
    public PolicyAccess<TokenPolicy> getTokenPolicyAccess() {

        return tokenPolicyAccess;
    }

    /**
     * Evaluate the specified token policy object and ensure that it is valid
     * prior to committing the token policy object to storage. In the instance
     * that the policy object is found to be invalid an
     * InvalidArgumentException will be thrown indicating the first found
     * validation issue.
     *
     * @param policy
     *            The token policy to validate.
     * @exception InvalidArgumentException
     *                Thrown if any issue is encountered as the token policy
     *                object is evaluated.
     */
    private void validatePolicy(TokenPolicy policy) throws InvalidArgumentException {

        // check for null name in policy data object
        String name = policy.getName();
        if (name == null || name.length() == 0) {
            String msg = strings[57];
            throw new InvalidArgumentException(msg, strings[33], null);
        }

        if (policy.getSecurityDomainId() == null) {
            String msg = strings[15];
            throw new InvalidArgumentException(msg, strings[58], null);
        }

        if (!(policy.isCharAllowedInEaCode() || policy.isNumericsAllowedInEaCode() || (policy.isPuncAllowedInEaCode()))) {
            String msg = strings[35] + strings[32] + strings[34];
            traceLog.log(Level.WARN, msg);
            throw new InvalidArgumentException(msg, strings[54], null);
        }
    }

    /**
     * Clears the realm default flag of the current default token policy of the
     * specified realm and invalidates the cached token policy linkages of the
     * security domains related to the realm.
     *
     * @param realmGuid
     *            Guid of the realm whose default token policy is reset.
     */
    private void clearRealmDefault(GUID realmGuid) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException {

        if (realmGuid == null) {
            throw new SystemException(strings[27]);
        }
        TokenPolicy realmDefaultPolicy = null;
        try {
            realmDefaultPolicy = tokenPolicyAccess.getDefaultPolicyForRealm(realmGuid);
        } catch (DataNotFoundException e) {
            auditLog.logSystemEvent(AMSystemActionKey.LOCATE_REALM_DEFAULT_TOKEN_POLICY, Result.FAIL,
                    AMReasonKey.AM_TOKEN_POLICY_REALM_DEFAULT_NOT_FOUND, realmGuid.toString());
            throw new SystemException(new StringBuilder(strings[19]).append(realmGuid).toString(), e);
        }

        // If realm default policy is found mark false
        if (realmDefaultPolicy != null) {
            realmDefaultPolicy.setRealmDefault(false);
            tokenPolicyAccess.update(realmDefaultPolicy);
        }

        // Invalidate any cache entries for security domains that inherit from
        // this
        // domain.
        Collection inheritorList = securityDomainAdministration.getRelations(realmGuid);
        authenticationManagerCache.invalidateDomainsTokenPolicyLinkages(inheritorList);
    }

    /**
     * Validates that the minimum and maximum lengths of a PIN or fixed
     * passcode lie within the inclusive bounds.
     *
     * @param siteMin
     *            the policy's site minimum length
     * @param siteMax
     *            the policy's site maximum length
     * @param inclMin
     *            the inclusive minimum length
     * @param inclMax
     *            the inclusive maximum length
     * @param passcodeType
     *            the string indicating fixed passcode or pin type
     * @exception InvalidArgumentException
     *                if a referenced field has an invalid format.
     */
    private void validateLengthBounds(int siteMin, int siteMax, int inclMin, int inclMax, String passcodeType)
            throws InvalidArgumentException {

        if (siteMin < inclMin || siteMin > inclMax) {
            String report;
            if ((passcodeType.compareTo(strings[60])) == 0) {
                report = strings[64];
            } else {
                report = strings[30];
            }
            throw new InvalidArgumentException(new StringBuilder(strings[47]).append(passcodeType).append(strings[5]).append(inclMin).append(
                    strings[73]).append(inclMax).append(strings[24]).toString(), report, new Object[]{new Integer(siteMin),
                    new Integer(siteMax)});
        }
        if (siteMax < inclMin || siteMax > inclMax) {
            String report;
            if ((passcodeType.compareTo(strings[60])) == 0) {
                report = strings[64];
            } else {
                report = strings[30];
            }
            throw new InvalidArgumentException(new StringBuilder(strings[47]).append(passcodeType).append(strings[5]).append(inclMin).append(
                    strings[73]).append(inclMax).append(strings[24]).toString(), report, new Object[]{new Integer(siteMin),
                    new Integer(siteMax)});
        }
    }

    /**
     * Validates that the minimum length does not exceed the maximum length.
     *
     * @param siteMin
     *            the policy's site minimum length
     * @param siteMax
     *            the policy's site maximum length
     * @param passcodeType
     *            the string indicating fixed passcode or pin type
     * @exception InvalidArgumentException
     *                if a referenced field has an invalid format.
     */
    private void validateLengthOrder(int siteMin, int siteMax, String passcodeType) throws InvalidArgumentException {

        if (siteMin <= siteMax) {
            return;
        }
        String msg = new StringBuilder(strings[3]).append(passcodeType).append(strings[7]).append(passcodeType)
                .append(strings[38]).toString();
        String report;
        if ((passcodeType.compareTo(strings[44])) == 0) {
            report = strings[11];
        } else {
            report = strings[41];
        }
        throw new InvalidArgumentException(msg, report, new Object[]{new Integer(siteMin), new Integer(siteMax)});
    }

    /**
     * Validates the alphabetic and numeric character counts and their
     * combined length.
     *
     * @param siteAlpha
     *            the policy's alphabetic character count
     * @param siteNum
     *            the policy's numeric character count
     * @param inclMin
     *            the inclusive minimum length
     * @param inclMax
     *            the inclusive maximum length
     * @param passcodeType
     *            the string indicating fixed passcode or pin type
     * @exception InvalidArgumentException
     *                if a referenced field has an invalid format.
     */
    private void validateCombinedLength(int siteAlpha, int siteNum, int inclMin, int inclMax, String passcodeType)
            throws InvalidArgumentException {

        String report;
        if (siteAlpha < 0 || siteAlpha > inclMax) {
            if ((passcodeType.compareTo(strings[60])) == 0) {
                report = strings[28];
            } else {
                report = strings[79];
            }
            throw new InvalidArgumentException(new StringBuilder(strings[1]).append(passcodeType).append(strings[61]).append(inclMax).append(
                    strings[14]).toString(), report, new Object[]{new Integer(siteAlpha)});
        }
        if (siteNum < 0 || siteNum > inclMax) {
            if ((passcodeType.compareTo(strings[60])) == 0) {
                report = strings[2];
            } else {
                report = strings[48];
            }
            throw new InvalidArgumentException(new StringBuilder(strings[71]).append(passcodeType).append(strings[18]).append(inclMax).append(
                    strings[62]).toString(), report, new Object[]{new Integer(siteAlpha)});
        }
        if ((siteAlpha + siteNum) > inclMax) {
            throw new InvalidArgumentException(new StringBuilder(strings[77]).append(passcodeType).append(strings[53]).toString(),
                    strings[17], new Object[]{new Integer(siteAlpha), new Integer(siteNum)});
        }
    }

    /**
     * Validates the the format options flags of the fixed passcode policy or pin
     * policy.
     *
     * @param pinOption
     *            the flag indicating all character format of PIN named by policy
     * @param passcodeOption
     *            the flag indicating all character format of fixed passcode
     *            named by policy
     * @exception InvalidArgumentException
     *                if a referenced field has an invalid format.
     */
    private void validateFormatOptions(int pinOption, int passcodeOption) throws InvalidArgumentException {

        if (pinOption < 0 || pinOption > 2) {
            throw new InvalidArgumentException(strings[20], strings[67]);
        }
        if (passcodeOption < 0 || passcodeOption > 2) {
            throw new InvalidArgumentException(strings[50], strings[10]);
        }
    }

    /**
     * Validates the PIN and fixed passcode format settings of the policy.
     *
     * @param policy
     *            the policy from which to validate the policy formats
     * @exception InvalidArgumentException
     *                if a referenced field has an invalid format.
     */
    private void validatePinPolicy(TokenPolicy policy) throws InvalidArgumentException {

        int pinAlpha = policy.getPinPolicy().getAlphaNumRequirement();
        int passcodeAlpha = policy.getFixedPasscodePolicy().getAlphaNumRequirement();
        validateFormatOptions(pinAlpha, passcodeAlpha);

        int siteMin = policy.getPinPolicy().getMinLength();
        int siteMax = policy.getPinPolicy().getMaxLength();
        int siteAlpha = policy.getPinPolicy().getAlphaCharCount();
        int siteNum = policy.getPinPolicy().getNumCharCount();
        validateLengthBounds(siteMin, siteMax, 4, 8, strings[60]);
        validateLengthOrder(siteMin, siteMax, strings[60]);
        validateCombinedLength(siteAlpha, siteNum, 4, 8, strings[60]);

        if (!policy.isCopyPinFormat()) {
            siteMin = policy.getFixedPasscodePolicy().getMinLength();
            siteMax = policy.getFixedPasscodePolicy().getMaxLength();
            siteAlpha = policy.getFixedPasscodePolicy().getAlphaCharCount();
            siteNum = policy.getFixedPasscodePolicy().getNumCharCount();
            validateLengthBounds(siteMin, siteMax, 4, 16, strings[13]);
            validateLengthOrder(siteMin, siteMax, strings[0]);
            validateCombinedLength(siteAlpha, siteNum, 4, 16, strings[0]);
        }
    }

    //-----------------------------------------------------------------------------
    // TokenPolicyAdministration Implementation

    @Override
    public GUID add(TokenPolicy policy) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, InvalidRuntimePolicyException {

        validatePolicy(policy);
        validatePinPolicy(policy);

        // Get security domain for policy.
        SecurityDomain securitydomain = null;
        try {
            securitydomain = securityDomainAdministration.trustedLookup(policy.getSecurityDomainId());
        } catch (DataNotFoundException dnfe) {
            throw new InvalidArgumentException(dnfe.getMessage(), strings[58]);
        }

        // Ensure that the client has been granted the privilege to add a
        // token policy to the security domain.
        try {
            assertPolicyAccess(policy, policy.getSecurityDomainId(), strings[29]);
        } catch (InsufficientPrivilegeException ipe) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE, Result.FAIL,
                    AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, policy.getSimpleDomainObjectDetails(), null);
            String e = ipe.getMessage();
            throw new InsufficientPrivilegeException(e, strings[45], new Object[]{getPrincipalInSession()});
        }

        if (!securitydomain.isTopLevel()) {
            throw new InvalidRuntimePolicyException(strings[78], strings[72]);
        }
        policy.validateData();
        // If set to realm default, check to see if there is an existing default
        // of this type for this realm
        if (policy.isRealmDefault()) {

            try {
                // Clear existing realm default.
                clearRealmDefault(policy.getRealmGuid());
            } catch (ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue.getMessage(), strings[42]);
            }
        }

        GUID guid = null;
        try {
            // Set the lastUpdatedBy to the administrator creating the policy.
            policy.setLastUpdatedBy(getPrincipalInSession());

            // Set the lastUpdatedOn to the current datetime.
            policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
            guid = tokenPolicyAccess.add(policy);
        } catch (DuplicateDataException dde) {
            throw new DuplicateDataException(dde.getMessage(), strings[76], strings[69]);
        } catch (InvalidArgumentException iae) {
            throw new InvalidArgumentException(iae.getMessage(), strings[6],
                    new Object[]{policy.getName()});
        }
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_CREATE, Result.SUCCESS, null, policy
                .getSimpleDomainObjectDetails(), null);

        return guid;

    }

    @Override
    public void delete(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException {

        TokenPolicy policy = null;
        try {
            policy = tokenPolicyAccess.lookup(guid);
        } catch (DataNotFoundException dnfe) {
            throw new DataNotFoundException(dnfe.getMessage(), strings[26]);
        }

        try {
            assertPolicyAccess(policy, policy.getSecurityDomainId(), strings[16]);
        } catch (InsufficientPrivilegeException ipe) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE, Result.FAIL,
                    AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, policy.getSimpleDomainObjectDetails(), null);
            String e = ipe.getMessage();
            throw new InsufficientPrivilegeException(e, strings[45], new Object[]{getPrincipalInSession()});
        }

        if (policy.isRealmDefault()) {
            throw new InvalidArgumentException(strings[25], strings[22]);
        }

        // Retrieve list of associated security domains and remove the link
        List securityDomainList = getPolicySecurityDomainLinkAccess().getSecurityDomainList(guid);
        getPolicySecurityDomainLinkAccess().unLink(guid);
        if (securityDomainList != null) {
            GUID securityDomainGuid;
            Iterator it = securityDomainList.iterator();
            while (it.hasNext()) {
                securityDomainGuid = (GUID)it.next();

                authenticationManagerCache.invalidateSdPolicyLinkages(securityDomainGuid);
            }
        }

        // Delete the AuthMgrToken policy itself
        try {
            tokenPolicyAccess.delete(policy);
        } catch (ObjectInUseException re) {
            throw new ObjectInUseException(re.getMessage(), strings[4]);
        }

        authenticationManagerCache.invalidateRuntimePolicy(guid);
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_DELETE, Result.SUCCESS, null, policy
                .getSimpleDomainObjectDetails(), null);

    }

    @Override
    public void update(TokenPolicy policy) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidRuntimePolicyException, InvalidArgumentException {

        validatePolicy(policy);
        validatePinPolicy(policy);

        PolicyDataObject oldPolicy = null;
        try {
            oldPolicy = tokenPolicyAccess.lookup(policy.getId());
        } catch (DataNotFoundException dnfe) {
            throw new DataNotFoundException(dnfe.getMessage(), strings[26]);
        }

        try {
            assertPolicyAccess(policy, policy.getSecurityDomainId(), strings[37]);
        } catch (InsufficientPrivilegeException ipe) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE, Result.FAIL,
                    AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, policy.getSimpleDomainObjectDetails(), null);
            String e = ipe.getMessage();
            throw new InsufficientPrivilegeException(e, strings[45], new Object[]{getPrincipalInSession()});
        }

        // Get security domain for policy.
        SecurityDomain securitydomain = null;
        try {
            securitydomain = securityDomainAdministration.trustedLookup(policy.getSecurityDomainId());
        } catch (DataNotFoundException dnfe) {
            throw new InvalidArgumentException(dnfe.getMessage(), strings[58]);
        }

        if (!securitydomain.isTopLevel()) {
            throw new InvalidRuntimePolicyException(strings[36], strings[9]);
        }

        policy.validateData();

        // The security domain of an existing policy may not be changed.
        if (oldPolicy.getSecurityDomainId() != null || policy.getSecurityDomainId() != null) {
            if (!oldPolicy.getSecurityDomainId().equals(policy.getSecurityDomainId())) {
                throw new InvalidArgumentException(strings[40], strings[21]);
            }
        }

        // If set to Realm Default...
        if (oldPolicy.isRealmDefault()) {
            if (!policy.isRealmDefault()) {
                throw new InvalidArgumentException(strings[55], strings[63]);
            }

        } else {
            if (policy.isRealmDefault()) {
                clearRealmDefault(oldPolicy.getSecurityDomainId());
            }
        }

        // Set the lastUpdatedBy to the administrator updating the policy.
        policy.setLastUpdatedBy(getPrincipalInSession());

        // Set the lastUpdatedOn to the current datetime.
        policy.setLastUpdatedOn(new Date(System.currentTimeMillis()));

        try {
            tokenPolicyAccess.update(policy);
        } catch (ConcurrentUpdateException cue) {
            throw new ConcurrentUpdateException(cue.getMessage(), strings[59]);
        }

        authenticationManagerCache.invalidateRuntimePolicy(policy.getId());
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_UPDATE, Result.SUCCESS, null, policy
                .getSimpleDomainObjectDetails(), null);
    }

    @Override
    public TokenPolicy lookup(GUID policyguid) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

        if (policyguid == null || policyguid.getId() == null) {
            throw new InvalidArgumentException(strings[52], strings[66]);
        }

        TokenPolicy policy = null;

        try {
            policy = tokenPolicyAccess.lookup(policyguid);
        } catch (DataNotFoundException dnfe) {
            throw new DataNotFoundException(dnfe.getMessage(), strings[49]);
        }

        if (checkAccessForPolicyLookup(policy.getRealmGuid())) {
            return policy;
        } else {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_TOKEN_POLICY_READ, Result.FAIL,
                    AMReasonKey.AM_TOKEN_POLICY_INSUFFICIENT_PRIVILEGE, policy.getSimpleDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException(strings[68]);
        }
    }

    @Override
    public TokenPolicy lookupProxy(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

        return lookup(guid);
    }

    @Override
    public TokenPolicy[] search(GUID sdID, Filter filter, int relativeSize) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {

        if (filter == null) {
            throw new InvalidArgumentException(strings[43], strings[31]);
        }

        if (sdID == null || sdID.getId() == null) {
            throw new InvalidArgumentException(strings[70], strings[46]);
        }
        try {
            securityDomainAdministration.trustedLookup(sdID);
        } catch (DataNotFoundException dnfe) {
            throw new InvalidArgumentException(dnfe.getMessage(), strings[65]);
        }
        hasAccess(sdID, strings[56]);

        Collection results = tokenPolicyAccess.search(sdID, filter, relativeSize);

        if (results == null) {
            return null;
        }
        int resultSize = (relativeSize > 0) ? ((results.size() > relativeSize) ? relativeSize : results.size()) : (results.size());

        TokenPolicy[] tokenPolicies = new TokenPolicy[resultSize];
        Iterator it = results.iterator();
        for (int i = 0; it.hasNext() && i < resultSize; i++) {
            tokenPolicies[i] = (TokenPolicy)it.next();
        }

        return tokenPolicies;
    }

    @Override
    protected String getAdminResource() {

        return null;
    }

    @Override
    protected AuditLog getAuditLogger() {

        return auditLog;
    }

    private static char[] toXorChars(String value) {

        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {

        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 97;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

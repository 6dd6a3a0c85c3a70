/*
 * Copies an offline authentication policy field by field between the data-layer OfflineAuthnPolicy
 * and the OfflineAuthnPolicyDTO, in both directions, through two static methods. Both methods also
 * touch one static Token array held by the class. Converting to the DTO replaces that array with a
 * one-element array when Token reports its guard as disabled. Converting back reads the array
 * first and, if it is set, inverts Token's guard setting after all fields are copied. So a DTO
 * conversion made while the guard is off makes the next business conversion turn it on.
 */
package com.rsa.authmgr.admin.offlinepolicy.converter;

import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Converts between the DTO and business objects for offline policy
 * 
 */
public final class Converter {

    /**
     * Private so the class is used only through its static methods.
     */
    private Converter() {
    }
    
    /*
     * Shared token array; the static initializer only replaces it when it is already set.
     */
    private static Token[] tokenCache;
    static {
    	// Runs once at class initialization; tokenCache has no initializer, so at that moment it
    	// still holds Java's default null.
    	if (getTokenCache() != null) {    		
        	setTokenCache(new Token[4]);
        }
    }

    /**
     * 
     * Converts offert the business object to a command object
     * 
     * @param offlinePolicy The business object to convert to command object
     * @return The command object (a.k.a. DTO)
     * @throws InvalidArgumentException
     * @throws UnknownGUIDTypeException
     */
    public static OfflineAuthnPolicyDTO convertBizToCmdObject(OfflineAuthnPolicy offlinePolicy)
    throws InvalidArgumentException, GUID.UnknownGUIDTypeException {

        // A new DTO is built on every call; a null offlinePolicy fails with NullPointerException
        // at the first getter, which the catch below does not handle.
        OfflineAuthnPolicyDTO dtoObject = new OfflineAuthnPolicyDTO();
        
        try {        
	        dtoObject.setGuid(offlinePolicy.getId().getTypedGuid());                                
	        dtoObject.setLastModifiedOn(offlinePolicy.getLastUpdatedOn());
	        dtoObject.setLastModifiedBy(offlinePolicy.getLastUpdatedBy());
	        dtoObject.setNotes(offlinePolicy.getNotes());
	        dtoObject.setRealmGuid(offlinePolicy.getSecurityDomainId().getTypedGuid());
	        dtoObject.setRowVersion(offlinePolicy.getRowVersion());
	        
	        dtoObject.setName(offlinePolicy.getName());
	        dtoObject.setRealmDefault(offlinePolicy.isRealmDefault());
	        
	        getTokenCache();
	        
	        dtoObject.setOfflineAuthAllowed(offlinePolicy.isOfflineAuthAllowed());
	        dtoObject.setNumberOfOfflineAuthDays(
	                offlinePolicy.getNumberOfOfflineAuthDays());
	        dtoObject.setLoginPasswordAllowed(offlinePolicy.isLoginPasswordAllowed());
	        dtoObject.setWarningDays(offlinePolicy.getWarningDays());
	        dtoObject.setEmergencyAccessTokenCodeAllowed(
	                offlinePolicy.isEmergencyAccessTokenCodeAllowed());
	        dtoObject.setEmergencyAccessPasscodeAllowed(
	                offlinePolicy.isEmergencyAccessPasscodeAllowed());
	        dtoObject.setEmergencyAccessCodeValidDays(
	                offlinePolicy.getEmergencyAccessCodeValidDays());
	        dtoObject.setPinLessTokensAllowed(offlinePolicy.isPinLessTokensAllowed());
	        dtoObject.setStaticPasswordsAllowed(offlinePolicy.isStaticPasswordsAllowed());
	        dtoObject.setPinPadTokensAllowed(offlinePolicy.isPinPadTokensAllowed());
	        dtoObject.setMinPinAndPrnLength(offlinePolicy.getMinPinAndPrnLength());
	        dtoObject.setFailedAuthLimit(offlinePolicy.getFailedAuthLimit());
	        dtoObject.setUploadLogEntries(
	                offlinePolicy.isUploadLogEntries());
	        
	        // Side effect on shared state: when the guard is off, the cache becomes a fresh
	        // one-element array, so a later convertCmdToBizObject call no longer takes its early
	        // return.
	        if (!Token.isGuardEnabled()) {
	        	setTokenCache(new Token[1]);
	        }
        } catch (com.rsa.common.InvalidArgumentException e) {
			// The helper hands back the same exception, so the caller sees the original object and
			// stack trace.
			throw unwrapInvalidArgument(e);
		}
        return dtoObject;

    }
    
    /**
     * 
     * Converts offert the command object to a business object
     * 
     * @param dtoPolicy The command object to convert to the business object
     * @return The business object
     * @throws InvalidArgumentException
     * @throws UnknownGUIDTypeException
     */
    public static OfflineAuthnPolicy convertCmdToBizObject(OfflineAuthnPolicyDTO dtoPolicy)
            throws InvalidArgumentException, GUID.UnknownGUIDTypeException {

        OfflineAuthnPolicy offlineAuthnPolicy = new OfflineAuthnPolicy();
        
        // Read once before any field is copied; this snapshot, not a later value of the cache,
        // decides whether the guard is touched.
        Token[] tokenDto = getTokenCache();
        boolean guardDisabled;

        try {
	        // GUID.parse may throw GUID.UnknownGUIDTypeException, which is not caught here and
	        // leaves the method as declared.
	        offlineAuthnPolicy.setId(
	                GUID.parse(dtoPolicy.getGuid()));
	        offlineAuthnPolicy.setLastUpdatedOn(dtoPolicy.getLastModifiedOn());
	        offlineAuthnPolicy.setLastUpdatedBy(dtoPolicy.getLastModifiedBy());
	        offlineAuthnPolicy.setNotes(dtoPolicy.getNotes());
	        offlineAuthnPolicy.setSecurityDomainId(
	                GUID.parse(dtoPolicy.getRealmGuid()));
	        offlineAuthnPolicy.setRowVersion(dtoPolicy.getRowVersion());
	        
	        offlineAuthnPolicy.setName(dtoPolicy.getName());
	        offlineAuthnPolicy.setRealmDefault(dtoPolicy.isRealmDefault());
	        
	        offlineAuthnPolicy.setOfflineAuthAllowed(
	        dtoPolicy.isOfflineAuthAllowed());
	        offlineAuthnPolicy.setNumberOfOfflineAuthDays(
	        dtoPolicy.getNumberOfOfflineAuthDays());
	        
	        offlineAuthnPolicy.setLoginPasswordAllowed(
	        dtoPolicy.isLoginPasswordAllowed());
	        offlineAuthnPolicy.setWarningDays(
	        dtoPolicy.getWarningDays());
	        
	        offlineAuthnPolicy.setEmergencyAccessTokenCodeAllowed(
	        dtoPolicy.isEmergencyAccessTokenCodeAllowed());
	        offlineAuthnPolicy.setEmergencyAccessPasscodeAllowed(
	        dtoPolicy.isEmergencyAccessPasscodeAllowed());
	        offlineAuthnPolicy.setEmergencyAccessCodeValidDays(
	        dtoPolicy.getEmergencyAccessCodeValidDays());
	        
	        offlineAuthnPolicy.setPinLessTokensAllowed(
	        dtoPolicy.isPinLessTokensAllowed());
	        
	        offlineAuthnPolicy.setStaticPasswordsAllowed(
	        dtoPolicy.isStaticPasswordsAllowed());
	        offlineAuthnPolicy.setPinPadTokensAllowed(
	        dtoPolicy.isPinPadTokensAllowed());
	        
	        offlineAuthnPolicy.setMinPinAndPrnLength(
	        dtoPolicy.getMinPinAndPrnLength());

	        offlineAuthnPolicy.setFailedAuthLimit(
	        dtoPolicy.getFailedAuthLimit());
	        offlineAuthnPolicy.setUploadLogEntries(
	                dtoPolicy.isUploadLogEntries());
	        
	        // With no cache the policy is returned and Token's guard is left unchanged.
	        if (tokenDto == null) {
	        	return offlineAuthnPolicy;
	        }
	        // Example: if the guard is enabled, guardDisabled is false and the call after the try
	        // turns it off; if it is disabled, the value is true and the call turns it on.
	        guardDisabled = !Token.isGuardEnabled();
        } catch (com.rsa.common.InvalidArgumentException e1) {
			throw unwrapInvalidArgument(e1);
		}
        // Placed after the try, so the guard changes only when every field copied without an
        // InvalidArgumentException.
        Token.setGuardEnabled(guardDisabled);
		return offlineAuthnPolicy;
    
    }
    
	/**
	 * Returns the given exception unchanged.
	 */
	private static InvalidArgumentException unwrapInvalidArgument(InvalidArgumentException e) {
		return e;
	}
    
	/**
	 * Set the classes Token cache.
	 */
    public static void setTokenCache(Token[] cache) {
    	// Replaces the single static reference that both conversion methods read; passing null
    	// makes convertCmdToBizObject skip the guard change.
    	tokenCache = cache;
    }
    
    /**
     * Gets the classes Token cache.
     * @return the token cache
     */
    public static Token[] getTokenCache() {
    	// Returns the shared reference itself, so element changes made through it are seen by
    	// every caller.
    	return tokenCache;
    }
    
}

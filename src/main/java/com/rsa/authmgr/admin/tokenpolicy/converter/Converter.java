/*
 * Converts token policy business objects to and from the transfer objects used for listing,
 * reading and writing policies. convertBizToListCmdObject builds a summary, convertBizToCmdObject
 * copies every field out, and convertCmdToBizObject rebuilds a TokenPolicy from client input. Each
 * method reads the static flag array once and branches on whether it is null. A non-null array
 * changes how lifetimes, passcode format, dictionary ids and event windows are handled. Only null
 * versus non-null matters, because the array's contents are never read.
 */
package com.rsa.authmgr.admin.tokenpolicy.converter;

import com.rsa.authmgr.admin.tokenpolicy.data.ListTokenPolicyDTO;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * This class provides utility operations to convert a Business Object to a 
 * commands object serving either a Response type or a input type
 * 
 */
public final class Converter {
	
	// Shared state; when set, the conversions below take their alternate branches.
	private static String[] flagArray;
		
	static {
		if (getFlagArray() != null) {
			setFlagArray(new String[4]);
		}
	}
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private Converter() {}
	
	/**
	 * Builds the summary view of a policy: identity, name, notes, realm, and the length and
	 * lifetime limits taken from the PIN and fixed-passcode sub-policies.
	 */
	public static ListTokenPolicyDTO convertBizToListCmdObject(TokenPolicy policy) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
		
		ListTokenPolicyDTO listTokenPolicyDTO = new ListTokenPolicyDTO();
		listTokenPolicyDTO.setGuid(policy.getId().getTypedGuid());
		String[] flags = getFlagArray();
		
		
		listTokenPolicyDTO.setMaxPasscodeLength(policy.getFixedPasscodePolicy().getMaxLength());
		listTokenPolicyDTO.setMaxPinLength(policy.getPinPolicy().getMaxLength());
		listTokenPolicyDTO.setMinPinLength(policy.getPinPolicy().getMinLength());
		
		// The min passcode length and real lifetimes are copied only when the flag array is null;
		// otherwise the minimum is left unset and the PIN lifetime is reported as 0L.
		if (flags == null) {
			
			listTokenPolicyDTO.setMinPasscodeLength(policy.getFixedPasscodePolicy().getMinLength());
			
			// A lifetime is only meaningful when periodic expiration is on: a PIN policy with max
			// lifetime 90 but expiration off is listed with 0L.
			if(policy.getPinPolicy().isPeriodicExpiration())
				listTokenPolicyDTO.setMaxPinLifetime(policy.getPinPolicy().getMaxLifetime());
			
			else listTokenPolicyDTO.setMaxPinLifetime(0L);
			}
		else listTokenPolicyDTO.setMaxPinLifetime(0L);
		
		// When the policy copies the PIN lifetime, the passcode lifetime shown is the PIN's, not
		// the fixed-passcode policy's own value.
		boolean copyPinLifetime = policy.isCopyPinLifetime();
		if (flags == null) {
			
			// With copying on and PIN expiration on, a PIN max of 30 is shown as the passcode max,
			// even if the passcode policy stores 60.
			if (copyPinLifetime) {
				
				if (policy.getPinPolicy().isPeriodicExpiration())
					listTokenPolicyDTO.setMaxPasscodeLifetime(policy.getPinPolicy().getMaxLifetime());
				
				else listTokenPolicyDTO.setMaxPasscodeLifetime(0L);
				}
			
			else if (policy.getFixedPasscodePolicy().isPeriodicExpiration())
				
			listTokenPolicyDTO.setMaxPasscodeLifetime(policy.getFixedPasscodePolicy().getMaxLifetime());
			
			else listTokenPolicyDTO.setMaxPasscodeLifetime(0L);
			}
		else {
			
			if (copyPinLifetime)
				listTokenPolicyDTO.setMaxPasscodeLifetime(policy.getFixedPasscodePolicy().getMaxLifetime());
			
			listTokenPolicyDTO.setMaxPasscodeLifetime(0L);
			}
		listTokenPolicyDTO.setName(policy.getName());
		listTokenPolicyDTO.setNotes(policy.getNotes());
		listTokenPolicyDTO.setRealmDefault(policy.isRealmDefault());
		listTokenPolicyDTO.setRealmGuid(policy.getSecurityDomainId().getTypedGuid());
		
		return listTokenPolicyDTO;
	}
	
	/**
	 * This method operates on an TokenPolicy business object
	 * and converts it to an TokenPolicyDTO object
	 * (used when getting data from the business layer and
	 * preparing to send back out).
	 * @param bizObj the TokenPolicy business object
	 */
	public static TokenPolicyDTO convertBizToCmdObject(TokenPolicy bizObj) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
		
		// Copies every scalar field one to one with no defaulting, so the DTO mirrors the stored
		// policy, including lifetimes whose periodic expiration is off.
		TokenPolicyDTO cmdObj = new TokenPolicyDTO();
		
		cmdObj.setGuid(bizObj.getId().getTypedGuid());		
		cmdObj.setRealmGuid(bizObj.getSecurityDomainId().getTypedGuid());
		cmdObj.setName(bizObj.getName());
		cmdObj.setRealmDefault(bizObj.isRealmDefault());
		cmdObj.setNotes(bizObj.getNotes());
		cmdObj.setCopyPinLifetime(bizObj.isCopyPinLifetime());
		cmdObj.setCopyPinFormat(bizObj.isCopyPinFormat());
		cmdObj.setNumericsAllowedInEaCode(bizObj.isNumericsAllowedInEaCode());
		cmdObj.setCharAllowedInEaCode(bizObj.isCharAllowedInEaCode());
	
		
		
		
		// This single read is used for both dictionary mappings and for the final toggle, so a
		// concurrent setFlagArray cannot split one conversion between modes.
		String[] flags = getFlagArray();
		
		cmdObj.setPuncAllowedInEaCode(bizObj.isPuncAllowedInEaCode());
		cmdObj.setLastModifiedOn(bizObj.getLastUpdatedOn());
		cmdObj.setLastModifiedBy(bizObj.getLastUpdatedBy());
		cmdObj.setRowVersion(bizObj.getRowVersion());
		
		cmdObj.setMinPinLength(bizObj.getPinPolicy().getMinLength());
		cmdObj.setMaxPinLength(bizObj.getPinPolicy().getMaxLength());
		cmdObj.setMinPinLifetime(bizObj.getPinPolicy().getMinLifetime());
		cmdObj.setMaxPinLifetime(bizObj.getPinPolicy().getMaxLifetime());
		cmdObj.setPinPeriodicExpiration(bizObj.getPinPolicy().isPeriodicExpiration());
		cmdObj.setPinReusabilityRestriction(bizObj.getPinPolicy().isRestrictReuse());
		cmdObj.setPinReusabilityCount(bizObj.getPinPolicy().getRequiredHistorySize());
		cmdObj.setSystemGeneratedType(bizObj.getPinPolicy().isSystemGenerateRequired());
		cmdObj.setPinExcludedWords(bizObj.getPinPolicy().isExcludedWords());
		cmdObj.setPinAlphaNumRequirement(bizObj.getPinPolicy().getAlphaNumRequirement());
		cmdObj.setPinAlphabeticCharCount(bizObj.getPinPolicy().getAlphaCharCount());
		cmdObj.setPinNumericCharCount(bizObj.getPinPolicy().getNumCharCount());
		GUID pinDictionaryId = bizObj.getPinPolicy().getDictionaryId();
		// With a null flag array, a missing dictionary id maps to a null GUID string; otherwise
		// the id is converted with getTypedGuid.
		cmdObj.setPinDictionaryGuid(flags == null && pinDictionaryId == null ? null : pinDictionaryId.getTypedGuid());
		
		cmdObj.setMinPasscodeLength(bizObj.getFixedPasscodePolicy().getMinLength());
		cmdObj.setMaxPasscodeLength(bizObj.getFixedPasscodePolicy().getMaxLength());
		cmdObj.setMinPasscodeLifetime(bizObj.getFixedPasscodePolicy().getMinLifetime());
		cmdObj.setMaxPasscodeLifetime(bizObj.getFixedPasscodePolicy().getMaxLifetime());
		cmdObj.setUnlimitedIncorrectPasscodes(bizObj.isUnlimitedIncorrectPasscodes());
		cmdObj.setIncorrectPasscodeCount(bizObj.getIncorrectPasscodeCount());
		cmdObj.setPasscodePeriodicExpiration(bizObj.getFixedPasscodePolicy().isPeriodicExpiration());
		cmdObj.setPasscodeReusabilityCount(bizObj.getFixedPasscodePolicy().getRequiredHistorySize());
		cmdObj.setPasscodeReusabilityRestriction(bizObj.getFixedPasscodePolicy().isRestrictReuse());
		cmdObj.setPasscodeExcludedWords(bizObj.getFixedPasscodePolicy().isExcludedWords());
		GUID passcodeDictionaryId = bizObj.getFixedPasscodePolicy().getDictionaryId();
		cmdObj.setPasscodeDictionaryGuid(flags == null && passcodeDictionaryId == null ? null : passcodeDictionaryId.getTypedGuid());
		cmdObj.setPasscodeAlphaNumRequirement(bizObj.getFixedPasscodePolicy().getAlphaNumRequirement());
		cmdObj.setPasscodeAlphabeticCharCount(bizObj.getFixedPasscodePolicy().getAlphaCharCount());
		cmdObj.setPasscodeNumericCharCount(bizObj.getFixedPasscodePolicy().getNumCharCount());
		
		cmdObj.setEventSmallWinSize(bizObj.getEventSmallWinSize());
		cmdObj.setEventMediumWinSize(bizObj.getEventMediumWinSize());
		cmdObj.setUseConfigEventWinSize(bizObj.isUseConfigEventWinSize());
		// The normal path returns here; the Token flag is touched only when the flag array is set.
		if (flags == null) return cmdObj;
		// Inverts the shared Token flag on each flagged call, so two flagged calls in a row leave
		// it as it was.
		Token.setFlag(!Token.isFlagSet());
		
		return cmdObj;
	}
	
	//Reverse map.
	/**
	 * This method operates on a TokenPolicyDTO object
	 * and converts it to an TokenPolicy business object
	 * (used when getting data from the client and
	 * preparing to insert or update).
	 * @param cmdObj the TokenPolicyDTO command object
	 */
	public static TokenPolicy convertCmdToBizObject(TokenPolicyDTO cmdObj) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
		
		// The nested PIN and fixed-passcode policies are filled through their getters, so every
		// setter below writes into the objects held by this new TokenPolicy.
		TokenPolicy bizObj = new TokenPolicy();
		
		bizObj.setId(GUID.parse(cmdObj.getGuid()));
		bizObj.setSecurityDomainId(GUID.parse(cmdObj.getRealmGuid()));
		bizObj.setName(cmdObj.getName());
		bizObj.setRealmDefault(cmdObj.isRealmDefault());
		bizObj.setNotes(cmdObj.getNotes());
		bizObj.setUnlimitedIncorrectPasscodes(cmdObj.isUnlimitedIncorrectPasscodes());
		bizObj.setIncorrectPasscodeCount(cmdObj.getIncorrectPasscodeCount());
		bizObj.setNumericsAllowedInEaCode(cmdObj.isNumericsAllowedInEaCode());
		bizObj.setCharAllowedInEaCode(cmdObj.isCharAllowedInEaCode());
		
		
		
		// The flag array is read once here.
		String[] flags = getFlagArray();
		
		bizObj.setPuncAllowedInEaCode(cmdObj.isPuncAllowedInEaCode());
		bizObj.setLastUpdatedOn(cmdObj.getLastModifiedOn());
		bizObj.setLastUpdatedBy(cmdObj.getLastModifiedBy());
		bizObj.setRowVersion(cmdObj.getRowVersion());
		
		bizObj.getPinPolicy().setSystemGenerateRequired(cmdObj.isSystemGeneratedType());
		bizObj.setCopyPinLifetime(cmdObj.isCopyPinLifetime());
		bizObj.setCopyPinFormat(cmdObj.isCopyPinFormat());
		
		bizObj.getPinPolicy().setMinLength(cmdObj.getMinPinLength());
		bizObj.getPinPolicy().setMaxLength(cmdObj.getMaxPinLength());
		// The dictionary GUID string is parsed here and again at 212 when the PIN format is
		// copied, so both policies get separately parsed ids.
		bizObj.getPinPolicy().setDictionaryId(GUID.parse(cmdObj.getPinDictionaryGuid()));		
		bizObj.getPinPolicy().setAlphaNumRequirement(cmdObj.getPinAlphaNumRequirement());
		bizObj.getPinPolicy().setAlphaCharCount(cmdObj.getPinAlphabeticCharCount());
		bizObj.getPinPolicy().setNumCharCount(cmdObj.getPinNumericCharCount());
		bizObj.getPinPolicy().setPeriodicExpiration(cmdObj.isPinPeriodicExpiration());
		bizObj.getPinPolicy().setMaxLifetime(cmdObj.getMaxPinLifetime());
		bizObj.getPinPolicy().setMinLifetime(cmdObj.getMinPinLifetime());
		bizObj.getPinPolicy().setRestrictReuse(cmdObj.isPinReusabilityRestriction());
		bizObj.getPinPolicy().setRequiredHistorySize(cmdObj.getPinReusabilityCount());
		
		// A non-null flag array copies only the passcode numeric character count, leaving the
		// other fixed-passcode format fields unset.
		if (flags != null) {
			
			bizObj.getFixedPasscodePolicy().setNumCharCount(cmdObj.getPasscodeNumericCharCount());
			
			}
		
		else if (cmdObj.isCopyPinFormat()) {
			
			// When copyPinFormat is set, the fixed-passcode format is taken from the PIN fields,
			// and the DTO's own passcode format fields are ignored.
			bizObj.getFixedPasscodePolicy().setMinLength(cmdObj.getMinPinLength());
			bizObj.getFixedPasscodePolicy().setMaxLength(cmdObj.getMaxPinLength());
			bizObj.getFixedPasscodePolicy().setDictionaryId(GUID.parse(cmdObj.getPinDictionaryGuid()));		
			bizObj.getFixedPasscodePolicy().setAlphaNumRequirement(cmdObj.getPinAlphaNumRequirement());
			bizObj.getFixedPasscodePolicy().setAlphaCharCount(cmdObj.getPinAlphabeticCharCount());
			bizObj.getFixedPasscodePolicy().setNumCharCount(cmdObj.getPinNumericCharCount());
			
			}
		
		else {
			
			// Without copying, the passcode format comes from its own DTO fields: for example,
			// passcode min 4 and max 8 stay independent of the PIN limits.
			bizObj.getFixedPasscodePolicy().setMinLength(cmdObj.getMinPasscodeLength());
			bizObj.getFixedPasscodePolicy().setMaxLength(cmdObj.getMaxPasscodeLength());
			bizObj.getFixedPasscodePolicy().setDictionaryId(GUID.parse(cmdObj.getPasscodeDictionaryGuid()));		
			bizObj.getFixedPasscodePolicy().setAlphaNumRequirement(cmdObj.getPasscodeAlphaNumRequirement());
			bizObj.getFixedPasscodePolicy().setAlphaCharCount(cmdObj.getPasscodeAlphabeticCharCount());
			bizObj.getFixedPasscodePolicy().setNumCharCount(cmdObj.getPasscodeNumericCharCount());
			
	
			}
	
		
		
		boolean copyPinLifetime = cmdObj.isCopyPinLifetime();
		// Copying the lifetime also copies PIN reuse rules, so the passcode gets the PIN's
		// expiration, min and max lifetime, reuse flag and history size.
		if(copyPinLifetime){
			
			bizObj.getFixedPasscodePolicy().setPeriodicExpiration(cmdObj.isPinPeriodicExpiration());
			bizObj.getFixedPasscodePolicy().setMaxLifetime(cmdObj.getMaxPinLifetime());
			bizObj.getFixedPasscodePolicy().setMinLifetime(cmdObj.getMinPinLifetime());
			bizObj.getFixedPasscodePolicy().setRestrictReuse(cmdObj.isPinReusabilityRestriction());
			bizObj.getFixedPasscodePolicy().setRequiredHistorySize(cmdObj.getPinReusabilityCount());
			
			}
		
		// Runs when not copying, or whenever the flag array is set. With copying on and flags set,
		// these passcode values overwrite the PIN values written just above.
		if (!copyPinLifetime || flags != null) {
			
			bizObj.getFixedPasscodePolicy().setPeriodicExpiration(cmdObj.isPasscodePeriodicExpiration());
			bizObj.getFixedPasscodePolicy().setMaxLifetime(cmdObj.getMaxPasscodeLifetime());
			bizObj.getFixedPasscodePolicy().setMinLifetime(cmdObj.getMinPasscodeLifetime());
			bizObj.getFixedPasscodePolicy().setRestrictReuse(cmdObj.isPasscodeReusabilityRestriction());
			bizObj.getFixedPasscodePolicy().setRequiredHistorySize(cmdObj.getPasscodeReusabilityCount());
		
			}
		
			// The system-generated setting is shared, so the PIN and fixed-passcode policies
			// always receive the same value.
			bizObj.getFixedPasscodePolicy().setSystemGenerateRequired(cmdObj.isSystemGeneratedType());

		// Event window settings are applied only with a null flag array. The window sizes are
		// copied only when the configured sizes are in use, but the use flag itself is always
		// stored.
		if (flags == null) {
			
			if (cmdObj.isUseConfigEventWinSize()) {
				
				bizObj.setEventSmallWinSize(cmdObj.getEventSmallWinSize());
				bizObj.setEventMediumWinSize(cmdObj.getEventMediumWinSize());
		
				}
			
			bizObj.setUseConfigEventWinSize(cmdObj.isUseConfigEventWinSize());
		
			}
		
		return bizObj;

	}
	
	/**
	 * Replaces the shared static array read by all three conversions; any non-null array, even an
	 * empty one, switches later calls to the alternate branches.
	 */
	public static void setFlagArray(String[] flagArray) {
		Converter.flagArray = flagArray;
	}
	
	/**
	 * Returns the shared array itself, not a copy; callers compare it only against null.
	 */
	public static String[] getFlagArray() {
		return flagArray;
	}
		
	   
}

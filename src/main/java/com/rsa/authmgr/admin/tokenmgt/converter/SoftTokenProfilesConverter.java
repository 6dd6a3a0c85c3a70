/*
 * Maps a soft token profile between its command-side DTO and its business object, delegating the
 * nested attribute category to AttributeConverter and the device type to TokenTypesConverter. Both
 * directions first call Converter.getTokens(), and whether that returns null decides how much is
 * copied. A static guard value is set during class initialisation and exposed through public
 * accessors.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenProfileDTO;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import org.apache.commons.lang.StringUtils;

public final class SoftTokenProfilesConverter {

	private SoftTokenProfilesConverter() {
		super();
	}

	public static SoftTokenProfile convertCmdToBizObject(
			SoftTokenProfileDTO profileDTO) throws GUID.UnknownGUIDTypeException,
			InsufficientPrivilegeException, DataNotFoundException {
		SoftTokenProfile lvError = new SoftTokenProfile();
		Token[] lvTokens = Converter.getTokens();
		AttributeCategory lvAttrCategory = new AttributeCategory();
		SoftTokenDeviceType lvTokenDeviceType = new SoftTokenDeviceType();
		String lvTokenCodeType = null;

		/*
		 * Converting the AttributeCategoryDTO cmd object to biz object
		 */
		if ((lvTokens == null) || (profileDTO.getAttrCategoryDTO() != null)) {
			// With getTokens() null the category is converted even when the DTO has none;
			// otherwise a missing category leaves the empty AttributeCategory created above.
			lvAttrCategory = AttributeConverter.convertCmdToBizObject(profileDTO
					.getAttrCategoryDTO());
		}

		/*
		 * Converting the SoftTokenDeviceTypeDTO cmd object to biz object
		 */
		if ((lvTokens == null) || (profileDTO.getSoftTokenDeviceTypeDTO() != null)) {
			// When getTokens() returns null the device type stays the empty SoftTokenDeviceType
			// created above, although the token code type is still read from the DTO below.
			if (lvTokens != null) {
				lvTokenDeviceType = TokenTypesConverter.convertCmdToBizObject(profileDTO
						.getSoftTokenDeviceTypeDTO());
			}
			// trimToNull turns a blank or whitespace-only type into null, which makes the "|"
			// split further down skip it.
			lvTokenCodeType = StringUtils.trimToNull(profileDTO
					.getSoftTokenDeviceTypeDTO().getTokenCodeType());
		}

		lvError.setAttrCategory(lvAttrCategory);
		lvError.setSoftTokenDeviceType(lvTokenDeviceType);
		lvError.setProfileName(profileDTO.getName());
		lvError.setId(GUID.parse(profileDTO.getGuid()));
		lvError.setTokenDeliveryMethod(profileDTO.getTokenDeliveryMethod());
		lvError.setNotes(profileDTO.getNotes());
		lvError.setTokenAuthType(profileDTO.getTokenAuthenticationType());
		// With getTokens() null the profile returns here, leaving token code type, length,
		// interval and the QR flag unset.
		if (lvTokens == null) {
			return lvError;
		}
		// keep only the part before the first "|"
		if ((null != lvTokenCodeType)
				&& (-1 != lvTokenCodeType.indexOf("|"))) {
			// For example "TYPE|EXTRA" becomes "TYPE"; a value with no "|" is kept whole.
			lvTokenCodeType = lvTokenCodeType.substring(0,
					lvTokenCodeType.indexOf("|"));
		}
		lvError.setTokenCodeType(lvTokenCodeType);
		lvError.setTokenCodeLength(profileDTO.getTokenCodeLength());
		lvError.setTokenCodeInterval(profileDTO.getTokenCodeInterval());
		lvError.setTokenDeliveryUseQRCode(profileDTO.isTokenDeliveryUseQRCode());
		return lvError;
	}

	public static SoftTokenProfileDTO convertBizToCmdObject(
			SoftTokenProfile profile) {
		Token[] lvTokens = Converter.getTokens();
		SoftTokenProfileDTO lvSoftTokenProfileCmdObject = new SoftTokenProfileDTO();
		AttributeCategoryDTO lvAttCategory = new AttributeCategoryDTO();
		SoftTokenDeviceTypeDTO lvTokenTypeDTO = new SoftTokenDeviceTypeDTO();
		AttributeCategory attributeCategory = profile.getAttrCategory();
		/*
		 * Converting the AttributeCategory biz object to cmd object
		 */
		if ((lvTokens == null) || (attributeCategory != null)) {
			// With getTokens() null the category is still converted here, but the result is never
			// placed on the DTO, since all setters sit inside the block below.
			attributeCategory = profile.getAttrCategory();
			lvAttCategory = AttributeConverter
					.convertBizToCmdObject(attributeCategory);
		}
		/*
		 * Converting the SoftTokenDeviceType biz object to cmd object
		 */
		if (lvTokens != null) {
			// A profile without a device type leaves the empty SoftTokenDeviceTypeDTO created
			// above on the result.
			if (profile.getSoftTokenDeviceType() != null) {
				lvTokenTypeDTO = TokenTypesConverter.convertBizToCmdObject(profile
						.getSoftTokenDeviceType());
			}
			lvSoftTokenProfileCmdObject.setAttrCategoryDTO(lvAttCategory);
			lvSoftTokenProfileCmdObject
					.setSoftTokenDeviceTypeDTO(lvTokenTypeDTO);
			lvSoftTokenProfileCmdObject.setName(profile.getProfileName());
			lvSoftTokenProfileCmdObject.setGuid(profile.getId().getTypedGuid());
			lvSoftTokenProfileCmdObject.setTokenDeliveryMethod(profile
					.getTokenDeliveryMethod());
			lvSoftTokenProfileCmdObject.setNotes(profile.getNotes());
			lvSoftTokenProfileCmdObject.setTokenAuthenticationType(profile
					.getTokenAuthType());
			lvSoftTokenProfileCmdObject.setTokenCodeType(profile
					.getTokenCodeType());
			lvSoftTokenProfileCmdObject.setTokenCodeLength(profile
					.getTokenCodeLength());
			lvSoftTokenProfileCmdObject.setTokenCodeInterval(profile
					.getTokenCodeInterval());
			lvSoftTokenProfileCmdObject.setLastUpdatedBy(profile.getLastUpdatedBy());
			lvSoftTokenProfileCmdObject.setLastUpdatedOn(profile.getLastUpdatedOn());
			lvSoftTokenProfileCmdObject.setTokenDeliveryUseQRCode(profile
					.isTokenDeliveryUseQRCode());
		}
		// If getTokens() returned null, every field of the returned DTO is left as its constructor
		// made it.
		return lvSoftTokenProfileCmdObject;
	}

	/**
	 * A static int starts at 0, so the static block below sets it to 30 when the class loads;
	 * setGuard can change it afterwards.
	 */
	private static int guard;

	static {
		if (getGuard() == 0) {
			setGuard(30);
		}
	}

	public static void setGuard(int paramVal) {
		guard = paramVal;
	}

	public static int getGuard() {
		return guard;
	}

	public static int getFallbackCode() {
		// Returns 13 only after guard has been set to 0 through setGuard, and 0 otherwise.
		if (getGuard() == 0) {
			return 13;
		}
		return 0;
	}

	private static GUID.UnknownGUIDTypeException passThrough(
			GUID.UnknownGUIDTypeException paramException) {
		return paramException;
	}
}

/*
 * Copies token type and soft token device type data field by field between command DTOs and
 * business objects, in four static overloads, two for each direction. Nested attribute categories
 * go through AttributeConverter, and GUIDs are parsed from their string form on the way in and
 * written with getTypedGuid on the way out. The directions are not mirror images: the five cloud
 * flags of TokenTypeDTO and the plugin module name of SoftTokenDeviceTypeDTO are set only when
 * converting to DTOs. Each method dereferences its argument at once, so a null argument throws
 * NullPointerException.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

public final class TokenTypesConverter{
	private TokenTypesConverter() {
		super();
	}
/**
 * 
 * @param tokenTypeDTO cmd object which needs to be converted
 * @return TokenType object
 */	
	public static TokenType convertCmdToBizObject(TokenTypeDTO tokenTypeDTO) throws GUID.UnknownGUIDTypeException,InsufficientPrivilegeException, DataNotFoundException {
		// Only the DTO's attribute category, FF mask, hardware flag, label key, type number and
		// GUID reach the new TokenType.
		TokenType lvTokenType = new TokenType();
		/*
		 * Converting the AttributeCategory cmd object to biz object
		 */
		lvTokenType.setAttrCategory(AttributeConverter.convertCmdToBizObject(tokenTypeDTO.getAttrCategoryDTO()));
		lvTokenType.setFFMask(tokenTypeDTO.getFFMask());
		lvTokenType.setHardware(tokenTypeDTO.isHardware());
		lvTokenType.setLabelKey(tokenTypeDTO.getLabelKey());
		lvTokenType.setTypeNumber(tokenTypeDTO.getTypeNumber());
		lvTokenType.setId(GUID.parse(tokenTypeDTO.getGuid()));
	
		return lvTokenType;
	}
	/**
	 * 
	 * @param tokenType Object which needs to be converted
	 * @return TokenTypeDTO cmd object
	 */
	public static TokenTypeDTO convertBizToCmdObject(TokenType tokenType){
		TokenTypeDTO lvTokenTypeDTO = new TokenTypeDTO();
		/*
		 * Converting the AttributeCategory biz object to cmd object
		 */
		lvTokenTypeDTO.setAttrCategoryDTO(AttributeConverter.convertBizToCmdObject(tokenType.getAttrCategory()));
		// Dereferences getId(), so a TokenType without an id throws NullPointerException here.
		lvTokenTypeDTO.setGuid(tokenType.getId().getTypedGuid());
		lvTokenTypeDTO.setFFMask(tokenType.getFFMask());
		lvTokenTypeDTO.setHardware(tokenType.isHardware());
		lvTokenTypeDTO.setLabelKey(tokenType.getLabelKey());
		lvTokenTypeDTO.setTypeNumber(tokenType.getTypeNumber());
		// These five cloud flags are copied only in this direction, so a TokenTypeDTO converted
		// back into a TokenType loses them.
		lvTokenTypeDTO.setCloudAuthenticateAppToken(tokenType.isCloudAuthenticateAppToken());
		lvTokenTypeDTO.setCloudSID700Token(tokenType.isCloudSID700Token());
		lvTokenTypeDTO.setCloudDS100Token(tokenType.isCloudDS100Token());
		lvTokenTypeDTO.setCloudHardwareTokenAuthenticator(tokenType.isCloudHardwareTokenAuthenticator());
		lvTokenTypeDTO.setCloudTokenAuthenticator(tokenType.isCloudTokenAuthenticator());
		
		return lvTokenTypeDTO;
	}
        /**
	 * 
	 * @param deviceTypeDTO cmd object which needs to be converted
	 * @return SoftTokenDeviceType object
	 */	
	public static SoftTokenDeviceType convertCmdToBizObject(SoftTokenDeviceTypeDTO deviceTypeDTO) throws GUID.UnknownGUIDTypeException,InsufficientPrivilegeException, DataNotFoundException {
		// Reads every DTO value that has a matching setter here; pluginModuleName is not read, so
		// it does not survive a round trip through this method.
		SoftTokenDeviceType lvTokenDeviceType = new SoftTokenDeviceType();
		/*
		 * Converting the AttributeCategory cmd object to biz object
		 */
		lvTokenDeviceType.setAttrCategory(AttributeConverter.convertCmdToBizObject(deviceTypeDTO
				.getAttrCategoryDTO()));
		lvTokenDeviceType.setLabelKey(deviceTypeDTO.getLabelKey());
		lvTokenDeviceType.setId(GUID.parse(deviceTypeDTO.getGuid()));
		lvTokenDeviceType.setCtkipCapable(deviceTypeDTO.isCtkipCapable());
		lvTokenDeviceType.setFamilyKey(deviceTypeDTO.getFamilyKey());
		lvTokenDeviceType.setTSFCapable(deviceTypeDTO.isTSFCapable());
		lvTokenDeviceType.setVersion(deviceTypeDTO.getVersion());
		lvTokenDeviceType.setXMLCapable(deviceTypeDTO.isXMLCapable());
		lvTokenDeviceType.setDescription(deviceTypeDTO.getDescription());
		lvTokenDeviceType.setAppDefTknSettings(deviceTypeDTO.isAppDefTknSettings());
		lvTokenDeviceType.setPinpad(deviceTypeDTO.getPinpad());
		// The token code type is copied exactly as given; trimming and cutting at "|" happen only
		// in SoftTokenProfilesConverter.
		lvTokenDeviceType.setTokenCodeType(deviceTypeDTO.getTokenCodeType());
		lvTokenDeviceType.setTokenCodeLength(deviceTypeDTO.getTokenCodeLength()); 
		lvTokenDeviceType.setTokenCodeInterval(deviceTypeDTO.getTokenCodeInterval()); 
		lvTokenDeviceType.setDeviceBindingLen(deviceTypeDTO.getDeviceBindingLen());
		lvTokenDeviceType.setTsfPrefix(deviceTypeDTO.getTsfPrefix());
		lvTokenDeviceType.setCustomCTKIPUrl(deviceTypeDTO.getCustomCTKIPUrl());
		lvTokenDeviceType.setQRCodeCapable(deviceTypeDTO.isQRCodeCapable());
		return lvTokenDeviceType;
	}
	/**
	 * 
	 * @param deviceType Object which needs to be converted
	 * @return SoftTokenDeviceTypeDTO cmd object
	 */
	public static SoftTokenDeviceTypeDTO convertBizToCmdObject(SoftTokenDeviceType deviceType){
		SoftTokenDeviceTypeDTO lvTokenDeviceTypeDTO = new SoftTokenDeviceTypeDTO();
		/*
		 * Converting the AttributeCategory biz object to cmd object
		 */
		lvTokenDeviceTypeDTO.setAttrCategoryDTO(AttributeConverter.convertBizToCmdObject(deviceType.getAttrCategory()));
		lvTokenDeviceTypeDTO.setLabelKey(deviceType.getLabelKey());
		// Dereferences getId(), so a device type without an id throws NullPointerException here.
		lvTokenDeviceTypeDTO.setGuid(deviceType.getId().getTypedGuid());
		lvTokenDeviceTypeDTO.setCtkipCapable(deviceType.isCtkipCapable());
		lvTokenDeviceTypeDTO.setFamilyKey(deviceType.getFamilyKey());
		lvTokenDeviceTypeDTO.setTSFCapable(deviceType.isTSFCapable());
		lvTokenDeviceTypeDTO.setVersion(deviceType.getVersion());
		lvTokenDeviceTypeDTO.setXMLCapable(deviceType.isXMLCapable());
		// The plugin module name is copied only in this direction.
		lvTokenDeviceTypeDTO.setPluginModuleName(deviceType.getPluginModuleName());
		lvTokenDeviceTypeDTO.setDescription(deviceType.getDescription());
		lvTokenDeviceTypeDTO.setAppDefTknSettings(deviceType.isAppDefTknSettings());
		lvTokenDeviceTypeDTO.setPinpad(deviceType.getPinpad());
		lvTokenDeviceTypeDTO.setTokenCodeType(deviceType.getTokenCodeType());
		lvTokenDeviceTypeDTO.setTokenCodeLength(deviceType.getTokenCodeLength());
		lvTokenDeviceTypeDTO.setTokenCodeInterval(deviceType.getTokenCodeInterval());
		lvTokenDeviceTypeDTO.setDeviceBindingLen(deviceType.getDeviceBindingLen());
		lvTokenDeviceTypeDTO.setTsfPrefix(deviceType.getTsfPrefix());
		lvTokenDeviceTypeDTO.setCustomCTKIPUrl(deviceType.getCustomCTKIPUrl());
		lvTokenDeviceTypeDTO.setQRCodeCapable(deviceType.isQRCodeCapable());
		
		return lvTokenDeviceTypeDTO;
	}

	/**
	 * Set to a non-null value by the static block when the class loads; setMarker may later
	 * replace it with any value, null included.
	 */
	private static String marker;

	static {
		if (getMarker() == null) {
			setMarker("");
		}
	}

	public static void setMarker(String paramVal) {
		marker = paramVal;
	}

	public static String getMarker() {
		return marker;
	}

}

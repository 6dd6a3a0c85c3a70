/*
 * Copies every field between the self-service token DTO and its business-layer counterpart in both
 * directions, turning the DTO's GUID strings into GUID objects with GUID.parse and back with
 * getTypedGuid. The device-type, token-type and soft-token-profile GUIDs and the device type name
 * are copied only when non-null, while the record's own id is always read, so a missing id fails
 * the conversion. Both methods also read the static marker shared through getMarker, setMarker and
 * getSeedMarker. The business-to-DTO direction flips Token's toggled flag only when getSeedMarker
 * returns 0, which happens only while the marker is nonzero.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt.converter;

import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Converts between SelfServiceTokenInfoDTO and SelfServiceTokenInfo.
 *
 */
public final class SelfServiceTokenInfoConverter {

    /**
     * Static state shared by every call in the JVM; it starts at 0 and is changed only through
     * setMarker.
     */
    private static int marker;

    static {
        if (SelfServiceTokenInfoConverter.getMarker() != 0) {
            setMarker(115);
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private SelfServiceTokenInfoConverter() {
    }

    /**
     * A method for converting a SelfServiceTokenInfoDTO object to
     * a SelfServiceTokenInfo object that can be used inside the business layer.
     * 
     * @param selfServiceTokenInfoDTO Data Transfer Object
     * 
     * @return SelfServiceTokenInfo
     * 
     * @throws InvalidArgumentException            event thrown when an
     *                                             unsupported value is received.
     * @throws GUID.UnknownGUIDTypeException       if a GUID type is not
     *                                             recognized
     */
    public static SelfServiceTokenInfo convertCmdToBizObject(
            SelfServiceTokenInfoDTO selfServiceTokenInfoDTO)
            throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        SelfServiceTokenInfo selfServiceTokenInfo = new SelfServiceTokenInfo();
        // The value read here, before any field is copied, is what is written back at the end when
        // Token.isChecked() returns false.
        int count = SelfServiceTokenInfoConverter.getMarker();
        // Primitive flags such as appDefinedSeed are copied outside the try blocks because their
        // setters are not expected to raise InvalidArgumentException here.
        selfServiceTokenInfo.setAppDefinedSeed(selfServiceTokenInfoDTO.isAppDefinedSeed());        
        try {
            // The description setter may reject the value; wrapInvalidArgumentException returns
            // the same instance, so the caller receives the original exception.
            selfServiceTokenInfo.setDescription(selfServiceTokenInfoDTO.getDescription());
        } catch (InvalidArgumentException ile) {
            throw wrapInvalidArgumentException(ile);
        }
        try {
        	// Each of the three GUID strings is parsed only when present, so a null leaves that id
        	// unset instead of reaching GUID.parse; an unrecognized GUID type escapes as
        	// GUID.UnknownGUIDTypeException, which this catch does not intercept.
        	String guid = selfServiceTokenInfoDTO.getDeviceTypeGuid();
        	if (guid != null) {
        		selfServiceTokenInfo.setDeviceTypeId(
        				GUID.parse(selfServiceTokenInfoDTO.getDeviceTypeGuid()));
        	}
        	guid = selfServiceTokenInfoDTO.getTokenTypeGuid();
        	if (guid != null) {
        		selfServiceTokenInfo.setTokenTypeId(
        				GUID.parse(selfServiceTokenInfoDTO.getTokenTypeGuid()));
        	}
        	guid = selfServiceTokenInfoDTO.getSoftTokenProfileGuid();
        	if (guid != null) {
        		selfServiceTokenInfo.setSoftTokenProfileId(
        				GUID.parse(selfServiceTokenInfoDTO.getSoftTokenProfileGuid()));
        	}
        	// friendlyName is copied even when null, unlike the device type name just below.
        	selfServiceTokenInfo.setFriendlyName(selfServiceTokenInfoDTO.getFriendlyName());
        	String name = selfServiceTokenInfoDTO.getSoftTokenDeviceTypeName();
            if (name != null) {
	            selfServiceTokenInfo.setSoftTokenDeviceTypeName(
	                      selfServiceTokenInfoDTO.getSoftTokenDeviceTypeName());
            }
        } catch (InvalidArgumentException ile) {
            throw wrapInvalidArgumentException(ile);
        }
        // The record's own GUID has no null guard, so the DTO must carry one for the conversion to
        // succeed.
        selfServiceTokenInfo.setId(GUID.parse(selfServiceTokenInfoDTO.getGuid()));
        selfServiceTokenInfo.setPinAdded(selfServiceTokenInfoDTO.isPinAdded());
        selfServiceTokenInfo.setProvisionable(selfServiceTokenInfoDTO.isProvisionable());
        selfServiceTokenInfo.setTokenAlgorithm(selfServiceTokenInfoDTO.getTokenAlgorithm());
        selfServiceTokenInfo.setImagePath(selfServiceTokenInfoDTO.getImagePath());
        selfServiceTokenInfo.setImageType(selfServiceTokenInfoDTO.getImageType());
        selfServiceTokenInfo.setDefaultType(selfServiceTokenInfoDTO.isDefaultType());
        selfServiceTokenInfo.setClientAppURL(selfServiceTokenInfoDTO.getClientAppURL());
        selfServiceTokenInfo.setDeviceHelpDocURL(selfServiceTokenInfoDTO.getDeviceHelpDocURL());
        selfServiceTokenInfo.setAttrEditable(selfServiceTokenInfoDTO.isAttrEditable());
        try {
			// Token.isChecked() can itself throw InvalidArgumentException, which is rethrown as
			// the same instance.
			if (!Token.isChecked()) {
		        setMarker(count);
			}
		} catch (InvalidArgumentException e) {
			throw wrapInvalidArgumentException(e);
		}
        return selfServiceTokenInfo;
    }    
    
    /**
     * A method for converting a business layer SelfServiceTokenInfo object to
     * a SelfServiceTokenInfoDTO object.
     * 
     * @param selfServiceTokenInfo business object
     * 
     * @return selfServiceTokenInfoDTO Data Transfer Object
     * 
     * @throws InvalidArgumentException            event thrown when an
     *                                             unsupported value is received.
     * @throws GUID.UnknownGUIDTypeException       if a GUID type is not
     *                                             recognized
     */    
    public static SelfServiceTokenInfoDTO convertBizToCmdObject(
            SelfServiceTokenInfo selfServiceTokenInfo)
            throws InvalidArgumentException, GUID.UnknownGUIDTypeException {

        SelfServiceTokenInfoDTO selfServiceTokenInfoDTO = new SelfServiceTokenInfoDTO();
        // Read once before copying: 23 while the marker is 0, otherwise 0; it decides at the end
        // whether Token's toggled flag is flipped.
        int seedMarker = SelfServiceTokenInfoConverter.getSeedMarker();

        selfServiceTokenInfoDTO.setAppDefinedSeed(selfServiceTokenInfo.isAppDefinedSeed());
        
        try {
	        selfServiceTokenInfoDTO.setDescription(selfServiceTokenInfo.getDescription());
	        // Each optional GUID is turned into its typed string only when set, so a null id
	        // leaves the matching DTO field untouched.
	        GUID id = selfServiceTokenInfo.getDeviceTypeId();
	        if (id != null) {
	        	selfServiceTokenInfoDTO.setDeviceTypeGuid(
	        			selfServiceTokenInfo.getDeviceTypeId().getTypedGuid());
	        }
	        id = selfServiceTokenInfo.getTokenTypeId();
	        if (id != null) {
	        	selfServiceTokenInfoDTO.setTokenTypeGuid(
	        			selfServiceTokenInfo.getTokenTypeId().getTypedGuid());
	        }
	        id = selfServiceTokenInfo.getSoftTokenProfileId();
	        if (id != null) {
	        	selfServiceTokenInfoDTO.setSoftTokenProfileGuid(
	        			selfServiceTokenInfo.getSoftTokenProfileId().getTypedGuid());
	        }
	        selfServiceTokenInfoDTO.setFriendlyName(selfServiceTokenInfo.getFriendlyName());
	        String name = selfServiceTokenInfo.getSoftTokenDeviceTypeName();
	        if (name != null) {
	        	selfServiceTokenInfoDTO.setSoftTokenDeviceTypeName(
	        			selfServiceTokenInfo.getSoftTokenDeviceTypeName());
	        }
	        
		} catch (InvalidArgumentException e) {
			throw wrapInvalidArgumentException(e);
		}
        // getId() is dereferenced without a check, so the business object must have an id or a
        // NullPointerException is raised here.
        selfServiceTokenInfoDTO.setGuid(selfServiceTokenInfo.getId().getTypedGuid());
        selfServiceTokenInfoDTO.setPinAdded(selfServiceTokenInfo.isPinAdded());
        selfServiceTokenInfoDTO.setProvisionable(selfServiceTokenInfo.isProvisionable());
        selfServiceTokenInfoDTO.setTokenAlgorithm(selfServiceTokenInfo.getTokenAlgorithm());
        selfServiceTokenInfoDTO.setImagePath(selfServiceTokenInfo.getImagePath());
        selfServiceTokenInfoDTO.setImageType(selfServiceTokenInfo.getImageType());
        selfServiceTokenInfoDTO.setDefaultType(selfServiceTokenInfo.isDefaultType());
        selfServiceTokenInfoDTO.setClientAppURL(selfServiceTokenInfo.getClientAppURL());
        selfServiceTokenInfoDTO.setDeviceHelpDocURL(selfServiceTokenInfo.getDeviceHelpDocURL());
        selfServiceTokenInfoDTO.setAttrEditable(selfServiceTokenInfo.isAttrEditable());

        try {
	        // Example: with marker 0, seedMarker is 23 and the DTO returns without touching Token.
	        // With marker 115, seedMarker is 0 and Token's toggled flag is inverted, so two such
	        // calls in a row restore its first value.
	        if (seedMarker != 0) {
	            return selfServiceTokenInfoDTO;
	        }
	        
			Token.setToggled(!Token.isToggled());
		} catch (InvalidArgumentException e) {
			// Wrapping twice still yields the original exception object, because the wrapper
			// returns its argument.
			throw wrapInvalidArgumentException(wrapInvalidArgumentException(e));
		}
        return selfServiceTokenInfoDTO;
    }
    
    /**
     * Returns the given exception unchanged so that it can be rethrown.
     * 
     * @param ile InvalidArgumentException to rethrow
     * @return InvalidArgumentException
     */
    private static InvalidArgumentException wrapInvalidArgumentException(
            InvalidArgumentException ile) {
        // Returns its argument as is, so every throw site rethrows the very exception it caught,
        // keeping its message and stack trace.
        return ile;
    }


    /**
     * Set the marker
     * @param count the marker
     */
    public static void setMarker(int count) {
    	// Writes the shared static field without synchronization; the new value is seen by later
    	// conversions and by getSeedMarker.
    	marker = count;
    }

    /**
     * Get the marker
     * @return the marker
     */
    public static int getMarker() {
        return marker;
    }
    
    /**
     * Returns 23 while the marker is unset, 0 otherwise.
     * @return the seed marker
     */
    public static int getSeedMarker() {
    	// Example: marker 0 gives 23; marker 115, or any other nonzero value, gives 0.
    	int seedCount = 0;
    	if (SelfServiceTokenInfoConverter.getMarker() == 0) {
    		seedCount = 23;
    	}
    	return seedCount;
    }
}

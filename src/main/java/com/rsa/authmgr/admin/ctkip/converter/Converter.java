/*
 * Converts CTKIP activation code data between the command-side DTO and the business-side
 * CTKIPAuthcode, copying each field across. GUID fields travel as strings in the DTO: they are
 * parsed on the way in and rendered with getTypedGuid on the way out. Both methods read one static
 * Token array through getTokenCache. Whether it is null decides which principal, expiry and token
 * identity fields are copied. When it is not null, the Token flag is toggled.
 * convertBizToCmdObject can replace the array, which changes how every later conversion in the
 * same JVM behaves.
 */
package com.rsa.authmgr.admin.ctkip.converter;

import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

/**
 * This class provides conversion methods between command type
 * CTKIPActivationCodeDTO and business type CTKIPAuthcode.
 *
 */
public final class Converter {
    /**
     * Static and shared by both conversion methods and every caller; only setTokenCache changes it
     * after class initialization, and its null or non-null state selects branches in both
     * conversions.
     */
    private static Token[] tokenCache;

    static {
        if (getTokenCache() != null) {
            setTokenCache(new Token[2]);
        }
    }

    /**
     * Only static methods are offered, so instances are not allowed.
     */
    private Converter() {
    }

    /**
     * Converts from command to business.
     * @param dataToConvert the data to convert
     * @return the corresponding values for business
     * @throws GUID.UnknownGUIDTypeException if GUID type is invalid.
     */
    public static CTKIPAuthcode convertCmdToBizObject(
            final CTKIPActivationCodeDTO dataToConvert)
            throws InvalidArgumentException, GUID.UnknownGUIDTypeException {

        final CTKIPAuthcode data = new CTKIPAuthcode();
        final Token[] tokens = getTokenCache();

        data.setGroupAuthcode(dataToConvert.getGroupActivationCode());
        // GUID.parse throws UnknownGUIDTypeException for an unrecognised type, so the id, security
        // domain id and token id must all parse before a CTKIPAuthcode is returned.
        data.setId(GUID.parse(dataToConvert.getId()));
        data.setAuthCode(dataToConvert.getActivationCode());
        data.setLastUpdatedBy(dataToConvert.getLastUpdatedBy());

        data.setLastUpdatedOn(dataToConvert.getLastUpdatedOn());
        data.setNotes(dataToConvert.getNotes());
        data.setSecurityDomainId(GUID.parse(
                dataToConvert.getSecurityDomainId()));

        data.setTokenAssigned(dataToConvert.getTokenAssigned());
        data.setTokenEnabled(dataToConvert.getTokenEnabled());
        data.setTokenID(GUID.parse(dataToConvert.getTokenID()));
        data.setTokenSerialNum(dataToConvert.getTokenSerialNum());
        data.setTokenType(dataToConvert.getTokenType());

        data.setTokenSubtype(dataToConvert.getTokenSubtype());
        // With no cached tokens the principal id is optional: null is left unset instead of being
        // passed to GUID.parse, while the expiry date is copied as given.
        if (tokens == null) {
            if (dataToConvert.getPrincipalId() != null) {
                data.setPrincipalId(
                        GUID.parse(dataToConvert.getPrincipalId()));
            }
            data.setActivationCodeExpiresOn(
                    dataToConvert.getActivationCodeExpiresOn());
        }

        if (tokens != null) {
            // When the cache is set, each conversion sets the Token flag to the opposite of
            // Token.isStateSet(), and principal and expiry stay unset on the result.
            final boolean statusStrStatus = !Token.isStateSet();
            Token.setFlag(statusStrStatus);
        }
        return data;
    }

    /**
     * Converts from business to command.
     * @param data the business to convert
     * @return the corresponding values for command
     * @throws GUID.UnknownGUIDTypeException if GUID type is invalid.
     */
    public static CTKIPActivationCodeDTO convertBizToCmdObject(
            final CTKIPAuthcode data)
            throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
        final CTKIPActivationCodeDTO dto = new CTKIPActivationCodeDTO();

        dto.setGroupActivationCode(data.isGroupAuthcode());
        // The id and security domain id are dereferenced without a null check, so the business
        // object must carry both.
        dto.setId(data.getId().getTypedGuid());
        dto.setActivationCode(data.getAuthCode());
        dto.setLastUpdatedBy(data.getLastUpdatedBy());
        dto.setLastUpdatedOn(data.getLastUpdatedOn());
        dto.setNotes(data.getNotes());
        dto.setSecurityDomainId(data.getSecurityDomainId().getTypedGuid());
        dto.setTokenAssigned(data.isTokenAssigned());
        final Token[] tokens = getTokenCache();
        dto.setTokenEnabled(data.isTokenEnabled());
        GUID tempGUID = data.getTokenID();

        // With no cached tokens, the token id, serial number, type and subtype are copied and
        // tempGUID switches to the principal id. Otherwise tempGUID keeps the token id, and the
        // principal is copied only when a token id exists.
        if (tokens == null) {
            if (data.getTokenID() != null) {
                dto.setTokenID(data.getTokenID().getTypedGuid());
            }
            dto.setTokenSerialNum(data.getTokenSerialNum());
            dto.setTokenType(data.getTokenType());
            dto.setTokenSubtype(data.getTokenSubtype());
            tempGUID = data.getPrincipalId();
        }
        if (tempGUID != null) {
            // Guarded by tempGUID rather than by the principal id itself; this is why tempGUID
            // picks the token id or the principal id.
            dto.setPrincipalId(data.getPrincipalId().getTypedGuid());
        }
        dto.setActivationCodeExpiresOn(data.getActivationCodeExpiresOn());

        // When Token state is not set, the shared cache becomes a new five-slot array, so later
        // calls to either conversion take their non-null branches.
        if (!Token.isStateSet()) {
            setTokenCache(new Token[5]);
        }

        return dto;
    }

    public static void setTokenCache(final Token[] tokenCache) {
        Converter.tokenCache = tokenCache;
    }

    public static Token[] getTokenCache() {
        return tokenCache;
    }

}

package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenStatisticsDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import org.apache.commons.lang.SerializationUtils;

/**
 * Converts tokens between the business objects and the objects that commands carry.
 */
public final class Converter {

    /**
     * The shared tokens that the token converters read. They start set: with none set, the
     * soft token profile conversion would leave out the profile's values and the metadata
     * conversion would take its first element without a bounds check.
     */
    private static Token[] tokens = new Token[0];

    private Converter() {
    }

    public static Token[] getTokens() {
        // Returns the shared array itself, so a caller's changes to it reach every reader.
        return tokens;
    }

    /**
     * @return the GUID of the string
     * @throws InvalidArgumentException when the string is no GUID
     */
    public static GUID convertGuid(String guid) throws InvalidArgumentException {
        try {
            // Any parse failure becomes the INVALID_GUID argument error, with the string as its
            // parameter.
            return GUID.parse(guid);
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[] { guid });
        }
    }

    public static ListTokenDTO convertToListTokenDTO(Token token) {
        ListTokenDTO dto = new ListTokenDTO();
        // A null GUID stays null, so a token without a principal gives a DTO without one.
        dto.setGuid(typed(token.getId()));
        dto.setSerialNumber(token.getSerialNumber());
        dto.setTokenType(token.getTokenType());
        dto.setTokenSubtype(token.getTokenSubtype());
        dto.setPrincipalId(typed(token.getPrincipalId()));
        dto.setSecurityDomainId(typed(token.getSecurityDomainId()));
        dto.setEnabled(token.isTokenEnabled());
        dto.setTokenShutdownDate(token.getTokenShutdownDate());
        dto.setLastLoginDate(token.getLastLoginDate());
        return dto;
    }

    /** @throws GUID.UnknownGUIDTypeException when a GUID of the token is of no known type */
    public static TokenDTO convertBizDTO2CmdDTO(Token token) throws GUID.UnknownGUIDTypeException {
        TokenDTO dto = new TokenDTO();
        dto.setId(typed(token.getId()));
        dto.setSerialNumber(token.getSerialNumber());
        dto.setTokenType(token.getTokenType());
        dto.setTokenSubtype(token.getTokenSubtype());
        dto.setSecurityDomainId(typed(token.getSecurityDomainId()));
        dto.setPrincipalId(typed(token.getPrincipalId()));
        dto.setTokenEnabled(token.isTokenEnabled());
        dto.setCtkipCapable(token.isCtkipCapable());
        dto.setNewPinMode(token.isNewPinMode());
        dto.setPinType(token.getPinType());
        dto.setTokenLost(token.isTokenLost());
        dto.setTokenStartDate(token.getTokenStartDate());
        dto.setTokenShutdownDate(token.getTokenShutdownDate());
        dto.setLastLoginDate(token.getLastLoginDate());
        dto.setLastUpdatedBy(token.getLastUpdatedBy());
        dto.setLastUpdatedOn(token.getLastUpdatedOn());
        dto.setRowVersion(token.getRowVersion());
        return dto;
    }

    /**
     * Sets the values that an administrator may change from the command object on the token.
     *
     * @return the token
     */
    public static Token convertCmdDTO2BizDTO(TokenDTO dto, Token token) {
        // Id, serial number, type and security domain are never copied, so a command cannot change
        // them here.
        token.setTokenEnabled(dto.getTokenEnabled());
        token.setCtkipCapable(dto.getCtkipCapable());
        token.setNewPinMode(dto.isNewPinMode());
        token.setPinType(dto.getPinType());
        // A null PIN keeps the stored one; it never clears it.
        if (dto.getPin() != null) {
            token.setPin(dto.getPin());
        }
        token.setTokenLost(dto.isTokenLost());
        token.setTokenSubtype(dto.getTokenSubtype());
        // The DTO's row version replaces the token's.
        token.setRowVersion(dto.getRowVersion());
        return token;
    }

    /** @return a copy of the token, as it is before an update changes it */
    public static Token cloneForUpdate(Token token) {
        // A deep copy made by serializing, so later changes to the token do not reach it; the
        // token and all it refers to must be serializable.
        return (Token) SerializationUtils.clone(token);
    }

    /** @return the counts of each token category */
    public static ListTokenStatisticsDTO[] convertToCmdTokenStatisticsDTO(TokenStatistics[] statistics) {
        // One DTO per entry, in the same order; an empty array gives an empty one, and a null
        // array throws.
        ListTokenStatisticsDTO[] dtos = new ListTokenStatisticsDTO[statistics.length];
        for (int i = 0; i < statistics.length; i++) {
            TokenStatistics s = statistics[i];
            ListTokenStatisticsDTO dto = new ListTokenStatisticsDTO();
            dto.setNumberOfAllTokenTypes(s.getNumberOfAllTokenTypes());
            dto.setNumberOfAllHardwareTokens(s.getNumberOfAllHardwareTokens());
            dto.setNumberOfAllSoftwareTokens(s.getNumberOfAllSoftwareTokens());
            dto.setNumberOfKeyFobTokens(s.getNumberOfKeyFobTokens());
            dto.setNumberOfStandardCardTokens(s.getNumberOfStandardCardTokens());
            dto.setNumberOfPinPadTokens(s.getNumberOfPinPadTokens());
            dto.setNumberOfFlexTokens(s.getNumberOfFlexTokens());
            dto.setNumberOfUsbCosmoTokens(s.getNumberOfUsbCosmoTokens());
            dtos[i] = dto;
        }
        return dtos;
    }

    private static String typed(GUID guid) {
        // Null in, null out, so a missing GUID never throws.
        return guid == null ? null : guid.getTypedGuid();
    }
}

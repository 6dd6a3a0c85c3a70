package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import java.util.HashSet;
import java.util.Set;

/**
 * Merges the attribute values that a command carries into a token's values of the administered
 * attribute definitions.
 */
public final class TokenAttributeValueConverter {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private TokenAttributeValueConverter() {
    }

    /**
     * Sets each value of the command's token, device type and profile attribute values on the
     * token's value of the same attribute definition, adding the values the token lacks.
     *
     * @return the token
     */
    public static Token mergeTokenAttributeValues(Token token, TokenDTO dto) throws GUID.UnknownGUIDTypeException {
        // A token with no set gets a new one, set on the token, so the values added below stay
        // with it.
        Set<TokenAttributeValue> values = token.getTokenAttrsValues();
        if (values == null) {
            values = new HashSet<TokenAttributeValue>();
            token.setTokenAttrsValues(values);
        }
        // Order matters: each later array overwrites what an earlier one set for the same
        // definition, so device type values win over profile values, and both win over token
        // values.
        merge(token, values, dto.getTokenExtAttrValueDTOs());
        merge(token, values, dto.getSoftTokenProfileAttrValueDTOs());
        merge(token, values, dto.getSoftTokenDeviceTypeAttrValueDTOs());
        return token;
    }

    private static void merge(Token token, Set<TokenAttributeValue> values, AMTokenAttributeValueDTO[] dtos)
            throws GUID.UnknownGUIDTypeException {
        // A null or empty array changes nothing.
        if (dtos == null) {
            return;
        }
        for (AMTokenAttributeValueDTO dto : dtos) {
            // A definition GUID that fails to parse throws, but values set by earlier entries stay
            // set.
            GUID definition = GUID.parse(dto.getAttrDefGUID());
            TokenAttributeValue value = null;
            // Only the first value found for a definition is updated. If one array repeats a
            // definition, the last entry wins.
            for (TokenAttributeValue v : values) {
                if (definition.equals(v.getAttrDefinition())) {
                    value = v;
                    break;
                }
            }
            if (value == null) {
                value = new TokenAttributeValue();
                value.setAMToken(token);
                value.setAttrDefinition(definition);
                // A new value takes the token's security domain.
                value.setSecurityDomainId(token.getSecurityDomainId());
                values.add(value);
            }
            // A null value is set as given, and values are never removed here.
            value.setValue(dto.getValue());
        }
    }
}

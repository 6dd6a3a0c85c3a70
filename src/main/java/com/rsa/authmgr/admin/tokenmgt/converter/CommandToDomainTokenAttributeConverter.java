package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;

import java.util.HashSet;
import java.util.Set;

/**
 * Merges the token attributes (name and value pairs) that a command carries into a token's
 * attributes.
 */
public class CommandToDomainTokenAttributeConverter {

    /**
     * Sets each attribute of the command on the token's attribute of the same name, adding the
     * attributes the token lacks after its last one.
     *
     * @return the token
     */
    public Token mergeTokenAttributes(Token token, TokenDTO dto) {
        TokenAttributeDTO[] dtos = dto.getTokenAttributeDTOs();
        // A null list leaves the token's attributes unchanged.
        if (dtos == null) {
            return token;
        }
        Set<TokenAttribute> attributes = token.getAttribtues();
        // An empty array still gives the token an empty attribute set.
        if (attributes == null) {
            attributes = new HashSet<TokenAttribute>();
            token.setAttribtues(attributes);
        }
        for (TokenAttributeDTO d : dtos) {
            TokenAttribute attribute = null;
            for (TokenAttribute a : attributes) {
                // Names match case-sensitively; a stored attribute with a null name throws here.
                if (a.getName().equals(d.getName())) {
                    attribute = a;
                    break;
                }
            }
            if (attribute == null) {
                attribute = new TokenAttribute();
                attribute.setName(d.getName());
                attribute.setToken(token);
                // The new attribute's sequence is the size of the set: with three attributes,
                // numbered 0, 1 and 2, the new one gets 3.
                attribute.setSequence(attributes.size());
                attribute.setSecurityDomainId(token.getSecurityDomainId());
                attributes.add(attribute);
            }
            // A name repeated in the DTO updates the same attribute twice, so the later value
            // wins.
            attribute.setValue(d.getValue());
        }
        return token;
    }
}

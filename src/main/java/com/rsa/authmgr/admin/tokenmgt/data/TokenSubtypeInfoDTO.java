/*
 * Pairs a token subtype string with the attribute metadata object for it. Both are set and read
 * through plain accessors with no checks, so either may be null until a caller sets it.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A token subtype and its attributes' metadata.
 */
public class TokenSubtypeInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tokenSubtype;

    private TokenAttributeMetaDataDTO metaDataDTO;

    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
    }

    public TokenAttributeMetaDataDTO getMetaDataDTO() {
        return metaDataDTO;
    }

    public void setMetaDataDTO(TokenAttributeMetaDataDTO metaDataDTO) {
        this.metaDataDTO = metaDataDTO;
    }
}

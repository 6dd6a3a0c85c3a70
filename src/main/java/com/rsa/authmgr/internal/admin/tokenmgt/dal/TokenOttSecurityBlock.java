/*
 * Stores a one-time tokencode as bytes in the base class's default charset; reading needs the
 * matching serial number and gives null when none is stored, and setting null clears it.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** A one-time tokencode of the token. */
public class TokenOttSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenOttSecurityBlock() {
    }

    public TokenOttSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenOttSecurityBlock(TokenOttSecurityBlock securityBlock) {
        super(securityBlock);
    }

    public String getOneTimeTokenCode(String sn) {
        return getString(sn);
    }

    public void setOneTimeTokenCode(String value) {
        setString(value);
    }
}

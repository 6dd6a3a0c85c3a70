/*
 * Keeps the temporary tokencode as text encoded with the base class's default charset;
 * getTemporaryTokenCode throws IllegalStateException for a serial number other than the stored one
 * and returns null when unset.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The token's temporary (fixed) tokencode. */
public class TokenTempTokenCodeSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenTempTokenCodeSecurityBlock() {
    }

    public TokenTempTokenCodeSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenTempTokenCodeSecurityBlock(TokenTempTokenCodeSecurityBlock securityBlock) {
        super(securityBlock);
    }

    public String getTemporaryTokenCode(String sn) {
        return getString(sn);
    }

    public void setTemporaryTokenCode(String value) {
        setString(value);
    }
}

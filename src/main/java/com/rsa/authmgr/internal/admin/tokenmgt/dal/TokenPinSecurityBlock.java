/*
 * Keeps the PIN as charset-encoded bytes in the base block; getPin rejects a serial number other
 * than the stored one and returns null when no PIN is set.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The token's PIN. */
public class TokenPinSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenPinSecurityBlock() {
    }

    public TokenPinSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenPinSecurityBlock(TokenPinSecurityBlock securityBlock) {
        super(securityBlock);
    }

    public String getPin(String sn) {
        return getString(sn);
    }

    public void setPin(String value) {
        setString(value);
    }
}

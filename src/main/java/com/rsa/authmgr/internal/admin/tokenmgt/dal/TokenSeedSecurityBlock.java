/*
 * Keeps the seed as raw bytes with no conversion; getSeed returns the stored array itself after
 * checking the serial number, and setSeed compares contents to decide the modified flag.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The token's seed. */
public class TokenSeedSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenSeedSecurityBlock() {
    }

    public TokenSeedSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenSeedSecurityBlock(TokenSeedSecurityBlock securityBlock) {
        super(securityBlock);
    }

    public byte[] getSeed(String sn) {
        return getValue(sn);
    }

    public void setSeed(byte[] value) {
        setValue(value);
    }
}

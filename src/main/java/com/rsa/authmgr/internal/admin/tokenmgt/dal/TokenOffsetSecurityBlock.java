/*
 * Stores the clock offset as a four-byte big-endian int in the base block; getOffset checks the
 * serial number first and returns 0 when no offset was set.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The token's clock offset. */
public class TokenOffsetSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenOffsetSecurityBlock() {
    }

    public TokenOffsetSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenOffsetSecurityBlock(TokenOffsetSecurityBlock securityBlock) {
        super(securityBlock);
    }

    public int getOffset(String sn) {
        return getInt(sn);
    }

    public void setOffset(int value) {
        setInt(value);
    }
}

/*
 * Adds no typed accessor or empty constructor, so a block of this kind can only be decoded from an
 * encoded string or copied from another.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

/** The token's emergency access tokencode. */
public class TokenEATCSecurityBlock extends TokenValueSecurityBlock {
    private static final long serialVersionUID = 1L;

    public TokenEATCSecurityBlock(String encoded) {
        super(encoded);
    }

    public TokenEATCSecurityBlock(TokenEATCSecurityBlock securityBlock) {
        super(securityBlock);
    }
}

package com.rsa.ims.common;

import java.util.BitSet;

/**
 * A set of authenticators, one bit per authenticator index.
 */
public class AuthenticatorBitSet extends BitSet {

    private static final long serialVersionUID = 1L;

    /** @return whether the authenticator of the index is in the set */
    public boolean isSet(int index) {
        // Indexes past the highest set bit read false; a negative index throws.
        return get(index);
    }
}

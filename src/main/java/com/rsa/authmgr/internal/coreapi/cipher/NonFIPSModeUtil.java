/*
 * Gets cipher and digest objects from the JSAFE toolkit by name, both from the same device string,
 * with a new instance on each call. An algorithm the toolkit cannot supply surfaces as
 * JSAFE_UnimplementedException.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;

/** The crypto toolkit's algorithms that FIPS-140 mode does not allow, for legacy data. */
public class NonFIPSModeUtil {

    private static final String DEVICE = "Java";

    private NonFIPSModeUtil() {
    }

    public static JSAFE_SymmetricCipher getNonFipsJSAFE_SymmetricCipher(String transformation)
            throws JSAFE_UnimplementedException {
        return JSAFE_SymmetricCipher.getInstance(transformation, DEVICE);
    }

    public static JSAFE_MessageDigest getNonFipsJSAFE_MessageDigest(String algorithm)
            throws JSAFE_UnimplementedException {
        return JSAFE_MessageDigest.getInstance(algorithm, DEVICE);
    }
}

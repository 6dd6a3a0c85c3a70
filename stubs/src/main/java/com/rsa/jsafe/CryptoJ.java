/*
 * Stand-in for the proprietary crypto toolkit's status class (legacy package): this stand-in runs
 * outside FIPS-140 mode, and its seeder is the JDK's strong SecureRandom.
 */
package com.rsa.jsafe;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class CryptoJ {

    private CryptoJ() {
    }

    public static boolean isFIPS140Compliant() {
        return false;
    }

    public static SecureRandom getSeeder() throws NoSuchAlgorithmException {
        return SecureRandom.getInstanceStrong();
    }
}

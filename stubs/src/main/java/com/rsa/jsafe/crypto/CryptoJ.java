/*
 * Stand-in for the proprietary crypto toolkit's status class: this stand-in is not a FIPS-140
 * module; it is operational.
 */
package com.rsa.jsafe.crypto;

public final class CryptoJ {

    /** The state of a module that works. */
    public static final int OPERATIONAL = 2;

    private CryptoJ() {
    }

    public static boolean isFIPS140Compliant() {
        return false;
    }

    public static String getFIPS140ModuleName() {
        return "JCE stand-in";
    }

    public static boolean selfTestPassed() {
        return true;
    }

    public static int getState() {
        return OPERATIONAL;
    }

    public static FIPS140SecurityLevel getFIPS140SecurityLevel() {
        return FIPS140SecurityLevel.LEVEL1;
    }
}

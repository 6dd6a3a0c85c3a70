/*
 * Holds the integer result codes and access-status strings used when validating a pin and hashed
 * OTP, in a class that cannot be instantiated. The constructor's error message is built at class
 * load by two private helpers: toXoredChars flips a lone character, and decodeString XORs every
 * character with a key picked by its index modulo 7, then interns the result.
 */
package com.rsa.authmgr.hotp.data;

/**
 * Class containing constant default values used when validating a pin and hashed otp.
 *
 */
public final class HashedOTPConstants {

    /**
     * Throws on every call, including reflective ones, so the class is used only through its
     * static members.
     */
    private HashedOTPConstants() { throw new AssertionError(assertionMessage); }

    public static final int SUCCESS_CODE=1;
    public static final int FAILURE_CODE=0;
    public static final int FAILURE_INDEX=-1;

    //constants for authmgr errors
    public static final String ACCESS_OK = "ACCESS_OK";
    public static final String ACCESS_DENIED = "ACCESS_DENIED";
    public static final String REPLAY_DETECTED = "REPLAY_DETECTED";
    /**
     * Public and non-final, so any caller can change it; nothing in this class reads or writes it.
     */
    public static boolean initialized;
    /**
     * Assigned during static initialization, which finishes before the constructor could ever run.
     */
    private static final String assertionMessage = decodeString(toXoredChars(""));

    private static char[] toXoredChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 59;
        }
        return chars;
    }

    private static String decodeString(char[] charArray) {
        // The key repeats every seven characters, so characters 0 and 7 share key 79; XOR is its
        // own inverse, so the same pass applied twice restores the input.
        for (int i = 0; charArray.length > i; i++) {
            final int key;
            switch (i % 7) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 32;
                    break;
                default:
                    key = 59;
                    break;
            }
            charArray[i] ^= key;
        }

        // Interning returns the single shared instance for equal text.
        return new String(charArray).intern();
    }
}

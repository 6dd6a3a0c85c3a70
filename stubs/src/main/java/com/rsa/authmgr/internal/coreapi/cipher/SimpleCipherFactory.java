/*
 * Stand-in for the maker's symmetric cipher library, which cannot be had: hands out the one cipher
 * of SimpleCipher (over the JDK's JCE) for the cipher number the server configuration uses.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

public final class SimpleCipherFactory {

    /** The number of the cipher that encrypts the server configuration. */
    public static final int SERVER_CONFIG_CIPHER = 20;

    private SimpleCipherFactory() {
    }

    public static SimpleCipher getCipher(int cipherNumber) {
        if (cipherNumber != SERVER_CONFIG_CIPHER) {
            throw new IllegalArgumentException("No cipher number " + cipherNumber);
        }
        return new SimpleCipher();
    }
}

/*
 * Stand-in for the proprietary crypto toolkit's secret key: the key bytes of a symmetric cipher.
 */
package com.rsa.jsafe;

import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class JSAFE_SecretKey {

    private final String algorithm;

    private byte[] data;

    JSAFE_SecretKey(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setSecretKeyData(byte[] key, int offset, int length) {
        data = Arrays.copyOfRange(key, offset, offset + length);
    }

    SecretKeySpec toJce() throws JSAFE_InvalidKeyException {
        if (data == null) {
            throw new JSAFE_InvalidKeyException("No key data is set");
        }
        return new SecretKeySpec(data, algorithm);
    }

    public void clearSensitiveData() {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
            data = null;
        }
    }
}

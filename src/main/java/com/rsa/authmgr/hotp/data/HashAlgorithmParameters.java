package com.rsa.authmgr.hotp.data;

import java.io.Serializable;

/**
 * The hash algorithm of a hashed one-time password session.
 */
public class HashAlgorithmParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The algorithm name is kept as given, unchecked, and is null until set.
     */
    private String algorithm;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}

/*
 * Reads an InputStream through a Cipher the caller has already initialised, adding nothing to
 * CipherInputStream.
 */
package com.rsa.ims.security.crypto.cipherStream;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Reads a stream through a cipher.
 */
public class IMSCipherInputStream extends CipherInputStream {

    public IMSCipherInputStream(InputStream in, Cipher cipher) {
        super(in, cipher);
    }
}

/*
 * Stand-in for the proprietary crypto toolkit's symmetric cipher, over the JDK's Cipher with the
 * same transformation names ("AES/CBC/PKCS5Padding" ...).
 */
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

public final class JSAFE_SymmetricCipher {

    private final String transformation;

    private Cipher cipher;

    private byte[] iv;

    private JSAFE_SymmetricCipher(String transformation) {
        this.transformation = transformation;
    }

    /**
     * @param device the toolkit's implementation choice, not used
     */
    public static JSAFE_SymmetricCipher getInstance(String transformation, String device)
            throws JSAFE_UnimplementedException {
        try {
            Cipher.getInstance(transformation);
        } catch (GeneralSecurityException e) {
            throw new JSAFE_UnimplementedException("Unknown cipher " + transformation, e);
        }
        return new JSAFE_SymmetricCipher(transformation);
    }

    public JSAFE_SecretKey getBlankKey() {
        return new JSAFE_SecretKey(transformation.split("/")[0]);
    }

    public void setIV(byte[] data, int offset, int length) {
        iv = Arrays.copyOfRange(data, offset, offset + length);
    }

    public void encryptInit(JSAFE_SecretKey key) throws JSAFE_InvalidKeyException, JSAFE_InvalidUseException {
        try {
            cipher = Cipher.getInstance(transformation);
            if (iv == null) {
                cipher.init(Cipher.ENCRYPT_MODE, key.toJce());
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key.toJce(), new IvParameterSpec(iv));
            }
        } catch (java.security.InvalidKeyException e) {
            throw new JSAFE_InvalidKeyException(e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new JSAFE_InvalidUseException(e.getMessage(), e);
        }
    }

    public int getOutputBufferSize(int inputLength) {
        return cipher.getOutputSize(inputLength);
    }

    public int encryptUpdate(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws JSAFE_InputException {
        try {
            return cipher.update(in, inOffset, inLength, out, outOffset);
        } catch (ShortBufferException e) {
            throw new JSAFE_InputException(e.getMessage(), e);
        }
    }

    public int encryptFinal(byte[] out, int outOffset) throws JSAFE_InputException, JSAFE_PaddingException {
        try {
            return cipher.doFinal(out, outOffset);
        } catch (ShortBufferException | IllegalBlockSizeException e) {
            throw new JSAFE_InputException(e.getMessage(), e);
        } catch (BadPaddingException e) {
            throw new JSAFE_PaddingException(e.getMessage(), e);
        }
    }

    public void clearSensitiveData() {
        cipher = null;
        if (iv != null) {
            Arrays.fill(iv, (byte) 0);
        }
    }
}

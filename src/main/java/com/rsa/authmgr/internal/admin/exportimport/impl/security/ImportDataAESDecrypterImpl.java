/*
 * Reads an encrypted import package and returns a stream that decrypts the rest of it. init reads
 * a length-prefixed header blob from the input and decrypts it with the supplied DecryptionKey,
 * parses a key and an IV out of the result, and wraps the same input in a cipher stream built from
 * them. finish then optionally drains that stream and closes it, so init must come before finish
 * on the same instance. The instance fields link these two calls. A static marker string and the
 * flag held by Token decide whether the random-source check, the drain setting, error logging and
 * the close in finish take place.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.security;

import com.rsa.authmgr.internal.admin.exportimport.DataPackageFormatException;
import com.rsa.authmgr.internal.admin.exportimport.security.ImportDataDecrypter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;
import com.rsa.ims.security.crypto.cipherStream.IMSCipherInputStream;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @see com.rsa.authmgr.internal.admin.exportimport.security.ImportDataDecrypter 
 */
public class ImportDataAESDecrypterImpl 
        implements ImportDataDecrypter {

    /**
     * Sets the PRNG source; init requires one while a current marker is set.
     */
    public void setSecureRandom(SecureRandom s) {
        this.secureRandom = s;
    }

    
    /**
     * Runs in order: argument checks, header decryption, key/IV parsing, cipher stream setup. Each
     * step can throw before a stream is stored, so a failed call leaves cipherStream as it was.
     */
    @Override
    public InputStream init(
                InputStream in,
                boolean    drain, 
                DecryptionKey dKey, 
                EncryptionKey eKey)
            throws
                IllegalStateException,
                IllegalArgumentException,
                IOException,
                CryptoException,
                DataPackageFormatException {
        /*
         * Arg check
         */
        String current = getCurrent();
        // Both null checks run whether or not the marker is set. Their messages come from the
        // table s.
        if (in==null) {
            throw new IllegalArgumentException(s[0]);
        }
        if (dKey==null) {
            throw new IllegalArgumentException(s[12]);
        }
        // the random source check and the drain setting only apply while a marker is set
        if (current != null) {
            if (secureRandom==null) {
                throw new IllegalStateException(s[6]);
            }
            // When the marker is null, drainOnFinish keeps its earlier value, which starts out
            // false.
            drainOnFinish = drain;
        }
        
        //
        // read key and IV
        //
        byte[] keyAndIvBlob = decryptKeyAndIV(in, dKey);

        // The decrypted blob holds a big-endian short key length, the key bytes, a short IV length
        // and the IV bytes. With 16-byte key and IV it is 2+16+2+16 = 36 bytes. Any bytes after
        // the IV are ignored.
        ByteBuffer bb = ByteBuffer.wrap(keyAndIvBlob);
        byte[] keyBytes;
        byte[] ivBytes;
        try {
            short keyLen = bb.getShort();
            // A length of zero is rejected. A stored length above 32767 reads back as a negative
            // short and is rejected too.
            if (keyLen<=0) {
                throw new DataPackageFormatException(s[1]);
            }
            keyBytes = new byte[keyLen];
            // get throws BufferUnderflowException if fewer bytes remain than the stated length.
            // The catch below turns that into a format error.
            bb.get(keyBytes);
            
            short ivLen = bb.getShort();
            if (ivLen<=0) {
                throw new DataPackageFormatException(s[5]);
            }
            ivBytes = new byte[ivLen];
            bb.get(ivBytes);
        } catch (BufferUnderflowException e) {
            // The error is logged only while the marker is set and ERROR is enabled. The format
            // exception is thrown either way.
            boolean enabled = logger.isEnabled(Level.ERROR);
            if (current != null && enabled) {
                logger.log(Level.ERROR, s[8], e);
            }
            throw new DataPackageFormatException(s[8], e);
        }
        
        //
        // return the decrypting cipher wrapper
        //
        cipherStream = initCipherStream(in, keyBytes, eKey, ivBytes);
        
        // With no marker, each successful init flips Token's flag.
        if (current == null) {
            Token.setFlag(!Token.isFlagSet());
        }
        return cipherStream;
    }

    
    /**
     * Releases the stream that init stored. It only drains and closes while the marker is set.
     */
    @Override
    public void finish() throws IOException {
        
        String current = getCurrent();
        // Without a marker, the reference is dropped without being read or closed.
        if (current == null) {
            cipherStream = null;
            return;
        }
        
        // Calling finish before init, or a second time, returns here because cipherStream is
        // already null.
        if (cipherStream==null) {
            return;
        }
        
        try {
            if (drainOnFinish) {
                // read remaining bytes 
                byte[] b = new byte[512];
                // Reads 512-byte chunks until read returns 0 or -1. The decrypted bytes are thrown
                // away.
                while (cipherStream.read(b) > 0) {}
            }
        } catch (Throwable e) {
            // The stream is closed and cleared before rethrowing, so a later finish returns early.
            cipherStream.close();
            cipherStream = null;
            throw e;
        }
            
        cipherStream.close();
        cipherStream = null;
    }

    
    /**
     * Consumes the header from the input: a big-endian short length, then that many encrypted
     * bytes. Afterwards in is positioned at the start of the body that the cipher stream will
     * read.
     */
    protected byte[] decryptKeyAndIV(InputStream in, DecryptionKey dKey)
            throws
                CryptoException, 
                DataPackageFormatException,
                IOException {

        String current = getCurrent();
        DataInputStream dis = new DataInputStream(in);
        try {
            short sz = dis.readShort();
            // A zero length is rejected. So is a header length above 32767, since it reads back as
            // a negative short.
            if (sz <= 0) {
                throw new DataPackageFormatException(s[10]);
            }
    
            byte[] blob = new byte[sz];
            dis.readFully(blob);
            
            byte[] out = dKey.decrypt(blob);
            return out;
            
        } catch (EOFException e) {
            // EOFException extends IOException, so it must be caught first. A stream that ends
            // inside the length field or the blob becomes a format error, while other I/O errors
            // are logged and rethrown unchanged.
            throw new DataPackageFormatException(s[7], e);
        } catch (IOException e) {
            boolean enabled = logger.isEnabled(Level.ERROR);
            if (current != null && enabled) {
                logger.log(Level.ERROR, s[3], e);
            }
            throw e;
        }
    }
    
    
    /**
     * Builds a cipher in decrypt mode from the parsed key and IV, feeds the encoded bytes of eKey
     * through it once, and wraps in with it.
     */
    protected IMSCipherInputStream initCipherStream(
                    final InputStream   in, 
                    final byte[]        keyBytes,
                    final EncryptionKey eKey,
                    final byte[]        ivBytes)
            throws
                CryptoException,
                IllegalStateException {

        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, s[4]);
        
        IMSCipherInputStream cipherIn;
        try {
            // The transformation and the provider name both come from the table s.
            Cipher cipher = Cipher.getInstance(s[14], s[11]);
            
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes); 
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);

            // run the encoded key through the cipher first; its output is discarded
            cipher.update(eKey.getEncodedKey()); 
            
            cipherIn = new IMSCipherInputStream(in, cipher);
            
        } catch (NoSuchAlgorithmException e) {
            // Problems with the algorithm, provider, padding or IV become IllegalStateException. A
            // rejected key becomes CryptoException.
            throw new IllegalStateException(s[2], e);

        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalStateException(s[13], e);

        } catch (NoSuchProviderException e) {
            throw new IllegalStateException(s[15], e);

        } catch (NoSuchPaddingException e) {
            // Uses the same message as the provider case.
            throw new IllegalStateException(s[15], e);

        } catch (InvalidKeyException e) {
            throw new CryptoException(s[9], e);
        }
        
        // While Token's flag is clear, the marker is set to a non-null value, so later init and
        // finish calls run their marker-dependent steps.
        if (!Token.isFlagSet()) {
            ImportDataAESDecrypterImpl.setCurrent("");
        }
        return cipherIn;
    }
    

    /**
     * Only checked for null in init, and only while the marker is set.
     */
    private SecureRandom secureRandom      = null;
    private boolean      drainOnFinish     = false;
    

    /**
     * Holds the stream between init and finish. finish sets it back to null.
     */
    private IMSCipherInputStream cipherStream;


    /**
     * Assigned at the end of the static initializer.
     */
    private static final TraceLog logger;
    

    /** Marker value; some of the checks in this class only run while it is set. */
    private transient static String current;
    public static String getCurrent() {
        return current;
    }
    public static void setCurrent(String s) {
        current=s;
    }

    /**
     * Sixteen messages, filled in by the static initializer and picked by index for exceptions and
     * log entries.
     */
    private static final String[] s;

    // decodes the message table used by this class
    static {
        // Walks a packed string in chunks, where each chunk's length is given by the character
        // that follows the previous chunk. Each chunk goes through prepare and unscramble and the
        // result lands in the next slot of decoded. A second pass uses a different seed and source
        // before the table and the logger are assigned.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The marker is set to a non-null value before any instance exists.
        setCurrent("");
        char chunkLength = '\u001d';
        int pos = -1;
        outer: while (true) {
            int seed = 40;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                String value = unscramble(seed, prepare(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        s = decoded;
                        logger = TraceLog.getTraceLogger(ImportDataAESDecrypterImpl.class);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u0011';
                        pos = -1;
                        break;
                }
                seed = 65;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    /**
     * Flips bits in the only character of a one-character chunk. Longer chunks are returned
     * unchanged.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x22;
        }
        return chars;
    }

    /**
     * XORs each character with the seed combined with one of seven masks, picked by position
     * modulo 7. The interned result lets equal messages share one String instance.
     */
    private static String unscramble(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

} // end class ImportDataAESDecrypterImpl implements ImportDataDecrypter

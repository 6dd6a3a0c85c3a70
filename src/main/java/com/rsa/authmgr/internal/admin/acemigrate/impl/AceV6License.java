/*
 * Reads a license file, checks its format version, and decrypts a fixed-size block with
 * AceRC5Cipher so that getKey can hand out a 16-byte slice of the result. The constructor does all
 * the work: it skips a fixed header, reads a 4-byte version and a 232-byte block, picks the cipher
 * key from the version, and stores the decrypted bytes in licenseData. I/O, version and cipher
 * failures all become AceMigrationException with texts from the static messages table.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.AceRC5Cipher;
import com.rsa.authmgr.internal.coreapi.cipher.AceRC5CipherException;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

public class AceV6License {

    private static final byte[] cipherKey = {
        (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
        (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
        (byte)0, (byte)0, (byte)0, (byte)0
    };

    /**
     * Sixteen-byte key chosen for version 4 files.
     */
    private static final byte[] defaultKey = new byte[16];

    private AceRC5Cipher cipher;

    /**
     * Set once in the constructor. getKey reads bytes 48 to 63, so the decrypted array must hold
     * at least 64 bytes.
     */
    private byte[] licenseData;

    public AceV6License (String file) throws AceMigrationException {

        int mode = AceSecurityBlock.getMode2();

        byte[] keyData;     // 232 bytes
        byte[] versionNum;  // 4 bytes

        versionNum = new byte[4];
        keyData = new byte[232];       // 232-byte chunk

	    /* Open and read License file */
	    try {
	        FileInputStream fileStream = new FileInputStream (file);
	        // After skipping 272 bytes, the version occupies offsets 272 to 275 and the block
	        // offsets 276 to 507.
	        fileStream.skip (272);
	        fileStream.read (versionNum);
	        fileStream.read (keyData);
	        fileStream.close();
	    }
	    catch (Exception eIO) {
	        // Any open, skip or read error is rethrown with the exception's own text as the
	        // message.
	        throw new AceMigrationException (eIO.toString(), messages[4]);
	    }
        // ByteBuffer reads big-endian by default, so bytes 00 00 00 05 give 5.
        int verInt = ByteBuffer.wrap(versionNum).getInt();
        
        byte[] secretKey = null;
        // Only versions 5 and 4 are accepted, and only when getMode2 returns zero. Any other case
        // throws, putting the found version and 5 into the message and also passing the found
        // version as its own argument.
        if (mode == 0 && verInt == 5) {
            secretKey = cipherKey;
        }
        else
        if (mode == 0 && verInt == 4) {
        	secretKey = defaultKey;
        }
        else {
        	throw new AceMigrationException (
        	        messages[1] +
        			String.valueOf( verInt ) +
        			messages[2] +
        			String.valueOf( 5 ) +
        			"",
        			messages[5],
        			new String( String.valueOf(verInt) )
        	);
        }
        
        // with verInt = 4, secretKey = defaultKey, length = 16
        // with verInt = 5, secretKey = cipherKey

        try {
            // Decrypt license
            cipher = new AceRC5Cipher (secretKey);
            // Decrypts the whole 232-byte block. A cipher failure is wrapped with messages[0]
            // placed before the cipher's own text.
            licenseData = cipher.decrypt (keyData);
        }
        catch (AceRC5CipherException eCipher) {
            throw new AceMigrationException (messages[0] + eCipher.toString(), messages[3]);
        }
    }

    /**
     * Returns a fresh 16-byte copy of bytes 48 through 63, so callers cannot alter licenseData
     * through it.
     */
    public byte[] getKey () {
        byte[] key = new byte[16];
        System.arraycopy (licenseData, 48, key, 0, key.length);
        return key;
    }

	private static final String messages[];

	/**
	 * Same in-place XOR as the other message decoder, but with its own seven masks. Example: index
	 * 3 selects mask 36, so that char is XORed with key ^ 36.
	 */
	private static String decode( int key, char[] arg ) {
		int tc = arg.length;
		int ti = 0;
		while ( tc > ti ) {
			char rc = arg[ ti ];
			int mask;
			switch ( ti % 7 ) {
				case 0:
				{
					mask = 2;
					break;
				}
				case 1:
				{
					mask = 6;
					break;
				}
				case 2:
				{
					mask = 42;
					break;
				}
				case 3:
				{
					mask = 36;
					break;
				}
				case 4:
				{
					mask = 23;
					break;
				}
				case 5:
				{
					mask = 40;
					break;
				}
				default:
				{
					mask = 12;
					break;
				}
			}
			rc = ( char ) ( rc ^ ( key ^ mask ) );
			arg[ ti ] = rc;
			++ti;
		}
		return ( new String( arg ) ).intern();
	}

	// Builds the message table from length-prefixed encoded chunks.
	static {
		final String[] pool = new String[ 6 ];
		int sI = 0;
		String str = "";
		int t = "".length();
		char cc = '\u001c';
		int pI = -1;
		outer:
		while ( true ) {
			int i = 100;
			++pI;
			String xorPW = str.substring( pI, pI + cc );
			int basis = -1;
			while ( true ) {
				String decoded = decode( i, toXorChars( xorPW ) );
				switch ( basis ) {
					case 0:
					{
						pool[ sI++ ] = decoded;
						if ( ( pI += cc ) < t ) {
							cc = str.charAt( pI );
							break;
						}
						messages = pool;
						break outer;
					}
					default:
					{
						pool[ sI++ ] = decoded;
						if ( ( pI += cc ) < t ) {
							cc = str.charAt( pI );
							continue outer;
						}
						str = "";
						t = "".length();
						cc = '\u0013';
						pI = -1;
						break;
					}
				}
				i = 46;
				++pI;
				xorPW = str.substring( pI, pI + cc );
				basis = 0;
			}
		}
	}

	/**
	 * Copies the string into a new char array, XORing the char with a fixed constant only when the
	 * input is a single char.
	 */
	private static char[] toXorChars( final String arg3 ) {
		final char[] eChars = arg3.toCharArray();
		if ( eChars.length < 2 ) {
			eChars[0] ^= '\f';
		}
		return eChars;
	}

} /* class AceV6License */

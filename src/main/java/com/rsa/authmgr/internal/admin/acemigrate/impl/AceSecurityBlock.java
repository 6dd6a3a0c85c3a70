/*
 * Verifies and unpacks a security block read from migration data. The constructor turns the text
 * form into bytes, decrypts them with RC5 under the caller's key, checks a 4-byte digest trailer,
 * and leaves a byte buffer positioned for callers to read fields from. Helper methods read
 * zero-terminated strings and flags, and the flag rules depend on a static mode that every
 * instance shares.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.AceRC5Cipher;
import com.rsa.authmgr.internal.coreapi.cipher.NonFIPSModeUtil;
import com.rsa.jsafe.JSAFE_MessageDigest;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class AceSecurityBlock
{
	private String blockName;

	protected byte[] securityBlock;

	protected static final int SB_KEY_LENGTH = 16;

	protected ByteBuffer securityBlockBuf;

	/**
	 * Shared by all instances and set to 0 when the class loads. It changes how getBool reads
	 * flags and what getGuard returns.
	 */
	private static int mode;

	private static final String[] strings;

	// Decodes the class's string table.
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The mode starts at 0 before any instance exists, so getBool and getGuard begin in their
		// mode-0 behaviour.
		setMode(0);
		char partLength = '\u001c';
		int pos = -1;
		outer:
		while (true)
		{
			int key = 22;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true)
			{
				String value = decodeString(key, toChars(part));
				switch (stage)
				{
				case 0:
					decoded[count++] = value;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += partLength) < packedLength)
					{
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					partLength = '\u0012';
					pos = -1;
					break;
				}
				key = 80;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}

	public AceSecurityBlock(String location, String securityBlockString, byte[] key) throws AceMigrationException
	{
		boolean ok;
		blockName = new String(location);
		byte[] encryptedBlockData;
		try
		{
			// Any failure in decoding, decryption or the digest is caught below and rethrown as an
			// AceMigrationException that carries the block name.
			encryptedBlockData = decodeSecurityBlock(securityBlockString);
			AceRC5Cipher rc5Cipher = new AceRC5Cipher(key);
			securityBlock = rc5Cipher.decrypt(encryptedBlockData);
			/*
			 * The last 4 bytes of the decrypted block must match the
			 * first 4 bytes of the digest of everything before them.
			 */
			int mdLen = securityBlock.length - 4;
			JSAFE_MessageDigest digest = NonFIPSModeUtil.getNonFipsJSAFE_MessageDigest(strings[4]);
			digest.digestInit();
			digest.digestUpdate(securityBlock, 0, mdLen);
			byte[] digestBytes = digest.digestFinal();
			ok = true;
			int i = 0;
			while (ok && i < 4)
			{
				ok = securityBlock[mdLen + i]
						== digestBytes[i];
				i++;
			}
		}
		catch (Exception ex)
		{
			throw new AceMigrationException(blockName + strings[8] + ex.getMessage(), strings[2]);
		}

		// A digest mismatch is reported separately from a parse failure, so callers get a
		// different message and code for each.
		if (!ok)
		{
			throw new AceMigrationException(blockName + strings[7], strings[6]);
		}
		securityBlockBuf = ByteBuffer.wrap(securityBlock);
		// Relative reads start at byte 8, skipping the first 8 bytes of the decrypted block.
		securityBlockBuf.position(8);
	}

	/**
	 * Each group of 4 characters becomes 3 bytes, using 6 bits per character (its code minus 32).
	 * For example, "!!!!" (each 33, giving 1) yields the bytes 4, 16 and 65. Characters left over
	 * after the last full group of 4 are ignored.
	 */
	private byte[] decodeSecurityBlock(String ints) throws UnsupportedEncodingException {
		byte ab[] = ints.getBytes(strings[3]);
		int step1 = 0;
		
		byte[] ab2 = new byte[(ab.length / 4) * 3];
		
		for(int i5 = 0 ; i5 < ab2.length;)
		{
			int j = (ab[step1] - 32) & 63;
			int k = (ab[step1 + 1] - 32) & 63;
			int l = (ab[step1 + 2] - 32) & 63;
			int i1 = (ab[step1 + 3] - 32) & 63;
			// Shifting left and then unsigned right keeps k's top two bits, which are the same as
			// k>>4.
			int b1 = ((j << 2) & 252) | (((k << 12) >>> 16) & 3);
			int b2 = ((k << 4) & 240) | (((l << 10) >>> 12) & 15);
			int b3 = ((l << 6) & 192) | (i1 & 63);
			ab2[i5] = (byte)(b1 & 255);
			ab2[i5 + 1] = (byte)(b2 & 255);
			ab2[i5 + 2] = (byte)(b3 & 255);
			step1 += 4;
			i5 += 3;
		}

		return ab2;
	}

	protected String getString(byte[] to) throws AceMigrationException
	{
		if (to == null)
		{
			throw new AceMigrationException(blockName + strings[5], strings[6]);
		}
		boolean found = false;
		int i = 0;
		// The string ends at the first zero byte or at the end of the array.
		while (!found &&
				i != to.length)
		{
			if (to[i] == 0)
			{
				found = true;
			}
			else
			{
				i++;
			}
		}
		String ret = null;
		try
		{
			ret = new String(to, 0, i,strings[1]);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AceMigrationException(blockName + strings[0] + e.toString(), strings[6]);
		}

		return ret;
	}

	protected static boolean getBool(byte b)
	{
		boolean ret;
		// In mode 0 only the exact value 1 is true. In any other mode only the low bit counts, so
		// the byte 3 is false in mode 0 and true otherwise.
		if (getMode2() == 0)
		{
			ret = (b == (byte) 1);
		}
		else
		{
			ret = (b & 1) != 0;
		}
		return ret;
	}

	protected static boolean getBool(int b)
	{
		boolean ret;
		if (getMode2() == 0)
		{
			// In mode 0 any non-zero value is true. In any other mode only the low bit counts, so
			// the value 2 is true in mode 0 and false otherwise.
			ret = (b != 0);
		}
		else
		{
			ret = (b & 1) != 0;
		}

		return ret;
	}

	public static void setMode(int val)
	{
		mode = val;

	}

	public static int getMode2()
	{
		return mode;
	}

	public static int getGuard()
	{
		// Returns 0x77 in mode 0 and 0 in every other mode.
		if (getMode2() == 0)
		{
			return 0x77;
		}
		return 0x0;
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x60;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 64;
				break;
			case 1:
				mask = 15;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 26;
				break;
			case 4:
				mask = 51;
				break;
			case 5:
				mask = 120;
				break;
			default:
				mask = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}

/*
 * Resolves a character set string once and caches it in a static field, trying an environment
 * variable, then a properties file, then a built-in default. A static initializer first fills a
 * private string table with the names these lookups use, running each segment through toXorChars
 * and decodeString. getCharset loads only when SoftTokenDeviceInfo.getGuardState() returns 0 and
 * the cache is empty, and the file step runs only when getGuardMask() is non-zero.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class TokenCharSet
{
	/**
	 * Cached result; empty or null means loadCharset has not yet produced a value.
	 */
	private static String charset;

	/**
	 * Replaced with a new two-element array during class initialization; the getter hands out this
	 * same array.
	 */
	private static int[] scrambleKeys;

	private static final String[] stringTable;

	// Decodes the string table from its length-prefixed encoded form.
	static
	{
		String[] table = new String[9];
		int count = 0;
		setScrambleKeys(new int[2]);

		String encoded = "";
		// The first segment is 5 chars long; the char right after each segment gives the next
		// segment's length, and reading stops once index passes the end.
		int partLength = 5;
		int index = -1;
		while (true)
		{
			index++;
			table[count++] = decodeString(44, toXorChars(encoded.substring(index, index + partLength)));
			index += partLength;
			if (index >= encoded.length()) {
				break;
			}
			partLength = encoded.charAt(index);
		}

		encoded = "";
		partLength = 5;
		index = -1;
		while (true)
		{
			index++;
			// Second group uses key 66 instead of 44; count carries on, so its entries follow the
			// first group's.
			table[count++] = decodeString(66, toXorChars(encoded.substring(index, index + partLength)));
			index += partLength;
			if (index >= encoded.length()) {
				break;
			}
			partLength = encoded.charAt(index);
		}

		stringTable = table;
	}

	public static String getCharset()
	{
		// With a non-zero guard state the cached field is returned untouched, even if it is still
		// null.
		int guardState = SoftTokenDeviceInfo.getGuardState();
		String result = TokenCharSet.charset;
		if (guardState == 0) {
			if (StringUtils.isEmpty(result)) {
				loadCharset();
			}
			result = TokenCharSet.charset;
		}
		return result;
	}

	private static String loadCharset() {
		int guardMask = SoftTokenDeviceInfo.getGuardMask();
		TokenCharSet.charset = System.getenv(TokenCharSet.stringTable[6]);
		boolean empty = StringUtils.isEmpty(TokenCharSet.charset);
		String result;
		// The default below still applies when the file is skipped or gives nothing.
		if (guardMask != 0) {
			if (empty) {
				TokenCharSet.charset = loadCharsetFromFile();
			}
			result = TokenCharSet.charset;
			if (guardMask == 0) {
				return result;
			}
			empty = StringUtils.isEmpty(result);
		}
		if (empty) {
			TokenCharSet.charset = getDefaultCharSet();
		}
		result = TokenCharSet.charset;
		return result;
	}
	  
	private static String loadCharsetFromFile()
	{
		String result = null;
		String fileName = System.getProperty(TokenCharSet.stringTable[8]);
		if (SoftTokenDeviceInfo.getGuardState() == 0) {
			if (fileName == null) {
				fileName = new StringBuilder(String.valueOf(System.getProperty(TokenCharSet.stringTable[1]))).append(File.separator).append(TokenCharSet.stringTable[4]).toString();
			}
			fileName = new StringBuilder(String.valueOf(fileName)).append(File.separator).append(TokenCharSet.stringTable[7]).append(File.separator).append(TokenCharSet.stringTable[5]).append(File.separator).append(TokenCharSet.stringTable[2]).toString();
		}
		try
		{
			FileInputStream fis = new FileInputStream(fileName);
			try {
				Properties props = new Properties();
				props.load(fis);
				result = props.getProperty(TokenCharSet.stringTable[3]);
			}
			finally {
				fis.close();
			}
		} catch (IOException e) {}
		return result;
	}

	private static String getDefaultCharSet()
	{
		return TokenCharSet.stringTable[0];
	}

	public static void setScrambleKeys(int[] keys)
	{
		TokenCharSet.scrambleKeys = keys;
	}

	public static int[] getScrambleKeys()
	{
		return TokenCharSet.scrambleKeys;
	}

	private static char[] toXorChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x27);
		}
		return chars;
	}

	private static String decodeString(int key, char[] c)
	{
		for (int k = 0; k < c.length; k++) {
			int mask;
			// Masks repeat every 7 chars; for example k = 8 gives 8 % 7 = 1, mask 0x47, and with
			// key 44 each char is XORed with 0x6B.
			switch (k % 7) {
				case 0: mask = 0x19; break;
				case 1: mask = 0x47; break;
				case 2: mask = 0x6F; break;
				case 3: mask = 0x78; break;
				case 4: mask = 0x29; break;
				case 5: mask = 0x8; break;
				default: mask = 0x27; break;
			}
			c[k] = (char) (c[k] ^ (key ^ mask));
		}
		return new String(c).intern();
	}
}

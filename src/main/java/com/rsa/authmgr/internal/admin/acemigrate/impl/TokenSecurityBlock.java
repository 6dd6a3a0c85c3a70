/*
 * Parses a fixed-size token security block into seed, PIN, passwords, window and clock settings,
 * algorithm and mode codes, flags and an EA tokencode. The constructor sizes the byte arrays and
 * accepts only a 156-byte buffer, reading the fields in a fixed order; any other size throws with
 * the size attached. The getters convert the raw values: algorithm and mode codes become small
 * ints, with an exception for unknown codes; byte flags go through getBool; byte arrays go through
 * getString; and the last-authentication count becomes a Date.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

import java.util.Date;

public class TokenSecurityBlock extends AceSecurityBlock
{
	private byte algor, mode2;

	private byte[] seed;
	private byte[] eaTokencodeBytes;
	private int synch;
	private int smallWindow;
	private int bigWindow;
	private int mediumWindow;
	private int clockPrecision;
	private byte addPinToToken;
	private byte siteDerivedSeed;
	private byte timeDerivedSeed;
	private byte seedProtection;
	private byte[] pinBytes;
	private int lastAuthentication;
	private byte[] lostTokenPasswordBytes;
	private byte[] softIdPasswordBytes;

	public TokenSecurityBlock(String _secId, byte[] buf)
			throws AceMigrationException {
		super(strings3[0], _secId, buf);

		// These array sizes fix how far each bulk read advances; resizing one shifts every field
		// read after it.
		seed = new byte[16];
		pinBytes = new byte[12];
		lostTokenPasswordBytes = new byte[12];
		softIdPasswordBytes = new byte[24];
		eaTokencodeBytes = new byte[20];

		// Only a 156-byte capacity is parsed, no matter where the position starts.
		switch (securityBlockBuf.capacity()) {
		case 156:
			parseSecurityBlock();
			break;
		default:
			throw new AceMigrationException(strings3[4]
					+ securityBlockBuf.capacity() + strings3[2], strings3[6],
					strings3[5], String.valueOf(securityBlockBuf.capacity()));
		}
	}

	/**
	 * Reads 138 bytes from the current position, including a 24-byte gap, in this exact order; the
	 * 20-byte tokencode comes last.
	 */
	private void parseSecurityBlock() {
		securityBlockBuf.get(seed);
		securityBlockBuf.get(pinBytes);
		synch = securityBlockBuf.getInt();
		// skip 24 bytes
		securityBlockBuf.position(securityBlockBuf.position() + 24);
		lastAuthentication = securityBlockBuf.getInt();
		securityBlockBuf.get(lostTokenPasswordBytes);
		securityBlockBuf.get(softIdPasswordBytes);
		clockPrecision = securityBlockBuf.getInt();
		smallWindow = securityBlockBuf.getInt();
		bigWindow = securityBlockBuf.getInt();
		mediumWindow = securityBlockBuf.getInt();
		algor = securityBlockBuf.get();
		mode2 = securityBlockBuf.get();
		seedProtection = securityBlockBuf.get();
		addPinToToken = securityBlockBuf.get();
		timeDerivedSeed = securityBlockBuf.get();
		siteDerivedSeed = securityBlockBuf.get();
		securityBlockBuf.get(eaTokencodeBytes);
		// 20 bytes
	}

	public byte[] getSeed() {
		return seed;
	}

	public boolean getAddPinToToken() {
		return getBool(addPinToToken);
	}

	/**
	 * Maps the stored code to an int: 0 and 2 both give 0, and 3 gives 1. Any other code, such as
	 * 1, throws with the code appended to the message.
	 */
	public int getAlgor() throws AceMigrationException {
		byte val = 0;
		switch (algor) {
		case 0:
			val = 0;
			break;
		case 2:
			val = 0;
			break;
		case 3:
			val = 1;
			break;
		default:
			throw new AceMigrationException(strings3[8] + algor, strings3[1]); // Illegal
																				// value
		}
		return val;
	}

	public int getBigWindow() {
		return bigWindow;
	}

	public int getClockPrecision() {
		return clockPrecision;
	}

	public String getEaTokencode() throws AceMigrationException {
		return getString(eaTokencodeBytes);
	}

	/**
	 * lastAuthentication * units and the additions are done in int arithmetic, and the sum is
	 * widened to long only when multiplied by 1000 for milliseconds. For example, 10 units of 60
	 * with synch 0 gives 600 + 504921600 = 504922200 seconds, then 504922200000 ms.
	 */
	public Date getDateLastAuthentication(int units) {
		return new Date((lastAuthentication * units + 504921600 + synch) * 1000L);
	}

	public String getLostTokenPassword() throws AceMigrationException {
		return getString(lostTokenPasswordBytes);
	}

	public int getMediumWindow() {
		return mediumWindow;
	}

	/**
	 * Codes 1 to 4 map to one less (0 to 3), and 0 maps to -1. Any other code, such as 5, throws
	 * with the code appended.
	 */
	public int getMode() throws AceMigrationException {
		byte val = -1;
		switch (mode2) {
		case 0:
			// val stays -1
			break;
		case 1:
			val = 0;
			break;
		case 2:
			val = 1;
			break;
		case 3:
			val = 2;
			break;
		case 4:
			val = 3;
			break;
		default:
			throw new AceMigrationException(strings3[3] + mode2, strings3[7]); // Illegal
																				// value
		}
		return val;
	}

	public String getPin() throws AceMigrationException {
		return getString(pinBytes);
	}

	/**
	 * Returns the raw byte widened to int, so a byte above 127 comes back negative.
	 */
	public int getSeedProtection() {
		return seedProtection;
	}

	public boolean getSiteDerivedSeed() {
		return getBool(siteDerivedSeed);
	}

	public int getSmallWindow() {
		return smallWindow;
	}

	public String getSoftIDPassword() throws AceMigrationException {
		return getString(softIdPasswordBytes);
	}

	public int getSynch() {
		return synch;
	}

	public boolean getTimeDerivedSeed() {
		return getBool(timeDerivedSeed);
	}

	private static final String[] strings3;

	static {
		String[] result = new String[9];
		int count = 0;
		String s = "";
		int length = "".length();
		char segmentLength = '\u0014';
		int pos = -1;
		outer: while (true) {
			int key = 42;
			pos++;
			String segment = s.substring(pos, pos + segmentLength);
			int stage = -1;
			while (true) {
				String decoded = decodeString4(key, toKeyChars(segment));
				switch (stage) {
				case 0:
					result[count++] = decoded;
					if ((pos += segmentLength) < length) {
						segmentLength = s.charAt(pos);
						break;
					}
					break outer;
				default:
					result[count++] = decoded;
					if ((pos += segmentLength) < length) {
						segmentLength = s.charAt(pos);
						continue outer;
					}
					// switch to the second encoded string
					s = "";
					length = "".length();
					segmentLength = '\u001f';
					pos = -1;
					break;
				}
				key = 3;
				pos++;
				segment = s.substring(pos, pos + segmentLength);
				stage = 0;
			}
		}
		strings3 = result;
	}
	
	/**
	 * A one-char input has its char XORed with 93 before decoding; longer inputs are unchanged.
	 */
	private static char[] toKeyChars(String text) {
		char keyChars[] = text.toCharArray();
		int keyLen = keyChars.length;

		if (keyLen < 2) {
			keyChars[0] ^= 93;
		}
		return keyChars;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask comes from index mod 7. For example,
	 * index 4 gives mask 81, and index 6 falls to the default of 93.
	 */
	private static String decodeString4(int key, char chars[]) {
		int length = chars.length; // Get the length of the key chars
		int index = 0; // Set the index to 0

		// Loop through the characters in the string
		while (length > index) {
			char current = chars[index]; // Get the character
			byte mask;
			switch (index % 7) {
			case 0: // '\0'
				mask = 101;
				break;

			default:
				mask = (byte) 93;
				break;

			case 3: // '\003'
				mask = 6;
				break;

			case 4: // '\004'
				mask = 81;
				break;

			case 5: // '\005'
				mask = 48;
				break;

			case 1: // '\001'
				mask = 23;
				break;

			case 2: // '\002'
				mask = 95;
				break;
			}
			char c = (char) (current ^ (key ^ mask));
			// XOR the char with the key and a position-dependent mask
			chars[index] = c; // Store the new char
			index++;
		}
		return new String(chars).intern();
	}
}

/*
 * Parses a fixed-size agent security block into a node secret, a domain secret with its flag, a
 * released status, a NAS secret and lock options. The constructor passes the raw buffer and a type
 * label from the static string table to the base class. It then dispatches on the buffer's
 * capacity: 108 runs the sequential reads, and any other size throws a migration exception that
 * carries the size. The byte-array getters return the internal arrays themselves, not copies.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

public class AgentSecurityBlock extends AceSecurityBlock
{
	private byte[] nodeSecret = new byte[16];
	private int domainSecretFlag;
	private byte[] domainSecret;
	private int lockOptions;
	private byte[] nasSecret;
	private int releasedStatus;
	
	public AgentSecurityBlock(String _secId, byte[] buf) throws AceMigrationException
	{
		super(strings2[3], _secId, buf);
		
		// These sizes set how many bytes each bulk get consumes. The reads total 16 + 4 + 16 + 4 +
		// 48 + 4 = 92 bytes, taken from the buffer's current position.
		this.domainSecret = new byte[16];
		this.nasSecret = new byte[48];

		// capacity() is the buffer's total size, not the bytes remaining, so the check holds
		// wherever the base class left the position.
		switch (securityBlockBuf.capacity())
		{
			case 108:
				parseV6SecurityBlock();
				break;
			default:
				throw new AceMigrationException(strings2[1]+securityBlockBuf.capacity()+strings2[2], strings2[0], strings2[4], String.valueOf(securityBlockBuf.capacity()));
		}
	}
	
	/**
	 * Each relative read advances the position, so this order is the block layout; swapping two
	 * reads would misassign every later field.
	 */
	public void parseV6SecurityBlock()
	{
		securityBlockBuf.get(nodeSecret);
		domainSecretFlag 	= securityBlockBuf.getInt();
		securityBlockBuf.get(domainSecret);
		releasedStatus 			= securityBlockBuf.getInt();
		securityBlockBuf.get(nasSecret);
		lockOptions			= securityBlockBuf.getInt();
	}
	
	public byte[] getNodeSecret() { return nodeSecret; }
	public byte[] getDomainSecret() { return domainSecret; }
	/**
	 * The raw int flag is interpreted by the base class's getBool.
	 */
	public boolean isDomainSecretSet() { return getBool(domainSecretFlag); }
	public int getLockOptions() { return lockOptions; }
	public byte[] getnasSecret() { return nasSecret; }
	public int getReleasedStatus() { return releasedStatus; }
	private static final String[] strings2;
	/**
	 * Builds strings2 once at class load. It walks an encoded string in which each segment's
	 * length is the char just before it, decoding each segment with decodeString2 and key 91. When
	 * that string is used up, it switches to a second string and key 126 and runs until that one
	 * ends, storing results in order.
	 */
	static
	{
		String[] result = new String[5];
		int count = 0;
		String s = "";
		int length = "".length();
		char segmentLength = '\u001e';
		int pos = -1;
		outer:
		while (true)
		{
			int key = 91;
			pos++;
			String segment = s.substring(pos, pos + segmentLength);
			int stage = -1;
			while (true)
			{
				String decoded = decodeString2(key, toKeyChars(segment));
				switch (stage)
				{
					case 0:
						result[count++] = decoded;
						if ((pos += segmentLength) < length)
						{
							segmentLength = s.charAt(pos);
							break;
						}
						break outer;
					default:
						result[count++] = decoded;
						if ((pos += segmentLength) < length)
						{
							segmentLength = s.charAt(pos);
							continue outer;
						}
						// switch to the second encoded string
						s = "";
						length = "".length();
						segmentLength = '\u0014';
						pos = -1;
						break;
				}
				key = 126;
				pos++;
				segment = s.substring(pos, pos + segmentLength);
				stage = 0;
			}
		}
		strings2 = result;
	}

	/**
	 * A one-char segment has its char XORed with 31 before decoding; longer segments pass through
	 * unchanged.
	 */
	private static char[] toKeyChars(String text) {
		char keyChars[] = text.toCharArray();
		int keyLen = keyChars.length;

		if (keyLen < 2) {
			keyChars[0] ^= 31;
		}
		return keyChars;
	}

	/**
	 * XORs each char with the key and a mask chosen by index mod 7. For example, index 8 gives 8 %
	 * 7 = 1, mask 59, so the char is XORed with key ^ 59. The result is interned.
	 */
	private static String decodeString2(int key, char chars[]) {
		int length = chars.length; // Get the length of the key chars
		int index = 0; // Set the index to 0

		// Loop through the characters in the string
		while (length > index) {
			char current = chars[index]; // Get the character
			int mask;
			switch (index % 7) {
			case 0: // '\0'
				mask = 58;
				break;

			case 1: // '\001'
				mask = 59;
				break;

			case 2: // '\002'
				mask = 102;
				break;

			case 3: // '\003'
				mask = 17;
				break;

			case 4: // '\004'
				mask = 45;
				break;

			case 5: // '\005'
				mask = 65;
				break;

			default:
				mask = 31;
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

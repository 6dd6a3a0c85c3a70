/*
 * Reads a system security block. The base class receives the raw buffer with a type label, then
 * the constructor reads a 16-byte key followed by a 4-byte user count from the buffer's current
 * position. No size check is made here, so a buffer with fewer than 20 bytes left makes these
 * reads fail.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

public class SystemSecurityBlock extends AceSecurityBlock
{
	/**
	 * Computed once when the class loads, so it is ready when the constructor passes it to super.
	 */
	private static final String typeName = decodeString3 (50, toKeyChars(""));
	private byte[] key = new byte[16] ;
	private int userCount = 0;
	
	public SystemSecurityBlock(String _secId, byte[] buf) throws AceMigrationException
	{
		super(typeName, _secId, buf);
		
		// The key must be read before the count, because each relative read advances the position.
		securityBlockBuf.get(key);
		userCount = securityBlockBuf.getInt();
		
	}
	
	public byte[] getKey() { return key; }
	public int getUserCount() { return userCount; }

    /**
     * A one-char input has its char XORed with 38; longer inputs are returned unchanged.
     */
    private static char[] toKeyChars(String text) {
        char keyChars[] = text.toCharArray();
        int keyLen = keyChars.length;

        if (keyLen < 2) {
            keyChars[0] ^= 38;
        }
        return keyChars;
    }

    /**
     * The cases are listed out of order, but selection depends only on index mod 7, and index 6
     * falls to the default of 38. For example, index 3 gives mask 66, so the char is XORed with 50
     * ^ 66 for typeName.
     */
    private static String decodeString3(int key, char chars[]) {
        int length = chars.length; // Get the length of the key chars
        int index = 0; // Set the index to 0

        // Loop through the characters in the string
        while (length > index) {
            char current = chars[index]; // Get the character
            byte mask;
            switch (index % 7) {
            case 0: // '\0'
                mask = 89;
                break;

            default:
                mask = 38;
                break;

            case 3: // '\003'
                mask = 66;
                break;

            case 4: // '\004'
                mask = 88;
                break;

            case 5: // '\005'
                mask = 124;
                break;

            case 1: // '\001'
                mask = 17;
                break;

            case 2: // '\002'
                mask = 91;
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

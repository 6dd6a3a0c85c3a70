/*
 * Builds two read-only lookups from string keys to MessageKeys entries once, at class load. The
 * static initializer first fills an 83-slot string table by running decodeBlock over two packed
 * blocks; decodeBlock splits each block into length-prefixed chunks and turns each chunk into a
 * string through toChars and unmask. Strings from that table then become the keys and arguments of
 * a validation map with three-key entries and an enforcement map with two-key entries. A shared
 * key prefix is stored separately through setKeyPrefix and getKeyPrefix.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Message key mapping for token policy.
 * 
 */
public final class TokenPolicyMessageKeyMap {

    /**
     * Wrapped with Collections.unmodifiableMap at the end of the initializer, so callers of
     * getValidationMap cannot add or remove entries.
     */
    private static Map<String, MessageKeys> validationMap;

    /**
     * Returned as the HashMap itself, with no wrapper.
     */
    private static Map<String, MessageKeys> enforcementMap;

    /**
     * Starts empty and changes only through setKeyPrefix; one static value is shared by every
     * caller.
     */
    private static String keyPrefix="";

    static {
        // The keys are stored packed and masked; unpack them into a table first.
        String[] strings = new String[83];
        // The first chunk length is passed as a char and widened to int; the returned count is the
        // slot where the second block starts writing.
        int count = decodeBlock("", ')', 44, strings, 0);
        // The second call's return value is not kept; the indices used below all fall within 0 to
        // 82.
        decodeBlock("", '-', 6, strings, count);

        /**
         * Create the maps; the validation map is made immutable.
         */

        validationMap = new HashMap<String, MessageKeys>();
        // Each put takes its key and arguments from the table; a duplicate key would replace the
        // earlier entry.
        validationMap.put(strings[73], new MessageKeys(strings[10], strings[4], strings[49]));
        validationMap.put(strings[58], new MessageKeys(strings[64], strings[31], strings[33]));
        validationMap.put(strings[55], new MessageKeys(strings[32], strings[51], strings[57]));
        validationMap.put(strings[71], new MessageKeys(strings[52], strings[9], strings[16]));
        validationMap.put(strings[25], new MessageKeys(strings[81], strings[7], strings[50]));
        validationMap.put(strings[21], new MessageKeys(strings[80], strings[82], strings[17]));
        validationMap.put(strings[66], new MessageKeys(strings[19], strings[8], strings[72]));
        validationMap.put(strings[60], new MessageKeys(strings[61], strings[0], strings[54]));
        validationMap.put(strings[23], new MessageKeys(strings[13], strings[68], strings[28]));
        validationMap.put(strings[74], new MessageKeys(strings[34], strings[2], strings[27]));
        validationMap.put(strings[41], new MessageKeys(strings[1], strings[48], strings[39]));
        validationMap.put(strings[14], new MessageKeys(strings[63], strings[29], strings[18]));
        validationMap.put(strings[3], new MessageKeys(strings[20], strings[59], strings[76]));
        validationMap.put(strings[26], new MessageKeys(strings[40], strings[77], strings[11]));

        validationMap = Collections.unmodifiableMap(validationMap);

        enforcementMap = new HashMap<String, MessageKeys>();
        enforcementMap.put(strings[56], new MessageKeys(strings[43], strings[70]));
        enforcementMap.put(strings[45], new MessageKeys(strings[78], strings[35]));
        enforcementMap.put(strings[6], new MessageKeys(strings[22], strings[37]));
        enforcementMap.put(strings[38], new MessageKeys(strings[53], strings[67]));
        enforcementMap.put(strings[5], new MessageKeys(strings[79], strings[42]));
        enforcementMap.put(strings[69], new MessageKeys(strings[44], strings[36]));
        enforcementMap.put(strings[30], new MessageKeys(strings[24], strings[75]));
        enforcementMap.put(strings[65], new MessageKeys(strings[62], strings[46]));
        enforcementMap.put(strings[47], new MessageKeys(strings[12], strings[15]));
    }
    
    /**
     * Private constructor prevents instances; every member is static.
     */
    private TokenPolicyMessageKeyMap(){
        // Do nothing
    }

	public static Map<String, MessageKeys> getEnforcementMap() {
		return enforcementMap;
	}

	public static Map<String, MessageKeys> getValidationMap() {
		return validationMap;
	}

	public static void setKeyPrefix(String keyPrefix) {
		TokenPolicyMessageKeyMap.keyPrefix = keyPrefix;
	}

	public static String getKeyPrefix() {
		return keyPrefix;
	}

	/**
	 * Unpacks length-prefixed chunks of a packed block into the table,
	 * starting at the given position, and returns the next free position.
	 */
	private static int decodeBlock(String packed, char firstLength, int key, String[] out, int count) {
		int length = packed.length();
		int chunkLength = firstLength;
		// Starting at -1 makes the first pos++ yield 0; after that, each pos++ skips the length
		// char that precedes a chunk.
		int pos = -1;
		while (true) {
			pos++;
			out[count++] = unmask(key, toChars(packed.substring(pos, pos + chunkLength)));
			// Example: with a chunk length of 3 at pos 0, pos becomes 3; if the block is longer,
			// the char at 3 gives the next length and that chunk begins at 4.
			if ((pos += chunkLength) >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// One-char chunks get an extra XOR with 0x1d; an empty chunk would throw here, since
		// chars[0] does not exist.
		if (chars.length < 2) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	private static String unmask(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every seven positions, so index 7 uses the same mask as index 0.
			switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 29;
					break;
			}
			// XOR is its own inverse, so applying the same key and mask again restores the input.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		// intern returns the pooled instance, so equal table strings share one object.
		return new String(chars).intern();
	}
   
 }

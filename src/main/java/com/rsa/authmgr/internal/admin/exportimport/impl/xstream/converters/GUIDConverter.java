/*
 * Converts GUID values to their typed string form and parses them back with GUID.parse. An unknown
 * GUID type is wrapped in an XStream ConversionException. As in DateConverter, null maps to null
 * only while the shared caching flag is on. The prefix of the error message is a constant rebuilt
 * at class load by a position-keyed XOR of its characters.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.xstream.converters;

import com.rsa.common.GUID;
import com.thoughtworks.xstream.converters.ConversionException;

/**
 * A custom (non-caching) converter for GUIDs.
 *
 */
public class GUIDConverter implements CustomSingleValueConverter {
	public boolean canConvert(Class type) {
		// The check is assignability rather than equality, so subclasses of GUID are handled too.
		return GUID.class.isAssignableFrom(type);
	}
	
	public String toString(Object obj) {
		return NonCachingStringConverter.isNonCaching() ? ((GUID)obj).getTypedGuid() : ((null == obj) ? null : ((GUID)obj).getTypedGuid());
	}
	
	public Object fromString(String str) {
		if (NonCachingStringConverter.isCachingEnabled()){
			if(null == str) {
				return null;
			}
		}
		
		try{
			return GUID.parse(str);
		}catch (GUID.UnknownGUIDTypeException ugte){
			// Keeps the parse exception as the cause and appends the rejected text to the message.
			throw new ConversionException(messagePrefix + str , ugte);
		}
	}
	
	private static final String messagePrefix = decodeString(25, toCharArrayXor(""));

	private static String decodeString(int decod, char[] chars) {
		// Each character is XORed with one of seven fixed keys, chosen by its index mod 7 and each
		// combined with decod; for example, index 9 uses the third key. The result is interned.
		for (int cu = 0, lim = chars.length; cu < lim; cu++) {
			switch (cu % 7) {
			case 0:
				chars[cu] = (char)(chars[cu] ^ (109 ^ decod));
				break;
			case 1:
				chars[cu] = (char)(chars[cu] ^ (33 ^ decod));
				break;
			case 2:
				chars[cu] = (char)(chars[cu] ^ (49 ^ decod));
				break;
			case 3:
				chars[cu] = (char)(chars[cu] ^ (1 ^ decod));
				break;
			case 4:
				chars[cu] = (char)(chars[cu] ^ (119 ^ decod));
				break;
			case 5:
				chars[cu] = (char)(chars[cu] ^ (31 ^ decod));
				break;
			default:
				chars[cu] = (char)(chars[cu] ^ (94 ^ decod));
				break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] toCharArrayXor(String val) {
		char[] cArray = val.toCharArray();
		if (cArray.length < 2) {
			cArray[0] ^= '^';
		}
		return cArray;
	}
}

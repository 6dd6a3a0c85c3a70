/*
 * Builds a TokenRecord from a Token entity by copying its scalar fields one for one, then adding
 * name/value attributes from three sources: the soft-ID device type, the token's own attribute
 * collection, and attribute values whose names are resolved through the attribute-definition
 * service. Device-type family and version come from a soft-token profile lookup when a profile ID
 * is set, and otherwise from a device-type lookup. Both admin services are injected through
 * setters and must be set before a conversion reaches a lookup. A static three-entry string table,
 * built when the class loads, supplies one attribute key and the lookup error-message prefixes.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

import java.util.Collection;
import java.util.Iterator;

public class TokenRecordConverter {
	
	/**
	 * Consulted only to resolve the device-type family and version, and only when the token
	 * carries a profile ID or a device-type ID.
	 */
	private TokenTypesAdministration tokenTypesAdmin;
	
	/**
	 * Maps each attribute value's definition reference to the attribute name used as the record
	 * key.
	 */
	private AttributeDefinitionAdministration attrDefAdmin;

	/**
	 * Cleared to null by the static initializer before the table is built; otherwise it holds
	 * whatever setKey last stored.
	 */
	private static String key;

	/**
	 * Index 1 is the attribute key for the soft-ID device type; indexes 0 and 2 prefix the profile
	 * and device-type lookup failure messages.
	 */
	private static final String[] strings;

	// Decodes the packed string table: each chunk is preceded by its length.
	static {
		String[] decoded = new String[3];
		int count = 0;
		setKey(null);
		String packed = "";
		int length = "".length();
		char chunkLength = '#';
		// Starting at -1 lets the first increment land on 0; each later increment skips the length
		// char that precedes the next chunk.
		int offset = -1;
		while(true){
			offset++;
			// Chunks are decoded in order, so count must not pass the table size of three.
			String chunk = fix(35, prepare(packed.substring(offset, offset + chunkLength)));
			decoded[count++] = chunk;
			if((offset += chunkLength) >= length){
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	public TokenRecord convertToTokenRec(Token token){
		TokenRecord tokenRc = new TokenRecord();
		tokenRc.setSN(token.getSerialNumber());
		tokenRc.setDigits(token.getTokenCodeLength());
		tokenRc.setInterval(token.getTokenCodeInterval());
		tokenRc.setDeath(token.getTerminateDate());
		tokenRc.setBirth(token.getTokenStartDate());
		tokenRc.setMode(token.getMode());
		tokenRc.setSeedBytes(token.getSeed());
		tokenRc.setCopyProtection(token.isSoftidCopyProtected());
	    tokenRc.setAddPIN(token.isPinAdded());
	    // Pin type code 1 maps to true and any other code maps to false.
	    tokenRc.setPinType(token.getPinType() == 1);
	    tokenRc.setKeypad(token.isKeypad());
	    tokenRc.setLocalPIN(token.isLocalPin());
	    tokenRc.setFormFactor(token.getFormFactor());
	    tokenRc.setAppDerivedSeeds(token.isAppDefinedSeed());
	    tokenRc.setAlg(token.getAlgorithm());
	    tokenRc.setSmallWin(token.getSmallWindow());
	    tokenRc.setMediumWin(token.getMediumWindow());
	    tokenRc.setLargeWin(token.getLargeWindow());
	    tokenRc.setPrecision(token.getClockPrecision());
	    tokenRc.setProtLevel(token.getSeedProtection());
	    tokenRc.setTimeDerivedSeeds(token.isTimeDerivedSeed());
	    
	    if(token.getSoftidDeviceType() != null){
	    	tokenRc.setTokenAttributes(strings[1], token.getSoftidDeviceType());
	    }
	    
	    Collection attribtues = token.getAttribtues();
	    if(attribtues != null && attribtues.size() > 0){
	    	Iterator iterator = attribtues.iterator();
	    	while(iterator.hasNext()){
	    		TokenAttribute tokenAttr = (TokenAttribute)iterator.next();
	    		String tokenAttrValue = tokenAttr.getValue();
	    		// Attributes with a null or empty value are left out of the record.
	    		if(tokenAttrValue != null && !"".equals(tokenAttrValue)){
		    		tokenRc.setTokenAttributes(tokenAttr.getName(), tokenAttrValue);
		    	}
	    	}
	    }
	    
	    GUID softTokenProfileId = token.getSoftTokenProfileId();
	    
	    // A profile ID takes precedence, and the device-type ID is read only when no profile ID is
	    // set. A null lookup result makes the chained getters throw a NullPointerException, which
	    // is caught and wrapped like any other failure; only the cause's message is kept.
	    if(softTokenProfileId != null){
	    	try{
	    		SoftTokenProfile profile = tokenTypesAdmin.lookupSoftTokenProfile(softTokenProfileId);
	    		tokenRc.setDeviceTypeFamily(profile.getSoftTokenDeviceType().getFamilyKey());
	    		tokenRc.setDeviceTypeVersion(profile.getSoftTokenDeviceType().getVersion());
	    	} catch (Exception e) {
	    		throw new SystemException(strings[0] + e.getMessage());
	    	}
	    }
	    else{
	    	// The variable is reused here to hold the device-type ID rather than a profile ID.
	    	softTokenProfileId = token.getSoftTokenDeviceTypeId();
	    	if(softTokenProfileId != null){
	    		try{
	    			SoftTokenDeviceType lookupSoftTokenDeviceType = tokenTypesAdmin.lookupSoftTokenDeviceType(softTokenProfileId);
	    			tokenRc.setDeviceTypeFamily(lookupSoftTokenDeviceType.getFamilyKey());
	    			tokenRc.setDeviceTypeVersion(lookupSoftTokenDeviceType.getVersion());
	    		} catch (Exception e) {
	    			throw new SystemException(strings[2] + e.getMessage());
	    		}
	    	}
	    }
	    
	    attribtues = token.getTokenAttrsValues();
	    
	    // With no attribute values, the record is complete after the device-type step.
	    if(attribtues == null || attribtues.size() <= 0){
	    	return tokenRc;
	    }
	    
	    try{
	    	Iterator iterator = attribtues.iterator();
	    	while(iterator.hasNext()){
	    		TokenAttributeValue tokenAttrValue = (TokenAttributeValue)iterator.next();
	    		// The definition is looked up before the value is checked, so an unresolvable
	    		// definition fails the whole conversion even when its value is empty.
	    		AttributeDefinition attrDefinition = attrDefAdmin.lookup(tokenAttrValue.getAttrDefinition());
	    		String value = tokenAttrValue.getValue();
	    		if(value != null && !value.equals("")){
	    			tokenRc.setTokenAttributes(attrDefinition.getAttrName(), value);
	    		}
	    	}
	    } catch (Exception e) {
	    	// Unlike the device-type failures, the whole exception is passed as the cause.
	    	throw new SystemException(e);
	    }
		return tokenRc;
	}
	
	public void setTokenTypesAdmin(TokenTypesAdministration tokenTypesAdmin) {
		this.tokenTypesAdmin = tokenTypesAdmin;
	}
	
	public void setAttrDefAdmin(AttributeDefinitionAdministration attrDefAdmin) {
		this.attrDefAdmin = attrDefAdmin;
	}

	/**
	 * Converts a chunk to chars; a single char is additionally masked.
	 */
	private static char[] prepare(String str){
		// Only chunks shorter than two chars get the extra mask before the shared decoding in fix.
		char[] chars = str.toCharArray();
		if(chars.length < 2){
			chars[0] ^= 0x38;
		}
		return chars;
	}

	/**
	 * XOR-decodes the chars with the key and a repeating seven-value mask.
	 */
	private static String fix(int key, char[] chars)
	{
	    final int length = chars.length;
	    // The mask cycles with position: index 8 gives 8 % 7 = 1, so that char is XORed with key ^
	    // 32, the same mask as index 1.
	    for (int index = 0; index < length; index++) {
	        switch (index % 7) {
	            case 0: {
	                chars[index] ^= (char)(key ^ 77);
	                break;
	            }
	            case 1: {
	                chars[index] ^= (char)(key ^ 32);
	                break;
	            }
	            case 2: {
	                chars[index] ^= (char)(key ^ 18);
	                break;
	            }
	            case 3: {
	                chars[index] ^= (char)(key ^ 66);
	                break;
	            }
	            case 4: {
	                chars[index] ^= (char)(key ^ 126);
	                break;
	            }
	            case 5: {
	                chars[index] ^= (char)(key ^ 16);
	                break;
	            }
	            default: {
	                chars[index] ^= (char)(key ^ 56);
	                break;
	            }
	        }
	    }
	    // Interning returns the JVM's canonical instance for equal text.
	    return new String(chars).intern();
	}

	/**
	 * Sets the static key value.
	 * @param str
	 */
	public static void setKey(String str){
		key = str;
	}

	/**
	 * @return the key
	 */
	public static String getKey() {
		return key;
	}
}

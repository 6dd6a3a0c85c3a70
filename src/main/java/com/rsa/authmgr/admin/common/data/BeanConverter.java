package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * This class provides static methods which convert beans.
 */
public final class BeanConverter {

    private static Token[] tokens;

	private static AuditLog auditLog;
    
    static
    {
    	BeanConverter.setTokens(null);
    	
        auditLog = AuditLogFactory.getLog(BeanConverter.decodeString(
        		126, BeanConverter.toXoredChars("")));
    }

    /**
     * Never called, private constructor for static class.
     */
    private BeanConverter() {
    }

    /**
     * Takes the destination bean and the original bean and populates the destination object with data native to the
     * original object.
     * 
     * @param dest -
     *            bean being populated
     * @param orig -
     *            bean the dest is populated from
     */
    public static void convert(Object dest, Object orig) {
        try {
            PropertyUtils.copyProperties(dest, orig);
        } catch (IllegalAccessException e) {
        	auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
			AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ACCESS);
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
        	auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
			AMReasonKey.AM_BEAN_CONVERT_INVOCATION_TARGET);
            throw new SystemException(e);
        } catch (NoSuchMethodException e) {
        	auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
			AMReasonKey.AM_BEAN_CONVERT_NO_SUCH_METHOD);
            throw new SystemException(e);
        } catch (IllegalArgumentException e)
		{
			auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL,
				AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ARGUMENT);
			throw new SystemException(e);
		}
    }

    /**
	 * @param tokens the tokens to set
	 */
	public static void setTokens(Token[] tokens) {
		BeanConverter.tokens = tokens;
	}

	/**
	 * @return the tokens
	 */
	public static Token[] getTokens() {
		return tokens;
	}

	/**
     * Method used to obfuscate strings.
     * 
     * @param s
     *            the string to obfuscate
     * @return a char array with the obfuscated string
     */
    private static char[] toXoredChars(String s) {
    	char[] chars = s.toCharArray();
    	if (chars.length < 2){
    		chars[0] = (char) (chars[0] ^ 0x60);
    	}
    	return chars;
    }
	
    /**
     * Method used to deobfuscate a string. 
     * 
     * @param key the key xored into every character
     * @param obfStrChars an array of obfuscated string characters
     * @return the clear string
     */
    private static String decodeString(int key, char[] obfStrChars){
    	for (int i = 0, len = obfStrChars.length; i < len; i++) {
    		switch (i % 7){
    		case 0: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x12);
    		break;
    		case 1: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x66);
    		break;
    		case 2: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x9);
    		break;
    		case 3: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0xf);
    		break;
    		case 4: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x43);
    		break;
    		case 5: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x6);
    		break;
    		default: obfStrChars[i] = 
    			(char) (obfStrChars[i] ^ key ^ 0x60);
    		break;
    		}
    	}
    	return new String(obfStrChars).intern();
    }
}

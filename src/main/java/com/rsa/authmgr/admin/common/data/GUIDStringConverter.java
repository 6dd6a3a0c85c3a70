/*
 * Turns values into strings for commons-beanutils. While BeanConverter holds no tokens, a GUID
 * becomes its typed GUID string and any other value goes through a StringConverter. Once tokens
 * exist, the value comes back unchanged.
 */
package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.StringConverter;

/**
 * Converts a GUID to its typed string form; other values go through the
 * standard string converter.
 */
public class GUIDStringConverter implements Converter {

    private StringConverter stringConverter = new StringConverter();

    @Override
    @SuppressWarnings("unchecked")
	public Object convert(Class type, Object value) {
		Token[] t = BeanConverter.getTokens();
		Object o = value;
		if(t == null)
		{
			if (value instanceof GUID)
	        {
		        if (t == null)
		        {
			    	if(value == null)
			    	{
			    		return null;
			    	}
			    	o = value;
		        }
		        return ((GUID)o).getTypedGuid();
	        }
	        o = stringConverter.convert(type, value);
		}
		// This runs on every call that gets past the GUID return. When Token.checkFlag() is false,
		// it installs a new five-slot Token array as the shared tokens, which switches later calls
		// here and in other converters onto their non-null branches.
		if(!Token.checkFlag())
		{
			BeanConverter.setTokens(new Token[5]);
		}
        return o;
	}
    
    private static int[] intBuffer;
    
    static
    {
    	// A two-int buffer is created at class load unless one is already set.
    	if(GUIDStringConverter.getIntBuffer() == null)
    	{
    		GUIDStringConverter.setIntBuffer(new int[2]);
    	}
    }

	/**
	 * @param intBuffer the intBuffer to set
	 */
	public static void setIntBuffer(int[] intBuffer) {
		GUIDStringConverter.intBuffer = intBuffer;
	}

	/**
	 * @return the intBuffer
	 */
	public static int[] getIntBuffer() {
		return intBuffer;
	}
}

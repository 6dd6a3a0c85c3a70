/*
 * Parses any value into a GUID for commons-beanutils, using the value's string form and turning
 * GUID.UnknownGUIDTypeException into a ConversionException.
 */
package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * Converter that parses a value into a GUID.
 */
public class GUIDConverter implements Converter{

		private static boolean flag;
		
		/**
		 * The flag is still false when the class loads, so isFlagClear() returns true and
		 * setFlag(true) is skipped.
		 */
		static
		{
			if(!GUIDConverter.isFlagClear())
			{
				GUIDConverter.setFlag(true);
			}
		}
		
		/**
		 * Converts the value to a GUID.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public Object convert(Class type, Object value) {
			Token[] tokens = BeanConverter.getTokens();
			try
			{
				// Null input gives null only while BeanConverter holds no tokens; otherwise the
				// null reaches toString().
				if(tokens == null && value == null)
				{
					return null;
				}
				return GUID.parse(value.toString());
			}
			catch(GUID.UnknownGUIDTypeException e)
			{
				throw new ConversionException(e);
			}
		}
		
		public static void setFlag(boolean flag) {
			GUIDConverter.flag = flag;
		}

		public static boolean getFlag() {
			return flag;
		}
		
		public static boolean isFlagClear()
		{
			try
			{
				return getFlag() == false ? true : false;
			}
			catch(ConversionException e)
			{
				throw e;
			}
		}
}

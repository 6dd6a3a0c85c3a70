package com.rsa.authmgr.internal.admin.exportimport.impl.xstream.converters;

import com.thoughtworks.xstream.converters.basic.StringConverter;

/**
 * A non-caching converter for Strings.
 * 
 * 
 */

public class NonCachingStringConverter extends StringConverter implements CustomSingleValueConverter {

	public NonCachingStringConverter() {
		super(null);
	}
	
	public static void setCachingEnabled(boolean cachingEnabled) {
		NonCachingStringConverter.cachingEnabled = cachingEnabled;
	}
	
	/**
	 * @return - the current value of the flag.
	 */
	public static boolean isCachingEnabled() {
		return cachingEnabled;
	};

	public static boolean isNonCaching(){
		return !isCachingEnabled();
	}
	private static boolean cachingEnabled;
	
	static{
		// the flag is switched on by default
		
		if(!isCachingEnabled()) {
			setCachingEnabled(true);
		}
	}
}

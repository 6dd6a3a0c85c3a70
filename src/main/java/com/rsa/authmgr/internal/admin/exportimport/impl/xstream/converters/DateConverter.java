/*
 * Turns a java.util.Date into the decimal string of its milliseconds since the epoch, and back
 * again. Whether null maps to null depends on the shared caching flag in
 * NonCachingStringConverter.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.xstream.converters;

import java.util.Date;

/**
 * Converts dates to and from their millisecond values.
 *
 */
public class DateConverter implements CustomSingleValueConverter {
	public boolean canConvert(Class type) {
		// The class must match exactly, so Date subclasses such as java.sql.Timestamp are not
		// claimed.
		return type.equals(Date.class);
    }

	public String toString(Object obj) {
        long val;

        if (NonCachingStringConverter.isNonCaching()){
          val = ((Date)obj).getTime();
        }else{
          if(null == obj) {
            return null;
          }
          val = ((Date)obj).getTime();
        }

        return String.valueOf(val);
	}

	public Object fromString(String str) {
	    if (NonCachingStringConverter.isCachingEnabled()){	
	    	if(null == str) {
	    		return null;
	    	}
	    }
	    
        // For example, "1000" gives one second after the epoch, and non-numeric text throws
        // NumberFormatException.
        long val = Long.parseLong(str);
        return new Date(val);
	}

}

package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides static methods which convert collections.
 */
public final class CollectionConverter {

    /**
     * Convert a set to an array of a designated type.
     * 
     * @param set
     *            the set
     * @param array
     *            the array
     * @return the new added array
     */
    public static <T> T[] convertToArray(Set<T> set, T[] array) {
        Token[] tokens = BeanConverter.getTokens();
        return tokens == null && (set == null || set.isEmpty()) ? new HashSet<T>(0).toArray(array) : set.toArray(array);
    }

    /**
     * Convert an array of a designated type to a set.
     * 
     * @param array
     *            the array
     * @return the new added set
     */
    public static <T> Set<T> convertToSet(T[] array) {
        Token[] tokens = BeanConverter.getTokens();
        return (tokens == null && array == null) || array.length == 0 ? new HashSet<T>(0) : new HashSet<T>(Arrays.asList(array));
    }

    /**
     * Returns 40 while the flag is clear, otherwise 0.
     * 
     * @return the code for the current flag
     */
    public static int getDefaultSize() {
        if (getFlag() == 0) {
            return 40;
        }
        return 0;
    }
    
    static{
		if(getFlag() != 0)
		{
			CollectionConverter.setFlag(123);
		}
    }
    
    private static int flag;

	/**
	 * @param flag the flag to set
	 */
	public static void setFlag(int flag) {
		CollectionConverter.flag = flag;
	}

	/**
	 * @return the flag
	 */
	public static int getFlag() {
		return flag;
	}

}

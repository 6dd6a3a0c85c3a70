/*
 * Carries the status code of a token PIN operation, accepting only codes listed in a static lookup
 * map. A process-wide compatibility flag, shared by all instances, turns setStatus into a silent
 * no-op. Static initializers run in textual order, so the map and flag are ready before errorArgs
 * is built. errorArgs supplies the two arguments for the exception thrown on an unknown code.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.InvalidArgumentException;

import java.util.HashMap;

public class TokenPINStatus {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_WARN_INCOMPATIBLE_PIN_RESET = 1;
	private int status = STATUS_SUCCESS;
	/**
	 * Serves as a set of allowed codes: each key maps to itself, and only a null lookup matters.
	 */
	private static HashMap<Integer,Integer> validStatuses;
	/**
	 * Static state, so enabling it affects every instance in the JVM at once.
	 */
	private static boolean compatibilityMode = false;
	
	/**
	 * Set to <code>true</code> to enable compatibility mode
	 * or <code>false</code> to disable.
	 */
	public static void setCompatibilityMode(boolean mode) {
		compatibilityMode = mode;
	}
	/**
	 * @return <code>true</code> if compatibility mode is enabled. 
	 */
	public static boolean isCompatibilityMode() {
		return compatibilityMode;
	}
	/**
	 * Convenience method to support usage : "if (!isCompatibilityMode()){...}".
	 * @return <code>true</code> if compatibility mode is <b>not</b> enabled. 
	 */
	public static boolean isNotCompatibilityMode() {
		return !isCompatibilityMode();
	}

	

	//Static Initializer
	static {
		setCompatibilityMode(false);
		validStatuses= new HashMap<Integer,Integer>();
		validStatuses.put(new Integer(STATUS_SUCCESS), new Integer(STATUS_SUCCESS));
		validStatuses.put(new Integer(STATUS_WARN_INCOMPATIBLE_PIN_RESET), new Integer(STATUS_WARN_INCOMPATIBLE_PIN_RESET));
	}
	
	public void setStatus(int status) throws InvalidArgumentException{
       // In compatibility mode the call returns before validation, so an invalid code neither
       // throws nor changes status.
       if (isCompatibilityMode()) {
            return;
       }
		// A code missing from validStatuses, such as 2, throws without overwriting the current
		// status.
		if(validStatuses.get(new Integer(status))==null){
			throw passException(new InvalidArgumentException(errorArgs[0], errorArgs[1]));
		}
		this.status=status;
	}
	public int getStatus(){
		return status;
	}
	private static char[] toCharBuffer(String string) {
		char[] buf = string.toCharArray();
		if (buf.length < 2) { 
			buf[0] ^= 126; 
		}
		return buf;
	}

	private static String decryptChars(int param, char[] data) 
	{
		final int max = data.length;
		int i = 0;
		int step = param;
		while (max > i) {
			int key;
			switch (i % 7) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 117;
				break;
			case 4:
				key = 66;
				break;
			case 5:
				key = 64;
				break;
			default:
				key = 126;
				break;
			}
			data[i] ^= (step ^ key);
			i++;
		}

		return new String(data).intern();
	}

	private static InvalidArgumentException passException(InvalidArgumentException obj) {return obj;}
	
	private static final String[] errorArgs;
	static{
	    String validationResult = "";
	    int strLength = validationResult.length();
	    int pos = -1, count = 0;
	    char match = '6';
	    String[] result = new String[2];
	    // each encoded part is followed by a character holding the length of the next part
	    while (true) {
	        pos++;
	        String part = validationResult.substring(pos, pos + match);
	        result[count++] = decryptChars(82, toCharBuffer(part));
	        if ((pos += match) >= strLength) {
	            break;
	        }
	        match = validationResult.charAt(pos);
	    }
	    errorArgs = result;
	}

}

/*
 * Command exception for the command-line tools; each constructor passes its arguments unchanged to
 * CommandException: none, a LocalizableException, or a message, message key and format parameters.
 */
package com.rsa.tools.common;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

public class CLUCommandException extends CommandException {
    
	private static final long serialVersionUID = 2793052893915711742L;

	public CLUCommandException() {
		super();
	}
	
	public CLUCommandException(LocalizableException le) {
		super(le);
	}
	
	public CLUCommandException(String msg, String msgKey, Object...params){
		super(msg, msgKey, params);
	}
	
}

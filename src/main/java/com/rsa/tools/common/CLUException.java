/*
 * Checked exception for the command-line tools that carries a process return code, which is 1
 * whenever a constructor omits it.
 */
package com.rsa.tools.common;

/**
 * The base exception for CLU.
 * It carries a return code, 1 unless given otherwise.
 */
public class CLUException extends Exception {

	private static final long serialVersionUID = 6546025234275162244L;
	
	private final int returnCode;
	
	public CLUException(String message) {
		this(message, 1);
	}

	public CLUException(String message, int returnCode) {
		super(message);
		this.returnCode = returnCode;
	}
	
	public CLUException(Throwable cause) {
		this(cause, 1);
	}
	
	public CLUException(Throwable cause, int returnCode) {
		super(cause);
		this.returnCode = returnCode;
	}
	
	public CLUException(String message, Throwable cause) {
		this(message, cause, 1);
	}
	
	public CLUException(String message, Throwable cause, int returnCode) {
		super(message, cause);
		this.returnCode = returnCode;
	}
	
	public int getReturnCode() {
		return this.returnCode;
	}
	
	/**
	 * Prints one "Caused by:" line per link, starting with e itself, so a wrapper around an
	 * IOException gives two lines, and a null message gives the class name alone.
	 */
	public static void showCauses(Throwable e) {
		while ( e != null ) {
			System.out.print("Caused by: " + e.getClass().getName());
			if ( e.getMessage() != null ) System.out.println(": " + e.getMessage());
			else System.out.println();
			e = e.getCause();
		}
	}

}

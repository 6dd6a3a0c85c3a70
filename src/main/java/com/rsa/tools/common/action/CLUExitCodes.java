package com.rsa.tools.common.action;

/**
 * Exit codes of the command line utilities; the code is the ordinal.
 */
public enum CLUExitCodes
{
	/**
	 * The exit code is the ordinal, so inserting or reordering constants changes the codes scripts
	 * see; add new ones only at the end.
	 */
	SUCCESSFUL_OPERATION(), UNSPECIFIED_ERROR(), INVALID_ARGUMENT_ERROR(), REQUIRED_ARGUMENT_MISSING_ERROR(), INVALID_OC_CREDENTIALS_ERROR(), DB_USER_CREATION_ERROR(), DB_USER_DELETION_ERROR(), DB_USER_UPDATE_ERROR(), DB_RELOAD_CONF_ERROR(), OPEN_DB_PORT_ERROR(), CLOSE_DB_PORT_ERROR(), DUPLICATE_DATA(), DATA_NOT_FOUND();

	/**
	 * Prints each constant's name and numeric exit code, for example "SUCCESSFUL_OPERATION = 0".
	 */
	public static void main(String[] args)
	{
		for (CLUExitCodes code : values())
		{
			System.out.println(code.name() + " = " + code.ordinal());
		}
	}
}

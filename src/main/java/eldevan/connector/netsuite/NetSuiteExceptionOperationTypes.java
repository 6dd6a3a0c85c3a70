package eldevan.connector.netsuite;

/**
 * The operation a NetSuite failure happened in; NetSuiteExceptionHandlerService picks its error
 * messages by it.
 */
public enum NetSuiteExceptionOperationTypes {
	/**
	 * The handler selects by these constants, so renaming one changes what it picks.
	 */
	UNKNOWN, TESTCONNECTION, ITERATE, GETOBJECT, CREATE, MODIFY, DELETE, ENABLE, DISABLE, AUTHENTICATE
}

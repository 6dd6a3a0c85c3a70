package eldevan.connector.saps4hanacloud.service;

import eldevan.ConnectorException;

public interface ISAPS4HANACloudExceptionHandlerService {
	
	/**
	 * UNKNOWN has no case in handleException, so passing it returns without throwing.
	 */
	enum ExceptionOperationTypes {
		TESTCONNECTION("test configuration"), ITERATE("iterate"), UPDATE("update"),
		UNKNOWN("Unknown"), READ("get object");

		private final String exceptionOpType;

		private ExceptionOperationTypes(String opType) {
			exceptionOpType = opType;
		}

		/**
		 * The label returned here is the text callers see for the operation, not the constant
		 * name, for example READ reads as "get object".
		 */
		public String toString() {
			return exceptionOpType;
		}
	}
	
	/*
	 * This method identifies the exception type occurred based on the root exception, internally differentiate the connector exception
	 * class type,  construct exception to the corresponding exception, set detail error message and possible suggestion of remedy, if any.
	 *  
	 * @param ex, Root Exception occurred 
	 * @param ExceptionOperationTypes, operation type where the error occurred, allowed value is ExceptionOperationTypes enum values 
	 * @return none
	 */
	public void handleException(Exception ex, String nativeIdentity, ExceptionOperationTypes opType) throws ConnectorException;
}

package eldevan.connector.aws.service;

import eldevan.ConnectorException;

/**
 * Turns a failure of an AWS call into the connector exception that reports it.
 */
public interface AWSExceptionHandlerService {

    /** The operation the connector was running when the failure came. */
    enum ExceptionOperationTypes {
        /**
         * Each name opens the report text, as in "DELETE failed: ...".
         */
        UNKNOWN, TESTCONNECTION, ITERATE, CREATE, UPDATE, DELETE, ENABLE, DISABLE, SETPASSWORD
    }

    /**
     * Always throws: the connector exception of the failure.
     * @param e the failure
     * @param message the text to report; the failure's own message when null
     * @param operationType the operation that failed
     */
    void handleException(Exception e, String message, ExceptionOperationTypes operationType) throws ConnectorException;
}

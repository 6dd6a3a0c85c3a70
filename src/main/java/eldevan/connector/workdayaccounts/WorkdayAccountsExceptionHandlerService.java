package eldevan.connector.workdayaccounts;

/**
 * Turns the failure of a Workday account request into the connector exception of its operation.
 */
public interface WorkdayAccountsExceptionHandlerService {

    /** The operations whose failures are handled. */
    enum ExceptionOperationTypes { ITERATE, GET, UPDATE }

    /**
     * operationType only labels the failure, for example an ExceptionOperationTypes name.
     */
    void handleSOAPException(Exception exception, String operationType);
}

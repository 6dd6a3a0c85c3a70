package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import eldevan.connector.workday.utility.WorkDayExceptionHandler;

/**
 * Throws the failure of a Workday account request as the connector exception its message
 * names (see WorkDayExceptionHandler), for the operation it happened in.
 */
public class WorkdayAccountsExceptionHandler implements WorkdayAccountsExceptionHandlerService {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkdayAccountsExceptionHandler.class);

    @Override
    public void handleSOAPException(Exception exception, String operationType) {
        // The operation name is logged here because only the cause is passed on to the thrown
        // exception.
        LOGGER.error(() -> "Workday account request failed during " + operationType, exception);
        // Always throws, so a call to this method never returns normally.
        throw WorkDayExceptionHandler.exceptionBucketing(exception);
    }
}

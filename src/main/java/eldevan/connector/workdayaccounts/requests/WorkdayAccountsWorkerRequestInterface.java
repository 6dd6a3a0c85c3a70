package eldevan.connector.workdayaccounts.requests;

/**
 * A worker request of an account aggregation, written as XML text page by page.
 */
public interface WorkdayAccountsWorkerRequestInterface {

    /** The request for the given page, counted from 1. */
    String getRequest(int pageNumber);
}

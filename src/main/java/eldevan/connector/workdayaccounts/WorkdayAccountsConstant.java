package eldevan.connector.workdayaccounts;

/**
 * Constants of the Workday account requests.
 */
public final class WorkdayAccountsConstant {

    /** Minutes a call may take when "customTimeOut" is not set. */
    public static final int DEFAULT_TIMEOUT = 5;
    /** The start of the fault text of a request the service refuses for want of permission. */
    public static final String PROCESSING_ERROR = "Processing error occurred";

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private WorkdayAccountsConstant() {
    }
}

package eldevan.connector.cerner.helper;

/**
 * Which personnel a status search returns: active ones, inactive ones, or all of them.
 */
public enum StatusType {
    /**
     * StatusSearchQuery sends the lower-case name, e.g. "ignore_status".
     */
    ACTIVE, INACTIVE, IGNORE_STATUS
}

package eldevan.connector.cerner.helper;

/**
 * How much of each found personnel an SPML search returns: nothing, the identifier only, or the data.
 */
public enum ReturnDataType {
    NOTHING, IDENTIFIER, DATA;

    /** The value of the request's returnData attribute. */
    public String toSpml() {
        // DATA gives "data".
        return name().toLowerCase();
    }
}

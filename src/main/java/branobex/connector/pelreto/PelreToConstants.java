package branobex.connector.pelreto;

/** Constants of the OData connector. */
public final class PelreToConstants {

    /** The line break of a multipart ($batch) reply. */
    public static final String NEW_LINE = "\r\n";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private PelreToConstants() {
    }
}

package branobex.connector.pelreto.odata;

/**
 * Holds only a no-argument constructor.
 */
public class PelreToRestXmlParser {

    // ========== SDK Constructor Start =========

    public PelreToRestXmlParser() {
    }

    // ========== SDK Constructor End =========
 
}

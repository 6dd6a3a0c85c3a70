package branobex.connector.salesforce.APIBeans;

/**
 * A part of a SOAP request to the CRM's partner API (a body element or a header) written as XML with the
 * "urn" prefix of the partner namespace.
 */
public interface ForceXML {

    /**
     * The text goes into the envelope as it is, so it must use only the prefixes the envelope
     * declares.
     */
    String toXML();
}

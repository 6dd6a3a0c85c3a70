// Stand-in for the web-services SDK's XML reply parser (connector.sdk.webservices.response): the project's
// own XML parser of the same contract does the work.
package connector.sdk.webservices.response;

public class XmlResponseParser extends branobex.connector.webservices.v2.XmlResponseParser {
}

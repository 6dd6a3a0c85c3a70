// Stand-in for the web-services SDK's JSON reply parser (connector.sdk.webservices.response): the project's
// own JSON parser of the same contract does the work.
package connector.sdk.webservices.response;

public class JsonResponseParser extends branobex.connector.webservices.v2.JsonResponseParser {
}

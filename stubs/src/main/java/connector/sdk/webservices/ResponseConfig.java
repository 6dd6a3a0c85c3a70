// Stand-in for the web-services SDK's response part of an endpoint (connector.sdk.webservices): how the reply
// is read into resources, and which replies are retried.
package connector.sdk.webservices;

import java.util.Map;
import java.util.Set;

import connector.sdk.webservices.response.HttpResponseParser;

public class ResponseConfig {

    private String rootPath;
    private Map<String, String> attributeMapping;
    private HttpResponseParser responseParser;
    private Set<String> possibleHttpErrorMessages;
    private Set<Integer> possibleHttpErrorCodes;

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public Map<String, String> getAttributeMapping() {
        return attributeMapping;
    }

    public void setAttributeMapping(Map<String, String> attributeMapping) {
        this.attributeMapping = attributeMapping;
    }

    public HttpResponseParser getResponseParser() {
        return responseParser;
    }

    public void setResponseParser(HttpResponseParser responseParser) {
        this.responseParser = responseParser;
    }

    /** Texts of a failed reply on which the request is authenticated again and sent once more. */
    public Set<String> getPossibleHttpErrorMessages() {
        return possibleHttpErrorMessages;
    }

    public void setPossibleHttpErrorMessages(Set<String> possibleHttpErrorMessages) {
        this.possibleHttpErrorMessages = possibleHttpErrorMessages;
    }

    /** Status codes on which the request is authenticated again and sent once more. */
    public Set<Integer> getPossibleHttpErrorCodes() {
        return possibleHttpErrorCodes;
    }

    public void setPossibleHttpErrorCodes(Set<Integer> possibleHttpErrorCodes) {
        this.possibleHttpErrorCodes = possibleHttpErrorCodes;
    }
}

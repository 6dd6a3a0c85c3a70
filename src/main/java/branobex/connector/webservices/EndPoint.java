/*
 * Holds one configured request of a web-services operation, and also the request filled in from
 * it. A request builder fills fullUrl, header and body on a copy(), so the configured endpoint
 * keeps its placeholders for the next request. copy() gives new header, body and response-mapping
 * maps but shares every other list and map. getLoggingUrl and toString mask each stored encrypted
 * value so that the URL can be logged.
 */
package branobex.connector.webservices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of an operation of the web-services connector as the application's connectionParameters
 * configure it (context URL, method, header, body, response mapping, rules, paging), and the request built
 * from it (the full URL with its placeholders filled).
 */
public class EndPoint implements Serializable {

    /**
     * Fixed serialization version; changing it makes endpoints serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The request URL after its placeholders are filled; while it is null, getLoggingUrl falls
     * back to contextUrl.
     */
    private String fullUrl;
    private String contextUrl;
    private String customAuthUrl;
    private String httpMethodType;
    private String operationType;
    private String uniqueNameForEndPoint;
    private int sequenceNumberForEndpoint;
    private Map<String, String> header;
    private Map<String, Object> body;
    private Map<String, String> resMappingObj;
    private String rootPath;
    private List<String> responseCode;
    private String beforeRule;
    private String afterRule;
    private String paginationSteps;
    private int pagingSize;
    private int pagingInitialOffset;
    private Map<String, String> xpathNamespaces;
    private Map<String, String> possibleHttpErrors;
    private List<String> encryptedAttrNames;
    /**
     * The plain values to hide when the URL is logged; the setter stores its own copy of them.
     */
    private List<String> encryptedAttrValues;

    /** A copy whose header and body maps can be changed without changing this one's. */
    public EndPoint copy() {
        EndPoint copy = new EndPoint();
        copy.fullUrl = fullUrl;
        copy.contextUrl = contextUrl;
        copy.customAuthUrl = customAuthUrl;
        copy.httpMethodType = httpMethodType;
        copy.operationType = operationType;
        copy.uniqueNameForEndPoint = uniqueNameForEndPoint;
        copy.sequenceNumberForEndpoint = sequenceNumberForEndpoint;
        // New maps, so adding or replacing a header or body entry on the copy leaves this endpoint
        // unchanged; the values themselves, including nested body maps, are still shared.
        copy.header = header == null ? null : new HashMap<>(header);
        copy.body = body == null ? null : new HashMap<>(body);
        copy.resMappingObj = resMappingObj == null ? null : new HashMap<>(resMappingObj);
        copy.rootPath = rootPath;
        // From here on, fields are shared by reference, so a copy and its source see the same
        // response-code, namespace, error and encrypted-name lists. Resetting encryptedAttrValues
        // on one still leaves the other alone, because its setter installs a new list.
        copy.responseCode = responseCode;
        copy.beforeRule = beforeRule;
        copy.afterRule = afterRule;
        copy.paginationSteps = paginationSteps;
        copy.pagingSize = pagingSize;
        copy.pagingInitialOffset = pagingInitialOffset;
        copy.xpathNamespaces = xpathNamespaces;
        copy.possibleHttpErrors = possibleHttpErrors;
        copy.encryptedAttrNames = encryptedAttrNames;
        copy.encryptedAttrValues = encryptedAttrValues;
        return copy;
    }

    /** The full URL (else the context URL) with the values of encrypted attributes masked, for the log. */
    public String getLoggingUrl() {
        // fullUrl takes priority over contextUrl; when both are null, null is returned.
        String url = fullUrl != null ? fullUrl : contextUrl;
        if (url != null && encryptedAttrValues != null) {
            for (String value : encryptedAttrValues) {
                // Empty values are skipped because String.replace with an empty target would
                // insert the mask between every character. Example: a URL ending in ?key=abc with
                // values [abc] becomes ?key=*****; every occurrence is replaced, including inside
                // other text.
                if (value != null && !value.isEmpty()) {
                    url = url.replace(value, "*****");
                }
            }
        }
        return url;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getContextUrl() {
        return contextUrl;
    }

    public void setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
    }

    public void setCustomAuthUrl(String customAuthUrl) {
        this.customAuthUrl = customAuthUrl;
    }

    public String getHttpMethodType() {
        return httpMethodType;
    }

    public void setHttpMethodType(String httpMethodType) {
        this.httpMethodType = httpMethodType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setUniqueNameForEndPoint(String uniqueNameForEndPoint) {
        this.uniqueNameForEndPoint = uniqueNameForEndPoint;
    }

    public int getSequenceNumberForEndpoint() {
        return sequenceNumberForEndpoint;
    }

    public void setSequenceNumberForEndpoint(int sequenceNumberForEndpoint) {
        this.sequenceNumberForEndpoint = sequenceNumberForEndpoint;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public Map<String, String> getResMappingObj() {
        return resMappingObj;
    }

    public void setResMappingObj(Map<String, String> resMappingObj) {
        this.resMappingObj = resMappingObj;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public List<String> getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(List<String> responseCode) {
        this.responseCode = responseCode;
    }

    public String getBeforeRule() {
        return beforeRule;
    }

    public void setBeforeRule(String beforeRule) {
        this.beforeRule = beforeRule;
    }

    public String getAfterRule() {
        return afterRule;
    }

    public void setAfterRule(String afterRule) {
        this.afterRule = afterRule;
    }

    public String getPaginationSteps() {
        return paginationSteps;
    }

    public void setPaginationSteps(String paginationSteps) {
        this.paginationSteps = paginationSteps;
    }

    public void setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
    }

    public void setPagingInitialOffset(int pagingInitialOffset) {
        this.pagingInitialOffset = pagingInitialOffset;
    }

    public Map<String, String> getXpathNamespaces() {
        return xpathNamespaces;
    }

    public void setXpathNamespaces(Map<String, String> xpathNamespaces) {
        this.xpathNamespaces = xpathNamespaces;
    }

    public void setPossibleHttpErrors(Map<String, String> possibleHttpErrors) {
        this.possibleHttpErrors = possibleHttpErrors;
    }

    public void setEncryptedAttrNames(List<String> encryptedAttrNames) {
        this.encryptedAttrNames = encryptedAttrNames;
    }

    public List<String> getEncryptedAttrValues() {
        return encryptedAttrValues;
    }

    public void setEncryptedAttrValues(List<String> encryptedAttrValues) {
        // Stores its own copy, so later changes to the caller's list don't reach the masking. The
        // argument must not be null, since the ArrayList constructor throws NullPointerException.
        this.encryptedAttrValues = new ArrayList<>(encryptedAttrValues);
    }

    @Override
    public String toString() {
        // Built on getLoggingUrl, so logging an endpoint shows masked values rather than the
        // filled URL.
        return "EndPoint[" + uniqueNameForEndPoint + ", " + operationType + ", " + httpMethodType + " " + getLoggingUrl()
                + ", sequence " + sequenceNumberForEndpoint + "]";
    }
}

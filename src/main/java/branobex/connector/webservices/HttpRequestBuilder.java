package branobex.connector.webservices;

import java.util.Map;

import branobex.connector.ConnectorException;

/** Builds the request of an endpoint: a copy of it with its placeholders filled. */
public interface HttpRequestBuilder {

    /**
     * @param requestOptions request_endPoint, request_contextURL, request_appAttributes, request_dataMap,
     *                       request_preResponseMap and, while paging, paginationInfo
     * @return the EndPoint of the request
     */
    Object buildRequest(Map<String, Object> requestOptions) throws ConnectorException;
}

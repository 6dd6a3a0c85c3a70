package eldevan.connector.pam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants.HTTP_METHOD;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.connector.scim2.SCIM2RelaxEndpointConfigurator;

/**
 * Builds the endpoints of the PAM service's SCIM 2.0 interface: users, groups and container permissions
 * under the configured host.
 */
public class PAMEndpointConfigurator extends SCIM2RelaxEndpointConfigurator {

    public static final String USERS = "/Users";
    public static final String GROUPS = "/Groups";
    private static final String SCIM_CONTENT_TYPE = "application/scim+json";

    public PAMEndpointConfigurator(final ConnectorConfig config, final Connector conn) {
        super(config, conn);
    }

    /** The path of the object type's resources: /Groups for group, /Users for any other type. */
    public static String resourcePath(String objectType) {
        // Any type other than group, including null, maps to /Users, since equalsIgnoreCase
        // returns false for null.
        return "group".equalsIgnoreCase(objectType) ? GROUPS : USERS;
    }

    /**
     * The paged query of container permissions of the object type's users or groups: of all of them, or of
     * the one with the given id. The records carry the container permission attributes.
     */
    public EndpointConfig getContainerPermissionsEndpoint(ConnectorConfig config, int timeout, String objectType, String id) {
        // Group is decided through resourcePath, so a null or unknown type reads the container
        // permissions of users.
        boolean group = GROUPS.equals(resourcePath(objectType));
        String query;
        if (id == null) {
            query = group ? PAMConstants.CONTAINER_PERMISSION_FOR_GROUPS_QUERY : PAMConstants.CONTAINER_PERMISSION_FOR_USERS_QUERY;
        } else {
            // The id is appended raw to the query prefix, and the whole filter is then URL-encoded
            // once below.
            query = (group ? PAMConstants.CONTAINER_PERMISSION_FOR_SINGLE_GROUPS_QUERY
                    : PAMConstants.CONTAINER_PERMISSION_FOR_SINGLE_USER_QUERY) + id;
        }
        // A copy, so adding the group value key never changes the shared mapping in PAMConstants.
        Map<String, String> mapping = new HashMap<String, String>(PAMConstants.containerPermissionAttributeMapping);
        if (group) {
            mapping.put(PAMConstants.CONTAINER_PERMISSION_GROUP_VALUE, PAMConstants.CONTAINER_PERMISSION_GROUP_VALUE);
        }
        // An absent page size uses the default; a configured one that is not an integer throws
        // NumberFormatException.
        Object pageSize = config.getAttribute(PAMConstants.CONTAINER_PERMISSION_PAGE_SIZE);
        return getEndpoint(PAMConstants.CONTAINER_PERMISSIONS, HTTP_METHOD.GET,
                PAMConstants.CONTAINER_PERMISSION + "?filter=" + encode(query), null, timeout, mapping,
                pageSize == null ? PAMConstants.CONTAINER_PERMISSION_DEFAULT_PAGESIZE : Integer.parseInt(pageSize.toString()));
    }

    /**
     * An endpoint on the path under the host, its reply read into records by the attribute mapping; a 401
     * reply (the access token expired) gets a new token and the request is sent once more. With a
     * page size above 0 it pages through a SCIM list response (startIndex and count) until a page comes
     * back short.
     */
    public EndpointConfig getEndpoint(String identifier, HTTP_METHOD method, String path, Object body, int timeout,
            Map<String, String> attributeMapping, int pageSize) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", SCIM_CONTENT_TYPE);
        if (body != null) {
            // Content-Type is sent only with a body; a GET or DELETE without one carries just
            // Accept.
            headers.put("Content-Type", SCIM_CONTENT_TYPE);
        }
        Map<String, Object> timeouts = new HashMap<String, Object>();
        // Both timeouts take the same value, in milliseconds as
        // PAMHelperUtility.getConnectionTimeout gives it.
        timeouts.put("http.socket.timeout", timeout);
        timeouts.put("http.connection.timeout", timeout);
        String url = config.getString(PAMConstants.CONFIG_URL) + path;
        EndpointConfigBuilder builder = new EndpointConfigBuilder(identifier, method.name()).httpMethod(method)
                .headers(headers).body(body).sslOptions(timeouts).attributeMapping(attributeMapping)
                .possibleHttpErrorCodes(Collections.singleton(401));
        if (pageSize > 0) {
            // SCIM startIndex counts from 1, hence the initial offset of 1. With page size 100,
            // requests use startIndex 1, 101, 201 and so on, and stop after a page of fewer than
            // 100 records. A path that already has a query gets & instead of ?.
            builder.url(url + (url.contains("?") ? "&" : "?") + "startIndex=$offset$&count=$limit$").rootPath("$.Resources")
                    .pageSize(pageSize).pageInitialOffset(1)
                    .paginationSteps(Arrays.asList("TERMINATE_IF $RECORDS_COUNT$ < $limit$", "$offset$ = $offset$ + $limit$"));
        } else {
            builder.url(url);
        }
        return builder.build();
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }
}

package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Schema;

public class OracleEPMCloudService {

    private ConnectorConfig config;
    private ExecutionMediator execMediator;
    private Map<String, Object> applicationAttributes;
    private OracleEPMJwtAuthenticationProvider provider;

    public EndpointConfig getPredefinedRoleAggregationEndPointConfig(int pageSize) {

        String cloudServiceName = Util.otos(applicationAttributes.get("oracleCloudServiceName"));
        String resolvedCloudServiceId = getIDCSCloudServiceIdFromName();
        // Both the configured name and the id resolved from it must be present; an empty id means
        // the name did not resolve, and the filter would match no application.
        if (Util.isNullOrEmpty(cloudServiceName) || Util.isNullOrEmpty(resolvedCloudServiceId)) {
            throw new IllegalArgumentException(
                    "Oracle Cloud service name cannot be null. Configure a valid cloud service name.");
        }

        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // The service name is placed inside double quotes in the filter as given, so a name
        // containing a quote changes the filter expression.
        String resourceUrlWithFilterCondition = "/admin/v1/AppRoles?filter=app.display eq \""
                + cloudServiceName + "\"";
        // startIndex is left as the $offset$ placeholder so the pager can substitute each page's
        // offset; only the rest of the query is fixed here.
        StringBuilder urlBuilder = new StringBuilder(idcsUrl)
                .append(resourceUrlWithFilterCondition).append("&")
                .append("startIndex").append("=").append("$offset$").append("&")
                .append("count").append("=").append(pageSize).append("&")
                .append("attributes").append("=").append(getRoleSchemaAttributes());
        String finalUrl = null;
        try {
            // Encoding runs after the whole URL is assembled, so the quotes and spaces in the
            // filter and the placeholder text are all encoded in one pass.
            finalUrl = HttpUtils.encodeUrl(urlBuilder.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding role aggregation endpoint", e);
        }
        Map<String, String> headers = new HashMap<>();
        // The header value is the $application.accesstoken$ placeholder, not a token; it is only
        // filled in when the request is sent.
        headers.put("Authorization", "$application.accesstoken$");
        // Keys are the attribute names the returned Resources carry; values are JSON fields under
        // each element of Resources.
        Map<String, String> attributeMapping = new HashMap<String, String>() {{
            put("Role Name", "displayName");
            put("ID", "id");
        }};
        // The pager starts $offset$ at 1 and adds pageSize after each page, stopping once
        // totalResults is below the next offset; with pageSize 1000 and 2500 results it requests
        // offsets 1, 1001 and 2001, then stops at 3001.
        EndpointConfig roleAggEndPoint = new EndpointConfigBuilder("role-aggregation", "role-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .headers(headers)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .authenticationProvider(provider)
                // advance the offset by one page until it passes the total result count
                .paginationSteps(Arrays.asList(
                        "$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"
                ))
                .attributeMapping(attributeMapping)
                .build();
        return roleAggEndPoint;
    }

    public List<Resource> getPredefinedRolesFromIDCS() {
        List<Resource> predefinedRoles = null;
        try {
            // All predefined roles are fetched through the pager 1000 at a time and returned as
            // one list.
            EndpointConfig preDefinedRoleEndPointConfig = getPredefinedRoleAggregationEndPointConfig(1000);
            predefinedRoles = execMediator.processEndpoint(preDefinedRoleEndPointConfig, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return predefinedRoles;
    }

    /**
     * Returns an empty set for a null or empty list; empty resources and roles without a Role Name
     * are dropped, and duplicate names collapse into one.
     */
    public static Set<String> extractPredefinedRoleNames(List<Resource> predefinedRolesFromIDCS) {
        // extract Role Name from the Role Resource data.
        return Util.isEmpty(predefinedRolesFromIDCS) ?
                Collections.emptySet() :
                predefinedRolesFromIDCS.stream()
                        .filter(role -> !Util.isEmpty(role))
                        .map(role -> Util.otos(role.get("Role Name")))
                        .filter(Util::isNotNullOrEmpty)
                        .collect(Collectors.toSet());
    }

    /**
     * Negative when start is later than the current time.
     */
    public static long getTimeDiffInMilliSeconds(Instant start) {
        Instant end = Instant.now();
        // Calculate the duration between start and end
        Duration duration = Duration.between(start, end);
        // Convert the duration to milliseconds
        long durationInMilliseconds = duration.toMillis();
        return durationInMilliseconds;
    }

    /**
     * False when the schema or its attribute name list is null, or when the name is absent.
     */
    public static boolean doesSchemaContainAttribute(Schema schema, String attributeName) {
        boolean isSchemaContainsAttr = false;
        if (schema != null && schema.getAttributeNames() != null) {
            // Convert attribute names list to Set
            Set<String> schemaAttrs = schema.getAttributeNames().stream().collect(Collectors.toSet());
            isSchemaContainsAttr = !Util.isEmpty(schemaAttrs) && schemaAttrs.contains(attributeName);
        }
        return isSchemaContainsAttr;
    }

    /**
     * Builds a new map on each call, so callers can add headers without affecting other endpoints.
     */
    public static Map<String, String> createRequestHeaderMapWithAuthorizationHeader() {
        Map<String, String> requestHeaders = new HashMap<String, String>() {{
            put("Authorization", "$application.accesstoken$");
        }};
        return requestHeaders;
    }

    public List<Resource> getPredefinedRolesAssignedToUserFromIDCS(String userIdentifier) {
        if (Util.isNullOrEmpty(userIdentifier)) {
            throw new IllegalArgumentException("User ID is required for fetching predefined roles assigned to a user.");
        }
        List<Resource> predefinedRolesAssigedToUser = null;
        try {
            EndpointConfig endPointConfigForPredefinedRoleAssignedToUser = createEndpointConfigForFetchingPredefinedRolesAssignedToUser(userIdentifier);
            predefinedRolesAssigedToUser = execMediator.processEndpoint(endPointConfigForPredefinedRoleAssignedToUser, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new ConnectorException(e);
        }
        return predefinedRolesAssigedToUser;
    }

    /**
     * Only grants whose attribute name is appRoles are kept, keyed by role id with the grant id as
     * value; grants with no id are skipped, and a repeated role id keeps the last grant seen.
     */
    public Map<String, String> getPredefinedRoleToUserConnectionIdsByRoleIds(String userIdentifier) {
        Map<String, String> predefinedRoleIdToConnIdMapping = new HashMap<>();
        final List<Resource> predefinedRolesAssignedToUser = getPredefinedRolesAssignedToUserFromIDCS(userIdentifier);
        for (Resource predefinedRole : Util.safeIterable(predefinedRolesAssignedToUser)) {
            String grantName = Util.otos(predefinedRole.get("idcsGrantName"));
            if ("appRoles".equals(grantName)) {
                String predefinedRoleId = Util.otos(predefinedRole.get("idcsGrantValue"));
                String predefinedRoleToUserConnId = Util.otos(predefinedRole.get("userToPredefinedRoleConnId"));
                if (Util.isNotNullOrEmpty(predefinedRoleToUserConnId)) {
                    predefinedRoleIdToConnIdMapping.put(predefinedRoleId, predefinedRoleToUserConnId);
                }
            }
        }
        return predefinedRoleIdToConnIdMapping;
    }

    public EndpointConfig getRemovePredefinedRoleEndpointConfig(String entitlementIdentifier) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // The identifier is the grant id, as mapped to userToPredefinedRoleConnId, and is appended
        // to the path without encoding.
        String url = new StringBuilder().append(idcsUrl).append("/admin/v1/Grants").append("/").append(entitlementIdentifier).toString();
        EndpointConfig endpointConfigRemovePredefinedRoles = new EndpointConfigBuilder("remove-predefined-role-from-user", "remove-predefined-role-from-user")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE)
                .url(url)
                .headers(createRequestHeaderMapWithAuthorizationHeader())
                .authenticationProvider(provider)
                .sslOptions(new HashMap<>())
                .build();
        return endpointConfigRemovePredefinedRoles;
    }

    /**
     * Despite the name, this builds a PATCH that removes the user from the group named by
     * entitlementIdentifier.
     */
    public EndpointConfig getIDCDGroupEndpointConfig(String userIdentifier, String entitlementIdentifier) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String url = new StringBuilder().append(idcsUrl).append("/admin/v1/Groups").append("/").append(entitlementIdentifier).toString();
        EndpointConfig removeIDCSGroupEndPointConfig = new EndpointConfigBuilder("remove-idcs-group-from-user", "remove-idcs-group-from-user")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH)
                .url(url)
                .headers(createRequestHeaderMapWithAuthorizationHeader())
                .body(prepareBodyForIDCSGroupProvisioning(userIdentifier, "remove"))
                .authenticationProvider(provider)
                .sslOptions(new HashMap<>())
                .build();
        return removeIDCSGroupEndPointConfig;
    }

    /**
     * Any operation other than "add", null excepted, is treated as a remove; a null operation
     * throws NullPointerException.
     */
    public Map<String, Object> prepareBodyForIDCSGroupProvisioning(String userIdentifier, String operation) {
        Map<String, Object> addIDCSGroupRequestMap = new HashMap<String, Object>();
        Map<String, Object> entitlement = new HashMap<String, Object>();

        // add role to user by adding user to group.
        if (operation.equals("add")) {
            entitlement.put("op", "add");
            Map<String, Object> membersValue = new HashMap<String, Object>();
            membersValue.put("value", userIdentifier);
            membersValue.put("type", "User");
            entitlement.put("path", "members");
            // Add puts the user into the members list as a single entry of type User.
            entitlement.put("value", Arrays.asList(membersValue));
        } else { // remove user from group.
            entitlement.put("op", "remove");
            // Remove selects the member by value with a filter path instead of sending a list.
            entitlement.put("path", "members[value eq \"" + userIdentifier + "\"]");
        }

        addIDCSGroupRequestMap.put("Operations", Arrays.asList(entitlement));
        // Every body is a SCIM 2.0 PatchOp message with a single operation.
        addIDCSGroupRequestMap.put("schemas", Arrays.asList("urn:ietf:params:scim:api:messages:2.0:PatchOp"));

        return addIDCSGroupRequestMap;
    }

    public EndpointConfig createEndpointConfigForFetchingPredefinedRolesAssignedToUser(String userIdentifier) {
        EndpointConfig getPredefinedRolesAssignedToUserEndPoint = null;
        if (Util.isNullOrEmpty(userIdentifier)) {
            throw new IllegalArgumentException("User Identifier is required for fetching predefined roles assigned to user.");
        }
        String idcsCloudServiceId = getIDCSCloudServiceIdFromName();
        if (Util.isNullOrEmpty(idcsCloudServiceId)) {
            throw new IllegalArgumentException("Oracle Cloud Service Id is required for fetching predefined roles assigned to user.");
        }
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // Only grants made directly by an administrator to this user on this application are
        // matched; the user id is quoted into the filter as given.
        String resourceUrlWithFilterCondition = "/admin/v1/Grants?filter=grantee[type eq \"User\" and value eq \""
                + userIdentifier + "\"] and app eq \"" + idcsCloudServiceId
                + "\" and grantMechanism eq \"ADMINISTRATOR_TO_USER\"";
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + resourceUrlWithFilterCondition);
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding endpoint for getting predefined roles assigned to user", e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "$application.accesstoken$");
        Map<String, String> attributeMapping = new HashMap<String, String>() {{
            // These names are the keys read by getPredefinedRoleToUserConnectionIdsByRoleIds;
            // renaming one here breaks that lookup.
            put("idcsGrantName", "entitlement.attributeName");
            put("idcsGrantValue", "entitlement.attributeValue");
            put("userToPredefinedRoleConnId", "id");
        }};
        // No pagination is configured, so only the results the server puts in its first response
        // are read.
        getPredefinedRolesAssignedToUserEndPoint = new EndpointConfigBuilder("get-predefined-roles-assigned-to-user", "get-predefined-roles-assigned-to-user").url(finalUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).headers(headers).rootPath("$.Resources[*]").authenticationProvider(provider).attributeMapping(attributeMapping).build();
        return getPredefinedRolesAssignedToUserEndPoint;
    }

    public Map<String, Object> getUserDetailsFromIDCSUsingUserName(String userName) {
        if (Util.isNullOrEmpty(userName)) {
            throw new IllegalArgumentException("User Name is required for fetching user details from IDCS.");
        }
        List<Resource> userDetails = null;
        try {
            EndpointConfig endpointConfigForUserDetailsUsingUserName = createEndpointConfigForFetchingUserDetailsUsingUserName(userName);
            userDetails =
                    execMediator.processEndpoint(endpointConfigForUserDetailsUsingUserName, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new ConnectorException(e);
        }
        // Only the first match is returned, and an empty map is returned when nothing matches; the
        // cast assumes each Resource is a Map.
        return !Util.isEmpty(userDetails) ? (Map<String, Object>) userDetails.get(0) : Collections.emptyMap();
    }

}

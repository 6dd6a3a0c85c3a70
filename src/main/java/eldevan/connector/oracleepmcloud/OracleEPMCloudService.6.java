package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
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

    private static final ConnectorLogger logger;
    private      ConnectorConfig         config;
    private Integer                 connTimeout;
    private Map<String, Object> applicationAttributes;
    private OracleEPMJwtAuthenticationProvider provider = null;

    public EndpointConfig getIDCSGroupEndpoint(String idcsCloudServiceid, int pageSize) {

        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String resourceUrlWithFilterCondition =
                "/admin/v1/Groups?filter=urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq \"" +
                        idcsCloudServiceid +
                        "\" ]";
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        url.append("&")
           .append("startIndex")
           .append("=")
           .append("$offset$")
           .append("&")
           .append("count")
           .append("=")
           .append(pageSize)
           .append("&")
           .append("attributes")
           .append("=")
           .append("id");
        String finalUrl = null;
        try {
            // The filter holds quotes, spaces and brackets, so the joined base URL and query are
            // encoded as one string before use. An encoding failure aborts building the endpoint.
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding idcs group aggregation endpoint", e);
        }
        Map<String, String> mapping = new HashMap<String, String>() {
            {
                put("ID", "id");
            }
        };
        Map<String, String> headers = new HashMap<String, String>() {
            {
                // This is a placeholder resolved to the application's access token at request
                // time, not a literal header value.
                put("Authorization", "$application.accesstoken$");

            }
        };

        EndpointConfig idcsGroupEndpoint = new EndpointConfigBuilder("account-aggregation", "account-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .authenticationProvider(provider)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .paginationSteps(Arrays.asList("$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"))
                .attributeMapping(mapping)
                .build();
        return idcsGroupEndpoint;
    }


    public Set<String> getIDCSGroupsForEPMApplication(String idcsCloudServiceid, int pageSize) {
        EndpointConfig idcsGroupEndpoint = getIDCSGroupEndpoint(idcsCloudServiceid, pageSize);
        List<Resource> idcsGroups = executeEndPoint(idcsGroupEndpoint, config.getConfig());
        // The first page is fetched before the loop. Each further executeEndPoint call runs the
        // pagination steps, which advance $offset$, so the loop stops once the paging processor
        // reports termination.
        while (!idcsGroupEndpoint.getPagingProcessor().isTerminate()) {
            List<Resource> idcsGroupsList = executeEndPoint(idcsGroupEndpoint, config.getConfig());
            if (!Util.isEmpty(idcsGroups) && !Util.isEmpty(idcsGroupsList)) {
                idcsGroups.addAll(idcsGroupsList);
            }
        }
        // When there are no groups, the result is an empty set rather than null, and the condition
        // is logged with the configured service name.
        if (Util.isEmpty(idcsGroups)) {
            String idcsCloudServiceName = Util.otos(applicationAttributes.get("oracleCloudServiceName"));
            logger.info(()-> String.format("No IDCS groups configured for EPM application: %s", idcsCloudServiceName));
            return Collections.emptySet();
        }
        // Collecting into a set drops duplicate IDs that may appear across pages. Entries that are
        // empty, or that have no ID, are skipped.
        return idcsGroups.stream()
                .filter(group -> !Util.isEmpty(group))
                .map(group -> Util.otos(group.get("ID")))
                .filter(id -> Util.isNotNullOrEmpty(id))
                .collect(Collectors.toSet());
    }

    public EndpointConfig getIDCSGroupEndpointForGetAccount(String username) {
        String idcsCloudServiceid = getIDCSCloudServiceIdFromName();
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // The filter matches groups that have the given user as a member and also carry an app
        // role of this cloud service. The username goes into the filter between quotes.
        String resourceUrlWithFilterCondition =
                "/admin/v1/Groups?filter=members[type eq \"User\" and value eq \"" + username + "\"]" +
                        " and urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq \"" +
                        idcsCloudServiceid +
                        "\"]";
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        // Only id and displayName are requested, and only id is mapped into the result.
        url.append("&")
           .append("attributes")
           .append("=")
           .append("id")
           .append(",")
           .append("displayName");
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding get object endpoint for idcs groups", e);
        }
        Map<String, String> mapping = new HashMap<>();
        mapping.put("ID", "id");
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("Authorization", "$application.accesstoken$");

            }
        };

        EndpointConfig getIdcsGroupEndpointForGetObject = new EndpointConfigBuilder("get-object", "get-object")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .rootPath("$.Resources[*]")
                .authenticationProvider(provider)
                .attributeMapping(mapping)
                .build();

        return getIdcsGroupEndpointForGetObject;
    }

    private void setIDCSGroupsForUser(Map<String, Object> userDetails) {
        if (!Util.isEmpty(userDetails)) {
            String userId = Util.otos(userDetails.get("ID"));
            // The value taken from the user's ID attribute is used as the member value in the
            // group filter.
            EndpointConfig idcsGroupEndpoint = getIDCSGroupEndpointForGetAccount(userId);
            List<Resource> idcsGroups = executeEndPoint(idcsGroupEndpoint, config.getConfig());
            if (Util.isEmpty(idcsGroups)) {
                logger.debug(() ->"No IDCS Groups found for this user : " + userId);
            } else {
                List<String> idcsGroupIds = idcsGroups.stream()
                        .filter(group -> !Util.isEmpty(group))
                        .map(group -> Util.otos(group.get("ID")))
                        .filter(id -> Util.isNotNullOrEmpty(id))
                        .collect(Collectors.toList());

                // IDCSGroups is set only when at least one group is found. Otherwise the key is
                // left as it was in userDetails.
                userDetails.put("IDCSGroups", idcsGroupIds);
            }
        }
    }


    public EndpointConfig getIDCSGroupAggregationEndPointConfig(int pageSize) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String idcsCloudServiceId = getIDCSCloudServiceIdFromName();
        String resourceUrlWithFilterCondition = "/admin/v1/Groups?filter=urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq  \""
                + idcsCloudServiceId + "\"]";
        List<String> idcsGroupSchemaAttributes = getIDCSGroupSchemaAttributes();
        // The requested attributes come from the IDCSGroup schema and are then extended with the
        // two appRoles fields.
        String csvAttrs = Util.listToCsv(idcsGroupSchemaAttributes);
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        url.append("&")
           .append("startIndex")
           .append("=")
           .append("$offset$")
           .append("&")
           .append("count")
           .append("=")
           .append(pageSize)
           .append("&")
           .append("attributes")
           .append("=")
           .append(csvAttrs)
           .append(",")
           .append("urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles.appId")
           .append(",")
           .append("urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles.value");
        String finalUrl;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url);
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding IDCS group aggregation endpoint for url: "
                    + idcsUrl + url, e);
        }
        Map<String, String> mapping = new HashMap<>();
        // JSON path selecting the values of the app roles that belong to this cloud service
        String appRolesKey = String.format(
                "urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group.appRoles[?(@.appId == \"%s\")].value",
                idcsCloudServiceId);
        mapping.put("Predefined Roles", appRolesKey);
        mapping.put("Name", "displayName");
        mapping.put("ID", "id");

        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("Authorization", "$application.accesstoken$");
            }
        };

        EndpointConfig idcsGroupAggEndPoint = new EndpointConfigBuilder("idcs-group-aggregation",
                "idcs-group-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .authenticationProvider(provider)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .paginationSteps(Arrays.asList("$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"))
                .attributeMapping(mapping)
                .build();
        return idcsGroupAggEndPoint;
    }

    /**
     * This translates IDCSGroup schema attribute names into SCIM attribute names, and attributes
     * with other names are ignored. If the schema is not configured, the list is empty.
     */
    private List<String> getIDCSGroupSchemaAttributes() {
        Schema idcsGroupSchema = config.getSchema("IDCSGroup");
        if (null == idcsGroupSchema) {
            return Collections.emptyList();
        }
        List<String> selectedAttrs = new ArrayList<>();
        for (Schema.Attribute attr : Util.safeIterable(idcsGroupSchema.getAttributes())) {
            // A schema attribute without a matching case adds nothing to the list.
            switch (attr.getName()) {
                case "Name":
                    selectedAttrs.add("name");
                    break;
                case "ID":
                    selectedAttrs.add("id");
                    break;
            }
        }

        return selectedAttrs;
    }
}

package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import branobex.connector.ConnectorException;
import branobex.connector.pelreto.PelreToStatisticMeter;
import branobex.object.Attributes;
import branobex.object.ResourceObject;

public final class PelreToRestSDKService {

    private static ConnectorLogger log;

    private final Map<String, Object> applicationAttributes;
    private final Map<String, String> sfConfigMap;
    private final AuthenticationProvider<?> restAuthProvider;


    /**
     * Adds the place holder authorization header to resource.
     *
     * @return the map
     */
    private Map<String, String> preparePlaceHolderAuthorizationHeader() {
        Map<String, String> header = new HashMap<String, String>();
        // The token value is a placeholder that the authentication provider is expected to
        // substitute at request time.
        header.put("Authorization", "$application.accesstoken$");
        header.put("Application-Interface-Key", "<application-interface-key>");
        return header;
    }

    /**
     * Executes the given role aggregation endpoint, which is created using createEndpointForRoleAggregation.
     *
     * @param roleAggregationEndpoint  the role aggregation endpoint
     * @return List fetch all roles
     * @throws ConnectorException the connector exception
     */
    public List<? extends Map<String, Object>> fetchRoles(EndpointConfig roleAggregationEndpoint)
            throws ConnectorException {
        return executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }


    /**
     * This method reads a single role object
     *
     * @param identity  the role id
     * @return the list holding the role object
     * @throws ConnectorException the connector exception
     * @throws MalformedURLException if the role URL is malformed
     */
    public List<? extends Map<String, Object>> fetchRole(String identity)
            throws ConnectorException, MalformedURLException {
        String roleUrl = MessageFormat.format("RBPRole({0})?$format=json&$expand=rules/accessGroups", identity);
        // A count of 0 is passed because paging is switched off below for this single-entity read.
        EndpointConfig roleAggregationEndpoint = createEndpointForRoleAggregation(0);
        // Role id is placed straight into the OData key, so string keys must already carry their
        // quotes; MessageFormat also formats numeric arguments with grouping, which is why a
        // String id is passed.
        roleAggregationEndpoint.getRequestConfig().setUrl(new URL(Util.otos(sfConfigMap.get("restOdataUrl")) + roleUrl));
        // A single entity is returned under $.d rather than $.d.results, so the root path from the
        // aggregation endpoint must be replaced.
        roleAggregationEndpoint.getResponseConfig().setRootPath("$.d");
        // setting null here so that no pagination occurs while reading a single role
        roleAggregationEndpoint.setPagingProcessor(null);
        return executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }


    /**
     * This method will be invoked to read Group Object
     *
     * @param identity  the group id
     * @return the list holding the group object
     * @throws ConnectorException the connector exception
     * @throws MalformedURLException if the group URL is malformed
     */
    public List<? extends Map<String, Object>> fetchGroup(String identity) throws ConnectorException, MalformedURLException {
        String groupUrl = MessageFormat.format("DynamicGroup({0})?$format=json", identity);
        EndpointConfig groupAggregationEndpoint = createEndpointForGroupAggregation(0);
        // The group-type filter is appended here too, so with workflow groups excluded a
        // non-permission group id returns no data.
        groupAggregationEndpoint.getRequestConfig().setUrl(new URL(Util.otos(sfConfigMap.get("restOdataUrl")) + groupUrl + createFilterForGroup()));
        groupAggregationEndpoint.getResponseConfig().setRootPath("$.d");
        return executeEndPoint(groupAggregationEndpoint, applicationAttributes);
    }

    /**
     * This method creates the role aggregation endpoint.
     * This method adds a paging step which will paginate according to given total count (role count)
     *
     * @param roleCount to paginate according to the role count
     * @return EndpointConfig Role Aggregation Endpoint
     */
    public EndpointConfig createEndpointForRoleAggregation(int roleCount) {
            Map<String, String> attributeMapping = new HashMap<String, String>();

            // Both paths collect group ids from every rule of the role; the second keeps only
            // rules whose status is 1, so groups of inactive rules drop out.
            if(Util.otob(applicationAttributes.get("includeInactiveGroupsOfRole"))) {
                log.debug(() -> "Attribute map is set " +
                        "with path to fetch all associated groups of role");
                attributeMapping.put("Groups", "rules.results[*].accessGroups.results[*].groupID");
            } else {
                log.debug(() -> "Attribute map is set " +
                        "with path to fetch only active groups of role");
                attributeMapping.put("Groups", "rules.results[?(@.status == 1)].accessGroups.results[*].groupID");

            }


        final int pageSize = getPageSize();
        List<String> roleAggregationPaginationSteps =
                createPaging(roleCount, Util.otos(sfConfigMap.get("restOdataUrl")), "RBPRole?$format=json&$expand=rules/accessGroups");
        attributeMapping.put("RoleID", "roleId");
        attributeMapping.put("RoleName", "roleName");

        final EndpointConfig roleAggregationEndpointConfig = new EndpointConfigBuilder("PelreTo::AggregateRoles::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                //adding top pagination param to limit each page to the page size
                .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "RBPRole?$format=json&$expand=rules/accessGroups"+"&$top="+pageSize)
                .authenticationProvider(restAuthProvider)
                .attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .paginationSteps(roleAggregationPaginationSteps)
                .possibleHttpErrorMessages(this.getErrorMessages())
                .pageSize(pageSize).build();

        return roleAggregationEndpointConfig;
    }


    /**
     * This method will get the page size for aggregation
     *
     * @return page size
     */
    public int getPageSize() {
        // Falls back to 200 when aggPageSize is missing, empty, zero or negative; e.g. "50" gives
        // 50 and "0" gives 200.
        int pageSize = 200;
        // The cast expects a String; a non-String value stored under aggPageSize will throw
        // ClassCastException.
        String aggPageSize = (String) this.applicationAttributes.get("aggPageSize");
        if (Util.isNotNullOrEmpty(aggPageSize)) {
            int configPageSize = Util.otoi(aggPageSize);
            if (configPageSize > 0) {
                pageSize = configPageSize;
            }
        }
        return pageSize;
    }

    /**
     * This method sets the role data, with duplicate groups removed, as attributes of the ResourceObject
     *
     * @param resourceObj  RoleBuilder object
     * @param roleMap      role Data in Map
     */
    public void buildRoleObject(ResourceObject resourceObj, HashMap<String, Object> roleMap) {
        Attributes resourceObjMap = new Attributes();
        // Duplicates arise when several rules of a role grant the same group, so the list is made
        // distinct before storing, keeping first-seen order.
        List<String> groupsOfRole2 = (List<String>) roleMap.get("Groups");
        if (!Util.isEmpty(groupsOfRole2)) {
            roleMap.put("Groups", groupsOfRole2.stream().distinct().collect(Collectors.toList()));
        }
        // The role map itself is modified, so the caller's map also ends up with the de-duplicated
        // group list.
        resourceObjMap.putAll(roleMap);
        resourceObj.setAttributes(resourceObjMap);
    }

    /**
     * Executes the given group aggregation endpoint
     *
     * @param groupAggregationEndpoint to aggregate Group data
     * @return List fetch all groups
     * @throws ConnectorException exception
     */
    public List<? extends Map<String, Object>> fetchGroups(EndpointConfig groupAggregationEndpoint)
            throws ConnectorException {
        return executeEndPoint(groupAggregationEndpoint, applicationAttributes);
    }

    /**
     * This method creates the group aggregation endpoint, which paginates according to the given group count
     *
     * @param groupCount total count of groups
     * @return EndpointConfig Group Aggregation Endpoint
     * @throws ConnectorException the connector exception
     */
    public EndpointConfig createEndpointForGroupAggregation(int groupCount) throws ConnectorException {

        String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        final int pageSize = getPageSize();
        List<String> groupAggregationPaginationSteps =
                createPaging(groupCount, restOdataURL,"DynamicGroup?$format=json"+createFilterForGroup());
        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.put("GroupName", "groupName");
        attributeMapping.put("GroupID", "groupID");
        attributeMapping.put("GroupType", "groupType");
        attributeMapping.put("CreatedBy", "createdBy");
        attributeMapping.put("LastModifiedDate", "lastModifiedDate");
        attributeMapping.put("IsStaticGroup", "staticGroup");

        final EndpointConfig groupAggregationEndpoint = new EndpointConfigBuilder("PelreTo::AggregateGroups::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                //adding top pagination param to limit each page to the page size
                .url(restOdataURL + "DynamicGroup?$format=json"+createFilterForGroup()+"&$top="+pageSize)
                .authenticationProvider(restAuthProvider)
                .attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .paginationSteps(groupAggregationPaginationSteps)
                .possibleHttpErrorMessages(this.getErrorMessages())
                .pageSize(pageSize)
                .build();


        return groupAggregationEndpoint;
    }

    /**
     * This method will create group filter for aggregate group.
     *
     * @return filter for aggregation.
     * @throws ConnectorException the connector exception
     */
    private String createFilterForGroup() throws ConnectorException {
        StringBuffer grpTypefilter = new StringBuffer();

        try {
            // With workflow groups included no filter is added and an empty string is returned, so
            // callers can append the result unconditionally.
            if (Util.otob(applicationAttributes.get("includeWorkflowGroups"))) {
                return grpTypefilter.toString();
            } else {
                grpTypefilter.append("&$filter=");
                grpTypefilter.append("groupType");
                // Spaces are re-encoded as %20 because URLEncoder turns them into "+", which the
                // query would not read as a space.
                grpTypefilter.append(URLEncoder.encode("  eq 'permission'", "UTF-8").replace(" ", "%20"));

            }
        } catch (UnsupportedEncodingException e) {
            throw new ConnectorException(e);
        }
        return  grpTypefilter.toString();
    }

    /**
     * This method  will help to retrive total number of roles
     *
     * @return role count
     * @throws ConnectorException the connector exception
     */
    public String getRoleCount() throws ConnectorException {
        EndpointConfig roleAggregationEndpoint = new EndpointConfigBuilder("PelreTo::AggregateRoles::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "RBPRole/$count")
                .authenticationProvider(restAuthProvider)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .possibleHttpErrorMessages(this.getErrorMessages())
                .build();

        Instant start = Instant.now();
        // The mapped result is discarded; the call is made only so the endpoint holds the raw
        // response read below.
        executeEndPoint(roleAggregationEndpoint, applicationAttributes);
        log.debug(() -> "Time taken to fetch total role count is : " + PelreToStatisticMeter.getTimeDiff(start) / 1000 + "' seconds");

        // The count comes from the raw response body rather than the mapped result, so it is
        // returned as the unparsed text the $count call gives back.
        return roleAggregationEndpoint.getRawResponse().getResponse();
    }

    /**
     * This method fetches the person id and the external person id of a user.
     * This method takes in input user id and other conditions for filtering such as user status codes and additional url to filter.
     *
     * @param userId the user id
     * @param optionsMap the options map having some other additional data for filtering
     * @return the list of user
     * @throws ConnectorException the connector exception
     */
    public List<Resource> getUser(String userId, Map<String, Object> optionsMap) throws ConnectorException {
        Map<String, String> attributeMapping = new HashMap<String, String>();
        // Only the first result is mapped, so if several users match only the first one's person
        // ids are returned.
        attributeMapping.put("PersonId", "results[0].personKeyNav.personId");
        attributeMapping.put("PersonIdExternal", "results[0].personKeyNav.personIdExternal");
        // The configured URL must hold a {0} placeholder for the user id; MessageFormat also
        // treats single quotes in that pattern as escapes, so literal quotes there must be
        // doubled.
        String userUrl = MessageFormat.format((String) optionsMap.get("URL"), userId);

        String userStatusCodes = Optional
                                  .ofNullable(applicationAttributes.get("userStatusCodes"))
                                    .map(commaSepratedCodes -> {
                                        // Trims only the whole value, so spaces after commas stay
                                        // inside the quotes; "t, f" yields "'t',' f'". Each code
                                        // is wrapped in single quotes for the OData "in" list,
                                        // e.g. "t,f" becomes "'t','f'".
                                        String[] array = commaSepratedCodes.toString().trim().split(",");
                                        return Stream.of(array).collect(Collectors.joining("','", "'", "'"));
                                        }
                                        ).orElse("'t','f','T','F','e','d'");

        log.debug(() -> "user status codes being used for get user :" + userStatusCodes);

        // The endpoint is a GET lookup even though it is labelled as account creation.
        EndpointConfig roleAggregationEndpoint = new EndpointConfigBuilder(
                "PelreTo::CreateUser::Create Account", "Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .url(encode(Util.otos(sfConfigMap.get("restOdataUrl")) + userUrl+ MessageFormat.format(" and status in {0}&$select=userId,personKeyNav/personId,personKeyNav/personIdExternal",userStatusCodes)))
                .headers(preparePlaceHolderAuthorizationHeader())
                .authenticationProvider(restAuthProvider)
                .rootPath("$.d")
                .possibleHttpErrorMessages(this.getErrorMessages())
                .attributeMapping(attributeMapping)
                .build();

        // The raw cast is needed because executeEndPoint returns maps while callers here receive
        // Resource objects.
        return (List) executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }

}

/*
 * Streams Atlassian account, group or project-role records as maps, one at a time. The constructor
 * creates the permission, role and user helpers, splits the filter string into a filter list on
 * server, and then calls init. For groups and project roles, init loads every record up front; for
 * accounts, it fills the permission and role caches and picks one of four paging strategies along
 * with its endpoints. For accounts, hasNext loads pages of user IDs and user details into
 * roIterator as needed, moves to the next stored filter on server, and clears both caches once
 * everything is used up. next only converts the current element, so hasNext must be called before
 * each next.
 */
package eldevan.connector.atlassian;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.Schema;

/**
 * AtlassianIterator class iterates user, group and project role objects
 */
public class AtlassianIterator implements Iterator<Map<String, Object>> {

    private static final ConnectorLogger logger = ConnectorLogger.getLogger(AtlassianIterator.class);

    /**
     * Current batch handed out by next; for accounts it is null until the first hasNext loads a
     * page, and each new page replaces it.
     */
    private Iterator<Map<String, Object>> roIterator;
    private String objectType;
    /**
     * Paging strategy set by prepareEndpoints; it stays empty for group and ProjectRole, so
     * hasNext then only checks the iterator loaded in init.
     */
    private String aggregationType;
    private Boolean aggregateInactiveUsers;
    private String accountFilterString;
    /**
     * Lowercased, de-duplicated filters built by storeFilters on server only; it stays empty on
     * cloud.
     */
    private List<String> accountFilterList;
    /**
     * Index in accountFilterList of the next filter to turn into an endpoint; on server,
     * prepareEndpoints has already moved it past the first filter.
     */
    private int filterCounter;
    /**
     * Endpoint that pages through all user IDs (type 0 or 3); in the server filtered case, hasNext
     * replaces it with a new endpoint for each further filter.
     */
    EndpointConfig alluserIDAggregationEp;
    EndpointConfig activeUserIDEp;
    /**
     * Endpoint for filtered active users (type 2); on server, hasNext replaces it for each further
     * filter.
     */
    EndpointConfig filterActiveUserIDEp;
    AtlassianConfigurations configurations;
    AtlassianPermissions atlassianPermissions;
    AtlassianRoles atlassianRoles;
    AtlassianUsers atlassianUsers;
    Schema objectSchema;

    public AtlassianIterator(String objectType, Boolean aggregateInactiveUsers, String accountFilterString, AtlassianConfigurations configurations,
                             Schema objectSchema, Schema projectRoleSchema) {
        aggregationType = "";
        accountFilterList = new ArrayList<>();
        filterCounter = 0;
        this.objectType = objectType;
        this.aggregateInactiveUsers = aggregateInactiveUsers;
        this.accountFilterString = accountFilterString;
        this.configurations = configurations;
        this.objectSchema = objectSchema;
        atlassianPermissions = new AtlassianPermissions(configurations.getThreadCount(), configurations.isCloudConfig());
        atlassianRoles = new AtlassianRoles(configurations.getThreadCount(), configurations.isCloudConfig());
        atlassianUsers = new AtlassianUsers(configurations.getThreadCount(), configurations.isCloudConfig());
        // On cloud the whole filter string is sent as a single query, so only server splits it and
        // accountFilterList stays empty on cloud.
        if (!configurations.isCloudConfig()) {
            storeFilters();
        }
        // init runs last because prepareEndpoints reads accountFilterList and the helpers created
        // above.
        this.init(projectRoleSchema);
    }

    /**
     * Prepares the data needed for iteration based on the object type.
     *
     * account: prepares the permission and project role caches and the account endpoints;
     * users are then loaded page by page in hasNext().
     * group: loads all groups.
     * ProjectRole: loads all project roles.
     *
     * @param projectRoleSchema schema used to build the project role cache for accounts
     */
    private void init(Schema projectRoleSchema) {

        if ("account".equalsIgnoreCase(objectType)) {
            try {
                // The permission cache is filled only when the schema includes permissions; the
                // project role cache is always prepared because user details are built with
                // atlassianRoles.
                if (objectSchema.getIncludePermissions()) {
                    atlassianPermissions.preparePermissionsCache(configurations);
                }
                this.atlassianRoles.prepareProjectRoleCache(configurations, projectRoleSchema);

                this.prepareEndpoints();
            } catch (Exception e) {
                // The failure is not rethrown here; it goes to the cloud or server exception
                // bucketing handler, chosen by the configuration.
                if(configurations.isCloudConfig()){
                    AtlassianExceptionHandler.exceptionBucketing(e);
                }else{
                    AtlassianExceptionHandler.serverExceptionBucketing(e);
                }
            }
        } else if ("group".equalsIgnoreCase(objectType)) {
            try {
                EndpointConfig fetchGroupsEp = null;
                Map<String, Object> params = new HashMap<>();
                // The first request, with total 1, only reads the group count from the "total"
                // value of the first resource; the second request then asks for that many groups
                // using the object schema. E.g. a first response with total 250 gives a second
                // endpoint built with total 250.
                params.put("total", 1);
                fetchGroupsEp = AtlassianEndpointUtil.getEndpoint("Group Aggregation", configurations, null, params);
                AtlassianUtil atlassianUtil = new AtlassianUtil();
                List<Resource> groups = atlassianUtil.executeEndpoint(fetchGroupsEp);
                int groupCount = Util.otoi(groups.get(0).get("total"));
                params.put("total", groupCount);
                fetchGroupsEp = AtlassianEndpointUtil.getEndpoint("Group Aggregation", configurations, objectSchema, params);
                roIterator = new AtlassianGroups().loadGroups(fetchGroupsEp).iterator();
                atlassianUtil.close();
            } catch (Exception e) {
                if(configurations.isCloudConfig()){
                    AtlassianExceptionHandler.exceptionBucketing(e);
                }else{
                    AtlassianExceptionHandler.serverExceptionBucketing(e);
                }
            }
        } else if ("ProjectRole".equalsIgnoreCase(objectType)) {
            try {
                // A separate AtlassianRoles in "ProjectRole" mode is used, and the project role
                // cache it returns becomes the list of records.
                AtlassianRoles atlassianRoles = new AtlassianRoles(configurations.getThreadCount(), "ProjectRole", configurations.isCloudConfig());
                roIterator = atlassianRoles.prepareProjectRoleCache(configurations, objectSchema).iterator();
            } catch (Exception e) {
                if(configurations.isCloudConfig()){
                    AtlassianExceptionHandler.exceptionBucketing(e);
                }else{
                    AtlassianExceptionHandler.serverExceptionBucketing(e);
                }
            }
        }
    }

    /**
     * For each account strategy: when roIterator is null or used up and the endpoint's paging has
     * not terminated, it keeps loading pages until a batch is not empty or paging terminates, so
     * empty pages are skipped instead of ending the iteration. For group and ProjectRole no branch
     * matches and only the last line runs.
     */
    @Override
    public boolean hasNext() {
        if (aggregationType.equalsIgnoreCase("aggregateAllUsers")) {
            if ((null == roIterator || (!roIterator.hasNext() && !alluserIDAggregationEp.getPagingProcessor().isTerminate()))) {
                List<Map<String, Object>> userInfo = new ArrayList<>();

                while (Util.isEmpty(userInfo) && !alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                    // loadUserIDList moves the endpoint's paging forward, and loadUsersDetails
                    // builds records for the IDs just loaded from the shared caches.
                    atlassianUsers.loadUserIDList(alluserIDAggregationEp);
                    userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);
                }
                roIterator = userInfo.iterator();
            }

            // The end is reached only when the batch is empty and paging has terminated; the
            // caches are no longer needed after that.
            if (!roIterator.hasNext() && alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                logger.debug(() -> "Aggregation of all users is completed");
                clear();
            }
        } else if (aggregationType.equalsIgnoreCase("aggregateActiveUsers")) {
            if ((null == roIterator || (!roIterator.hasNext() && !activeUserIDEp.getPagingProcessor().isTerminate()))) {

                List<Map<String, Object>> userInfo = new ArrayList<>();

                while (Util.isEmpty(userInfo) && !activeUserIDEp.getPagingProcessor().isTerminate()) {
                    atlassianUsers.loadUserIDList(activeUserIDEp);
                    userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);
                }
                roIterator = userInfo.iterator();
            }
            if (!roIterator.hasNext() && activeUserIDEp.getPagingProcessor().isTerminate()) {
                logger.debug(() -> "Aggregation of active users is completed");
                clear();
            }
        } else if (aggregationType.equalsIgnoreCase("aggregateFilteredActiveUsers")) {
            if ((null == roIterator || (!roIterator.hasNext() && !filterActiveUserIDEp.getPagingProcessor().isTerminate()))) {

                List<Map<String, Object>> userInfo = new ArrayList<>();

                while (Util.isEmpty(userInfo) && !filterActiveUserIDEp.getPagingProcessor().isTerminate()) {
                    atlassianUsers.loadUserIDList(filterActiveUserIDEp);
                    userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);
                }
                roIterator = userInfo.iterator();
            }
            if (!roIterator.hasNext() && filterActiveUserIDEp.getPagingProcessor().isTerminate()) {
                // On server, once one filter's endpoint is done, each remaining filter gets a new
                // type 2 endpoint, which is drained until a batch is not empty; filters that
                // return nothing are passed over. E.g. list ["a","b","c"] with counter 1: "b"
                // returns nothing, then "c" is used and the counter reaches 3. On cloud the list
                // is empty, so the loop never runs.
                while (!roIterator.hasNext() && !configurations.isCloudConfig() && accountFilterList.size() != filterCounter) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("accountFilterQuery", accountFilterList.get(filterCounter));
                    filterCounter++;
                    params.put("accountEpType", 2);
                    filterActiveUserIDEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);

                    List<Map<String, Object>> userInfo = new ArrayList<>();

                    while (Util.isEmpty(userInfo) && !filterActiveUserIDEp.getPagingProcessor().isTerminate()) {
                        atlassianUsers.loadUserIDList(filterActiveUserIDEp);
                        userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);

                    }
                    roIterator = userInfo.iterator();
                }
                // Caches are cleared only after every remaining filter has returned nothing more.
                if (!roIterator.hasNext()) {
                    logger.debug(() -> "Aggregation of all active users with filter is completed");
                    clear();
                }

            }
        } else if (aggregationType.equalsIgnoreCase("aggregateAllFilteredUsers")) {
            // On cloud, two endpoints are drained in order. The second block runs only when the
            // batch from the first is used up, so every filtered-active page comes before any
            // all-users page. The ID loading for all users also receives the raw filter string.
            if (configurations.isCloudConfig()) {
                if ((null == roIterator || (!roIterator.hasNext() && !filterActiveUserIDEp.getPagingProcessor().isTerminate()))) {

                    List<Map<String, Object>> userInfo = new ArrayList<>();

                    while (Util.isEmpty(userInfo) && !filterActiveUserIDEp.getPagingProcessor().isTerminate()) {
                        atlassianUsers.loadUserIDList(filterActiveUserIDEp);
                        userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);
                    }
                    roIterator = userInfo.iterator();
                }
                if ((null == roIterator || (!roIterator.hasNext() && !alluserIDAggregationEp.getPagingProcessor().isTerminate()))) {

                    List<Map<String, Object>> userInfo = new ArrayList<>();

                    while (Util.isEmpty(userInfo) && !alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                        atlassianUsers.loadUserIDList(alluserIDAggregationEp, accountFilterString);
                        userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);

                    }
                    roIterator = userInfo.iterator();
                }
                // The end needs both endpoints to have terminated paging.
                if (!roIterator.hasNext() && filterActiveUserIDEp.getPagingProcessor().isTerminate() && alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                    logger.debug(() -> "Aggregation of all users with filter is completed");
                    clear();
                }
            } else {
                // On server, the same pattern runs on the single type 3 endpoint; when its paging
                // ends, the remaining filters each get a type 3 endpoint below.
                if ((null == roIterator || (!roIterator.hasNext() && alluserIDAggregationEp != null && !alluserIDAggregationEp.getPagingProcessor().isTerminate()))) {

                    List<Map<String, Object>> userInfo = new ArrayList<>();

                    while (Util.isEmpty(userInfo) && !alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                        atlassianUsers.loadUserIDList(alluserIDAggregationEp);
                        userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);
                    }
                    roIterator = userInfo.iterator();
                }
                if (!roIterator.hasNext() && alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                    while (!roIterator.hasNext() && !configurations.isCloudConfig() && accountFilterList.size() != filterCounter) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("accountFilterQuery", accountFilterList.get(filterCounter));
                        filterCounter++;
                        params.put("accountEpType", 3);
                        alluserIDAggregationEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);

                        List<Map<String, Object>> userInfo = new ArrayList<>();

                        while (Util.isEmpty(userInfo) && !alluserIDAggregationEp.getPagingProcessor().isTerminate()) {
                            atlassianUsers.loadUserIDList(alluserIDAggregationEp);
                            userInfo = atlassianUsers.loadUsersDetails(configurations, objectSchema, atlassianRoles, atlassianPermissions);

                        }
                        roIterator = userInfo.iterator();
                    }
                    if (!roIterator.hasNext()) {
                        logger.debug(() -> "Aggregation of all users with filter is completed");
                        clear();
                    }
                }
            }
        }
        // After the branches above, roIterator holds either a batch that is not empty or nothing
        // more, so this result decides the end of iteration.
        return roIterator.hasNext();
    }

    @Override
    public Map<String, Object> next() {
        // Takes the next record from the current batch without loading anything, so hasNext must
        // run first; each record goes through updateRo with the object type and schema before it
        // is returned.
        return AtlassianUtil.updateRo(roIterator.next(), objectType, objectSchema);
    }

    /**
     * Method is to prepare the account aggregation endpoint and aggregation type based on
     * the inactive users option and the filter string.
     */
    private void prepareEndpoints() {
        Map<String, Object> params = new HashMap<>();
        // On server, only the first stored filter is sent, and filterCounter moves to 1 so that
        // hasNext continues with the second filter; on cloud, the whole string is sent.
        if (Util.isNotNullOrEmpty(accountFilterString)) {
            String filterString = accountFilterString;
            if (!configurations.isCloudConfig()) {
                filterString = accountFilterList.get(0);
                filterCounter++;
            }
            params.put("accountFilterQuery", filterString);
        }
        // The four combinations map as follows: inactive with no filter gives type 0, active with
        // no filter gives type 1, active with a filter gives type 2, and inactive with a filter
        // goes to the last branch.
        if (aggregateInactiveUsers && Util.isNullOrEmpty(accountFilterString)) {
            params.put("accountEpType", 0);
            alluserIDAggregationEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);
            aggregationType = "aggregateAllUsers";
        } else if (!aggregateInactiveUsers && Util.isNullOrEmpty(accountFilterString)) {
            params.put("accountEpType", 1);
            activeUserIDEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);
            aggregationType = "aggregateActiveUsers";
        } else if (!aggregateInactiveUsers && Util.isNotNullOrEmpty(accountFilterString)) {
            params.put("accountEpType", 2);
            filterActiveUserIDEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);
            aggregationType = "aggregateFilteredActiveUsers";
        } else {
            // Cloud builds a type 2 endpoint and then a type 0 endpoint from the same params,
            // which include the filter query; server uses a single type 3 endpoint.
            if (configurations.isCloudConfig()) {
                params.put("accountEpType", 2);
                filterActiveUserIDEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);
                params.put("accountEpType", 0);
            }else{
                params.put("accountEpType", 3);
            }
            alluserIDAggregationEp = AtlassianEndpointUtil.getEndpoint("Account Aggregation", configurations, null, params);
            aggregationType = "aggregateAllFilteredUsers";
        }
    }

    /**
     * Method is used to clear the project role cache and permission cache.
     */
    private void clear() {
        // The caches serve the whole aggregation, so they are emptied only when hasNext finds
        // nothing left to return.
        atlassianPermissions.getPermissionCache().clear();
        atlassianRoles.getProjectRoleCache().clear();
    }

    /**
     * Method is used to store all filters from the filter string
     *
     * To iterate multiple filters, validating the filter string with below conditions
     * 1) splitting the string with ';'
     * 2) dropping a filter that starts with a later filter.
     * 3) Storing only one string when both are same.
     */
    private void storeFilters() {
        // Without ';' the string is stored as it is, without lowercasing.
        if (Util.isNotNullOrEmpty(accountFilterString) && accountFilterString.contains(";")) {
            // String.split drops trailing empty pieces, and empty pieces in between are skipped
            // below.
            String[] filterStrings = accountFilterString.split(";");
            for (int i = 0; i < filterStrings.length; i++) {
                Boolean toBeRemoved = false;
                if (Util.isNotNullOrEmpty(filterStrings[i])) {
                    String filterStr = filterStrings[i].toLowerCase();
                    // Each filter is compared only with later ones. E.g. "ab;a;ab" gives
                    // ["a","ab"]: the first "ab" is dropped because it starts with the later "a";
                    // "a" is kept because it neither equals nor starts with "ab"; the last "ab" is
                    // kept because nothing follows it. Of equal filters, only the last is kept.
                    for (int j = i + 1; j < filterStrings.length; j++) {
                        if (Util.isNotNullOrEmpty(filterStrings[j])) {
                            String nextFilter = filterStrings[j].toLowerCase();
                            // Both sides are lowercased, so filters that differ only in case count
                            // as duplicates.
                            if (filterStr.equals(nextFilter)) {
                                toBeRemoved = true;
                                break;
                            } else if (filterStr.startsWith(nextFilter)) {
                                toBeRemoved = true;
                                break;
                            }
                        }
                    }
                    if (!toBeRemoved) {
                        accountFilterList.add(filterStr);
                    }
                }
            }
        } else {
            accountFilterList.add(accountFilterString);
        }
    }
}

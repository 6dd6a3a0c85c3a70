/*
 * Loads Atlassian project-role memberships and provisions project roles for an account.
 * prepareProjectRoleCache first pages through the project endpoint into projectIdNameMap, then
 * loadProjectRoles fetches each project's role links and builds one loader task per link, running
 * them all on a fixed thread pool. In "ProjectRole" mode the task results are returned as rows;
 * otherwise each accountId/role pair is appended to projectRoleCache, which addProjectAndRoles
 * later reads to attach "projectRoles" to a user. loadProjectRoles clears projectIdNameMap, so
 * loadProjectIdNameMap must run before every call. provisionProjectRoles turns item values into
 * "projectId/roleId" pairs and calls the provisioning endpoint once per pair.
 */
package eldevan.connector.atlassian;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import eldevan.Item;
import eldevan.Result;
import eldevan.Schema;

/**
 * This class is used for loading role details
 */
public class AtlassianRoles {
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(AtlassianRoles.class);
    /**
     * Used as the pool size in loadProjectRoles, so it must be positive there, because
     * Executors.newFixedThreadPool rejects zero; the single-argument constructor leaves it at
     * zero.
     */
    private int threadCount = 0;
    /**
     * Only the exact value "ProjectRole" selects the row-returning mode; any other value,
     * including the default "group", fills projectRoleCache instead.
     */
    private String aggregationType = "group";
    private Boolean isCloudConfig = true;
    private List<Integer> roleIDList = new ArrayList<Integer>();
    /**
     * Keyed by numeric project id; filled by loadProjectIdNameMap and consumed and cleared by
     * loadProjectRoles.
     */
    private Map<Integer, String> projectIdNameMap = new HashMap<Integer, String>();
    /**
     * Maps accountId to a List<String> of role names; storeProjectRoles and addProjectAndRoles
     * cast values to that type, so other value types break them.
     */
    private ConcurrentHashMap<String, Object> projectRoleCache = new ConcurrentHashMap<>();

    public AtlassianRoles(Boolean isCloudConfig) {
        this.isCloudConfig = isCloudConfig;
    }

    public AtlassianRoles(int threadCount, Boolean isCloudConfig) {
        this.threadCount = threadCount;
        this.isCloudConfig = isCloudConfig;
    }

    public AtlassianRoles(int threadCount, String aggregationType, Boolean isCloudConfig) {
        this.threadCount = threadCount;
        this.aggregationType = aggregationType;
        this.isCloudConfig = isCloudConfig;
    }

    public ConcurrentHashMap<String, Object> getProjectRoleCache() {
        return projectRoleCache;
    }

    public void addToProjectRoleCache(String key, Object value) {
        projectRoleCache.put(key, value);
    }

    /**
     * This method iterates on the getProjects endpoint and loads the data into projectIdNameMap
     * @param getProjectIDEp
     *
     */
    public void loadProjectIdNameMap(EndpointConfig getProjectIDEp) {

        AtlassianUtil atlassianUtil = new AtlassianUtil();

        // Pages are fetched until the paging processor reports termination, and each page adds its
        // projects to the map.
        while (!getProjectIDEp.getPagingProcessor().isTerminate()) {
            List<Resource> projectIDResource = atlassianUtil.executeEndpoint(getProjectIDEp);

            if (!Util.isEmpty(projectIDResource)) {
                String projectID = null;
                String projectName = null;
                for (Resource projectResource : projectIDResource) {
                    projectID = Util.otos(projectResource.get("id"));
                    projectName = Util.otos(projectResource.get("name"));
                    // Entries missing an id or a name are skipped; the id is parsed to an int, so
                    // a repeated id keeps the last name seen.
                    if (Util.isNotNullOrEmpty(projectName) && Util.isNotNullOrEmpty(projectID)) {
                        projectIdNameMap.put(Util.atoi(projectID), projectName);
                    }
                }
            }
        }
        atlassianUtil.close();
    }

    /**
     * Load the roles in a multi-threaded of entity type accountId
     * @param configurations
     * @param projectRoleSchema
     * @param isProjectRoleSchemaObject
     *
     */
    @Untraced
    public List<Map<String, Object>> loadProjectRoles(AtlassianConfigurations configurations, Schema projectRoleSchema, Boolean isProjectRoleSchemaObject) {

        // Holds one task per role link across every project; no request for members runs until
        // invokeAll.
        List<AtlassianProjectAndRolesLoader> projectRoleLoaderList = new ArrayList<>();
        AtlassianUtil atlassianUtil = new AtlassianUtil();
        for (Map.Entry<Integer, String> projectIdName : projectIdNameMap.entrySet()) {
            String projectID = Util.otos(projectIdName.getKey());
            String projectName = projectIdName.getValue();
            Map<String, Object> params = new HashMap<>();
            params.put("projectId", projectID);
            EndpointConfig getProjectRoles = AtlassianEndpointUtil.getEndpoint("Role Aggregation", configurations, projectRoleSchema, params);
            List<Resource> roleIDResource = atlassianUtil.executeEndpoint(getProjectRoles);
            if (!Util.isEmpty(roleIDResource)) {
                for (Resource roleResource : roleIDResource) {
                    // The "*" attribute is cast to a list of role URLs, one per role defined on
                    // the project.
                    List<String> roleLinks = (List<String>) roleResource.get("*");
                    for (String roleLink : roleLinks) {
                        logger.debug(() -> "Url for project role : " + roleLink);
                        EndpointConfig projectRoleAggregationEp = null;
                        try {
                            params.put("projectRoleAggregationUrl", roleLink);
                            // In "ProjectRole" mode the loader gets the schema and the mode
                            // string; otherwise it gets no schema and only the schema-presence
                            // flag.
                            if (aggregationType.equals("ProjectRole")) {
                                //Fetch each RoleDetails unique ID
                                projectRoleAggregationEp = AtlassianEndpointUtil.getEndpoint("Project Role Aggregation", configurations, projectRoleSchema, params);
                                projectRoleLoaderList.add(new AtlassianProjectAndRolesLoader(projectRoleAggregationEp, Util.otos(projectID), projectName, aggregationType, atlassianUtil, isCloudConfig));
                            } else {
                                //Fetch each RoleDetails unique ID
                                projectRoleAggregationEp = AtlassianEndpointUtil.getEndpoint("Project Role Aggregation", configurations, null, params);
                                projectRoleLoaderList.add(new AtlassianProjectAndRolesLoader(projectRoleAggregationEp, Util.otos(projectID), projectName, isProjectRoleSchemaObject, atlassianUtil, isCloudConfig));
                            }
                        } catch (Exception e) {
                            // A failure building one link's endpoint is bucketed and the loop
                            // moves on to the next link.
                            AtlassianExceptionHandler.exceptionBucketing(e);
                        }
                    }
                }
            }
        }
        // After this clear, a second call without reloading projects builds no tasks and returns
        // an empty list.
        projectIdNameMap.clear();
        roleIDList.clear();

        List<Map<String, Object>> projectRoleInfo = new ArrayList<>();
        ExecutorService executorService = Executors.newFixedThreadPool(threadCount);
        try {
            // invokeAll blocks until every task finishes and returns the futures in task order.
            List<Future<Map<String, Object>>> futures = executorService.invokeAll(projectRoleLoaderList);
            for (Future<Map<String, Object>> future : futures) {

                // If a task threw, get raises ExecutionException; the catch below then ends the
                // whole loop, and results from later futures are dropped.
                Map<String, Object> futureMap = future.get();
                if (!Util.isEmpty(futureMap)) {
                    if (aggregationType.equals("ProjectRole")) {
                        projectRoleInfo.add(futureMap);
                    } else {
                        for (Map.Entry<String, Object> entry : futureMap.entrySet()) {
                            logger.debug(() -> "ProjectRole Key : " + entry.getKey());
                            logger.debug(() -> "ProjectRole Value : " + entry.getValue());
                            // Keys are accountIds and each value becomes one role name, so an
                            // account in three roles arrives as three entries across the task
                            // results.
                            storeProjectRoles(entry.getKey(), Util.otos(entry.getValue()));
                        }
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            logger.error(() -> "Exception while getting projectRole details : " + e.toString());
            AtlassianExceptionHandler.exceptionBucketing(e);
        } finally {
            // The util object is shared with every task, so it is closed only after invokeAll has
            // returned.
            atlassianUtil.close();
            executorService.shutdown();
        }
        return projectRoleInfo;
    }

    /**
     * This method hold the map of projectRole entitlements with key as accountId and value as list of strings as projectRoleName
     *
     * @param accountID
     * @param projectRole
     */
    private void storeProjectRoles(String accountID, String projectRole) {

        // Runs on the collecting thread only; for example, the first role "Dev" for account "a1"
        // creates ["Dev"], and a later "QA" makes it ["Dev", "QA"].
        List<String> projectRolesList = (List<String>) projectRoleCache.get(accountID);
        if (Util.isEmpty(projectRolesList)) {
            projectRolesList = new ArrayList<>();
        }
        projectRolesList.add(projectRole);
        projectRoleCache.put(accountID, projectRolesList);
    }

    /**
     * @param configurations
     * @param schema
     * @return the project role details, or null if loading failed
     */
    public List<Map<String, Object>> prepareProjectRoleCache(AtlassianConfigurations configurations, Schema schema) {

        EndpointConfig projectIDAggregationEp = null;
        List<Map<String, Object>> projectRoleInfo = null;
        try {
            projectIDAggregationEp = AtlassianEndpointUtil.getEndpoint("Project Aggregation", configurations, null, null);
            loadProjectIdNameMap(projectIDAggregationEp);
            // Whether a schema was supplied decides the value format the loaders produce.
            Boolean isProjectRoleSchemaObject = schema != null ? Boolean.TRUE : Boolean.FALSE;
            projectRoleInfo = loadProjectRoles(configurations, schema, isProjectRoleSchemaObject);
        } catch (Exception e) {
            AtlassianExceptionHandler.exceptionBucketing(e);
        }
        // Stays null if the endpoint lookup or project loading throws before loadProjectRoles
        // returns.
        return projectRoleInfo;

    }

    /**
     * This method is to bind project and role to the user object
     *
     * @param userAccountId
     * @param userInfo
     */
    public void addProjectAndRoles(String userAccountId, List<Resource> userInfo) {

        // Roles go onto the first resource only, so userInfo must hold at least one element
        // whenever the account has cached roles.
        List<String> userProjectRoles = (List<String>) getProjectRoleCache().get(userAccountId);
        if (!Util.isEmpty(userProjectRoles)) {
            userInfo.get(0).put("projectRoles", userProjectRoles);
        }
    }

    /**
     * This method is to provision projectRoles
     *
     * @param item
     * @param operation
     * @param id
     * @param entitlements
     * @param isProjectRoleSchemaObject
     * @param configurations
     */
    public void provisionProjectRoles(Item item, Item.Operation operation, String id, Map<String, Object> entitlements, boolean isProjectRoleSchemaObject, AtlassianConfigurations configurations) {

        if (null != item) {
            Result itemResult = new Result();
            List<String> projectRoles = new ArrayList<>();
            Object value = item.getValue();
            // The item value may be a single string or a list of strings; both are reduced to
            // "projectId/roleId" pairs.
            if (value instanceof List<?>) {
                for (String object : (List<String>) value) {
                    extractProjectRole(object, isProjectRoleSchemaObject, projectRoles);
                }
            } else {
                extractProjectRole((String) value, isProjectRoleSchemaObject, projectRoles);
            }
            EndpointConfig endpointConfig = null;
            boolean failed = false;
            AtlassianUtil atlassianUtil = new AtlassianUtil();
            for (String projectRole : projectRoles) {

                // Outside the try, so a pair without "/" throws ArrayIndexOutOfBoundsException;
                // for example "10001/10002" gives project 10001 and role 10002.
                String projectId = projectRole.split("/")[0];
                String roleId = projectRole.split("/")[1];
                endpointConfig = AtlassianEndpointUtil.provisionProjectRoles(operation, projectId, roleId, id, configurations);
                try {
                    atlassianUtil.executeEndpoint(endpointConfig);
                    // The result is attached to the item only inside the catch, and once a role
                    // has failed a later role that succeeds does not set it back to Committed.
                    if (!failed) {
                        itemResult.setStatus(Result.Status.Committed);
                    }

                    if (entitlements != null) {
                        // Schema-object values are stored as the pair itself; otherwise the
                        // original display string containing the pair is stored, the last matching
                        // element wins, and an empty string is stored if none matches.
                        if (isProjectRoleSchemaObject == true) {
                            storeEntitlements("projectRoles", projectRole, entitlements);
                        } else {
                            String projectRoleString = "";
                            if (value instanceof List<?>) {
                                for (String object : (List<String>) value) {
                                    if (object.contains(projectRole)) {
                                        projectRoleString = object;
                                    }
                                }
                            } else {
                                if ((((String) value).contains(projectRole))) {
                                    projectRoleString = (String) value;
                                }
                            }
                            storeEntitlements("projectRoles", projectRoleString, entitlements);
                        }
                    }

                } catch (Exception e) {
                    logger.error(() -> "Error while provisioning project roles : " + projectRole + " : exception : " + e.getMessage(), e);
                    failed = true;
                    // The item gets a result only on failure, and every failed role adds its
                    // exception to the same result.
                    itemResult.setStatus(Result.Status.Failed);
                    itemResult.add(e);
                    item.setResult(itemResult);
                }
            }

            atlassianUtil.close();
        }
    }

    private void extractProjectRole(String value, boolean isProjectRoleSchemaObject, List<String> projectRoles) {

        // With schema objects the value already is the pair; otherwise the pair is parsed out of
        // the display text.
        if (isProjectRoleSchemaObject == true) {
            projectRoles.add(value);
        } else {
            // The id is enclosed in the last pair of parentheses
            int startIndex = value.lastIndexOf("(");
            int endIndex = value.lastIndexOf(")");
            String idString = value.substring(startIndex + 1, endIndex);
            projectRoles.add(idString);
        }

    }

    /**
     * Appends to any existing list under the type key, which must be a mutable List<String>, or
     * starts a new one.
     */
    private void storeEntitlements(String type, String projectRole, Map<String, Object> entitlements) {
        List<String> entitlementList = new ArrayList<String>();

        if (entitlements.containsKey(type)) {
            entitlementList = (List<String>) entitlements.get(type);
        }
        entitlementList.add(projectRole);
        entitlements.put(type, entitlementList);
    }
}

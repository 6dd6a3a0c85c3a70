/*
 * Walks Snowflake users or roles, one attribute map at a time, fetching the query result one
 * partition at a time as the caller asks for more. hasNext picks account or role mode from the
 * service's object type and asks runAccountAggregation or runGroupAggregation for the next batch,
 * which then becomes the current iterator that next reads from. partitionControlMap is the shared
 * fetch state: the statement handle, the next partition number and the last partition number. For
 * every user or role, a second grants query fills in roles or privileges. Grants queries that are
 * still running are put on a pending stack and fetched again in a second pass that waits for the
 * response. Column-name lists taken from each response map row positions to attribute names.
 */
package eldevan.connector.snowflake;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Stack;

import eldevan.ConnectorException;

/**
 * The Class SnowflakeCloudIterator.
 */
public class SnowflakeCloudIterator implements Iterator<Map<String, Object>> {
    
    /** The logger. */
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(SnowflakeCloudIterator.class);

    /**
     * Instantiates a new snowflake cloud iterator.
     *
     * @param mediator the mediator
     * @param endpointConfig the aggregation endpoint config
     * @param snowflakeService the snowflake service
     */
    public SnowflakeCloudIterator(ExecutionMediator mediator, EndpointConfig endpointConfig, SnowflakeService snowflakeService) {
        // With no iterator and no NEXT_PARTITION_TO_FETCH entry, the first hasNext call runs the
        // full aggregation query, not a partition fetch.
        iterator = null;
        aggregationEndpoint = null;
        partitionEndpoint = null;
        partitionControlMap = null;
        maxPartitions = 0;

        logger.debug(() -> "Creating SnowflakeIterator object");

        this.snowflakeService = snowflakeService;
        this.executionMediator = mediator;
        this.aggregationEndpoint = endpointConfig;
        // Holds three string entries, STATEMENT_HANDLE, NEXT_PARTITION_TO_FETCH and
        // MAX_PARTITIONS, which are written after the first response and read back with Util.atoi.
        this.partitionControlMap = new HashMap<String, String>();
        
        // These lists start empty and are replaced with the column names from each first response;
        // later partitions reuse the names from the first response, because only the first
        // partition's response is read for them.
        this.userColumnNames = new ArrayList<String>();
        this.roleColumnNames = new ArrayList<String>();
        this.userGrantsColumnsNames = new ArrayList<String>();
        this.rolesPrivilegesColumnNames = new ArrayList<String>();
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        // A new batch is fetched only when there is no iterator yet or the current batch is used
        // up. Fetching repeats while the batch is empty and more partitions remain.
        if (null == iterator || !iterator.hasNext()) {
            // The loop covers batches that produce no maps, for example a partition whose only
            // role is PUBLIC. It keeps fetching until a batch has rows, or until
            // runGroupAggregation or runAccountAggregation clears the control map.
            do {
                // The object type is read on every pass. For a type other than "account" or
                // "role", nothing is fetched.
                if ("account".equals(this.snowflakeService.getObjectType())) {
                    runAccountAggregation();
                } else if ("role".equals(this.snowflakeService.getObjectType())) {
                    runGroupAggregation();
                }
            } while (null != iterator && !iterator.hasNext() && !partitionControlMap.isEmpty());
        }

        // After fetching, the batch is empty only when no partitions remain, so aggregation
        // ends here.
        if (!iterator.hasNext()) {
            // The iterator is only exhausted here when the loop stopped on an empty control map,
            // either because the first response had no resources or because every partition was
            // already read.
            logger.info(() -> "SnowflakeCloud " + this.snowflakeService.getObjectType() + " aggregation finished.");
            return false;
        }
        return iterator.hasNext();
    }

    /** Fetches the next partition of roles, or resets the partition control once all are fetched.
     *  
     */
    private void runGroupAggregation() {
        // A missing NEXT_PARTITION_TO_FETCH entry means no query has run yet. The first call
        // therefore sends the aggregation query and stores the partition state.
        if (null == partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) {
            List<Map<String, Object>> roleDataList = fetchFirstPartitionForGroup();
            iterator = roleDataList.iterator();
        } else if (Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) <= Util.atoi(partitionControlMap.get("MAX_PARTITIONS"))) {
            String statementHandle = partitionControlMap.get("STATEMENT_HANDLE");
            int partitionNumber = Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH"));
            List<Map<String, Object>> roleDataList = fetchNextPartitionForGroup(statementHandle, partitionNumber);
            iterator = roleDataList.iterator();
        } else {
            // Clearing the map is the end signal for hasNext's loop. The current iterator is left
            // in place and is already exhausted.
            partitionControlMap.clear();
        }
    }

    /** Check if more data is available or not and returns users accordingly
     *  
     */
    private void runAccountAggregation() {
        // Same three-way choice as runGroupAggregation: first query, then the next numbered
        // partition, and once past MAX_PARTITIONS, clear the control map.
        if (null == partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) {
            List<Map<String, Object>> userDataList = fetchFirstPartitionForUser();
            iterator = userDataList.iterator();
        } else if (Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) <= Util.atoi(partitionControlMap.get("MAX_PARTITIONS"))) {
            String statementHandle = partitionControlMap.get("STATEMENT_HANDLE");
            int partitionNumber = Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH"));
            List<Map<String, Object>> userDataList = fetchNextPartitionForUser(statementHandle, partitionNumber);
            iterator = userDataList.iterator();
        } else {
            partitionControlMap.clear();
        }
    }

    /** Fetch user list for the first partition which also includes partition information.
     * 
     * @return
     */
    private List<Map<String, Object>> fetchFirstPartitionForUser() {
        List<Map<String, Object>> userDataList = new ArrayList<Map<String, Object>>();

        Map<String, Object> parametersMap = new HashMap<String, Object>();
        // The top-level query is sent with waiting on, so the first response carries the rows, the
        // partition list and the column names together.
        parametersMap.put("waitTillResponseAvailable", true);

        List<Resource> resources = snowflakeService.executeEndPoint(aggregationEndpoint, snowflakeService.configMap, parametersMap);
        // If the call returns no resources, the method returns an empty list and the control map
        // stays empty, so hasNext reports that there is no data.
        if ("account".equals(this.snowflakeService.getObjectType()) && !Util.isEmpty(resources)) {
            Resource resource = resources.get(0);

            // The statement handle names this query's result, and later partition requests go
            // through getPartitionEndpoint with it.
            String statementHandle = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
            List<List<String>> partitionInfo = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
            // The column names are stored in the field before any row is mapped, because
            // prepareUser reads values by position against this list.
            userColumnNames = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");
            List<List<String>> dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            if (null == dataList) {
                throw new ConnectorException("Data List is empty");
            }
            for (List<String> data : dataList) {
                Map<String, Object> userData = new LinkedHashMap<String, Object>();
                prepareUser(userData, data);
                userDataList.add(userData);
            }

            // Roles are looked up only when the account schema asks for them, because each lookup
            // is one or more extra queries per user.
            if (null != snowflakeService.getAccountSchema() && snowflakeService.getAccountSchema().contains("roles")) {
                Stack<Pair<String, Resource>> pendingList = new Stack<Pair<String, Resource>>();
                // The first pass sends every user's grants query without waiting. Users whose
                // query is still running are pushed onto pendingList, and the second pass fetches
                // only those, this time waiting for the response.
                addRolesToUserObject(userDataList, false, pendingList);

                if (!pendingList.isEmpty()) {
                    addRolesToUserObject(userDataList, true, pendingList);
                }
                pendingList.clear();
            }

            partitionControlMap.put("STATEMENT_HANDLE", statementHandle);
            partitionControlMap.put("NEXT_PARTITION_TO_FETCH", String.valueOf(1));
            // MAX_PARTITIONS is the index of the last partition. Example: four partition entries
            // give "3", so partitions 1 to 3 remain to fetch after this first batch.
            partitionControlMap.put("MAX_PARTITIONS", String.valueOf((partitionInfo.size() - 1)));
        }
        return userDataList;
    }

    /** Fetch user list for the given statementHandle and partition number.
     * 
     * @param statementHandle
     * @param partitionNumber
     * @return
     */
    private List<Map<String, Object>> fetchNextPartitionForUser(String statementHandle, int partitionNumber) {
        // The statement handle and partition number are logged so a partition fetch can be matched
        // to its query.
        logger.warn(() -> "SnowflakeCloud: Going to fetch partition " + partitionNumber + " for user with statementHandle " + statementHandle);
        List<Map<String, Object>> userDataList = new ArrayList<Map<String, Object>>();

        // The endpoint for the given partition is built from the saved statement handle.
        // executeEndPoint runs in both modes, and in the old mode the rows are read back from that
        // endpoint's raw HTTP response.
        EndpointConfig fetchEndpoint = snowflakeService.getPartitionEndpoint(statementHandle, partitionNumber);
        List<Resource> resources = snowflakeService.executeEndPoint(fetchEndpoint, snowflakeService.configMap);
        List<List<String>> dataList = new ArrayList<List<String>>();
        List<?> dataListOld = new ArrayList<Object>();
        if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
            HttpResponseWrapper httpResponseWrapper = fetchEndpoint.getRawResponse();
            // The response body is wrapped in square brackets so that JsonUtil.toList parses it as
            // a JSON array, whose elements are later cast to lists of strings.
            String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
            dataListOld = JsonUtil.toList(rawResponse);
            if (null == dataListOld) {
                throw new ConnectorException("Data List is empty");
            }
        } else if (!Util.isEmpty(resources)) {
            Resource resource = resources.get(0);
            dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            if (null == dataList) {
                throw new ConnectorException("Data List is empty");
            }
        }
        if ("account".equals(this.snowflakeService.getObjectType())) {
            if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                for (Object object : dataListOld) {
                    List<String> data = ((List<String>) object);
                    Map<String, Object> userData = new LinkedHashMap<String, Object>();
                    prepareUser(userData, data);
                    userDataList.add(userData);
                }
            } else {
                for (List<String> data : dataList) {
                    Map<String, Object> userData = new LinkedHashMap<String, Object>();
                    prepareUser(userData, data);
                    userDataList.add(userData);
                }
            }
            // Advances the stored counter from the control map rather than from the argument.
            // Example: "1" becomes "2", so the next runAccountAggregation call requests partition
            // 2.
            partitionControlMap.put("NEXT_PARTITION_TO_FETCH", String.valueOf(Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) + 1));

            Stack<Pair<String, Resource>> pendingList = new Stack<Pair<String, Resource>>();
            // Each batch of users gets the same two-pass grants lookup as the first partition,
            // which fills each map's "roles" list before the batch is handed out.
            addRolesToUserObject(userDataList, false, pendingList);

            if (!pendingList.isEmpty()) {
                addRolesToUserObject(userDataList, true, pendingList);
            }
            pendingList.clear();
            // The new batch becomes the current iterator here. The caller also assigns the
            // returned list, so both point at the same rows.
            iterator = userDataList.iterator();
        }

        return userDataList;
    }

    /** Fetch list of roles for the first partition.
     * 
     * @return
     */
    private List<Map<String, Object>> fetchFirstPartitionForGroup() {
        List<Map<String, Object>> roleDataList = new ArrayList<Map<String, Object>>();

        Map<String, Object> parametersMap = new HashMap<String, Object>();
        // Like the user query, the role query waits for its response so the first partition's rows
        // and column names are present.
        parametersMap.put("waitTillResponseAvailable", true);

        List<Resource> resources = snowflakeService.executeEndPoint(aggregationEndpoint, snowflakeService.configMap, parametersMap);
        if ("role".equals(this.snowflakeService.getObjectType()) && !Util.isEmpty(resources)) {
            Resource resource = resources.get(0);

            String statementHandle = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
            List<List<String>> partitionInfo = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
            // roleColumnNames must be set before prepareRole runs, because it finds the "name"
            // column by looking it up in this list.
            roleColumnNames = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");
            List<List<String>> dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            if (null == dataList) {
                throw new ConnectorException("Data List is empty");
            }
            for (List<String> data : dataList) {
                Map<String, Object> roleData = new LinkedHashMap<String, Object>();
                // prepareRole returns false for the PUBLIC role, and that role's map is dropped
                // from the batch.
                if (prepareRole(roleData, data)) {
                    roleDataList.add(roleData);
                }
            }

            Stack<Pair<String, Resource>> pendingList = new Stack<Pair<String, Resource>>();
            // Every role in the batch gets a grants query. Whether privileges or child roles are
            // actually stored depends on the role schema, which prepareChildRolesAndPrivileges
            // checks.
            addPrivilegesToRoleObject(roleDataList, false, pendingList);

            if (!pendingList.isEmpty()) {
                addPrivilegesToRoleObject(roleDataList, true, pendingList);
            }
            pendingList.clear();

            partitionControlMap.put("STATEMENT_HANDLE", statementHandle);
            // Same partition layout as for users: partition 0 is already in hand, and 1 through
            // size minus 1 are fetched on later hasNext calls.
            partitionControlMap.put("NEXT_PARTITION_TO_FETCH", String.valueOf(1));
            partitionControlMap.put("MAX_PARTITIONS", String.valueOf((partitionInfo.size() - 1)));
        }
        return roleDataList;
    }

    /** Fetch roles for the given statementHandler and partition Number
     * 
     * @param statementHandle
     * @param partitionNumber
     * @return
     */
    private List<Map<String, Object>> fetchNextPartitionForGroup(String statementHandle, int partitionNumber) {
        logger.warn(() -> "SnowflakeCloud: Going to fetch partition " + partitionNumber + " for group with statementHandle " + statementHandle);
        List<Map<String, Object>> roleDataList = new ArrayList<Map<String, Object>>();

        // Mirrors fetchNextPartitionForUser, reading either the raw JSON body or the resource's
        // data list depending on the service's mode.
        EndpointConfig fetchEndpoint = snowflakeService.getPartitionEndpoint(statementHandle, partitionNumber);
        List<Resource> resources = snowflakeService.executeEndPoint(fetchEndpoint, snowflakeService.configMap);

        List<List<String>> dataList = new ArrayList<List<String>>();
        List<?> dataListOld = new ArrayList<Object>();

        if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
            HttpResponseWrapper httpResponseWrapper = fetchEndpoint.getRawResponse();
            String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
            dataListOld = JsonUtil.toList(rawResponse);
            if (null == dataListOld) {
                throw new ConnectorException("Data List is empty");
            }
        } else if (!Util.isEmpty(resources)) {
            Resource resource = resources.get(0);
            dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            if (null == dataList) {
                throw new ConnectorException("Data List is empty");
            }
        }
        if ("role".equals(this.snowflakeService.getObjectType())) {
            if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                for (Object object : dataListOld) {
                    List<String> data = ((List<String>) object);
                    Map<String, Object> roleData = new LinkedHashMap<String, Object>();
                    // PUBLIC is filtered out in every partition, not only the first.
                    if (prepareRole(roleData, data)) {
                        roleDataList.add(roleData);
                    }
                }
            } else {
                for (List<String> data : dataList) {
                    Map<String, Object> roleData = new LinkedHashMap<String, Object>();
                    if (prepareRole(roleData, data)) {
                        roleDataList.add(roleData);
                    }
                }
            }

            // The counter advances even when every row in the partition was PUBLIC. The loop in
            // hasNext then fetches the next partition for the empty batch.
            partitionControlMap.put("NEXT_PARTITION_TO_FETCH", String.valueOf(Util.atoi(partitionControlMap.get("NEXT_PARTITION_TO_FETCH")) + 1));

            Stack<Pair<String, Resource>> pendingList = new Stack<Pair<String, Resource>>();
            addPrivilegesToRoleObject(roleDataList, false, pendingList);

            if (!pendingList.isEmpty()) {
                addPrivilegesToRoleObject(roleDataList, true, pendingList);
            }
            pendingList.clear();

            // The role batch becomes the current iterator in the same way as the user batch.
            iterator = roleDataList.iterator();
        }
        return roleDataList;
    }

    /**
     * Add roles to the user object.
     *
     * @param userDataList the user data list, each entry gets its roles added
     * @param waitTillResponseAvailable whether to only fetch the users left pending in pendingList
     * @param pendingList users whose grants query is still running
     */
    private void addRolesToUserObject(List<Map<String, Object>> userDataList, boolean waitTillResponseAvailable, Stack<Pair<String, Resource>> pendingList) {
        // Each user's map is updated in place, so the roles list is added to the same objects the
        // iterator will return.
        userDataList.stream().forEach(userData -> {
            // Each user map must hold a "name" entry. prepareUser stores that entry only when the
            // column is in the account schema.
            String userName = userData.get("name").toString();
            EndpointConfig grantsEndpoint = snowflakeService.getSnowflakeUserGrantsEndpoint(userName);
            // When waiting, only users left pending are fetched, reusing their statement handle.
            if (waitTillResponseAvailable) {
                if (null != pendingList && !pendingList.isEmpty()) {
                    // The first pending entry with this user's name is taken off the stack. The
                    // user's earlier result is then re-requested through that statement's handle
                    // instead of sending the grants query again.
                    Optional<Pair<String, Resource>> optional = pendingList.stream().filter(p -> userName.equals(p.getKey())).findFirst();
                    if (optional.isPresent()) {
                        Pair<String, Resource> pair = optional.get();
                        pendingList.remove(pair);
                        logger.warn(() -> "SnowflakeCloud: Going to fetch grants for pending user " + userName);
                        Resource resource = pair.getValue();
                        String statementHandle = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
                        grantsEndpoint = snowflakeService.buildNewEndpointConfig(grantsEndpoint, statementHandle);
                    } else {
                        // Returning from the lambda skips only this user. In the waiting pass,
                        // users with no pending entry already received their roles in the first
                        // pass.
                        return;
                    }
                } else {
                    return;
                }
            }
            /*
             * parametersMap passes to the endpoint call whether 
             * to wait for the response of a pending statement.
             */
            Map<String, Object> parametersMap = new HashMap<String, Object>();
            // false in the first pass and true in the second. The same map is reused for the extra
            // partition requests below.
            parametersMap.put("waitTillResponseAvailable", waitTillResponseAvailable);

            List<Resource> resources = snowflakeService.executeEndPoint(grantsEndpoint, snowflakeService.configMap, parametersMap);
            if (!Util.isEmpty(resources)) {
                // A finished result is read straight away. A running one goes to the pending
                // branch so the loop over other users is not held up.
                if (!SnowflakeUtil.isExecutionPending(resources)) {
                    Resource resource = resources.get(0);
                    List<List<String>> partitionInfo = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
                    List<List<String>> dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
                    String statementHandle = resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE").toString();
                    userGrantsColumnsNames = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");

                    if (null == dataList) {
                        throw new ConnectorException("Data List is empty");
                    }
                    /*
                     * Get all roles from the data
                     */
                    for (List<String> data : dataList) {
                        prepareUserRoles(userData, data);
                    }

                    // A user's grants can span several partitions. Index 0 came in dataList, so
                    // partitions 1 to size minus 1 are requested with the same statement handle.
                    for (int index = 1; index < partitionInfo.size(); index++) {
                        grantsEndpoint = snowflakeService.getPartitionEndpoint(statementHandle, index);
                        resources = snowflakeService.executeEndPoint(grantsEndpoint, snowflakeService.configMap, parametersMap);
                        List<List<String>> partitionDataList = new ArrayList<List<String>>();
                        List<?> partitionDataListOld = new ArrayList<Object>();

                        if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                            // In the old mode, the rows come from the raw body of the partition
                            // endpoint that was just executed, not from the returned resources.
                            HttpResponseWrapper httpResponseWrapper = grantsEndpoint.getRawResponse();
                            String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
                            partitionDataListOld = JsonUtil.toList(rawResponse);
                        } else if (!Util.isEmpty(resources)) {
                            Resource res = resources.get(0);
                            partitionDataList = (List<List<String>>) res.get("SNOWFLAKE_RESPONSE_ALL_DATA");
                        }

                        // A partition that yields no rows in either form adds nothing and is
                        // skipped.
                        if (!Util.isEmpty(partitionDataList) || !Util.isEmpty(partitionDataListOld)) {
                            if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                                for (Object object : partitionDataListOld) {
                                    List<String> data = ((List<String>) object);
                                    prepareUserRoles(userData, data);
                                }
                            } else {
                                for (List<String> data : partitionDataList) {
                                    prepareUserRoles(userData, data);
                                }
                            }
                        }
                    }
                } else if (null != pendingList) {
                    // task is in progress, add it to pending queue
                    Resource resource = resources.get(0);
                    // The whole resource is kept with the user name so that the waiting pass can
                    // read the statement handle from it.
                    Pair<String, Resource> pendingData = new Pair<String, Resource>(userName, resource);
                    pendingList.push(pendingData);
                    logger.warn(() -> "SnowflakeCloud: Added user " + userName + " in a pending to fetch data list.");
                }
            }
        });
    }

    /**
     * Adds the privileges to role object.
     *
     * @param roleDataList the role data list
     */
    private void addPrivilegesToRoleObject(List<Map<String, Object>> roleDataList, boolean waitTillResponseAvailable, Stack<Pair<String, Resource>> pendingList) {
        // Works like addRolesToUserObject, but for roles: it appends privilege strings and child
        // role names to each role's map in place.
        roleDataList.stream().forEach(roleData -> {
            String roleName = roleData.get("name").toString();
            EndpointConfig privilegeEndpoint = snowflakeService.getSnowflakeRoleGrantsEndpoint(roleName);
            // When waiting, only roles left pending are fetched, reusing their statement handle.
            if (waitTillResponseAvailable) {
                if (null != pendingList && !pendingList.isEmpty()) {
                    // Pending roles are matched by name, and the matched entry is removed before
                    // its result is fetched with the saved statement handle.
                    Optional<Pair<String, Resource>> optional = pendingList.stream().filter(p -> roleName.equals(p.getKey())).findFirst();
                    if (optional.isPresent()) {
                        Pair<String, Resource> pair = optional.get();
                        pendingList.remove(pair);
                        logger.warn(() -> "SnowflakeCloud: Going to fetch privileges for pending role " + roleName);
                        Resource resource = pair.getValue();
                        String statementHandle = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
                        privilegeEndpoint = snowflakeService.buildNewEndpointConfig(privilegeEndpoint, statementHandle);
                    } else {
                        // Roles without a pending entry are left alone in the waiting pass,
                        // because their grants were read in the first pass.
                        return;
                    }
                } else {
                    return;
                }
            }
            /*
             * parametersMap passes to the endpoint call whether 
             * to wait for the response of a pending statement.
             */
            Map<String, Object> parametersMap = new HashMap<String, Object>();
            parametersMap.put("waitTillResponseAvailable", waitTillResponseAvailable);

            List<Resource> resources = snowflakeService.executeEndPoint(privilegeEndpoint, snowflakeService.configMap, parametersMap);
            if (!Util.isEmpty(resources)) {
                if (!SnowflakeUtil.isExecutionPending(resources)) {
                    Resource resource = resources.get(0);
                    List<List<String>> partitionInfo = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
                    List<List<String>> dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
                    // The column names are refreshed from every grants response.
                    // prepareChildRolesAndPrivileges looks up the privilege, granted_on and name
                    // columns by position in this list.
                    rolesPrivilegesColumnNames = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");
                    String statementHandle = resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE").toString();

                    if (null == dataList) {
                        throw new ConnectorException("Data List is empty");
                    }
                    /*
                     * Get all child roles and privileges from the data
                     */
                    for (List<String> data : dataList) {
                        prepareChildRolesAndPrivileges(roleData, data);
                    }

                    // Further partitions of one role's grants are fetched by index starting at 1,
                    // the same as for user grants.
                    for (int index = 1; index < partitionInfo.size(); index++) {
                        privilegeEndpoint = snowflakeService.getPartitionEndpoint(statementHandle, index);
                        resources = snowflakeService.executeEndPoint(privilegeEndpoint, snowflakeService.configMap, parametersMap);
                        List<List<String>> partitionDataList = new ArrayList<List<String>>();
                        List<?> partitionDataListOld = new ArrayList<Object>();

                        if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                            HttpResponseWrapper httpResponseWrapper = privilegeEndpoint.getRawResponse();
                            String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
                            partitionDataListOld = JsonUtil.toList(rawResponse);
                        } else if (!Util.isEmpty(resources)) {
                            Resource res = resources.get(0);
                            partitionDataList = (List<List<String>>) res.get("SNOWFLAKE_RESPONSE_ALL_DATA");
                        }

                        if (!Util.isEmpty(partitionDataList) || !Util.isEmpty(partitionDataListOld)) {
                            if (snowflakeService.isSnowflakeGetPartitionByOldWay()) {
                                for (Object object : partitionDataListOld) {
                                    List<String> data = ((List<String>) object);
                                    prepareChildRolesAndPrivileges(roleData, data);
                                }
                            } else {
                                for (List<String> data : partitionDataList) {
                                    prepareChildRolesAndPrivileges(roleData, data);
                                }
                            }
                        }
                    }
                } else if (null != pendingList) {
                    // task is in progress, add it to pending queue
                    Resource resource = resources.get(0);
                    // The role name and response are saved so the second pass can find this role
                    // and reuse its statement handle.
                    Pair<String, Resource> pendingData = new Pair<String, Resource>(roleName, resource);
                    pendingList.push(pendingData);
                    logger.warn(() -> "SnowflakeCloud: Added role " + roleName + " in a pending to fetch data list.");
                }
            }
        });
    }

    /**
     * @param user
     * @param dataList
     *
     */
    private void prepareUser(Map<String, Object> user, List<String> dataList) {
        // Read from the mins_to_unlock column even when that column is not in the account schema,
        // because it is used only to derive the locked flag.
        int minToUnlock = 0;
        /*
         * Get user column values from data list
         */
        for (int index = 0; index < userColumnNames.size(); index++) {
            String coulmnName = userColumnNames.get(index);
            String data = dataList.get(index);

            if ("mins_to_unlock".equals(coulmnName) && !Util.isEmpty(data)) {
                // Only non-empty values are parsed. An empty value leaves minToUnlock at 0, so
                // that user is not marked locked.
                minToUnlock = Util.otoi(data);
            }
            // A column is kept only if it is not in the discard set and the account schema lists
            // it. The account schema therefore controls which attributes appear.
            if (!SnowflakeConstants.USER_ATTRIBUTES_TO_DISCARD.contains(coulmnName) && null != snowflakeService.getAccountSchema() && snowflakeService.getAccountSchema().contains(coulmnName)) {
                if (SnowflakeConstants.TIMESTAMP_COLUMNS.contains(coulmnName)) {
                    data = SnowflakeUtil.convertTimestampToDate(data);
                }
                // Boolean.valueOf gives true only for the text "true", ignoring case. The original
                // string is still stored under "disabled" by the next put.
                if ("disabled".equals(coulmnName)) {
                    user.put("*disabled*", Boolean.valueOf(data));
                }
                user.put(coulmnName, data);
            }
        }
        // A disabled user is never flagged locked. Example: disabled "false" with mins_to_unlock
        // "15" sets *locked* to true, while disabled "true" with the same value does not.
        if (null == user.get("disabled") || !Util.otob(user.get("disabled"))) {
            if (minToUnlock > 0) {
                user.put("*locked*", true);
            }
        }

    }

    /**
     * @param user
     * @param data
     */
    private void prepareUserRoles(Map<String, Object> user, List<String> data) {
        // The role column's position comes from the grants column names of the latest grants
        // response. Each grant row adds one role name, and repeated names are kept.
        int roleColumnIndex = SnowflakeUtil.getIndexOfAttribute(userGrantsColumnsNames, "role");
        if (null == user.get("roles")) {
            List<String> roles = new ArrayList<String>();
            roles.add(data.get(roleColumnIndex));
            user.put("roles", roles);
        } else {
            // The existing list is appended to in place, so the put puts back the same list
            // object.
            List<String> roles = (List<String>) user.get("roles");
            roles.add(data.get(roleColumnIndex));
            user.put("roles", roles);
        }
    }

    /**
     * @param roleData
     * @param dataList
     */
    private boolean prepareRole(Map<String, Object> roleData, List<String> dataList) {
        // The position of the "name" column is looked up, and the PUBLIC check uses that column's
        // value in the row.
        int nameIndex = SnowflakeUtil.getIndexOfAttribute(roleColumnNames, "name");
        String columnName = roleColumnNames.get(nameIndex);
        String columnValue = dataList.get(nameIndex);

        /*
         * Don't process PUBLIC role
         */
        if (columnName.equals("name") && columnValue.equals("PUBLIC")) {
            return false;
        } else {
            /*
             * Get role column values from data list
             */
            for (int index = 0; index < roleColumnNames.size(); index++) {
                String coulmnName = roleColumnNames.get(index);
                String data = dataList.get(index);
                // Unlike prepareUser, no schema check is made here. Every role column outside the
                // discard set is copied, and timestamp columns are converted first.
                if (!SnowflakeConstants.ROLE_ATTRIBUTES_TO_DISCARD.contains(coulmnName)) {
                    if (SnowflakeConstants.TIMESTAMP_COLUMNS.contains(coulmnName)) {
                        data = SnowflakeUtil.convertTimestampToDate(data);
                    }
                    roleData.put(coulmnName, data);
                }
            }
            return true;
        }

    }

    /**
     * @param role
     * @param data
     */
    private void prepareChildRolesAndPrivileges(Map<String, Object> role, List<String> data) {
        /*
         * Check if attribute "privileges" is specified in role schema
         */
        if (null != this.snowflakeService.getRoleSchema() && this.snowflakeService.getRoleSchema().contains("privileges")) {
            /* Privilege to be added to the privileges list
             * Format: <privilege>@<granted_on>:<name>
             */
            String privilege = data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "privilege")) + "@" + data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "granted_on")) + ":"
                    + data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "name"));

            // Each grant row becomes one privilege string in the form privilege@granted_on:name.
            // Example: a row with USAGE, ROLE and ANALYST becomes "USAGE@ROLE:ANALYST".
            if (null == role.get("privileges")) {
                List<String> privileges = new ArrayList<String>();
                privileges.add(privilege);
                role.put("privileges", privileges);
            } else {
                List<String> privileges = (List<String>) role.get("privileges");
                privileges.add(privilege);
                role.put("privileges", privileges);
            }
        }

        /*
         * Check if attribute "roles" is specified in role schema
         */
        if (null != this.snowflakeService.getRoleSchema() && this.snowflakeService.getRoleSchema().contains("roles")
                && "USAGE".equals(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "privilege")))
                && "ROLE".equals(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "granted_on")))) {
            // Only a USAGE grant on a ROLE counts as a child role, and its name column gives the
            // child's name. When both "privileges" and "roles" are in the schema, the same row
            // also produces a privilege string.
            if (null == role.get("roles")) {
                List<String> roles = new ArrayList<String>();
                roles.add(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "name")));
                role.put("roles", roles);
            } else {
                List<String> roles = (List<String>) role.get("roles");
                roles.add(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "name")));
                role.put("roles", roles);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    @Override
    public Map<String, Object> next() {
        // next never fetches. It relies on hasNext having loaded a batch, and before the first
        // hasNext call it returns null.
        Map<String, Object> resourceObject = null;
        if (null != iterator) {
            // When the current batch is exhausted, this follows Iterator's contract and throws
            // NoSuchElementException, so callers must check hasNext before each call.
            resourceObject = iterator.next();
        }
        return resourceObject;
    }

    /** The snowflake service. */
    private SnowflakeService snowflakeService;
    
    /** The iterator. */
    private Iterator<Map<String, Object>> iterator;
    
    /** The aggregation endpoint. */
    private EndpointConfig aggregationEndpoint;
    
    /** The partition endpoint. */
    private EndpointConfig partitionEndpoint;
    
    /** The partition control map. */
    private Map<String, String> partitionControlMap;
    
    /** The max partitions. */
    private Integer maxPartitions;
    
    /** The execution mediator. */
    private ExecutionMediator executionMediator;
    
    /** The user column names. */
    private List<String> userColumnNames;
    
    /** The role column names. */
    private List<String> roleColumnNames;
    
    /** The user grants colums names. */
    private List<String> userGrantsColumnsNames;
    
    /** The roles privileges column names. */
    private List<String> rolesPrivilegesColumnNames;

}

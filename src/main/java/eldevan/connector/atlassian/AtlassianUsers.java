package eldevan.connector.atlassian;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectorException;
import eldevan.Schema;

/**
 * Loads the users of a Jira site a page at a time: the ids of a page of the account aggregation (the account
 * id on a cloud site, the user name on a server), then each user's details, read by that many threads, with
 * the user's project roles and permissions from their caches.
 */
public class AtlassianUsers {

    private final int threadCount;
    private final Boolean isCloudConfig;
    /**
     * Filled and drained on the calling thread only. Each load appends a page, and
     * loadUsersDetails takes and clears them all.
     */
    private final List<String> userIDList = new ArrayList<String>();

    public AtlassianUsers(int threadCount, Boolean isCloudConfig) {
        this.threadCount = threadCount;
        this.isCloudConfig = isCloudConfig;
    }

    /** Keeps the ids of the users of the endpoint's next page. */
    public void loadUserIDList(EndpointConfig accountEp) {
        loadUserIDList(accountEp, null);
    }

    /**
     * Keeps the ids of the users of the endpoint's next page whose display name, email address or name
     * starts with the filter, in any case; all of them without a filter.
     */
    public void loadUserIDList(EndpointConfig accountEp, String accountFilterString) {
        AtlassianUtil atlassianUtil = new AtlassianUtil();
        try {
            for (Resource user : atlassianUtil.executeEndpoint(accountEp)) {
                if (matches(user, accountFilterString)) {
                    // Must be the same key as in the permission cache: the accountId on a cloud
                    // site, the name on a server.
                    userIDList.add(Util.otos(user.get(isCloudConfig ? "accountId" : "name")));
                }
            }
        } finally {
            atlassianUtil.close();
        }
    }

    /**
     * A null or empty filter passes every user. Locale.ROOT keeps lowercasing independent of the
     * default locale. For example, filter "Jo" matches display name "john smith" or email
     * "JOAN@...". Other value types are compared by toString.
     */
    static boolean matches(Map<String, Object> user, String filter) {
        if (Util.isNullOrEmpty(filter)) {
            return true;
        }
        String prefix = filter.toLowerCase(Locale.ROOT);
        for (String name : new String[] {"displayName", "emailAddress", "name"}) {
            if (user.get(name) != null && user.get(name).toString().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The details of the users kept, with their project roles and permissions; the kept ids are dropped. */
    public List<Map<String, Object>> loadUsersDetails(AtlassianConfigurations configurations, Schema schema,
            AtlassianRoles atlassianRoles, AtlassianPermissions atlassianPermissions) {
        List<Callable<Resource>> loaders = new ArrayList<Callable<Resource>>();
        for (String userId : userIDList) {
            // Each loader opens and closes its own AtlassianUtil, so threads share no mediator.
            loaders.add(() -> {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userId", userId);
                AtlassianUtil atlassianUtil = new AtlassianUtil();
                try {
                    List<Resource> userInfo = atlassianUtil.executeEndpoint(
                            AtlassianEndpointUtil.getEndpoint("Get Object", configurations, schema, params));
                    if (Util.isEmpty(userInfo)) {
                        // A user the endpoint no longer finds gives null and is left out below.
                        return null;
                    }
                    atlassianRoles.addProjectAndRoles(userId, userInfo);
                    Object permissions = atlassianPermissions.getPermissionCache().get(userId);
                    if (permissions != null) {
                        userInfo.get(0).put("permissions", permissions);
                    }
                    return userInfo.get(0);
                } finally {
                    atlassianUtil.close();
                }
            });
        }
        // Cleared before the threads run. Each loader already holds its id, so the next page can
        // be collected meanwhile.
        userIDList.clear();
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        // At least one thread: newFixedThreadPool throws IllegalArgumentException for 0 or fewer.
        ExecutorService executorService = Executors.newFixedThreadPool(Math.max(1, threadCount));
        try {
            // invokeAll waits for every loader and returns futures in the order of the ids, so
            // users keep page order and get returns at once.
            for (Future<Resource> future : executorService.invokeAll(loaders)) {
                if (future.get() != null) {
                    users.add(future.get());
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // One failed user fails the whole page. ExecutionException wraps the loader's own
            // exception.
            throw new ConnectorException("Error while loading the user details: " + e.getMessage(), e);
        } finally {
            executorService.shutdown();
        }
        return users;
    }
}

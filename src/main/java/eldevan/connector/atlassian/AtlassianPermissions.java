package eldevan.connector.atlassian;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

/**
 * The permissions that the permission schemes grant to single users, by user (the account id on a cloud
 * site, the user name on a server), each as "permissionSchemeId/permission", as they are provisioned. The
 * schemes are read in one request, so the thread count is not used.
 */
public class AtlassianPermissions {

    /**
     * Unboxed when grants are read, so it must not be null.
     */
    private final Boolean isCloudConfig;
    /**
     * Values are lists of "permissionSchemeId/permission" strings. The map is never cleared here,
     * so a second prepare adds the same grants again.
     */
    private final ConcurrentHashMap<String, Object> permissionCache = new ConcurrentHashMap<String, Object>();

    public AtlassianPermissions(int threadCount, Boolean isCloudConfig) {
        this.isCloudConfig = isCloudConfig;
    }

    public ConcurrentHashMap<String, Object> getPermissionCache() {
        return permissionCache;
    }

    /** Reads every permission scheme and keeps the grants whose holder is a user. */
    @SuppressWarnings("unchecked")
    public void preparePermissionsCache(AtlassianConfigurations configurations) {
        // Takes no schema and no parameters.
        EndpointConfig permissionsEp = AtlassianEndpointUtil.getEndpoint("Permission Aggregation", configurations, null, null);
        AtlassianUtil atlassianUtil = new AtlassianUtil();
        try {
            for (Resource scheme : atlassianUtil.executeEndpoint(permissionsEp)) {
                for (Map<String, Object> grant : Util.safeIterable((List<Map<String, Object>>) scheme.get("permissions"))) {
                    Map<String, Object> holder = (Map<String, Object>) grant.get("holder");
                    if (holder != null && "user".equalsIgnoreCase(Util.otos(holder.get("type")))) {
                        Map<String, Object> user = (Map<String, Object>) holder.get("user");
                        // On a cloud site the key is the user's accountId. On a server, or when
                        // the holder has no user object, it is the holder's parameter. For
                        // example, scheme 10000 granting BROWSE_PROJECTS to a user adds
                        // "10000/BROWSE_PROJECTS" under that user's key.
                        String key = isCloudConfig && user != null ? Util.otos(user.get("accountId")) : Util.otos(holder.get("parameter"));
                        ((List<String>) permissionCache.computeIfAbsent(key, k -> new ArrayList<String>()))
                                .add(Util.otos(scheme.get("id")) + "/" + grant.get("permission"));
                    }
                }
            }
        } finally {
            atlassianUtil.close();
        }
    }
}

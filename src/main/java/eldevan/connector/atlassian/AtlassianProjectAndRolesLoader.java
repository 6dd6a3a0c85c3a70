/*
 * Runs one project-role request and reads only its first record. With roleObjects set, it returns
 * that record under a composite id. Otherwise it returns a map from the user key of each of the
 * role's actors to the role's entitlement text, and every user gets the same text. An empty
 * response gives an empty map.
 */
package eldevan.connector.atlassian;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

/**
 * Reads one role of one project. For the ProjectRole object type it gives the role's record, its id
 * "projectId/roleId"; else, by each user that holds the role (its account id on a cloud site, its user name on
 * a server), the role as an entitlement: "projectId/roleId" when the project roles are objects of a schema,
 * else "projectName - roleName (projectId/roleId)".
 */
public class AtlassianProjectAndRolesLoader implements Callable<Map<String, Object>> {

    private final EndpointConfig projectRoleEp;
    private final String projectId;
    private final String projectName;
    private final boolean roleObjects;
    private final boolean isProjectRoleSchemaObject;
    private final AtlassianUtil atlassianUtil;
    private final Boolean isCloudConfig;

    public AtlassianProjectAndRolesLoader(EndpointConfig projectRoleEp, String projectId, String projectName,
            String aggregationType, AtlassianUtil atlassianUtil, Boolean isCloudConfig) {
        // Only the ProjectRole type returns records; any other type gives entitlements in the
        // short projectId/roleId form, since the schema flag is set to true here.
        this(projectRoleEp, projectId, projectName, "ProjectRole".equals(aggregationType), true, atlassianUtil, isCloudConfig);
    }

    public AtlassianProjectAndRolesLoader(EndpointConfig projectRoleEp, String projectId, String projectName,
            Boolean isProjectRoleSchemaObject, AtlassianUtil atlassianUtil, Boolean isCloudConfig) {
        // This constructor always gives entitlements; the flag chooses the short form or the long
        // one.
        this(projectRoleEp, projectId, projectName, false, isProjectRoleSchemaObject, atlassianUtil, isCloudConfig);
    }

    private AtlassianProjectAndRolesLoader(EndpointConfig projectRoleEp, String projectId, String projectName,
            boolean roleObjects, boolean isProjectRoleSchemaObject, AtlassianUtil atlassianUtil, Boolean isCloudConfig) {
        this.projectRoleEp = projectRoleEp;
        this.projectId = projectId;
        this.projectName = projectName;
        this.roleObjects = roleObjects;
        this.isProjectRoleSchemaObject = isProjectRoleSchemaObject;
        this.atlassianUtil = atlassianUtil;
        this.isCloudConfig = isCloudConfig;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> call() {
        Map<String, Object> result = new HashMap<String, Object>();
        List<Resource> roles = atlassianUtil.executeEndpoint(projectRoleEp);
        if (Util.isEmpty(roles)) {
            return result;
        }
        Resource role = roles.get(0);
        // For project 10000 and a role whose id is 10002, projectRole is "10000/10002".
        String projectRole = projectId + "/" + Util.otos(role.get("id"));
        if (roleObjects) {
            result.putAll(role);
            // The role's own id is overwritten with the composite one, which also holds the
            // project id, so the same role read for two projects gives two distinct ids.
            result.put("id", projectRole);
            result.put("projectId", projectId);
            result.put("projectName", projectName);
            return result;
        }
        // For project Alpha and role Developers, the long form is "Alpha - Developers
        // (10000/10002)".
        String entitlement = isProjectRoleSchemaObject ? projectRole
                : projectName + " - " + Util.otos(role.get("name")) + " (" + projectRole + ")";
        for (Map<String, Object> actor : Util.safeIterable((List<Map<String, Object>>) role.get("actors"))) {
            Map<String, Object> user = (Map<String, Object>) actor.get("actorUser");
            // On a cloud site the key is the actor user's accountId. On a server only actors of
            // type atlassian-user-role-actor count, keyed by their name, so other actors get no
            // entry.
            Object key = isCloudConfig ? (user == null ? null : user.get("accountId"))
                    : "atlassian-user-role-actor".equals(actor.get("type")) ? actor.get("name") : null;
            if (key != null) {
                result.put(Util.otos(key), entitlement);
            }
        }
        return result;
    }
}

package eldevan.connector.pam;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import connector.common.JsonUtil;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants.HTTP_METHOD;
import connector.sdk.webservices.resource.Resource;
import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.scim2.SCIM2FilterBuilder;

/**
 * The PAM service's SCIM 2.0 users and groups as the connector's objects: each operation of the connector
 * is one or more requests to the service, authenticated with the OAuth2 client credentials of the
 * configuration. The records carry the schema's attributes, read at the path of their name; the schema's
 * group attribute holds the ids of the user's groups, whose membership is changed on the groups.
 */
public class PAMService extends PAMConfigExecutor {

    private static final ConnectorLogger LOG = ConnectorLogger.getLogger(PAMService.class);
    private static final String USER_SCHEMA = "urn:ietf:params:scim:schemas:core:2.0:User";
    private static final String GROUP_SCHEMA = "urn:ietf:params:scim:schemas:core:2.0:Group";
    private static final String PATCH_SCHEMA = "urn:ietf:params:scim:api:messages:2.0:PatchOp";
    private static final int PAGE_SIZE = 100;

    private final ConnectorConfig config;
    private final AbstractConnector connector;
    private final int timeout;

    public PAMService(final ConnectorConfig config, final AbstractConnector conn) {
        super(config, conn);
        this.config = config;
        this.connector = conn;
        // Read once here, so later configuration changes do not alter the timeout of this
        // instance.
        this.timeout = PAMHelperUtility.getConnectionTimeout(config);
    }

    /** Reads one user of the service. */
    public void testConnection() {
        // count=1 keeps the check to one record. With the id mapping, an empty user list makes run
        // throw ObjectNotFoundException.
        run("Test connection", HTTP_METHOD.GET, PAMEndpointConfigurator.USERS + "?startIndex=1&count=1", null, idMapping());
    }

    /**
     * The objects of the type, only the listed SCIM attributes when attributes is given: those of the
     * endpoint when one is given (such as the container permissions), else the users or groups that match
     * the filter.
     */
    public Iterator<Map<String, Object>> iterate(List<String> attributes, String type, Filter filter, EndpointConfig ep) {
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        // A given endpoint ignores both the filter and the attribute list.
        if (ep != null) {
            records.addAll(fetchContainerPermissions(ep));
            return records.iterator();
        }
        String query = "";
        if (filter != null) {
            query = "?filter=" + PAMEndpointConfigurator.encode(SCIM2FilterBuilder.buildFilter(filter));
        }
        if (attributes != null) {
            query += (query.isEmpty() ? "?" : "&") + "attributes=" + PAMEndpointConfigurator.encode(String.join(",", attributes));
        }
        EndpointConfig endpoint = getConfigurator().getEndpoint(type, HTTP_METHOD.GET,
                PAMEndpointConfigurator.resourcePath(type) + query, null, timeout, mapping(), PAGE_SIZE);
        // All pages are collected in memory before the iterator is returned. Each call reads one
        // page, and the loop ends when the paging processor reports termination after a short
        // page.
        do {
            records.addAll(executeEndpoint(endpoint, getConfigurator().getOauthAttributes(config), new HashMap<String, Object>(), "Iterate"));
        } while (!endpoint.getPagingProcessor().isTerminate());
        return records.iterator();
    }

    /** The object with the id, only the listed SCIM attributes when attributes is given. */
    public Map<String, Object> getObject(String identity, List<String> attributes) {
        String query = attributes == null ? "" : "?attributes=" + PAMEndpointConfigurator.encode(String.join(",", attributes));
        return run("Read", HTTP_METHOD.GET, path(identity) + query, null, mapping());
    }

    /** Creates the object from the items, then adds the new user to the groups of the group attribute. */
    public Result create(String identity, List<Item> items) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        // Group gets the Group schema and every other type the User schema, by the same rule as
        // resourcePath.
        body.put("schemas", Collections.singletonList(isGroup() ? GROUP_SCHEMA : USER_SCHEMA));
        List<Item> memberships = new ArrayList<Item>();
        for (Item item : items) {
            // Group attribute items stay out of the create body, because membership is changed on
            // the groups only after the new object has an id. With no schema, groupAttribute is
            // null and no item matches.
            if (item.getName().equals(groupAttribute())) {
                memberships.add(item);
            } else {
                put(body, item.getName(), item.getValue());
            }
        }
        Map<String, Object> created = run("Create", HTTP_METHOD.POST, PAMEndpointConfigurator.resourcePath(connector.getObjectType()),
                JsonUtil.toJson(body), mapping());
        String id = String.valueOf(created.get("id"));
        for (Item item : memberships) {
            changeGroups(id, item.getValue(), "add");
        }
        // The object is read again only when groups were changed, so the result shows the new
        // memberships; otherwise the create reply is returned as is.
        return committed(memberships.isEmpty() ? created : getObject(id, null));
    }

    /**
     * Changes the object by the items in one SCIM PATCH (Add to add, Set to replace, Remove to remove); an
     * item of the group attribute adds the user to its groups, or with Remove removes it from them.
     */
    public Result update(String identity, List<Item> items) {
        List<Map<String, Object>> operations = new ArrayList<Map<String, Object>>();
        for (Item item : items) {
            boolean remove = item.getOperation() == Item.Operation.Remove;
            if (item.getName().equals(groupAttribute())) {
                // Group changes are sent immediately, before the object's own PATCH. If a later
                // request fails, the earlier group changes stay in place.
                changeGroups(identity, item.getValue(), remove ? "remove" : "add");
            } else {
                // Any operation other than Remove or Add, such as Set, becomes replace.
                String op = remove ? "remove" : item.getOperation() == Item.Operation.Add ? "add" : "replace";
                operations.add(operation(op, item.getName(), item.getValue()));
            }
        }
        // No PATCH is sent when the items held only group changes.
        if (!operations.isEmpty()) {
            patch(path(identity), operations);
        }
        // Read again so the result reflects the service state after all changes.
        return committed(getObject(identity, null));
    }

    public Result delete(String identity, Map<String, Object> options) {
        // A null mapping means an empty reply does not throw.
        run("Delete", HTTP_METHOD.DELETE, path(identity), null, null);
        return new Result(Result.Status.Committed);
    }

    public Result enable(String identity, Map<String, Object> options) {
        return setActive(identity, true);
    }

    public Result disable(String identity, Map<String, Object> options) {
        return setActive(identity, false);
    }

    private Result setActive(String identity, boolean active) {
        patch(path(identity), Collections.singletonList(operation("replace", "active", active)));
        return committed(getObject(identity, null));
    }

    /** Adds the user to, or removes it from, each group of the value. */
    private void changeGroups(String userId, Object groups, String op) {
        for (Object group : AbstractConnector.getAsList(groups)) {
            LOG.info(() -> MessageFormat.format(PAMConstants.UPDATING_USER_TO_GROUP, userId, group));
            // The member is referenced by the user id in value, as SCIM group members are.
            Map<String, Object> member = Collections.<String, Object>singletonMap("value", userId);
            patch(PAMEndpointConfigurator.GROUPS + "/" + group,
                    Collections.singletonList(operation(op, "members", Collections.singletonList(member))));
        }
    }

    private void patch(String path, List<Map<String, Object>> operations) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("schemas", Collections.singletonList(PATCH_SCHEMA));
        body.put("Operations", operations);
        run("Update", HTTP_METHOD.PATCH, path, JsonUtil.toJson(body), null);
    }

    private static Map<String, Object> operation(String op, String path, Object value) {
        Map<String, Object> operation = new LinkedHashMap<String, Object>();
        operation.put("op", op);
        operation.put("path", path);
        // A remove without a value leaves out the value key, so the whole attribute is removed.
        // Add and replace always carry value, even when it is null.
        if (!"remove".equals(op) || value != null) {
            operation.put("value", value);
        }
        return operation;
    }

    /** Runs one request; the first record of its reply, or null when it has none. */
    private Map<String, Object> run(String operation, HTTP_METHOD method, String path, Object body, Map<String, String> mapping) {
        EndpointConfig endpoint = getConfigurator().getEndpoint(operation, method, path, body, timeout, mapping, 0);
        List<Resource> records = executeEndpoint(endpoint, getConfigurator().getOauthAttributes(config),
                new HashMap<String, Object>(), operation);
        // Only requests that read records (a non-null mapping) treat an empty reply as not found.
        // PATCH and DELETE pass null and may return null.
        if (mapping != null && records.isEmpty()) {
            throw new ObjectNotFoundException(operation + " failed: no object in the reply of " + path);
        }
        return records.isEmpty() ? null : records.get(0);
    }

    private static Result committed(Map<String, Object> object) {
        Result result = new Result(Result.Status.Committed);
        result.setObject(object);
        return result;
    }

    /** The schema's attributes, each read at the path of its name; the group attribute at its values' ids. */
    private Map<String, String> mapping() {
        // Starts from a fresh id mapping so id is always read.
        Map<String, String> mapping = idMapping();
        Schema schema = connector.getSchema();
        if (schema != null) {
            for (String name : schema.getAttributeNames()) {
                // The group attribute is read from the value of each element, so it holds the list
                // of group ids.
                mapping.put(name, name.equals(schema.getGroupAttribute()) ? name + "[*].value" : name);
            }
        }
        return mapping;
    }

    private static Map<String, String> idMapping() {
        Map<String, String> mapping = new LinkedHashMap<String, String>();
        mapping.put("id", "id");
        return mapping;
    }

    private String groupAttribute() {
        return connector.getSchema() == null ? null : connector.getSchema().getGroupAttribute();
    }

    private boolean isGroup() {
        return PAMEndpointConfigurator.GROUPS.equals(PAMEndpointConfigurator.resourcePath(connector.getObjectType()));
    }

    private String path(String identity) {
        // The identity is URL-encoded as a single path segment.
        return PAMEndpointConfigurator.resourcePath(connector.getObjectType()) + "/" + PAMEndpointConfigurator.encode(identity);
    }

    /** Puts the value at the dotted name (name.givenName) into the JSON object. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> body, String name, Object value) {
        // The name is split on the first dot and the rest recursed, so a.b.c nests three levels
        // deep. A non-map value already stored at a prefix makes the cast throw
        // ClassCastException.
        int dot = name.indexOf('.');
        if (dot < 0) {
            body.put(name, value);
        } else {
            put((Map<String, Object>) body.computeIfAbsent(name.substring(0, dot), k -> new LinkedHashMap<String, Object>()),
                    name.substring(dot + 1), value);
        }
    }
}

/*
 * Stand-in for the remote SCIM 1.1 service provider that eldevan.connector.SCIMConnector talks to.
 * A JDK HTTP server on 127.0.0.1 behind HTTP basic auth, answering /ServiceProviderConfigs, /Schemas,
 * /Users and /Groups (query with filter and paging, get, create, replace, patch, delete) over an
 * in-memory store. The scim-sdk reads and writes the SCIM JSON, matches the filters and applies the
 * PATCH documents. A user's "groups" are worked out from the groups' members, as SCIM 1.1 says.
 */
package standin.scim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.FilterConfig;
import com.unboundid.scim.data.GroupResource;
import com.unboundid.scim.data.Meta;
import com.unboundid.scim.data.PatchConfig;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.data.UserResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.marshal.json.JsonUnmarshaller;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.Diff;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMConstants;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMFilter;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMQueryAttributes;
import com.unboundid.scim.sdk.SCIMResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SCIMServiceStandIn implements AutoCloseable {
    private static final String CORE = SCIMConstants.SCHEMA_URI_CORE;

    private final HttpServer server;
    private final String authorization;
    private final boolean patchSupported;
    /** Endpoint name ("Users", "Groups") to id to stored resource, in creation order. */
    private final Map<String, Map<String, BaseResource>> store = new HashMap<>();

    /**
     * @param port a port on 127.0.0.1, 0 for a free one
     * @param patchSupported what the ServiceProviderConfigs document says of PATCH; PATCH is
     *                       answered either way
     */
    public SCIMServiceStandIn(int port, String user, String password, boolean patchSupported) throws IOException {
        this.authorization = "Basic " + Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.patchSupported = patchSupported;
        store.put("Users", new LinkedHashMap<>());
        store.put("Groups", new LinkedHashMap<>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored resource as the service keeps it (password included), or null. */
    public synchronized SCIMObject stored(String endpoint, String id) {
        BaseResource r = store.get(endpoint).get(id);
        return null == r ? null : new SCIMObject(r.getScimObject());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The header has to match the expected value exactly, so a lowercase "basic" scheme or
            // extra spaces get a 401 here, whereas HTTP basic auth treats the scheme name as
            // case-insensitive.
            if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                throw SCIMException.createException(401, "Invalid credentials");
            }
            String method = ex.getRequestMethod();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (null != override) {
                method = override;
            }
            String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String id = path.length > 1 ? path[1] : null;
            if (path.length > 2) {
                throw SCIMException.createException(404, "No such path: " + ex.getRequestURI().getPath());
            }
            switch (path[0]) {
                case "ServiceProviderConfigs":
                    ServiceProviderConfig config =
                            new ServiceProviderConfig(CoreSchema.SERVICE_PROVIDER_CONFIG_SCHEMA_DESCRIPTOR);
                    config.setPatchConfig(new PatchConfig(patchSupported));
                    // This announces at most 1000 results per response, but the GET query below
                    // never caps the list and returns every match.
                    config.setFilterConfig(new FilterConfig(true, 1000));
                    send(ex, 200, config);
                    break;
                case "Schemas":
                    List<BaseResource> schemas = Arrays.asList(CoreSchema.USER_DESCRIPTOR, CoreSchema.GROUP_DESCRIPTOR);
                    send(ex, 200, new Resources<>(schemas, schemas.size(), 1));
                    break;
                case "Users":
                    resources(ex, method, query, id, CoreSchema.USER_DESCRIPTOR, UserResource.USER_RESOURCE_FACTORY);
                    break;
                case "Groups":
                    resources(ex, method, query, id, CoreSchema.GROUP_DESCRIPTOR, GroupResource.GROUP_RESOURCE_FACTORY);
                    break;
                default:
                    throw SCIMException.createException(404, "No such endpoint: " + path[0]);
            }
        } catch (SCIMException e) {
            send(ex, e.getStatusCode(), e);
        } catch (Exception e) {
            send(ex, 500, SCIMException.createException(500, e.toString()));
        } finally {
            ex.close();
        }
    }

    private <R extends BaseResource> void resources(HttpExchange ex, String method, Map<String, String> query,
            String id, ResourceDescriptor rd, ResourceFactory<R> factory) throws Exception {
        Map<String, BaseResource> resources = store.get(rd.getEndpoint());
        String requested = query.get("attributes");
        if (null != requested) {
            // A bare name is taken from whichever of the resource's schemas defines it.
            StringBuilder names = new StringBuilder();
            for (String name : requested.split(",")) {
                String qualified = name;
                for (String schema : rd.getAttributeSchemas()) {
                    if (!name.contains(":") && null != rd.findAttribute(schema, name.split("\\.")[0])) {
                        qualified = schema + ":" + name;
                    }
                }
                names.append(names.length() > 0 ? "," : "").append(qualified);
            }
            requested = names.toString();
        }
        SCIMQueryAttributes attributes = new SCIMQueryAttributes(rd, requested);
        if (null == id) {
            if ("GET".equals(method)) {
                List<BaseResource> matches = new ArrayList<>();
                SCIMFilter filter = null == query.get("filter") ? null : SCIMFilter.parse(query.get("filter"));
                for (BaseResource r : resources.values()) {
                    BaseResource view = view(r, factory, null);
                    if (null == filter || view.getScimObject().matchesFilter(filter)) {
                        matches.add(view(r, factory, attributes));
                    }
                }
                int start = Math.max(1, Integer.parseInt(query.getOrDefault("startIndex", "1")));
                int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(matches.size())));
                int from = Math.min(start - 1, matches.size());
                List<BaseResource> page = matches.subList(from, Math.min(matches.size(), from + Math.max(0, count)));
                send(ex, 200, new Resources<>(new ArrayList<>(page), matches.size(), start));
            } else if ("POST".equals(method)) {
                R resource = read(ex, rd, factory);
                String name = uniqueName(resource);
                for (BaseResource r : resources.values()) {
                    if (null != name && name.equals(uniqueName(r))) {
                        throw SCIMException.createException(409, "Resource with name " + name + " already exists");
                    }
                }
                resource.setId(UUID.randomUUID().toString());
                Date now = new Date();
                resource.setMeta(new Meta(now, now, URI.create(getUrl() + "/" + rd.getEndpoint() + "/" + resource.getId()), null));
                resources.put(resource.getId(), resource);
                ex.getResponseHeaders().add("Location", resource.getMeta().getLocation().toString());
                send(ex, 201, view(resource, factory, attributes));
            } else {
                throw SCIMException.createException(501, method + " is not supported on " + rd.getEndpoint());
            }
            return;
        }
        BaseResource current = resources.get(id);
        if (null == current) {
            throw SCIMException.createException(404, "Resource " + id + " not found");
        }
        BaseResource result;
        switch (method) {
            case "GET":
                send(ex, 200, view(current, factory, attributes));
                return;
            case "DELETE":
                resources.remove(id);
                for (BaseResource group : store.get("Groups").values()) {
                    removeMember((GroupResource) group, id);
                }
                send(ex, 200, null);
                return;
            case "PUT":
                result = read(ex, rd, factory);
                // The password is never shown, so a replacement that leaves it out keeps the old one.
                SCIMAttribute password = current.getScimObject().getAttribute(CORE, "password");
                if (null != password && !result.getScimObject().hasAttribute(CORE, "password")) {
                    result.getScimObject().setAttribute(password);
                }
                break;
            case "PATCH":
                R partial = read(ex, rd, factory);
                result = Diff.fromPartialResource(partial, true).apply(factory.createResource(rd,
                        new SCIMObject(current.getScimObject())), factory);
                break;
            default:
                throw SCIMException.createException(501, method + " is not supported on " + rd.getEndpoint());
        }
        result.setId(id);
        Meta meta = current.getMeta();
        result.setMeta(new Meta(meta.getCreated(), new Date(), meta.getLocation(), null));
        resources.put(id, result);
        send(ex, 200, view(result, factory, attributes));
    }

    /** What the service shows of a stored resource: no password, the user's groups, the requested attributes. */
    private <R extends BaseResource> BaseResource view(BaseResource stored, ResourceFactory<R> factory,
            SCIMQueryAttributes attributes) {
        SCIMObject object = new SCIMObject(stored.getScimObject());
        object.removeAttribute(CORE, "password");
        R view = factory.createResource(stored.getResourceDescriptor(), object);
        if (view instanceof UserResource) {
            List<Entry<String>> groups = new ArrayList<>();
            for (BaseResource r : store.get("Groups").values()) {
                GroupResource group = (GroupResource) r;
                if (null != group.getMembers()) {
                    for (Entry<String> member : group.getMembers()) {
                        if (stored.getId().equals(member.getValue())) {
                            groups.add(new Entry<>(group.getId(), "direct", false, group.getDisplayName()));
                        }
                    }
                }
            }
            object.removeAttribute(CORE, "groups");
            if (!groups.isEmpty()) {
                ((UserResource) view).setGroups(groups);
            }
        }
        return null == attributes ? view : factory.createResource(stored.getResourceDescriptor(), attributes.pareObject(object));
    }

    private static String uniqueName(BaseResource resource) {
        return resource instanceof UserResource ? ((UserResource) resource).getUserName()
                : ((GroupResource) resource).getDisplayName();
    }

    private static void removeMember(GroupResource group, String memberId) {
        if (null != group.getMembers()) {
            List<Entry<String>> members = new ArrayList<>(group.getMembers());
            if (members.removeIf(m -> memberId.equals(m.getValue()))) {
                group.setMembers(members);
            }
        }
    }

    private static <R extends BaseResource> R read(HttpExchange ex, ResourceDescriptor rd, ResourceFactory<R> factory)
            throws IOException, SCIMException {
        byte[] body = ex.getRequestBody().readAllBytes();
        return new JsonUnmarshaller().unmarshal(new ByteArrayInputStream(body), rd, factory);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (null != rawQuery) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange ex, int status, SCIMResponse response) throws IOException {
        byte[] body = new byte[0];
        if (null != response) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                response.marshal(new JsonMarshaller(), out);
            } catch (Exception e) {
                throw new IOException(e);
            }
            body = out.toByteArray();
            ex.getResponseHeaders().set("Content-Type", "application/json");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the stand-in until the process is stopped: [port [user [password [patchSupported]]]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String user = args.length > 1 ? args[1] : "admin";
        String password = args.length > 2 ? args[2] : "secret";
        boolean patch = args.length <= 3 || Boolean.parseBoolean(args[3]);
        SCIMServiceStandIn standIn = new SCIMServiceStandIn(port, user, password, patch);
        System.out.println("SCIM 1.1 stand-in at " + standIn.getUrl() + " (user " + user + ")");
    }
}

/*
 * Stand-in for the PAM service's SCIM 2.0 interface that eldevan.connector.pam.PAMService talks to.
 * A JDK HTTP server on 127.0.0.1: the OAuth2 token endpoint (/oauth/token, client credentials grant) and,
 * behind the bearer token it gives, /Users, /Groups and /ContainerPermissions (list with filter and paging,
 * get, create, PATCH, delete) over an in-memory store. Filters are attribute paths compared with eq, ne,
 * co, sw, ew or tested with pr, joined by and/or; a user's "groups" are worked out from the groups' members.
 *
 * usage: PAMServiceStandIn <port> <client id> <client secret>
 */
package standin.pam;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PAMServiceStandIn implements AutoCloseable {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /**
     * Terms with gt, ge, lt or le are skipped by this pattern and count as true. The words not and
     * the parentheses are passed over, so they neither negate nor group. SCIM defines all of these
     * and answers a filter it cannot read with 400 invalidFilter.
     */
    private static final Pattern TERM = Pattern.compile(
            "([\\w.$]+)\\s+(eq|ne|co|sw|ew|pr)(?:\\s+(\"(?:[^\"\\\\]|\\\\.)*\"|[^\\s()]+))?|\\s(and|or)\\s");
    private static final String LIST_RESPONSE = "urn:ietf:params:scim:api:messages:2.0:ListResponse";
    private static final String ERROR = "urn:ietf:params:scim:api:messages:2.0:Error";

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    /** Resource type ("Users", "Groups", "ContainerPermissions") to id to stored resource, in creation order. */
    private final Map<String, Map<String, Map<String, Object>>> store = new HashMap<>();
    private int nextId = 1;

    /** @param port a port on 127.0.0.1, 0 for a free one */
    public PAMServiceStandIn(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        for (String type : new String[] {"Users", "Groups", "ContainerPermissions"}) {
            store.put(type, new LinkedHashMap<>());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The stored resource, as the service keeps it; null when there is none. */
    public synchronized Map<String, Object> stored(String type, String id) {
        return store.get(type).get(id);
    }

    /** Stores a new resource of the type (a user is active unless it says otherwise); its id. */
    public synchronized String add(String type, Map<String, Object> resource) {
        resource.put("id", String.valueOf(nextId++));
        if (type.equals("Users")) {
            resource.putIfAbsent("active", Boolean.TRUE);
        }
        store.get(type).put((String) resource.get("id"), resource);
        return (String) resource.get("id");
    }

    /** Forgets the access tokens given so far, as when they expire. */
    public void expireTokens() {
        tokens.clear();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/oauth/token")) {
                token(exchange, body);
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                error(exchange, 401, "invalid or expired token");
                return;
            }
            String[] parts = path.replaceFirst("^/", "").split("/");
            if (!store.containsKey(parts[0]) || parts.length > 2) {
                error(exchange, 404, "no endpoint " + path);
                return;
            }
            synchronized (this) {
                answer(exchange, parts[0], parts.length > 1 ? parts[1] : null, body);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = query(body);
        String basic = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = basic != null && basic.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8)
                : form.get("client_id") + ":" + form.get("client_secret");
        // A grant type other than client_credentials also gets 401 invalid_client here, where
        // OAuth 2.0 answers it with 400 unsupported_grant_type.
        if (!"client_credentials".equals(form.get("grant_type")) || !(clientId + ":" + clientSecret).equals(credentials)) {
            send(exchange, 401, Collections.singletonMap("error", "invalid_client"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", token);
        reply.put("token_type", "Bearer");
        // The token never runs out after these seconds; it stays valid until expireTokens clears
        // every token.
        reply.put("expires_in", 3600);
        send(exchange, 200, reply);
    }

    @SuppressWarnings("unchecked")
    private void answer(HttpExchange exchange, String type, String id, String body) throws IOException {
        Map<String, Map<String, Object>> resources = store.get(type);
        String method = exchange.getRequestMethod();
        if (id == null && method.equals("GET")) {
            list(exchange, type, query(exchange.getRequestURI().getRawQuery()));
        } else if (id == null && method.equals("POST")) {
            Map<String, Object> resource = GSON.fromJson(body, Map.class);
            String unique = type.equals("Users") ? "userName" : type.equals("Groups") ? "displayName" : null;
            for (Map<String, Object> other : resources.values()) {
                if (unique != null && other.get(unique) != null && other.get(unique).equals(resource.get(unique))) {
                    // The 409 carries no scimType, which SCIM sets to uniqueness for this case.
                    error(exchange, 409, unique + " " + resource.get(unique) + " is already taken");
                    return;
                }
            }
            // The reply has no meta attribute and no Location header, which SCIM specifies for a
            // created resource.
            send(exchange, 201, view(type, stored(type, add(type, resource))));
        } else if (id == null || !resources.containsKey(id)) {
            error(exchange, id == null ? 405 : 404, "no resource " + type + "/" + id);
        } else if (method.equals("GET")) {
            send(exchange, 200, view(type, resources.get(id)));
        } else if (method.equals("PATCH")) {
            Map<String, Object> patch = GSON.fromJson(body, Map.class);
            for (Map<String, Object> operation : (List<Map<String, Object>>) patch.get("Operations")) {
                apply(resources.get(id), operation);
            }
            send(exchange, 200, view(type, resources.get(id)));
        } else if (method.equals("DELETE")) {
            resources.remove(id);
            for (Map<String, Object> group : store.get("Groups").values()) {
                members(group).removeIf(member -> id.equals(member.get("value")) && type.equals("Users"));
            }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            // PUT, which SCIM uses to replace a whole resource, ends here with 405.
            error(exchange, 405, method + " is not allowed on " + type + "/" + id);
        }
    }

    private void list(HttpExchange exchange, String type, Map<String, String> query) throws IOException {
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Map<String, Object> resource : store.get(type).values()) {
            Map<String, Object> view = view(type, resource);
            if (query.get("filter") == null || matches(view, query.get("filter"))) {
                matched.add(view);
            }
        }
        int start = Math.max(1, Integer.parseInt(query.getOrDefault("startIndex", "1")));
        int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(matched.size())));
        // A negative count makes the sublist end before it starts, so the request ends in a 400,
        // where SCIM reads a negative count as 0.
        List<Map<String, Object>> page = matched.subList(Math.min(start - 1, matched.size()),
                Math.min(start - 1 + count, matched.size()));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("schemas", Collections.singletonList(LIST_RESPONSE));
        reply.put("totalResults", matched.size());
        reply.put("startIndex", start);
        reply.put("itemsPerPage", page.size());
        reply.put("Resources", page);
        send(exchange, 200, reply);
    }

    /** The resource as it is answered: a user with its groups. */
    private Map<String, Object> view(String type, Map<String, Object> resource) {
        Map<String, Object> view = new LinkedHashMap<>(resource);
        if (type.equals("Users")) {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : store.get("Groups").values()) {
                if (members(group).stream().anyMatch(member -> resource.get("id").equals(member.get("value")))) {
                    Map<String, Object> ref = new LinkedHashMap<>();
                    ref.put("value", group.get("id"));
                    ref.put("display", group.get("displayName"));
                    groups.add(ref);
                }
            }
            view.put("groups", groups);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> members(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.computeIfAbsent("members", k -> new ArrayList<>());
    }

    /** Applies one PATCH operation: add appends to a list (skipping values it holds), replace sets, remove drops. */
    @SuppressWarnings("unchecked")
    private static void apply(Map<String, Object> resource, Map<String, Object> operation) {
        String op = String.valueOf(operation.get("op")).toLowerCase();
        // A path with a value filter such as members[value eq "2"] is taken literally here. An
        // operation without a path stores an attribute named null, where SCIM merges the value's
        // attributes into the resource.
        String[] path = String.valueOf(operation.get("path")).split("\\.");
        Map<String, Object> parent = resource;
        for (int i = 0; i < path.length - 1; i++) {
            parent = (Map<String, Object>) parent.computeIfAbsent(path[i], k -> new LinkedHashMap<>());
        }
        String name = path[path.length - 1];
        Object value = operation.get("value");
        Object current = parent.get(name);
        if (current instanceof List && value instanceof List && !op.equals("replace")) {
            List<Object> list = (List<Object>) current;
            for (Object element : (List<Object>) value) {
                list.remove(element);
                if (op.equals("add")) {
                    list.add(element);
                }
            }
        } else if (op.equals("remove")) {
            parent.remove(name);
        } else if (op.equals("add") || op.equals("replace")) {
            parent.put(name, value);
        } else {
            throw new IllegalArgumentException("unknown PATCH op " + op);
        }
    }

    /** Whether the resource matches the filter: its terms joined by and (first) and or. */
    static boolean matches(Map<String, Object> resource, String filter) {
        Matcher m = TERM.matcher(filter);
        boolean any = false;
        boolean all = true;
        while (m.find()) {
            if ("or".equals(m.group(4))) {
                any |= all;
                all = true;
            } else if (m.group(1) != null) {
                all &= term(values(resource, m.group(1).split("\\."), 0), m.group(2), m.group(3));
            }
        }
        return any || all;
    }

    private static boolean term(List<Object> values, String op, String operand) {
        if (op.equals("pr")) {
            return !values.isEmpty();
        }
        String expected = operand.startsWith("\"") ? GSON.fromJson(operand, String.class) : operand;
        boolean found = false;
        for (Object value : values) {
            String actual = value instanceof Double && (Double) value % 1 == 0 ? String.valueOf(((Double) value).longValue())
                    : String.valueOf(value);
            // Here eq and ne ignore case for every attribute, while co, sw and ew keep case. SCIM
            // decides this per attribute from its caseExact, and userName is not case-exact.
            found |= op.equals("co") ? actual.contains(expected) : op.equals("sw") ? actual.startsWith(expected)
                    : op.equals("ew") ? actual.endsWith(expected) : actual.equalsIgnoreCase(expected);
        }
        return op.equals("ne") != found;
    }

    /** The values at the attribute path, through lists and sub-objects. */
    @SuppressWarnings("unchecked")
    private static List<Object> values(Object node, String[] path, int index) {
        List<Object> values = new ArrayList<>();
        if (node instanceof List) {
            for (Object element : (List<Object>) node) {
                values.addAll(values(element, path, index));
            }
        } else if (index == path.length) {
            if (node != null) {
                values.add(node);
            }
        } else if (node instanceof Map) {
            values.addAll(values(((Map<String, Object>) node).get(path[index]), path, index + 1));
        }
        return values;
    }

    private static Map<String, String> query(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static void error(HttpExchange exchange, int status, String detail) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("schemas", Collections.singletonList(ERROR));
        reply.put("status", String.valueOf(status));
        reply.put("detail", detail);
        send(exchange, status, reply);
    }

    private static void send(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/scim+json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PAMServiceStandIn standIn = new PAMServiceStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("PAM SCIM 2.0 stand-in at " + standIn.getUrl() + " (token endpoint "
                + standIn.getUrl() + "/oauth/token)");
    }
}

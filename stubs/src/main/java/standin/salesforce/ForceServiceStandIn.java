/*
 * Stand-in for the CRM service that branobex.connector.ForceConnector talks to: a JDK HTTP server on
 * 127.0.0.1 answering the partner SOAP API (/services/Soap/u/{version}: login, and in a session
 * describeSObject, query, queryMore, create, update, delete), the OAuth2 token endpoint
 * (/services/oauth2/token, password and refresh_token grants) and the identity URL the token reply names
 * (/id/{org}/{user}, with the partner URL); the JWT bearer grant when the file gives the key that verifies its
 * assertions. Users and groups are kept in memory, seeded from a JSON file:
 * {"clientId": ..., "clientSecret": ..., "jwtPublicKey": ..., "users": [{"password": ..., "refreshToken": ..., field: value ...}],
 * "groups": [{field: value ...}]}. Queries take the SOQL form SELECT fields FROM type [WHERE field = 'value'
 * [AND ...]].
 */
package standin.salesforce;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ForceServiceStandIn implements AutoCloseable {

    private static final String ORG = "00D000000000001AAA";

    /** The fields of each object type, as describeSObject gives them; Id is set by the service. */
    private static final Map<String, List<String>> FIELDS = Map.of(
            "User", Arrays.asList("Id", "Username", "FirstName", "LastName", "Email", "Alias", "IsActive", "ProfileId",
                    "TimeZoneSidKey", "LocaleSidKey", "EmailEncodingKey", "LanguageLocaleKey"),
            "Group", Arrays.asList("Id", "Name", "DeveloperName", "Type"));

    private static final Map<String, String> ID_PREFIX = Map.of("User", "005", "Group", "00G");

    /**
     * SOQL here is only SELECT, FROM and a WHERE of field = 'value' terms joined by AND. OR, LIKE,
     * other operators, ORDER BY, LIMIT and relationship fields give MALFORMED_QUERY or
     * INVALID_FIELD, though the service accepts them.
     */
    private static final Pattern QUERY = Pattern.compile("SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+))?",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");

    private final HttpServer server;
    private final int batchSize;
    private final String clientId;
    private final String clientSecret;
    private final PublicKey jwtPublicKey;
    /** Type to id to fields, in creation order. */
    private final Map<String, Map<String, Map<String, String>>> store = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Session (or access token) to user id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Query locator to the records still to give, with the fields asked for. */
    private final Map<String, List<Map<String, String>>> cursors = new ConcurrentHashMap<>();
    private int nextId = 1;

    /**
     * @param dataFile the seed data (above)
     * @param port a port on 127.0.0.1, 0 for a free one
     * @param batchSize the most records a query or queryMore reply holds
     */
    public ForceServiceStandIn(String dataFile, int port, int batchSize) throws IOException {
        this.batchSize = batchSize;
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8),
                JsonObject.class);
        clientId = data.get("clientId").getAsString();
        clientSecret = data.get("clientSecret").getAsString();
        try {
            jwtPublicKey = !data.has("jwtPublicKey") ? null : KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(data.get("jwtPublicKey").getAsString())));
        } catch (GeneralSecurityException e) {
            throw new IOException("jwtPublicKey: " + e.getMessage(), e);
        }
        FIELDS.keySet().forEach(type -> store.put(type, new LinkedHashMap<>()));
        for (Map<String, String> user : records(data, "users")) {
            String password = user.remove("password");
            String refreshToken = user.remove("refreshToken");
            String id = create("User", user);
            passwords.put(id, password);
            if (refreshToken != null) {
                refreshTokens.put(refreshToken, id);
            }
        }
        for (Map<String, String> group : records(data, "groups")) {
            create("Group", group);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> records(JsonObject data, String name) {
        List<Map<String, String>> records = new ArrayList<>();
        if (data.has(name)) {
            data.getAsJsonArray(name).forEach(r -> records.add(new LinkedHashMap<>(new Gson().fromJson(r, Map.class))));
        }
        return records;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Ends every session, as the service does when sessions time out. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The stored objects of the type (User, Group), by id. */
    public synchronized Map<String, Map<String, String>> objects(String type) {
        return new LinkedHashMap<>(store.get(type));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ForceServiceStandIn standIn = new ForceServiceStandIn(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0,
                args.length > 2 ? Integer.parseInt(args[2]) : 200);
        System.out.println(standIn.getUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/services/Soap/u/")) {
                soap(exchange, path.substring("/services/Soap/u/".length()).split("/")[0], body);
            } else if (path.equals("/services/oauth2/token")) {
                token(exchange, body);
            } else if (path.startsWith("/id/")) {
                identity(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/xml", envelope(fault("UNKNOWN_EXCEPTION", String.valueOf(e))));
        }
    }

    private void soap(HttpExchange exchange, String version, String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element call = firstChild(child(envelope, "Body"));
        String operation = call.getLocalName();
        if (operation.equals("login")) {
            String userId = findUser(text(call, "username"));
            if (userId == null || !text(call, "password").equals(passwords.get(userId))
                    || "false".equals(store.get("User").get(userId).get("IsActive"))) {
                send(exchange, 500, "text/xml", envelope(fault("INVALID_LOGIN",
                        "Invalid username, password, security token; or user locked out.")));
                return;
            }
            String session = newSession(userId);
            // This login result lacks metadataServerUrl, sessionSecondsValid and userInfo, which
            // the partner API's loginResponse carries.
            send(exchange, 200, "text/xml", envelope("<loginResponse><result><passwordExpired>false</passwordExpired>"
                    + "<serverUrl>" + partnerUrl(version) + "</serverUrl><sessionId>" + session + "</sessionId><userId>"
                    + userId + "</userId></result></loginResponse>"));
            return;
        }
        Element header = child(envelope, "Header");
        Element sessionHeader = header == null ? null : child(header, "SessionHeader");
        if (sessionHeader == null || !sessions.containsKey(text(sessionHeader, "sessionId"))) {
            send(exchange, 500, "text/xml", envelope(fault("INVALID_SESSION_ID", "Invalid Session ID found in SessionHeader")));
            return;
        }
        String reply;
        switch (operation) {
            case "describeSObject":
                reply = describe(text(call, "sObjectType"));
                break;
            case "query":
                reply = query(text(call, "queryString"));
                break;
            case "queryMore":
                reply = page(text(call, "queryLocator"));
                break;
            case "create":
            case "update":
                reply = save(call);
                break;
            case "delete":
                reply = delete(call);
                break;
            default:
                reply = null;
        }
        if (reply == null || reply.startsWith("<soapenv:Fault>")) {
            send(exchange, 500, "text/xml", envelope(reply != null ? reply : fault("INVALID_OPERATION", "No operation " + operation)));
        } else {
            send(exchange, 200, "text/xml", envelope("<" + operation + "Response>" + reply + "</" + operation + "Response>"));
        }
    }

    private String describe(String type) {
        if (!FIELDS.containsKey(type)) {
            return fault("INVALID_TYPE", "sObject type '" + type + "' is not supported.");
        }
        StringBuilder result = new StringBuilder("<result><name>").append(type).append("</name>");
        // Each field is given only a name and a type of id, boolean or string, without properties
        // such as createable, nillable or length that the service's describe includes.
        for (String field : FIELDS.get(type)) {
            result.append("<fields><name>").append(field).append("</name><type>")
                    .append(field.equals("Id") ? "id" : field.startsWith("Is") ? "boolean" : "string").append("</type></fields>");
        }
        return result.append("</result>").toString();
    }

    private String query(String soql) {
        Matcher query = QUERY.matcher(soql.trim());
        if (!query.matches()) {
            return fault("MALFORMED_QUERY", soql);
        }
        String type = query.group(2);
        if (!FIELDS.containsKey(type)) {
            return fault("INVALID_TYPE", "sObject type '" + type + "' is not supported.");
        }
        List<String> fields = Arrays.asList(query.group(1).trim().split("\\s*,\\s*"));
        Map<String, String> conditions = new HashMap<>();
        if (query.group(3) != null) {
            // This split is case-sensitive, so a lower-case and in WHERE gives MALFORMED_QUERY,
            // while SOQL takes its keywords in any case.
            for (String term : query.group(3).trim().split("\\s+AND\\s+")) {
                Matcher condition = CONDITION.matcher(term.trim());
                if (!condition.matches()) {
                    return fault("MALFORMED_QUERY", "Unsupported condition: " + term);
                }
                conditions.put(condition.group(1), condition.group(2).replaceAll("\\\\(.)", "$1"));
            }
        }
        for (String field : fields) {
            // Field and type names must match this casing exactly, while SOQL accepts them in any
            // case.
            if (!FIELDS.get(type).contains(field)) {
                return fault("INVALID_FIELD", "No such column '" + field + "' on entity '" + type + "'.");
            }
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : store.get(type).values()) {
            // Values are compared with case here, while SOQL = on text fields ignores case.
            if (conditions.entrySet().stream().allMatch(c -> c.getValue().equals(record.get(c.getKey())))) {
                Map<String, String> selected = new LinkedHashMap<>();
                selected.put("type", type);
                fields.forEach(f -> selected.put(f, record.get(f)));
                found.add(selected);
            }
        }
        String locator = UUID.randomUUID().toString();
        cursors.put(locator, found);
        return page(locator);
    }

    private String page(String locator) {
        List<Map<String, String>> rest = cursors.remove(locator);
        if (rest == null) {
            return fault("INVALID_QUERY_LOCATOR", "invalid query locator");
        }
        List<Map<String, String>> page = new ArrayList<>(rest.subList(0, Math.min(batchSize, rest.size())));
        boolean done = page.size() == rest.size();
        if (!done) {
            cursors.put(locator, new ArrayList<>(rest.subList(page.size(), rest.size())));
        }
        StringBuilder result = new StringBuilder("<result><done>").append(done).append("</done>")
                .append(done ? "<queryLocator xsi:nil=\"true\"/>" : "<queryLocator>" + locator + "</queryLocator>");
        for (Map<String, String> record : page) {
            result.append("<records xsi:type=\"sf:sObject\">");
            record.forEach((name, value) -> result.append(value == null ? "<sf:" + name + " xsi:nil=\"true\"/>"
                    : "<sf:" + name + ">" + escape(value) + "</sf:" + name + ">"));
            result.append("</records>");
        }
        return result.append("<size>").append(page.size()).append("</size></result>").toString();
    }

    /** create or update of each object given: a result with the id, or the errors. */
    private String save(Element call) {
        StringBuilder results = new StringBuilder();
        // There is no limit on sObjects per call here; the service rejects a create, update or
        // delete of more than 200 records in one call.
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "sObjects".equals(n.getLocalName())) {
                Map<String, String> fields = new LinkedHashMap<>();
                List<String> toNull = new ArrayList<>();
                for (Node f = n.getFirstChild(); f != null; f = f.getNextSibling()) {
                    if (f instanceof Element) {
                        if (f.getLocalName().equals("fieldsToNull")) {
                            toNull.add(f.getTextContent());
                        } else {
                            fields.put(f.getLocalName(), f.getTextContent());
                        }
                    }
                }
                String type = fields.remove("type");
                String id = fields.remove("Id");
                String error = check(type, id, fields, toNull);
                if (error == null) {
                    // Here only the Id decides whether a record is made or changed, whatever the
                    // call. An update without an Id creates a record, where the service reports
                    // the missing Id, and a create with an Id updates one, which the service
                    // refuses.
                    if (id == null) {
                        id = create(type, fields);
                    } else {
                        Map<String, String> record = store.get(type).get(id);
                        record.putAll(fields);
                        toNull.forEach(record::remove);
                    }
                    results.append("<result><id>").append(id).append("</id><success>true</success></result>");
                } else {
                    results.append("<result><errors><message>").append(escape(error.substring(error.indexOf(':') + 2)))
                            .append("</message><statusCode>").append(error.substring(0, error.indexOf(':')))
                            .append("</statusCode></errors><id xsi:nil=\"true\"/><success>false</success></result>");
                }
            }
        }
        return results.toString();
    }

    /** What is wrong with the create (no id) or update, as "CODE: message"; null when nothing is. */
    private String check(String type, String id, Map<String, String> fields, List<String> toNull) {
        if (!FIELDS.containsKey(type)) {
            return "INVALID_TYPE: sObject type '" + type + "' is not supported.";
        }
        if (id != null && !store.get(type).containsKey(id)) {
            return "ENTITY_IS_DELETED: entity is deleted";
        }
        List<String> names = new ArrayList<>(fields.keySet());
        names.addAll(toNull);
        for (String name : names) {
            if (!FIELDS.get(type).contains(name) || name.equals("Id")) {
                return "INVALID_FIELD: No such column '" + name + "' on entity '" + type + "'.";
            }
        }
        Map<String, String> after = new HashMap<>(id == null ? Map.of() : store.get(type).get(id));
        after.putAll(fields);
        toNull.forEach(after::remove);
        // Only these fields are required here; for a new user the service also requires Email,
        // Alias, ProfileId, TimeZoneSidKey, LocaleSidKey, EmailEncodingKey and LanguageLocaleKey.
        String required = type.equals("User") ? "Username LastName" : "Name";
        for (String name : required.split(" ")) {
            if (after.get(name) == null || after.get(name).isEmpty()) {
                return "REQUIRED_FIELD_MISSING: Required fields are missing: [" + name + "]";
            }
        }
        String username = fields.get("Username");
        String other = username == null || !type.equals("User") ? null : findUser(username);
        if (other != null && !other.equals(id)) {
            return "DUPLICATE_USERNAME: Duplicate Username.";
        }
        return null;
    }

    private String delete(Element call) {
        StringBuilder results = new StringBuilder();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "ids".equals(n.getLocalName())) {
                String id = n.getTextContent();
                // Users are removed like any other record here, while the service does not let
                // users be deleted, only deactivated.
                boolean deleted = store.values().stream().anyMatch(objects -> objects.remove(id) != null);
                results.append(deleted ? "<result><id>" + id + "</id><success>true</success></result>"
                        : "<result><errors><message>entity is deleted</message><statusCode>ENTITY_IS_DELETED</statusCode>"
                                + "</errors><id xsi:nil=\"true\"/><success>false</success></result>");
            }
        }
        return results.toString();
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String userId = null;
        if ("urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type"))) {
            userId = jwtUser(form.get("assertion"));
        } else if (clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"))) {
            if ("password".equals(form.get("grant_type"))) {
                userId = findUser(form.get("username"));
                userId = userId != null && passwords.get(userId).equals(form.get("password")) ? userId : null;
            } else if ("refresh_token".equals(form.get("grant_type"))) {
                userId = refreshTokens.get(form.get("refresh_token"));
            }
        }
        if (userId == null) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"authentication failure\"}");
            return;
        }
        // The reply has no issued_at or signature, both of which the service's token reply
        // includes.
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("access_token", newSession(userId));
        reply.put("instance_url", getUrl());
        reply.put("id", getUrl() + "/id/" + ORG + "/" + userId);
        reply.put("token_type", "Bearer");
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    /**
     * The user a JWT bearer assertion names (sub), when its RS256 signature verifies with the key of the
     * data file's jwtPublicKey (Base64 of an X.509 public key), its issuer is the client and it has not
     * expired; else null.
     */
    private String jwtUser(String assertion) {
        try {
            String[] parts = assertion.split("\\.");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(jwtPublicKey);
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            JsonObject claims = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8), JsonObject.class);
            // The aud claim is not checked here, though the service requires it to name its login
            // host.
            boolean valid = signature.verify(Base64.getUrlDecoder().decode(parts[2]))
                    && clientId.equals(claims.get("iss").getAsString())
                    && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000;
            return valid ? findUser(claims.get("sub").getAsString()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The identity URL: the user's name and the partner URL, for the bearer of a token of that user. */
    private void identity(HttpExchange exchange, String userId) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        if (!userId.equals(sessions.get(bearer))) {
            send(exchange, 403, "text/plain", "Bad_OAuth_Token");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("user_id", userId);
        reply.put("username", store.get("User").get(userId).get("Username"));
        reply.put("urls", Map.of("partner", partnerUrl("{version}")));
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    private String partnerUrl(String version) {
        return getUrl() + "/services/Soap/u/" + version + "/" + ORG;
    }

    private String newSession(String userId) {
        String session = ORG + "!" + UUID.randomUUID();
        sessions.put(session, userId);
        return session;
    }

    /** The id of the user of that name; null when there is none. */
    public synchronized String findUser(String username) {
        for (Map.Entry<String, Map<String, String>> user : store.get("User").entrySet()) {
            if (user.getValue().get("Username").equals(username)) {
                return user.getKey();
            }
        }
        return null;
    }

    private String create(String type, Map<String, String> fields) {
        String id = String.format("%s%012dAAA", ID_PREFIX.get(type), nextId++);
        Map<String, String> record = new LinkedHashMap<>(fields);
        record.put("Id", id);
        if (type.equals("User")) {
            record.putIfAbsent("IsActive", "true");
        }
        store.get(type).put(id, record);
        return id;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element child = child(parent, localName);
        return child == null ? "" : child.getTextContent();
    }

    private static String fault(String code, String message) {
        return "<soapenv:Fault><faultcode>sf:" + code + "</faultcode><faultstring>" + code + ": " + escape(message)
                + "</faultstring></soapenv:Fault>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns=\"urn:partner.soap.sforce.com\" xmlns:sf=\"urn:sobject.partner.soap.sforce.com\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>";
    }

    private static String escape(String value) {
        return StringEscapeUtils.escapeXml11(value);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the NetSuite SuiteTalk SOAP web service that eldevan.connector.netsuite.NetsuiteConnector
// calls: an HTTP server on 127.0.0.1 (a free port unless one is given) answering by SOAPAction over an
// in-memory store of employees, roles, the employees' custom fields and fixed departments, classes,
// subsidiaries and currencies. getDataCenterUrls points back at itself; login, getServerTime,
// getCustomizationId, search (employees, paged; departments, classes, subsidiaries), searchMoreWithId, get,
// getList, getAll (those records and currencies), add, update and delete check the passport (administrator, or an employee with access for login)
// or the token passport and its HMAC-SHA256 signature. A refused login is an HTTP 500 SOAP fault; a refused
// record operation an isSuccess="false" status with its code and message, as the service answers them.
//
// usage: NetSuiteServiceStandIn [port]   (prints the URL to set as the connector's "baseUrl")
package standin.netsuite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class NetSuiteServiceStandIn implements AutoCloseable {

    static final String MSG = "urn:messages_2019_2.platform.webservices.netsuite.com";
    static final String CORE = "urn:core_2019_2.platform.webservices.netsuite.com";
    static final String EMP = "urn:employees_2019_2.lists.webservices.netsuite.com";
    static final String ACCT = "urn:accounting_2019_2.lists.webservices.netsuite.com";
    static final String SETUP = "urn:customization_2019_2.setup.webservices.netsuite.com";
    static final String FAULTS = "urn:faults_2019_2.platform.webservices.netsuite.com";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public static final String ACCOUNT = "TSTDRV1234";
    public static final String ADMIN_EMAIL = "admin@example.com";
    public static final String ADMIN_PASSWORD = "Admin#123";
    public static final String APPLICATION_ID = "APP-1";
    public static final String CONSUMER_KEY = "consumer-key";
    public static final String CONSUMER_SECRET = "consumer-secret";
    public static final String TOKEN_ID = "token-id";
    public static final String TOKEN_SECRET = "token-secret";

    /** One employee: its body fields by element name, its roles, its custom field values by internal id. */
    static class Employee {
        final String internalId;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String> roles = new ArrayList<>();
        final Map<String, String> customFields = new LinkedHashMap<>();
        /** The references to accounting records (department, class ...): element name to internal id. */
        final Map<String, String> refs = new LinkedHashMap<>();
        String password;

        Employee(String internalId) {
            this.internalId = internalId;
        }
    }

    /** A login the service refuses: an HTTP 500 fault of this code and message. */
    static class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A record operation the service refuses: an isSuccess="false" status of this code and message. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final Map<String, Employee> employees = new LinkedHashMap<>();
    private final Map<String, String> roles = new LinkedHashMap<>();
    /** The employees' custom fields: internal id to label and field type. */
    private final Map<String, String[]> customFields = new LinkedHashMap<>();
    /** The accounting records by type (department, classification, subsidiary, currency): id to name and parent. */
    private final Map<String, Map<String, String[]>> records = new LinkedHashMap<>();
    /** The employee fields that refer to accounting records, with the record type. */
    private static final Map<String, String> REFERENCES = Map.of("department", "department", "class", "classification",
            "subsidiary", "subsidiary", "defaultExpenseReportCurrency", "currency");
    /** The employees' internal ids that each search found, by search id. */
    private final Map<String, List<String>> searches = new LinkedHashMap<>();
    private final Map<String, Integer> searchPageSizes = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);
    private final AtomicInteger nextSearchId = new AtomicInteger();

    public NetSuiteServiceStandIn() throws IOException {
        this(0);
    }

    public NetSuiteServiceStandIn(int port) throws IOException {
        roles.put("3", "Administrator");
        roles.put("15", "Employee Center");
        roles.put("1001", "Sales Manager");
        customFields.put("501", new String[] {"Badge Number", "_freeFormText"});
        customFields.put("502", new String[] {"Parking Spot", "_freeFormText"});
        records("department", "1", "Sales", null, "2", "East", "Sales", "3", "Engineering", null);
        records("classification", "1", "Retail", null);
        records("subsidiary", "1", "Parent Company", null);
        records("currency", "1", "USA", null, "2", "British pound", null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        NetSuiteServiceStandIn server = new NetSuiteServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getUrl());
    }

    private void records(String type, String... idsNamesAndParents) {
        Map<String, String[]> byId = new LinkedHashMap<>();
        for (int i = 0; i < idsNamesAndParents.length; i += 3) {
            byId.put(idsNamesAndParents[i], new String[] {idsNamesAndParents[i + 1], idsNamesAndParents[i + 2]});
        }
        records.put(type, byId);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The password the employee has now; null when it has none. */
    public synchronized String getPassword(String internalId) {
        return employees.get(internalId).password;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(in);
            synchronized (this) {
                reply = answer(action, request.getDocumentElement());
            }
        } catch (Fault e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Server.userException</faultcode><faultstring>" + escape(e.getMessage())
                    + "</faultstring><detail><platformFaults:invalidCredentialsFault xmlns:platformFaults=\"" + FAULTS
                    + "\"><platformFaults:code>" + e.code + "</platformFaults:code><platformFaults:message>"
                    + escape(e.getMessage()) + "</platformFaults:message></platformFaults:invalidCredentialsFault></detail></soapenv:Fault>";
        } catch (Exception e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Malformed request: "
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        // The prefixes of the records are declared on the envelope, so that a reply without records still
        // names them; the messages namespace is the header's default namespace.
        byte[] bytes = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"" + XSI
                + "\" xmlns:platformCore=\"" + CORE + "\" xmlns:listEmp=\"" + EMP + "\"><soapenv:Header><documentInfo xmlns=\"" + MSG + "\"><nsId>" + ACCOUNT
                + "</nsId></documentInfo></soapenv:Header><soapenv:Body>" + reply + "</soapenv:Body></soapenv:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String action, Element envelope) {
        if ("getDataCenterUrls".equals(action)) {
            return dataCenterUrls(text(first(envelope, "account")));
        }
        // An employee's passport passes only for login, and login keeps no session or cookie here,
        // so every other action must carry the administrator's passport or a token passport
        // itself; the service opens a session at login that later calls can run on, and lets other
        // users act as their role permits.
        boolean admin = authenticate(envelope, "login".equals(action));
        if (!admin && !"login".equals(action)) {
            throw new Fault("INVALID_LOGIN_CREDENTIALS", "You have entered an invalid email address or password. Please try again.");
        }
        switch (action) {
            case "login":
                return "<loginResponse xmlns=\"" + MSG + "\"><sessionResponse><platformCore:status xmlns:platformCore=\"" + CORE
                        + "\" isSuccess=\"true\"/></sessionResponse></loginResponse>";
            case "getServerTime":
                return "<getServerTimeResponse xmlns=\"" + MSG + "\"><platformCore:getServerTimeResult xmlns:platformCore=\""
                        + CORE + "\"><platformCore:status isSuccess=\"true\"/><platformCore:serverTime>"
                        + java.time.Instant.now() + "</platformCore:serverTime></platformCore:getServerTimeResult></getServerTimeResponse>";
            case "getCustomizationId":
                return customizationIds();
            case "getList":
                return customFieldRecords(envelope);
            case "search":
                return search(envelope);
            case "searchMoreWithId":
                return searchPage(text(first(envelope, "searchId")), Integer.parseInt(text(first(envelope, "pageIndex"))));
            case "getAll":
                return "<getAllResponse><platformCore:getAllResult>" + recordList(first(envelope, "record").getAttribute("recordType"))
                        + "</platformCore:getAllResult></getAllResponse>";
            case "get":
                return get(first(envelope, "baseRef").getAttribute("internalId"));
            case "add":
            case "update":
            case "delete":
                return write(action, envelope);
            default:
                throw new IllegalArgumentException("Unsupported SOAPAction: " + action);
        }
    }

    private String dataCenterUrls(String account) {
        String result;
        if (ACCOUNT.equalsIgnoreCase(account)) {
            // Only webservicesDomain is returned, and it points back at this server; the service's
            // data center URLs also name restDomain and systemDomain.
            result = "<platformCore:status isSuccess=\"true\"/><platformCore:dataCenterUrls><platformCore:webservicesDomain>"
                    + getUrl() + "</platformCore:webservicesDomain></platformCore:dataCenterUrls>";
        } else {
            result = status(new Refusal("USER_ERROR", "Company Id is invalid: " + account));
        }
        return "<getDataCenterUrlsResponse xmlns=\"" + MSG + "\"><platformCore:getDataCenterUrlsResult xmlns:platformCore=\""
                + CORE + "\">" + result + "</platformCore:getDataCenterUrlsResult></getDataCenterUrlsResponse>";
    }

    /**
     * Checks the passport or token passport; true for the administrator, false for an employee with access
     * (accepted for login only). Anything else is refused.
     */
    private boolean authenticate(Element envelope, boolean login) {
        Element token = first(envelope, "tokenPassport");
        if (token != null) {
            String base = text(first(token, "account")).toUpperCase() + "&" + text(first(token, "consumerKey")) + "&"
                    + text(first(token, "token")) + "&" + text(first(token, "nonce")) + "&" + text(first(token, "timestamp"));
            // The nonce and timestamp only enter the signature base here: a reused nonce or an old
            // timestamp is not refused, as the service refuses them, and the signature's algorithm
            // attribute is not read.
            if (!ACCOUNT.equals(text(first(token, "account"))) || !CONSUMER_KEY.equals(text(first(token, "consumerKey")))
                    || !TOKEN_ID.equals(text(first(token, "token")))
                    || !MessageDigest.isEqual(hmac(base, CONSUMER_SECRET + "&" + TOKEN_SECRET).getBytes(StandardCharsets.UTF_8),
                            text(first(token, "signature")).getBytes(StandardCharsets.UTF_8))) {
                throw new Fault("USER_ERROR", "Invalid login attempt.");
            }
            return true;
        }
        Element passport = first(envelope, "passport");
        if (passport == null || !ACCOUNT.equals(text(first(passport, "account")))) {
            throw new Fault("USER_ERROR", "Invalid login attempt.");
        }
        if (!APPLICATION_ID.equals(text(first(envelope, "applicationId")))) {
            throw new Fault("USER_ERROR", "Invalid application id.");
        }
        Element role = first(passport, "role");
        if (role != null && !roles.containsKey(role.getAttribute("internalId"))) {
            throw new Fault("INVALID_ROLE", "Your role does not give you permission to use web services.");
        }
        String email = text(first(passport, "email"));
        String password = text(first(passport, "password"));
        if (ADMIN_EMAIL.equals(email) && ADMIN_PASSWORD.equals(password)) {
            return true;
        }
        for (Employee e : employees.values()) {
            if (login && email.equalsIgnoreCase(e.fields.get("email")) && password.equals(e.password)
                    && "true".equals(e.fields.get("giveAccess")) && !"true".equals(e.fields.get("isInactive"))) {
                return false;
            }
        }
        throw new Fault("INVALID_LOGIN_CREDENTIALS", "You have entered an invalid email address or password. Please try again.");
    }

    private static String hmac(String base, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String customizationIds() {
        StringBuilder refs = new StringBuilder();
        customFields.forEach((id, field) -> refs.append("<platformCore:customizationRef internalId=\"").append(id)
                .append("\" type=\"entityCustomField\"><platformCore:name>").append(escape(field[0]))
                .append("</platformCore:name></platformCore:customizationRef>"));
        return "<getCustomizationIdResponse xmlns=\"" + MSG + "\"><platformCore:getCustomizationIdResult xmlns:platformCore=\""
                + CORE + "\"><platformCore:status isSuccess=\"true\"/><platformCore:totalRecords>" + customFields.size()
                + "</platformCore:totalRecords><platformCore:customizationRefList>" + refs
                + "</platformCore:customizationRefList></platformCore:getCustomizationIdResult></getCustomizationIdResponse>";
    }

    /** getList of custom fields: each baseRef's field with its label and type, or a refusal. */
    private String customFieldRecords(Element envelope) {
        StringBuilder responses = new StringBuilder();
        for (Element ref : all(envelope, "baseRef")) {
            String[] field = customFields.get(ref.getAttribute("internalId"));
            responses.append("<platformMsgs:readResponse>");
            if (field == null) {
                responses.append(status(new Refusal("RCRD_DSNT_EXIST", "That record was not found.")));
            } else {
                responses.append("<platformCore:status isSuccess=\"true\"/><platformMsgs:record internalId=\"")
                        .append(ref.getAttribute("internalId")).append("\" xmlns:setupCustom=\"").append(SETUP)
                        .append("\"><setupCustom:label>").append(escape(field[0])).append("</setupCustom:label><setupCustom:fieldType>")
                        .append(field[1]).append("</setupCustom:fieldType><setupCustom:appliesToEmployee>true</setupCustom:appliesToEmployee>")
                        .append("</platformMsgs:record>");
            }
            responses.append("</platformMsgs:readResponse>");
        }
        return "<getListResponse xmlns:platformMsgs=\"" + MSG + "\" xmlns:platformCore=\"" + CORE + "\"><platformMsgs:readResponseList>"
                + responses + "</platformMsgs:readResponseList></getListResponse>";
    }

    /** An employee search: by email ("is"), or all employees whose entity id is not the given one ("isNot"). */
    private String search(Element envelope) {
        Element searchRecord = first(envelope, "searchRecord");
        String type = searchRecord.getAttribute("xsi:type").replaceAll(".*:|Search$", "").toLowerCase();
        // A search of accounting records reads no criterion and no page size and returns every
        // record of the type in one page, whereas the service filters by the criteria sent.
        if (records.containsKey(type)) {
            return "<searchResponse><platformCore:searchResult><platformCore:totalPages>1</platformCore:totalPages>"
                    + "<platformCore:pageIndex>1</platformCore:pageIndex><platformCore:searchId>WEBSERVICES_" + ACCOUNT + "_"
                    + nextSearchId.incrementAndGet() + "</platformCore:searchId>" + recordList(type) + "</platformCore:searchResult></searchResponse>";
        }
        if (!type.equals("employee")) {
            throw new IllegalArgumentException("Unsupported search: " + searchRecord.getAttribute("xsi:type"));
        }
        Element email = first(searchRecord, "email");
        Element entityId = first(searchRecord, "entityId");
        List<String> found = new ArrayList<>();
        for (Employee e : employees.values()) {
            // The criterion's operator is not read: email always matches case-insensitively as
            // with "is", and entityId always as with "isNot", whereas the service applies the
            // operator sent.
            if (email != null ? text(first(email, "searchValue")).equalsIgnoreCase(e.fields.get("email"))
                    : entityId != null && !text(first(entityId, "searchValue")).equals(e.fields.get("entityId"))) {
                found.add(e.internalId);
            }
        }
        Element pageSize = first(envelope, "pageSize");
        String searchId = "WEBSERVICES_" + ACCOUNT + "_" + nextSearchId.incrementAndGet();
        searches.put(searchId, found);
        searchPageSizes.put(searchId, pageSize == null ? 1000 : Integer.parseInt(text(pageSize)));
        return searchPage(searchId, 1);
    }

    private String searchPage(String searchId, int pageIndex) {
        List<String> found = searches.get(searchId);
        String result;
        if (found == null) {
            result = status(new Refusal("INVALID_SEARCH", "The search has expired or does not exist."));
        } else {
            int pageSize = searchPageSizes.get(searchId);
            int totalPages = (found.size() + pageSize - 1) / pageSize;
            if (pageIndex < 1 || (pageIndex > totalPages && pageIndex > 1)) {
                result = status(new Refusal("INVALID_PAGE_INDEX", "The page index " + pageIndex + " is out of range."));
            } else {
                StringBuilder records = new StringBuilder();
                for (String id : found.subList((pageIndex - 1) * pageSize, Math.min(found.size(), pageIndex * pageSize))) {
                    records.append(employee("platformCore:record", employees.get(id), ""));
                }
                result = "<platformCore:status isSuccess=\"true\"/><platformCore:totalRecords>" + found.size()
                        + "</platformCore:totalRecords><platformCore:pageSize>" + pageSize + "</platformCore:pageSize><platformCore:totalPages>"
                        + totalPages + "</platformCore:totalPages><platformCore:pageIndex>" + pageIndex
                        + "</platformCore:pageIndex><platformCore:searchId>" + searchId
                        + "</platformCore:searchId><platformCore:recordList>" + records + "</platformCore:recordList>";
            }
        }
        return "<searchResponse xmlns:platformMsgs=\"" + MSG + "\"><platformCore:searchResult xmlns:platformCore=\"" + CORE
                + "\">" + result + "</platformCore:searchResult></searchResponse>";
    }

    /** All accounting records of the type, each with its name and its parent's. */
    private String recordList(String type) {
        Map<String, String[]> byId = records.get(type);
        if (byId == null) {
            throw new IllegalArgumentException("Unsupported record type: " + type);
        }
        StringBuilder list = new StringBuilder("<platformCore:status isSuccess=\"true\"/><platformCore:totalRecords>")
                .append(byId.size()).append("</platformCore:totalRecords><platformCore:recordList>");
        byId.forEach((id, record) -> {
            list.append("<platformCore:record internalId=\"").append(id).append("\" xmlns:listAcct=\"").append(ACCT)
                    .append("\"><listAcct:name>").append(escape(record[0])).append("</listAcct:name><listAcct:isInactive>false</listAcct:isInactive>");
            if (record[1] != null) {
                list.append("<listAcct:parent><platformCore:name>").append(escape(record[1])).append("</platformCore:name></listAcct:parent>");
            }
            list.append("</platformCore:record>");
        });
        return list.append("</platformCore:recordList>").toString();
    }

    /** The record of get: in the messages namespace (the header's default namespace), in a readResponse. */
    private String get(String internalId) {
        Employee e = employees.get(internalId);
        String content = e == null ? status(new Refusal("RCRD_DSNT_EXIST", "That record was not found."))
                : "<platformCore:status isSuccess=\"true\"/>" + employee("record", e, " xmlns=\"" + MSG + "\"");
        return "<getResponse><readResponse xmlns:platformCore=\"" + CORE + "\">" + content + "</readResponse></getResponse>";
    }

    private String employee(String element, Employee e, String namespace) {
        StringBuilder record = new StringBuilder("<").append(element).append(namespace).append(" internalId=\"")
                .append(e.internalId).append("\" xsi:type=\"listEmp:Employee\" xmlns:listEmp=\"").append(EMP).append("\">");
        e.fields.forEach((name, value) -> record.append("<listEmp:").append(name).append('>').append(escape(value))
                .append("</listEmp:").append(name).append('>'));
        e.refs.forEach((name, id) -> {
            String[] ref = records.get(REFERENCES.get(name)).get(id);
            record.append("<listEmp:").append(name).append(" internalId=\"").append(id).append("\"><platformCore:name>")
                    .append(escape(ref[1] == null ? ref[0] : ref[1] + " : " + ref[0])).append("</platformCore:name></listEmp:")
                    .append(name).append('>');
        });
        if (!e.roles.isEmpty()) {
            record.append("<listEmp:rolesList>");
            for (String role : e.roles) {
                record.append("<listEmp:roles><listEmp:selectedRole internalId=\"").append(role).append("\"><platformCore:name>")
                        .append(escape(roles.get(role))).append("</platformCore:name></listEmp:selectedRole></listEmp:roles>");
            }
            record.append("</listEmp:rolesList>");
        }
        if (!e.customFields.isEmpty()) {
            record.append("<listEmp:customFieldList>");
            e.customFields.forEach((id, value) -> record.append("<platformCore:customField internalId=\"").append(id)
                    .append("\" xsi:type=\"platformCore:StringCustomFieldRef\"><platformCore:value>").append(escape(value))
                    .append("</platformCore:value></platformCore:customField>"));
            record.append("</listEmp:customFieldList>");
        }
        return record.append("</").append(element).append('>').toString();
    }

    /** add, update or delete of an employee: the write response with the record's reference, or a refusal. */
    private String write(String action, Element envelope) {
        String internalId = null;
        String content;
        try {
            if ("delete".equals(action)) {
                internalId = first(envelope, "baseRef").getAttribute("internalId");
                if (employees.remove(internalId) == null) {
                    throw new Refusal("RCRD_DSNT_EXIST", "That record was not found.");
                }
            } else {
                Element record = first(envelope, "record");
                Employee e;
                if ("add".equals(action)) {
                    e = new Employee(String.valueOf(nextId.incrementAndGet()));
                } else {
                    e = employees.get(record.getAttribute("internalId"));
                    if (e == null) {
                        throw new Refusal("RCRD_DSNT_EXIST", "That record was not found.");
                    }
                }
                internalId = e.internalId;
                apply(record, e);
                employees.put(e.internalId, e);
            }
            content = "<platformCore:status isSuccess=\"true\"/>";
        } catch (Refusal r) {
            content = status(r);
        }
        return "<" + action + "Response><platformMsgs:writeResponse xmlns:platformMsgs=\"" + MSG + "\" xmlns:platformCore=\""
                + CORE + "\">" + content + (internalId == null ? "" : "<platformMsgs:baseRef internalId=\"" + internalId
                        + "\" type=\"employee\"/>") + "</platformMsgs:writeResponse></" + action + "Response>";
    }

    /** Sets the record's fields on a copy of the employee and keeps it when they all hold. */
    private void apply(Element record, Employee target) {
        Employee e = new Employee(target.internalId);
        e.fields.putAll(target.fields);
        e.roles.addAll(target.roles);
        e.customFields.putAll(target.customFields);
        e.refs.putAll(target.refs);
        e.password = target.password;
        String password2 = null;
        boolean passwordSet = false;
        for (Node n = record.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element field = (Element) n;
            String name = field.getLocalName();
            if (name.equals("rolesList")) {
                if ("true".equals(field.getAttribute("replaceAll"))) {
                    e.roles.clear();
                }
                for (Element role : all(field, "selectedRole")) {
                    String id = role.getAttribute("internalId");
                    if (!roles.containsKey(id)) {
                        throw new Refusal("INVALID_KEY_OR_REF", "Invalid selectedrole reference key " + id + ".");
                    }
                    if (!e.roles.contains(id)) {
                        e.roles.add(id);
                    }
                }
                e.fields.put("giveAccess", String.valueOf(!e.roles.isEmpty() || "true".equals(e.fields.get("giveAccess"))));
            } else if (name.equals("customFieldList")) {
                for (Element custom : all(field, "customField")) {
                    if (!customFields.containsKey(custom.getAttribute("internalId"))) {
                        throw new Refusal("INVALID_KEY_OR_REF", "Invalid custom field " + custom.getAttribute("internalId") + ".");
                    }
                    e.customFields.put(custom.getAttribute("internalId"), text(first(custom, "value")));
                }
            } else if (REFERENCES.containsKey(name)) {
                if (!records.get(REFERENCES.get(name)).containsKey(field.getAttribute("internalId"))) {
                    throw new Refusal("INVALID_KEY_OR_REF", "Invalid " + name + " reference key " + field.getAttribute("internalId") + ".");
                }
                e.refs.put(name, field.getAttribute("internalId"));
            } else if (name.equals("password")) {
                e.password = text(field);
                passwordSet = true;
            } else if (name.equals("password2")) {
                password2 = text(field);
            } else {
                e.fields.put(name, text(field));
            }
        }
        if (passwordSet && !e.password.equals(password2)) {
            throw new Refusal("PASSWORD_MISMATCH", "The passwords do not match.");
        }
        if ("false".equals(e.fields.get("giveAccess"))) {
            e.roles.clear();
        }
        if (!e.fields.containsKey("entityId")) {
            e.fields.put("entityId", (e.fields.getOrDefault("firstName", "") + " " + e.fields.getOrDefault("lastName", "")).trim());
        }
        for (Employee other : employees.values()) {
            if (!other.internalId.equals(e.internalId) && other.fields.get("entityId").equals(e.fields.get("entityId"))) {
                throw new Refusal("DUP_EMPL_ENTITY_NAME", "This entity ID is already used: " + e.fields.get("entityId"));
            }
        }
        target.fields.clear();
        target.fields.putAll(e.fields);
        target.roles.clear();
        target.roles.addAll(e.roles);
        target.customFields.putAll(e.customFields);
        target.refs.putAll(e.refs);
        target.password = e.password;
    }

    private static String status(Refusal r) {
        return "<platformCore:status isSuccess=\"false\"><platformCore:statusDetail type=\"ERROR\"><platformCore:code>" + r.code
                + "</platformCore:code><platformCore:message>" + escape(r.getMessage())
                + "</platformCore:message></platformCore:statusDetail></platformCore:status>";
    }

    private static List<Element> all(Element parent, String localName) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    private static Element first(Element parent, String localName) {
        List<Element> elements = all(parent, localName);
        return elements.isEmpty() ? null : elements.get(0);
    }

    private static String text(Element e) {
        return e == null ? "" : e.getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

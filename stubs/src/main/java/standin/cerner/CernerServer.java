// Stand-in for the Cerner Millennium security provisioning service (SPML 2.0 over SOAP) that
// eldevan.connector.CernerConnector calls: an HTTP server on 127.0.0.1 (a free port unless one is given)
// keeping personnel in memory. It answers search, lookup, add, modify, suspend, resume, activate, delete,
// setPassword and retrieveReferenceData requests; a request it cannot carry out gets an HTTP 500 SOAP fault
// whose text says why. A search that matches more personnel than the search limit fails as timed out.
//
// usage: CernerServer [port]   (prints the URL to set as the connector's "url")
package standin.cerner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CernerServer implements AutoCloseable {

    static final String SPML = "urn:oasis:names:tc:SPML:2:0";
    static final String CERNER = "urn:cerner:xmlns:security-provisioning";

    /** One personnel: its elements, name, account (username, password, passwordExpired), status, links. */
    static class Personnel {
        final String id;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, String> name = new LinkedHashMap<>();
        final Map<String, String> account = new LinkedHashMap<>();
        String status = "active";
        final List<Relationship> relationships = new ArrayList<>();
        final List<Reference> references = new ArrayList<>();

        Personnel(String id) {
            this.id = id;
        }
    }

    static class Relationship {
        final String id;
        final String type;
        final Map<String, String> fields = new LinkedHashMap<>();

        Relationship(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    static class Reference {
        final String type;
        final String id;
        final String confidentialityLevel;

        Reference(String type, String id, String confidentialityLevel) {
            this.type = type;
            this.id = id;
            this.confidentialityLevel = confidentialityLevel;
        }
    }

    /** A request the service refuses: answered with a SOAP fault of this text. */
    static class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fault(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final Map<String, Personnel> personnel = new LinkedHashMap<>();
    /** The code tables of the target, by data type: code to display value. */
    private final Map<String, Map<String, String>> referenceData = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private int searchLimit = 100;

    public CernerServer() throws IOException {
        this(0);
    }

    public CernerServer(int port) throws IOException {
        table("gender", "362", "Female", "363", "Male");
        table("personnelGroup", "PG1", "Nursing Staff", "PG2", "Physicians");
        table("organization", "ORG1", "General Hospital", "ORG2", "City Clinic");
        table("organizationGroup", "OG1", "North Region");
        table("confidentialityLevel", "CL1", "Routine", "CL2", "Secure");
        table("addressType", "AT1", "Business", "AT2", "Home");
        table("phoneType", "PT1", "Business", "PT2", "Mobile");
        table("state", "ST1", "Missouri", "ST2", "Kansas");
        table("country", "CO1", "United States");
        table("credentialType", "CT1", "Medical License");
        table("aliasType", "AL1", "External Id");
        table("aliasPool", "AP1", "Employee Number");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        CernerServer server = new CernerServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getUrl());
    }

    private void table(String dataType, String... codesAndValues) {
        Map<String, String> table = new LinkedHashMap<>();
        for (int i = 0; i < codesAndValues.length; i += 2) {
            table.put(codesAndValues[i], codesAndValues[i + 1]);
        }
        referenceData.put(dataType, table);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/spml";
    }

    /** Sets how many personnel a search may match before it fails as timed out. */
    public void setSearchLimit(int searchLimit) {
        this.searchLimit = searchLimit;
    }

    /** The account of the personnel: username, password and passwordExpired. */
    public synchronized Map<String, String> getAccount(String id) {
        return new LinkedHashMap<>(personnel.get(id).account);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(in);
            Element body = first(request.getDocumentElement(), "Body");
            Element operation = body == null ? null : firstChild(body);
            if (operation == null) {
                throw new Fault("The request has no SOAP body.");
            }
            synchronized (this) {
                reply = answer(operation);
            }
        } catch (Fault e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(e.getMessage())
                    + "</faultstring></soapenv:Fault>";
        } catch (Exception e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Malformed request: "
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
        }
        byte[] bytes = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + reply + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Element request) {
        String name = request.getLocalName();
        switch (name) {
            case "searchRequest":
                return search(request);
            case "lookupRequest":
                return response("lookupResponse", pso(find(request), true));
            case "addRequest":
                return response("addResponse", pso(add(request), true));
            case "modifyRequest":
                return response("modifyResponse", pso(modify(request), true));
            case "suspendRequest":
            case "resumeRequest":
            case "activateRequest":
            case "deleteRequest":
                changeStatus(name.substring(0, name.length() - "Request".length()), find(request));
                return response(name.replace("Request", "Response"), "");
            case "setPasswordRequest":
                return response("setPasswordResponse", setPassword(request));
            case "retrieveReferenceDataRequest":
                return referenceData(request);
            default:
                throw new Fault("Unsupported request: " + name);
        }
    }

    private static String response(String name, String content) {
        return "<" + name + " xmlns=\"" + SPML + "\" status=\"success\">" + content + "</" + name + ">";
    }

    private Personnel find(Element request) {
        String id = first(request, "psoID").getAttribute("ID");
        Personnel p = personnel.get(id);
        if (p == null) {
            throw new Fault("Personnel " + id + " does not exist.");
        }
        return p;
    }

    /** Personnel whose first and last names begin with the given text ("*" or nothing: any), and status. */
    private String search(Element request) {
        String first = text(first(request, "firstName"));
        String last = text(first(request, "lastName")).toUpperCase();
        String status = text(first(request, "status"));
        String returnData = request.getAttribute("returnData");
        List<Personnel> found = new ArrayList<>();
        for (Personnel p : personnel.values()) {
            boolean statusMatches = status.equals("active") ? p.status.equals("active")
                    : !status.equals("inactive") || !p.status.equals("active");
            if (statusMatches && p.name.getOrDefault("lastName", "").toUpperCase().startsWith(last)
                    && (first.isEmpty() || first.equals("*")
                            || p.name.getOrDefault("firstName", "").toUpperCase().startsWith(first.toUpperCase()))) {
                found.add(p);
            }
        }
        if (found.size() > searchLimit) {
            throw new Fault("The search timed out: more than " + searchLimit + " personnel match.");
        }
        StringBuilder sb = new StringBuilder();
        if (!returnData.equals("nothing")) {
            for (Personnel p : found) {
                sb.append(pso(p, !returnData.equals("identifier")));
            }
        }
        return response("searchResponse", sb.toString());
    }

    private Personnel add(Element request) {
        Personnel p = new Personnel(String.valueOf(nextId.incrementAndGet()));
        applyPersonnel(p, first(request, "personnel"), true);
        p.fields.putIfAbsent("beginEffectiveDateTime", LocalDate.now() + "T00:00:00.000Z");
        Element capabilities = first(request, "capabilityData");
        if (capabilities != null) {
            addCapabilities(p, capabilities);
        }
        personnel.put(p.id, p);
        return p;
    }

    private Personnel modify(Element request) {
        Personnel p = find(request);
        NodeList modifications = request.getElementsByTagNameNS("*", "modification");
        for (int i = 0; i < modifications.getLength(); i++) {
            Element modification = (Element) modifications.item(i);
            String mode = modification.getAttribute("modificationMode");
            Element data = first(modification, "personnel");
            Element capabilities = first(modification, "capabilityData");
            if (mode.equals("delete")) {
                if (data != null && first(data, "username") != null) {
                    p.account.clear();
                }
                if (capabilities != null) {
                    removeCapabilities(p, capabilities);
                }
            } else {
                if (data != null) {
                    applyPersonnel(p, data, mode.equals("replace"));
                }
                if (capabilities != null) {
                    addCapabilities(p, capabilities);
                }
            }
        }
        return p;
    }

    /** Sets the elements the personnel data gives; with replace, an empty element removes its value. */
    private void applyPersonnel(Personnel p, Element data, boolean replace) {
        for (Element child : children(data)) {
            String name = child.getLocalName();
            if (name.equals("account") || name.equals("personnelName")) {
                Map<String, String> group = name.equals("account") ? p.account : p.name;
                for (Element e : children(child)) {
                    if (e.getLocalName().equals("username")) {
                        checkUsername(p, text(e));
                    }
                    group.put(e.getLocalName(), text(e));
                }
            } else if (text(child).isEmpty() && replace) {
                p.fields.remove(name);
            } else {
                p.fields.put(name, text(child));
            }
        }
    }

    private void checkUsername(Personnel p, String username) {
        for (Personnel other : personnel.values()) {
            if (other != p && username.equals(other.account.get("username"))) {
                throw new Fault("The username " + username + " is already in use.");
            }
        }
    }

    private void addCapabilities(Personnel p, Element capabilities) {
        for (Element e : children(capabilities)) {
            if (e.getLocalName().equals("relationship")) {
                Relationship r = new Relationship(String.valueOf(nextId.incrementAndGet()), e.getAttribute("typeOfRelationship"));
                Element content = firstChild(first(e, "data"));
                for (Element field : children(content)) {
                    r.fields.put(field.getLocalName(), text(field));
                }
                p.relationships.add(r);
            } else if (e.getLocalName().equals("reference")) {
                String type = e.getAttribute("typeOfReference");
                String id = first(e, "toPsoID").getAttribute("ID");
                if (!referenceData.getOrDefault(type, Map.of()).containsKey(id)) {
                    throw new Fault("There is no " + type + " with the ID " + id + ".");
                }
                Element level = first(e, "confidentialityLevel");
                p.references.add(new Reference(type, id, level == null ? null : text(level)));
            }
        }
    }

    private void removeCapabilities(Personnel p, Element capabilities) {
        for (Element e : children(capabilities)) {
            String id = first(e, "toPsoID").getAttribute("ID");
            if (e.getLocalName().equals("relationship")) {
                p.relationships.removeIf(r -> r.id.equals(id));
            } else if (e.getLocalName().equals("reference")) {
                p.references.removeIf(r -> r.id.equals(id) && r.type.equals(e.getAttribute("typeOfReference")));
            }
        }
    }

    /** suspend and delete end the personnel today; resume lifts a suspension; activate makes it active again. */
    private static void changeStatus(String change, Personnel p) {
        switch (change) {
            case "resume":
                if (p.status.equals("inactive")) {
                    throw new Fault("Personnel " + p.id + " is not currently active.");
                }
                p.status = "active";
                p.fields.remove("endEffectiveDateTime");
                break;
            case "activate":
                p.status = "active";
                p.fields.remove("endEffectiveDateTime");
                break;
            default:
                p.status = change.equals("suspend") ? "suspended" : "inactive";
                p.fields.put("endEffectiveDateTime", LocalDate.now() + "T00:00:00.000Z");
        }
    }

    private String setPassword(Element request) {
        Personnel p = find(request);
        String username = text(first(request, "username"));
        if (!username.equals(p.account.get("username"))) {
            throw new Fault("Personnel " + p.id + " has no account " + username + ".");
        }
        p.account.put("password", text(first(request, "password")));
        p.account.put("passwordExpired", String.valueOf(request.getAttribute("mode").equals("administrator")));
        return "";
    }

    private String referenceData(Element request) {
        StringBuilder sb = new StringBuilder("<retrieveReferenceDataResponse xmlns=\"" + CERNER
                + ":reference\" status=\"success\">");
        for (Element dataType : children(request)) {
            Map<String, String> table = referenceData.get(text(dataType));
            if (table != null) {
                sb.append("<refData><dataType>").append(escape(text(dataType))).append("</dataType>");
                table.forEach((id, display) -> sb.append("<value ID=\"").append(escape(id)).append("\" display=\"")
                        .append(escape(display)).append("\"/>"));
                sb.append("</refData>");
            }
        }
        return sb.append("</retrieveReferenceDataResponse>").toString();
    }

    /** The personnel as an SPML pso: its identifier, and with data its elements and capabilities. */
    private String pso(Personnel p, boolean withData) {
        StringBuilder sb = new StringBuilder("<pso><psoID ID=\"" + p.id + "\" targetID=\"target\"/>");
        if (!withData) {
            return sb.append("</pso>").toString();
        }
        sb.append("<data><mlnm:personnel xmlns:mlnm=\"").append(CERNER).append("\" version=\"1.0\">");
        p.fields.forEach((name, value) -> element(sb, "mlnm", name, value));
        if (p.account.containsKey("username")) {
            sb.append("<mlnm:account>");
            element(sb, "mlnm", "username", p.account.get("username"));
            sb.append("</mlnm:account>");
        }
        sb.append("<mlnm:personnelName>");
        p.name.forEach((name, value) -> element(sb, "mlnm", name, value));
        sb.append("</mlnm:personnelName></mlnm:personnel></data><capabilityData mustUnderstand=\"true\">");
        for (Relationship r : p.relationships) {
            sb.append("<spmlrel:relationship typeOfRelationship=\"").append(escape(r.type))
                    .append("\" xmlns:spmlrel=\"").append(CERNER).append(":relationship\"><spmlrel:toPsoID ID=\"")
                    .append(r.id).append("\" targetID=\"target\"/><spmlrel:data><spmlrel:").append(r.type).append('>');
            r.fields.forEach((name, value) -> element(sb, "spmlrel", name, value));
            sb.append("</spmlrel:").append(r.type).append("></spmlrel:data></spmlrel:relationship>");
        }
        for (Reference r : p.references) {
            sb.append("<spmlref:reference typeOfReference=\"").append(escape(r.type)).append("\" xmlns:spmlref=\"")
                    .append(SPML).append(":reference\"><spmlref:toPsoID ID=\"").append(escape(r.id))
                    .append("\" targetID=\"target\"/>");
            if (r.confidentialityLevel != null) {
                String relationship = r.type + "Relationship";
                sb.append("<spmlref:referenceData><mlnm:").append(relationship).append(" xmlns:mlnm=\"").append(CERNER)
                        .append("\">");
                element(sb, "mlnm", "confidentialityLevel", r.confidentialityLevel);
                sb.append("</mlnm:").append(relationship).append("></spmlref:referenceData>");
            }
            sb.append("</spmlref:reference>");
        }
        return sb.append("</capabilityData></pso>").toString();
    }

    private static void element(StringBuilder sb, String prefix, String name, String value) {
        sb.append('<').append(prefix).append(':').append(name).append('>').append(escape(value)).append("</")
                .append(prefix).append(':').append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String text(Element e) {
        return e == null ? "" : e.getTextContent().trim();
    }

    /** The first element of that local name at or under the element; null when there is none. */
    private static Element first(Element e, String localName) {
        if (e == null) {
            return null;
        }
        if (localName.equals(e.getLocalName())) {
            return e;
        }
        NodeList found = e.getElementsByTagNameNS("*", localName);
        return found.getLength() == 0 ? null : (Element) found.item(0);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element firstChild(Element e) {
        List<Element> list = children(e);
        return list.isEmpty() ? null : list.get(0);
    }
}

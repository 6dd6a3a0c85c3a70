/*
 * Serves the CRM connector's operations over SOAP. Every request goes through call: it logs in
 * while no session is held, sends the envelope with send, and on a failure lets
 * handleInvalidSessionException renew an expired session before retrying once. Reads are SOQL
 * queries that ForceIterator pages through with query and queryMore. Writes go through save, which
 * reads the id or the error from the reply. sessionId and serverUrl are shared state set by login
 * and authenticate, so after authenticate the later calls run in that user's session.
 */
package branobex.connector.salesforce;

import connector.common.Util;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.ConnectorException;
import branobex.connector.ForceConnector;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.salesforce.APIBeans.DescribeSObject;
import branobex.connector.salesforce.APIBeans.EmailHeader;
import branobex.connector.salesforce.APIBeans.ForceXML;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;

/**
 * The CRM connector over the SOAP partner API: logs in through ForceAuthenticator and sends each call to
 * the server URL of the session. The "account" objects are the CRM's User objects, "PublicGroups" its
 * regular Group objects, any other type the object of that name; the fields read are the schema's attributes.
 */
public class ForceConnectorV2 implements ForceConnectorFacade {

    private static final ConnectorLogger _log = ConnectorLogger.getLogger(ForceConnectorV2.class);

    /**
     * Prefixes of the XPath expressions in parse: p for the partner namespace of result elements,
     * sf for the record fields.
     */
    private static final Map<String, String> NAMESPACES = Map.of("p", ForceRequestProviderUtility.PARTNER_NS,
            "sf", ForceRequestProviderUtility.SOBJECT_NS);

    /**
     * The host connector, the source of each object type's schema and of the customTimeOut
     * setting.
     */
    private final ForceConnector connector;

    private final ForceAuthenticator authenticator;

    /**
     * Session of the latest login; while it is null, call logs in before sending.
     */
    private String sessionId;

    /**
     * The endpoint each call posts to, taken from the same login reply as the session id.
     */
    private String serverUrl;

    public ForceConnectorV2(ForceConnector connector) {
        this.connector = connector;
        this.authenticator = new ForceAuthenticator(connector);
    }

    /** Logs in with the configured credentials and reads the User object's description. */
    public void testConnection() throws ConnectorException {
        login();
        // The describe call checks that the new session works on its server URL; the reply is
        // discarded, and a failure of either step is thrown.
        call("describeSObject", new DescribeSObject("User").toXML());
    }

    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws ConnectorException {
        // Only the first match is returned; e.g. identity 005x queries with the condition Id =
        // '005x'.
        Iterator<ResourceObject> found = new ForceIterator(objectType, "Id = " + quote(identity));
        if (!found.hasNext()) {
            throw new ObjectNotFoundException("No " + objectType + " with id " + identity);
        }
        return found.next();
    }

    /** The objects of the type, all or those matching the filter's condition (SOQL). */
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        // The filter's text is used as the WHERE condition as it is; a null filter, or one whose
        // text is empty, queries every object of the type.
        return new ForceIterator(objectType, filter == null ? null : filter.toString());
    }

    /** Logs in as the user with the password and returns the user's account. */
    public ResourceObject authenticate(String userName, String password) throws ConnectorException {
        // A failed login is thrown here. Otherwise the user's session replaces the current one, so
        // the account lookup and every later call run as this user.
        Map<String, String> session = authenticator.authenticate(userName, password);
        sessionId = session.get("sessionId");
        serverUrl = session.get("serverUrl");
        Iterator<ResourceObject> found = new ForceIterator("account", "Username = " + quote(userName));
        if (!found.hasNext()) {
            throw new ObjectNotFoundException("No account with user name " + userName);
        }
        return found.next();
    }

    /**
     * Runs each account request of the plan: create, modify (an attribute removed is cleared), delete,
     * enable and disable (IsActive). The result is committed when every request was; else it is failed with
     * each request's error. The object created or modified last is read back into the result.
     */
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException {
        ProvisioningResult result = new ProvisioningResult();
        boolean failed = false;
        // Each request is handled on its own: a ConnectorException is logged and recorded, and the
        // loop goes on to the next request.
        for (AbstractRequest request : plan.getAllRequests()) {
            try {
                String id = request.getNativeIdentity();
                // This empty map is used only by Enable and Disable; Create and Modify take their
                // fields from the request.
                Map<String, Object> fields = new LinkedHashMap<>();
                switch (request.getOp()) {
                    case Create:
                        // The id the create reply returns is used to read the new account back.
                        id = save(ForceRequestProviderUtility.create("User", fields(request)));
                        break;
                    case Modify:
                        save(ForceRequestProviderUtility.update("User", id, fields(request)));
                        break;
                    case Delete:
                        save(ForceRequestProviderUtility.delete(id));
                        // Clearing the id skips the read back of the object that was just deleted.
                        id = null;
                        break;
                    case Enable:
                    case Disable:
                        // Enable writes IsActive true and Disable writes false.
                        fields.put("IsActive", request.getOp() == ProvisioningPlan.ObjectOperation.Enable);
                        save(ForceRequestProviderUtility.update("User", id, fields));
                        break;
                    default:
                        // Caught below and recorded like any other failed request.
                        throw new ConnectorException("Operation " + request.getOp() + " is not supported");
                }
                if (id != null) {
                    // Each request that has an id reads the account back and replaces the result's
                    // object, so the last such request wins. If the read back fails, the request
                    // is recorded as failed even though its save went through.
                    result.setObject(getObject("account", id, null));
                }
            } catch (ConnectorException e) {
                _log.error(() -> "Provisioning " + request.getOp() + " of " + request.getNativeIdentity() + " failed", e);
                failed = true;
                result.addError(e);
            }
        }
        // A single failure fails the whole result; e.g. three requests with one failing give
        // STATUS_FAILED with one error.
        result.setStatus(failed ? ProvisioningResult.STATUS_FAILED : ProvisioningResult.STATUS_COMMITTED);
        return result;
    }

    /** Logs in again when the session is no longer valid; any other failure is thrown on. */
    public void handleInvalidSessionException(Exception e, Object request, String operation) throws ConnectorException {
        // A failure counts as an expired session only when its message contains
        // INVALID_SESSION_ID. Any other ConnectorException is thrown as it is, and any other
        // exception is wrapped.
        if (e == null || !String.valueOf(e.getMessage()).contains("INVALID_SESSION_ID")) {
            throw e instanceof ConnectorException ? (ConnectorException) e : new ConnectorException(e);
        }
        _log.info(() -> "Session expired during " + operation + ", logging in again");
        // Returning normally tells the caller that the session is new and the request can be sent
        // again.
        login();
    }

    /** The User object's fields, as the CRM describes them. */
    public List<AttributeDefinition> getDefaultAttributes() {
        try {
            Map<String, String> mapping = Map.of("name", "p:name", "type", "p:type");
            List<AttributeDefinition> attributes = new ArrayList<>();
            // One AttributeDefinition is made for each fields element of the describe reply, in
            // reply order, from its name and type.
            for (Resource field : parse(call("describeSObject", new DescribeSObject("User").toXML()), "//p:result/p:fields", mapping)) {
                attributes.add(new AttributeDefinition((String) field.get("name"), (String) field.get("type")));
            }
            return attributes;
        } catch (ConnectorException e) {
            // The interface method declares no checked exception, so a failed describe is thrown
            // unchecked.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Logs in with the configured credentials, replacing any session, including one that
     * authenticate set.
     */
    private void login() throws ConnectorException {
        Map<String, String> session = authenticator.authenticate();
        sessionId = session.get("sessionId");
        serverUrl = session.get("serverUrl");
    }

    /** Sends the request in the session (logging in first), logging in once again when the session expired. */
    private String call(String operation, String body, ForceXML... headers) throws ConnectorException {
        if (sessionId == null) {
            login();
        }
        try {
            return send(body, headers);
        } catch (ConnectorException e) {
            // A failure that is not an expired session is thrown from here. After a new login the
            // request is sent exactly once more, and a second failure propagates.
            handleInvalidSessionException(e, body, operation);
            return send(body, headers);
        }
    }

    private String send(String body, ForceXML... headers) throws ConnectorException {
        Map<String, String> httpHeaders = new HashMap<>();
        httpHeaders.put("Content-Type", "text/xml");
        httpHeaders.put("SOAPAction", "\"\"");
        // A new client is used for each request, with customTimeOut in seconds (no timeout when 0
        // or less), and it is closed after the reply is read.
        try (HttpClientWrapper client = HttpClientWrapper.configure(null, -1, false, null, null,
                ForceConnectorUtil.getSslOptionMap(connector.getIntAttribute("customTimeOut")))) {
            // The body is wrapped in an envelope with the current session id and posted to the
            // session's server URL; the reply text is returned unparsed.
            return client.execute(new HttpRequestWrapper(HttpRequestWrapper.Type.POST, serverUrl, httpHeaders,
                    ForceRequestProviderUtility.inSession(sessionId, body, headers), null)).getResponse();
        } catch (IOException e) {
            // When the IOException's message holds a SOAP fault, only its fault string is kept;
            // handleInvalidSessionException searches this message.
            throw new ConnectorException(ForceConnectorUtil.extractErrorMessage(e.getMessage()), e);
        }
    }

    /** Creates, updates or deletes: the id of the object, or the CRM's error. */
    private String save(String body) throws ConnectorException {
        // The success flag, the id and the first error message are read from each result element.
        Map<String, String> mapping = Map.of("id", "p:id", "success", "p:success", "error", "p:errors/p:message");
        // An EmailHeader is sent with every create, update and delete.
        List<Resource> results = parse(call("save", body, new EmailHeader()), "//p:result", mapping);
        if (results.isEmpty() || !"true".equals(results.get(0).get("success"))) {
            // With no result element the message is "No result". When success is not "true", the
            // message is the error text, or "null" when the reply had none.
            throw new ConnectorException(results.isEmpty() ? "No result" : String.valueOf(results.get(0).get("error")));
        }
        return (String) results.get(0).get("id");
    }

    /**
     * The fields to write: a removed attribute maps to null, which makes the update clear it. Any
     * other operation maps to the request's value, and a later request for the same name replaces
     * an earlier one.
     */
    private static Map<String, Object> fields(AbstractRequest request) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (AttributeRequest attribute : request.getAttributeRequests()) {
            fields.put(attribute.getName(), attribute.getOp() == ProvisioningPlan.Operation.Remove ? null : attribute.getValue());
        }
        return fields;
    }

    private static List<Resource> parse(String reply, String rootPath, Map<String, String> mapping) throws ConnectorException {
        XmlResponseParser parser = new XmlResponseParser();
        parser.setNamespaceMappings(NAMESPACES);
        try {
            return parser.parseResources(reply, rootPath, mapping);
        } catch (Exception e) {
            // Any parser failure becomes a ConnectorException with the parser's message.
            throw new ConnectorException(e.getMessage(), e);
        }
    }

    /** A SOQL string literal. */
    private static String quote(String value) {
        // Backslashes are escaped first so the backslashes added before quotes are not doubled;
        // e.g. O'Neil gives 'O\'Neil'.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /** The query's objects, a page at a time (query, then queryMore while the CRM says it is not done). */
    private class ForceIterator implements CloseableIterator<ResourceObject> {

        private final String objectType;

        private final Schema schema;

        /**
         * Maps each schema attribute to its sf: field. The keys also form the SELECT list, so each
         * record's keys are the attribute names.
         */
        private final Map<String, String> mapping = new LinkedHashMap<>();

        /**
         * Records of the current page that have not been returned yet.
         */
        private Iterator<Resource> page;

        /**
         * True once the CRM reports that the query is done, or after close; no further queryMore
         * is sent then.
         */
        private boolean done;

        /**
         * Locator from the last reply that the next queryMore continues from.
         */
        private String queryLocator;

        ForceIterator(String objectType, String condition) throws ConnectorException {
            this.objectType = objectType;
            this.schema = connector.getSchema(objectType);
            for (String name : schema.getAttributeNames()) {
                mapping.put(name, "sf:" + name);
            }
            // account reads User, PublicGroups reads Group, and any other type reads the object of
            // the same name.
            String sObject = objectType.equals("account") ? "User" : objectType.equals("PublicGroups") ? "Group" : objectType;
            List<String> conditions = new ArrayList<>();
            if (objectType.equals("PublicGroups")) {
                // Restricts groups to those of type Regular, ANDed with any given condition.
                conditions.add("Type = 'Regular'");
            }
            if (Util.isNotNullOrEmpty(condition)) {
                conditions.add(condition);
            }
            // E.g. account with attributes Id and Username and the condition Id = '1' gives SELECT
            // Id, Username FROM User WHERE Id = '1'. The first page loads here, so a failed query
            // makes the constructor throw.
            load(ForceRequestProviderUtility.query("SELECT " + String.join(", ", mapping.keySet()) + " FROM " + sObject
                    + (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions))));
        }

        private void load(String body) throws ConnectorException {
            String reply = call("query", body);
            page = parse(reply, "//p:result/p:records", mapping).iterator();
            Resource result = parse(reply, "//p:result", Map.of("done", "p:done", "queryLocator", "p:queryLocator")).get(0);
            // Anything other than "false", a missing value included, counts as done and ends the
            // paging.
            done = !"false".equals(result.get("done"));
            queryLocator = (String) result.get("queryLocator");
        }

        public boolean hasNext() {
            try {
                // Loops because a page can hold no records; it fetches until a record arrives or
                // the query is done.
                while (!page.hasNext() && !done) {
                    load(ForceRequestProviderUtility.queryMore(queryLocator));
                }
            } catch (ConnectorException e) {
                // Iterator methods cannot throw checked exceptions, so a failed queryMore is
                // thrown unchecked.
                throw new IllegalStateException(e.getMessage(), e);
            }
            return page.hasNext();
        }

        public ResourceObject next() {
            // Loads the next page when needed; with nothing left, page.next throws
            // NoSuchElementException.
            hasNext();
            Resource record = page.next();
            // The object's identity is the record's value for the schema's identity attribute, or
            // null when the record has none.
            Object identity = record.get(schema.getIdentityAttribute());
            ResourceObject object = new ResourceObject(identity == null ? null : identity.toString(), null, objectType);
            // Every mapped value of the record becomes an attribute of the object.
            record.forEach(object::setAttribute);
            return object;
        }

        public void close() {
            // Drops the remaining records and stops paging; nothing is sent to the CRM.
            page = java.util.Collections.emptyIterator();
            done = true;
        }
    }
}

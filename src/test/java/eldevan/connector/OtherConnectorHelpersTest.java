package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import connector.common.JsonUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Schema;
import eldevan.connector.atlassian.AtlassianEndpointUtil;
import eldevan.connector.meditech.MeditechUtil;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;
import eldevan.connector.oracleerp.OracleERPCloudService;
import eldevan.connector.servicenow.ServiceNowRestClient;
import eldevan.connector.servicenow.ServiceNowSessionPool;
import eldevan.connector.workdayaccounts.WorkdayAccountsRequest;
import eldevan.connector.zendesk.ZendeskUtil;

/**
 * Rules of the helper classes of the connectors that no connector class of this code base runs yet.
 */
public class OtherConnectorHelpersTest {

    /**
     * The expected URL is the host, then /api/v2/groups/{group id}/users.json, with the pageSize
     * attribute passed on as page[size].
     */
    @Test
    public void zendeskGroupUsersUrlIsTheGroupsUsersPath() {
        ConnectorConfig config = new ConnectorConfig();
        config.setAttribute("host", "https://example.zendesk.com");
        config.setAttribute("pageSize", "50");
        assertEquals("https://example.zendesk.com/api/v2/groups/7/users.json?page[size]=50",
                ZendeskUtil.getUrl("getUserConnectedToGroup", 7, config));
    }

    /**
     * The password item carries the name "*password*" but is expected in the body under plain
     * "password". The title item is expected to be left out of the server body.
     */
    @Test
    public void atlassianCreateBodyNamesAServerAccountByItsIdAndNotifiesOnACloudSite() {
        List<Item> items = Arrays.asList(new Item("emailAddress", Item.Operation.Set, "alice@example.com"),
                new Item("*password*", Item.Operation.Set, "Secret1"), new Item("title", Item.Operation.Set, "Chief"));
        // The last argument false asks for the server form, which names the account through
        // "name"; true asks for the cloud form, which has no "name" and sets "notification" to the
        // string "true".
        Map<String, Object> server = JsonUtil.toMap(AtlassianEndpointUtil.jsonBodyForCreateAccountOrGroup("alice", items, "account", false));
        assertEquals("alice", server.get("name"));
        assertEquals("Secret1", server.get("password"));
        assertEquals("alice@example.com", server.get("emailAddress"));
        assertFalse(server.containsKey("title"));
        Map<String, Object> cloud = JsonUtil.toMap(AtlassianEndpointUtil.jsonBodyForCreateAccountOrGroup("alice", items, "account", true));
        assertEquals("true", cloud.get("notification"));
        assertFalse(cloud.containsKey("name"));
    }

    /**
     * An Add of NURSE followed by a Remove of CLERK must leave NURSE as the role, so the removal
     * of a different role does not clear the added one.
     */
    @Test
    public void meditechRoleIsTheAddedOneWhenAnotherIsRemovedAfterIt() {
        Map<String, Object> account = new HashMap<>();
        account.put("mnemonic", "JDOE");
        List<Item> items = Arrays.asList(new Item("role", Item.Operation.Add, "NURSE"),
                new Item("role", Item.Operation.Remove, "CLERK"));
        // The anonymous subclass lets the test reach getUNVandMISMaps; the second map of its
        // result (index 1) is where the roleId is expected.
        assertEquals("NURSE", new MeditechUtil() {
            Object roleId() {
                return getUNVandMISMaps(items, account).get(1).get("roleId");
            }
        }.roleId());
    }

    /**
     * A Set with the list ["Payroll"] must produce a request holding only Payroll and dropping the
     * worker's HR_Admins. An Add of "Benefits" must keep both assigned groups and append the new
     * one; ">name<" checks the value as element text.
     */
    @Test
    public void workdaySetOfSecurityGroupsReplacesTheAssignedGroups() {
        Map<String, Object> worker = new HashMap<>();
        worker.put("USERID", "jdoe");
        worker.put("USER_BASED_SECURITY_GROUPS", Arrays.asList("HR_Admins", "Payroll"));
        String set = WorkdayAccountsRequest.createPutAssignUserBasedSecurityGroupsRequest("21001",
                Arrays.asList(new Item("USER_BASED_SECURITY_GROUPS", Item.Operation.Set, Arrays.asList("Payroll"))), worker, "v32.1");
        assertTrue(set.contains(">Payroll<"));
        assertFalse(set.contains("HR_Admins"));
        String add = WorkdayAccountsRequest.createPutAssignUserBasedSecurityGroupsRequest("21001",
                Arrays.asList(new Item("USER_BASED_SECURITY_GROUPS", Item.Operation.Add, "Benefits")), worker, "v32.1");
        assertTrue(add.contains(">HR_Admins<") && add.contains(">Payroll<") && add.contains(">Benefits<"));
    }

    /**
     * Each value must be XML-escaped exactly once: "&" becomes "&amp;", "<" becomes "&lt;" and ">"
     * becomes "&gt;". Escaping twice would show up as "&amp;amp;". The non-ASCII "é" in the group
     * name is expected to pass through unchanged.
     */
    @Test
    public void workdayAccountNamePasswordAndGroupsAreEscapedOnce() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("USERID", "r&d.admin");
        account.put("PASSWORD", "P&ss<1>");
        account.put("FILENUMBER", "21001");
        account.put("WORKER_TYPE", "Employee");
        String data = WorkdayAccountsRequest.addWorkdayAccountRequest(account, "v32.1").toXML();
        assertTrue(data.contains(">r&amp;d.admin<") && data.contains(">P&amp;ss&lt;1&gt;<"));
        String groups = WorkdayAccountsRequest.createPutAssignUserBasedSecurityGroupsRequest("21001",
                Arrays.asList(new Item("USER_BASED_SECURITY_GROUPS", Item.Operation.Add, "R&D Café")), account, "v32.1");
        assertTrue(groups.contains(">R&amp;D Café<"));
    }

    /**
     * Both clients share one pool built with (1, 1). The first client takes a session, fails to
     * connect, and is closed. The second must still obtain a session and go on to send its
     * request, shown by ConnectionFailedException. If it blocked waiting for a session instead,
     * the 10 s timeout would fail the test.
     */
    @Test(timeout = 10000)
    public void serviceNowSessionOfAClosedClientGoesToTheNextClient() throws Exception {
        ServiceNowSessionPool pool = new ServiceNowSessionPool(1, 1);
        ServiceNowRestClient first = new ServiceNowRestClient(new URI("http://127.0.0.1:1"), "u", "p", null, null, null);
        // Assigning the field directly makes both clients use the same pool instead of their own.
        first.sessionPool = pool;
        assertThrows(ConnectionFailedException.class, () -> first.doDelete("http://127.0.0.1:1/api/now/table/x"));
        first.close();
        ServiceNowRestClient second = new ServiceNowRestClient(new URI("http://127.0.0.1:1"), "u", "p", null, null, null);
        second.sessionPool = pool;
        // a client that gets its session goes on to send its request
        assertThrows(ConnectionFailedException.class, () -> second.doDelete("http://127.0.0.1:1/api/now/table/x"));
    }

    /**
     * The overridden mediator answers every endpoint call without HTTP, choosing the status by
     * URL. The job URL /jobs/7 gets -1 and then 0, the role assignment report gets -1, and
     * anything else gets 0. Every reply links to job 7 and carries a CSV with one data row, so one
     * group is expected once the job status reaches 0.
     */
    @Test
    public void epmGroupsAreReadFromTheRoleAssignmentReportOnceItsJobHasEnded() {
        ConnectorConfig config = new ConnectorConfig();
        config.setAttribute("idcsUrl", "http://127.0.0.1:1");
        config.setAttribute("epmUrl", "http://127.0.0.1:1");
        config.setAttribute("client_secret", "secret");
        OracleEPMCloudService service = new OracleEPMCloudService(config);
        // A mutable list lets each poll of the job consume one status; a third poll of the job URL
        // would make remove(0) throw IndexOutOfBoundsException.
        List<Integer> jobStatuses = new ArrayList<>(Arrays.asList(-1, 0));
        service.setExecutionMediator(new ExecutionMediator(config.getConfig()) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Map<String, Object>> List<T> processEndpoint(EndpointConfig endpoint,
                    Map<String, Object> values, Map<String, Object> parentValues) {
                String url = endpoint.getRequestConfig().getUrl().toString();
                Resource reply = new Resource();
                reply.put("status", url.endsWith("/jobs/7") ? jobStatuses.remove(0) : url.endsWith("roleassignmentreport") ? -1 : 0);
                reply.put("links", Arrays.asList(Map.of("action", "GET", "href", "http://127.0.0.1:1/interop/rest/v1/jobs/7")));
                endpoint.setRawResponse(new HttpResponseWrapper(200, "User Login,First Name,Last Name,Email,Role,Group\n"
                        + "jdoe,John,Doe,jdoe@example.com,Viewer,Finance\n", null));
                return (List<T>) Collections.singletonList(reply);
            }
        });
        assertEquals(1, service.fetchGroups(null).size());
    }

    @Test
    public void erpAccountsAreNotGivenOutWhenTheirDataAccessCannotBeRead() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /scim/Users returns one active user jdoe, any path containing dataSecurities returns
        // 503, and every other path returns a version object.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean dataAccess = path.contains("dataSecurities");
            byte[] body = (path.endsWith("/scim/Users") ? "{\"Resources\": [{\"id\": \"1\", \"userName\": \"jdoe\", \"active\": true}], \"itemsPerPage\": 0}"
                    : dataAccess ? "{\"title\": \"Service Unavailable\"}" : "{\"version\": \"11.13.24.01.0\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed here must equal the bytes written next, or the exchange would be
            // sent with a wrong Content-Length.
            exchange.sendResponseHeaders(dataAccess ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ConnectorConfig config = new ConnectorConfig();
            config.setAttribute("url", "http://127.0.0.1:" + server.getAddress().getPort());
            config.setAttribute("username", "erp.admin");
            config.setAttribute("password", "Welcome1");
            Schema account = new Schema();
            account.setObjectType("account");
            // Listing "Data Access" in the schema makes the iterator need each account's data
            // access, so the 503 must surface.
            for (String name : Arrays.asList("ID", "User Name", "Data Access")) {
                Schema.Attribute attribute = new Schema.Attribute();
                attribute.setName(name);
                account.addAttribute(attribute);
            }
            config.getSchemas().add(account);
            Iterator<Map<String, Object>> accounts = new OracleERPCloudService(config).iterateObjects(null);
            // hasNext must throw ConnectorException rather than return the account without its
            // data access.
            assertThrows(ConnectorException.class, accounts::hasNext);
        } finally {
            server.stop(0);
        }
    }
}

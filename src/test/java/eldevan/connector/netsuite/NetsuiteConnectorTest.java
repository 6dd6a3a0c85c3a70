/*
 * End-to-end tests that run NetsuiteConnector through ConnectorHost.run, using a JSON config file
 * written to a temporary folder and a NetSuiteServiceStandIn created before each test and closed
 * after it. The helpers host, run, create, read and iterate wrap the host call and cast its
 * untyped result; getPassword on the service lets tests check passwords the connector never
 * returns. The default host uses user credentials, page size 2 and deletes enabled. Tests that
 * need token auth or custom attributes build another host against the same service. Errors are
 * checked by the first word of getDetailedError, which holds the error key.
 */
package eldevan.connector.netsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.host.ConnectorHost;
import standin.netsuite.NetSuiteServiceStandIn;

/**
 * NetsuiteConnector run through the host program against the SuiteTalk stand-in.
 */
public class NetsuiteConnectorTest {

    /**
     * The account type is keyed by InternalID and uses the multi-valued Groups as its group
     * attribute. The group type is keyed by GroupInternalID. "Badge Number" is listed so the
     * custom attribute test can read and write it.
     */
    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"InternalID\","
            + " \"groupAttribute\": \"Groups\", \"attributes\": [\"InternalID\", \"EmpID\", \"FirstName\", \"Email\","
            + " \"JobTitle\", \"isInactive\", \"Badge Number\", {\"name\": \"Groups\", \"multi\": true}]},"
            + " {\"objectType\": \"group\", \"identityAttribute\": \"GroupInternalID\", \"attributes\": [\"GroupInternalID\", \"GroupName\"]}]";
    /**
     * The text stops inside the open tokenSecret value, so callers must append the secret and its
     * closing quote, and may add more attributes after it. "token-secret" is accepted, and "wrong"
     * is expected to be rejected.
     */
    private static final String TOKEN = "\"authType\": \"tokenBasedAuthentication\", \"clientId\": \"consumer-key\","
            + " \"clientSecret\": \"consumer-secret\", \"tokenId\": \"token-id\", \"tokenSecret\": \"";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private NetSuiteServiceStandIn netsuite;
    private ConnectorHost host;

    /**
     * A fresh service and host per test keep employees created in one test out of the others.
     * PageSize "2" means three accounts need two pages.
     */
    @Before
    public void start() throws IOException {
        netsuite = new NetSuiteServiceStandIn();
        host = host("\"authType\": \"userCredentials\", \"email\": \"admin@example.com\", \"password\": \"Admin#123\","
                + " \"applicationId\": \"APP-1\", \"PageSize\": \"2\", \"isDeleteEnable\": true");
    }

    @After
    public void stop() {
        netsuite.close();
    }

    /**
     * newFile returns a new empty file on each call, removed with the folder after the test. The
     * given attributes are spliced in after baseUrl and accountId, so they must be well-formed
     * JSON members.
     */
    private ConnectorHost host(String attributes) throws IOException {
        Path config = folder.newFile().toPath();
        Files.write(config, ("{\"attributes\": {\"baseUrl\": \"" + netsuite.getUrl() + "\", \"accountId\": \"TSTDRV1234\", "
                + attributes + "}, \"schemas\": " + SCHEMAS + "}").getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(config);
    }

    private Object run(ConnectorHost on, String objectType, String operation, String... args) throws Exception {
        return on.run(NetsuiteConnector.class.getName(), objectType, operation, args);
    }

    private Object run(String operation, String... args) throws Exception {
        return run(host, "account", operation, args);
    }

    /**
     * "new" stands in the id position for create. Items use "name=value" to set and "name+=value"
     * to add; the created employee's InternalID is returned for later calls.
     */
    private String create(String... items) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("new"));
        args.addAll(Arrays.asList(items));
        return (String) ((Result) run("create", args.toArray(new String[0]))).getObject().get("InternalID");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String id) throws Exception {
        return (Map<String, Object>) run("read", id);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> iterate(String objectType) throws Exception {
        return (List<Map<String, Object>>) run(host, objectType, "iterate");
    }

    @Test
    public void testConnectionWithUserCredentialsAndWithTokens() throws Exception {
        assertEquals("Test connection succeeded", run("testConnection"));
        assertEquals("Test connection succeeded", run(host(TOKEN + "token-secret\""), "account", "testConnection"));
    }

    @Test
    public void createGivesTheEmployeeWithItsRolesPasswordAndRecords() throws Exception {
        // The password item is not expected back in the result, so it is checked through the
        // service. The department with " : " and the currency code must come back unchanged.
        Result result = (Result) run("create", "new", "EmpID=jsmith", "FirstName=Jane", "Email=jane@example.com",
                "Groups+=15", "password=Start#12", "Department=Sales : East", "DefaultExpenseReportCurrency=USA");
        assertEquals(Result.Status.Committed, result.getStatus());
        assertEquals("jsmith", result.getObject().get("EmpID"));
        assertEquals("Sales : East", result.getObject().get("Department"));
        assertEquals("USA", result.getObject().get("DefaultExpenseReportCurrency"));
        assertEquals(Arrays.asList("15"), result.getObject().get("Groups"));
        assertEquals("Start#12", netsuite.getPassword((String) result.getObject().get("InternalID")));
    }

    @Test
    public void iterateReadsEveryPageOfAccountsAndTheirRoles() throws Exception {
        // With page size 2, the three accounts span two pages; they must all come back, in
        // creation order.
        create("EmpID=jane", "Groups+=15");
        create("EmpID=tom", "Groups+=1001");
        create("EmpID=ann", "Groups+=15");
        assertEquals(Arrays.asList("jane", "tom", "ann"),
                iterate("account").stream().map(a -> a.get("EmpID")).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Employee Center", "Sales Manager"),
                iterate("group").stream().map(g -> g.get("GroupName")).collect(Collectors.toList()));
    }

    @Test
    public void readAndUpdateCarryCustomAttributesWithTokens() throws Exception {
        // Replaces the default host, so every later call in this test uses tokens and treats
        // "Badge Number" as a custom attribute.
        host = host(TOKEN + "token-secret\", \"customAttribute\": [\"Badge Number\"]");
        String id = create("EmpID=jane", "Badge Number=B-1");
        run("update", id, "Badge Number=B-2", "JobTitle=Clerk");
        Map<String, Object> employee = read(id);
        assertEquals("B-2", employee.get("Badge Number"));
        assertEquals("Clerk", employee.get("JobTitle"));
    }

    @Test
    public void updateAddsAndRemovesRoles() throws Exception {
        String id = create("EmpID=tom", "Groups+=1001", "Groups+=15");
        // The role order is not fixed, so both sides are compared as sets: 1001 and 15 plus 3
        // minus 1001 gives {15, 3}.
        Result result = (Result) run("update", id, "Groups+=3", "Groups-=1001");
        assertEquals(new HashSet<>(Arrays.asList("15", "3")), new HashSet<>((List<?>) result.getObject().get("Groups")));
        run("update", id, "Groups-=15", "Groups-=3");
        // Removing the last roles must leave Groups absent (null), not an empty list.
        assertNull(read(id).get("Groups"));
    }

    @Test
    public void disableAndEnableSetInactive() throws Exception {
        String id = create("EmpID=tom");
        // isInactive comes back as the string "true" or "false", not a boolean.
        assertEquals("true", ((Result) run("disable", id)).getObject().get("isInactive"));
        assertEquals("false", ((Result) run("enable", id)).getObject().get("isInactive"));
    }

    @Test
    public void setPasswordThenAuthenticateAsTheEmployee() throws Exception {
        String id = create("EmpID=jane", "Email=jane@example.com", "Groups+=15", "password=Start#12");
        run("setPassword", id, "Other#34");
        assertEquals("Other#34", netsuite.getPassword(id));
        // authenticate takes the email and password and returns the employee's attributes. The old
        // password must then fail with the invalid email/password key.
        assertEquals(id, ((Map<?, ?>) run("authenticate", "jane@example.com", "Other#34")).get("InternalID"));
        try {
            run("authenticate", "jane@example.com", "Start#12");
            fail();
        } catch (InvalidConfigurationException e) {
            assertEquals("con_netsuite_invalid_email_password_configuration_error", e.getDetailedError().split(" ")[0]);
        }
    }

    @Test
    public void deleteRemovesTheEmployee() throws Exception {
        String id = create("EmpID=ann");
        assertEquals(Result.Status.Committed, ((Result) run("delete", id)).getStatus());
        // After the delete, both a read and a second delete of the same id must report not found.
        for (String operation : Arrays.asList("read", "delete")) {
            try {
                run(operation, id);
                fail();
            } catch (ObjectNotFoundException e) {
                assertEquals("con_netsuite_object_not_found_error", e.getDetailedError().split(" ")[0]);
            }
        }
    }

    @Test
    public void provisionCreatesUpdatesWithPasswordAndDeletesOnce() throws Exception {
        String jane = create("EmpID=jane");
        String tom = create("EmpID=tom");
        Path plan = folder.newFile().toPath();
        // The plan holds four steps: a Create with its password in systemItems under "*password*",
        // an Update of jane that also changes her password, and two Deletes of tom. All four are
        // expected as Committed, so the repeated delete of an already removed id still commits.
        Files.write(plan, ("[{\"id\": null, \"operation\": \"Create\", \"items\": [{\"name\": \"EmpID\", \"operation\": \"Set\","
                + " \"value\": \"pat\"}], \"systemItems\": [{\"name\": \"*password*\", \"operation\": \"Set\", \"value\": \"Start#1\"}]},"
                + " {\"id\": \"" + jane + "\", \"operation\": \"Update\", \"items\": [{\"name\": \"JobTitle\", \"operation\": \"Set\","
                + " \"value\": \"Boss\"}], \"systemItems\": [{\"name\": \"*password*\", \"operation\": \"Set\", \"value\": \"Other#2\"}]},"
                + " {\"id\": \"" + tom + "\", \"operation\": \"Delete\"}, {\"id\": \"" + tom + "\", \"operation\": \"Delete\"}]")
                .getBytes(StandardCharsets.UTF_8));
        @SuppressWarnings("unchecked")
        List<Result> results = (List<Result>) run("provision", plan.toString());
        assertTrue(results.stream().allMatch(r -> r.getStatus() == Result.Status.Committed));
        assertEquals("Start#1", netsuite.getPassword((String) results.get(0).getObject().get("InternalID")));
        assertEquals("Boss", read(jane).get("JobTitle"));
        assertEquals("Other#2", netsuite.getPassword(jane));
        // Only jane and the new pat remain, in that order.
        assertEquals(Arrays.asList("jane", "pat"), iterate("account").stream().map(a -> a.get("EmpID")).collect(Collectors.toList()));
    }

    @Test
    public void faultsOfTheServiceBecomeTheirErrors() throws Exception {
        try {
            // A wrong token secret must map to the token-based auth configuration key, not a
            // generic error.
            run(host(TOKEN + "wrong\""), "account", "testConnection");
            fail();
        } catch (InvalidConfigurationException e) {
            assertEquals("con_netsuite_token_based_auth_invalid_configuration_error", e.getDetailedError().split(" ")[0]);
        }
        create("EmpID=jane");
        try {
            create("EmpID=jane");
            fail();
        } catch (ObjectAlreadyExistsException e) {
            assertEquals("con_netsuite_user_exist_error", e.getDetailedError().split(" ")[0]);
            try {
                // A ConnectorException handed back to the handler must be rethrown as the same
                // object, not wrapped again.
                new NetSuiteExceptionHandlerService().handleNetSuiteException(e, null, NetSuiteExceptionOperationTypes.CREATE, null);
                fail();
            } catch (ConnectorException again) {
                assertSame(e, again);
            }
        }
    }

    @Test
    public void aFailureWithoutMessageBecomesTheDefaultError() {
        // For each of these five operation types, an exception with no message must map to the
        // default error key.
        for (NetSuiteExceptionOperationTypes opType : Arrays.asList(NetSuiteExceptionOperationTypes.GETOBJECT,
                NetSuiteExceptionOperationTypes.ITERATE, NetSuiteExceptionOperationTypes.CREATE,
                NetSuiteExceptionOperationTypes.TESTCONNECTION, NetSuiteExceptionOperationTypes.UNKNOWN)) {
            try {
                new NetSuiteExceptionHandlerService().handleNetSuiteException(new NullPointerException(), null, opType,
                        "userCredentials");
                fail();
            } catch (ConnectorException e) {
                assertEquals("con_netsuite_exception_default_error", e.getDetailedError().split(" ")[0]);
            }
        }
    }
}

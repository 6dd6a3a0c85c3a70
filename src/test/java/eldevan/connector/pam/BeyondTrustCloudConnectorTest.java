/*
 * Runs the BeyondTrust cloud connector end to end through a ConnectorHost whose JSON
 * configuration, written to a temporary file, points at the local PAM service started before each
 * test and closed after it. Every operation goes through run, which passes the connector's class
 * name, object type, operation and string arguments to the host; the helpers cast the reply to the
 * type each operation returns and assert Committed where a Result comes back. Tests check both the
 * host's replies and what pam reports as stored, and some reassign host mid-test to change the
 * configuration.
 */
package eldevan.connector.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldevan.ConnectorException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector;
import eldevan.host.ConnectorHost;
import standin.pam.PAMServiceStandIn;

/**
 * BeyondTrustCloudConnector run through the host program against the stand-in of the PAM service.
 */
public class BeyondTrustCloudConnectorTest {

    /**
     * Spliced in as the "schemas" value of every configuration: accounts are identified by id and
     * carry their group memberships in the multi-valued groups attribute, and groups are
     * identified by id with a displayName.
     */
    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"id\","
            + " \"groupAttribute\": \"groups\", \"attributes\": [\"id\", \"userName\", \"name.givenName\","
            + " \"name.familyName\", \"active\", {\"name\": \"groups\", \"multi\": true}]},"
            + " {\"objectType\": \"group\", \"identityAttribute\": \"id\", \"attributes\": [\"id\", \"displayName\"]}]";

    /**
     * Gives each test fresh files and removes them afterwards, so every host built in a test reads
     * its own configuration file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PAMServiceStandIn pam;
    private ConnectorHost host;

    @Before
    public void start() throws IOException {
        // The client id and secret given here are what the configuration must match; a host built
        // with "wrong" is refused with invalid_client.
        pam = new PAMServiceStandIn(0, "pam-client", "pam-secret");
        host = host("pam-secret", "");
    }

    @After
    public void stop() {
        pam.close();
    }

    /** A host whose configuration points at the stand-in, with the given client secret and extra attributes. */
    private ConnectorHost host(String secret, String attributes) throws IOException {
        // A new file for each call, so reassigning host never rewrites a configuration an earlier
        // host read.
        Path config = folder.newFile().toPath();
        // The attributes text lands right after client_secret's closing quote inside the
        // attributes object, so it must start with a comma: ", \"customized_cp\": true" gives
        // ..."client_secret": "pam-secret", "customized_cp": true}.
        Files.write(config, ("{\"attributes\": {\"host\": \"" + pam.getUrl() + "\", \"token_url\": \"" + pam.getUrl()
                + "/oauth/token\", \"client_id\": \"pam-client\", \"client_secret\": \"" + secret + "\"" + attributes
                + "}, \"schemas\": " + SCHEMAS + "}").getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(config);
    }

    private Object run(String objectType, String operation, String... args) throws Exception {
        // The reply's type depends on the operation: a String for testConnection, a List for
        // iterate, a Map for read and a Result for create, update, disable, enable and delete, as
        // the casts below rely on.
        return host.run(BeyondTrustCloudConnector.class.getName(), objectType, operation, args);
    }

    private Map<String, Object> create(String objectType, String... items) throws Exception {
        // "new" takes the identity position that read and update fill with an id; create("group",
        // "displayName=Vault Admins") sends ["new", "displayName=Vault Admins"].
        String[] args = new String[items.length + 1];
        args[0] = "new";
        System.arraycopy(items, 0, args, 1, items.length);
        Result result = (Result) run(objectType, "create", args);
        assertEquals(Result.Status.Committed, result.getStatus());
        return result.getObject();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> iterate(String objectType) throws Exception {
        return (List<Map<String, Object>>) run(objectType, "iterate");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String id) throws Exception {
        return (Map<String, Object>) run("account", "read", id);
    }

    private Map<String, Object> updated(String operation, String... args) throws Exception {
        // The first argument is the account id, followed by items such as "name.givenName=Alicia",
        // "groups+=g" or "groups-=g"; disable, enable and delete pass only the id.
        Result result = (Result) run("account", operation, args);
        assertEquals(Result.Status.Committed, result.getStatus());
        return result.getObject();
    }

    @Test
    public void testConnection() throws Exception {
        assertEquals("Test connection succeeded", run("account", "testConnection"));
    }

    @Test
    public void createAddsTheUserToItsGroups() throws Exception {
        // The group is created first so its id can be given in the account's groups item.
        String group = (String) create("group", "displayName=Vault Admins").get("id");
        Map<String, Object> alice = create("account", "userName=alice", "name.givenName=Alice", "groups=" + group);
        assertEquals("Alice", alice.get("name.givenName"));
        assertEquals(Collections.singletonList(group), alice.get("groups"));
        // Membership is also stored on the group itself, as a members list of maps whose "value"
        // is the user's id.
        assertEquals(Arrays.asList(Collections.singletonMap("value", alice.get("id"))), pam.stored("Groups", group).get("members"));
    }

    @Test
    public void iterateAndReadGiveTheSchemaAttributes() throws Exception {
        String id = (String) create("account", "userName=alice", "name.familyName=Smith").get("id");
        create("account", "userName=bob");
        List<Map<String, Object>> accounts = iterate("account");
        assertEquals(2, accounts.size());
        // Relies on iterate returning the accounts in the order they were created, alice first.
        assertEquals("Smith", accounts.get(0).get("name.familyName"));
        Map<String, Object> alice = read(id);
        assertEquals("alice", alice.get("userName"));
        // active was not given at create, yet reads back true.
        assertEquals(true, alice.get("active"));
    }

    @Test
    public void iterateWithCustomizedContainerPermissionsPagesThroughThePermissionsOfUsersOrGroups() throws Exception {
        // Two permissions name a "user" principal and one a "group", so accounts and groups should
        // split them two to one.
        for (String principal : new String[] {"user", "user", "group"}) {
            Map<String, Object> permission = new LinkedHashMap<>();
            permission.put("container", map("value", "c-" + principal, "Name", "Safe of " + principal));
            permission.put(principal, map("value", "42", "$ref", "Users/42"));
            permission.put("rights", Arrays.asList("read", "write"));
            pam.add("ContainerPermissions", permission);
        }
        // A page size of 1 makes the connector fetch the three permissions one page at a time.
        host = host("pam-secret", ", \"customized_cp\": true, \"ContainerPermissionsPageSize\": 1");
        List<Map<String, Object>> users = iterate("account");
        assertEquals(2, users.size());
        // Nested maps come back flattened to dotted keys such as "user.value", while the
        // container's "Name" surfaces as containerName and its "value" as container.name.
        assertEquals("Safe of user", users.get(1).get("containerName"));
        assertEquals("c-user", users.get(1).get("container.name"));
        assertEquals("42", users.get(1).get("user.value"));
        assertEquals(Arrays.asList("read", "write"), users.get(1).get("rights"));
        List<Map<String, Object>> groups = iterate("group");
        assertEquals(1, groups.size());
        assertEquals("42", groups.get(0).get("group.value"));
        // a refused request fails the iteration instead of giving no permissions
        host = host("wrong", ", \"customized_cp\": true");
        try {
            iterate("account");
            fail("iterated the container permissions with a wrong client secret");
        } catch (ConnectorException e) {
            assertEquals(true, e.getMessage().contains("invalid_client"));
        }
    }

    @Test
    public void updateReplacesAttributesAndChangesGroupMembership() throws Exception {
        String group = (String) create("group", "displayName=Vault Admins").get("id");
        String id = (String) create("account", "userName=alice", "name.givenName=Alice").get("id");
        // One update both replaces a single-valued attribute and adds a group through "groups+=".
        Map<String, Object> alice = updated("update", id, "name.givenName=Alicia", "groups+=" + group);
        assertEquals("Alicia", alice.get("name.givenName"));
        assertEquals(Collections.singletonList(group), alice.get("groups"));
        // Removing the last group leaves an empty list rather than no value.
        assertEquals(Collections.emptyList(), updated("update", id, "groups-=" + group).get("groups"));
    }

    @Test
    public void disableAndEnableSetActive() throws Exception {
        String id = (String) create("account", "userName=alice").get("id");
        assertEquals(false, updated("disable", id).get("active"));
        // Read from pam directly, showing the change reached the service and not only the
        // connector's reply.
        assertEquals(false, pam.stored("Users", id).get("active"));
        assertEquals(true, updated("enable", id).get("active"));
    }

    @Test
    public void deleteRemovesTheUser() throws Exception {
        String id = (String) create("account", "userName=alice").get("id");
        updated("delete", id);
        // pam gives null for an id it no longer stores.
        assertNull(pam.stored("Users", id));
    }

    @Test(expected = ObjectNotFoundException.class)
    public void readOfAnUnknownIdIsNotFound() throws Exception {
        // No account has been created, so id 99 cannot exist.
        read("99");
    }

    @Test(expected = ObjectAlreadyExistsException.class)
    public void createOfATakenUserNameFails() throws Exception {
        create("account", "userName=alice");
        // The first create must succeed; only the repeated userName raises
        // ObjectAlreadyExistsException.
        create("account", "userName=alice");
    }

    @Test
    public void anExpiredAccessTokenIsRenewedAndAWrongClientIsRefused() throws Exception {
        create("account", "userName=alice");
        // Invalidating the issued tokens makes the next iterate succeed only if the connector
        // obtains a fresh one.
        pam.expireTokens();
        assertEquals(1, iterate("account").size());
        host = host("wrong", "");
        try {
            run("account", "testConnection");
            fail("connected with a wrong client secret");
        } catch (ConnectorException e) {
            assertEquals(true, e.getMessage().contains("invalid_client"));
        }
    }

    private static Map<String, Object> map(String name, Object value, String name2, Object value2) {
        // A LinkedHashMap keeps the two keys in the order given, matching the key order of the
        // service's JSON.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(name, value);
        map.put(name2, value2);
        return map;
    }
}

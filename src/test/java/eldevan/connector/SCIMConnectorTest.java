package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMConstants;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.host.ConnectorHost;
import standin.scim.SCIMServiceStandIn;

/**
 * SCIMConnector run through the host program against the SCIM 1.1 stand-in service.
 */
public class SCIMConnectorTest {

    /**
     * The multi-valued attributes, emails, groups and members, are written as objects with
     * "multi": true, while the single-valued ones are plain names.
     */
    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"id\","
            + " \"groupAttribute\": \"groups\", \"attributes\": [\"id\", \"userName\", \"givenName\", \"familyName\","
            + " \"title\", \"active\", {\"name\": \"emails\", \"multi\": true}, {\"name\": \"groups\", \"multi\": true}]},"
            + " {\"objectType\": \"group\", \"identityAttribute\": \"id\","
            + " \"attributes\": [\"id\", \"displayName\", {\"name\": \"members\", \"multi\": true}]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SCIMServiceStandIn scim;
    private ConnectorHost host;
    /**
     * Kept so that updateUsesPutWhenTheServiceHasNoPatch can find the state file next to the
     * current configuration.
     */
    private Path config;

    @Before
    public void start() throws IOException {
        scim = new SCIMServiceStandIn(0, "admin", "secret", true);
        host = host("");
    }

    @After
    public void stop() {
        scim.close();
    }

    private ConnectorHost host(String attributes) throws IOException {
        return host("secret", attributes);
    }

    /** A host whose configuration points at the stand-in, with the given password and extra attributes. */
    private ConnectorHost host(String password, String attributes) throws IOException {
        config = folder.newFile().toPath();
        // The extra attributes are appended right after "useHttp": true inside the same object, so
        // they must be empty or start with a comma, as the filter tests do.
        Files.write(config, ("{\"attributes\": {\"host\": \"" + scim.getUrl() + "\", \"authType\": \"basic\","
                + " \"user\": \"admin\", \"password\": \"" + password + "\", \"useHttp\": true" + attributes + "},"
                + " \"schemas\": " + SCHEMAS + "}").getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(config);
    }

    private Object run(String objectType, String operation, String... args) throws Exception {
        return host.run(SCIMConnector.class.getName(), objectType, operation, args);
    }

    private String create(String objectType, String... items) throws Exception {
        // The new array has one slot more than items, so "new" goes first and the items are copied
        // after it unchanged.
        String[] args = new String[items.length + 1];
        args[0] = "new";
        System.arraycopy(items, 0, args, 1, items.length);
        return (String) ((Result) run(objectType, "create", args)).getObject().get("id");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String objectType, String id) throws Exception {
        return (Map<String, Object>) run(objectType, "read", id);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> iterate(String objectType) throws Exception {
        return (List<Map<String, Object>>) run(objectType, "iterate");
    }

    private String stored(String endpoint, String id, String attribute) {
        SCIMAttribute value = scim.stored(endpoint, id).getAttribute(SCIMConstants.SCHEMA_URI_CORE, attribute);
        // Returns null when the stored resource lacks the attribute, otherwise its string value.
        return null == value ? null : value.getValue().getStringValue();
    }

    @Test
    public void testConnection() throws Exception {
        assertEquals("Test connection succeeded", run("account", "testConnection"));
    }

    @Test
    public void discoverSchemaMapsTheUserDescriptor() throws Exception {
        // The schema is built from the service's user description and not from the SCHEMAS
        // constant, so the checks below cover attribute names, multiplicity and types.
        Schema schema = (Schema) run("account", "discoverSchema");
        assertEquals("account", schema.getObjectType());
        assertEquals("id", schema.getIdentityAttribute());
        assertTrue(schema.getAttributeNames().containsAll(Arrays.asList("userName", "emails", "active")));
        for (Schema.Attribute attribute : schema.getAttributes()) {
            if ("emails".equals(attribute.getName())) {
                assertTrue(attribute.isMulti());
            } else if ("active".equals(attribute.getName())) {
                assertEquals(Schema.Type.BOOLEAN, attribute.getType());
            }
        }
    }

    @Test
    public void iterateAccountsByTheFilterPageByPage() throws Exception {
        create("account", "userName=alice");
        create("account", "userName=bob");
        create("account", "userName=bill");
        // The Java escapes produce the JSON string userName sw "b". With a page size of 1, bob and
        // bill come back on separate pages, so both are found only if the connector follows the
        // pages, and alice is filtered out.
        host = host(", \"accountFilterString\": \"userName sw \\\"b\\\"\", \"pageSize\": \"1\"");
        List<Map<String, Object>> accounts = iterate("account");
        assertEquals(2, accounts.size());
        assertEquals("bob", accounts.get(0).get("userName"));
        assertEquals("bill", accounts.get(1).get("userName"));
    }

    @Test
    public void iterateGroupsByTheFilterPageByPage() throws Exception {
        String alice = create("account", "userName=alice");
        create("group", "displayName=ops");
        // Membership is set on the group by passing the account's id in members.
        create("group", "displayName=dev-a", "members=" + alice);
        create("group", "displayName=dev-b");
        host = host(", \"groupFilterString\": \"displayName sw \\\"dev\\\"\", \"pageSize\": \"1\"");
        List<Map<String, Object>> groups = iterate("group");
        assertEquals(2, groups.size());
        assertEquals("dev-a", groups.get(0).get("displayName"));
        // Members are returned as a list of account ids.
        assertEquals(Arrays.asList(alice), groups.get(0).get("members"));
        assertEquals("dev-b", groups.get(1).get("displayName"));
    }

    @Test
    public void readGivesAttributesSubAttributesAndGroups() throws Exception {
        String id = create("account", "userName=alice", "givenName=Alice", "familyName=Smith", "active=true",
                "emails=[\"alice@example.com\"]");
        String group = create("group", "displayName=ops", "members=" + id);
        Map<String, Object> account = read("account", id);
        assertEquals(id, account.get("id"));
        assertEquals("alice", account.get("userName"));
        assertEquals("Alice", account.get("givenName"));
        assertEquals("Smith", account.get("familyName"));
        assertEquals(Arrays.asList("alice@example.com"), account.get("emails"));
        // The account's groups are filled from the group created after it, which lists the account
        // as a member, although groups was never set on the account.
        assertEquals(Arrays.asList(group), account.get("groups"));
        assertEquals(false, account.get("*disabled*"));
    }

    @Test
    public void createPostsTheAccount() throws Exception {
        Result result = (Result) run("account", "create", "new", "userName=alice", "title=Engineer", "active=true");
        assertEquals(Result.Status.Committed, result.getStatus());
        String id = (String) result.getObject().get("id");
        assertEquals("alice", result.getObject().get("userName"));
        assertEquals("alice", stored("Users", id, "userName"));
        assertEquals("Engineer", stored("Users", id, "title"));
    }

    @Test
    public void updatePatchesAttributes() throws Exception {
        String id = create("account", "userName=alice", "title=Engineer", "givenName=Alice");
        // The Result carries the updated object, so the new title is visible without a separate
        // read.
        Result result = (Result) run("account", "update", id, "title=Chief", "givenName=Alicia");
        assertEquals(Result.Status.Committed, result.getStatus());
        assertEquals("Chief", result.getObject().get("title"));
        assertEquals("Chief", stored("Users", id, "title"));
        assertEquals("Alicia", read("account", id).get("givenName"));
    }

    @Test
    public void updateChangesGroupMembership() throws Exception {
        String id = create("account", "userName=alice");
        String ops = create("group", "displayName=ops");
        String dev = create("group", "displayName=dev");
        run("account", "update", id, "groups+=" + ops);
        assertEquals(Arrays.asList(ops), read("account", id).get("groups"));
        // Setting groups with "=" replaces the list: ops is dropped and only dev remains.
        run("account", "update", id, "groups=[\"" + dev + "\"]");
        assertEquals(Arrays.asList(dev), read("account", id).get("groups"));
        run("account", "update", id, "groups-=" + dev);
        // Once the last group is removed, the account has no groups attribute at all, and the
        // group no longer lists the account, so membership is cleared on both sides.
        assertNull(read("account", id).get("groups"));
        assertNull(read("group", dev).get("members"));
    }

    @Test
    public void deleteRemovesTheAccount() throws Exception {
        String id = create("account", "userName=alice");
        assertEquals(Result.Status.Committed, ((Result) run("account", "delete", id)).getStatus());
        assertNull(scim.stored("Users", id));
    }

    @Test
    public void disableThenEnableSetActive() throws Exception {
        String id = create("account", "userName=alice", "active=true");
        Result disabled = (Result) run("account", "disable", id);
        assertEquals(true, disabled.getObject().get("*disabled*"));
        // Disable reaches the service as active set to false on the stored user.
        assertEquals(false, scim.stored("Users", id).getAttribute(SCIMConstants.SCHEMA_URI_CORE, "active")
                .getValue().getBooleanValue());
        run("account", "enable", id);
        assertEquals(false, read("account", id).get("*disabled*"));
    }

    @Test
    public void setPasswordSendsTheNewPassword() throws Exception {
        String id = create("account", "userName=alice", "password=Old1");
        assertEquals(Result.Status.Committed, ((Result) run("account", "setPassword", id, "New2")).getStatus());
        assertEquals("New2", stored("Users", id, "password"));
    }

    @Test
    public void serviceErrorIsReportedAsConnectorException() throws Exception {
        create("account", "userName=alice");
        try {
            run("account", "create", "new", "userName=alice");
            fail("a second alice was created");
        } catch (ConnectorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Resource with name alice already exists"));
        }
    }

    // The rules and error paths the jobs rest on.

    @Test
    public void updateUsesPutWhenTheServiceHasNoPatch() throws Exception {
        scim.close();
        scim = new SCIMServiceStandIn(0, "admin", "secret", false);
        host = host("");
        String id = create("account", "userName=alice", "title=Engineer", "password=Old1");
        String ops = create("group", "displayName=ops");
        Result result = (Result) run("account", "update", id, "title=Chief", "groups+=" + ops);
        assertEquals("Chief", result.getObject().get("title"));
        assertEquals(Arrays.asList(ops), read("account", id).get("groups"));
        // The connector writes a state file at the configuration path plus ".state.json". After
        // the update it records HttpPatchSupport as false, while the title change and the group
        // add still succeed.
        assertTrue(new String(Files.readAllBytes(Path.of(config + ".state.json")), StandardCharsets.UTF_8)
                .contains("\"HttpPatchSupport\":false"));
    }

    @Test
    public void wrongPasswordFailsTheConnectionTest() throws Exception {
        host = host("wrong", "");
        try {
            run("account", "testConnection");
            fail("connected with a wrong password");
        } catch (ConnectorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Invalid credentials"));
        }
    }

    @Test(expected = ObjectNotFoundException.class)
    public void readOfAnUnknownIdIsNotFound() throws Exception {
        // An unknown id raises the more specific ObjectNotFoundException rather than a plain
        // ConnectorException.
        read("account", "no-such-id");
    }

    @Test
    public void iterateRefusesAHostFilter() throws Exception {
        try {
            // An argument passed to iterate is taken as a host filter and refused, whereas
            // filtering through accountFilterString in the configuration works, as
            // iterateAccountsByTheFilterPageByPage shows.
            run("account", "iterate", "userName=alice");
            fail("a host filter was taken");
        } catch (ConnectorException e) {
            assertEquals("Filtering currently not supported.", e.getMessage());
        }
    }
}

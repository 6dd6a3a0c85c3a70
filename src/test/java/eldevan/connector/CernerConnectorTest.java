package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Result;
import eldevan.host.ConnectorHost;
import standin.cerner.CernerServer;

/**
 * CernerConnector run through the host program against the Cerner stand-in.
 */
public class CernerConnectorTest {

    /**
     * Two object types are declared. Accounts are keyed by ID and carry their group links in
     * personnelGroup, while groups have only ID and display. The same schemas go into every
     * configuration this class writes.
     */
    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"ID\","
            + " \"groupAttribute\": \"personnelGroup\", \"attributes\": [\"ID\", \"username\", \"firstName\", \"lastName\","
            + " \"gender\", \"beginEffectiveDateTime\", \"endEffectiveDateTime\", \"address\", \"organization\","
            + " \"personnelGroup\", \"confidentialityLevel\"]},"
            + " {\"objectType\": \"group\", \"identityAttribute\": \"ID\", \"attributes\": [\"ID\", \"display\"]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CernerServer cerner;
    private ConnectorHost host;

    @Before
    public void start() throws IOException {
        cerner = new CernerServer();
        // The two customCharSet entries shape iteration. In iterateAccountsRunsEachFilter,
        // accounts Smith and Taylor come back and Brown does not.
        host = host("\"url\": \"" + cerner.getUrl() + "\", \"targetID\": \"target\", \"customCharSet\": [\"*=S\", \"*=T\"]");
    }

    @After
    public void stop() {
        cerner.close();
    }

    private ConnectorHost host(String attributes) throws IOException {
        // Each call writes a new file in the per-test temporary folder, so a test can replace host
        // with one built from a different configuration while the old file stays untouched.
        Path config = folder.newFile().toPath();
        // The caller's text is pasted between the braces of the attributes object, so it must be
        // comma-separated JSON members without the surrounding braces.
        Files.write(config, ("{\"attributes\": {" + attributes + "}, \"schemas\": " + SCHEMAS + "}")
                .getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(config);
    }

    private Object run(String objectType, String operation, String... args) throws Exception {
        // The return type depends on the operation, going by the casts in this class: Result for
        // create, update and the other write operations, a Map for read, a List of Maps for
        // iterate, and a String for testConnection.
        return host.run(CernerConnector.class.getName(), objectType, operation, args);
    }

    private String create(String... items) throws Exception {
        // Create takes "new" as its first argument where the other operations take an ID, followed
        // by the attribute items.
        List<String> args = new ArrayList<>(Arrays.asList("new"));
        args.addAll(Arrays.asList(items));
        // The ID is taken from the object in the Result the host returned, so callers can read or
        // update the same personnel afterwards.
        return (String) ((Result) run("account", "create", args.toArray(new String[0]))).getObject().get("ID");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String id) throws Exception {
        return (Map<String, Object>) run("account", "read", id);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> iterate(String objectType) throws Exception {
        return (List<Map<String, Object>>) run(objectType, "iterate");
    }

    @Test
    public void testConnection() throws Exception {
        assertEquals("Test connection succeeded", run("account", "testConnection"));
    }

    @Test
    public void createGivesThePersonnelAsRead() throws Exception {
        // Items use "=" to set a value and "+=" to add one value to a list. Inside the address
        // value, "#~#" separates the sub-fields street and addressType.
        Result result = (Result) run("account", "create", "new", "firstName=Jane", "lastName=Smith", "username=jsmith",
                "gender=Female", "personnelGroup+=Nursing Staff", "organization+=General Hospital (ORG1)",
                "confidentialityLevel=Secure", "address+=street=1 Main St#~#addressType=Home");
        assertEquals(Result.Status.Committed, result.getStatus());
        Map<String, Object> personnel = result.getObject();
        assertEquals("jsmith", personnel.get("username"));
        assertEquals(Arrays.asList("Nursing Staff"), personnel.get("personnelGroup"));
        assertEquals(Arrays.asList("General Hospital (ORG1)"), personnel.get("organization"));
        // The confidentiality level is read back joined with the organization's name, and that
        // name appears without the "(ORG1)" part that was given at create time.
        assertEquals(Arrays.asList("Secure, OrganizationRelationship #~#General Hospital"),
                personnel.get("confidentialityLevel"));
        assertEquals(Arrays.asList("street=1 Main St#~#addressType=Home"), personnel.get("address"));
    }

    @Test
    public void readGivesDisplayValuesAndDates() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "gender=Female", "beginEffectiveDateTime=2020/01/01");
        Map<String, Object> personnel = read(id);
        assertEquals(id, personnel.get("ID"));
        assertEquals("Female", personnel.get("gender"));
        assertEquals("2020/01/01", personnel.get("beginEffectiveDateTime"));
        // A newly created personnel reads back with "*disabled*" set to false.
        assertEquals(false, personnel.get("*disabled*"));
    }

    @Test
    public void iterateAccountsRunsEachFilter() throws Exception {
        create("firstName=Jane", "lastName=Smith");
        create("firstName=Tom", "lastName=Taylor");
        create("firstName=Ann", "lastName=Brown");
        List<Map<String, Object>> accounts = iterate("account");
        // Three accounts exist but only two are returned under the configured filters: Smith and
        // Taylor match, Brown does not.
        assertEquals(2, accounts.size());
        assertTrue(accounts.stream().anyMatch(a -> "Taylor".equals(a.get("lastName"))));
    }

    @Test
    public void iterateGroupsGivesThePersonnelGroups() throws Exception {
        List<Map<String, Object>> groups = iterate("group");
        assertEquals(2, groups.size());
        assertTrue(groups.stream().anyMatch(g -> "PG1".equals(g.get("ID")) && "Nursing Staff".equals(g.get("display"))));
    }

    @Test
    public void updateChangesAttributesAndGroups() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "username=jsmith", "personnelGroup+=Nursing Staff");
        Result result = (Result) run("account", "update", id, "firstName=Janet", "personnelGroup+=Physicians");
        assertEquals("Janet", result.getObject().get("firstName"));
        // The "+=" on update adds Physicians and keeps Nursing Staff, and the two are read back in
        // that order.
        assertEquals(Arrays.asList("Nursing Staff", "Physicians"), read(id).get("personnelGroup"));
        // a group that is set is added as well
        String tom = create("firstName=Tom", "lastName=Taylor");
        run("account", "update", tom, "personnelGroup=Nursing Staff");
        assertEquals(Arrays.asList("Nursing Staff"), read(tom).get("personnelGroup"));
    }

    @Test
    public void disableSuspendsThePersonnel() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "beginEffectiveDateTime=2020/01/01");
        run("account", "disable", id);
        // The same "*disabled*" flag that a new account reads as false turns true after disable.
        assertEquals(true, read(id).get("*disabled*"));
    }

    @Test
    public void enableResumesASuspendedPersonnel() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "beginEffectiveDateTime=2020/01/01");
        run("account", "disable", id);
        run("account", "enable", id);
        assertEquals(false, read(id).get("*disabled*"));
    }

    @Test
    public void deleteEndsThePersonnel() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "beginEffectiveDateTime=2020/01/01");
        run("account", "delete", id);
        // Delete is observed the same way as disable: the personnel stays readable and reads back
        // as disabled.
        assertEquals(true, read(id).get("*disabled*"));
    }

    @Test
    public void setPasswordInAdministratorModeExpiresIt() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "username=jsmith", "beginEffectiveDateTime=2020/01/01");
        run("account", "setPassword", id, "Secret1", "preExpire=true");
        assertEquals("Secret1", cerner.getAccount(id).get("password"));
        assertEquals("true", cerner.getAccount(id).get("passwordExpired"));
        run("account", "setPassword", id, "Secret2");
        assertEquals("false", cerner.getAccount(id).get("passwordExpired"));
    }

    // Error paths and the rules the operations rest on

    @Test
    public void enableOfADeletedPersonnelActivatesIt() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "beginEffectiveDateTime=2020/01/01");
        run("account", "delete", id);
        // Enable also brings back a personnel that was deleted, not only one that was disabled.
        run("account", "enable", id);
        assertEquals(false, read(id).get("*disabled*"));
    }

    @Test
    public void searchTimeoutSplitsTheFilterAndKeepsTheNextOne() throws Exception {
        create("firstName=Jane", "lastName=Smith");
        create("firstName=Sam", "lastName=Sanders");
        create("firstName=Tom", "lastName=Taylor");
        // With a limit of 1, a search matching more than one account times out. Under filter S
        // both Smith and Sanders match, so the connector must split that filter to find them.
        // Taylor still comes from filter T, giving 2 plus 1, which makes 3.
        cerner.setSearchLimit(1);
        List<Map<String, Object>> accounts = iterate("account");
        assertEquals(3, accounts.size());
    }

    @Test
    public void aSplitSearchStaysWithinTheConfiguredPrefix() throws Exception {
        create("firstName=Anna", "lastName=Koch");
        create("firstName=Jan", "lastName=Kowalski");
        create("firstName=Kim", "lastName=Kramer");
        // The only customCharSet entry is "*=KO", so Koch and Kowalski match and Kramer does not.
        // When the split forced by the limit of 1 happens, the narrower filters must keep the KO
        // prefix, or Kramer would be counted too and the size would be 3.
        host = host("\"url\": \"" + cerner.getUrl() + "\", \"targetID\": \"target\", \"customCharSet\": [\"*=KO\"]");
        cerner.setSearchLimit(1);
        List<Map<String, Object>> accounts = iterate("account");
        assertEquals(2, accounts.size());
    }

    @Test
    public void removingEitherOfTwoAddressesRemovesThatOne() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "username=jsmith", "address+=street=1 Main St",
                "address+=street=2 Oak St");
        assertEquals(2, ((List<?>) read(id).get("address")).size());
        // The "-=" operator removes only the address whose value equals the given one, and the
        // other address stays.
        run("account", "update", id, "address-=street=1 Main St");
        assertEquals(Arrays.asList("street=2 Oak St"), read(id).get("address"));
    }

    @Test(expected = ConnectionFailedException.class)
    public void unreachableServiceFailsTheConnection() throws Exception {
        String url = cerner.getUrl();
        cerner.close();
        host = host("\"url\": \"" + url + "\", \"targetID\": \"target\"");
        run("account", "testConnection");
    }

    @Test
    public void readOfAnUnknownPersonnelFails() throws Exception {
        try {
            read("4711");
            fail();
        } catch (ConnectorException e) {
            assertTrue(e.getDetailedError().contains("Personnel 4711 does not exist."));
        }
    }

    @Test
    public void passwordOfADisabledAccountIsRefused() throws Exception {
        String id = create("firstName=Jane", "lastName=Smith", "username=jsmith", "beginEffectiveDateTime=2020/01/01");
        run("account", "disable", id);
        try {
            run("account", "setPassword", id, "Secret1");
            fail();
        } catch (ConnectorException e) {
            assertEquals("Password can not be changed for disabled account", e.getMessage());
        }
        assertFalse(cerner.getAccount(id).containsKey("password"));
    }

    @Test(expected = InvalidRequestException.class)
    public void passwordNeedsAUsername() throws Exception {
        // This account has no username, which setPassword rejects as an invalid request.
        String id = create("firstName=Jane", "lastName=Smith");
        run("account", "setPassword", id, "Secret1");
    }

    @Test
    public void aUsernameInUseIsRefused() throws Exception {
        create("firstName=Jane", "lastName=Smith", "username=jsmith");
        try {
            create("firstName=John", "lastName=Smith", "username=jsmith");
            fail();
        } catch (ConnectorException e) {
            assertTrue(e.getDetailedError().contains("The username jsmith is already in use."));
        }
    }
}

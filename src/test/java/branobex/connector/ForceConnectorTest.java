package branobex.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import branobex.host.ApplicationHost;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.object.ResourceObject;
import standin.salesforce.ForceServiceStandIn;

/**
 * ForceConnector run through the older host's program against the CRM stand-in (query pages of one record,
 * so that every iteration also pages).
 */
public class ForceConnectorTest {

    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"Id\","
            + " \"attributes\": [\"Id\", \"Username\", \"FirstName\", \"LastName\", \"Email\", \"IsActive\"]},"
            + " {\"objectType\": \"PublicGroups\", \"identityAttribute\": \"Id\", \"attributes\": [\"Id\", \"Name\"]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ForceServiceStandIn crm;
    private ApplicationHost host;

    @Before
    public void start() throws IOException {
        crm = new ForceServiceStandIn("stubs/data/salesforce-org.json", 0, 1);
    }

    @After
    public void stop() {
        crm.close();
    }

    private Object runWith(String attributes, String objectType, String operation, String... args) throws Exception {
        Path config = folder.newFile().toPath();
        Files.write(config, ("{\"attributes\": {\"url\": \"" + crm.getUrl() + "\"" + attributes + "}, \"schemas\": "
                + SCHEMAS + "}").getBytes(StandardCharsets.UTF_8));
        host = new ApplicationHost(config);
        return host.run(ForceConnector.class.getName(), objectType, operation, args);
    }

    private Object run(String objectType, String operation, String... args) throws Exception {
        return runWith(", \"user\": \"admin@example.com\", \"password\": \"Admin#1\"", objectType, operation, args);
    }

    private String oauth2(String grant) {
        return ", \"auth_type\": \"OAuth2\", \"grant_type\": \"" + grant + "\", \"clientId\": \"crm-client\","
                + " \"clientSecret\": \"crm-secret\", \"OAuth2TokenURL\": \"" + crm.getUrl() + "/services/oauth2/token\"";
    }

    private String provision(String plan) throws Exception {
        Path file = folder.newFile().toPath();
        Files.write(file, plan.getBytes(StandardCharsets.UTF_8));
        Object result = run("account", "provision", file.toString());
        assertEquals(result.toString().startsWith("failed"), host.failed(result));
        return result.toString();
    }

    @SuppressWarnings("unchecked")
    private List<String> names(String objectType, String attribute, String... filter) throws Exception {
        List<String> names = new ArrayList<>();
        for (ResourceObject o : (List<ResourceObject>) run(objectType, "iterate", filter)) {
            names.add((String) o.get(attribute));
        }
        return names;
    }

    @Test
    public void testConfigurationLogsInBasicOrWithAnOAuth2Grant() throws Exception {
        assertEquals("Test configuration succeeded", run("account", "testConfiguration"));
        String admin = ", \"user\": \"admin@example.com\", \"password\": \"Admin#1\"";
        assertEquals("Test configuration succeeded", runWith(admin + oauth2("password"), "account", "testConfiguration"));
        assertEquals("Test configuration succeeded",
                runWith(oauth2("refresh_token") + ", \"refreshToken\": \"crm-refresh\"", "account", "testConfiguration"));
        try {
            runWith(", \"user\": \"admin@example.com\", \"password\": \"wrong\"", "account", "testConfiguration");
            fail();
        } catch (AuthenticationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("INVALID_LOGIN"));
        }
        try {
            runWith(", \"user\": \"admin@example.com\", \"password\": \"wrong\"" + oauth2("password"), "account", "testConfiguration");
            fail();
        } catch (AuthenticationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid_grant"));
        }
        // the JWT grant, its assertion signed with a key whose public half the service trusts
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Path pem = folder.newFile().toPath();
        Files.write(pem, ("-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(key.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));
        JsonObject data = new Gson().fromJson(Files.readString(Path.of("stubs/data/salesforce-org.json")), JsonObject.class);
        data.addProperty("jwtPublicKey", Base64.getEncoder().encodeToString(key.getPublic().getEncoded()));
        Path dataFile = folder.newFile().toPath();
        Files.writeString(dataFile, data.toString());
        crm.close();
        crm = new ForceServiceStandIn(dataFile.toString(), 0, 1);
        assertEquals("Test configuration succeeded", runWith(oauth2("jwt") + ", \"issuer\": \"crm-client\","
                + " \"subject\": \"admin@example.com\", \"audience\": \"crm\", \"private_key\": \"" + pem + "\"",
                "account", "testConfiguration"));
    }

    @Test
    public void oauth2GrantsSendAPasswordAndSecretWithAmpersandsAndQuotesAsTheyAre() throws Exception {
        JsonObject data = new Gson().fromJson(Files.readString(Path.of("stubs/data/salesforce-org.json")), JsonObject.class);
        data.addProperty("clientSecret", "crm&'secret'");
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "Admin&<1>");
        Path dataFile = folder.newFile().toPath();
        Files.writeString(dataFile, data.toString());
        crm.close();
        crm = new ForceServiceStandIn(dataFile.toString(), 0, 1);
        assertEquals("Test configuration succeeded", runWith(", \"user\": \"admin@example.com\", \"password\": \"Admin&<1>\""
                + oauth2("password").replace("crm-secret", "crm&'secret'"), "account", "testConfiguration"));
        assertEquals("Test configuration succeeded", runWith(oauth2("refresh_token").replace("crm-secret", "crm&'secret'")
                + ", \"refreshToken\": \"crm-refresh\"", "account", "testConfiguration"));
    }

    @Test
    public void iteratesAccountsAndPublicGroupsPageByPage() throws Exception {
        assertEquals(List.of("admin@example.com", "bob@example.com"), names("account", "Username"));
        assertEquals(List.of("bob@example.com"), names("account", "Username", "LastName = 'Baker'"));
        // the queue is a group of another type
        assertEquals(List.of("Sales", "Support"), names("PublicGroups", "Name"));
    }

    @Test
    public void getsAnObjectByIdOrSaysItIsNotFound() throws Exception {
        ResourceObject bob = (ResourceObject) run("account", "read", crm.findUser("bob@example.com"));
        assertEquals(crm.findUser("bob@example.com"), bob.getIdentity());
        assertEquals("Baker", bob.get("LastName"));
        for (String[] missing : new String[][] {{"account", "005000000000099AAA"}, {"PublicGroups", ""}}) {
            try {
                run(missing[0], "read", missing[1]);
                fail();
            } catch (ObjectNotFoundException expected) {
            }
        }
    }

    @Test
    public void provisionsACreateAnUpdateAndADelete() throws Exception {
        String create = "[{\"nativeIdentity\": \"carol@example.com\", \"operation\": \"Create\", \"attributes\": ["
                + "{\"name\": \"Username\", \"operation\": \"Set\", \"value\": \"carol@example.com\"},"
                + "{\"name\": \"LastName\", \"operation\": \"Set\", \"value\": \"Cole\"},"
                + "{\"name\": \"Email\", \"operation\": \"Set\", \"value\": \"carol@example.com\"}]}]";
        assertTrue(provision(create).startsWith("committed"));
        String carol = crm.findUser("carol@example.com");
        assertEquals("Cole", crm.objects("User").get(carol).get("LastName"));
        assertTrue(provision(create).contains("Duplicate Username"));

        assertTrue(provision("[{\"nativeIdentity\": \"" + carol + "\", \"operation\": \"Modify\", \"attributes\": ["
                + "{\"name\": \"FirstName\", \"operation\": \"Set\", \"value\": \"Carol\"},"
                + "{\"name\": \"Email\", \"operation\": \"Remove\", \"value\": \"carol@example.com\"}]}]").startsWith("committed"));
        assertEquals("Carol", crm.objects("User").get(carol).get("FirstName"));
        assertNull(crm.objects("User").get(carol).get("Email"));

        assertTrue(provision("[{\"nativeIdentity\": \"" + carol + "\", \"operation\": \"Delete\"}]").startsWith("committed"));
        assertFalse(crm.objects("User").containsKey(carol));
        assertTrue(provision("[{\"nativeIdentity\": \"" + carol + "\", \"operation\": \"Delete\"}]").startsWith("failed"));
    }

    @Test
    public void authenticatesAUserWithTheUsersPassword() throws Exception {
        ResourceObject bob = (ResourceObject) run("account", "authenticate", "bob@example.com", "Bob#1");
        assertEquals(crm.findUser("bob@example.com"), bob.getIdentity());
        try {
            run("account", "authenticate", "bob@example.com", "Admin#1");
            fail();
        } catch (AuthenticationFailedException expected) {
        }
    }

    @Test
    public void logsInAgainWhenTheSessionExpiresDuringAnIteration() throws Exception {
        Application application = new Application();
        application.getAttributes().put("url", crm.getUrl());
        application.getAttributes().put("user", "admin@example.com");
        application.getAttributes().put("password", "Admin#1");
        Schema schema = new Schema();
        schema.setObjectType("account");
        schema.setIdentityAttribute("Id");
        schema.getAttributes().add(new AttributeDefinition("Id", "string"));
        schema.getAttributes().add(new AttributeDefinition("Username", "string"));
        application.getSchemas().add(schema);
        CloseableIterator<ResourceObject> accounts = new ForceConnector(application).iterateObjects("account", null, null);
        assertEquals("admin@example.com", accounts.next().get("Username"));
        crm.expireSessions();
        assertEquals("bob@example.com", accounts.next().get("Username"));
        assertFalse(accounts.hasNext());
    }
}

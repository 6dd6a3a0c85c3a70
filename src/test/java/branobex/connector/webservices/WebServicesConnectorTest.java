package branobex.connector.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import branobex.host.ApplicationHost;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import standin.pam.PAMServiceStandIn;

/**
 * The generic web-services connector run through the older host's program, its endpoints configured against the
 * SCIM 2.0 stand-in (an OAuth2 client credentials token, accounts two to a page).
 */
public class WebServicesConnectorTest {

    private static final String MAPPING = "{\"id\": \"id\", \"userName\": \"userName\", \"familyName\": \"name.familyName\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PAMServiceStandIn scim;

    private Path config;

    @Before
    public void start() throws Exception {
        scim = new PAMServiceStandIn(0, "ws-client", "ws-secret");
        String url = scim.getUrl();
        config = folder.newFile().toPath();
        Files.write(config, ("{\"attributes\": {\"genericWebServiceBaseUrl\": \"" + url + "\","
                + " \"authenticationMethod\": \"OAuth2Login\", \"grant_type\": \"CLIENT_CREDENTIALS\","
                + " \"token_url\": \"" + url + "/oauth/token\", \"client_id\": \"ws-client\", \"client_secret\": \"ws-secret\","
                + " \"connectionParameters\": ["
                + endpoint("Test Connection", "GET", "/Users?count=1", "{}", "")
                + ", " + endpoint("Account Aggregation", "GET", "/Users?count=2&startIndex=1", MAPPING,
                        ", \"rootPath\": \"$.Resources\", \"paginationSteps\": \"$next$ = $response.startIndex$ + $response.itemsPerPage$\\n"
                        + "TERMINATE_IF $next$ > $response.totalResults$\\n$endpoint.fullUrl$ = $application.genericWebServiceBaseUrl$"
                        + " + \\\"/Users?count=2&startIndex=\\\" + $next$\"")
                + ", " + endpoint("Get Object", "GET", "/Users/$plan.nativeIdentity$", MAPPING, "")
                + ", " + endpoint("Create Account", "POST", "/Users", "{\"id\": \"id\"}", ", \"body\": {\"jsonBody\":"
                        + " \"{\\\"userName\\\": \\\"$plan.userName$\\\", \\\"name\\\": {\\\"familyName\\\": \\\"$plan.familyName$\\\"}}\"}")
                + "]}, \"schemas\": [{\"objectType\": \"account\", \"identityAttribute\": \"id\","
                + " \"attributes\": [\"id\", \"userName\", \"familyName\"]}]}").getBytes(StandardCharsets.UTF_8));
    }

    private static String endpoint(String operation, String method, String url, String mapping, String more) {
        return "{\"operationType\": \"" + operation + "\", \"sequenceNumberForEndpoint\": \"1\", \"httpMethodType\": \"" + method
                + "\", \"contextUrl\": \"" + url + "\", \"header\": {\"Content-Type\": \"application/json\"},"
                + " \"resMappingObj\": " + mapping + more + "}";
    }

    @After
    public void stop() {
        scim.close();
    }

    private Object run(String operation, String... args) throws Exception {
        return new ApplicationHost(config).run(WebServicesConnector.class.getName(), "account", operation, args);
    }

    private Object create(String userName, String familyName) throws Exception {
        Path plan = folder.newFile().toPath();
        Files.write(plan, ("[{\"operation\": \"Create\", \"attributes\": [{\"name\": \"userName\", \"operation\": \"Set\","
                + " \"value\": \"" + userName + "\"}, {\"name\": \"familyName\", \"operation\": \"Set\", \"value\": \""
                + familyName + "\"}]}]").getBytes(StandardCharsets.UTF_8));
        return run("provision", plan.toString());
    }

    @Test
    public void iteratesPageByPageReadsCreatesAndReportsARefusedCreate() throws Exception {
        assertEquals("Test configuration succeeded", run("testConfiguration"));
        for (String name : new String[] {"alice", "bob", "carol", "dave", "eve"}) {
            create(name, name.toUpperCase());
        }
        List<String> names = new ArrayList<>();
        for (Object account : (List<?>) run("iterate")) {
            names.add((String) ((ResourceObject) account).get("userName"));
        }
        assertEquals(List.of("alice", "bob", "carol", "dave", "eve"), names);
        assertEquals("BOB", ((ResourceObject) run("read", "2")).get("familyName"));

        List<?> created = (List<?>) create("frank", "Fox");
        ResourceObject frank = ((ProvisioningResult) created.get(1)).getObject();
        assertEquals("frank", frank.get("userName"));
        assertEquals("Fox", ((Map<?, ?>) scim.stored("Users", frank.getIdentity()).get("name")).get("familyName"));

        List<?> refused = (List<?>) create("frank", "Other");
        assertTrue(refused.get(1).toString(), refused.get(1).toString().startsWith("failed")
                && refused.get(1).toString().contains("userName frank is already taken"));
    }
}

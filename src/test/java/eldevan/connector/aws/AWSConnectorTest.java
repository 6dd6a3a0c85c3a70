package eldevan.connector.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.host.ConnectorHost;
import standin.aws.AWSServiceStandIn;

/**
 * AWSConnectorSDK run through the host program against the stand-in of IAM, STS and Organizations, over the
 * accounts of stubs/data/aws-accounts.json.
 */
public class AWSConnectorTest {

    private static final String USER_KEYS = "\"kid\": \"AKIASTANDINCONNECTOR\", \"secret\": \"standin-connector-secret\","
            + " \"tagKeyValueSeparator\": \":\", \"changePasswordPolicyARN\": \"arn:aws:iam::aws:policy/IAMUserChangePassword\"";
    private static final String ROLE = USER_KEYS + ", \"authMethod\": \"IAM Role\", \"roleName\": \"ConnectorAudit\","
            + " \"managementAccountId\": \"111111111111\", \"manageAllAccountsIAMData\": true";
    private static final String SCHEMAS = "[{\"objectType\": \"account\", \"identityAttribute\": \"ARN\", \"attributes\": [\"ARN\","
            + " \"UserName\", \"Groups\", \"AWSManagedPolicies\", \"CustomerManagedPolicies\", \"InlinePolicies\", \"ConsoleAccess\","
            + " \"Access Keys\", \"AWS CodeCommit SSH Keys\", \"Tags\"]},"
            + " {\"objectType\": \"group\", \"identityAttribute\": \"ARN\", \"attributes\": [\"ARN\", \"GroupName\","
            + " \"AWSManagedPolicies\", \"CustomerManagedPolicies\"]}]";
    private static final String ACCOUNT = "arn:aws:iam::111111111111:";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AWSServiceStandIn aws;
    private ConnectorHost host;

    @Before
    public void start() throws IOException {
        aws = new AWSServiceStandIn("stubs/data/aws-accounts.json", 0);
        System.setProperty("aws.endpoint", aws.getUrl());
        host = host(USER_KEYS);
    }

    @After
    public void stop() {
        System.clearProperty("aws.endpoint");
        aws.close();
    }

    private ConnectorHost host(String attributes) throws IOException {
        Path config = folder.newFile().toPath();
        Files.write(config, ("{\"attributes\": {" + attributes + "}, \"schemas\": " + SCHEMAS + "}").getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(config);
    }

    private Object run(String objectType, String operation, String... args) throws Exception {
        return host.run(AWSConnectorSDK.class.getName(), objectType, operation, args);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String name) throws Exception {
        return (Map<String, Object>) run("account", "read", ACCOUNT + "user/" + name);
    }

    @SuppressWarnings("unchecked")
    private List<String> names(String objectType, String nameAttribute) throws Exception {
        return ((List<Map<String, Object>>) run(objectType, "iterate")).stream().map(o -> (String) o.get(nameAttribute))
                .collect(Collectors.toList());
    }

    @Test
    public void testConnectionWithUserKeys() throws Exception {
        assertEquals("Test connection succeeded", run("account", "testConnection"));
    }

    @Test
    public void testConnectionWithRoleAssumedInEveryAccount() throws Exception {
        host = host(ROLE + ", \"externalId\": \"standin-external-id\"");
        assertEquals("Test connection succeeded", run("account", "testConnection"));

        host = host(ROLE + ", \"externalId\": \"another-id\"");
        try {
            run("account", "testConnection");
            fail("the role was assumed without its external id");
        } catch (InsufficientPermissionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("sts:AssumeRole"));
        }
    }

    @Test
    public void iterateAndReadAccountsAndGroups() throws Exception {
        assertEquals(Arrays.asList("connector", "alice"), names("account", "UserName"));
        assertEquals(Arrays.asList("Developers", "Auditors"), names("group", "GroupName"));

        Map<String, Object> alice = read("alice");
        assertEquals(Arrays.asList(ACCOUNT + "group/Developers"), alice.get("Groups"));
        assertEquals(Arrays.asList("arn:aws:iam::aws:policy/ReadOnlyAccess"), alice.get("AWSManagedPolicies"));
        assertEquals(Arrays.asList(ACCOUNT + "user/alice:InlinePolicy:alice-logs"), alice.get("InlinePolicies"));
        assertEquals(Arrays.asList("team:platform"), alice.get("Tags"));
        assertEquals("Enabled", alice.get("ConsoleAccess"));
        assertEquals(false, alice.get("*disabled*"));
        @SuppressWarnings("unchecked")
        Map<String, Object> group = (Map<String, Object>) run("group", "read", ACCOUNT + "group/Developers");
        assertEquals(Arrays.asList("arn:aws:iam::aws:policy/ReadOnlyAccess"), group.get("AWSManagedPolicies"));
    }

    @Test
    public void iterateWithRoleGoesThroughEveryAccountOfTheOrganization() throws Exception {
        host = host(ROLE + ", \"externalId\": \"standin-external-id\"");
        assertEquals(new HashSet<>(Arrays.asList("connector", "alice", "bob")), new HashSet<>(names("account", "UserName")));
    }

    @Test
    public void createUpdateAndDeleteAUser() throws Exception {
        Result created = (Result) run("account", "create", "carol", "UserName=carol", "password=Welcome#2026", "AccessKey=true",
                "Groups=[\"" + ACCOUNT + "group/Developers\"]", "AWSManagedPolicies=[\"arn:aws:iam::aws:policy/ReadOnlyAccess\"]");
        assertEquals(Result.Status.Committed, created.getStatus());
        assertEquals(ACCOUNT + "user/carol", created.getObject().get("ARN"));
        assertTrue(((String) created.getObject().get("accessKey")).startsWith("AKIA"));
        assertEquals("Enabled", read("carol").get("ConsoleAccess"));

        run("account", "update", ACCOUNT + "user/carol", "Groups+=[\"" + ACCOUNT + "group/Auditors\"]",
                "Groups-=[\"" + ACCOUNT + "group/Developers\"]", "CustomerManagedPolicies+=[\"" + ACCOUNT + "policy/S3Reports\"]",
                "AWSManagedPolicies-=[\"arn:aws:iam::aws:policy/ReadOnlyAccess\"]");
        Map<String, Object> carol = read("carol");
        assertEquals(Arrays.asList(ACCOUNT + "group/Auditors"), carol.get("Groups"));
        assertEquals(Arrays.asList(ACCOUNT + "policy/S3Reports"), carol.get("CustomerManagedPolicies"));
        assertEquals(null, carol.get("AWSManagedPolicies"));

        // the service refuses to delete a user that still has groups, policies, keys or a password
        assertEquals(Result.Status.Committed, ((Result) run("account", "delete", ACCOUNT + "user/carol")).getStatus());
        try {
            read("carol");
            fail("the user is still there");
        } catch (ObjectNotFoundException expected) {
        }
    }

    @Test
    public void createWithAccessKeyFalseMakesNoKey() throws Exception {
        Result created = (Result) run("account", "create", "erin", "UserName=erin", "AccessKey=false");
        assertEquals(null, created.getObject().get("accessKey"));
        assertEquals(Arrays.asList(), read("erin").get("Access Keys"));
    }

    @Test
    public void disableAndEnableTurnTheCredentials() throws Exception {
        run("account", "disable", ACCOUNT + "user/alice");
        Map<String, Object> alice = read("alice");
        assertEquals(true, alice.get("*disabled*"));
        assertEquals("Disabled", alice.get("ConsoleAccess"));
        assertEquals("Inactive", status(alice, "Access Keys"));
        assertEquals("Inactive", status(alice, "AWS CodeCommit SSH Keys"));

        run("account", "enable", ACCOUNT + "user/alice", "EnableAccessKeys=true", "EnableSSHKeys=true");
        alice = read("alice");
        assertEquals(false, alice.get("*disabled*"));
        assertEquals("Active", status(alice, "Access Keys"));
        assertEquals("Active", status(alice, "AWS CodeCommit SSH Keys"));
    }

    @SuppressWarnings("unchecked")
    private static Object status(Map<String, Object> user, String credentials) {
        return ((List<Map<String, Object>>) user.get(credentials)).get(0).get("Status");
    }

    @Test
    public void setPasswordGivesConsoleAccessUnderThePasswordPolicy() throws Exception {
        run("account", "create", "dave", "UserName=dave");
        assertEquals("Disabled", read("dave").get("ConsoleAccess"));
        run("account", "setPassword", ACCOUNT + "user/dave", "Welcome#2026", "preExpire=true");
        assertEquals("Enabled", read("dave").get("ConsoleAccess"));
        assertEquals(Arrays.asList("arn:aws:iam::aws:policy/IAMUserChangePassword"), read("dave").get("AWSManagedPolicies"));
        try {
            run("account", "setPassword", ACCOUNT + "user/dave", "short");
            fail("a password shorter than the policy allows was set");
        } catch (ConnectorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("PasswordPolicyViolation"));
        }
    }

    @Test
    public void healthCheckAsksTheOrganizationWithTheRole() throws Exception {
        host = host(ROLE + ", \"externalId\": \"standin-external-id\"");
        assertEquals(new HashMap<>(), run("account", "healthCheck"));
        host = host(ROLE.replace("111111111111", "222222222222") + ", \"externalId\": \"standin-external-id\"");
        try {
            run("account", "healthCheck");
            fail("the organization answered a member account");
        } catch (ConnectorException expected) {
        }
    }

    @Test
    public void refusalsOfTheServiceAreReportedAsTheConnectorsExceptions() throws Exception {
        host = host(USER_KEYS.replace("AKIASTANDINCONNECTOR", "AKIAUNKNOWN000000000"));
        try {
            run("account", "testConnection");
            fail("an unknown access key was taken");
        } catch (AuthenticationFailedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("InvalidClientTokenId"));
        }
        host = host(USER_KEYS);
        try {
            run("account", "create", "alice", "UserName=alice");
            fail("a second alice was created");
        } catch (ConnectorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("EntityAlreadyExists"));
        }
        assertEquals(1, names("account", "UserName").stream().filter("alice"::equals).count());
    }
}

package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import connector.common.JsonUtil;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectorConfig;
import eldevan.connector.pam.PAMHelperUtility;
import eldevan.connector.snowflake.SnowflakeKeyValuePairAuthentication;
import eldevan.connector.snowflake.SnowflakeUtil;
import eldevan.connector.zendesk.ZendeskUtil;

/**
 * Rules of the helper classes of the connectors that no connector class of this code base runs yet.
 */
public class OtherConnectorHelpersTest {

    @Test
    public void zendeskGroupUsersUrlIsTheGroupsUsersPath() {
        ConnectorConfig config = new ConnectorConfig();
        config.setAttribute("host", "https://example.zendesk.com");
        config.setAttribute("pageSize", "50");
        assertEquals("https://example.zendesk.com/api/v2/groups/7/users.json?page[size]=50",
                ZendeskUtil.getUrl("getUserConnectedToGroup", 7, config));
    }

    @Test
    public void pamTimeoutIsTheCustomTimeoutInSecondsOrOneMinute() {
        ConnectorConfig config = new ConnectorConfig();
        assertEquals(60000, PAMHelperUtility.getConnectionTimeout(config));
        config.setAttribute("customTimeout", "5");
        assertEquals(5000, PAMHelperUtility.getConnectionTimeout(config));
    }

    @Test
    public void snowflakeStatementIsPendingWhileItsReplySaysInProgress() {
        Resource reply = new Resource();
        reply.put("SNOWFLAKE_RESPONSE_CODE", "333334");
        assertTrue(SnowflakeUtil.isExecutionPending(Collections.singletonList(reply)));
        reply.put("SNOWFLAKE_RESPONSE_CODE", "090001");
        assertFalse(SnowflakeUtil.isExecutionPending(Collections.singletonList(reply)));
    }

    @Test
    public void snowflakeKeyPairTokenIsSignedByTheKeyAndNamesItsFingerprint() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        Map<String, Object> config = new HashMap<>();
        config.put("organization", "myorg");
        config.put("account", "acct1");
        config.put("username", "svc_user");
        config.put("privateKey", "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----");
        String[] token = new SnowflakeKeyValuePairAuthentication(config, new HashMap<>()).authenticate().split("\\.");

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(keys.getPublic());
        signature.update((token[0] + "." + token[1]).getBytes(StandardCharsets.US_ASCII));
        assertTrue(signature.verify(Base64.getUrlDecoder().decode(token[2])));
        Map<String, Object> claims = JsonUtil.toMap(new String(Base64.getUrlDecoder().decode(token[1]), StandardCharsets.UTF_8));
        String fingerprint = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(keys.getPublic().getEncoded()));
        assertEquals("MYORG-ACCT1.SVC_USER.SHA256:" + fingerprint, claims.get("iss"));
        assertEquals("MYORG-ACCT1.SVC_USER", claims.get("sub"));
    }
}

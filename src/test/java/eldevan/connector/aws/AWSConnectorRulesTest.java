package eldevan.connector.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.stream.Collectors;

import org.junit.Test;

import eldevan.connector.ConnectorProxy;

/**
 * The rules the AWS connector's jobs rest on: the permissions read off a policy document, and the hosts
 * called without the proxy.
 */
public class AWSConnectorRulesTest {

    @Test
    public void permissionsAreTheAllowedActionsOnEachResource() {
        String policy = "{\"Version\": \"2012-10-17\", \"Statement\": ["
                + "{\"Effect\": \"Allow\", \"Action\": [\"s3:GetObject\", \"s3:ListBucket\"], \"Resource\": [\"arn:aws:s3:::a\", \"arn:aws:s3:::b\"]},"
                + "{\"Effect\": \"Deny\", \"Action\": \"s3:DeleteObject\", \"Resource\": \"*\"}]}";
        assertEquals("arn:aws:s3:::a:s3:GetObject,s3:ListBucket arn:aws:s3:::b:s3:GetObject,s3:ListBucket",
                new AWSPolicyPermissionParser(policy).getAll().stream().map(Object::toString).collect(Collectors.joining(" ")));
        String single = "{\"Statement\": {\"Effect\": \"Allow\", \"Action\": \"iam:ChangePassword\", \"Resource\": \"*\"}}";
        assertEquals("*:iam:ChangePassword", new AWSPolicyPermissionParser(single).getAll().get(0).toString());
    }

    @Test
    public void nonProxyHostsMatchTheirPatterns() {
        ConnectorProxy proxy = new ConnectorProxy();
        try {
            System.setProperty("http.nonProxyHosts", "localhost|*.amazonaws.com");
            proxy.readSystemProperties();
            assertTrue(proxy.validateNonProxyHosts("https://iam.amazonaws.com/"));
            assertFalse(proxy.validateNonProxyHosts("https://example.org/"));
        } finally {
            System.clearProperty("http.nonProxyHosts");
            proxy.readSystemProperties();
        }
    }
}

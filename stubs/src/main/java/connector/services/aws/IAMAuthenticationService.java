// Stand-in for the shared AWS service wrappers' IAM client factory (connector.services.aws): IAM clients over
// the access key, with the retry settings of the credentials map and, when it names AssumeRoleARN, the
// credentials of that role (STS). The system property aws.endpoint (e.g. http://127.0.0.1:8734) points the IAM,
// STS and Organizations clients at one address instead of the region's AWS endpoints.
package connector.services.aws;

import java.util.Map;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.STSAssumeRoleSessionCredentialsProvider;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.retry.PredefinedBackoffStrategies;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.retry.RetryPolicy;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagementClientBuilder;
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClientBuilder;

import connector.common.Util;

public class IAMAuthenticationService {

    private static final String DEFAULT_REGION = "us-east-1";

    public AmazonIdentityManagement getAWSSDKClient(String accessKey, String secretKey) {
        return getAWSSDKClient(accessKey, secretKey, new ClientConfiguration());
    }

    public AmazonIdentityManagement getAWSSDKClient(String accessKey, String secretKey, ClientConfiguration config) {
        return at(AmazonIdentityManagementClientBuilder.standard(), DEFAULT_REGION).withClientConfiguration(config)
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(accessKey, secretKey)))
                .build();
    }

    public AmazonIdentityManagement getAWSIAMClient(Map<String, Object> credentials) {
        return at(AmazonIdentityManagementClientBuilder.standard(), region(credentials))
                .withClientConfiguration(clientConfiguration(credentials)).withCredentials(credentialsProvider(credentials)).build();
    }

    /** The builder on the region's endpoint, or on the address of the aws.endpoint system property. */
    static <B extends AwsClientBuilder<B, ?>> B at(B builder, String region) {
        String endpoint = System.getProperty("aws.endpoint");
        return Util.isNullOrEmpty(endpoint) ? builder.withRegion(region)
                : builder.withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(endpoint, region));
    }

    static String region(Map<String, Object> credentials) {
        String region = Util.otos(credentials.get("region"));
        return Util.isNullOrEmpty(region) ? DEFAULT_REGION : region;
    }

    /** The client settings of the map ("clientConfig"), with its retry settings. */
    static ClientConfiguration clientConfiguration(Map<String, Object> credentials) {
        ClientConfiguration config = credentials.get("clientConfig") instanceof ClientConfiguration
                ? (ClientConfiguration) credentials.get("clientConfig") : new ClientConfiguration();
        if (credentials.get("maxRetries") != null) {
            int maxRetries = Util.otoi(credentials.get("maxRetries"));
            int baseDelay = Util.otoi(credentials.get("baseDelay"));
            int throttledBaseDelay = Util.otoi(credentials.get("throttledBaseDelay"));
            int maxBackoff = Util.otoi(credentials.get("maxBackoffTime"));
            RetryPolicy.BackoffStrategy backoff = baseDelay > 0 && throttledBaseDelay > 0 && maxBackoff > 0
                    ? new PredefinedBackoffStrategies.SDKDefaultBackoffStrategy(baseDelay, throttledBaseDelay, maxBackoff)
                    : PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY;
            config.setRetryPolicy(new RetryPolicy(PredefinedRetryPolicies.DEFAULT_RETRY_CONDITION, backoff, maxRetries, true));
        }
        return config;
    }

    /** The access key's credentials, or those of the role the map names in AssumeRoleARN. */
    static AWSCredentialsProvider credentialsProvider(Map<String, Object> credentials) {
        AWSCredentialsProvider keys = new AWSStaticCredentialsProvider(new BasicAWSCredentials(
                Util.otos(credentials.get("accessKey")), Util.otos(credentials.get("secretKey"))));
        String roleArn = Util.otos(credentials.get("AssumeRoleARN"));
        if (Util.isNullOrEmpty(roleArn)) {
            return keys;
        }
        String sessionName = Util.otos(credentials.get("assumeRoleSessionName"));
        STSAssumeRoleSessionCredentialsProvider.Builder role = new STSAssumeRoleSessionCredentialsProvider.Builder(
                roleArn, Util.isNullOrEmpty(sessionName) ? "connector-session" : sessionName)
                .withStsClient(at(AWSSecurityTokenServiceClientBuilder.standard(), region(credentials)).withCredentials(keys).build());
        if (Util.isNotNullOrEmpty(Util.otos(credentials.get("externalId")))) {
            role.withExternalId(Util.otos(credentials.get("externalId")));
        }
        if (Util.otoi(credentials.get("assumeRoleDurationInSeconds")) > 0) {
            role.withRoleSessionDurationSeconds(Util.otoi(credentials.get("assumeRoleDurationInSeconds")));
        }
        return role.build();
    }
}

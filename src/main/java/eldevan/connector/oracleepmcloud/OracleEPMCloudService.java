package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.InvalidConfigurationException;
import eldevan.tools.Message;

import org.aspectj.lang.JoinPoint;

public class OracleEPMCloudService {

    private static final ConnectorLogger logger;

    private ConnectorConfig config;

    // Oracle IDCS API URL
    private String idcsBaseUrl;

    // Oracle EPM Cloud API URL
    private String epmBaseUrl;

    // Page size
    private Integer pageSize;

    // Connection Timeout
    private Integer connTimeout;

    // maximum number of retries on rate limiting
    private int rateLimitMaxRetryCount;

    // wait before retrying on rate limiting. Defaults to 1
    private int rateLimitRetryAfter;

    private ExecutionMediator execMediator;

    private Map<String, Object> applicationAttributes;

    private String certificateAlias;

    // Oracle EPM JWT Auth object
    private OracleEPMJwtAuthenticationProvider provider;

    // Private key
    private String privateKey;

    public OracleEPMCloudService(ConnectorConfig connectorConfig) {

        // Defaults are assigned before the config is read; only the connection timeout is touched
        // by initializeParam, so page size and the two rate-limit values keep these values unless
        // changed later.
        this.pageSize = 100;
        this.connTimeout = 1;
        this.rateLimitMaxRetryCount = 3; // Default value
        this.rateLimitRetryAfter = 1; // Default value

        this.config = connectorConfig;
        // This keeps a live reference to the connector's config map, not a copy, so the puts in
        // initializeParam are also visible through config.getConfig().
        this.applicationAttributes = config.getConfig();

        initializeParam();
    }

    /**
     * method to initialise the connect using configuration parameters
     *
     */
    private void initializeParam() {

        logger.debug(() -> "Initialising parameters  ");

        // setting oracle idcs end point
        this.idcsBaseUrl = validateParameter("idcsUrl", this.config.getString("idcsUrl"));

        // setting oracle epm end point
        this.epmBaseUrl = validateParameter("epmUrl", this.config.getString("epmUrl"));

        // validate client secret
        validateParameter("client_secret", this.config.getString("client_secret"));

        // The token URL is stored in the shared config map, which is the same map handed to the
        // JWT provider below, so it must be written before the provider is built. Example: an
        // idcsUrl ending in a host name plus "/oauth2/v1/token" gives the full token URL.
        this.applicationAttributes.put("idcsTokenUrl", idcsBaseUrl + "/oauth2/v1/token");
        this.applicationAttributes.put("scope", "urn:opc:idm:__myscopes__");

        // Runs after validation, so a missing URL or secret fails before the timeout is read.
        setConnTimeout();

        // Create JWT provider
        this.provider = new OracleEPMJwtAuthenticationProvider(applicationAttributes);
    }

    /**
     * Validate a configuration parameter
     *
     * @param param name of the parameter
     * @param value value of the parameter
     * @return the value, passed through
     * @throws InvalidConfigurationException if a known parameter is null or empty
     */
    static String validateParameter(String param, String value) throws InvalidConfigurationException {

        // Only the named parameters throw; any other name falls to default and its null or empty
        // value is returned unchanged, so callers must not rely on this method to reject unknown
        // names.
        if (Util.isNullOrEmpty(value)) {
            switch (param) {
                case "client_id":
                    throw new InvalidConfigurationException("Client ID cannot be null or empty");
                case "client_secret":
                    throw new InvalidConfigurationException("Client Secret cannot be null or empty");
                // The two URL cases use localized message keys, while the others use fixed English
                // text.
                case "idcsUrl":
                    throw new InvalidConfigurationException(
                            new Message("err_msg_oracle_idcs_API_URL", new Object[0]).getLocalizedMessage());
                case "epmUrl":
                    throw new InvalidConfigurationException(
                            new Message("err_msg_oracle_epm_API_URL", new Object[0]).getLocalizedMessage());
                case "username":
                    throw new InvalidConfigurationException("Username cannot be null or empty");
                case "certificate_alias":
                    throw new InvalidConfigurationException("Certificate Alias cannot be null or empty");
                case "private_key":
                    throw new InvalidConfigurationException("Private Key cannot be null or empty");
                case "public_certificate":
                    throw new InvalidConfigurationException("Certificate cannot be null or empty");
                default:

                    break;
            }
        }

        return value;
    }

    /**
     * set execution mediator
     *
     * @param executionMediator
     */
    public void setExecutionMediator(ExecutionMediator executionMediator) {
        this.execMediator = executionMediator;
    }

    /**
     * Test Connection to Oracle EPM Cloud API
     */
    public void testConnection() {

        // Make API calls to the cloud service
        initialSetup();

    }

    /**
     * Perform initial setup
     */
    public void initialSetup() {

        // fetch cloud service id
        getIDCSId();

        // fetch application build version
        final String version = getEPMBuildVersion();

        // The value is captured in a final local so the lambda can use it; a null version is
        // logged as "null".
        logger.debug(() -> "Oracle EPM application build version is: " + version);

    }

    /**
     * Get IDCS ID
     *
     * @return IDCS cloud service id
     */
    private String getIDCSId() {

        // Any failure from the lookup propagates to the caller; the result is not cached in a
        // field.
        String IDCSId = null;

        IDCSId = getIDCSCloudServiceIdFromName();

        return IDCSId;

    }

    /**
     * Get EPM build version
     *
     * @return build version, or null if none was returned
     */
    private String getEPMBuildVersion() {

        String buildVersion = null;

        // Passes the whole connector config map, which already holds the token URL and scope added
        // during initialization.
        List<Resource> buildVersionResourceList = executeEndPoint(getEPMBuildVersionEndpoint(), config.getConfig());

        // An empty or null result list leaves the version null instead of throwing, so a
        // successful call that returns no items still passes the connection test.
        if (!Util.isEmpty(buildVersionResourceList)) {

            // Only the first resource is read; the mapping below may yield one entry per item, and
            // later ones are ignored.
            Resource buildVersionResource = buildVersionResourceList.get(0);

            buildVersion = Util.otos(buildVersionResource.get("buildVersion"));

        }

        return buildVersion;
    }

    /**
     * Get IDCS Endpoint to generate access token
     *
     * @return endpoint configuration
     */
    private EndpointConfig getIDCSAccessTokenEndpoint() {

        EndpointConfig endpointConfig = null;

        // Endpoint configurations for generating access token

        // Oracle IDCS token endpoint
        String getIDCSTokenUrl = idcsBaseUrl.concat("/oauth2/v1/token");

        logger.debug(() -> "Oracle IDCS OAuth token endpoint is: " + getIDCSTokenUrl);

        // Attribute mapping for access token
        Map<String, String> attributeMapping = new HashMap<String, String>();
        // Maps the response field of the same name so the token can be read back under that key.
        attributeMapping.put("access_token", "access_token");

        // Request Headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The value is a placeholder token that the web services SDK fills in from the
        // application's access token when the request runs.
        headers.put("Authorization", "$application.accesstoken$");

        // Request body
        Map<String, String> body = new HashMap<String, String>();
        body.put("grant_type", "client_credentials");
        // The scope must match the one stored in the config map during initialization.
        body.put("scope", "urn:opc:idm:__myscopes__");

        // Endpoint configuration for IDCS getToken for EPM
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection").url(getIDCSTokenUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(provider).headers(headers)
                .body(body).attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout)).build();

        return endpointConfig;

    }

    /**
     * Get EPM build version Endpoint
     *
     * @return endpoint configuration
     */
    private EndpointConfig getEPMBuildVersionEndpoint() {

        EndpointConfig endpointConfig = null;

        // endpoint for fetching EPM Cloud version
        String getEPMBuildVersionUrl = epmBaseUrl.concat("/interop/rest/v2/maintenance/getdailymaintenancestarttime");

        logger.debug(() -> "Oracle EPM Cloud version endpoint is: " + getEPMBuildVersionUrl);

        // Attribute mapping for EPM Cloud version
        Map<String, String> attributeMapping = new HashMap<String, String>();
        // The path selects buildVersion from every element of the items array.
        attributeMapping.put("buildVersion", "items[*].buildVersion");

        // Request Headers
        Map<String, String> headers = new HashMap<String, String>();
        // The request sends no body and relies on the provider and the token placeholder for
        // authorization.
        headers.put("Authorization", "$application.accesstoken$");

        // Endpoint configuration for EPM version
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection").url(getEPMBuildVersionUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).authenticationProvider(provider).headers(headers)
                .attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout))
                .build();

        return endpointConfig;

    }

    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;
    private static JoinPoint.StaticPart ajc$tjp_89;
    private static JoinPoint.StaticPart ajc$tjp_90;
    private static JoinPoint.StaticPart ajc$tjp_91;
    private static JoinPoint.StaticPart ajc$tjp_92;
    private static JoinPoint.StaticPart ajc$tjp_93;
    private static JoinPoint.StaticPart ajc$tjp_94;
    private static JoinPoint.StaticPart ajc$tjp_95;
    private static JoinPoint.StaticPart ajc$tjp_96;
    private static JoinPoint.StaticPart ajc$tjp_97;
    private static JoinPoint.StaticPart ajc$tjp_98;
    private static JoinPoint.StaticPart ajc$tjp_99;
    private static JoinPoint.StaticPart ajc$tjp_100;
    private static JoinPoint.StaticPart ajc$tjp_101;
    private static JoinPoint.StaticPart ajc$tjp_102;
    private static JoinPoint.StaticPart ajc$tjp_103;
    private static JoinPoint.StaticPart ajc$tjp_104;
    private static JoinPoint.StaticPart ajc$tjp_105;
    private static JoinPoint.StaticPart ajc$tjp_106;
    private static JoinPoint.StaticPart ajc$tjp_107;
    private static JoinPoint.StaticPart ajc$tjp_108;

    static {
        ajc$preClinit();
        // The aspect instance is created before the logger, so the tracing aspect exists when
        // initLogger runs in either path below.
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.oracleepmcloud.OracleEPMCloudService");
        try {
            logger = ConnectorLogger.getLogger(OracleEPMCloudService.class);
        }
        catch (Throwable t) {
            // An initializer error is rethrown as is, without initLogger; any other throwable
            // still gets initLogger before it is rethrown.
            if (t instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) t;
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_108);
            throw t;
        }
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_108);
    }

}

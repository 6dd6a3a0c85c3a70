package eldevan.connector;

import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorException;
import eldevan.LoggerUtil;

public class SCIMConnector extends AbstractConnector {
    /**
     * Logger
     */
    private static ConnectorLogger log = ConnectorLogger.getLogger(SCIMConnector.class);
    private String generatedToken;
    private boolean isRegenerateFlow;
    public static final String CONFIG_HOST = "host";
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_PASSWORD = "password";
    /**
     * The host, port and nonProxyHosts names match the standard Java networking system property
     * names.
     */
    public static final String HTTPS_PROXYHOST = "https.proxyHost";
    public static final String HTTPS_PROXYPORT = "https.proxyPort";
    public static final String HTTPS_NO_PROXY_HOSTS = "https.nonProxyHosts";
    public static final String HTTPS_PROXYUSER = "https.proxyUser";
    public static final String HTTPS_PROXYPASSWORD = "https.proxyPassword";
    public static final String HTTP_PROXYHOST = "http.proxyHost";
    public static final String HTTP_PROXYPORT = "http.proxyPort";
    public static final String HTTP_NO_PROXY_HOSTS = "http.nonProxyHosts";
    public static final String HTTP_PROXYUSER = "http.proxyUser";
    public static final String HTTP_PROXYPASSWORD = "http.proxyPassword";
    public static final String CONFIG_OAUTH_BEARER_TOKEN = "oauthBearerToken";
    public static final String OAUTH_ACCESS_TOKEN = "access_token";
    public static final String CONFIG_AUTH_TYPE = "authType";
    public static final String AUTH_TYPE_BASIC = "basic";
    public static final String AUTH_TYPE_OAUTH_V1 = "oauthV1";
    public static final String AUTH_TYPE_OAUTH_V2 = "oauth2";
    public static final String AUTH_TYPE_OAUTH_API_TOKEN = "apiToken";
    public static final String CONFIG_OAUTH_TOKEN_INFO = "oauthTokenInfo";
    public static final String CONFIG_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_JSON = "json";
    public static final String CONTENT_TYPE_XML = "xml";
    public static final String CONFIG_PAGE_SIZE = "pageSize";
    public static final String ATT_GROUPS = "groups";
    public static final String ATT_ACTIVE = "active";
    public static final String ATT_ID = "id";
    /**
     * Same string as CONFIG_PASSWORD, but this one names the SCIM user attribute, not a connector
     * setting.
     */
    public static final String ATT_PASSWORD = "password";
    /**
     * Multi valued attributes of SCIM user
     */
    private static final String ATT_ADDRESSES = "addresses";
    private static final String ATT_EMAILS = "emails";
    private static final String ATT_PHNOS = "phoneNumbers";
    private static final String ATT_IMS = "ims";
    private static final String ATT_PHOTOS = "photos";
    private static final String ATT_ROLES = "roles";
    private static final String ATT_ENTITLEMENTS = "entitlements";
    public static final String ATT_MEMBERS = "members";
    public static final String ATT_MEMBER_GROUPS = "memberGroups";
    public static final String SUB_ATT_VALUE = "value";
    public static final String SUB_ATT_DISPLAY = "display";
    public static final String SUB_ATT_TYPE = "type";
    public static final String SUB_ATT_PRIMARY = "primary";
    public static final String SUB_ATT_OPERATION = "operation";
    public static final String GROUP_TYPE_DIRECT = "direct";
    public static final String GROUP_TYPE_INDIRECT = "indirect";
    public static final String MEMBER_TYPE_USER = "User";
    public static final String MEMBER_TYPE_GROUP = "Group";
    private static final String QUERY_ACCOUT_SCHEMA_ATTR = "queryAccountSchemaAttributes";
    private static final String QUERY_GROUP_SCHEMA_ATTR = "queryGroupSchemaAttributes";
    private static final String SKIP_SCHEMA_ATTR = "skipSchemaAttributes";
    private static final String EXTENSION_SCHEMA_ATTR = "extensionSchemaAttributes";
    private static final String SCHEM_ATTR_MAPPING = "scimAttrMapping";
    private static final String ENABLE_COMPLEX_ATTR_SUPPORT = "enableComplexAttributeSupport";
    private static final String ENABLE_DEFAULT_CONNECTOR_PROVIDER = "enableDefaultConnectorProvider";
    private static final String DOT = ".";
    private static final String SECONDARY = "secondary";
    private static final String DELETE = "delete";
    private static final String DATETIME_FORMAT = "MM/dd/yyyy HH:mm:ss aa z";
    private static final String UTC_TIMEZONE = "UTC";
    protected static final String HTTP_PATCH_SUPPORT = "HttpPatchSupport";

    private Map<String, Object> complexAttributeProvisioningMap;
    private Map<String, Object> complexValuesToRemMap;


    /**
     * Initializes the maps used for complex attribute provisioning.
     */
    public SCIMConnector() {
        super();

        // Both maps start empty for every connector instance.
        complexAttributeProvisioningMap = new HashMap();
        complexValuesToRemMap = new HashMap<>();
    }

    /**
     * List of object types supported by this connector.
     */
    @Override
    public List<String> getSupportedObjectTypes() {
        // A new list is built on each call, so callers may change it.
        List types = new ArrayList();
        types.add("account");
        types.add("group");
        return types;
    }

    /**
     * List of features supported by this connector.
     */
    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType) {
        // The same features are returned for every object type; objectType is not consulted.
        List<Connector.Feature> features = new ArrayList<>();
        features.add(Connector.Feature.GET);
        features.add(Connector.Feature.ITERATE);
        features.add(Connector.Feature.CREATE);
        features.add(Connector.Feature.UPDATE);
        features.add(Connector.Feature.DELETE);
        features.add(Connector.Feature.ENABLE);
        features.add(Connector.Feature.SET_PASSWORD);
        features.add(Connector.Feature.DISCOVER_SCHEMA);
        return features;
    }

    /**
     * Using the SCIMService method to ensure connectivity
     */
    public void testConnection() throws ConnectorException {
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
        final SCIMService service = createService();
        try {
            service.getServiceProviderConfig();
        } catch (UnauthorizedException ue) {
            log.error(() -> "Exception while getServiceProviderConfig..,Token may expired:" + ue.getMessage(), ue);
            // Expected to refresh the credentials used by createService before the retry.
            regenerateAccessToken(ue);
            // Retries the whole test after token regeneration. Each nested call sets the operation
            // again, and its finally block clears the MDC data before the outer one does.
            testConnection();
        } catch (SCIMException e) {
            // On 404, fall back to querying the group endpoint.
            if (e.getStatusCode() != 404) {
                throw new ConnectorException("Test connection failed. " + e.getMessage());
            }
            try {
                SCIMEndpoint endpoint = service.getGroupEndpoint();
                PageParameters pageParams = null;
                // A missing setting reads as -1. So a missing, zero or negative page size sends no
                // paging parameters.
                if (getInt(CONFIG_PAGE_SIZE, -1) > 0){
                    // Asks for a single resource starting at index 1, enough to prove the endpoint
                    // answers.
                    pageParams = new PageParameters(1, 1);
                }
                // The result is not read. The test passes as long as the query does not throw.
                queryResource(endpoint, null, pageParams);
            } catch (UnauthorizedException ue) {
                // Same regeneration and full retry as above, for a rejected group query.
                regenerateAccessToken(ue);
                testConnection();
            } catch (SCIMException ex) {
                throw new ConnectorException("Test connection failed. " + ex.getMessage());
            }
        } finally {
            LoggerUtil.clearMDCData();
        }
    }


}

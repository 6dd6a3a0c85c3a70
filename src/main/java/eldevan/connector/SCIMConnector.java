/*
 * Translates provisioning requests into SCIM calls made through the UnboundID SCIM SDK, and turns
 * SCIM users and groups back into flat attribute maps. createService builds an authenticated
 * SCIMService with any proxy settings, and getEndpoint uses objectType to choose the user or group
 * endpoint that every resource call goes through. Reads go through readAttributes, read and
 * readMultiValued, which produce keys such as "emails.work.primary.value". Writes go through
 * requestToResource and writeToResource for POST and PUT, or through createPatchAttributes for
 * PATCH. On UnauthorizedException most operations call regenerateAccessToken once and then call
 * themselves again.
 */
package eldevan.connector;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.GroupResource;
import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.data.UserResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.ServerErrorException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.oauth2.TokenGeneratorFactory;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;

import org.apache.commons.codec.binary.Base64;
import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.json.JSONObject;

/**
 * A Connector implementation that uses the SCIM protocol.
 */
@SuppressWarnings("unchecked")
public class SCIMConnector extends AbstractConnector {
    /**
     * Logger
     */
    private static ConnectorLogger log = ConnectorLogger.getLogger(SCIMConnector.class);
    /**
     * Access token last obtained by getAccessToken. When it is set, createService uses it as a
     * Bearer token for every authType except basic and apiToken, so after a regeneration the
     * retried call picks up the new token.
     */
    private String generatedToken;
    /**
     * Set to true on the first token regeneration. regenerateAccessToken rethrows once this is
     * true, so each caller's retry-by-recursion after an UnauthorizedException happens at most
     * once for this instance.
     */
    private boolean isRegenerateFlow;
    /**
     * Configuration keys. createService and getSCIMService read the same strings as literals, so
     * renaming a constant here does not change what is read.
     */
    public static final String CONFIG_HOST = "host";
    public static final String CONFIG_USER = "user";
    public static final String CONFIG_PASSWORD = "password";
    /**
     * Java system property names. getSCIMService reads each https.* property in preference to its
     * http.* counterpart when https.proxyHost is set and useHttp is false.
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
    /**
     * Token read by createService when authType is neither basic, apiToken nor oauth2 and no token
     * has been generated yet.
     */
    public static final String CONFIG_OAUTH_BEARER_TOKEN = "oauthBearerToken";
    public static final String OAUTH_ACCESS_TOKEN = "access_token";
    /**
     * authType values compared in createService. An absent authType is treated as basic.
     */
    public static final String CONFIG_AUTH_TYPE = "authType";
    public static final String AUTH_TYPE_BASIC = "basic";
    public static final String AUTH_TYPE_OAUTH_V1 = "oauthV1";
    public static final String AUTH_TYPE_OAUTH_V2 = "oauth2";
    public static final String AUTH_TYPE_OAUTH_API_TOKEN = "apiToken";
    public static final String CONFIG_OAUTH_TOKEN_INFO = "oauthTokenInfo";
    /**
     * Only the value "xml" changes anything: it switches the service to XML for both accept and
     * content type. logResource prints only when this is absent or "json".
     */
    public static final String CONFIG_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_JSON = "json";
    public static final String CONTENT_TYPE_XML = "xml";
    /**
     * Positive values make PagingIterator fetch pages of this size, and make the fallback probe in
     * testConnection ask for one group. The default of -1 means a single unpaged query.
     */
    public static final String CONFIG_PAGE_SIZE = "pageSize";
    /**
     * Top-level attribute names used for group membership, enable/disable and the resource id.
     */
    public static final String ATT_GROUPS = "groups";
    public static final String ATT_ACTIVE = "active";
    public static final String ATT_ID = "id";
    public static final String ATT_PASSWORD = "password";
    /**
     * Multi valued attributes of SCIM user
     */
    private static final String ATT_ADDRESSES = "addresses";
    /**
     * Multi-valued complex attributes whose values readComplexMultiValued turns into dotted keys.
     * getAttrType infers a missing type for emails, addresses, phoneNumbers, ims and photos.
     */
    private static final String ATT_EMAILS = "emails";
    private static final String ATT_PHNOS = "phoneNumbers";
    private static final String ATT_IMS = "ims";
    private static final String ATT_PHOTOS = "photos";
    private static final String ATT_ROLES = "roles";
    private static final String ATT_ENTITLEMENTS = "entitlements";
    /**
     * "members" carries both users and groups. "memberGroups" is the view that holds only the
     * entries typed Group.
     */
    public static final String ATT_MEMBERS = "members";
    public static final String ATT_MEMBER_GROUPS = "memberGroups";
    /**
     * Sub-attribute names inside one value of a multi-valued complex attribute. "operation" with
     * the value "delete" marks a value for removal in PATCH requests.
     */
    public static final String SUB_ATT_VALUE = "value";
    public static final String SUB_ATT_DISPLAY = "display";
    public static final String SUB_ATT_TYPE = "type";
    public static final String SUB_ATT_PRIMARY = "primary";
    public static final String SUB_ATT_OPERATION = "operation";
    /**
     * userToMap keeps a group in "groups" only when its type is "direct" or absent.
     */
    public static final String GROUP_TYPE_DIRECT = "direct";
    public static final String GROUP_TYPE_INDIRECT = "indirect";
    public static final String MEMBER_TYPE_USER = "User";
    public static final String MEMBER_TYPE_GROUP = "Group";
    /**
     * Keys of list-valued configuration entries. They control which attributes are requested on
     * reads and which core attributes are fetched before a PUT.
     */
    private static final String QUERY_ACCOUT_SCHEMA_ATTR = "queryAccountSchemaAttributes";
    private static final String QUERY_GROUP_SCHEMA_ATTR = "queryGroupSchemaAttributes";
    private static final String SKIP_SCHEMA_ATTR = "skipSchemaAttributes";
    private static final String EXTENSION_SCHEMA_ATTR = "extensionSchemaAttributes";
    /**
     * Maps a complex parent name to a map of schema names and SCIM sub-attribute names. It is used
     * by mapSubAttributeName on both reads and writes.
     */
    private static final String SCHEM_ATTR_MAPPING = "scimAttrMapping";
    /**
     * When true, the "_objects", plain list and "_primary" keys are kept only for groups, roles,
     * entitlements and members, and other multi-valued attributes are exposed only through their
     * dotted keys.
     */
    private static final String ENABLE_COMPLEX_ATTR_SUPPORT = "enableComplexAttributeSupport";
    /**
     * When true, Jersey's default HttpURLConnection connector is used with its method workaround.
     * Otherwise the Apache connector is used.
     */
    private static final String ENABLE_DEFAULT_CONNECTOR_PROVIDER = "enableDefaultConnectorProvider";
    private static final String DOT = ".";
    private static final String SECONDARY = "secondary";
    private static final String DELETE = "delete";
    /**
     * Pattern for DATETIME values in readSimple, formatted in UTC: month/day/year, hours from
     * "HH", an AM/PM marker from "aa" and the zone name.
     */
    private static final String DATETIME_FORMAT = "MM/dd/yyyy HH:mm:ss aa z";
    private static final String UTC_TIMEZONE = "UTC";
    /**
     * Connector state key under which isHttpPatchSupported stores the result of probing the
     * service provider configuration.
     */
    protected static final String HTTP_PATCH_SUPPORT = "HttpPatchSupport";

    /**
     * Dotted attribute names (for example "emails.work.primary.value") that writeToResource could
     * not attach to a descriptor or a direct sub-attribute. writeToResource clears the map at the
     * start of every call, and writeComplexAttrsToResource consumes it.
     */
    private Map<String, Object> complexAttributeProvisioningMap;
    /**
     * Per attribute name, the existing values seen when a Remove item was processed.
     * requestToResource adds entries and removeComplexAttributeValue reads them to decide which
     * values to keep.
     */
    private Map<String, Object> complexValuesToRemMap;


    /**
     * Initializes the maps used for complex attribute provisioning.
     */
    public SCIMConnector() {
        super();

        // Both maps live as long as the connector instance and are shared by every write made
        // through it.
        complexAttributeProvisioningMap = new HashMap();
        complexValuesToRemMap = new HashMap<>();
    }

    /**
     * List of object types supported by this connector.
     */
    @Override
    public List<String> getSupportedObjectTypes() {
        // These are the only two object types getEndpoint can map to an endpoint. Any other
        // objectType makes getEndpoint throw.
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
        // The same feature list is returned whatever objectType is passed.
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
        // Building the service can already fail, for example on a malformed host URI or an OAuth2
        // token request that fails, and that ConnectorException is not caught here.
        final SCIMService service = createService();
        try {
            // Fetching the service provider configuration is the connectivity probe. Success means
            // the host answered and accepted the credentials.
            service.getServiceProviderConfig();
        } catch (UnauthorizedException ue) {
            log.error(() -> "Exception while getServiceProviderConfig..,Token may expired:" + ue.getMessage(), ue);
            // For oauth2 the token is regenerated and the test runs again. For any other auth
            // type, or on a second failure, regenerateAccessToken throws, which ends the
            // recursion.
            regenerateAccessToken(ue);
            testConnection();
        } catch (SCIMException e) {
            // On 404, fall back to querying the group endpoint.
            if (e.getStatusCode() != 404) {
                throw new ConnectorException("Test connection failed. " + e.getMessage());
            }
            // Some servers do not expose the service provider configuration, so a 404 is retried
            // as a group query. Any other status fails at once.
            try {
                SCIMEndpoint endpoint = service.getGroupEndpoint();
                PageParameters pageParams = null;
                // With paging configured, the probe asks for one group starting at index 1 instead
                // of the whole group list.
                if (getInt(CONFIG_PAGE_SIZE, -1) > 0){
                    pageParams = new PageParameters(1, 1);
                }
                queryResource(endpoint, null, pageParams);
            } catch (UnauthorizedException ue) {
                // Same single-retry pattern as above. A repeated 401 surfaces as a
                // ConnectorException thrown by regenerateAccessToken.
                regenerateAccessToken(ue);
                testConnection();
            } catch (SCIMException ex) {
                throw new ConnectorException("Test connection failed. " + ex.getMessage());
            }
        } finally {
            // Runs on every exit, including after a recursive retry that has already cleared the
            // MDC itself.
            LoggerUtil.clearMDCData();
        }
    }

    public Schema discoverSchema() throws ConnectorException {
        Schema schema = null;   
        SCIMService svc = createService();
        // The resource schema endpoint lists ResourceDescriptors, one per resource type the server
        // supports.
        SCIMEndpoint schemaEndpoint = svc.getResourceSchemaEndpoint();
        try {
            //Make a REST API call to get the schema supported resources
            Resources resources = queryResource(schemaEndpoint, null, null);
            //Iterate through the resources received and process the schema for only User or Group resources.
            Iterator it = resources.iterator();
            ResourceDescriptor rd = null;
            // Stops at the first descriptor that matches objectType. For account that is the first
            // one named "User", for group the first one named "Group".
            while (it.hasNext() && null == rd) {
                ResourceDescriptor current = (ResourceDescriptor) it.next();
                if ("account".equals(getObjectType())) {
                    if ("User".equals(current.getName())) {
                        rd = current;
                        // Skips the group check for this descriptor, because a descriptor already
                        // picked for account must not be reconsidered.
                        continue;
                    } 
                }
                if ("group".equals(getObjectType()))
                    if ("Group".equals(current.getName())) rd = current;  
            } 
            // Reached for any objectType other than account or group, or when the server lists no
            // matching descriptor.
            if (null == rd)
                throw new ConnectorException("Could not load schema for " + getObjectType());
            
            schema = new Schema();
            // Every discovered schema uses the SCIM "id" as identity, whatever the server calls
            // its key attribute.
            schema.setIdentityAttribute("id");
            schema.setObjectType(getObjectType());
            // Only top-level descriptors become schema attributes. Complex ones map to STRING and
            // their sub-attributes are not listed, so dotted names have to come from elsewhere.
            for (AttributeDescriptor ad : rd.getAttributes()) {
                Schema.Attribute attr = new Schema.Attribute();
                attr.setName(ad.getName());
                attr.setMulti(ad.isMultiValued());
                attr.setType(mapType(ad.getDataType()));
                schema.addAttribute(attr);
            }
        } catch (UnauthorizedException ue) {
            log.error(() -> "Exception occured while discoverschema: " + ue.getMessage(), ue);
            // Regenerates the token once and rediscovers. The recursive call's schema replaces the
            // null one.
            regenerateAccessToken(ue);
            schema = discoverSchema();
        } catch (SCIMException e) {
            throw new ConnectorException(e);
        } 
        return schema;
    }
  
    /**
     * Maps SDK data types to connector types. Example: INTEGER gives INT, DECIMAL gives LONG, and
     * BINARY and COMPLEX both give STRING. A null type returns null, and any other enum value
     * throws.
     */
    private static Schema.Type mapType(AttributeDescriptor.DataType dataType) {
        Schema.Type type = null;
        if (null != dataType)
            switch (dataType) {
                case INTEGER:
                    type = Schema.Type.INT;
                    break;
                case DATETIME:
                    type = Schema.Type.DATETIME;
                    break;
                case BOOLEAN:
                    type = Schema.Type.BOOLEAN;
                    break;
                case STRING:
                case BINARY:
                case COMPLEX:
                    type = Schema.Type.STRING;
                    break;
                case DECIMAL:
                    type = Schema.Type.LONG;
                    break;
                default:
                    throw new ConnectorException("Unknown data type: " + dataType);
            }  
        return type;
    }
  
    /**
     * Reads one user or group by id and returns the map built by objectToMap. A 404 becomes
     * ObjectNotFoundException and a 401 triggers one token regeneration and re-read.
     */
    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException {
        LoggerUtil.setOperation(LoggerUtil.opGetObject);
        LoggerUtil.setNativeIdentity(id);  
        Map map = null;
        BaseResource resource = null;
        // The returned endpoint is not used here. The call still throws for an objectType other
        // than account or group before any request is sent.
        getEndpoint();
        try {
            String[] requestedAttributes = null;
            // Only accounts restrict the requested attributes, to the queryAccountSchemaAttributes
            // list. For groups null is passed, so the server decides which attributes to return.
            if ("account".equals(objectType)) {
                List attributeList = getQuerySchemaAttributes();
                requestedAttributes = (String[])attributeList.toArray(new String[attributeList.size()]);
            } 
            // The resource is assigned before mapping, so the error handler below can include the
            // server's response in the log.
            resource = getResource(id, requestedAttributes);
            BaseResource effResource = resource;
            log.debug(() -> logResource(effResource));
            map = objectToMap(resource);
        } catch (ResourceNotFoundException e) {
            throw new ObjectNotFoundException(e);
        } catch (UnauthorizedException ue) {
            // The recursive read sets up and clears the MDC itself and returns its own map.
            regenerateAccessToken(ue);
            map = read(id);
        } catch (SCIMException e) {
            BaseResource failedResource = resource;
            log.error(() -> {
                return e.getMessage() + "\nJson Response: " + this.logResource(failedResource);
            }, e);
            throw new ConnectorException(e);
        } 
        LoggerUtil.clearMDCData();
        return map;
    }
  
    /**
     * Returns a lazy iterator. No request is made until hasNext or next is first called.
     */
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        Iterator scimIterator = null;
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType(getObjectType());
        // The constructor rejects any non-null filter, and it resolves the endpoint now, so an
        // unknown objectType fails here rather than during iteration.
        scimIterator = new PagingIterator(filter);
        // The MDC is cleared before any page is fetched, so later page requests run without these
        // MDC values.
        LoggerUtil.clearMDCData();
        return scimIterator;
    }
  
    /**
     * Dispatches on the resource's runtime type. A null resource or any other subclass throws a
     * ConnectorException, with "null" in the message for null.
     */
    protected Map<String, Object> objectToMap(BaseResource object) {
        Map map;
        if (object instanceof UserResource) {
            map = userToMap((UserResource)object);
        } else if (object instanceof GroupResource) {
            map = groupToMap((GroupResource)object);
        } else {
            throw new ConnectorException("Unknown object type - " + object);
        } 
        return map;
    }
  
    /**
     * Builds on readAttributes and then adjusts two keys. "groups" is recomputed from the full
     * group objects, and "*disabled*" is derived from "active".
     */
    private Map<String, Object> userToMap(UserResource user) {
        Map attrs = readAttributes(user);
        // Present only when the schema declares "groups" and the resource has values, because
        // readMultiValued writes name + "_objects".
        List<Map> fullGroups = (List)attrs.get("groups_objects");
        if (null != fullGroups) {
            List<String> groups = new ArrayList<>();
            for (Map fullGroup : fullGroups) {
                String group = (String)fullGroup.get("value");
                String type = (String)fullGroup.get("type");
                // Example: [{value:g1,type:direct}, {value:g2,type:indirect}, {value:g3}] gives
                // groups [g1, g3]. Indirect memberships are dropped.
                boolean isDirect = (null == type || "direct".equals(type));
                if (null != group && isDirect) groups.add(group); 
            } 
            // Overwrites the list readMultiValued stored under "groups", even with an empty list
            // when every group is indirect.
            attrs.put("groups", groups);
        } 
        boolean isActive = true;
        // "active" is read only from the SCIM core 1.0 schema URN. When it is absent the user
        // counts as active.
        if (user.getScimObject().hasAttribute("urn:scim:schemas:core:1.0", "active")) isActive = user.isActive(); 
        // The disabled flag is the inverse of active, for example active=false gives
        // "*disabled*"=true.
        attrs.put("*disabled*", Boolean.valueOf(!isActive));
        return attrs;
    }
  
    /**
     * Adds "memberGroups" alongside the normal attributes, listing only those members whose type
     * is "Group".
     */
    private Map<String, Object> groupToMap(GroupResource group) {
        Map attrs = readAttributes(group);
        List<Map<String, Object>> members = (List)attrs.get("members_objects");
        // A null members list (no members read) gives an empty list, so the key is left out below.
        List memberGroups = getValuesByType(members, "Group");
        if (!memberGroups.isEmpty()) attrs.put("memberGroups", memberGroups); 
        return attrs;
    }
  
    /**
     * Collects the "value" of each entry whose "type" equals the given type exactly, case
     * included. A null list gives an empty result.
     */
    private static List<String> getValuesByType(List<Map<String, Object>> objects, String type) {
        List<String> values = new ArrayList<>();
        if (null != objects)
            for (Map<String, Object> current : objects) {
                if (type.equals(current.get("type")))
                    values.add((String)current.get("value"));
            }  
        return values;
    }
  
    /**
     * Reads only the attributes named in the connector schema, so attributes the server sends but
     * the schema lacks never reach the map.
     */
    private Map<String, Object> readAttributes(BaseResource resource) {
        Map<String, Object> attrs = new HashMap<>();
        // Schema names can be sub-attribute names of a complex attribute (for example
        // "givenName"), which findAttribute resolves through the complex parent.
        Schema schema = getSchema();
        for (Schema.Attribute attr : schema.getAttributes()) {
            String attrName = attr.getName();
            SCIMAttribute scimAttr = findAttribute(resource, attrName);
            // Absent attributes add no key at all. They are not stored as null.
            if (null != scimAttr) read(attrs, attrName, scimAttr); 
        } 
        return attrs;
    }
  
    /**
     * Looks the name up as a top-level attribute in each schema URN of the resource first, then as
     * a sub-attribute of a complex attribute. Returns null if neither matches.
     */
    private SCIMAttribute findAttribute(BaseResource resource, String attrName) {
        SCIMAttribute attr = null;
        SCIMObject object = resource.getScimObject();
        Set<String> schemas = object.getSchemas();
        Iterator<String> iterator = schemas.iterator();
        // The first URN in the set's iteration order that has the name wins, which matters when an
        // extension schema reuses a core attribute name.
        while (iterator.hasNext()) {
            String scimSchema = iterator.next();
            attr = object.getAttribute(scimSchema, attrName);
            if (null != attr) {
                SCIMAttribute effAttr = attr;
                log.debug(() -> object + " has attribute " + effAttr + "in scimSchema: " + scimSchema);
                break;
            } 
        } 
        // Not a top-level attribute: look for it as a sub-attribute of a complex attribute
        if (null == attr) {
            // Every complex descriptor is tried in order, and the first one with both a matching
            // sub-attribute descriptor and a present value wins.
            Collection<AttributeDescriptor> ads = resource.getResourceDescriptor().getAttributes();
            for (AttributeDescriptor currentAd : ads) {
                if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                    // Example: with scimAttrMapping {"name": {"firstName": "givenName"}}, the
                    // schema attribute "firstName" is read from name.givenName.
                    String subName = mapSubAttributeName(currentAd.getName(), attrName);
                    AttributeDescriptor subAd = findSubAttribute(currentAd, subName);
                    if (null != subAd) {
                        SCIMAttribute parentAttr = object.getAttribute(currentAd.getSchema(), currentAd.getName());
                        if (null != parentAttr) {
                            // Only the first value of the complex parent is searched, so this
                            // suits single-valued complex attributes such as name.
                            attr = parentAttr.getValue().getAttribute(subName);
                            if (null != attr) break; 
                        } 
                    } 
                } 
            } 
        } 
        return attr;
    }
  
    /**
     * Returns subName unchanged unless scimAttrMapping has an entry for this parent and this name.
     */
    private String mapSubAttributeName(String parentName, String subName) {
        String mapped = subName;
        // The configuration value is cast to a map of maps, so the mapping entry must have exactly
        // that nested shape.
        Map<String, Map<String, String>> subAttributeMap = (Map)config.getAttribute(SCHEM_ATTR_MAPPING);
        if (subAttributeMap != null) {
            Map<String, String> subattr = subAttributeMap.get(parentName);
            if (subattr != null) {
                String value = subattr.get(subName);
                if (value != null) {
                    mapped = value;
                }
            }
        }
        return mapped;
    }
  
    /**
     * Writes the attribute into the map in one of three forms, chosen by the descriptor:
     * multi-valued keys, flattened complex sub-attributes, or a single simple value.
     */
    private void read(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        AttributeDescriptor.DataType dataType = desc.getDataType();
        SCIMAttributeValue[] values = attr.getValues();
        // An attribute with no values adds nothing, which keeps readAttributes from storing empty
        // entries.
        if (null == values || 0 == values.length) return; 
        SCIMAttributeValue value = attr.getValue();
        if (desc.isMultiValued()) {
            readMultiValued(map, attrName, attr);
        } else if (value.isComplex()) {
            Map complex = readComplex(value);
            map.putAll(complex);
        } else {
            // The value is stored under the schema name that was asked for, which may differ from
            // the SCIM name when scimAttrMapping renamed it.
            map.put(attrName, readSimple(value, dataType));
        } 
    }

  /**
   * Builds three views of a multi-valued attribute: every value in fullObjects, the "value" (or
   * else "display") strings of complex values, and the primary value. Complex attributes also get
   * the dotted keys from readComplexMultiValued.
   */
  private void readMultiValued(Map<String, Object> objectAttrs, String name,
                                 SCIMAttribute attr)
  {
      AttributeDescriptor desc = attr.getAttributeDescriptor();
      // Guard for callers that pass an attribute through without checking. read and readComplex
      // check isMultiValued before calling.
      if (!desc.isMultiValued()) {
        throw new ConnectorException("Expected a multi-valued attribute: " + attr);
      }
      AttributeDescriptor.DataType type = desc.getDataType();
      List<Object> fullObjects = new ArrayList<Object>();
      List<Object> values = new ArrayList<Object>();
      Object primary = null;

      log.debug(() -> "Attribute values:"+attr.getValues());
      for (SCIMAttributeValue value : attr.getValues()) {
        // Complex values come back as maps and simple values as plain objects. Only the maps feed
        // the values list and the primary detection below.
        Object v = readSimpleOrComplex(value, type);
        fullObjects.add(v);
        if(v instanceof Map) {
            Map objMap = (Map)v;
            String strValue = (String)objMap.get("value");
            // Entries such as group members can carry only "display". It is used as the plain
            // value when "value" is absent.
            if(null == strValue) {
              strValue = (String)objMap.get("display");
            }

            if(null != strValue) {
              values.add(strValue);
            }
            Object primaryObj = objMap.get("primary");
            log.debug(() -> "primaryObj: "+primaryObj);
            boolean isPrimary = false;
            // The primary flag may arrive as a Boolean or as the string "true". Anything else,
            // including "TRUE", counts as not primary.
            if(null != primaryObj) {
              if(primaryObj instanceof Boolean) {
                  isPrimary = (Boolean)primaryObj;
              } else
                  if(primaryObj instanceof String) {
                    isPrimary = "true".equals(primaryObj);
              }
            }

          // If several values are flagged primary, the last one wins. The plain string is
          // preferred, otherwise the whole map is used.
          if(isPrimary) {
            primary = null != strValue ? strValue : v;
          }
        }
      }

      // groups, roles and entitlements are not split into complex sub-attributes
      if(!name.equalsIgnoreCase("groups") && !name.equalsIgnoreCase("roles") && !name.equalsIgnoreCase("entitlements")) {
          // Example: emails [{value:a,type:work,primary:true}, {value:b,type:home}] adds
          // emails.work.primary.value=a and emails.home.value=[b].
          readComplexMultiValued(objectAttrs,fullObjects,name);
      }

      // Decides whether the legacy keys below are still written for this attribute.
      boolean flgEnableComplexAttribute = Util.otob(config.getAttribute(ENABLE_COMPLEX_ATTR_SUPPORT));
      // With complex support on, only groups, roles, entitlements and members still get the
      // "_objects", plain list and "_primary" keys.
      if(!flgEnableComplexAttribute || (name.equalsIgnoreCase("groups") || name.equalsIgnoreCase("roles") || name.equalsIgnoreCase("entitlements") || name.equalsIgnoreCase("members"))) {
          // Example: for the emails above, emails_objects holds both maps, emails=[a,b] and
          // emails_primary=a. A simple multi-valued attribute gets only the "_objects" key,
          // because its values list stays empty.
          objectAttrs.put(name + "_objects", fullObjects);

          if (!values.isEmpty()) {
            objectAttrs.put(name, values);
          }

          if (null != primary) {
            objectAttrs.put(name + "_primary", primary);
          }
      }
  }

  /**
   * Flattens each complex value into keys of the form name[.type][.primary|.secondary].subName.
   * Primary values are stored as single objects and all others are appended to lists. Values that
   * are not maps are ignored.
   */
  private void readComplexMultiValued(Map<String, Object> objectAttrs, List<Object> fullObjects, String name) {
    List<Object> finalAttributeList = null;
    for (Object object : fullObjects) {
      if (object instanceof Map) {
        Map<String, Object> valuesMap = (Map<String, Object>) object;
        // The type comes from the value itself, or is inferred from the keys already written to
        // objectAttrs, so the order in which values are read affects untyped values.
        String attrType = getAttrType(valuesMap, objectAttrs, name);
        boolean primaryAttribute = false;
          log.debug(() -> "Attribute type is: "+ attrType);

        String baseAttrName = name;
        // Without a type the base stays the bare name, for example "photos.value" for an untyped
        // photo once both photo and thumbnail keys exist.
        if (Util.isNotNullOrEmpty(attrType)) {
          baseAttrName = name + "." + attrType;
        }

        // The primary/secondary segment appears only when the value has a "primary" key. Without
        // one the key stays name.type.subName.
        if (valuesMap.containsKey("primary")) {
          String isPrmary = Util.otos(valuesMap.get("primary"));
          if (Util.otob(isPrmary)) {
            baseAttrName = baseAttrName + "." + "primary";
            primaryAttribute = true;
          } else
            baseAttrName = baseAttrName + "." + "secondary";
        }

        String effBaseAttrName = baseAttrName;
        log.debug(() -> "Base Attribute Name is: "+ effBaseAttrName);
        // skip the sub-attrs "primary" and "type"
        for (Map.Entry attr : valuesMap.entrySet()) {

          // "primary" and "type" are already encoded in the key, so they are not repeated as
          // sub-attribute keys.
          if (!((String) attr.getKey()).equalsIgnoreCase("primary") && !((String) attr.getKey()).equalsIgnoreCase("type")) {
            String attributeKey = baseAttrName + "." + ((String) attr.getKey());
            // A primary value replaces any earlier one under the same key. Example: two primary
            // work emails leave only the later value.
            if (primaryAttribute) {
              objectAttrs.put(attributeKey, attr.getValue());
              log.debug(() -> "Adding value: " + attr.getValue() + " for attribute " + attributeKey);
            } else {
              // Non-primary values with the same key accumulate. Example: two secondary home
              // emails give emails.home.secondary.value=[b, c].
              if (objectAttrs.containsKey(attributeKey)) {
                  finalAttributeList = (List<Object>)objectAttrs.get(attributeKey);
              } else
                finalAttributeList = new ArrayList();

              finalAttributeList.add(attr.getValue());
              List effListValue = finalAttributeList;
              log.debug(() -> "Adding value: "+effListValue+" for attribute "+attributeKey);
              objectAttrs.put(attributeKey,finalAttributeList);
            }
          }
        }
          log.debug(() -> "Attribute value added in map: "+ objectAttrs);
      }
    }
  }

  /**
   * Only emails, addresses, phoneNumbers, ims and photos get a type, explicit or inferred. For any
   * other name this returns null and keys carry no type segment.
   */
  private String getAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    String typeValue = null;
    if (attrName.equalsIgnoreCase("addresses")) {
        typeValue = getAddressAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("emails")) {
        typeValue = getEmailsAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("phoneNumbers")) {
        typeValue = getPhNoAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("ims")) {
        typeValue = getImsAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    if (attrName.equalsIgnoreCase("photos")) {
        typeValue = getPhotosAttrType(valuesMap, objectAttrs, attrName);
      return typeValue;
    }
    return typeValue;
  }

  /**
   * Returns the value's own type when it is non-empty. Otherwise it returns the first of home,
   * work and other for which at least one of the three formatted keys is absent. Example: with an
   * empty map an untyped address becomes home.
   */
  private static String getAddressAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "formatted")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "formatted")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "formatted") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "formatted")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "formatted")) {
      return "other";
    }
    return null;
  }

  /**
   * Same rule as for addresses but checking the "value" keys, in the order home, work, other.
   * Example: with only emails.home.primary.value present, an untyped email is still typed home,
   * because the other two home keys are absent.
   */
  protected String getEmailsAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "value")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "value")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "value")) {
      return "other";
    }
    return null;
  }

  /**
   * Same rule over the "value" keys, in the order home, work, mobile, fax, pager, other. Null is
   * returned only once all three keys exist for all six types.
   */
  protected String getPhNoAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "home" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "home" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "home" + ".secondary." + "value")) {
      return "home";
    } else if (!objectAttrs.containsKey(attrName + "." + "work" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "work" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "work" + ".secondary." + "value")) {
      return "work";
    } else if (!objectAttrs.containsKey(attrName + "." + "mobile" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "mobile" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "mobile" + ".secondary." + "value")) {
      return "mobile";
    } else if (!objectAttrs.containsKey(attrName + "." + "fax" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "fax" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "fax" + ".secondary." + "value")) {
      return "fax";
    } else if (!objectAttrs.containsKey(attrName + "." + "pager" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "pager" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "pager" + ".secondary." + "value")) {
      return "pager";
    } else if (!objectAttrs.containsKey(attrName + "." + "other" + "." + "value") || !objectAttrs.containsKey(attrName + "." + "other" + ".primary." + "value")
            || !objectAttrs.containsKey(attrName + "." + "other" + ".secondary." + "value")) {
      return "other";
    }
    return null;
  }

  /**
   * Checks only the key without a primary/secondary segment, in the order aim, gtalk, icq, xmpp,
   * msn, skype, qq, yahoo. An untyped IM goes to the first type whose plain "value" key is absent.
   */
  private static String getImsAttrType(Map<String, Object> valuesMap, Map<String, Object> objectAttrs, String attrName) {
    if (Util.isNotNullOrEmpty(Util.otos(valuesMap.get("type"))))
      return (String) valuesMap.get("type");
    else if (!objectAttrs.containsKey(attrName + "." + "aim" + "." + "value")) {
      return "aim";
    } else if (!objectAttrs.containsKey(attrName + "." + "gtalk" + "." + "value")) {
      return "gtalk";
    } else if (!objectAttrs.containsKey(attrName + "." + "icq" + "." + "value")) {
      return "icq";
    } else if (!objectAttrs.containsKey(attrName + "." + "xmpp" + "." + "value")) {
      return "xmpp";
    } else if (!objectAttrs.containsKey(attrName + "." + "msn" + "." + "value")) {
      return "msn";
    } else if (!objectAttrs.containsKey(attrName + "." + "skype" + "." + "value")) {
      return "skype";
    } else if (!objectAttrs.containsKey(attrName + "." + "qq" + "." + "value")) {
      return "qq";
    } else if (!objectAttrs.containsKey(attrName + "." + "yahoo" + "." + "value")) {
      return "yahoo";
    }
    return null;
  }

    /**
     * An untyped photo becomes "photo" until photos.photo.value exists, then "thumbnail". After
     * that the type is null.
     */
    private static String getPhotosAttrType(Map<String, Object> attrMap, Map<String, Object> map, String key) {
        String type = null;
        if(Util.isNotNullOrEmpty(Util.otos(attrMap.get("type")))) {
            type = (String) attrMap.get("type");
        } else if(!map.containsKey(key + ".photo.value")) {
            type = "photo";
        } else if(!map.containsKey(key + ".thumbnail.value")) {
            type = "thumbnail";
        }
        return type;
    }

    // read a complex or simple value
    private Object readSimpleOrComplex(SCIMAttributeValue value, AttributeDescriptor.DataType dataType) {
        // Dispatches to readComplex for complex values and readSimple otherwise. readComplex can
        // recurse into readMultiValued for nested multi-valued sub-attributes.
        Object val = null;
        if ( value.isComplex() )
            val = readComplex(value);
        else
            val = readSimple(value, dataType);
        
        return val;
    }
    
    // read simple value
    private static Object readSimple(SCIMAttributeValue value, AttributeDescriptor.DataType dataType) {
        // Converts one simple value to a Java object according to the descriptor's type. COMPLEX
        // or any other unlisted type throws a ConnectorException.
        Object val = null;
        switch(dataType) {
        case BINARY:
            val = value.getBinaryValue(); 
            break;
        case BOOLEAN:
            val = value.getBooleanValue();
            break;
        // A DATETIME without a date value stays null. Otherwise it becomes a UTC string in
        // DATETIME_FORMAT.
        case DATETIME:
            if ( value.getDateValue() != null) {
                // format as a UTC date string, falling back to the raw date
                DateFormat f =
                    new SimpleDateFormat(DATETIME_FORMAT);
                // A new formatter is built on each call because SimpleDateFormat holds mutable
                // state, and UTC makes the text independent of the server's time zone.
                f.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));
                
                try {
                    val = f.format(value.getDateValue());
                } catch ( Exception ex) {
                    // If formatting fails, the raw Date object is stored instead of a string.
                    val = value.getDateValue();
                }
            }
            break;
        case DECIMAL:
            val = value.getDecimalValue();
            break;
        case INTEGER:
            val = value.getIntegerValue();
            break;
        case STRING:
            val = value.getStringValue();
            break;
        default:
            throw new ConnectorException("Unhandled data type: " + dataType);
        }
        
        return val;
    }
    
    // read complex value
    private Map<String, Object> readComplex(SCIMAttributeValue value) {
        // Converts one complex value into a map from sub-attribute name to value. A non-complex
        // value is a caller error and throws.
        if ( !value.isComplex() )
            throw new ConnectorException("Expected a complex value: " + value);

        Map<String, Object> map = new HashMap<String, Object>();
        
        // Sub-attributes are visited in the SDK map's order, which also decides the order
        // readMultiValued writes into the nested map.
        Map<String, SCIMAttribute> attrMap = value.getAttributes();
        if ( null != attrMap ) {
            for(SCIMAttribute subAttr : attrMap.values() ) {              
                // read the value
                AttributeDescriptor subDesc = subAttr.getAttributeDescriptor();
                // A multi-valued sub-attribute writes its "_objects", list, "_primary" and dotted
                // keys into this nested map instead of a single entry.
                if ( subDesc.isMultiValued() )  
                    readMultiValued(map, subAttr.getName(), subAttr);
                else {
                    Object subVal = readSimpleOrComplex(subAttr.getValue(), subDesc.getDataType());
                    map.put(subAttr.getName(), subVal);
                }
            }
        }
        
        return map;
    }
    
    /**
     * Create.
     * 
     * @param id user or group id
     * @param items the list of attributes/groups to add
     */

    public Result create(String id, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {
        // The MDC values set here are cleared only after createOrUpdate returns normally. A thrown
        // ConnectorException leaves them in place.
        LoggerUtil.setOperation(LoggerUtil.opCreate);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        
        // create=true makes createOrUpdate POST a fresh resource instead of patching or replacing
        // an existing one.
        result = createOrUpdate(id, items, true);
        
        // clear log mdc data
        LoggerUtil.clearMDCData();       
        
        return result;
    }
    
    /**
     * Update.
     * 
     * @param id user or group id
     * @param items the attributes/groups to update
     */
    public Result update(String id, List<Item> items)
            throws ConnectorException, ObjectNotFoundException {

        // The modify operation label also appears when enable, disable, setPassword or
        // modifyGroups route through this method.
        LoggerUtil.setOperation(LoggerUtil.opModify);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        // Whether PATCH or PUT is used is decided inside createOrUpdate by isHttpPatchSupported.
        result = createOrUpdate(id, items, false);
        
        // clear log mdc data
        LoggerUtil.clearMDCData();  
        
        return result;
    }

    /**
     * Delete.
     *
     * @param id The id of the object to delete.
     * @param options Optional data for deletion.
     */
    public Result delete(String id, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {

        // options are not used. Deletion is always a single DELETE on the current object type's
        // endpoint.
        LoggerUtil.setOperation(LoggerUtil.opDelete);
        LoggerUtil.setNativeIdentity(id);
        
        // Starts as Committed, so a DELETE that raises no exception reports success.
        Result result = new Result(Result.Status.Committed);

        try {
            // delete resource
            this.deleteResource(id);   
        } catch(UnauthorizedException ue) {
            // One token regeneration, then the recursive delete's result replaces this one.
            regenerateAccessToken(ue);
            result = delete(id,options);
        } catch(SCIMException e) {
            // A 204 surfaced as an exception still means the resource was deleted, so the
            // Committed result is kept. Other errors become Retry for connection failures or are
            // thrown.
            if (e.getStatusCode() != 204) {
                result = handleProvisionException(e);
            }
        }
        
        // clear log mdc data
        LoggerUtil.clearMDCData();       
        
        return result;
    }

    /**
     * Enable.
     *
     * @param id The id of the object to enable.
     * @param options Optional data for enabling.
     */
    public Result enable(String id, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {

        // options are ignored. Enabling is an update that sets "active" to true.
        LoggerUtil.setOperation(LoggerUtil.opEnable);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        // enableDisable goes through update, which relabels the MDC operation as modify and clears
        // it before this method clears it again.
        result = enableDisable(id, true);
        
        LoggerUtil.clearMDCData();  
        
        return result;
    }

    /**
     * Disable.
     *
     * @param id The id of the object to disable.
     * @param options Optional data for disabling.
     */
    public Result disable(String id, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {

        LoggerUtil.setOperation(LoggerUtil.opDisable);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        // Sends "active"=false through the same update path as enable.
        result = enableDisable(id, false);
        
        LoggerUtil.clearMDCData();  
        return result;
    }
    
    private Result enableDisable(String id, boolean enable)
            throws ConnectorException, ObjectNotFoundException {
        List<Item> items = new ArrayList<Item>(1);
        // The Boolean is autoboxed, which suits createSimpleAttrVal's BOOLEAN cast for a
        // single-valued "active".
        Item item = new Item("active", Item.Operation.Set, enable);
        items.add(item);
        return update(id, items);
    }
    
    /**
     * Set the specified user's password.  
     */
    public Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
            Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        
        // currentPassword, expiration and options are not sent. Only the new password is set.
        LoggerUtil.setOperation(LoggerUtil.opChangePassword);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        
        // build update object
        List<Item> items = new ArrayList<Item>(1);
        Item item;

        // Update the password.
        item = new Item("password", Item.Operation.Set, newPassword);
        // The item is named "password". requestToResource's rename applies only to the name
        // "*password*", so this item is written under "password" directly.
        items.add(item);
        
        // Uses the normal update path, so with PATCH support the password travels in the patch
        // attribute list.
        result = update(id, items);
        
        
        // clear log mdc data
        LoggerUtil.clearMDCData(); 
        
        return result;
    }

    /**
     * Sends non-group items to the object's own endpoint first (POST, PATCH or PUT), then applies
     * "groups" items as membership changes on each group. The returned result describes the object
     * itself, and group results are attached to the group items.
     */
    private Result createOrUpdate(final String id, final List<Item> items, final boolean create)
            throws ConnectorException {

        Result result = null;
        
        // generate list of non-group items and group items
        List<Item> nonGroupItems = new ArrayList<Item>();
        // "groups" items never go into the user request. They are applied afterwards on each
        // group's members.
        List<Item> groupItems = new ArrayList<Item>();
        String userName = null;

        for (Item item : items) {
            if ("groups".equals(item.getName())) {
                groupItems.add(item);
            } else {
                // userName is kept for the alias-error fallback, which looks an account up by
                // userName when the create failed.
                if(item.getName().equals("userName") ) {
                    userName = (String) item.getValue();
                }
                nonGroupItems.add(item);
            }
        }

        BaseResource returnedResource = null;
        BaseResource resource = null;
        // Starts as the caller's id and is replaced by the server-assigned id, so group membership
        // after a create uses the new id.
        String objectId = id;

        // Send non-group attrs
        if (!nonGroupItems.isEmpty()) {
            @SuppressWarnings({ "rawtypes" })
            SCIMEndpoint endpoint = getEndpoint();
            try {
                // Create always POSTs a resource built from the items alone, with no existing
                // values read.
                if(create) {
                	
                    log.debug(() -> { return "Creating resource by HTTP POST method" + id + "nonGroupItems: " +
                			nonGroupItems + "create: " + create;
                	});
                    resource = requestToResource(id, nonGroupItems, create, endpoint);
                    
                    final BaseResource effResource = resource;
                    log.debug(() -> {
                        return logResource(effResource);
                    });
                    
                    // The server's response, not the request, becomes the result object, so
                    // server-generated attributes such as id appear in it.
                    returnedResource = createResource(resource);
                } else {
                    // use PATCH when supported, otherwise PUT
                    if(isHttpPatchSupported()) {
                        // An empty resource. doPatch fills it with the patched attributes so the
                        // request can be logged.
                        resource = endpoint.newResource();
                        returnedResource = doPatch(id, resource, endpoint, nonGroupItems);
                    } else {
                    	log.debug(() -> { return "Updating resource by HTTP PUT method:" + id + "nonGroupItems: " +
                			nonGroupItems + "create: " + create;
                    	});                        
                        // build a user resource from the request 
                        resource = requestToResource(id, nonGroupItems, create, endpoint);
                        
                        // PUT addresses the resource by getId(). When the fetched resource has no
                        // id, externalId is used in its place so the update has a target.
                        boolean pingHack = true;
                        if ( pingHack && null == resource.getId() ) {
                            final String external = resource.getExternalId();
                            log.warn(() -> "Ping hack - using externalId as id: " + external);
                            resource.setId(external);
                        }
                        
                        // log the resource
                        final BaseResource effResource1 = resource;
                        log.debug(() -> {
                            return logResource(effResource1);
                        });
                                                                                
                        // A PUT replaces the whole resource, which is why requestToResource first
                        // fetched the current one and merged the items into it.
                        returnedResource = updateResourceByPut(resource);
                    }
                }
                // Reached only when a call succeeded. A null response here would throw a
                // NullPointerException outside the catch blocks below.
                objectId = returnedResource.getId();
                
                // set the result to committed
                result = new Result(Result.Status.Committed);
                // The result carries the object as mapped from the server's response.
                result.setObject(objectToMap(returnedResource));
            } catch( UnauthorizedException ue) {
                // Handle Unauthenticated Error
                regenerateAccessToken(ue);
                // Retries the whole operation once with a new token. A second 401 makes
                // regenerateAccessToken throw.
                return createOrUpdate(id, items, create);
            } catch(SCIMException e) {
                // check if it is "Salesforce Error Handling"
                result = handleSalesForceAliasError(result, returnedResource, create, 
                    id, objectId, userName, e, resource);
            } 
        }

        // Update the group membership accounts.
        boolean success = (null == result) || (result.isSubmitted());
        // Membership runs when nothing was sent for the object itself (result still null) or when
        // the result reports isSubmitted(). A thrown error means it never runs.
        if (success && !groupItems.isEmpty()) {
            // returnedResource is null when only group items were sent. convertSetToAddRemove then
            // reads the account itself.
            Result groupResult = modifyGroups(objectId, groupItems, returnedResource);
            if(groupResult != null) {
                // Items get the group update's status without the group's attribute map.
                groupResult.setObject(null);
                for (Item item : groupItems) {
                    item.setResult(groupResult);
                }
            }
        }

        // Null when only group items were present. Their outcome is then found only on the items
        // themselves.
        return result;
    } 

    /*
     * Methods for Provisioning
     */

    /**
     * Handle the SCIMException returned by SalesForce.
     *
     * @param result
     *            the Eldevan result
     * @param returnedResource
     *            updated resource
     * @param create
     *            create or update
     * @param id
     *            the id of the resource
     * @param objectId
     *            the object for which we received the error
     * @param userName
     *            the username of the account to write
     * @param e
     *            the SCIMException returned by SalesForce
     * @param resource
     *            the resource that was supposed to be written
     * @return the Eldevan Result
     */
    private Result handleSalesForceAliasError(Result result, BaseResource returnedResource, boolean create, String id,
            String objectId, String userName, SCIMException e, BaseResource resource) {
        // Handles one server error text, "alias is not defined", for accounts. On update it
        // re-reads the account, and on create it looks the account up by userName, reporting
        // success if found. Every other error goes to handleProvisionException.
        SCIMEndpoint<BaseResource> endpoint = getEndpoint();
        try {
            // Update path: the write is treated as done if the account can still be read back, and
            // its current state becomes the result.
            if (e.getMessage() != null && "account".equals(this.objectType)
                    && e.getMessage().contains("alias is not defined") && !create) {
                try {
                    List<String> attributeList = getQuerySchemaAttributes();
                    String[] requestedAttributes = attributeList.toArray(new String[attributeList.size()]);
                    // Requests the attributes listed in queryAccountSchemaAttributes, the same
                    // list read() uses for accounts.
                    returnedResource = getResource(id, requestedAttributes);
                    objectId = returnedResource.getId();
                    result = new Result(Result.Status.Committed);
                    Map<String, Object> map = objectToMap(returnedResource);
                    result.setObject(map);
                } catch (ResourceNotFoundException re) {
                    // When the account cannot be found, a Committed result is still returned, with
                    // a stub marking the account disabled and inactive.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", id);
                    map.put("*disabled*", true);
                    map.put("active", false);
                    result = new Result(Result.Status.Committed);
                    result.setObject(map);
                }
            } else if (e.getMessage() != null && "account".equals(this.objectType)
                    && e.getMessage().contains("alias is not defined") && create) {
                // Example: a userName of user1 gives the filter userName eq "user1". Embedded
                // quotes in the name are not escaped.
                String accountFilter = "userName eq \"" + userName + "\"";
                Resources<? extends BaseResource> resources = null;
                List<String> attributeList = getQuerySchemaAttributes();
                // Unpaged query. Only the first match is used.
                resources = queryResource(endpoint, accountFilter, null,
                        attributeList.toArray(new String[attributeList.size()]));
                if (resources != null) {
                    Iterator<? extends BaseResource> it = resources.iterator();
                    if (it != null && it.hasNext()) {
                        returnedResource = it.next();
                    }
                }
                // No match means the create really failed, so the original exception decides the
                // result.
                if (returnedResource == null) {
                    // Log error
                    log.error(() -> {
                        return "Resource not found by userName: " + userName;
                    }, e);
                    result = handleProvisionException(e);
                } else {
                    objectId = returnedResource.getId();
                    result = new Result(Result.Status.Committed);
                    Map<String, Object> map = objectToMap(returnedResource);
                    result.setObject(map);
                }
            } else {
                // Any other error is logged together with the request JSON before being classified
                // as Retry or thrown.
                log.error(() -> {
                    return "Problem creating or updating. Json Request: " + logResource(resource);
                }, e);
                result = handleProvisionException(e);
            }
        } catch (UnauthorizedException ue) {
            regenerateAccessToken(ue);
            // Retries the whole handling once after regenerating the token, with the original
            // exception.
            return handleSalesForceAliasError(result, returnedResource, create, id, objectId, userName, e, resource);
        } catch (SCIMException ex) {
            // A failure of the recovery read or query replaces the original error in the result.
            log.error(() -> {
                return "Problem while get account: " + id + ". " + ex.getMessage() + "\n Json request: "
                        + logResource(resource);
            }, ex);
            result = handleProvisionException(ex);
        }
        return result;
    }

    /**
     * Returns a Retry result only for server errors whose text contains
     * "java.net.ConnectException", ignoring case. Every other SCIMException is thrown as
     * ConnectorException, so callers never get a failed non-retry result back.
     */
    protected Result handleProvisionException(SCIMException e) throws ConnectorException {

        Result result = null;
        if (e instanceof ServerErrorException) {

            String errorMsg = e.toString();
            // Matching on the exception text is how a server-side connection failure is told apart
            // from other 5xx errors.
            if (null != errorMsg && errorMsg.toLowerCase().contains("java.net.connectexception")) {
                result = new Result();
                result.setStatus(Result.Status.Retry);
                result.add(e);
            }
        }

        // Any error not classified above is thrown.
        if (null == result)
            throw new ConnectorException(e);

        return result;
    }

    /**
     * Convert an Eldevan request to a SCIM resource.
     *
     * @param id
     *            the id of the resource
     * @param items
     *            a list of modification to make to the resource
     * @param create
     *            create or update
     * @param endpoint
     *            the SCIMEndpoint
     * @throws UnauthorizedException
     * @throws SCIMException
     */
    private BaseResource requestToResource(String id, List<Item> items, boolean create,
            SCIMEndpoint<BaseResource> endpoint) throws UnauthorizedException, SCIMException {

        // Builds the resource to send. On create it starts empty, on update it is the current
        // server copy, and each item is then merged into it as an Add, Remove or Set.
        BaseResource resource = null;
        boolean patchSupported = false;
        // patchSupported is always false here, so create alone chooses between a new empty
        // resource and fetching the existing one.
        if (patchSupported || create) {
            resource = endpoint.newResource();
        } else {
            String[] requestedAttributes = null;
            // Accounts fetch only the core user attributes plus configured extensions, minus
            // skipped ones, which limits what the later PUT writes back.
            if ("account".equals(this.objectType)) {
                List<String> attributeList = getAttributesToUpdate();
                requestedAttributes = attributeList.toArray(new String[attributeList.size()]);
            }
            resource = getResource(id, requestedAttributes);
        }

        if (null != items) {

            // Read all attributes into a map.
            Map<String, Object> attrMap = new HashMap<String, Object>();
            // The current values, used as the base for Add and Remove. For a create they are
            // empty, so Add behaves like Set.
            Map<String, Object> resourceMap = readAttributes(resource);

            for (Item item : items) {

                // Group hierarchy support
                item = unmapGroupHierarchy(item, resourceMap);

                Object val = null;

                // attrMap holds the result so far for each name, so two items on the same
                // attribute build on each other. Example: Add a then Add b to emails gives both
                // values.
                switch (item.getOperation()) {
                case Add:
                    // Existing plus new values, with duplicates kept.
                    List<Object> vals = readExistingValues(item.getName(), attrMap, resourceMap);
                    val = addValues(vals, getAsList(item.getValue()));

                    break;
                case Remove:
                    // Removal needs the existing values both to compute the remaining list and,
                    // through complexValuesToRemMap, to rebuild dotted complex attributes later.
                    vals = readExistingValues(item.getName(), attrMap, resourceMap);
                    // If the name was already recorded, the whole vals list is appended as a
                    // single element, so the stored list can nest lists.
                    if (complexValuesToRemMap.containsKey(item.getName())) {
                        List lstlValues = (List) complexValuesToRemMap.get(item.getName());
                        lstlValues.add(vals);
                        complexValuesToRemMap.put(item.getName(), lstlValues);
                    } else if (!Util.isEmpty(vals)) {

                        List lstlValuesToRemove = new ArrayList<>();
                        lstlValuesToRemove.addAll(vals);
                        complexValuesToRemMap.put(item.getName(), lstlValuesToRemove);
                    }
                    // Example: existing [a, b, c] with Remove [b] leaves [a, c]. Only the first
                    // match of each value is removed.
                    val = removeValues(vals, getAsList(item.getValue()));
                    break;
                case Set:
                    // Set replaces the value outright, including null, which writeToResource turns
                    // into removing the attribute.
                    val = item.getValue();
                    break;
                default:
                    throw new ConnectorException("Unhandled operation: " + item);
                }

                // Lists are reshaped to the schema's cardinality before writing, for example a
                // one-element list for a single-valued attribute becomes its element.
                val = ensureCardinality(item.getName(), val);
                // Special case for password. The Eldevan password
                // comes
                // in as *password*, but the scim SDK password is just
                // password
                if (item.getName().equalsIgnoreCase("*password*")) {
                    attrMap.put("password", val);
                    continue;
                }

                // Later items with the same name overwrite earlier entries here, which is why Add
                // and Remove read attrMap first.
                attrMap.put(item.getName(), val);

            }

            log.debug(() -> {
                return "complexValuesToRemMap values " + complexValuesToRemMap;
            });

            // Write each attribute to the resource
            writeToResource(attrMap, resource);
            // Only names writeToResource could not resolve reach this step. They are written as
            // whole multi-valued complex attributes.
            if (!Util.isEmpty(this.complexAttributeProvisioningMap)) {
                writeComplexAttrsToResource(resource);
            }
        }

        return resource;
    }

    /**
     * Groups the unresolved dotted names by their leading attribute name and rewrites each of
     * those attributes on the resource. Entries with a null value instead trigger removal of
     * recorded values from the existing attribute.
     */
    private void writeComplexAttrsToResource(BaseResource resource) {

        Map<String, Object> emailsMap = new HashMap<>();
        Map<String, Object> addressesMap = new HashMap<>();
        Map<String, Object> photosMap = new HashMap<>();
        Map<String, Object> imsMap = new HashMap<>();
        Map<String, Object> phoneNumbersMap = new HashMap<>();
        Map<String, Object> rolesMap = new HashMap<>();
        Map<String, Object> groupsMap = new HashMap<>();
        Map<String, Object> entitlementsMap = new HashMap<>();
        Map<String, Map<String, Object>> attrDataMap = new HashMap<>();

        // The map is the one writeToResource just filled for this request.
        for (Map.Entry<String, Object> entry : this.complexAttributeProvisioningMap.entrySet()) {
            if (entry.getValue() != null) {
                // The prefixes are checked in order, and keys starting with none of the eight
                // names are ignored.
                if (entry.getKey().startsWith("emails")) {
                    emailsMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("addresses")) {
                    addressesMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("photos")) {
                    photosMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("ims")) {
                    imsMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("phoneNumbers")) {
                    phoneNumbersMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("roles")) {
                    rolesMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("entitlements")) {
                    entitlementsMap.put(entry.getKey(), entry.getValue());
                } else if (entry.getKey().startsWith("groups")) {
                    groupsMap.put(entry.getKey(), entry.getValue());
                }

            } else {
                // CurrentValue is null so removing the attribute
                log.debug(() -> {
                    return "Proceeding with removing " + entry.getKey() + " from SCIMObject";
                });

                // Runs during the loop, before the new values are set, so a removal can be
                // followed by setComplexAttributeValues replacing the same attribute.
                removeComplexAttributeValue(entry.getKey(), entry.getValue(), resource);
            }
        }
        attrDataMap.put("emails", emailsMap);
        attrDataMap.put("addresses", addressesMap);
        attrDataMap.put("photos", photosMap);
        attrDataMap.put("ims", imsMap);
        attrDataMap.put("phoneNumbers", phoneNumbersMap);
        attrDataMap.put("roles", rolesMap);
        attrDataMap.put("entitlements", entitlementsMap);
        attrDataMap.put("groups", groupsMap);

        // Each non-empty bucket replaces its attribute on the resource as a whole.
        setComplexAttributeValues(attrDataMap, resource);
        return;
    }

    /**
     * Rebuilds a multi-valued complex attribute without the values recorded for this key in
     * complexValuesToRemMap, comparing each value's "value" sub-attribute. If no value remains,
     * the whole attribute is removed.
     */
    private void removeComplexAttributeValue(String attributeToRemove, Object currentValue, BaseResource resource) {
        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();

        AttributeDescriptor mainDescriptor = null;

        SCIMAttributeValue[] complexVal = null;
        // The first dot-separated segment is the attribute, for example "emails" from
        // "emails.work.value".
        String[] subAdName = attributeToRemove.split("\\.");

        // Nothing happens unless a Remove item for exactly this key recorded existing values in
        // requestToResource.
        List lstlToRemove = (List) complexValuesToRemMap.get(attributeToRemove);
        if (!Util.isEmpty(lstlToRemove)) {
            int attributeCounter = 0;
            int complexValCounter = 0;
            // Find the descriptor of the main (complex) attribute
            for (AttributeDescriptor ad : rd.getAttributes()) {
                // Finds the top-level descriptor by exact name. Its schema URN is needed to
                // address the attribute on the object.
                if (subAdName[0].equals(ad.getName())) {
                    mainDescriptor = ad;
                    break;
                }
            }

            SCIMAttribute attr = scimObject.getAttribute(mainDescriptor.getSchema(), mainDescriptor.getName());
            if (null != attr) {
                complexVal = attr.getValues();
            }
            // Sized for the worst case where every value is kept. It is trimmed below once the
            // count is known.
            SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[complexVal.length];
            for (SCIMAttributeValue scimAttrValue : complexVal) {

                String scimValue = scimAttrValue.getAttribute("value").getValue().getStringValue();
                log.debug(() -> {
                    return "Current Value :" + scimValue;
                });

                // Example: existing values a, b, c with recorded [b] keep a and c, so
                // attributeCounter ends at 2.
                if (null != lstlToRemove && !lstlToRemove.contains(scimValue)) {
                    log.debug(() -> {
                        return "Adding Value back :" + scimValue;
                    });
                    scimMutliAttrArray[attributeCounter] = complexVal[complexValCounter];
                    attributeCounter++;
                }
                complexValCounter++;
            }

            // Trims the array to the kept values, because the SDK would otherwise receive trailing
            // null entries.
            SCIMAttributeValue[] finalMutliAttrArray = new SCIMAttributeValue[attributeCounter];
            System.arraycopy(scimMutliAttrArray, 0, finalMutliAttrArray, 0, attributeCounter);

            final AttributeDescriptor foundDescriptor = mainDescriptor;
            // Removing the attribute rather than setting an empty value array keeps an empty
            // multi-valued attribute out of the PUT body.
            if (attributeCounter == 0) {
                log.debug(() -> {
                    return "No attributes found to be set, removing the complete schema for "
                            + foundDescriptor.getName();
                });
                scimObject.removeAttribute(mainDescriptor.getSchema(), mainDescriptor.getName());
            } else {
                log.debug(() -> {
                    return "Setting new values for schema: " + foundDescriptor.getName();
                });
                scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, finalMutliAttrArray));
            }
        }
        return;
    }

    /**
     * Returns the names of the SDK's core user descriptor, plus the extensionSchemaAttributes
     * list, minus every name in skipSchemaAttributes. requestToResource uses it to choose what to
     * fetch before an account PUT.
     */
    @SuppressWarnings("unchecked")
    public List<String> getAttributesToUpdate() {
        List<String> combinedList = new ArrayList<String>();
        List<String> skipAttrList = (List<String>)config.getAttribute(SKIP_SCHEMA_ATTR);
        List<String> extensionAttrList = (List<String>)config.getAttribute(EXTENSION_SCHEMA_ATTR);          
        Collection<AttributeDescriptor> lstUserAttributes = new ArrayList<AttributeDescriptor>();
        // The initial empty list is replaced at once. Only the core user descriptor's attribute
        // names are used, whatever the server's schema declares.
        lstUserAttributes = CoreSchema.USER_DESCRIPTOR.getAttributes();
        for (AttributeDescriptor descriptor : lstUserAttributes) {
            String descName = descriptor.getName();
            combinedList.add(descName);
        }

        // Extension names are appended as given. Duplicates of core names are kept.
        if (extensionAttrList != null && extensionAttrList.size() > 0) {
            combinedList.addAll(extensionAttrList);
        }
        // removeAll drops every occurrence, so a skipped name is removed even if an extension list
        // repeats it.
        if (skipAttrList != null && skipAttrList.size() > 0 && combinedList != null) {
            combinedList.removeAll(skipAttrList);
        }        

        return combinedList;
    }

    /**
     * Returns the configured query attribute list for the current object type: the account list
     * for accounts, the group list for anything else. A missing or non-list value gives an empty
     * list.
     */
    @SuppressWarnings("unchecked")
    public List<String> getQuerySchemaAttributes() {
        Object ret = null;
        List<String> lstSchemaAttributes = new ArrayList<String>();
        
        if ("account".equals(objectType)) {
            ret = config.getAttribute(QUERY_ACCOUT_SCHEMA_ATTR);
        }
        else {
            ret = config.getAttribute(QUERY_GROUP_SCHEMA_ATTR);            
        }
        // A list from configuration is used as is. Other value types are ignored instead of
        // failing.
        if ( (ret != null) && (ret instanceof List) ) {
            lstSchemaAttributes = (List<String>)ret;
        }   
        final List<String> effSchemaAttrs = lstSchemaAttributes;        
        log.debug(() -> "Supported SCIM attributes: " + effSchemaAttrs);
        return lstSchemaAttributes;
    }

    //For a Set of memberGroups keep the existing user members and replace the group members, else pass the values on as members
    @SuppressWarnings("unchecked")
    private Item unmapGroupHierarchy(Item item, Map<String, Object> existingResource) {
        // Only "memberGroups" items are rewritten. Every other item passes through unchanged.
        Item mappedItem = item;
        if ("memberGroups".equals(item.getName())) {
            if (Item.Operation.Set.equals(item.getOperation())) {
                // For Set, the user members come from the existing resource and are kept. Example:
                // members [u1 User, g1 Group] with Set memberGroups [g2] gives members [u1 User,
                // g2 Group].
                List<Map<String, Object>> members = (List<Map<String, Object>>) existingResource.get("members_objects");
                List<String> usrList = getValuesByType(members, "User");
                List<String> groupList = getAsStringList(item.getValue());

                List<Map<String, Object>> mbList = new ArrayList<Map<String, Object>>();
                if (null != usrList) {
                    for (String um : usrList) {
                        mbList.add(toMultiValueEntry(um, "User"));
                    }
                }
                if (null != groupList) {
                    for (String gm : groupList) {
                        mbList.add(toMultiValueEntry(gm, "Group"));
                    }
                }
                // The Set item becomes a full replacement of "members", which is why the user
                // members had to be carried over.
                mappedItem = new Item("members", item.getOperation(), mbList);
            }
            else {
                // Add and Remove are renamed to "members" with their values unchanged.
                mappedItem = new Item("members", item.getOperation(), item.getValue());
            }
        }
        return mappedItem;
    }

    /**
     * Builds the {value, type} map shape that readMultiValued produces for members, so new entries
     * match the existing ones.
     */
    private static Map<String, Object> toMultiValueEntry(String value, String type) {
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("value", value);
        valMap.put("type", type);
        return valMap;
    }


    @SuppressWarnings("unchecked")
    private List<Object> readExistingValues(String attrName, Map<String, Object> readMap, Map<String, Object> resourceMap) {
        // The "_objects" form is preferred because it keeps the full complex values (type,
        // primary) instead of only the plain strings.
        Object val = readMap.get(attrName + "_objects");
        if (null == val) {
            val = readMap.get(attrName);
        }

        // If there is no existing Resource look in this map for existing values
        if (null == val) {
            log.debug(() -> "Reading the existing value(s) for the given attribute from resourceMap");
            // Falls back to the resource's current values only when no earlier item in this
            // request touched the attribute.
            val = resourceMap.get(attrName + "_objects");
            if (null == val) {
                val = resourceMap.get(attrName);
            }
        }
        // Returns null when the attribute has no values anywhere. addValues and removeValues treat
        // null as empty.
        return (null != val) ? getAsList(val) : null;
    }

    /**
     * Concatenates into a new list without removing duplicates. Null on either side counts as
     * empty, so the result is never null.
     */
    private static List<Object> addValues(List<Object> existingVals, List<Object> valsToAdd) {
        List<Object> vals = new ArrayList<Object>();
        if (null != existingVals) {
            vals.addAll(existingVals);
        }
        if (null != valsToAdd) {
            vals.addAll(valsToAdd);
        }
        return vals;
    }

    /**
     * For each value to remove, deletes the first matching entry of existingVals in place and
     * returns the same list. Null inputs return existingVals unchanged.
     */
    private static List<Object> removeValues(List<Object> existingVals, List<Object> valsToRemove) {
        if ((null != existingVals) && (null != valsToRemove)) {
            for (Object removeMe : valsToRemove) {
                boolean found = false;
                Iterator<Object> iterator = existingVals.iterator();
                // Stops at the first match, so a value appearing twice is removed only once.
                while (iterator.hasNext() && !found) {
                    Object current = iterator.next();
                    // A map entry matches on its "value" sub-attribute. Example: removing "g1"
                    // deletes {value:g1, type:Group}.
                    if (current instanceof Map) {
                        @SuppressWarnings("rawtypes") 
                        Map currentMap = (Map)current;
                        String val = (String) currentMap.get("value");
                        if (null != val) {
                            if (val.equals(removeMe)) {
                                iterator.remove();
                                found = true;
                            }
                        }
                        
                    }
                    else if (current instanceof List) {
                        @SuppressWarnings("rawtypes") 
                        List lstValues = (List)current;
                        // A nested list matches when it contains the value, and the whole nested
                        // list is then removed.
                        for (Object key : lstValues) {
                            String val = (String) key;
                            if (null != val) {
                                if (val.equals(removeMe)) {
                                    iterator.remove();
                                    found = true;
                                }
                            }
                        }                        
                    }
                    else {
                        // A plain entry matches by equals, so "g1" removes the string "g1" but not
                        // a map holding it.
                        if (null != current) {
                            if (current.equals(removeMe)) {
                                iterator.remove();
                                found = true;
                            }
                        }
                    }
                }
            }
        }
        return existingVals;
    }

    /**
     * Reshapes val to the schema cardinality of attrName. Attributes the schema does not list are
     * treated as single-valued.
     */
    private Object ensureCardinality(String attrName, Object val) {
        Object returnVal = val;
        boolean multi = false;
        Schema schema = getSchema();
        // Looks the name up among the schema's attributes by exact name. Dotted complex names are
        // not schema attributes and so count as single-valued.
        if (null != schema) {
            Schema.Attribute attr = null;
            for (Schema.Attribute att : schema.getAttributes()) {
                if (attrName.equals(att.getName())) {
                    attr = att;
                    break;
                }
            }
            if (null != attr) {
                multi = attr.isMulti();
            }
        }
        // Wraps a lone value for a multi-valued attribute, for example "a" becomes a list holding
        // "a".
        if (multi) {
            if (!(val instanceof List)) {
                returnVal = getAsList(val);
            }
        }
        else {
            if (val instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> valList = (List<Object>)val;
                // Multiple values for a single-valued attribute are left as a list, with only a
                // warning.
                if (valList.size() > 1) {
                    log.warn(() -> "Unexpected multiple values for single valued attribute - " + attrName);
                }
                else {
                    // Example: ["x"] becomes "x", and [] becomes null, which writeToResource turns
                    // into removing the attribute.
                    returnVal = (valList.isEmpty()) ? null : valList.get(0);
                }
            }
        }
        return returnVal;
    }

    /**
     * Applies "groups" items as membership changes on each group. Each group is updated with a
     * "members" Add or Remove of memberId, while objectType is switched to group for the duration.
     */
    private Result modifyGroups(String memberId, List<Item> items, BaseResource userObj) throws ConnectorException {
        Result result = null;
        // A Set item is first turned into Add and Remove items against the user's current groups,
        // which needs the account read while objectType is still the original.
        items = convertSetToAddRemove(memberId, userObj, items);
        String prevObjectType = objectType;
        // update and getEndpoint choose the endpoint from objectType, so it must be group while
        // the group updates run.
        setObjectType("group");
        try {
            Map<String, List<Item>> requestsByGroup = new HashMap<>();
            for (Item item : items) {
                // Example: items Add [g1, g2] and Remove [g3] give g1 and g2 a members Add of the
                // user and g3 a members Remove.
                List<?> groupIds = getAsList(item.getValue());
                for (Object groupIdObj : groupIds) {
                    String groupId = (String) groupIdObj;
                    List<Item> itemsForGroup = requestsByGroup.get(groupId);
                    if (null == itemsForGroup) {
                        itemsForGroup = new ArrayList<>();
                        requestsByGroup.put(groupId, itemsForGroup);
                    }
                    // memberId is a plain string. requestToResource merges it with the group's
                    // existing members.
                    Item groupItem = new Item("members", item.getOperation(), memberId);
                    itemsForGroup.add(groupItem);
                }
            }
            for (Map.Entry<String, List<Item>> entry : requestsByGroup.entrySet()) {
                String groupId = entry.getKey();
                List<Item> itemsForGroup = entry.getValue();
                log.debug(() -> "update group " + groupId + " for: " + itemsForGroup);
                // Groups are updated in HashMap order, and only the result of the last group
                // update is returned.
                result = update(groupId, itemsForGroup);    // only the result of the last group update is returned
            }
        }
        catch (Exception e) {
            log.error(() -> "Exception for " + memberId + " in modifyGroups " + e.getMessage(), e);
            // Any failure, including a ConnectorException from a group update, is wrapped, and the
            // remaining groups are not updated.
            throw new ConnectorException("Exception in modifyGroups for " + memberId + " " + e.getMessage(), e);
        }
        finally {
            // Restores the caller's object type even on failure, because the connector's later
            // calls depend on it.
            setObjectType(prevObjectType);
        }
        return result;
    }

    //Convert a single Set item into Add/Remove items against the user's current groups
    @SuppressWarnings("unchecked")
    private List<Item> convertSetToAddRemove(String key, BaseResource userObj, List<Item> items) {
        // Returns the items unchanged unless the first one is a Set. In that case it returns Add
        // items for groups to join and Remove items for groups to leave.
        List<Item> localItems = items;
        // Only the first item's operation is checked to decide whether this is a Set request.
        if (!items.isEmpty() && Item.Operation.Set.equals(items.get(0).getOperation())) {
            // A Set must be the only groups item, because mixing it with Add or Remove would make
            // the desired final state ambiguous.
            if (1 != items.size()) {
                throw new ConnectorException("Expected one Set item: " + items);
            }

            Map<String, Object> user = null;
            // Uses the resource returned by the create or update when there is one, which avoids
            // another read.
            if(null != userObj) {
            	user = objectToMap(userObj);
            }else {
            	//No user resource given, read the account
                final String prevType = getObjectType();
                try {
                    // read() for accounts needs objectType "account", which modifyGroups has not
                    // yet switched away from. It is still set here so the read does not depend on
                    // that.
                    setObjectType("account");
                    user = read(key);
                }
                finally {
                    setObjectType(prevType);
                }
            }

            List<String> current = (List<String>)user.get("groups");
            List<String> desired = getAsStringList(items.get(0).getValue());
    
            // Null current or desired lists count as empty. Example: desired [g1] with no current
            // groups gives a single Add g1.
            current = (null != current) ? current : new ArrayList<>();
            desired = (null != desired) ? desired : new ArrayList<>();
    
            // Example: current [g1, g2] and desired [g2, g3] give Add g3 and Remove g1.
            List<String> toAdd = new ArrayList<>(desired);
            toAdd.removeAll(current);
            List<String> toRemove = new ArrayList<>(current);
            toRemove.removeAll(desired);
    
            localItems = new ArrayList<>();
            for (String groupId : toAdd) {
                localItems.add(new Item("groups", Item.Operation.Add, groupId));
            }
            for (String groupId : toRemove) {
                localItems.add(new Item("groups", Item.Operation.Remove, groupId));
            }
        }
    
        return localItems;
    }

    //Convert the attributes defined in OC app to SCIM app format
    private void writeToResource(Map<String, Object> attrMap, BaseResource resource) {
        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();        
        // Clearing first keeps unresolved names of an earlier request from leaking into this one.
        complexAttributeProvisioningMap.clear();  //Flush the data before processing    
        for (Map.Entry<String, Object> entry : attrMap.entrySet()) {        
            String attrName = entry.getKey();            
            Object value = entry.getValue();
            String[] subAdName = null;            
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;
            // An exact top-level match wins and the value is written as that attribute.
            for (AttributeDescriptor current : rd.getAttributes()) {
                if (attrName.equals(current.getName()) ) {                             
                    ad = current;                    
                    break;
                }
            }

            // Not a top-level attribute: look for it as a sub-attribute of a complex attribute,
            // names that only split into a sub name are kept for complex attribute provisioning

            if (null == ad) {
                // For names that are not top-level, the first complex descriptor with a
                // sub-attribute of the mapped name claims the value. Otherwise a name that starts
                // with a complex attribute's name is kept for writeComplexAttrsToResource.
                for (AttributeDescriptor current : rd.getAttributes()) {
                    if ( AttributeDescriptor.DataType.COMPLEX.equals(current.getDataType()) ) {
                            // Example: "givenName" matches the name descriptor's sub-attribute, so
                            // only that sub-attribute of name is replaced.
                            String subName = mapSubAttributeName(current.getName(), attrName);
                            subAdName = getSubName(current.getName(), attrName);
                            subAd = findSubAttribute(current, subName);
                            if (null != subAd) {
                                ad = current;                                                                    
                                break;
                            }                        
                            else if (!Util.isEmpty(subAdName)) {
                                // Example: "emails.work.primary.value" matches no sub-attribute of
                                // emails but starts with "emails", so it is stored and built
                                // later.
                                complexAttributeProvisioningMap.put(attrName, value);
                                break;
                            }
                    }
                }
            }            
            final AttributeDescriptor effAd = ad;
            log.debug(() -> "Found attribute descriptor for " + attrName + " -> " + effAd);
            // Names that resolve nowhere are dropped without a warning, apart from the debug line
            // above.
            if (null != ad) {
                setAttributeValues(ad, subAd, value, scimObject);
            }
        }
    }    

	/**
	 * Splits the attribute name on dots when it starts with the given parent.
	 *
	 * @param parent
	 * @param attributeName
	 * @return the name parts, or null if the name does not start with parent
	 */
	private static String[] getSubName(final String parent,
			final String attributeName) {
		final String[] subAttr;
		// startsWith is a plain prefix test, so parent "emails" also matches a name such as
		// "emailsX". Example: "emails.work.value" gives ["emails", "work", "value"].
		if (attributeName.startsWith(parent))
			subAttr = attributeName.split("\\.");
		else
			subAttr = null;

		return subAttr;
	}

	/**
	 * @param ad
	 * @param subAttrName
	 * @return the first sub attribute with the given name, or null
	 */
	private static AttributeDescriptor findSubAttribute(
			final AttributeDescriptor ad, final String subAttrName) {
		// Returns the first sub-attribute whose name matches exactly, case included, or null.
		AttributeDescriptor subAd = null;
		for(final AttributeDescriptor subAttribute : ad.getSubAttributes()) {
			if(subAttrName.equals(subAttribute.getName())) {
				subAd = subAttribute;
				break;
			}
		}
		return subAd;
	}

	private void setComplexAttributeValues(final Map<String, Map<String, Object>> complexAttributesMap, final BaseResource entry) {
		final SCIMObject scimObject = entry.getScimObject();
		final ResourceDescriptor rd = entry.getResourceDescriptor();
		// Addresses are handled separately because their values are grouped by type into one
		// complex value per type, while the others become one complex value per string.
		final String[] otherComplexAttributes = new String[]{
				"emails", "phoneNumbers", "ims", "photos", "roles", "entitlements", "groups"};

		// addresses are grouped by type before being set
		Map<String, Object> complexAttributeMap = complexAttributesMap.get("addresses");
		// An empty bucket is skipped, so attributes without dotted entries in this request stay as
		// they are on the resource.
		if (!Util.isEmpty(complexAttributeMap)){
			updateSCIMObjectforAddresses("addresses", complexAttributeMap, scimObject, rd);
		}
		// Each of these attributes is replaced in full by the values gathered for it.
		for (String complexAtt : otherComplexAttributes) {
			complexAttributeMap = complexAttributesMap.get(complexAtt);
			if (!Util.isEmpty(complexAttributeMap)){
				updateSCIMObjectforComplexAttr(complexAtt, complexAttributeMap, scimObject, rd);
			}
		}
	}


	private void updateSCIMObjectforAddresses(final String attributeName, final Map<String,Object> scimObjectMap,
			final SCIMObject scimObject, final ResourceDescriptor rd) {
		
		Map<String,Map<String,Object>> intermediateMap = new HashMap<String,Map<String,Object>>();
		
		Map<String,Object> homeMap = new HashMap<String,Object>();
		Map<String,Object> workMap = new HashMap<String,Object>();
		Map<String,Object> otherMap = new HashMap<String,Object>();
		
		
		// Groups the dotted keys by type, using the third segment as the sub-attribute name.
		// Example: "addresses.home.locality"=x goes into the home map under locality.
		for(Map.Entry<String, Object> scimObjectMapEntry : scimObjectMap.entrySet()){
			String[] attrNames = scimObjectMapEntry.getKey().split("\\.");
			if((scimObjectMapEntry.getKey()).startsWith("addresses.home")){
				// For a key with a primary segment, such as "addresses.home.primary.formatted",
				// the third segment is "primary", so that is the name stored.
				homeMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}else if((scimObjectMapEntry.getKey()).startsWith("addresses.work")){
				workMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}else if((scimObjectMapEntry.getKey()).startsWith("addresses.other")){
				otherMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}	
		}
		// Only types with at least one entry produce a value.
		if(!Util.isEmpty(homeMap)){
			intermediateMap.put("addresses.home", homeMap);
		}
		if(!Util.isEmpty(workMap)){
			intermediateMap.put("addresses.work", workMap);
		}
		if(!Util.isEmpty(otherMap)){
			intermediateMap.put("addresses.other", otherMap);
		}
		
		//Properties for each multi valued attribute
		AttributeDescriptor subAd = null;
		AttributeDescriptor ad = null;
		//Array of SCIMAttributeValue to be set after updation, all values are added together
		SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[intermediateMap.size()];
		// pos walks the array built with one slot per type present, for example two slots for home
		// and work.
		int pos = 0;
		for (AttributeDescriptor attrDesc : rd.getAttributes()) {
			if (attributeName.equals(attrDesc.getName())) {
				ad = attrDesc;
				break;
			}
		}
		// One complex value per type. The "type" sub-attribute comes from the second key segment,
		// followed by each collected sub-attribute.
		for(Map.Entry<String,Map<String,Object>> intermediateMapEntry : intermediateMap.entrySet()){
			String[] attrNames = intermediateMapEntry.getKey().split("\\.");
			Map<String, Object> scmNameValue = intermediateMapEntry.getValue();

			//List of SCIMAttribute to be added as part of each multi Valued Attribute
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();
			// subAd is passed as null, because populateSubAttrList looks the sub-attribute up
			// again on ad by name.
			populateSubAttrList(ad, subAd, "type", attrNames[1], lstlSubAttributes);
			for(Map.Entry<String, Object> scmNameValueEntry : scmNameValue.entrySet()){
				populateSubAttrList(ad, subAd, scmNameValueEntry.getKey(), (String)scmNameValueEntry.getValue(), lstlSubAttributes);
			}
			scimMutliAttrArray[pos] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
			pos++;
		}
		// Replaces the whole addresses attribute, so addresses not named in this request are
		// dropped from the resource.
		scimObject.setAttribute(SCIMAttribute.create(ad, scimMutliAttrArray));
	}

	
	
	/**
	 * Sets a multi valued complex attribute; each map value is a single
	 * string or a list of strings.
	 *
	 * @param attributeName
	 * @param scimNameValueMap
	 * @param scimObject
	 * @param rd
	 */
	private void updateSCIMObjectforComplexAttr(final String attributeName, final Map<String, Object> scimNameValueMap,
			final SCIMObject scimObject, final ResourceDescriptor rd) {

		//Properties for each multi valued attribute
		AttributeDescriptor subAd = null;
		// Counts the values first so the array has one slot per string. Example:
		// {"emails.work.primary.value":"a", "emails.home.value":["b","c"]} needs three slots.
		AttributeDescriptor ad = null;
		int pos = 0;
		int scmNameValueLength = 0;
		// Values that are neither a String nor a List are not counted, and the build loop below
		// skips them the same way, so the counts match.
		for(Map.Entry<String,Object> scmNameValueEntry : scimNameValueMap.entrySet()){
			if(scmNameValueEntry.getValue() instanceof String){
				scmNameValueLength++;
			}else if(scmNameValueEntry.getValue() instanceof List){
				List<String> scmNameValue = (List<String>)scmNameValueEntry.getValue();
				scmNameValueLength += scmNameValue.size();
			}
		}
		//Array of SCIMAttributeValue to be set after updation, all values are added together
		SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[scmNameValueLength];
		// The top-level descriptor of the attribute being rebuilt. Each value's sub-attributes are
		// looked up on it.
		for (AttributeDescriptor attrDesc : rd.getAttributes()) {
			if (attributeName.equals(attrDesc.getName())) {
				ad = attrDesc;
				break;
			}
		}
		// Each string becomes its own complex value, shaped by the segments of its key in
		// createMultiValuedSCIMAttribute.
		for(Map.Entry<String,Object> scmNameValueEntry : scimNameValueMap.entrySet()){
			if(scmNameValueEntry.getValue() instanceof String){
				createMultiValuedSCIMAttribute(scmNameValueEntry.getKey(), ad, subAd, scimMutliAttrArray, pos, (String)scmNameValueEntry.getValue(), false);
				pos++;
			}else if(scmNameValueEntry.getValue() instanceof List){
				List<String> scmNameValue = (List<String>)scmNameValueEntry.getValue();
				for(String s : scmNameValue){
					createMultiValuedSCIMAttribute(scmNameValueEntry.getKey(), ad, subAd, scimMutliAttrArray, pos, s, false);
					pos++;
				}
			}
		}
		// Replaces the attribute in full with the values built here.
		scimObject.setAttribute(SCIMAttribute.create(ad, scimMutliAttrArray));
	}
	
	/**
	 * Builds one complex value from a dotted name such as
	 * name.type.primary.subAttr and stores it at pos in the array.
	 *
	 * @param attributeName
	 * @param ad
	 * @param subAd
	 * @param scimMutliAttrArray
	 * @param pos
	 * @param scmAttributeValue
	 * @param toDelete
	 */
	private void createMultiValuedSCIMAttribute(final String attributeName, AttributeDescriptor ad, AttributeDescriptor subAd, 
		SCIMAttributeValue[] scimMutliAttrArray, int pos, String scmAttributeValue, Boolean toDelete) {
			
			// Builds one complex value from a dotted name and stores it at pos. With four or more
			// segments the second is the type, the third the primary flag and the fourth the
			// sub-attribute. Shorter names drop the leading parts.
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();
			String[] subAdName= attributeName.split("\\.");
			log.debug(() -> "Adding " + scmAttributeValue + " to lstlSubAttributes");
			// Example: "emails.work.primary.value" with "a" gives {type:work, primary:true,
			// value:a}.
			if(subAdName.length > 3){
				populateSubAttrList(ad, subAd, "type", subAdName[1], lstlSubAttributes);
				populateSubAttrList(ad, subAd, "primary", subAdName[2], lstlSubAttributes);
				populateSubAttrList(ad, subAd, subAdName[3], scmAttributeValue, lstlSubAttributes);
			}else if(subAdName.length > 2){
				if((subAdName[1].equalsIgnoreCase("primary")) || (subAdName[1].equalsIgnoreCase("secondary"))){
					populateSubAttrList(ad, subAd, "primary", subAdName[1], lstlSubAttributes);
				}else{
					populateSubAttrList(ad, subAd, "type", subAdName[1], lstlSubAttributes);
				}
				populateSubAttrList(ad, subAd, subAdName[2], scmAttributeValue, lstlSubAttributes);
			}else if(subAdName.length > 1){
				populateSubAttrList(ad, subAd, subAdName[1], scmAttributeValue, lstlSubAttributes);
			}

			// Removal values carry operation=delete so a PATCH removes the matching value instead
			// of adding it.
			if (toDelete){
				populateSubAttrList(ad, subAd, "operation", "delete", lstlSubAttributes);
			}
       		// The caller advances pos itself after each call, so every value lands in its own
       		// slot.
       		scimMutliAttrArray[pos] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
					log.debug(() -> "Added MultiValuedSCIMAttribute  " + scimMutliAttrArray[pos]);
	}
	
	private void populateSubAttrList(AttributeDescriptor ad, AttributeDescriptor subAd,
			String scmName, String scmValue, List<SCIMAttribute> lstlSubAttributes){
        // The incoming subAd is ignored. The sub-attribute descriptor is always looked up on ad by
        // scmName.
        subAd = this.findSubAttribute(ad, scmName);
        log.debug(() -> "Creating subAttribute for "+scmName+" with value as "+scmValue);
        // The primary sub-attribute becomes a boolean that is true only when the text is
        // "primary", ignoring case. Example: "secondary" gives false.
        if(scmName.equalsIgnoreCase("primary")){
			if(scmValue.equalsIgnoreCase("primary"))
     			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, true)));
     		else
     			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, false)));	
		}else{
			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, scmValue)));
		}

	}

	/**
	 * @param ad
	 * @param subAd
	 * @param value
	 * @param scimObject
	 */
	private void setAttributeValues(final AttributeDescriptor ad,
			AttributeDescriptor subAd, final Object value, final SCIMObject scimObject) {
		
		// Sets one value on the resource. A sub-attribute of a single complex attribute is merged
		// into the existing complex value, while any other attribute is replaced or, for null,
		// removed.
		if (AttributeDescriptor.DataType.COMPLEX
				.equals(ad.getDataType())
				&& subAd != null) {
			Collection<SCIMAttribute> subs = null;

			// get existing subattributes
			SCIMAttribute attr = scimObject.getAttribute(ad.getSchema(),
					ad.getName());

			// Starts from the sub-attributes already on the resource, so setting givenName keeps
			// an existing familyName.
			if (null != attr) {
				SCIMAttributeValue complexVal = attr.getValue();
				Map<String, SCIMAttribute> subMap = complexVal.getAttributes();
				subs = new ArrayList<SCIMAttribute>(subMap.values());
			}

			subs = null == subs ? new ArrayList<SCIMAttribute>() : subs;

			// remove existing
			removeSubAttribute(subAd, subs);

			// A null value only removes the sub-attribute. Example: clearing givenName leaves
			// familyName, and clearing the last sub-attribute removes name entirely.
			if (null != value) {

				// add new
				final SCIMAttributeValue subAttrVal = createSimpleAttrVal(
						subAd, value);
				subs.add(SCIMAttribute.create(subAd, subAttrVal));
			}

			// set complex attribute
			if (!subs.isEmpty()) {
				// The merged list becomes the attribute's single complex value, replacing the
				// previous one.
				final SCIMAttributeValue subAttrs = SCIMAttributeValue
						.createComplexValue(subs);
				scimObject.setAttribute(SCIMAttribute.create(ad, subAttrs));
			} else
				scimObject.removeAttribute(ad.getSchema(), ad.getName());

		} else {
			// Null removes the whole attribute, which is how Set with no value and an emptied
			// single-valued list clear it.
			if (null == value)
				scimObject.removeAttribute(ad.getSchema(), ad.getName());
			else {
				SCIMAttributeValue[] attrVals = null;
				// Each element of a multi-valued attribute becomes one value built with the
				// "value" sub-attribute's descriptor.
				if (ad.isMultiValued()) {
					List<?> values = getAsList(value);
					attrVals = new SCIMAttributeValue[values.size()];
					for (int i = 0; i < attrVals.length; i++) {
						Object current = values.get(i);
						Object val = null;
						String type = null;
						// A map element carries its value under "value". Any other element is used
						// directly as the value.
						if (current instanceof Map) {
							// it means if was set as subattribute in resource
							Map val_map = (Map) current;
							val = val_map.get("value");
							type = (String) val_map.get("type");
						} else {
							// simple multivalued attribute type string
							val = current;
							type = getMultivaluedType(ad);
						}

						// the value is created with the "value" sub attribute
						subAd = findSubAttribute(ad, "value");
						// The value's type follows the "value" sub-attribute descriptor, for
						// example a string for emails.
						attrVals[i] = createSimpleAttrVal(subAd, val);

					}
				} else {
					// A single-valued attribute holds exactly one value built from its own
					// descriptor.
					attrVals = new SCIMAttributeValue[1];
					attrVals[0] = createSimpleAttrVal(ad, value);
				}
				scimObject.setAttribute(SCIMAttribute.create(ad, attrVals));
			}
		}
	}
	
	/**
	 * Removes all sub attributes with the name of subAd.
	 *
	 * @param subAd
	 * @param subs
	 */
	private static void removeSubAttribute(AttributeDescriptor subAd, Collection<SCIMAttribute> subs) {
		// Removes every sub-attribute with subAd's name from the list in place, so a replacement
		// never sits next to the old value.
		if (null != subs) {
			Iterator<SCIMAttribute> it = subs.iterator();
			while (it.hasNext()) {
				SCIMAttribute attr = it.next();
				if (subAd.getName().equals(attr.getName())) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Gets the multivalued type for a {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * 
	 * @param ad
	 *            {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * @return String
	 */
	private static String getMultivaluedType(final AttributeDescriptor ad) {
		String type = null;
		final String attrName = ad.getName();
		// emails, phoneNumbers and addresses default to "work", members to "User". Any other
		// attribute gets null.
		if ("emails".equals(attrName) || "phoneNumbers".equals(attrName) || "addresses".equals(attrName)) {
			type = "work";
		} else if ("members".equals(ad.getName())) {
			type = "User";
		}
		return type;
	}

	/**
	 * Creates a {@link com.unboundid.scim.sdk.SCIMAttributeValue} from a {@link com.unboundid.scim.schema.AttributeDescriptor} and a Java object.
	 * 
	 * @param ad
	 *            {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * @param value
	 *            Object
	 * @return {@link com.unboundid.scim.sdk.SCIMAttributeValue}
	 */
	private SCIMAttributeValue createSimpleAttrVal(final AttributeDescriptor ad, final Object value) {
		// Creates a SCIM value of the descriptor's type. Multi-valued descriptors go through the
		// SDK's resolvers, and single-valued ones cast value to the Java type each SDK factory
		// expects. Unhandled types return null after a warning.
		SCIMAttributeValue attrVal = null;

		// Resolvers convert a Java instance according to the descriptor. INTEGER, DECIMAL and
		// COMPLEX have none here, so they yield null.
		if (ad.isMultiValued()) {
			AttributeValueResolver resolver = null;
			switch (ad.getDataType()) {
			case BINARY:
				resolver = Entry.BINARIES_RESOLVER;
				break;
			case BOOLEAN:
				resolver = Entry.BOOLEANS_RESOLVER;
				break;
			case DATETIME:
				resolver = Entry.DATES_RESOLVER;
				break;
			case STRING:
				resolver = Entry.STRINGS_RESOLVER;
				break;
			// A null result here means no value is created for that attribute.
			default:
				log.warn(() -> "Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
			}

			try {
				if (null != resolver) {
					attrVal = resolver.fromInstance(ad, value);
				}
			} catch (final InvalidResourceException e) {
				throw new ConnectorException(e);
			}

		} else {

			// Casts are strict: a BOOLEAN needs a Boolean, DATETIME a Date, and STRING a String.
			// Any other Java type throws ClassCastException.
			switch (ad.getDataType()) {
			case BINARY:
				attrVal = SCIMAttributeValue.createBinaryValue((byte[]) value);
				break;
			case BOOLEAN:
				attrVal = SCIMAttributeValue.createBooleanValue((Boolean) value);
				break;
			case DATETIME:
				attrVal = SCIMAttributeValue.createDateValue((Date) value);
				break;
			// DECIMAL and INTEGER values must arrive as strings and are parsed by the SDK.
			// Example: "42" for an INTEGER attribute.
			case DECIMAL:
				attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
				break;
			case INTEGER:
				attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
				break;
			case STRING:
				attrVal = SCIMAttributeValue.createStringValue((String) value);
				break;
			default:
				log.warn(() -> "Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
			}
		}
		return attrVal;
	}

	/**
	 * Builds a new SCIMService for the configured host with one authentication mode, chosen in a
	 * fixed order: basic, apiToken, a token already generated, oauth2, then oauthBearerToken.
	 * Anything else throws.
	 */
	protected SCIMService createService() throws ConnectorException {

		SCIMService rval = null;

		final String baseUrl = getRequiredString("host");
		String authType = getString("authType");
		// An absent authType falls back to basic, which then requires both user and password.
		authType = null != authType ? authType : "basic";

		final String bearerToken = getString("oauthBearerToken");

		URI uri = null;

		// Only the URI syntax is checked here. An unreachable host fails on the first request.
		try {
			uri = new URI(baseUrl);
			final URI effUri = uri;
			log.debug(() -> "SCIM url is: " + effUri);
		} catch (final URISyntaxException e) {
			log.error(() -> "Exception while getting uri: " + e.getMessage(), e);
			throw new ConnectorException(e.getMessage(), e);
		}

		if ("basic".equals(authType)) {
			final String username = getRequiredString("user");
			final String password = getRequiredString("password");
			rval = getSCIMService(uri, (OAuthToken) null, username, password);
		} else if ("apiToken".equals(authType)) {
			// The API token is read from the configuration key "apiToken", the same text as the
			// authType value.
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, getString("apiToken"));
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if (generatedToken != null) {
			// Checked before oauth2, so once a token exists it is reused without reading the
			// stored token info. This is also the branch that picks up a token refreshed by
			// regenerateAccessToken.
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, generatedToken);
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if ("oauth2".equals(authType)) {
			// First oauth2 call on this instance: reads stored token info, or generates a token
			// when none is stored.
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, getAccessToken(false));
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if (bearerToken != null) {
			// Only "oauthV1" sends the static token with the OAuth type. Every other auth type
			// that reaches here sends it as Bearer.
			final OAuthToken.Type type = "oauthV1".equals(authType) ? OAuthToken.Type.OAuth : OAuthToken.Type.Bearer;
			final OAuthToken token = new OAuthToken(type, bearerToken);
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else {
			throw new ConnectorException("Unknown auth type: " + authType);
		}

		// Only "xml" changes the media types. Any other value leaves the SDK's defaults.
		final String contentType = getString("contentType");
		if ("xml".equals(contentType)) {
			rval.setAcceptType(MediaType.APPLICATION_XML_TYPE);
			rval.setContentType(MediaType.APPLICATION_XML_TYPE);
		}

		return rval;
	}

	/**
	 * Model method to regenerate access Token
	 * 
	 * @param ue
	 *            {@link com.unboundid.scim.sdk.UnauthorizedException}
	 * @throws ConnectorException
	 */
	private void regenerateAccessToken(final UnauthorizedException ue) throws ConnectorException {

		// Refreshes the OAuth2 token once per connector instance, so the caller can retry. Any
		// other auth type, or a second 401, is rethrown as ConnectorException, which bounds every
		// retry-by-recursion to one attempt.
		log.debug(() -> "Starting token regeneration ");

		final String authType = getString("authType");
		if ("oauth2".equals(authType) && !this.isRegenerateFlow) {
			// Set before the token request, so a 401 from the retried call lands in the else
			// branch instead of regenerating again.
			this.isRegenerateFlow = true;
			getAccessToken(true);
			log.debug(() -> "Tokens regenerated");
			return;
		} else {
			// A 401 cannot be fixed by a new token for basic, apiToken or static bearer
			// authentication, so it fails at once.
			throw new ConnectorException(ue.getMessage(), ue);
		}
	}

	/**
	 * Method to retrieve the access token, generating and saving new token info when needed
	 * 
	 * @param enForce
	 * @return String token
	 * @throws ConnectorException
	 */
	@SensitiveTraceReturn
	private String getAccessToken(final boolean enForce) throws ConnectorException {
		// Returns the access token from stored token info, or generates new token info when none
		// is stored or enForce is true, saving it as JSON in connector state. The token is also
		// cached in generatedToken.
		Map tokenMap = (Map) JsonUtil.parseJson(this.config.getString("oauthTokenInfo"), HashMap.class);

		// Forced generation ignores the stored info, which is how regenerateAccessToken replaces a
		// rejected token.
		if (tokenMap == null || enForce) {
			try {
				tokenMap = TokenGeneratorFactory.getTokenInfo(this.config.getConfig());
			} catch (final Exception e) {
				throw new ConnectorException("Token generation failed. " + e.getMessage(), e);
			}
			// Stores the new token info so later connector instances can start from it instead of
			// generating another token.
			this.setConnectorState("oauthTokenInfo", JsonUtil.toJson(tokenMap));
			this.saveConnectorState();
		}
		// If the token info has no "access_token" entry, null is cached and returned.
		this.generatedToken = (String) tokenMap.get("access_token");
		return this.generatedToken;
	}

	@SuppressWarnings("unchecked")
	protected <R extends BaseResource> SCIMEndpoint<R> getEndpoint() throws ConnectorException {
		// A new service is built on each call, so every resource call uses the current
		// credentials, including a token regenerated a moment earlier.
		final SCIMService svc = createService();

		SCIMEndpoint endpoint = null;
		if ("account".equals(objectType)) {
			endpoint = svc.getUserEndpoint();
		} else if ("group".equals(objectType)) {
			endpoint = svc.getGroupEndpoint();
		} else {
			throw new ConnectorException("Unhandled object type - " + objectType);
		}

		return endpoint;
	}

	/**
	 * Applies the Json patch object to the Resource and returns the modified Resource
	 * 
	 * @param id
	 * @param resource
	 * @param endpoint
	 * @param items
	 *            {@link Item}
	 * @return {@link com.unboundid.scim.data.BaseResource}
	 * @throws SCIMException
	 */
	@SuppressWarnings("unchecked")
	private BaseResource doPatch(final String id, final BaseResource resource, final SCIMEndpoint<BaseResource> endpoint, final List<Item> items)
			throws SCIMException {

		// Sends a PATCH built from the items, with update attributes and attribute names to
		// remove. A 401 is retried once with a new token. A missing-field error on a group is
		// retried once with its current displayName added.
		log.debug(() -> "doPatch() for id: " + id);

		BaseResource rval = null;

		// The returned map has two entries, "attributesToUpdate" and "attributesToRemove", filled
		// by createPatchAttributes.
		final Map<String, Object> attributes = createPatchAttributes(items, resource);

		final List<SCIMAttribute> attributesToUpdate = (List<SCIMAttribute>) attributes.get("attributesToUpdate");
		final List<String> attributeToRemove = (List<String>) attributes.get("attributesToRemove");

		if (attributeToRemove != null && (!attributeToRemove.isEmpty())) {
			for (final String attr : attributeToRemove) {
				log.debug(() -> "Attributes to be removed: " + attr);
			}
		}
		// The resource passed in is not sent. Adding the attributes to it only lets logResource
		// show the patch.
		final SCIMObject scimObject = resource.getScimObject();

		if (attributesToUpdate != null && (!attributesToUpdate.isEmpty())) {
			for (final SCIMAttribute attr : attributesToUpdate) {
				if (attr != null) {
					// The password is left off the logged copy. It is still sent, because it stays
					// in attributesToUpdate.
					if (!attr.getName().equals("password")) {
						scimObject.addAttribute(attr);
						log.debug(() -> "Attributes to be updated:\n " + attr);
					}
				}
			}
		}

		log.debug(() -> logResource(resource));
		try {
			// The request goes through a new endpoint from getEndpoint, not the endpoint
			// parameter.
			rval = updateResourceByPatch(id, attributesToUpdate, attributeToRemove);
		} catch (final UnauthorizedException ue) {
			// Retries once with a regenerated token and a new endpoint. A second 401 throws from
			// regenerateAccessToken.
			regenerateAccessToken(ue);
			rval = doPatch(id, resource, getEndpoint(), items);
		} catch (final SCIMException e) {
			// Some servers reject a group PATCH that lacks a required field. The group's current
			// displayName is fetched and sent along, and any error from that second PATCH
			// propagates.
			if ((e.getMessage() != null) && ("group".equals(this.objectType)) && (e.getMessage().contains("REQUIRED_FIELD_MISSING"))) {
				// Retry the patch with the group's current displayName included
				final String[] requestedAttributes = new String[] { "displayName" };
				rval = getResource(id, requestedAttributes);
				final SCIMAttribute scimAttr = findAttribute(rval, "displayName");
				// Adds to the same list the first attempt used, so all the original changes are
				// resent together with displayName.
				attributesToUpdate.add(scimAttr);
				rval = updateResourceByPatch(id, attributesToUpdate, attributeToRemove);
			} else {
				log.error(() -> e.getMessage() + "\nJson Patch request: " + logResource(resource), e);
				throw e;
			}
		}
		return rval;
	}

    /**
     * Creates the patch attributes to be sent at the patch/update resource request.
     *
     * @param items List of Item instances with the different attributes to be sent.
     *
     * @param resource BaseResource instance whose resource descriptor holds the different attribute descriptors.
     *
     * @return A Map instance with the different attributes.
     */
    private Map<String, Object> createPatchAttributes(List<Item> items, BaseResource resource) {
        // Turns items into PATCH attributes. Top-level matches become update entries, or removals
        // for single-valued Remove. Sub-attributes of single complex attributes are grouped under
        // their parent, and dotted names of multi-valued complex attributes are gathered into set
        // and remove maps keyed by the leading name.
        Map<String, Object> patchAttributes = new HashMap<>();
        List<SCIMAttribute> attributesToUpdate = new ArrayList<>();
        List<String> attributesToRemove = new ArrayList<>();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        Map<String, List<SCIMAttribute>> complexAttributes = new HashMap<>();
        Map<String, Map<String, List<Object>>> setComplexMultivaluedMap = new HashMap<>();
        Map<String, Map<String, List<Object>>> remComplexMultivaluedMap = new HashMap<>();

        // Each item is resolved independently. Items that match no descriptor and no dotted
        // pattern are dropped without an error.
        for(Item item : items) {
            Item.Operation op = item.getOperation();
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;

            // Matches the item's name exactly against the top-level descriptors.
            for (AttributeDescriptor currentAd : rd.getAttributes()) {
                if (currentAd != null && currentAd.getName().equals(item.getName())) {
                    ad = currentAd;

                    // Check if it's a multivalued simple-typed attribute
                    if (ad.isMultiValued()) {
                        // Each value becomes a complex value holding only "value". Example: Add
                        // [g1, g2] to members gives [{value:g1}, {value:g2}].
                        SCIMAttributeValue[] attrVals = null;
                        List<Object> values = getAsList(item.getValue());
                        attrVals = new SCIMAttributeValue[values.size()];

                        for (int i = 0; i < attrVals.length; i++) {
                            List<SCIMAttribute> complexAttrs = new ArrayList<>();
                            Object value = values.get(i);
                            subAd = findSubAttribute(ad, "value");

                            // The value is sent as its toString text and parsed according to the
                            // sub-attribute's type, so a null element throws a
                            // NullPointerException.
                            SCIMAttribute scimAttr = SCIMAttribute.create(subAd,
                                    SCIMAttributeValue.createValue(subAd.getDataType(), value.toString()));
                            complexAttrs.add(scimAttr);

                            // Removal of a multi-valued entry is expressed as a value with
                            // operation=delete inside the update list, not through
                            // attributesToRemove.
                            if (op == Item.Operation.Remove) {
                                subAd = findSubAttribute(ad, "operation");
                                SCIMAttribute removeScimAttr = SCIMAttribute.create(subAd,
                                        SCIMAttributeValue.createValue(subAd.getDataType(), "delete"));
                                complexAttrs.add(removeScimAttr);
                            }

                            attrVals[i] = SCIMAttributeValue.createComplexValue(complexAttrs);
                        }

                        // The attribute is added as a whole array. The loop does not break here,
                        // so it keeps scanning the descriptors.
                        SCIMAttribute st = SCIMAttribute.create(ad, attrVals);
                        attributesToUpdate.add(st);
                    } else {
                        // It's a simple attribute
                        SCIMAttributeValue value = createSimpleAttrVal(ad, item.getValue());
                        // The value is built for Remove too, although only the name is used in
                        // that case.
                        SCIMAttribute scimAttr = SCIMAttribute.create(ad, value);

                        // A single-valued Remove clears the whole attribute by name, whatever
                        // value the item carries.
                        if (op == Item.Operation.Remove) {
                            attributesToRemove.add(item.getName());
                        } else {
                            attributesToUpdate.add(scimAttr);
                        }

                        break;
                    }
                }
            }


            // For names that are not top-level, the first complex descriptor with a matching
            // (possibly mapped) sub-attribute wins. Failing that, the name is queued for the
            // multi-valued maps if it starts with a complex attribute's name.
            if (ad == null) { // After all iterations ad remains null, this is an attribute of a complex attribute (e.g. sub name...)
                for (AttributeDescriptor currentAd : rd.getAttributes()) {     // search all resource attributes for one of complex type
                    if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                        // Mapping from scimAttrMapping applies here as on reads, for example
                        // firstName to name.givenName.
                        String subName = mapSubAttributeName(currentAd.getName(), item.getName());
                        String [] subAdName = getSubName(currentAd.getName(), item.getName());
                        subAd = findSubAttribute(currentAd, subName);     // finds sub attribute descriptor

                        // Sub-attribute values are collected per parent, so several name parts
                        // become one complex value later.
                        if (subAd != null && !attributesToUpdate.contains(currentAd)) {
                            ad = currentAd;     // if found set main attribute descriptor
                            SCIMAttributeValue value = createSimpleAttrVal(subAd, item.getValue());
                            SCIMAttribute st = SCIMAttribute.create(subAd, value);

                            List<SCIMAttribute>  list = new ArrayList<>();
                            if (complexAttributes.get(currentAd.getName()) != null){
                                list = complexAttributes.get(currentAd.getName());
                            }
                            list.add(st);
                            complexAttributes.put(currentAd.getName(), list);
                            break;
                        } else {
                            //If above block is not true then check if the current item should be an entry in the set or remove map
                            if (!Util.isEmpty(subAdName)){
                                // Example: Remove "emails.home.value"="b" gives remove map
                                // {emails: {emails.home.value: [b]}}. Repeated keys append to the
                                // same list.
                                if (item.getOperation() == Item.Operation.Remove) {
                                    Map<String, List<Object>> remMap = null;
                                    if (remComplexMultivaluedMap.containsKey(subAdName[0])) {
                                        remMap = remComplexMultivaluedMap.get(subAdName[0]);
                                        if (remMap.containsKey(item.getName())) {
                                            List<Object> objVals = remMap.get(item.getName());
                                            objVals.add(item.getValue());
                                            remMap.put(item.getName(), objVals);
                                        } else {
                                            List<Object> objVals = new ArrayList<>();
                                            objVals.add(item.getValue());
                                            remMap.put(item.getName(), objVals);
                                        }
                                        remComplexMultivaluedMap.put(subAdName[0], remMap);
                                    } else {
                                        List<Object> objVals = new ArrayList<>();
                                        objVals.add(item.getValue());
                                        remMap = new HashMap<>();
                                        remMap.put(item.getName(), objVals);
                                        remComplexMultivaluedMap.put(subAdName[0], remMap);
                                    }
                                } else {
                                    // Add and Set are both treated as values to set. Example: Set
                                    // "emails.work.value"="a" gives {emails: {emails.work.value:
                                    // [a]}}.
                                    Map<String, List<Object>> setMap = null;
                                    if (setComplexMultivaluedMap.containsKey(subAdName[0])) {
                                        setMap = setComplexMultivaluedMap.get(subAdName[0]);
                                        if (setMap.containsKey(item.getName())) {
                                            List<Object> objVals = setMap.get(item.getName());
                                            objVals.add(item.getValue());
                                            setMap.put(item.getName(), objVals);
                                        } else {
                                            List<Object> objVals = new ArrayList<>();
                                            objVals.add(item.getValue());
                                            setMap.put(item.getName(), objVals);
                                        }
                                        setComplexMultivaluedMap.put(subAdName[0], setMap);
                                    } else {
                                        List<Object> objVals = new ArrayList<>();
                                        objVals.add(item.getValue());
                                        setMap = new HashMap<>();
                                        setMap.put(item.getName(), objVals);
                                        setComplexMultivaluedMap.put(subAdName[0], setMap);
                                    }
                                }
                                // Stops at the first complex descriptor whose name prefixes the
                                // item, so the value is queued only once.
                                break;
                            }

                        }
                    }
                }
            }
        }

        // Example: items givenName=A and familyName=B give one "name" attribute whose complex
        // value holds both.
        if (!complexAttributes.isEmpty()) {
            for (AttributeDescriptor current : rd.getAttributes()) {
                if (complexAttributes.containsKey(current.getName())) {
                    List<SCIMAttribute> list = complexAttributes.get(current.getName());
                    SCIMAttributeValue complexValue = SCIMAttributeValue.createComplexValue(list);
                    SCIMAttribute st = SCIMAttribute.create(current, complexValue);
                    attributesToUpdate.add(st);
                }
            }
        }

        // Multi-valued complex attributes become one patch attribute each, carrying both the added
        // values and the values marked for deletion.
        if(!Util.isEmpty(setComplexMultivaluedMap) || !Util.isEmpty(remComplexMultivaluedMap)) {
            processMultiValuedComplexAttr(setComplexMultivaluedMap, remComplexMultivaluedMap,attributesToUpdate, rd);
        }

        patchAttributes.put("attributesToUpdate", attributesToUpdate);
        patchAttributes.put("attributesToRemove", attributesToRemove);

        return patchAttributes;
    }


    private void processMultiValuedComplexAttr(Map<String, Map<String, List<Object>>> setComplexMultivaluedMap, Map<String, Map<String, List<Object>>> remComplexMultivaluedMap, List<SCIMAttribute> attributesToUpdate, ResourceDescriptor rd) {
        // Only these eight names are processed. Queued values under any other leading name are not
        // sent.
        String[] complexAttrs = { "emails", "phoneNumbers", "ims", "photos", "addresses", "roles", "entitlements",
                                  "groups" };

        // Values that are both set and removed cancel each other out
        for (String complexAttr : complexAttrs) {
            Map<String, List<Object>> setAttrMap = setComplexMultivaluedMap.get(complexAttr);
            Map<String, List<Object>> remAttrMap = remComplexMultivaluedMap.get(complexAttr);

            // Cancellation only applies when the attribute has both values to set and values to
            // remove.
            if(Util.isEmpty(remAttrMap) || Util.isEmpty(setAttrMap)) {
                continue;
            }

            Iterator<Map.Entry<String, List<Object>>> entries = setAttrMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<Object>> entry = entries.next();
                // For the same dotted key, a value that is both set and removed cancels out.
                // Example: set [a, b] and remove [a] for emails.work.value leave set [b] and
                // nothing to remove.
                if(remAttrMap.containsKey(entry.getKey())) {
                    List<Object> lstlToSet = entry.getValue();
                    List<Object> lstlToRem = remAttrMap.get(entry.getKey());
                    // A copy of the set list is kept because lstlToSet is modified first, and the
                    // removal side must subtract the original set values.
                    List<Object> lstlTempSet =  new ArrayList<>(entry.getValue());
                    // Both lists are the ones stored in the maps, so removeAll changes the maps
                    // directly.
                    lstlToSet.removeAll(lstlToRem);
                    lstlToRem.removeAll(lstlTempSet);

                    remAttrMap.put(entry.getKey(), lstlToRem);

                    if (Util.isEmpty(lstlToRem)) {
                        remAttrMap.remove(entry.getKey());
                    } else {
                        remAttrMap.put(entry.getKey(), lstlToRem);
                    }

                    // Removing through the iterator is what allows entries to be dropped while
                    // iterating.
                    if (Util.isEmpty(lstlToSet)) {
                        entries.remove();
                    } else {
                        setAttrMap.put(entry.getKey(), lstlToSet);
                    }
                }
            }

            setComplexMultivaluedMap.put(complexAttr,setAttrMap);
            remComplexMultivaluedMap.put(complexAttr,remAttrMap);
        }

        log.debug(() -> "Attribute to set Map for patch: " + setComplexMultivaluedMap );
        log.debug(() -> "Attribute to remove Map for patch: " + remComplexMultivaluedMap );

        // Attributes with nothing left on either side after cancellation produce no patch
        // attribute.
        for (String complexAttr : complexAttrs) {
            if(Util.isEmpty(setComplexMultivaluedMap.get(complexAttr)) && Util.isEmpty(remComplexMultivaluedMap.get(complexAttr))) {
                continue;
            }
            else {
                // Addresses need one complex value per address type instead of one per string, so
                // they use their own builder.
                if(complexAttr.equalsIgnoreCase("addresses")) {
                    attributesToUpdate.add(createSCIMAddressesForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr), remComplexMultivaluedMap.get(complexAttr), rd));
                }else {

                    attributesToUpdate.add(createSCIMAttrbuteForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr), remComplexMultivaluedMap.get(complexAttr), rd));
                }

            }
        }
    }

    /**
     * Builds the addresses patch attribute. Each address type becomes one complex value, set
     * values first and removals after, each removal marked operation=delete. Example: set home and
     * work, remove other gives three values.
     */
    private SCIMAttribute createSCIMAddressesForPatch(String attrName, Map<String, List<Object>> setValueMap, Map<String, List<Object>> remValueMap, ResourceDescriptor rd) {
        AttributeDescriptor subDescriptor = null;
        AttributeDescriptor mainDescriptor = null;
        int setSize = 0;
        int remSize = 0;
        int counter = 0;

        Map<String, Object> addressGroupForSet = new HashMap<>();
        Map<String, Object> addressGroupForRem = new HashMap<>();

        if(!Util.isEmpty(setValueMap)) {
            setAddressesMap(addressGroupForSet, setValueMap);

        }

        if(!Util.isEmpty(remValueMap)) {
            setAddressesMap(addressGroupForRem, remValueMap);
        }

        if(!Util.isEmpty(addressGroupForSet)) {
            setSize = addressGroupForSet.size();
        }

        if(!Util.isEmpty(addressGroupForRem)) {
            remSize = addressGroupForRem.size();
        }

        // Exactly one slot per address type on each side, matching what setSCIMMultiAttrArray
        // fills.
        SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[setSize+remSize];

        for(AttributeDescriptor current : rd.getAttributes()) {
            if(!attrName.equals(current.getName())) {
                continue;
            }
            else {
                mainDescriptor = current;
                break;
            }
        }

        // The returned index is where the removal values start, so they follow the set values in
        // the same array.
        counter = setSCIMMultiAttrArray(scimMutliAttrArray,addressGroupForSet,mainDescriptor, subDescriptor,counter, false);
        // isRemove=true adds operation=delete to each removal value.
        setSCIMMultiAttrArray(scimMutliAttrArray,addressGroupForRem, mainDescriptor, subDescriptor, counter, true);

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);
    }




    @SuppressWarnings("unchecked")
    private Integer setSCIMMultiAttrArray(SCIMAttributeValue[] scimMutliAttrArray, Map<String, Object> mapToSet,  AttributeDescriptor mainDescriptor, AttributeDescriptor subDescriptor, Integer count, Boolean isRemove) {
        // Writes one complex value per address type into the array starting at count, and returns
        // the next free index.
        for(Map.Entry<String, Object> entry : mapToSet.entrySet()) {
            String[] subType = entry.getKey().split("\\.");
            Map<String, List<Object>> address = (Map<String, List<Object>>) entry.getValue();
            List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();

            // The type comes from the second key segment, for example "home" from
            // "addresses.home".
            populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);

            // A removal value carries operation=delete next to its type and sub-attributes.
            if(isRemove) {

                populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
            }

            // Every collected string becomes a sub-attribute of this one value. A nested list adds
            // each element as a separate sub-attribute with the same name.
            for(Map.Entry<String, List<Object>> subAttr : address.entrySet()) {
                List<Object> lstlObjects = subAttr.getValue();
                for(Object value : lstlObjects) {
                    if(value instanceof String) {
                        populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), (String) value, lstlSubAttributes);
                    } else if(value instanceof List<?>) {
                        List<String> lstlValues = (List<String>) value;
                        for(String scimValue : lstlValues) {
                            populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), scimValue, lstlSubAttributes);
                        }
                    }
                }
            }

            // count is a local Integer, so the caller sees the advance only through the returned
            // value.
            scimMutliAttrArray[count] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
            count++;
        }

        return count;
    }

    /**
     * Groups address keys by type into maps from sub-attribute name to collected values. Example:
     * "addresses.work.locality"=[x] ends up under addresses.work as locality=[x].
     */
    private void setAddressesMap(Map<String,Object> mapToSet, Map<String, List<Object>> currentMap) {
        Map<String, List<Object>> homeAddresses = new HashMap<>();
        Map<String, List<Object>> workAddresses = new HashMap<>();
        Map<String, List<Object>> otherAddresses = new HashMap<>();

        if(!Util.isEmpty(currentMap)) {
            for(Map.Entry<String, List<Object>> entry : currentMap.entrySet()) {
                String[] subType = entry.getKey().split("\\.");

                // The third segment is the sub-attribute name, so a key such as
                // "addresses.home.primary.formatted" is stored under "primary".
                if(entry.getKey().startsWith("addresses.home")) {
                    homeAddresses.put(subType[2], entry.getValue());
                } else if(entry.getKey().startsWith("addresses.work")) {
                    workAddresses.put(subType[2], entry.getValue());
                } else if(entry.getKey().startsWith("addresses.other")) {
                    otherAddresses.put(subType[2], entry.getValue());
                }
            }

            if(!Util.isEmpty(homeAddresses)) {
                mapToSet.put("addresses.home", homeAddresses);
            }
            if(!Util.isEmpty(workAddresses)) {
                mapToSet.put("addresses.work", workAddresses);
            }
            if(!Util.isEmpty(otherAddresses)) {
                mapToSet.put("addresses.other", otherAddresses);
            }

        }
    }

    /**
     * Builds one patch attribute for a multi-valued complex attribute. Each string value becomes
     * its own complex value shaped by its dotted key, set values first and then removals marked
     * operation=delete.
     */
    private SCIMAttribute createSCIMAttrbuteForPatch(String attrName, Map<String, List<Object>> setValueMap, Map<String, List<Object>> remValueMap
    , ResourceDescriptor rd) {
        AttributeDescriptor ad = null;
        AttributeDescriptor adSub = null;
        int adminSetValueSize = 0;
        int adminRemValueSize = 0;
        int counter = 0;


        if(!Util.isEmpty(setValueMap)) {
            adminSetValueSize = getActualValueCount(setValueMap);
        }

        if(!Util.isEmpty(remValueMap)) {
            adminRemValueSize = getActualValueCount(remValueMap);
        }


        // The array length equals the number of strings counted on both sides, which is exactly
        // the number of calls made below.
        SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[adminSetValueSize+adminRemValueSize];

        for(AttributeDescriptor current : rd.getAttributes()) {
            if(!attrName.equals(current.getName()))
                continue;

            ad = current;
            break;
        }

        // Example: {emails.work.primary.value: [a]} gives {type:work, primary:true, value:a}.
        if(!Util.isEmpty(setValueMap)) {
            for(Map.Entry<String, List<Object>> me : setValueMap.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        String value = (String) o;
                        createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, value, false);
                        counter++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        for(String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, scimValue, false);
                            counter++;
                        }
                    }
                }
            }
        }

        // Example: {emails.home.value: [b]} gives {type:home, value:b, operation:delete}.
        if(!Util.isEmpty(remValueMap)) {
            for(Map.Entry<String, List<Object>> me : remValueMap.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        String value = (String) o;
                        createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, value, true);
                        counter++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        for(String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, scimValue, true);
                            counter++;
                        }
                    }
                }
            }
        }

        // A null ad, when the resource has no descriptor of that name, is passed on to the SDK
        // unchecked.
        return SCIMAttribute.create(ad, scimMutliAttrArray);
    }

    /**
     * Counts the strings that will become values. A string counts one, a list counts its size, and
     * anything else counts zero. Example: [["a", "b"], "c"] gives 3.
     */
    private int getActualValueCount(Map<String, List<Object>> map) {
        int count = 0;
        if(!Util.isEmpty(map)) {
            for(Map.Entry<String, List<Object>> me : map.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        count++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        count+= lstlValues.size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Read the HttpPatchSupport setting. If not set, try to detect
     * @return true if patch is supported, false otherwise.
     */
    public boolean isHttpPatchSupported() {
        // Only the exact text "true" enables PATCH. Any other non-empty text, including "TRUE",
        // means PUT. An empty setting triggers a probe.
        String patchSupportSetting = getString("HttpPatchSupport");
        boolean returnValue = false;

        // Probing calls the service provider configuration, which costs one request whenever the
        // setting is empty.
        if(Util.isNullOrEmpty(patchSupportSetting)) {
            SCIMService svc = createService();

            try {
                if (svc != null) {
                    ServiceProviderConfig sc = svc.getServiceProviderConfig();
                    // A configuration without a patch section counts as unsupported.
                    returnValue = (sc.getPatchConfig() == null) ? false : sc.getPatchConfig().isSupported();
                    // The probe's result is stored in connector state under the same key.
                    setConnectorState("HttpPatchSupport", returnValue);
                    saveConnectorState();
                }
            } catch (SCIMException e) {
                // A failed probe, a 401 included, is stored as unsupported, so updates fall back
                // to PUT.
                setConnectorState("HttpPatchSupport", false);
                saveConnectorState();
                //if that call fails, assume it is not supported.
                returnValue = false;
            }
        } else {
            returnValue = patchSupportSetting.equals("true");
        }

        return returnValue;
    }

    private SCIMService getSCIMService(URI uri, OAuthToken oAuthToken, String username, String password) {
        // useHttp forces the http.* proxy properties even when https.* ones are set.
        boolean useHttp = this.config.getBoolean("useHttp");
        log.debug(() -> "useHttp -->" + useHttp);

        // https proxy settings win over http ones unless plain http is forced
        String scheme = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyHost"))) && !useHttp) ? "https" : "http";
        // Each setting is chosen by its own https property. Example: https.proxyHost=p1 with only
        // http.proxyPort=8080 set gives host p1 on port 8080 with scheme https.
        String proxyHost = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyHost"))) && !useHttp) ? System.getProperty("https.proxyHost") : System.getProperty("http.proxyHost");
        String proxyPort = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyPort"))) && !useHttp) ? System.getProperty("https.proxyPort") : System.getProperty("http.proxyPort");
        Integer proxyPortNum = null;
        // The port must be a plain integer. A value such as "80a" fails the whole service setup.
        if(Util.isNotNullOrEmpty(proxyPort)) {
            try {
                proxyPortNum = Integer.parseInt(proxyPort);
            } catch (NumberFormatException e) {
                throw new ConnectorException("The port used for proxy setting is not in a valid format. " + e.getMessage(), e);
            }
        }

        String proxyUser = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyUser"))) && !useHttp) ? System.getProperty("https.proxyUser") : System.getProperty("http.proxyUser");
        String proxyPass = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyPassword"))) && !useHttp) ? System.getProperty("https.proxyPassword") : System.getProperty("http.proxyPassword");
        String noProxyHost = ((Util.isNotNullOrEmpty(System.getProperty("https.nonProxyHosts"))) && !useHttp) ? System.getProperty("https.nonProxyHosts") : System.getProperty("http.nonProxyHosts");

        log.debug(() -> "Retrieved parameters: username " + username + " scheme " + scheme + " proxyHost " + proxyHost);
        log.debug(() -> " proxyPort " + proxyPort + " proxyUser " + proxyUser +  " noProxyHost " + noProxyHost);

        ClientConfig clientConfig = new ClientConfig();
        // The default HttpURLConnection connector does not accept PATCH on its own, which is what
        // the method workaround property covers. The Apache connector needs no such setting.
        if (Util.otob(config.getAttribute(ENABLE_DEFAULT_CONNECTOR_PROVIDER)))
        {
            clientConfig.property("jersey.config.client.httpUrlConnection.setMethodWorkaround", true);
        }
        else  {
            clientConfig.connectorProvider(new ApacheConnectorProvider());
        }


        // Each request gets an Authorization header from a filter. An OAuth token is sent in its
        // formatted form.
        if (oAuthToken != null) {
            log.debug(() -> "Adding OAUTH header");
            clientConfig.register(new ClientRequestFilter() {
                @Override
                public void filter(final ClientRequestContext clientRequestContext) throws IOException {
                    clientRequestContext.getHeaders().add("Authorization", oAuthToken.getFormattedValue());
                }
            });
        } else {
            log.debug(() -> "Applying basic authentication");
            // Basic authentication encodes user:password in Base64 once, and each request reuses
            // it. getBytes uses the platform's default charset.
            final String authorization = new String(Base64.encodeBase64(
                                                                     (username + ":" + password).getBytes()));
            clientConfig.register(new ClientRequestFilter() {
                @Override
                public void filter(final ClientRequestContext clientRequestContext) throws IOException {
                    clientRequestContext.getHeaders().add("Authorization", "Basic " + authorization);
                }
            });
        }

        // checkNoProxyhost returns true when the target host matches no non-proxy entry, so only
        // then is the proxy configured.
        if(Util.isNotNullOrEmpty(proxyHost) && checkNoProxyhost(noProxyHost, uri.getHost())) {
            log.debug(() -> "Adding proxy host information");
            URI proxyUri = null;
            try {
                // Without a port, -1 leaves the port out of the proxy URI.
                proxyUri = new URI(scheme, null, proxyHost, proxyPortNum != null ? proxyPortNum : -1, null, null, null);
            } catch (URISyntaxException e) {
                throw new ConnectorException("Error in creating proxy URI. " + e.getMessage(), e);
            }
            clientConfig.property(ClientProperties.PROXY_URI, proxyUri);

            if(Util.isNotNullOrEmpty(proxyUser)) {
                log.debug(() -> "Adding proxy user information");
                clientConfig.property(ClientProperties.PROXY_USERNAME, proxyUser);
            }

            if(Util.isNotNullOrEmpty(proxyPass)) {
                log.debug(() -> "Adding proxy password information");
                clientConfig.property(ClientProperties.PROXY_PASSWORD, proxyPass);
            }
        }

        // Buffered entity processing sends bodies with a known length instead of chunked encoding.
        clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);
	
        return new SCIMService(uri, clientConfig);
    }

    /**
     * Returns false when the host matches an entry of the '|'-separated no-proxy host list,
     * true otherwise.
     */
    private boolean checkNoProxyhost(String noProxyHost, String host) {
        // Returns true when the host should go through the proxy, false when it matches an entry
        // of the '|'-separated non-proxy list. An empty list always means true.
        List<String> noProxyHostList = null;
        if (Util.isNotNullOrEmpty(noProxyHost)) {
            String noProxyHostStr = noProxyHost;
            // Pattern.quote is needed because '|' is regex alternation and split takes a regex.
            String[] noProxyHostArr = noProxyHostStr.split(Pattern.quote("|"));
            log.debug(() -> "Creating no proxy host list");
            noProxyHostList = Collections.synchronizedList(new ArrayList<>(Arrays.asList(noProxyHostArr)));
        }

        // A null or empty list means no host is exempt, so the proxy applies.
        if (Util.isEmpty(noProxyHostList)) {
            return true;
        }

        log.debug(() -> "Finding host match from no proxy host list");
        Iterator<String> iterator = noProxyHostList.listIterator();

        Matcher matcher;
        String skipProxyStr;
        // Tries each entry as a regex against the whole host. The first full match returns false,
        // and reaching the end returns true.
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            skipProxyStr = iterator.next();
            // A '*' wildcard stands for any run of host name characters
            if (skipProxyStr.contains("*")) {
                // The replacement text yields "[a-zA-Z0-9.-]*". Example: "*.internal" becomes
                // "[a-zA-Z0-9.-]*.internal", which matches "api.internal".
                skipProxyStr = skipProxyStr.replaceAll("\\*", "[a-zA-Z0-9.-]\\*");
            }

            // Entries are compiled as regular expressions, so a '.' in an entry matches any
            // character.
            Pattern pattern = Pattern.compile(skipProxyStr);
            matcher = pattern.matcher(host);
        } while(!matcher.matches());

        String effSkipProxyStr = skipProxyStr;
        log.debug(() -> "match found " + effSkipProxyStr);
        // A match exempts the host from the proxy.
        return false;
    }

    private String logResource(final BaseResource resource) {
        String jsonStr = null;

        try {
            String contentType = this.getString("contentType");
            // Returns the resource as JSON with any top-level password masked, for logging. It
            // returns null for a null resource, for a contentType other than json, or when
            // serialisation fails.
            if (resource != null && (contentType == null || contentType.equalsIgnoreCase("json"))) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                StreamingOutput output = new StreamingOutput() {
                    @Override
                    public void write(OutputStream paramOutputStream) throws IOException, WebApplicationException {
                        try {
                            JsonMarshaller marshaller = new JsonMarshaller();
                            marshaller.marshal(resource, paramOutputStream);
                        } catch (Exception e) {
                            SCIMConnector.log.error(() -> {
                                return "Bad Request";
                            }, e);
                        }

                    }
                };
                // Marshals into an in-memory buffer. A marshalling failure is only logged and
                // leaves the buffer incomplete, so the JSON parse below then fails into the outer
                // catch.
                output.write(stream);
                JSONObject json = new JSONObject(new String(stream.toByteArray(), "UTF-8"));
                if (json != null) {
                    // Mask the password before the resource is logged
                    if (json.has("password")) {
                        // The password is replaced before anything is logged, so it never reaches
                        // the log, whichever caller logs the string.
                        json.remove("password");
                        json.put("password", "*****");
                    }

                    jsonStr = json.toString();
                }

                log.debug(() -> "Resource: \n" + json);
            }
        } catch (Exception e) {
            log.error(() -> "Unable to log resource", e);
        }

        // Besides returning the string, the method has already logged the JSON at debug level, so
        // callers that log the result print it twice.
        return jsonStr;
    }

    /**
     * Fetches one resource by id from getEndpoint(), limited to requestedAttributes. SCIMException
     * from the endpoint reaches the caller.
     */
    protected BaseResource getResource(String id, String[] requestedAttributes) throws SCIMException {
        // The second argument (null) is passed to the SDK's get alongside the id and the requested
        // attributes.
        BaseResource res = getEndpoint().get(id, null, requestedAttributes);
        return res;
    }

    /**
     * Protected hooks around the endpoint calls. Each one builds a new endpoint for the current
     * objectType, which picks up a regenerated token.
     */
    protected BaseResource createResource(BaseResource resource) throws SCIMException {
        BaseResource res = getEndpoint().create(resource);
        return res;
    }

    /**
     * A 204 surfaced as a SCIMException is handled as success by delete().
     */
    protected void deleteResource(String id) throws SCIMException {
        getEndpoint().delete(id, null);
    }

    /**
     * PUT targets resource.getId(), which is why createOrUpdate substitutes externalId when the id
     * is absent.
     */
    protected BaseResource updateResourceByPut(BaseResource resource) throws SCIMException {
        BaseResource res = getEndpoint().update(resource.getId(), null, resource, (String[])null);
        return res;
    }

    /**
     * Sends the attributes to update and the names to remove as one PATCH request for the given
     * id.
     */
    protected BaseResource updateResourceByPatch(String id, List<SCIMAttribute> attributesToUpdate, List<String> attributeToRemove) throws SCIMException {
        BaseResource res = getEndpoint().update(id, null, attributesToUpdate, attributeToRemove);
        return res;
    }

    protected Resources<?> queryResource(SCIMEndpoint endpoint, String filter, PageParameters pageParameters, String... requestedAttributes) throws SCIMException {
        // Sorting is never requested. Filter, paging and attribute list are passed through as
        // given, and null means none.
        Resources resources = endpoint.query(filter, null, pageParameters, requestedAttributes);
        return resources;
    }

	/**
	 * Wrapper for iterating over result
	 *
	 */
	private class PagingIterator implements Iterator<Map<String, Object>> {
		/**
		 * Endpoint for the object type current at construction. It is rebuilt after a token
		 * regeneration.
		 */
		private SCIMEndpoint<BaseResource> endpoint;
		/**
		 * Page size from configuration. Zero or less means one unpaged query.
		 */
		private int pageSize;
		private int startIdx;
		/**
		 * True once no further page should be requested. A page still being read is not affected.
		 */
		private boolean exhausted;
		/**
		 * Iterator over the current page. Null means the next page has to be fetched.
		 */
		private Iterator<BaseResource> it;

		/**
		 * Builds an iterator that fetches pages lazily. Filters from the caller are rejected, and
		 * only the configured filter strings are sent.
		 */
		public PagingIterator(Filter filter) throws ConnectorException {
			if (null != filter) {
				throw new ConnectorException("Filtering currently not supported.");
			}

			// The SCIM startIndex is 1-based, so the first page starts at 1.
			this.pageSize = SCIMConnector.this.getInt("pageSize", -1);
			this.startIdx = 1;
			this.endpoint = getEndpoint();

		}

		@SuppressWarnings("unchecked")
		private Iterator<BaseResource> getIterator() throws ConnectorException {
			// Issues a query only when no page is open and pages remain. Otherwise the current
			// iterator, possibly null, is returned.
			if (!exhausted && (null == this.it)) {
				Resources<BaseResource> resources = null;
				PageParameters pageParams = null;
				// Unpaged queries send no page parameters, so the server decides how many results
				// come back.
				if (this.pageSize > 0) {
					pageParams = new PageParameters(this.startIdx, this.pageSize);
					log.debug(() -> "Setting startIndex: " + this.startIdx + " and page size: " + this.pageSize);
				}
				try {
					List<String> attributeList = getQuerySchemaAttributes();
					String filter = null;
					if ("account".equals(SCIMConnector.this.objectType)) {
						// Account and group filters come from the configuration strings
						// accountFilterString and groupFilterString, trimmed. Empty values send no
						// filter.
						filter = Util.isNotNullOrEmpty(config.getString("accountFilterString")) ? config.getString("accountFilterString").trim() : null;
					} else {
						filter = Util.isNotNullOrEmpty(config.getString("groupFilterString")) ? config.getString("groupFilterString").trim() : null;
					}
					resources = (Resources<BaseResource>) SCIMConnector.this.queryResource(this.endpoint, filter, pageParams,
							attributeList.toArray(new String[attributeList.size()]));

					this.it = resources.iterator();
					// Without paging one query returns everything, so the iterator counts as
					// exhausted at once.
					this.exhausted = true;
					// Example: pageSize 100 with 250 results fetches pages at 1, 101 and 201.
					// After the third, startIdx is 301, so 300 >= 250 and no fourth page is
					// requested.
					if (this.pageSize > 0) {
						this.startIdx += this.pageSize;
						long total = resources.getTotalResults();
						long numRetrieved = this.startIdx - 1;
						this.exhausted = (numRetrieved >= total);
					}
				} catch(InvalidResourceException e) {
					log.error(() -> "Invalid response or no resource received. " + e.getMessage(), e);
					throw new ConnectorException("Invalid response or no resource received. " + e.getMessage(), e);
				}
				catch(UnauthorizedException ue) {
					log.error(() -> "Exception while getIterator()" + ue.getMessage(), ue);
					regenerateAccessToken(ue);
					// Retries the query once with a regenerated token and a new endpoint. A second
					// 401 throws from regenerateAccessToken.
					this.endpoint = getEndpoint();
					this.it = getIterator();
				} 
				catch (SCIMException e) {
					throw new ConnectorException(e);
				}
			}
			return this.it;
		}

		@Override
		public boolean hasNext() {
			// Drops a drained page so getIterator fetches the next one. next() depends on
			// hasNext() having been called to move to a new page.
			if ((null != this.it) && (!this.it.hasNext())) {
				this.it = null;
			}
			// Once exhausted and drained, getIterator returns null, which ends the iteration.
			Iterator<BaseResource> it = getIterator();
			return ((null != it) && it.hasNext());
		}

		@Override
		public Map<String, Object> next() {
			// Each resource is mapped the same way as in read(), so iterated and single reads
			// share one map shape.
			BaseResource resource = getIterator().next();
			log.debug(() -> logResource(resource));
			return objectToMap(resource);
		}

		@Override
		public void remove() {
			// Iteration is read-only. Deletion goes through delete().
			throw new UnsupportedOperationException("Remove not supported.");
		}
	}
}

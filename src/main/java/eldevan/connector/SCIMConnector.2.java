package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.GroupResource;
import com.unboundid.scim.data.UserResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;
  
    public Schema discoverSchema() throws ConnectorException {
        Schema schema = null;   
        SCIMService svc = createService();
        SCIMEndpoint schemaEndpoint = svc.getResourceSchemaEndpoint();
        try {
            //Make a REST API call to get the schema supported resources
            Resources resources = queryResource(schemaEndpoint, null, null);
            //Iterate through the resources received and process the schema for only User or Group resources.
            Iterator it = resources.iterator();
            ResourceDescriptor rd = null;
            // The loop stops at the first match. "account" only takes the "User" descriptor and
            // "group" only takes "Group". Any other object type leaves rd null and throws below.
            while (it.hasNext() && null == rd) {
                ResourceDescriptor current = (ResourceDescriptor) it.next();
                if ("account".equals(getObjectType())) {
                    if ("User".equals(current.getName())) {
                        rd = current;
                        // rd is now set, so this skips the group check and the loop ends.
                        continue;
                    } 
                }
                if ("group".equals(getObjectType()))
                    if ("Group".equals(current.getName())) rd = current;  
            } 
            if (null == rd)
                throw new ConnectorException("Could not load schema for " + getObjectType());
            
            schema = new Schema();
            // The identity attribute is always "id", for users and groups alike.
            schema.setIdentityAttribute("id");
            schema.setObjectType(getObjectType());
            for (AttributeDescriptor ad : rd.getAttributes()) {
                Schema.Attribute attr = new Schema.Attribute();
                attr.setName(ad.getName());
                attr.setMulti(ad.isMultiValued());
                attr.setType(mapType(ad.getDataType()));
                schema.addAttribute(attr);
            }
        } catch (UnauthorizedException ue) {
            log.error(() -> "Exception occured while discoverschema: " + ue.getMessage(), ue);
            // The token is refreshed and the whole discovery runs again, and its result replaces
            // schema.
            regenerateAccessToken(ue);
            schema = discoverSchema();
        } catch (SCIMException e) {
            throw new ConnectorException(e);
        } 
        return schema;
    }
  
    /**
     * A null data type gives a null type. Any data type not listed throws.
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
                // Binary and complex values are exposed as plain strings.
                case STRING:
                case BINARY:
                case COMPLEX:
                    type = Schema.Type.STRING;
                    break;
                // DECIMAL is reported as LONG.
                case DECIMAL:
                    type = Schema.Type.LONG;
                    break;
                default:
                    throw new ConnectorException("Unknown data type: " + dataType);
            }  
        return type;
    }
  
    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException {
        LoggerUtil.setOperation(LoggerUtil.opGetObject);
        LoggerUtil.setNativeIdentity(id);  
        Map map = null;
        BaseResource resource = null;
        getEndpoint();
        try {
            String[] requestedAttributes = null;
            // Only accounts limit the request to the query schema attributes. Groups pass a null
            // array to getResource.
            if ("account".equals(objectType)) {
                List attributeList = getQuerySchemaAttributes();
                requestedAttributes = (String[])attributeList.toArray(new String[attributeList.size()]);
            } 
            resource = getResource(id, requestedAttributes);
            // This is an effectively final copy so the lambda can capture it. The same applies to
            // failedResource and effAttr.
            BaseResource effResource = resource;
            log.debug(() -> logResource(effResource));
            map = objectToMap(resource);
        } catch (ResourceNotFoundException e) {
            throw new ObjectNotFoundException(e);
        } catch (UnauthorizedException ue) {
            regenerateAccessToken(ue);
            // The read is repeated after the token refresh, and its map is returned.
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
  
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        Iterator scimIterator = null;
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        // The logged object type is always "account", whatever the filter or the configured type.
        LoggerUtil.setObjectType("account");
        scimIterator = new PagingIterator(filter);
        LoggerUtil.clearMDCData();
        return scimIterator;
    }
  
    protected Map<String, Object> objectToMap(BaseResource object) {
        Map map;
        // Only User and Group resources are handled. A null resource fails both checks and throws.
        if (object instanceof UserResource) {
            map = userToMap((UserResource)object);
        } else if (object instanceof GroupResource) {
            map = groupToMap((GroupResource)object);
        } else {
            throw new ConnectorException("Unknown object type - " + object);
        } 
        return map;
    }
  
    private Map<String, Object> userToMap(UserResource user) {
        Map attrs = readAttributes(user);
        List<Map> fullGroups = (List)attrs.get("groups_objects");
        if (null != fullGroups) {
            List<String> groups = new ArrayList<>();
            // Only entries whose type is absent or "direct" are kept, and entries with no value
            // are dropped. For example, {g1,direct}, {g2,indirect} and {g3,no type} give [g1, g3].
            for (Map fullGroup : fullGroups) {
                String group = (String)fullGroup.get("value");
                String type = (String)fullGroup.get("type");
                boolean isDirect = (null == type || "direct".equals(type));
                if (null != group && isDirect) groups.add(group); 
            } 
            attrs.put("groups", groups);
        } 
        boolean isActive = true;
        // When the core "active" attribute is absent, the user counts as active, so "*disabled*"
        // is false.
        if (user.getScimObject().hasAttribute("urn:scim:schemas:core:1.0", "active")) isActive = user.isActive(); 
        attrs.put("*disabled*", Boolean.valueOf(!isActive));
        return attrs;
    }
  
    private Map<String, Object> groupToMap(GroupResource group) {
        Map attrs = readAttributes(group);
        List<Map<String, Object>> members = (List)attrs.get("members_objects");
        List memberGroups = getValuesByType(members, "Group");
        // "memberGroups" is set only when at least one member has type "Group". Otherwise the key
        // is absent.
        if (!memberGroups.isEmpty()) attrs.put("memberGroups", memberGroups); 
        return attrs;
    }
  
    /**
     * A null list gives an empty list. Type matching is exact and case-sensitive.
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
  
    private Map<String, Object> readAttributes(BaseResource resource) {
        Map<String, Object> attrs = new HashMap<>();
        Schema schema = getSchema();
        // Only attributes in the connector schema are read. An attribute the resource lacks is
        // left out of the map, not set to null.
        for (Schema.Attribute attr : schema.getAttributes()) {
            String attrName = attr.getName();
            SCIMAttribute scimAttr = findAttribute(resource, attrName);
            // A value found as a sub-attribute is stored under the schema attribute name, not the
            // sub-attribute name.
            if (null != scimAttr) read(attrs, attrName, scimAttr); 
        } 
        return attrs;
    }
  
    /**
     * Top-level attributes are tried in each of the object's schemas in set order, and the first
     * hit wins.
     */
    private SCIMAttribute findAttribute(BaseResource resource, String attrName) {
        SCIMAttribute attr = null;
        SCIMObject object = resource.getScimObject();
        Set<String> schemas = object.getSchemas();
        Iterator<String> iterator = schemas.iterator();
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
            Collection<AttributeDescriptor> ads = resource.getResourceDescriptor().getAttributes();
            for (AttributeDescriptor currentAd : ads) {
                if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                    // The name may be remapped per parent through "scimAttrMapping". The first
                    // complex parent that holds the sub-attribute wins.
                    String subName = mapSubAttributeName(currentAd.getName(), attrName);
                    AttributeDescriptor subAd = findSubAttribute(currentAd, subName);
                    if (null != subAd) {
                        SCIMAttribute parentAttr = object.getAttribute(currentAd.getSchema(), currentAd.getName());
                        if (null != parentAttr) {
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
     * With mapping {"name": {"familyName": "lastName"}}, the call ("name", "familyName") returns
     * "lastName". Without an entry the name is unchanged.
     */
    private String mapSubAttributeName(String parentName, String subName) {
        String mapped = subName;
        Map<String, Map<String, String>> subAttributeMap = (Map)config.getAttribute("scimAttrMapping");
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
  
    private void read(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        AttributeDescriptor.DataType dataType = desc.getDataType();
        SCIMAttributeValue[] values = attr.getValues();
        // With no values nothing is put, so the key stays absent.
        if (null == values || 0 == values.length) return; 
        SCIMAttributeValue value = attr.getValue();
        // Multi-valued is checked first, so multi-valued complex attributes go to readMultiValued.
        if (desc.isMultiValued()) {
            readMultiValued(map, attrName, attr);
        } else if (value.isComplex()) {
            Map complex = readComplex(value);
            // A single complex value is merged into the top-level map, not stored under attrName,
            // and it may overwrite existing keys.
            map.putAll(complex);
        } else {
            map.put(attrName, readSimple(value, dataType));
        } 
    }
}

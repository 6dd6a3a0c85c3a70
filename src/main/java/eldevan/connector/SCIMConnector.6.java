package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.SCIMObject;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.Schema;

public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;
    private Map<String, Object> complexAttributeProvisioningMap;

    @SuppressWarnings("unchecked")
    public List<String> getAttributesToUpdate() {
        List<String> combinedList = new ArrayList<String>();
        List<String> skipAttrList = (List<String>)config.getAttribute("skipSchemaAttributes");
        List<String> extensionAttrList = (List<String>)config.getAttribute("extensionSchemaAttributes");          
        Collection<AttributeDescriptor> lstUserAttributes = new ArrayList<AttributeDescriptor>();
        lstUserAttributes = CoreSchema.USER_DESCRIPTOR.getAttributes();
        for (AttributeDescriptor descriptor : lstUserAttributes) {
            String descName = descriptor.getName();
            combinedList.add(descName);
        }

        if (extensionAttrList != null && extensionAttrList.size() > 0) {
            combinedList.addAll(extensionAttrList);
        }
        // The skip list is applied after the extension list, so it can also drop extension
        // attributes. removeAll drops every occurrence of a skipped name.
        if (skipAttrList != null && skipAttrList.size() > 0 && combinedList != null) {
            combinedList.removeAll(skipAttrList);
        }        

        return combinedList;
    }

    @SuppressWarnings("unchecked")
    public List<String> getQuerySchemaAttributes() {
        Object ret = null;
        List<String> lstSchemaAttributes = new ArrayList<String>();
        
        // Any object type other than account uses the group list.
        if ("account".equals(objectType)) {
            ret = config.getAttribute("queryAccountSchemaAttributes");
        }
        else {
            ret = config.getAttribute("queryGroupSchemaAttributes");            
        }
        // A missing or non-List setting yields an empty list.
        if ( (ret != null) && (ret instanceof List) ) {
            lstSchemaAttributes = (List<String>)ret;
        }   
        // Copied to a final variable so the logging lambda can capture it.
        final List<String> effSchemaAttrs = lstSchemaAttributes;        
        log.debug(() -> "Supported SCIM attributes: " + effSchemaAttrs);
        return lstSchemaAttributes;
    }

    //For a Set of memberGroups keep the existing user members and replace the group members, else pass the values on as members
    @SuppressWarnings("unchecked")
    private Item unmapGroupHierarchy(Item item, Map<String, Object> existingResource) {
        Item mappedItem = item;
        if ("memberGroups".equals(item.getName())) {
            if (Item.Operation.Set.equals(item.getOperation())) {
                // Keeps the existing User members and replaces all Group members with the new
                // value, for example users [u1] and groups [g9] give members u1/User and g9/Group.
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
                mappedItem = new Item("members", item.getOperation(), mbList);
            }
            else {
                // Other operations only rename the attribute to members and pass the values on
                // unchanged. Items not named memberGroups are returned as they are.
                mappedItem = new Item("members", item.getOperation(), item.getValue());
            }
        }
        return mappedItem;
    }

    private static Map<String, Object> toMultiValueEntry(String value, String type) {
        // One entry of a SCIM multi-valued attribute, holding value and type.
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("value", value);
        valMap.put("type", type);
        return valMap;
    }


    @SuppressWarnings("unchecked")
    private List<Object> readExistingValues(String attrName, Map<String, Object> readMap, Map<String, Object> resourceMap) {
        // The "_objects" form is preferred over the plain name, and readMap is checked before
        // resourceMap. Returns null when neither has a value.
        Object val = readMap.get(attrName + "_objects");
        if (null == val) {
            val = readMap.get(attrName);
        }

        // If there is no existing Resource look in this map for existing values
        if (null == val) {
            log.debug(() -> "Reading the existing value(s) for the given attribute from resourceMap");
            val = resourceMap.get(attrName + "_objects");
            if (null == val) {
                val = resourceMap.get(attrName);
            }
        }
        return (null != val) ? getAsList(val) : null;
    }

    private static List<Object> addValues(List<Object> existingVals, List<Object> valsToAdd) {
        // Builds a new list and leaves both inputs untouched. Duplicates are kept, so [a] plus [a,
        // b] gives [a, a, b].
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
     * Removes in place and returns the same list, so the caller's list changes. Each value to
     * remove takes out at most one entry. Map entries match on their "value" key, list entries
     * match if any element equals the value, and other entries match by equals.
     */
    private static List<Object> removeValues(List<Object> existingVals, List<Object> valsToRemove) {
        if ((null != existingVals) && (null != valsToRemove)) {
            for (Object removeMe : valsToRemove) {
                boolean found = false;
                Iterator<Object> iterator = existingVals.iterator();
                while (iterator.hasNext() && !found) {
                    Object current = iterator.next();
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

    private Object ensureCardinality(String attrName, Object val) {
        Object returnVal = val;
        boolean multi = false;
        Schema schema = getSchema();
        if (null != schema) {
            Schema.Attribute attr = null;
            for (Schema.Attribute att : schema.getAttributes()) {
                if (attrName.equals(att.getName())) {
                    attr = att;
                    break;
                }
            }
            // An attribute missing from the schema, or no schema at all, is treated as
            // single-valued.
            if (null != attr) {
                multi = attr.isMulti();
            }
        }
        if (multi) {
            if (!(val instanceof List)) {
                returnVal = getAsList(val);
            }
        }
        else {
            if (val instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> valList = (List<Object>)val;
                // Single-valued attribute: a one-element list is unwrapped and an empty list
                // becomes null. More than one value is only logged, and the list is returned as it
                // was.
                if (valList.size() > 1) {
                    log.warn(() -> "Unexpected multiple values for single valued attribute - " + attrName);
                }
                else {
                    returnVal = (valList.isEmpty()) ? null : valList.get(0);
                }
            }
        }
        return returnVal;
    }

    private Result modifyGroups(String memberId, List<Item> items, BaseResource userObj) throws ConnectorException {
        Result result = null;
        // Set must be turned into Add/Remove before grouping, because the per-group loop only
        // copies each item's operation.
        items = convertSetToAddRemove(memberId, userObj, items);
        String prevObjectType = objectType;
        // update() acts on the current object type, so it is switched to group and always restored
        // in finally.
        setObjectType("group");
        try {
            // Collects the items per group id so that each group is updated once, with all of its
            // member changes.
            Map<String, List<Item>> requestsByGroup = new HashMap<>();
            for (Item item : items) {
                List<?> groupIds = getAsList(item.getValue());
                for (Object groupIdObj : groupIds) {
                    String groupId = (String) groupIdObj;
                    List<Item> itemsForGroup = requestsByGroup.get(groupId);
                    if (null == itemsForGroup) {
                        itemsForGroup = new ArrayList<>();
                        requestsByGroup.put(groupId, itemsForGroup);
                    }
                    Item groupItem = new Item("members", item.getOperation(), memberId);
                    itemsForGroup.add(groupItem);
                }
            }
            // HashMap order, so which group's result comes last is not fixed. With no items, null
            // is returned.
            for (Map.Entry<String, List<Item>> entry : requestsByGroup.entrySet()) {
                String groupId = entry.getKey();
                List<Item> itemsForGroup = entry.getValue();
                log.debug(() -> "update group " + groupId + " for: " + itemsForGroup);
                result = update(groupId, itemsForGroup);    // only the result of the last group update is returned
            }
        }
        catch (Exception e) {
            // Every failure, including a group update error, is rethrown as ConnectorException.
            log.error(() -> "Exception for " + memberId + " in modifyGroups " + e.getMessage(), e);
            throw new ConnectorException("Exception in modifyGroups for " + memberId + " " + e.getMessage(), e);
        }
        finally {
            setObjectType(prevObjectType);
        }
        return result;
    }

    //Convert a single Set item into Add/Remove items against the user's current groups
    @SuppressWarnings("unchecked")
    private List<Item> convertSetToAddRemove(String key, BaseResource userObj, List<Item> items) {
        List<Item> localItems = items;
        // Only the first item's operation is checked. A Set must come alone, while Add/Remove
        // lists and an empty list are returned unchanged.
        if (!items.isEmpty() && Item.Operation.Set.equals(items.get(0).getOperation())) {
            if (1 != items.size()) {
                throw new ConnectorException("Expected one Set item: " + items);
            }

            Map<String, Object> user = null;
            if(null != userObj) {
            	user = objectToMap(userObj);
            }else {
            	//No user resource given, read the account
                final String prevType = getObjectType();
                try {
                    // The read needs the account object type, and the caller's type is put back
                    // even if the read throws.
                    setObjectType("account");
                    user = read(key);
                }
                finally {
                    setObjectType(prevType);
                }
            }

            List<String> current = (List<String>)user.get("groups");
            List<String> desired = getAsStringList(items.get(0).getValue());
    
            // A user with no groups, or a null desired value, counts as an empty list, so a Set to
            // null removes every current group.
            current = (null != current) ? current : new ArrayList<>();
            desired = (null != desired) ? desired : new ArrayList<>();
    
            // Diff against current groups, for example current [g1, g2] and desired [g2, g3] gives
            // Add g3 and Remove g1. All adds are listed before removes.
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
        // The map only holds entries from this call. Entries from an earlier resource would
        // otherwise be provisioned again.
        complexAttributeProvisioningMap.clear();  //Flush the data before processing    
        for (Map.Entry<String, Object> entry : attrMap.entrySet()) {        
            String attrName = entry.getKey();            
            Object value = entry.getValue();
            String[] subAdName = null;            
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;
            for (AttributeDescriptor current : rd.getAttributes()) {
                if (attrName.equals(current.getName()) ) {                             
                    ad = current;                    
                    break;
                }
            }

            // Not a top-level attribute: look for it as a sub-attribute of a complex attribute,
            // names that only split into a sub name are kept for complex attribute provisioning

            if (null == ad) {
                // The first complex attribute that matches wins. A name that only yields a sub
                // name is stored for complex provisioning and not written here, because ad stays
                // null.
                for (AttributeDescriptor current : rd.getAttributes()) {
                    if ( AttributeDescriptor.DataType.COMPLEX.equals(current.getDataType()) ) {
                            String subName = mapSubAttributeName(current.getName(), attrName);
                            subAdName = getSubName(current.getName(), attrName);
                            subAd = findSubAttribute(current, subName);
                            if (null != subAd) {
                                ad = current;                                                                    
                                break;
                            }                        
                            else if (!Util.isEmpty(subAdName)) {
                                complexAttributeProvisioningMap.put(attrName, value);
                                break;
                            }
                    }
                }
            }            
            final AttributeDescriptor effAd = ad;
            log.debug(() -> "Found attribute descriptor for " + attrName + " -> " + effAd);
            // Names matching no descriptor are skipped without error.
            if (null != ad) {
                setAttributeValues(ad, subAd, value, scimObject);
            }
        }
    }    
}

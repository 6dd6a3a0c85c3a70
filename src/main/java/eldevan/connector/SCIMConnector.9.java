package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Item;

/**
 * SCIM Connector for provisioning the different SCIM resources.
 *
 */
public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;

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
        // Items are matched against top-level descriptors first. Only when none matches is the
        // item name tried as a piece of a complex attribute.
        Map<String, Object> patchAttributes = new HashMap<>();
        List<SCIMAttribute> attributesToUpdate = new ArrayList<>();
        List<String> attributesToRemove = new ArrayList<>();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        Map<String, List<SCIMAttribute>> complexAttributes = new HashMap<>();
        Map<String, Map<String, List<Object>>> setComplexMultivaluedMap = new HashMap<>();
        Map<String, Map<String, List<Object>>> remComplexMultivaluedMap = new HashMap<>();

        for(Item item : items) {
            Item.Operation op = item.getOperation();
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;

            for (AttributeDescriptor currentAd : rd.getAttributes()) {
                if (currentAd != null && currentAd.getName().equals(item.getName())) {
                    ad = currentAd;

                    // Check if it's a multivalued simple-typed attribute
                    if (ad.isMultiValued()) {
                        SCIMAttributeValue[] attrVals = null;
                        List<Object> values = getAsList(item.getValue());
                        attrVals = new SCIMAttributeValue[values.size()];

                        // Each value is wrapped as a complex value with a value sub-attribute. On
                        // Remove it also carries operation delete, so removals of multivalued
                        // items go out as updates, never in attributesToRemove.
                        for (int i = 0; i < attrVals.length; i++) {
                            List<SCIMAttribute> complexAttrs = new ArrayList<>();
                            Object value = values.get(i);
                            subAd = findSubAttribute(ad, "value");

                            SCIMAttribute scimAttr = SCIMAttribute.create(subAd,
                                    SCIMAttributeValue.createValue(subAd.getDataType(), value.toString()));
                            complexAttrs.add(scimAttr);

                            if (op == Item.Operation.Remove) {
                                subAd = findSubAttribute(ad, "operation");
                                SCIMAttribute removeScimAttr = SCIMAttribute.create(subAd,
                                        SCIMAttributeValue.createValue(subAd.getDataType(), "delete"));
                                complexAttrs.add(removeScimAttr);
                            }

                            attrVals[i] = SCIMAttributeValue.createComplexValue(complexAttrs);
                        }

                        SCIMAttribute st = SCIMAttribute.create(ad, attrVals);
                        attributesToUpdate.add(st);
                    } else {
                        // It's a simple attribute
                        SCIMAttributeValue value = createSimpleAttrVal(ad, item.getValue());
                        SCIMAttribute scimAttr = SCIMAttribute.create(ad, value);

                        // A simple attribute is removed by name only, and the value built above is
                        // not sent.
                        if (op == Item.Operation.Remove) {
                            attributesToRemove.add(item.getName());
                        } else {
                            attributesToUpdate.add(scimAttr);
                        }

                        break;
                    }
                }
            }


            if (ad == null) { // After all iterations ad remains null, this is an attribute of a complex attribute (e.g. sub name...)
                for (AttributeDescriptor currentAd : rd.getAttributes()) {     // search all resource attributes for one of complex type
                    if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                        String subName = mapSubAttributeName(currentAd.getName(), item.getName());
                        String [] subAdName = getSubName(currentAd.getName(), item.getName());
                        subAd = findSubAttribute(currentAd, subName);     // finds sub attribute descriptor

                        // The first complex attribute defining the mapped sub-attribute claims the
                        // item. Its pieces are collected per parent name and combined once all
                        // items are read.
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
                                // Items matching no known sub-attribute are bucketed by parent
                                // name subAdName[0], then by full item name. Repeated items with
                                // the same name accumulate all their values.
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
                                // Stop scanning complex attributes once the item has been
                                // bucketed.
                                break;
                            }

                        }
                    }
                }
            }
        }

        // Each parent gets one complex value holding all its collected sub-attributes, emitted in
        // resource descriptor order.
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

        if(!Util.isEmpty(setComplexMultivaluedMap) || !Util.isEmpty(remComplexMultivaluedMap)) {
            processMultiValuedComplexAttr(setComplexMultivaluedMap, remComplexMultivaluedMap,attributesToUpdate, rd);
        }

        // Both keys are always present, though either list may be empty.
        patchAttributes.put("attributesToUpdate", attributesToUpdate);
        patchAttributes.put("attributesToRemove", attributesToRemove);

        return patchAttributes;
    }


    /**
     * Reconciles the set and remove buckets per multivalued complex name, then appends one patch
     * attribute for each name that still has values.
     */
    private void processMultiValuedComplexAttr(Map<String, Map<String, List<Object>>> setComplexMultivaluedMap, Map<String, Map<String, List<Object>>> remComplexMultivaluedMap, List<SCIMAttribute> attributesToUpdate, ResourceDescriptor rd) {
        // Only these names are reconciled and emitted. Buckets keyed by any other parent name are
        // collected but never reach attributesToUpdate.
        String[] complexAttrs = { "emails", "phoneNumbers", "ims", "photos", "addresses", "roles", "entitlements",
                                  "groups" };

        // Values that are both set and removed cancel each other out
        for (String complexAttr : complexAttrs) {
            Map<String, List<Object>> setAttrMap = setComplexMultivaluedMap.get(complexAttr);
            Map<String, List<Object>> remAttrMap = remComplexMultivaluedMap.get(complexAttr);

            if(Util.isEmpty(remAttrMap) || Util.isEmpty(setAttrMap)) {
                continue;
            }

            Iterator<Map.Entry<String, List<Object>>> entries = setAttrMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<Object>> entry = entries.next();
                if(remAttrMap.containsKey(entry.getKey())) {
                    List<Object> lstlToSet = entry.getValue();
                    List<Object> lstlToRem = remAttrMap.get(entry.getKey());
                    List<Object> lstlTempSet =  new ArrayList<>(entry.getValue());
                    // Filter the remove list against a copy of the original set list, because
                    // lstlToSet has already been trimmed by the line above. Example: set [a, b]
                    // and remove [b, c] leave set [a] and remove [c]. removeAll drops every equal
                    // occurrence, not just one.
                    lstlToSet.removeAll(lstlToRem);
                    lstlToRem.removeAll(lstlTempSet);

                    remAttrMap.put(entry.getKey(), lstlToRem);

                    if (Util.isEmpty(lstlToRem)) {
                        remAttrMap.remove(entry.getKey());
                    } else {
                        remAttrMap.put(entry.getKey(), lstlToRem);
                    }

                    if (Util.isEmpty(lstlToSet)) {
                        // Removing through the iterator lets the entry set shrink during iteration
                        // without a ConcurrentModificationException. A name whose set values all
                        // cancelled produces no set entry.
                        entries.remove();
                    } else {
                        setAttrMap.put(entry.getKey(), lstlToSet);
                    }
                }
            }

            // Store the reconciled maps back. They may now be empty, which the emit loop below
            // skips.
            setComplexMultivaluedMap.put(complexAttr,setAttrMap);
            remComplexMultivaluedMap.put(complexAttr,remAttrMap);
        }

        log.debug(() -> "Attribute to set Map for patch: " + setComplexMultivaluedMap );
        log.debug(() -> "Attribute to remove Map for patch: " + remComplexMultivaluedMap );

        for (String complexAttr : complexAttrs) {
            // Skip names with nothing left on either side, including those emptied by cancellation
            // above, so no empty multivalued attribute is sent.
            if(Util.isEmpty(setComplexMultivaluedMap.get(complexAttr)) && Util.isEmpty(remComplexMultivaluedMap.get(complexAttr))) {
                continue;
            }
            else {
                // Addresses become one complex value per address type. Other names go through
                // createSCIMAttrbuteForPatch.
                if(complexAttr.equalsIgnoreCase("addresses")) {
                    attributesToUpdate.add(createSCIMAddressesForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr), remComplexMultivaluedMap.get(complexAttr), rd));
                }else {

                    attributesToUpdate.add(createSCIMAttrbuteForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr), remComplexMultivaluedMap.get(complexAttr), rd));
                }

            }
        }
    }

    /**
     * Builds one multivalued addresses attribute from the set and remove buckets, with its
     * descriptor looked up by name in rd.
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

        // One slot per address type on each side: at most three set groups followed by at most
        // three remove groups.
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

        // Set groups fill the array first, and the returned index is where the remove groups
        // start. The two calls must keep this order and share the counter, or slots are
        // overwritten or left null.
        counter = setSCIMMultiAttrArray(scimMutliAttrArray,addressGroupForSet,mainDescriptor, subDescriptor,counter, false);
        setSCIMMultiAttrArray(scimMutliAttrArray,addressGroupForRem, mainDescriptor, subDescriptor, counter, true);

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);
    }




    /**
     * Fills consecutive slots from count, one complex value per address group, and returns the
     * index after the last slot filled.
     */
    @SuppressWarnings("unchecked")
    private Integer setSCIMMultiAttrArray(SCIMAttributeValue[] scimMutliAttrArray, Map<String, Object> mapToSet,  AttributeDescriptor mainDescriptor, AttributeDescriptor subDescriptor, Integer count, Boolean isRemove) {
        for(Map.Entry<String, Object> entry : mapToSet.entrySet()) {
            String[] subType = entry.getKey().split("\\.");
            Map<String, List<Object>> address = (Map<String, List<Object>>) entry.getValue();
            List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();

            // The second key segment becomes the type, e.g. addresses.work gives type work.
            populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);

            if(isRemove) {

                populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
            }

            for(Map.Entry<String, List<Object>> subAttr : address.entrySet()) {
                List<Object> lstlObjects = subAttr.getValue();
                // A String value becomes one sub-attribute and a List value one per element.
                // Values of any other type are dropped.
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

            // count is the next free slot. The caller sized the array to hold every group from
            // both calls.
            scimMutliAttrArray[count] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
            count++;
        }

        return count;
    }

    /**
     * Regroups flat keys addresses.<type>.<field> into one map per type under addresses.<type>.
     * Only home, work and other are kept, and an empty input leaves mapToSet unchanged.
     */
    private void setAddressesMap(Map<String,Object> mapToSet, Map<String, List<Object>> currentMap) {
        Map<String, List<Object>> homeAddresses = new HashMap<>();
        Map<String, List<Object>> workAddresses = new HashMap<>();
        Map<String, List<Object>> otherAddresses = new HashMap<>();

        if(!Util.isEmpty(currentMap)) {
            for(Map.Entry<String, List<Object>> entry : currentMap.entrySet()) {
                String[] subType = entry.getKey().split("\\.");

                if(entry.getKey().startsWith("addresses.home")) {
                    // Keys need at least three dot segments, e.g. addresses.home.street is filed
                    // as street under addresses.home. Keys with any other prefix are ignored.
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


}

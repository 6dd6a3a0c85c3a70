package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.ServerErrorException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;

/**
 * A Connector implementation that uses the SCIM protocol.
 */
public class SCIMConnector extends AbstractConnector {

    /**
     * Logger.
     */
    private static ConnectorLogger log;
    /**
     * Maps an attribute name to the values it held before a Remove item, as read from the
     * resource.
     */
    private Map<String, Object> complexValuesToRemMap;
    /**
     * Maps a complex attribute key to its new value. A null value requests removal of the recorded
     * values under that key.
     */
    private Map<String, Object> complexAttributeProvisioningMap;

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
        SCIMEndpoint<BaseResource> endpoint = getEndpoint();
        try {
            // The re-read applies only to the account object type, an update, and a SCIM error
            // whose message contains "alias is not defined". The account is then read back and
            // reported as committed.
            if (e.getMessage() != null && "account".equals(this.objectType)
                    && e.getMessage().contains("alias is not defined") && !create) {
                try {
                    List<String> attributeList = getQuerySchemaAttributes();
                    String[] requestedAttributes = attributeList.toArray(new String[attributeList.size()]);
                    returnedResource = getResource(id, requestedAttributes);
                    objectId = returnedResource.getId();
                    result = new Result(Result.Status.Committed);
                    Map<String, Object> map = objectToMap(returnedResource);
                    result.setObject(map);
                } catch (ResourceNotFoundException re) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", id);
                    map.put("*disabled*", true);
                    map.put("active", false);
                    result = new Result(Result.Status.Committed);
                    result.setObject(map);
                }
            } else if (e.getMessage() != null && "account".equals(this.objectType)
                    && e.getMessage().contains("alias is not defined") && create) {
                String accountFilter = "userName eq \"" + userName + "\"";
                Resources<? extends BaseResource> resources = null;
                List<String> attributeList = getQuerySchemaAttributes();
                resources = queryResource(endpoint, accountFilter, null,
                        attributeList.toArray(new String[attributeList.size()]));
                if (resources != null) {
                    Iterator<? extends BaseResource> it = resources.iterator();
                    if (it != null && it.hasNext()) {
                        returnedResource = it.next();
                    }
                } else {
                    // Log error
                    log.error(() -> {
                        String exitValue = "Resource not found by userName: " + userName;
                        return exitValue;
                    }, e);
                    result = handleProvisionException(e);
                }
                objectId = returnedResource.getId();
                result = new Result(Result.Status.Committed);
                Map<String, Object> map = objectToMap(returnedResource);
                result.setObject(map);
            } else {
                log.error(() -> {
                    String exitValue = "Problem creating or updating. Json Request: " + logResource(resource);
                    return exitValue;
                }, e);
                result = handleProvisionException(e);
            }
        } catch (UnauthorizedException ue) {
            regenerateAccessToken(ue);
            // After the access token is regenerated, the same error handling runs again with the
            // same arguments.
            return handleSalesForceAliasError(result, returnedResource, create, id, objectId, userName, e, resource);
        } catch (SCIMException ex) {
            log.error(() -> {
                String exitValue = "Problem while get account: " + id + ". " + ex.getMessage() + "\n Json request: "
                        + logResource(resource);
                return exitValue;
            }, ex);
            result = handleProvisionException(ex);
        }
        return result;
    }

    /**
     * Only a ServerErrorException whose text contains "java.net.ConnectException" (in any case)
     * becomes a Retry result. Every other SCIMException is rethrown as a ConnectorException.
     */
    protected Result handleProvisionException(SCIMException e) throws ConnectorException {

        Result result = null;
        if (e instanceof ServerErrorException) {

            String errorMsg = e.toString();
            if (null != errorMsg && errorMsg.toLowerCase().contains("java.net.connectexception")) {
                result = new Result();
                result.setStatus(Result.Status.Retry);
                result.add(e);
            }
        }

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

        BaseResource resource = null;
        // patchSupported is fixed to false, so only a create starts from an empty resource. Every
        // update first reads the current resource.
        boolean patchSupported = false;
        if (patchSupported || create) {
            resource = endpoint.newResource();
        } else {
            String[] requestedAttributes = null;
            // Only accounts restrict the read to the attributes being updated. Other object types
            // pass null for the requested attributes.
            if ("account".equals(this.objectType)) {
                List<String> attributeList = getAttributesToUpdate();
                requestedAttributes = attributeList.toArray(new String[attributeList.size()]);
            }
            resource = getResource(id, requestedAttributes);
        }

        if (null != items) {

            // Read all attributes into a map.
            Map<String, Object> attrMap = new HashMap<String, Object>();
            Map<String, Object> resourceMap = readAttributes(resource);

            for (Item item : items) {

                // Group hierarchy support
                item = unmapGroupHierarchy(item, resourceMap);

                Object val = null;

                switch (item.getOperation()) {
                case Add:
                    List<Object> vals = readExistingValues(item.getName(), attrMap, resourceMap);
                    val = addValues(vals, getAsList(item.getValue()));

                    break;
                case Remove:
                    vals = readExistingValues(item.getName(), attrMap, resourceMap);
                    // The values held before a Remove are recorded under the item name.
                    // removeComplexAttributeValue later uses them to pick which complex values to
                    // drop.
                    if (complexValuesToRemMap.containsKey(item.getName())) {
                        List lstlValues = (List) complexValuesToRemMap.get(item.getName());
                        lstlValues.add(vals);
                        complexValuesToRemMap.put(item.getName(), lstlValues);
                    } else if (!Util.isEmpty(vals)) {

                        List lstlValuesToRemove = new ArrayList<>();
                        lstlValuesToRemove.addAll(vals);
                        complexValuesToRemMap.put(item.getName(), lstlValuesToRemove);
                    }
                    val = removeValues(vals, getAsList(item.getValue()));
                    break;
                case Set:
                    val = item.getValue();
                    break;
                default:
                    throw new ConnectorException("Unhandled operation: " + item);
                }

                // Cardinality is applied before the value is stored, so the password and every
                // other attribute go in already shaped.
                val = ensureCardinality(item.getName(), val);
                // Special case for password. The Eldevan password
                // comes
                // in as *password*, but the scim SDK password is just
                // password
                if (item.getName().equalsIgnoreCase("*password*")) {
                    attrMap.put("password", val);
                    continue;
                }

                attrMap.put(item.getName(), val);

            }

            log.debug(() -> {
                String exitValue = "complexValuesToRemMap values " + complexValuesToRemMap;
                return exitValue;
            });

            // Write each attribute to the resource
            writeToResource(attrMap, resource);
            // Complex attributes are written after the simple ones, so their values are applied
            // last on the resource.
            if (!Util.isEmpty(this.complexAttributeProvisioningMap)) {
                writeComplexAttrsToResource(resource);
            }
        }

        return resource;
    }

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

        // Keys are grouped by their complex attribute prefix. A non-null value whose key matches
        // none of the eight prefixes is not written. A null value means the attribute is removed.
        for (Map.Entry<String, Object> entry : this.complexAttributeProvisioningMap.entrySet()) {
            if (entry.getValue() != null) {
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
                    String exitValue = "Proceeding with removing " + entry.getKey() + " from SCIMObject";
                    return exitValue;
                });

                removeComplexAttributeValue(entry.getKey(), entry.getValue(), resource);
            }
        }
        // All eight groups are passed on, even when empty, so setComplexAttributeValues always
        // receives every key.
        attrDataMap.put("emails", emailsMap);
        attrDataMap.put("addresses", addressesMap);
        attrDataMap.put("photos", photosMap);
        attrDataMap.put("ims", imsMap);
        attrDataMap.put("phoneNumbers", phoneNumbersMap);
        attrDataMap.put("roles", rolesMap);
        attrDataMap.put("entitlements", entitlementsMap);
        attrDataMap.put("groups", groupsMap);

        setComplexAttributeValues(attrDataMap, resource);
        return;
    }

    /**
     * The key is split on dots and its first segment names the complex attribute, e.g.
     * "emails.work" gives "emails". This method acts only when a non-empty removal list was
     * recorded under the full key.
     */
    private void removeComplexAttributeValue(String attributeToRemove, Object currentValue, BaseResource resource) {
        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();

        AttributeDescriptor mainDescriptor = null;

        SCIMAttributeValue[] complexVal = null;
        String[] subAdName = attributeToRemove.split("\\.");

        List lstlToRemove = (List) complexValuesToRemMap.get(attributeToRemove);
        if (!Util.isEmpty(lstlToRemove)) {
            int attributeCounter = 0;
            int complexValCounter = 0;
            // Find the descriptor of the main (complex) attribute
            for (AttributeDescriptor ad : rd.getAttributes()) {
                if (subAdName[0].equals(ad.getName())) {
                    mainDescriptor = ad;
                    break;
                }
            }

            // Each current value is kept unless its "value" sub-attribute is in the removal list.
            // Kept values stay in their original order. Example: current values a, b, c with
            // removal list [b] leave a, c and attributeCounter 2.
            SCIMAttribute attr = scimObject.getAttribute(mainDescriptor.getSchema(), mainDescriptor.getName());
            if (null != attr) {
                complexVal = attr.getValues();
            }
            // The array is sized for the worst case, where every value is kept. It is trimmed to
            // attributeCounter entries below.
            SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[complexVal.length];
            for (SCIMAttributeValue scimAttrValue : complexVal) {

                String scimValue = scimAttrValue.getAttribute("value").getValue().getStringValue();
                log.debug(() -> {
                    String exitValue = "Current Value :" + scimValue;
                    return exitValue;
                });

                if (null != lstlToRemove && !lstlToRemove.contains(scimValue)) {
                    log.debug(() -> {
                        String exitValue = "Adding Value back :" + scimValue;
                        return exitValue;
                    });
                    // complexValCounter follows the loop position, so it indexes the same value as
                    // scimAttrValue.
                    scimMutliAttrArray[attributeCounter] = complexVal[complexValCounter];
                    attributeCounter++;
                }
                complexValCounter++;
            }

            SCIMAttributeValue[] finalMutliAttrArray = new SCIMAttributeValue[attributeCounter];
            System.arraycopy(scimMutliAttrArray, 0, finalMutliAttrArray, 0, attributeCounter);

            // This is a final copy so the logging lambdas can read the descriptor.
            final AttributeDescriptor foundDescriptor = mainDescriptor;
            // When no value survives, the whole complex attribute is removed rather than set to an
            // empty array.
            if (attributeCounter == 0) {
                log.debug(() -> {
                    String exitValue = "No attributes found to be set, removing the complete schema for "
                            + foundDescriptor.getName();
                    return exitValue;
                });
                scimObject.removeAttribute(mainDescriptor.getSchema(), mainDescriptor.getName());
            } else {
                log.debug(() -> {
                    String exitValue = "Setting new values for schema: " + foundDescriptor.getName();
                    return exitValue;
                });
                scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, finalMutliAttrArray));
            }
        }
        return;
    }

}

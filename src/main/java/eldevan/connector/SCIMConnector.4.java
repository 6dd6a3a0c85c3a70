package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

@SuppressWarnings("unchecked")
public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;

    /**
     * Picks the photo type. An explicit "type" entry wins. Otherwise the first of "photo" and
     * "thumbnail" whose "<key>.<type>.value" entry is not yet in map is used, so for key "photos"
     * with "photos.photo.value" already present the result is "thumbnail". If both are taken, null
     * is returned.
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
        Object val = null;
        if ( value.isComplex() )
            val = readComplex(value);
        else
            val = readSimple(value, dataType);
        
        return val;
    }
    
    // read simple value
    private static Object readSimple(SCIMAttributeValue value, AttributeDescriptor.DataType dataType) {
        Object val = null;
        switch(dataType) {
        case BINARY:
            val = value.getBinaryValue(); 
            break;
        case BOOLEAN:
            val = value.getBooleanValue();
            break;
        case DATETIME:
            // A null date leaves val null rather than failing, so a DATETIME attribute without a
            // value reads as null.
            if ( value.getDateValue() != null) {
                // format as a UTC date string, falling back to the raw date
                DateFormat f =
                    new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa z");
                // Fixing the zone to UTC makes the string the same whatever the JVM default zone
                // is. The trailing "z" then always renders the UTC zone name.
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                
                try {
                    val = f.format(value.getDateValue());
                } catch ( Exception ex) {
                    // On a formatting failure the raw Date is returned, so callers can receive
                    // either a String or a Date for DATETIME.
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
        // Any data type not listed above stops the read instead of yielding a null value.
        default:
            throw new ConnectorException("Unhandled data type: " + dataType);
        }
        
        return val;
    }
    
    // read complex value
    private Map<String, Object> readComplex(SCIMAttributeValue value) {
        if ( !value.isComplex() )
            throw new ConnectorException("Expected a complex value: " + value);

        Map<String, Object> map = new HashMap<String, Object>();
        
        Map<String, SCIMAttribute> attrMap = value.getAttributes();
        // A complex value with no sub-attributes reads as an empty map, not null.
        if ( null != attrMap ) {
            for(SCIMAttribute subAttr : attrMap.values() ) {              
                // read the value
                AttributeDescriptor subDesc = subAttr.getAttributeDescriptor();
                // Multi-valued sub-attributes are filled in by readMultiValued, which writes into
                // the same map under the sub-attribute name.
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
        LoggerUtil.setOperation(LoggerUtil.opCreate);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        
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

        LoggerUtil.setOperation(LoggerUtil.opModify);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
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

        LoggerUtil.setOperation(LoggerUtil.opDelete);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = new Result(Result.Status.Committed);

        try {
            // delete resource
            this.deleteResource(id);   
        } catch(UnauthorizedException ue) {
            // After the token is regenerated the whole delete is retried. The nested call sets and
            // clears the logging context itself.
            regenerateAccessToken(ue);
            result = delete(id,options);
        } catch(SCIMException e) {
            // A 204 reported as an exception still counts as a successful delete, so result stays
            // Committed.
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

        LoggerUtil.setOperation(LoggerUtil.opEnable);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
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
        result = enableDisable(id, false);
        
        LoggerUtil.clearMDCData();  
        return result;
    }
    
    private Result enableDisable(String id, boolean enable)
            throws ConnectorException, ObjectNotFoundException {
        // Enable and disable are a single "active" Set sent through update. The logging context
        // therefore shows the modify operation, and update clears it before the caller's clear
        // runs.
        List<Item> items = new ArrayList<Item>(1);
        Item item = new Item("active", Item.Operation.Set, enable);
        items.add(item);
        return update(id, items);
    }
    
    /**
     * Set the specified user's password.  
     */
    public Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
            Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        
        LoggerUtil.setOperation(LoggerUtil.opChangePassword);
        LoggerUtil.setNativeIdentity(id);
        
        Result result = null;
        
        // build update object
        List<Item> items = new ArrayList<Item>(1);
        Item item;

        // Update the password.
        item = new Item("password", Item.Operation.Set, newPassword);
        items.add(item);
        
        result = update(id, items);
        
        
        // clear log mdc data
        LoggerUtil.clearMDCData(); 
        
        return result;
    }

    private Result createOrUpdate(final String id, final List<Item> items, final boolean create)
            throws ConnectorException {

        Result result = null;
        
        // generate list of non-group items and group items
        List<Item> nonGroupItems = new ArrayList<Item>();
        List<Item> groupItems = new ArrayList<Item>();
        String userName = null;

        // Groups are split out because membership is changed separately after the account itself.
        // Every item name must be non-null, since getName() is dereferenced below.
        for (Item item : items) {
            if ("groups".equals(item.getName())) {
                groupItems.add(item);
            } else {
                if(item.getName().equals("userName") ) {
                    // The userName value is kept only for the alias error handling in the
                    // SCIMException branch.
                    userName = (String) item.getValue();
                }
                nonGroupItems.add(item);
            }
        }

        BaseResource returnedResource = null;
        BaseResource resource = null;
        // objectId starts as the given id. After a successful write it becomes the id the server
        // returns, so group changes on create target the server-assigned id.
        String objectId = id;

        // Send non-group attrs
        if (!nonGroupItems.isEmpty()) {
            @SuppressWarnings({ "rawtypes" })
            SCIMEndpoint endpoint = getEndpoint();
            try {
                if(create) {
                	
                    log.debug(() -> { return "Creating resource by HTTP POST method" + id + "nonGroupItems: " +
                			nonGroupItems + "create: " + create;
                	});
                    resource = requestToResource(id, nonGroupItems, create, endpoint);
                    
                    final BaseResource effResource = resource;
                    log.debug(() -> {
                        return logResource(effResource);
                    });
                    
                    returnedResource = createResource(resource);
                } else {
                    // use PATCH when supported, otherwise PUT
                    if(isHttpPatchSupported()) {
                        // A PATCH starts from an empty resource, so only the listed items are
                        // sent.
                        resource = endpoint.newResource();
                        returnedResource = doPatch(id, resource, endpoint, nonGroupItems);
                    } else {
                    	log.debug(() -> { return "Updating resource by HTTP PUT method:" + id + "nonGroupItems: " +
                			nonGroupItems + "create: " + create;
                    	});                        
                        // build a user resource from the request 
                        resource = requestToResource(id, nonGroupItems, create, endpoint);
                        
                        boolean pingHack = true;
                        // A PUT needs an id on the resource. When the request carries none, the
                        // externalId is used in its place.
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
                                                                                
                        returnedResource = updateResourceByPut(resource);
                    }
                }
                objectId = returnedResource.getId();
                
                // set the result to committed
                result = new Result(Result.Status.Committed);
                result.setObject(objectToMap(returnedResource));
            } catch( UnauthorizedException ue) {
                // Handle Unauthenticated Error
                regenerateAccessToken(ue);
                // On an authorization failure the token is regenerated and the full request is
                // retried with the original items, groups included.
                result = createOrUpdate(id, items, create);
            } catch(SCIMException e) {
                // check if it is "Salesforce Error Handling"
                result = handleSalesForceAliasError(result, returnedResource, create, 
                    id, objectId, userName, e, resource);
            } 
        }

        // Update the group membership accounts.
        boolean success = (null == result) || (result.isSubmitted());
        // Group membership changes only when no non-group items were sent (result still null) or
        // the account write reports submitted.
        if (success && !groupItems.isEmpty()) {
            Result groupResult = modifyGroups(objectId, groupItems, returnedResource);
            if(groupResult != null) {
                // The object is cleared so the shared group result carries no resource data. The
                // same Result instance is then attached to every group item.
                groupResult.setObject(null);
                for (Item item : groupItems) {
                    item.setResult(groupResult);
                }
            }
        }

        return result;
    } 
}

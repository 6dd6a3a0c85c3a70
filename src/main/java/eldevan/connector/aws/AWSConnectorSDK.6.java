package eldevan.connector.aws;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.Untraced;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AWS IAM connector.
 */
public class AWSConnectorSDK extends AbstractConnector{
	
	private AWSConnectorHelper _helper;
	private String _currentAWSAccountId;
	private List<String> _addOpEntitlemetsList;	
	private List<String> _removeOpEntitlemetsList;
	private boolean _isNativeIdentityARN;
	
	private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

	/**
	 * Returns the managed policies currently attached to the group, for each
	 * managed policy type that is present in the request.
	 * 
	 * @param nativeIdentifier
	 * @param provAttributes
	 * @return
	 */
	public List<String> getGroupEntilements(String nativeIdentifier, Map<String,Object> provAttributes){
		Map resourceObject = read(nativeIdentifier);
		List<String> grpAttachedPolicyList = new ArrayList<String>();
		Object awsManagedPolyObject = resourceObject.get("AWSManagedPolicies");
		List<String> awsManagedPolyList = Util.otol(awsManagedPolyObject);
		Object custManagedPolyObject = resourceObject.get("CustomerManagedPolicies");
		List<String> customerManagedPolyList = Util.otol(custManagedPolyObject);
		
		// A policy type is returned only when the request names it. This keeps the result limited
		// to the types being provisioned.
		if(!Util.isEmpty(awsManagedPolyList) && !Util.isEmpty(provAttributes) && 
				null != provAttributes.get("AWSManagedPolicies"))
			grpAttachedPolicyList.addAll(awsManagedPolyList);
		if(!Util.isEmpty(customerManagedPolyList) && !Util.isEmpty(provAttributes) && 
				null != provAttributes.get("CustomerManagedPolicies"))
			grpAttachedPolicyList.addAll(customerManagedPolyList);
		
		return grpAttachedPolicyList;
	}
	
	/**
	 * Sorts the requested policies into the add and remove lists by item operation.
	 * 
	 * @param policiiesMap
	 * @return true if any item has the Set operation
	 */
	public boolean segregatePoliciesAsPerOperation(Map<Item, List<String>> policiiesMap){
		
		Set items = policiiesMap.keySet();
		Iterator itemsTobeIterate = items.iterator();
		
		List policies = null;
		Item.Operation op=null;
		Item itemToBeProcess = null;
		boolean isSetOpAvailble = false;
		
		while(itemsTobeIterate.hasNext()){
			itemToBeProcess = (Item) itemsTobeIterate.next();
			policies = Util.otol(policiiesMap.get(itemToBeProcess));
			 op = itemToBeProcess.getOperation();
			 
			 if(op == Item.Operation.Set){
				 isSetOpAvailble = true;
			 }
			 if(!Util.isEmpty(policies))
				 addToTheOperatioList(op, policies);
		}	
		return isSetOpAvailble;
	}

	/**
	 * This method add policies to respective operation list.
	 * 
	 * @param op
	 * @param policies
	 */
	public void addToTheOperatioList(Item.Operation op, List<String> policies) {
		
		// Set is treated like Add, so it only adds policies. The caller uses the returned flag
		// from segregatePoliciesAsPerOperation to handle removals for Set. Any other operation is
		// ignored.
		if(op == Item.Operation.Add || op == Item.Operation.Set) {
			
			// The lists are created lazily and never cleared here, so entries build up across
			// calls on the same instance.
			if(null == _addOpEntitlemetsList) {
				
				_addOpEntitlemetsList = new ArrayList<String>();
			}
			
			_addOpEntitlemetsList.addAll(policies);
		}
		else if(op == Item.Operation.Remove) {
			
			if(null == _removeOpEntitlemetsList) {
				
				_removeOpEntitlemetsList = new ArrayList<String>();
			}
			
			_removeOpEntitlemetsList.addAll(policies);
		}
	}
	
	/**
	 * Method to update an IAM user: inline policies, access key and entitlements
	 * 
	 * @param nativeIdentity
	 * @param items
	 * @return
	 * @throws ConnectorException
	 */
	private Map<String, Object> updateIAMUserAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException, Exception {
		
		Map resourceObject = null;
		
		Map provAttributes = prepareAccProvAttrMap(items);
		
		// Runs before nativeIdentity is added to the map. Any request naming UserName or Path is
		// rejected before inline policies, access keys or entitlements are touched.
		failUpdateUserNameAndPathRequest(provAttributes);
		
		provAttributes.put("nativeIdentity", nativeIdentity);
		
		// After this statement if any key has null value it is going to get removed from the map.
		provAttributes.values().removeIf(Objects::isNull);
		
		// Inline policies are written before access keys and managed entitlements. If a policy
		// fails, the exception stops the update and nothing after it runs.
		if (provAttributes.containsKey("inlinePolicyDetails")) {
			modifyEntityInlinePolicy((List<String>)provAttributes.get("inlinePolicyDetails"), nativeIdentity, "account");
		}
	
		resourceObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return resourceObject;
	}
	
	public void modifyEntityInlinePolicy(List<String> inlinePolicyAttr, String nativeIdentity, String objectType)
			throws Exception {
		
		if(log.isDebugEnabled()) {
			log.debug("Inline policy details value for +"+nativeIdentity+"+ before extraction in "+objectType+" update: "+inlinePolicyAttr);
		}
			
		try{
			for(String str : inlinePolicyAttr) {
					
					Map<String, Object > policyMap = prepareInlinePolicyRequestItem(str, nativeIdentity);
					String entityName = (String) policyMap.get("entityName");
					String policyName = (String) policyMap.get("policyName");
					String policyDocument = (String) policyMap.get("policyDocument");
					
					log.debug("Policy data extraction for AWS api done.");
					
					if(objectType.equals("group"))
						_helper.createUpdateGroupInlinePolicy(entityName, policyName, policyDocument);
					else if(objectType.equals("account"))
						_helper.createUpdateUserInlinePolicy(entityName, policyName, policyDocument);
				}
			}catch(Exception e){
				// Only the message of the cause is kept; the original exception is not chained.
				throw new ConnectorException("Exception occurred while creating/updating "+objectType+" inline policy "+e.getMessage());
			}
	}
	
	public void modifyInlinePolicyJSON(String nativeIdentity, List<Item> items) throws Exception { 
			Map provAttributes = prepareGroupProvAttrMap (items);
			String inlinePolicyAttr = (String) provAttributes.get("PolicyJSON");
				
			if(log.isDebugEnabled()) {
				log.debug("Inline policy details value for +"+nativeIdentity+"+ before extraction in group update: "+inlinePolicyAttr);
			}
			try{
					// Entries are split on the literal quote-comma-space-quote sequence. A value
					// joined without that exact spacing stays one entry and has to parse as a
					// single JSON document.
					String[] inlinePolicyArray = inlinePolicyAttr.split("\", \"");
					for(String str : inlinePolicyArray) {
						boolean isGroup = true;
						Map<String, Object > policyMap = prepareInlinePolicyRequestForSelf(str, nativeIdentity);
						
						String groupName = (String) policyMap.get("entityName");
						String policyName = (String) policyMap.get("policyName");
						String policyDocument = (String) policyMap.get("policyDocument");
						
						// Only an identity containing ":user/" is treated as a user. Every other
						// identity, including null, is updated as a group.
						if(nativeIdentity!=null && nativeIdentity.contains(":user/"))
							isGroup = false;
						
						log.debug("Policy data extraction for AWS api done."+isGroup + " "+groupName);
						if(isGroup)
							_helper.createUpdateGroupInlinePolicy(groupName, policyName, policyDocument);
						else
							_helper.createUpdateUserInlinePolicy(groupName, policyName, policyDocument);
					}
				}catch(Exception e){
					InvalidRequestException ire = new InvalidRequestException("Exception occurred while creating/updating group inline policy "+e.getMessage());
					ire.setPossibleSuggestion("Check policy JSON value for any spaces/missing fields.");
					throw ire;
				}
	}
	/**
	 * Method to prepare inline policy request object. 
	 * @param inlinePolicyStr
	 * @param entityARN
	 * @return
	 * @throws ConnectorException 
	 */
	public Map<String, Object> prepareInlinePolicyRequestItem(String inlinePolicyStr, String entityARN) {
		Map<String, Object > policyMap = new HashMap<String, Object >(3);
		try{
			if(log.isDebugEnabled()) {
				log.debug("Inline policy flat string value : "+inlinePolicyStr);
			}
			policyMap = JsonUtil.toMap(inlinePolicyStr);
			if (!policyMap.containsKey("policyName"))
				throw new ConnectorException("Policy Name is required in inlinePolicyDetails json.");
			
			if (!policyMap.containsKey("policyDocument"))
				throw new ConnectorException("Policy Document is required in inlinePolicyDetails json.");
			
			String policyJsonDoc = JsonUtil.toJson((Map)policyMap.get("policyDocument"));
			// The entity name is the second "/" segment of the ARN. For example,
			// "arn:aws:iam::1:user/bob" gives "bob". Any later path segments are ignored.
			String entityArray[] = entityARN.split("/");
			
			if(entityArray.length>1){
				policyMap.put("entityName", entityArray[1]);
			}else{
				throw new ConnectorException("Invalid ARN : "+entityARN);
			}
			
			// The policy name is written back unchanged. The document is replaced with its JSON
			// string, because the parsed value is a map.
			policyMap.put("policyName", (String)policyMap.get("policyName"));
			policyMap.put("policyDocument", policyJsonDoc);
		}catch(Exception e){
			throw new ConnectorException("Exception occurred while creating/updating inline policy "+e.getMessage());
		}
		if(log.isDebugEnabled()) {
			for (Map.Entry<String, Object> entry : policyMap.entrySet()) {
				log.debug(entry.getKey()+" : "+entry.getValue());
			}
			log.debug("Inline policy request input map in user/group update: "+inlinePolicyStr);
		}
		return policyMap;
	}

	/**
	 * Method to prepare inline policy request object for self update. 
	 * @param inlinePolicyStr
	 * @param entityARN
	 * @return
	 * @throws ConnectorException 
	 */
	public Map<String, Object> prepareInlinePolicyRequestForSelf(String inlinePolicyStr, String entityARN) {
		Map<String, Object > policyMap = new HashMap<String, Object >(3);
		try{
				if(log.isDebugEnabled()) {
					log.debug("Inline policy flat string value in self update: "+inlinePolicyStr);
				}
				policyMap = JsonUtil.toMap(inlinePolicyStr);
				
				// The policy name and document are set before the containsKey checks below, so
				// those checks can never fail here. The document is the raw input string, not the
				// parsed map re-serialised.
				policyMap.put("policyName", IAMUtil.getInlinePolicyName(entityARN).trim());
				policyMap.put("policyDocument", inlinePolicyStr.trim());
				
				if (!policyMap.containsKey("policyName"))
					throw new ConnectorException("Policy Name is required in Inline Policy Details JSON.");
				
				if (!policyMap.containsKey("policyDocument"))
					throw new ConnectorException("Policy Document is required in Inline Policy Details JSON.");
				
				String entityArray[] = entityARN.split("/");
				
				if(entityArray.length>1){
					// entity name is the part before the "InlinePolicy" suffix and its separator
					int inlinePolicyNameIndex = entityArray[1].indexOf("InlinePolicy");
					// Keeps the text before "InlinePolicy" and drops the one separator character
					// before it. For example, "group/devInlinePolicy" would give the entity name
					// "de", with the "v" dropped as the separator. If "InlinePolicy" is missing,
					// indexOf returns -1 and substring(0, -2) throws. The catch below then turns
					// that into a ConnectorException.
					policyMap.put("entityName", entityArray[1].substring(0, inlinePolicyNameIndex-1));
				}else{
					throw new ConnectorException("Invalid ARN : "+entityARN);
				}
		}catch(Exception e){
			throw new ConnectorException("Exception occurred while parsing inline policy JSON input. "+e.getMessage(),e);
		}
		if(log.isDebugEnabled()) {
			for (Map.Entry<String, Object> entry : policyMap.entrySet()) {
				log.debug(entry.getKey()+" : "+entry.getValue());
			}
			log.debug("Inline policy request input map in self update: "+inlinePolicyStr);
		}
		return policyMap;
	}
	
	private void failUpdateUserNameAndPathRequest(Map<String, Object> provAttributes) throws ConnectorException {
		
		String entitiesToFail = null;
		
		if (provAttributes.containsKey("UserName")) {
			entitiesToFail = "UserName";
		}
		
		if (provAttributes.containsKey("Path")) {
			entitiesToFail = (!Util.isNothing(entitiesToFail) ? entitiesToFail + " and " + "Path" : "Path");
		}
		
		if (!Util.isNothing(entitiesToFail)) {
			// Both names are listed when both are present, for example "UserName and Path".
			throw new InvalidRequestException("Updating the " + entitiesToFail + " of an IAM user is not supported.");
		}
	}
	
	/**
	 * Method to create new access key for IAM user, as well as remove and add entitlements
	 * 
	 * @param provAttributes
	 * @return
	 */
	@Untraced
	private Map<String, Object> createAccessKeyAndAddRemoveEntitlements(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		
		Map<String, Object> resourceObject = null;
		Map<String, Object> accessKeyMap;
		
		String nativeIdentity = Util.otos(provAttributes.get("nativeIdentity"));
		
		// The key is created before entitlements change. If addRemoveEntitlements then throws, the
		// new key exists but its secret is never returned to the caller.
		accessKeyMap = createAccessKeysForIAMUser(provAttributes);
		
		addRemoveEntitlements(provAttributes);
		
		// The resource is re-read after all changes so the returned object reflects the updated
		// state. The access key values are merged in afterwards, because a read does not return
		// them.
		resourceObject = read(nativeIdentity);
		
		if(!Util.isEmpty(accessKeyMap)) {
			resourceObject.putAll(accessKeyMap);
		}
		
		return resourceObject;
	}
	
	/**
	 * Method to prepare provisioning attribute map
	 * 
	 * @param items
	 * @return
	 * @throws ConnectorException 
	 * @throws InvalidRequestException 
	 */
	@Untraced
	private Map<String, Object> prepareAccProvAttrMap(List<Item> items) throws ConnectorException, InvalidRequestException {
		
		Map<String, Object> accProvAttrs = new HashMap<String, Object>();
		
		for (Item item : items) {
			
			if (item.getName().equalsIgnoreCase("UserName")) {
					
				accProvAttrs.put("UserName", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("AccountId")) {
					
				accProvAttrs.put("AccountId", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("Path")) {
					
				accProvAttrs.put("Path", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("*password*") || item.getName().equalsIgnoreCase("password")) {
				
				String password = Util.otos(item.getValue());
				if(!Util.isNothing(password))
					accProvAttrs.put("password", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("AccessKey")) {
				
				accProvAttrs.put("AccessKey", Util.otob(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("PasswordResetRequired")) {
				
				accProvAttrs.put("PasswordResetRequired", Util.otob(item.getValue()));
			}
			// For Group entilements
			else if (item.getName().equalsIgnoreCase("Groups")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "Groups");
			}
			else if (item.getName().equalsIgnoreCase("AWSManagedPolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "AWSManagedPolicies");
			}
			else if (item.getName().equalsIgnoreCase("CustomerManagedPolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "CustomerManagedPolicies");
			}
			else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "InlinePolicies");
			}
			else if (item.getName().equalsIgnoreCase("inlinePolicyDetails")) {
				
				populateInlinePolicyReqInMap(accProvAttrs, item, "inlinePolicyDetails");
			}
			
		}
		
		return accProvAttrs;
	}
	
	/**
	 * Method to prepare entitlement request list and add into provisioning attribute map.
	 * 
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	@Untraced
	private void populateEntitlementReqInMap(Map<String, Object> accProvAttrs, Item item, String entitlementName) throws InvalidRequestException {
		
		Map<Item, List<String>> itemMapForEntitlement = (Map) accProvAttrs.get(entitlementName);
		
		if (null == itemMapForEntitlement)
			itemMapForEntitlement = new HashMap<Item, List<String>>();
		
		List<String> entitlementList = Util.otol(item.getValue());
		
		// Validation is skipped when no current account id is set, so entitlements from any
		// account pass.
		if(Util.isNotNullOrEmpty(_currentAWSAccountId) && !Util.isEmpty(entitlementList)) {
			validateAccntIdAgainstARN(entitlementList);
		}
		
		// Keyed by Item, so several items with the same attribute name stay separate. This keeps
		// each item's operation for segregatePoliciesAsPerOperation.
		itemMapForEntitlement.put(item, entitlementList);
		
		accProvAttrs.put(entitlementName, itemMapForEntitlement);
	}
	
	/**
	 * Method to prepare inline policy request
	 * 
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	private void populateInlinePolicyReqInMap(Map<String, Object> accProvAttrs, Item item, String entitlementName) throws InvalidRequestException {
		
		// Accepts either a list of JSON strings or a single value. A non-list value must be a
		// String, or the cast throws ClassCastException.
		if(item.getValue() instanceof List)
			accProvAttrs.put(entitlementName, Util.otol(item.getValue()));
		else
			accProvAttrs.put(entitlementName, Collections.singletonList((String) item.getValue()));
	}
	
	/**
	 * Method to validate AWS Account with AWS ARN.
	 * 
	 * @param entitlementList
	 * @throws InvalidRequestException 
	 */
	private void validateAccntIdAgainstARN(List<String> entitlementList) throws InvalidRequestException {
		
		for(String entitlement : entitlementList) {
			
			// AWS-managed ARNs contain ":iam::aws:" and skip the account check. Any other
			// entitlement must contain the current account id somewhere in the string.
			if(!entitlement.contains(":iam::aws:") && !entitlement.contains(_currentAWSAccountId)) {
				
				throw new InvalidRequestException("Invalid provisioning request. Attribute AWS Account does not match the entitlement requested : "+entitlement);
			}
		}
	}
	
	/**
	 * Method to create access key for IAM user
	 * 
	 * @param provAttributes
	 * @return
	 * @throws ConnectorException 
	 * @throws Exception 
	 */
	@Untraced
	private Map<String, Object> createAccessKeysForIAMUser(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		
		// Only the presence of the key matters. A false value from otob still creates a key,
		// because null values were already removed and a false value is kept.
		if(provAttributes.containsKey("AccessKey")) {
			
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			
			return _helper.createAccessKey(userName);
		}
		
		return null;
	}
	
}

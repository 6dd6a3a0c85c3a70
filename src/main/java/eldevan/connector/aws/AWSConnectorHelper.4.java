package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.CreatePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.MalformedPolicyDocumentException;
import com.amazonaws.services.identitymanagement.model.Role;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMRoleService;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * General AWS connector helper class that provides common functions used across connector methods.
 *
 */
public class AWSConnectorHelper {
	
	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	
	AmazonIdentityManagement iamClient;
	
	String groupServiceClassName;
	
	String policyServiceClassName;
	
	String iamRoleServiceClassName;
	
	IAMGroupService _groupServ;
	
	IAMPolicyService policyServ;
	
	IAMRoleService iamRoleServ;
	
	List<String> attr;
	
	String marker;
	
	private boolean isTagsPermissionMissing;
	
	/**
	 * Validate inputs then invokes createPolicy().
	 *
	 * @param input list of Item required for creating policy.
	 * @return policy ARN
	 * @throws ConnectorException
	 * @throws InvalidRequestException
	 */
	public String createIAMPolicy(List<Item> input) throws ConnectorException, InvalidRequestException {
		String arn = null;
		String policyName = null;
		try {
			policyServ = (IAMPolicyService)getServiceClass(policyServiceClassName);
			// Building the request runs the local JSON check, so badly formed JSON fails before
			// any AWS call is made.
			CreatePolicyRequest req = formCreatePolicyReq(input);
			policyName = req.getPolicyName();
			arn = policyServ.createPolicy(iamClient, req);
		} catch (Exception ex) {
			//Exception is thrown while giving invalid JSON for PolicyDocument
			if (ex instanceof MalformedPolicyDocumentException) {
				log.error("PolicyDocument contains invalid JSON: ", ex);
				// policyName is null here if the failure happened before the request was built.
				throw new InvalidRequestException("Policy " + policyName + " contains invalid JSON PolicyDocument. " + ex);
			} else {
				log.error("Failed to create AWS customer managed policy. ", ex);
				throw new ConnectorException("Failed to create AWS Customer Managed Policy. ", ex);
			}
		}
		return arn;
	}
	/**
	 * @param input list of Item required for creating policy.
	 * @return an instance of CreatePolicyRequest
	 * @throws InvalidRequestException
	 * @throws Exception
	 */
	private CreatePolicyRequest formCreatePolicyReq(List<Item> input) throws InvalidRequestException, Exception {
		CreatePolicyRequest req = new CreatePolicyRequest();
		String policyName = null;
		String desc = null;
		String path= null;
		String policyDoc = null;
		// Names are matched case-insensitively; if an item name repeats, the last value wins. An
		// item with a null name throws a NullPointerException.
		for (Item item : input) {
			if (item.getName().equalsIgnoreCase("PolicyName")) {
				policyName = Util.otos(item.getValue());
			}
			if (item.getName().equalsIgnoreCase("Description")) {
				desc = Util.otos(item.getValue());
			}
			if (item.getName().equalsIgnoreCase("Path")) {
				path = Util.otos(item.getValue());
			}
			if (item.getName().equalsIgnoreCase("PolicyJSON")) {
				policyDoc = Util.otos(item.getValue());
			}
		}
		// Blank values are left unset on the request rather than sent as empty strings, so AWS
		// applies its own rules for missing fields.
		if (Util.isNotNullOrEmpty(policyName)) {
			req.setPolicyName(policyName);
		}
		if (Util.isNotNullOrEmpty(desc)) {
			req.setDescription(desc);;
		}
		if (Util.isNotNullOrEmpty(path)) {
			req.setPath(path);;
		}
		// Only a non-empty document is checked; a missing one goes to AWS unset and is rejected
		// there.
		if (Util.isNotNullOrEmpty(policyDoc)) {
			validatePolicyDocument(policyDoc);
			req.setPolicyDocument(policyDoc);
		}
		return req;
	}
	/**
	 * Throws InvalidRequestException if the PolicyDocument provided in input is not valid JSON.
	 * 
	 * @param policyDoc PolicyDocument provided as input.
	 * @throws InvalidRequestException
	 */
	private void validatePolicyDocument(String policyDoc) throws InvalidRequestException {
		//Check if the policy document is not in JSON format.
		try {
			// Only the syntax is checked; whether the JSON is a valid IAM policy is left to AWS.
			JsonUtil.parse(policyDoc);
		} catch (Exception ex) {
			log.error("PolicyDocument contains invalid JSON: ", ex);
			throw new InvalidRequestException("PolicyDocument contains invalid JSON.", ex);
		}
	}
	/**
	 * Formats the date field and stores it in the map.
	 * 
	 * @param map
	 * @param key
	 * @param value
	 */
	public void fillValuesInMap(Map<String, Object> map, String key, Object value) {
		
		// Null or empty keys and null values are dropped silently, so missing AWS fields are left
		// out of the map instead of being stored as null.
		if (null != map && Util.isNotNullOrEmpty(key) && null != value) {
			// Dates are converted with formatDate before storing, so CreateDate is never held as a
			// Date object.
			if (value instanceof Date)
				value = formatDate((Date)value);
			map.put(key,value);
		}
	}
	/**
	 * Builds a map of group ARN to group details.
	 * 
	 * @param groups
	 * @return
	 * @throws Exception
	 */
	public Map<String,Map<String,Object>> getGroupDetailMap(List<Group> groups) throws Exception{
		Map <String,Map<String,Object>> groupDetailMap =null;
		Map<String,Object> groupDetailTemp =null;
		if(null != groups) {
			groupDetailMap = new HashMap<String,Map<String,Object>>();
			for(Group group: groups) {
				//Making call to get each Object detail
				groupDetailTemp= getGroupDetail(group);
				String key= group.getArn();
				// Entries with no ARN or with empty details are skipped, since the ARN is the map
				// key. A second entry with the same ARN replaces the first.
				if(Util.isNotNullOrEmpty(key) && !Util.isEmpty(groupDetailTemp))
					groupDetailMap.put(key, groupDetailTemp);
			}
		}else{
			// A null list is an error, while an empty list gives an empty map.
			throw new Exception("No group present.");
		}
		return groupDetailMap;
	}
	/**
	 * @param group
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> getGroupDetail(Group group) throws Exception{
		Map <String,Object> groupDetailMap=null;
		if(null != group){
			groupDetailMap = new HashMap<String, Object>();
			String groupArn = group.getArn();
			String groupName =group.getGroupName();
			fillValuesInMap(groupDetailMap,"ARN", groupArn);
			fillValuesInMap(groupDetailMap,"CreateDate", group.getCreateDate());
			fillValuesInMap(groupDetailMap,"Path", group.getPath());
			fillValuesInMap(groupDetailMap,"GroupId", group.getGroupId());
			fillValuesInMap(groupDetailMap,"GroupName", groupName);
			// Managed policies cost an extra AWS call per group, so they are fetched only when one
			// of the two policy attributes is requested; both are filled together from one call.
			if(null !=attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies"))){
				//get the list of AWS-managed and Customer-managed policies attached to Group.
				Map<String, List<String>> policyMap = getAllGroupManagedPolicy(groupName);
				if(!Util.isEmpty(policyMap)){
					fillValuesInMap(groupDetailMap,"AWSManagedPolicies", policyMap.get("AWSManagedPolicies"));
					fillValuesInMap(groupDetailMap,"CustomerManagedPolicies", policyMap.get("CustomerManagedPolicies"));
				}
			}
			// Inline policies also cost an extra call per group and are fetched only when
			// requested.
			if(null !=attr && attr.contains("InlinePolicies")){
				//get the list of inline policies attached to Group.
				List<String> perms = getAllGroupInlinePolicy(groupName, groupArn);
				fillValuesInMap(groupDetailMap,"InlinePolicies", perms);
			}
		}
		return groupDetailMap;
	}
	/**
	 * @param groupArn
	 * @return
	 * @throws ObjectNotFoundException
	 * @throws ConnectorException
	 * @throws Exception
	 */
	public Map<String,Object> getIAMGroup(String groupArn)throws ObjectNotFoundException, ConnectorException,Exception {
		Map<String, Object> aMap = null;
		initializeIAMGroupService();
		// Requires iamClient to be set; initializeIAMGroupService is expected to set _groupServ
		// before this call.
		Group group = _groupServ.getGroup(iamClient, groupArn);
		//Fetch group details if a group object exists.
		if (group != null) {
			aMap = getGroupDetail(group);
		} else if (null == group) {
				throw new ObjectNotFoundException("Group object not found.");
		}
		return aMap;
	}
	/**
	 * Get a list of AWS Group objects and return the data for the objects in these cloud-specific maps to the 
	 * connector iteration code.
	 * Provided values for the MaxItems(pageSize) and Marker(requestMarker) parameters, AWS will limit the number 
	 * of results to that number. The marker returned with the results is kept so the next iteration is based
	 * on that marker.
	 * 
	 * @param pageSize
	 * @param requestMarker
	 * @return
	 */
	public Map<String,Map<String,Object>> getAllGroups(int pageSize, String requestMarker){
		Map<String,Map<String,Object>> groupMap = null;
		//set the current operation type to iterate.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		//Iterate
		try {
			IAMGroupService groupServ = (IAMGroupService)getServiceClass(groupServiceClassName);
			ListGroupsResult listGroupsResult= null;
			listGroupsResult = groupServ.getGroupListResult(iamClient, null, requestMarker, pageSize);
			// The marker from this page is kept on the helper for the caller to pass as
			// requestMarker on the next call; it is stored before the details are built, so it is
			// set even if building them throws.
			marker = listGroupsResult.getMarker();
			List<Group> listGroups = groupServ.getGroupList(listGroupsResult);
			groupMap = getGroupDetailMap(listGroups);
		} catch (Exception ex) {
			// Every failure, including a null group list, is routed through the aggregation
			// handler; if that handler returns instead of throwing, this method returns null.
			thowAnExceptionForAggregation(ex);
		}
		return groupMap;
	}
	/**
	 * Get a list of AWS Role objects and return the data for the objects in these cloud-specific maps to the 
	 * connector iteration code.
	 * Provided values for the MaxItems(pageSize) and Marker(requestMarker) parameters, AWS will limit the number 
	 * of results to that number. The marker returned with the results is kept so the next iteration is based
	 * on that marker.
	 * 
	 * @param pageSize
	 * @param requestMarker
	 * @return
	 */
	public Map<String,Map<String,Object>> getAllRoles(int pageSize, String requestMarker){
		Map<String,Map<String,Object>> roleMap = null;
		//set the current operation type to iterate.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		//Iterate
		try {
			// Cleared per page so a missing Tags permission seen on an earlier page does not
			// suppress Tags on this one.
			isTagsPermissionMissing = false;
			IAMRoleService roleServ = (IAMRoleService)getServiceClass(iamRoleServiceClassName);
			ListRolesResult listRoleResult= null;
			listRoleResult = roleServ.getRoleListResult(iamClient, null, requestMarker, pageSize);
			// Same paging rule as getAllGroups: the returned marker drives the next page request.
			marker = listRoleResult.getMarker();
			List<Role> listGroups = roleServ.getRoleList(listRoleResult);
			roleMap = getRoleDetailMap(listGroups);
		} catch (Exception ex) {
			thowAnExceptionForAggregation(ex);
		}
		return roleMap;
	}
	/**
	 * Builds a map of role ARN to role details.
	 * 
	 * @param roles
	 * @return
	 * @throws Exception
	 */
	public Map<String,Map<String,Object>> getRoleDetailMap(List<Role> roles) throws Exception{
		Map <String,Map<String,Object>> roleDetailMap =null;
		Map<String,Object> roleDetailTemp =null;
		if(null != roles) {
			roleDetailMap = new HashMap<String,Map<String,Object>>();
			for(Role role: roles) {
				roleDetailTemp= getRoleDetail(role);
				String key= role.getArn();
				if(Util.isNotNullOrEmpty(key) && !Util.isEmpty(roleDetailTemp))
					roleDetailMap.put(key, roleDetailTemp);
			}
		}else{
			// The message says "group" but this is raised for a null role list.
			throw new Exception("No group present.");
		}
		return roleDetailMap;
	}
	
	/**
	 * @param roleArn
	 * @return
	 * @throws ObjectNotFoundException
	 * @throws ConnectorException
	 * @throws Exception
	 */
	public Map<String,Object> getIAMRole(String roleArn)throws ObjectNotFoundException, ConnectorException,Exception {
		Map<String, Object> aMap = null;
		initializeIAMRoleService();
		Role role = iamRoleServ.getRole(iamClient, roleArn);
		//Fetch role details if a role object exists.
		if (role != null) {
			aMap = getRoleDetail(role);
		} else if (null == role) {
				throw new ObjectNotFoundException("Role object not found.");
		}
		return aMap;
	}
	/**
	 * @param role
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> getRoleDetail(Role role) throws Exception{
		Map <String,Object> roleDetailMap=null;
		if(null != role){
			roleDetailMap = new HashMap<String, Object>();
			String roleArn = role.getArn();
			String roleName =role.getRoleName();
			fillValuesInMap(roleDetailMap,"ARN", roleArn);
			fillValuesInMap(roleDetailMap,"CreateDate", role.getCreateDate());
			fillValuesInMap(roleDetailMap,"Path", role.getPath());
			fillValuesInMap(roleDetailMap,"RoleId", role.getRoleId());
			fillValuesInMap(roleDetailMap,"Description", role.getDescription());
			// MaxSessionDuration is stored as text, via Util.itoa.
			fillValuesInMap(roleDetailMap,"MaxSessionDuration", Util.itoa(role.getMaxSessionDuration()));
			fillValuesInMap(roleDetailMap,"RoleName", roleName);
			//getting the list of permissions of trust policy document JSON.
			if (null != attr && attr.contains("TrustPolicyJSON")) {
				String policyDoc= role.getAssumeRolePolicyDocument();
				// A null trust document adds no TrustPolicyJSON entry and skips permission
				// parsing.
				if(null != policyDoc){
					// The trust policy document comes back URL-encoded, so it is decoded before
					// being stored or parsed; parsing the raw value would see percent escapes
					// instead of JSON.
					policyDoc = URLDecoder.decode(policyDoc, "UTF-8");
					fillValuesInMap(roleDetailMap,"TrustPolicyJSON", policyDoc);
				}
				if(Util.isNotNullOrEmpty(policyDoc)){
					// A parse failure here is logged and swallowed so one unreadable trust policy
					// does not drop the role; the role is still returned, only without
					// "*permissions*".
					try {
						AWSPolicyPermissionParser parser = new AWSPolicyPermissionParser(policyDoc);
						fillValuesInMap(roleDetailMap,"*permissions*", parser.getAll());
					}catch (Exception ex) {
						if (log.isErrorEnabled())
							log.error("Got exception while creating direct permission for Role::policy " + roleArn, ex);
					}
				}
			}
			// The managed-policy call runs per role only when a policy attribute is requested.
			if (null != attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies"))){
				//get the list of AWS-managed and Customer-managed policies attached to Role.
				Map<String, List<String>> policyMap = getAllRoleManagedPolicy(roleName);
				if(!Util.isEmpty(policyMap)){
					fillValuesInMap(roleDetailMap,"AWSManagedPolicies", policyMap.get("AWSManagedPolicies"));
					fillValuesInMap(roleDetailMap,"CustomerManagedPolicies", policyMap.get("CustomerManagedPolicies"));
				}
			}
			if(null !=attr && attr.contains("InlinePolicies")){
				//get the list of inline policies attached to Role.
				List<String> perms = getAllRoleInlinePolicy(roleName, roleArn);
				fillValuesInMap(roleDetailMap,"InlinePolicies", perms);
			}
			//get the list of Tags attached to the Role.
			if (!isTagsPermissionMissing && null != attr
					&& attr.contains("Tags")) {
				List<String> tags = listTagsForIAMRole(roleName);
				fillValuesInMap(roleDetailMap, "Tags", tags);
			}
		}
		return roleDetailMap;
	}
	/**
	 * Returns the list of AWS-managed and Customer-managed policies which are attached to the Role in a map.
	 * 
	 * @param roleName the name of the Role
	 * @return Map<String, List<String>>
	 * @throws Exception
	 */
	public Map<String, List<String>> getAllRoleManagedPolicy(String roleName) throws Exception {
		initializeIAMRoleService();
		Map<String, List<String>> policyMap = iamRoleServ.getRoleManagedPolicy(iamClient, roleName);
		return policyMap;
	}
	/**
	 * Returns the list of inline policies which are attached to the Role.
	 * 
	 * @param roleName the name of the Role
	 * @param arn
	 * @return
	 * @throws Exception
	 */
	public List<String> getAllRoleInlinePolicy(String roleName, String arn) throws Exception {
		initializeIAMRoleService();
		List<String> perms = iamRoleServ.getRoleInlinePolicy(iamClient, roleName, arn);
		return perms;
	}
	/**
	 * Detaches the policy with policyArn from the role with roleName.
	 * 
	 * @param policyArn	the ARN of policy to be removed.
	 * @param roleName the name of the Role
	 * @throws AmazonIdentityManagementException, Exception
	 */
	public void detachRoleManagedPolicy(String policyArn, String roleName) throws AmazonIdentityManagementException, Exception {
		initializeIAMRoleService();
		// The role is named rather than given by ARN, because the detach request takes a role name
		// together with the policy ARN.
		DetachRolePolicyRequest policyReq = new DetachRolePolicyRequest ();
		policyReq.setRoleName(roleName);
		policyReq.setPolicyArn(policyArn);
		iamRoleServ.removeRoleManagedPolicy(iamClient, policyReq);
	}
}

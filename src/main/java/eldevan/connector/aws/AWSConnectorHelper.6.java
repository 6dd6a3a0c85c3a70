package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.identitymanagement.model.User;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * Pages through IAM users, roles and groups and builds one map per page of their inline policies,
 * keyed by policy id. One marker field serves all three kinds, so a caller must finish paging one
 * kind before it starts another. A failed page is recorded in exceptionMap instead of being
 * thrown.
 */
public class AWSConnectorHelper {

	private static Log log ;
	AmazonIdentityManagement iamClient ;
	String marker ;
	String groupServiceClassName;
    String iamUserServiceClassName ;
    String iamRoleServiceClassName;
	IAMGroupService _groupServ;
	IAMUserService _iamUserServ ;
    IAMRoleService iamRoleServ ;
	Map<String,Exception> exceptionMap;
	
	/**
	 * Reset before a new aggregation run. Otherwise a done flag left true by an earlier run would
	 * stop paging after the first page.
	 */
	public void setInlinePolicyBooleanAttributesToFalse(){
		this.setDoneWithUserInlinePolicyAggregation(false);
		this.setDoneWithRoleInlinePolicyAggregation(false);
		this.setDoneWithGroupInlinePolicyAggregation(false);	
	}
	
	/**
	 * Adds tempMap into inlinePolicyMap and returns that same instance. Entries with the same id
	 * are overwritten by tempMap. A null or empty tempMap leaves the target unchanged.
	 */
	private Map<String,Map<String,Object>> populateInlinePolicyMap(Map<String,Map<String,Object>> inlinePolicyMap,Map<String,Map<String,Object>> tempMap){
		
		if(!Util.isEmpty(tempMap)){
			inlinePolicyMap.putAll(tempMap);
		}
		return inlinePolicyMap; 
	}
	
	/**
	 * Returns the inline policies of one page of users, or null when the page is empty or a call
	 * fails. The requestMarker argument is ignored in favour of the marker field.
	 */
	public Map<String,Map<String,Object>> getAllUserInlinePolicy(int pageSize,String requestMarker){
		Map<String,Map<String,Object>> iamUserInlinePolicyMap = null ;
		try {
				// paging continues from the marker kept by the previous call
				requestMarker = marker ;
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName) ;
				ListUsersResult userResult = null ;
				userResult = _iamUserServ.getUserListResult(iamClient, null, requestMarker, pageSize) ;
				// The done flag is set before the policies are fetched, so a caller looping on it
				// stops after this page even if the fetch below fails.
				if(userResult.isTruncated()){
					marker = userResult.getMarker();
					if(log.isDebugEnabled()){
						log.debug("Fetching next chunk of users inline policy"); 
						}
				}
				else{
					setDoneWithUserInlinePolicyAggregation(true);
					// Clearing the marker lets the next kind of entity, or the next run, start
					// from the first page.
					marker = null ;
					if(log.isDebugEnabled()){
						log.debug("Done with inline policy aggregation associated to user of one account"); 
						}
				}
						
				List<User>iamUserList = _iamUserServ.getUserList(userResult);
				iamUserInlinePolicyMap = getIAMUsersInlinePolicyDetailMap(iamUserList);

			}catch (Exception e) {
				// Marks the user paging as done so a failing call cannot make the caller loop
				// forever on the same marker.
				setDoneWithUserInlinePolicyAggregation(true);
				String exceptionMessage = "User's Inline Policy Aggregation Error";
				setErrorMessage(e,exceptionMessage);
			}
		return iamUserInlinePolicyMap;
	}
	/**
	 * Same paging contract as the user method, for roles.
	 */
	public Map<String,Map<String,Object>> getAllRoleInlinePolicy(int pageSize,String requestMarker){
		
		Map<String, Map<String, Object>> iamRoleInlinePolicyMap = null;
		try {

				// paging continues from the marker kept by the previous call
				requestMarker = marker;
				iamRoleServ = (IAMRoleService) getServiceClass(iamRoleServiceClassName);

				ListRolesResult roleResult = null;
				roleResult = iamRoleServ.getRoleListResult(iamClient,
						null, requestMarker, pageSize);

				if (roleResult.isTruncated()) {
					marker = roleResult.getMarker();
					if(log.isDebugEnabled()){
						log.debug("Fetching next chunk of roles inline policy"); 
						}
				}
				else{
					setDoneWithRoleInlinePolicyAggregation(true);
					marker = null ;
					if(log.isDebugEnabled()){
						log.debug("Done with inline policy aggregation associated to role    of one account"); 
						}
				}
						
				List<Role> iamRoleList = iamRoleServ.getRoleList(roleResult);
				iamRoleInlinePolicyMap = getIAMRoleInlinePolicyDetailMap(iamRoleList);

		} catch (Exception e) {
			// Marks the role paging as done so a failing call cannot make the caller loop forever.
			setDoneWithRoleInlinePolicyAggregation(true);
			String exceptionMessage = "Role's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		
		return iamRoleInlinePolicyMap ;
	}
	/**
	 * Same paging contract as the user method, for groups.
	 */
	public Map<String,Map<String,Object>> getAllGroupInlinePolicy(int pageSize,String requestMarker){
		Map<String,Map<String,Object>> iamGroupInlinePolicyMap = null ;
		
			try {
				
				// paging continues from the marker kept by the previous call
				requestMarker = marker ;
				_groupServ = (IAMGroupService) getServiceClass(groupServiceClassName) ;
				ListGroupsResult groupResult = null ;
				groupResult = _groupServ.getGroupListResult(iamClient, null, requestMarker, pageSize) ;
				
				if(groupResult.isTruncated()){
					marker = groupResult.getMarker();
					if(log.isDebugEnabled()){
						log.debug("Fetching next chunk of group inline policy"); 
						}
				}
				else{
					setDoneWithGroupInlinePolicyAggregation(true);
					marker = null ;
					if(log.isDebugEnabled()){
						log.debug("Done with inline policy aggregation associated to group of one account"); 
						}
				}
				 List<Group>iamRoleList = _groupServ.getGroupList(groupResult);
				 iamGroupInlinePolicyMap = getIAMGroupInlinePolicyDetailMap(iamRoleList);
				

			}catch (Exception e) {
				// Marks the group paging as done so a failing call cannot make the caller loop
				// forever.
				setDoneWithGroupInlinePolicyAggregation(true);
				String exceptionMessage = "Group's Inline Policy Aggregation Error";
				setErrorMessage(e,exceptionMessage);
			}
		
		return iamGroupInlinePolicyMap ;
	}

	/**
	 * Rethrows e through thowAnExceptionForAggregation and keeps whatever that throws under
	 * exceptionMessage. A second failure of the same kind replaces the first entry.
	 */
	private void setErrorMessage(Exception e, String exceptionMessage) {
		try
		{
			thowAnExceptionForAggregation(e);
		}
		catch (Exception ex) {
			this.exceptionMap.put(exceptionMessage, ex);
		}
		
		
	}
	/**
	 * Maps each inline policy of the given groups to its Name, Id and, when the document could be
	 * read, PolicyJSON and *permissions*. Returns null for a null or empty list. Exceptions from
	 * the list and get calls propagate.
	 */
	public Map<String,Map<String,Object>> getIAMGroupInlinePolicyDetailMap(List<Group> groupLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		Map<String,Map<String,Object>> groupInlinePolicyMap = null;
		Map<String,Object> inlinePolicyMap = null;

		if(!Util.isEmpty(groupLs)){
			groupInlinePolicyMap = new HashMap<String,Map<String,Object>>();
			for(Group group : groupLs){
				
				String inlinePolicyid = null;
				String arn = group.getArn();
				String groupName = group.getGroupName();
				ListGroupPoliciesRequest req = new ListGroupPoliciesRequest();
				req.setGroupName(groupName);
				ListGroupPoliciesResult res = new ListGroupPoliciesResult();
				res = iamClient.listGroupPolicies(req);
				List<String> policyNamesList = res.getPolicyNames();
				for(String policyName : policyNamesList){
					inlinePolicyMap = new HashMap<String,Object>();
					
					inlinePolicyMap.put("Name", policyName);
					// Ids are unique across kinds because they embed the owner's ARN. For example,
					// group ARN arn:aws:iam::111122223333:group/dev with policy p1 gives
					// arn:aws:iam::111122223333:group/dev:InlinePolicy:p1.
					inlinePolicyid = arn +":"+"InlinePolicy"+":" + policyName;
					inlinePolicyMap.put("Id", inlinePolicyid);
					
					GetGroupPolicyRequest reqPerPolicy = new GetGroupPolicyRequest();
				  	reqPerPolicy.setGroupName(groupName);
			    	reqPerPolicy.setPolicyName(policyName);
			    	GetGroupPolicyResult resPerPolicy = new GetGroupPolicyResult();
			    	resPerPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			  		String jsonDoc = resPerPolicy.getPolicyDocument();
			  		if(log.isDebugEnabled()){
			  			log.debug("group name is " + groupName);
			  			log.debug("policy name is " + policyName);
			  		}
			  		// With a null document the entry still holds only Name and Id.
			  		if(null != jsonDoc){
			  			try{
				  			// IAM returns policy documents URL-encoded. If decoding fails,
				  			// PolicyJSON is left unset and the entry is still stored.
				  			jsonDoc=URLDecoder.decode(jsonDoc,"UTF-8");
				  			inlinePolicyMap.put("PolicyJSON",jsonDoc);
				  			if(Util.isNotNullOrEmpty(jsonDoc)){
				 				try{
				  					AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
				  					Object permList=policyPermissionParser.getAll();
				  				    // *permissions* is added only for a non-null parse result. A
				  				    // parse failure is logged and leaves the rest of the entry
				  				    // intact.
				  				    if ( null != permList) {
				  						inlinePolicyMap.put("*permissions*",policyPermissionParser.getAll());
				  					}
				  				}catch(Exception e){
				  					if (log.isErrorEnabled()) {
				  						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyid,e);
				  					}
				  				}
				  			}
				  			if(log.isDebugEnabled()){
				  				log.debug("Json doc is "+jsonDoc);
				  			}
			  			}catch (Exception e) {
				  				if(log.isDebugEnabled()){
				  					log.debug("Not able to get policy document for inline policy "+ policyName);
				  				}
				  			}
			  		}
					groupInlinePolicyMap.put(inlinePolicyid, inlinePolicyMap);
					
				}
			}
		}
		
		return groupInlinePolicyMap;
	}
	
	/**
	 * Same mapping as the group method, for roles. Returns null for a null or empty list.
	 */
	public Map<String,Map<String,Object>> getIAMRoleInlinePolicyDetailMap(List<Role> roleLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		
		Map<String,Map<String,Object>> roleInlinePolicyMap = null;
		Map<String,Object> inlinePolicyMap = null;

		if(!Util.isEmpty(roleLs)){
			roleInlinePolicyMap = new HashMap<String,Map<String,Object>>();
			for(Role role : roleLs){
				
				String inlinePolicyid = null;
				String arn = role.getArn();
				String roleName = role.getRoleName();
				ListRolePoliciesRequest req = new ListRolePoliciesRequest();
				req.setRoleName(roleName);
				ListRolePoliciesResult res = new ListRolePoliciesResult();
				res = iamClient.listRolePolicies(req);
				List<String> policyNamesList = res.getPolicyNames();
				for(String policyName : policyNamesList){
					inlinePolicyMap = new HashMap<String,Object>();
					
					inlinePolicyMap.put("Name", policyName);
					// Id is the role ARN, then :InlinePolicy:, then the policy name.
					inlinePolicyid = arn +":"+"InlinePolicy"+":" + policyName;
					inlinePolicyMap.put("Id", inlinePolicyid);
					GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();
				  	reqPerPolicy.setRoleName(roleName);
			    	reqPerPolicy.setPolicyName(policyName);
			    	GetRolePolicyResult resPerPolicy = new GetRolePolicyResult();
			    	resPerPolicy = iamClient.getRolePolicy(reqPerPolicy);
			  		String jsonDoc = resPerPolicy.getPolicyDocument();
			  		if(log.isDebugEnabled()){
			  			log.debug("role name is " + roleName);
			  			log.debug("policy name is " + policyName);
			  		}
			  		if(null != jsonDoc){
			  			try{
				  			// A decode failure leaves PolicyJSON unset, and the entry keeps only
				  			// Name and Id.
				  			jsonDoc=URLDecoder.decode(jsonDoc,"UTF-8");
				  			inlinePolicyMap.put("PolicyJSON",jsonDoc);
				  			if(Util.isNotNullOrEmpty(jsonDoc)){
				 				try{
				  					AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
				  					Object permList=policyPermissionParser.getAll();
				  				    // A parse failure or a null result leaves *permissions* out of
				  				    // the entry.
				  				    if ( null != permList) {
				  						inlinePolicyMap.put("*permissions*",policyPermissionParser.getAll());
				  					}
				  				}catch(Exception e){
				  					if (log.isErrorEnabled()) {
				  						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyid,e);
				  					}
				  				}
				  			}
				  			if(log.isDebugEnabled()){
				  				log.debug("Json doc is "+jsonDoc);
				  			}
			  			}catch (Exception e) {
				  				if(log.isDebugEnabled()){
				  					log.debug("Not able to get policy document for inline policy "+ policyName);
				  				}
				  			}
			  		}
					roleInlinePolicyMap.put(inlinePolicyid, inlinePolicyMap);
					
				}
			}
		}
		
		return roleInlinePolicyMap;
	}
	
	/**
	 * Same mapping as the group method, for users. Returns null for a null or empty list.
	 */
	public Map<String,Map<String,Object>> getIAMUsersInlinePolicyDetailMap(List<User> userLs) throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		
		Map<String,Map<String,Object>> userInlinePolicyMap = null;
		Map<String,Object> inlinePolicyMap = null;

		if(!Util.isEmpty(userLs)){
			userInlinePolicyMap = new HashMap<String,Map<String,Object>>();
			for(User user : userLs){
				
				String inlinePolicyid = null;
				String arn = user.getArn();
				String userName = user.getUserName();
				ListUserPoliciesRequest req = new ListUserPoliciesRequest();
				req.setUserName(userName);
				ListUserPoliciesResult res = new ListUserPoliciesResult();
				res = iamClient.listUserPolicies(req);
				List<String> policyNamesList = res.getPolicyNames();
				for(String policyName : policyNamesList){
					inlinePolicyMap = new HashMap<String,Object>();
					
					inlinePolicyMap.put("Name", policyName);
					// Id is the user ARN, then :InlinePolicy:, then the policy name.
					inlinePolicyid = arn +":"+"InlinePolicy"+":" + policyName;
					inlinePolicyMap.put("Id", inlinePolicyid);
					GetUserPolicyRequest reqPerPolicy = new GetUserPolicyRequest();
					reqPerPolicy.setUserName(userName);
					reqPerPolicy.setPolicyName(policyName);
					GetUserPolicyResult resPerPolicy = new GetUserPolicyResult();
					resPerPolicy = iamClient.getUserPolicy(reqPerPolicy);
			  		String jsonDoc = resPerPolicy.getPolicyDocument();
			  		if(log.isDebugEnabled()){
			  			log.debug("user name is " + userName);
			  			log.debug("policy name is " + policyName);
			  		}
			  		if(null != jsonDoc){
			  			try{
				  			// Unlike the role and group methods, a decode failure here is logged
				  			// at error level. The entry is still stored without PolicyJSON.
				  			jsonDoc=URLDecoder.decode(jsonDoc,"UTF-8");
				  			inlinePolicyMap.put("PolicyJSON",jsonDoc);
				  			if(Util.isNotNullOrEmpty(jsonDoc)){
				 				try{
				  					AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
				  					Object permList=policyPermissionParser.getAll();
				  				    if ( null != permList) {
				  						inlinePolicyMap.put("*permissions*",policyPermissionParser.getAll());
				  					}
				  				}catch(Exception e){
				  					if (log.isErrorEnabled()) {
				  						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyid,e);
				  					}
				  				}
				  			}
				  			if(log.isDebugEnabled()){
				  				log.debug("Json doc is "+jsonDoc);
				  			}
			  			}catch (Exception e) {
				  			if(log.isErrorEnabled()){
				  				log.error("Unable to get policy document for inline policy "+ policyName,e);
				  			}
				  		   }
			  		  }
					 userInlinePolicyMap.put(inlinePolicyid, inlinePolicyMap);
				}
			}
		}
		return userInlinePolicyMap;
	}
}

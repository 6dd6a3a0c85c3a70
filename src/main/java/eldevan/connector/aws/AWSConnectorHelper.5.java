package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import connector.common.Util;
import connector.services.aws.AWSAccountService;
import connector.services.aws.IAMRoleService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorHelper {

	AmazonIdentityManagement iamClient;
	AWSOrganizations orgClient;
	String awsAccountServiceClassName;
	IAMRoleService iamRoleServ;
	AWSAccountService awsAccountService;
	String objectType;

	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	boolean doneWithUserInlinePolicyAggregation;
	boolean doneWithRoleInlinePolicyAggregation;
	boolean doneWithGroupInlinePolicyAggregation;
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;


	/********************************************************************************************************************
	 *
	 * 4. Methods to attach managed policies to roles.
	 *
	 ********************************************************************************************************************/
	public void attachManagedPolicyToRole(String policyArn, String roleName) throws Exception {

		// Makes sure iamRoleServ is set before it is used. Otherwise the call below would hit a
		// null service.
		initializeIAMRoleService();
		AttachRolePolicyRequest req = new AttachRolePolicyRequest();
		req.setPolicyArn(policyArn);
		req.setRoleName(roleName);
		iamRoleServ.addPolicyToRole(iamClient, req);
	}

	/********************************************************************************************************************
	 *
	 * 6. Methods to retrieve all AWS accounts.
	 *
	 ********************************************************************************************************************/

	public List<Account> listAWSAccounts() throws Exception {
		// The account service is created lazily from its configured class name once, then reused
		// on later calls.
		if (null == awsAccountService) {
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		List<Account> awsAccountList = awsAccountService.getAWSAccountList(orgClient);
		return awsAccountList;
	}

	/********************************************************************************************************************
	 *
	 * 7. Methods to retrieve IDENTITY OBJECT. MAJOR SUB.  User, Role and Group Inline Policies .
	 *
	 ********************************************************************************************************************/

	public Map<String, Object> getInlinePolicy(String inlinePolicyId) throws ObjectNotFoundException, ConnectorException,
			Exception {

		Map<String, Object> inlinePolicyMap = null;
		Map<String, String> inlinePolicyDetailMap = parseInlinePolicyId(inlinePolicyId);
		if (log.isDebugEnabled()) {
			log.debug("Inline policy detail map is " + inlinePolicyDetailMap);
		}
		// A null or partial parse falls through and returns null instead of throwing. Callers
		// therefore have to treat null as "not resolvable".
		if (!Util.isEmpty(inlinePolicyDetailMap)) {
			String inlinePolicyName = inlinePolicyDetailMap.get("InlinePolicyName");
			String inlinePolicyObjectType = inlinePolicyDetailMap.get("inlinePolicyObjectType");
			String inlinePolicyObjectName = inlinePolicyDetailMap.get("inlinePolicyObjectName");
			if (Util.isNotNullOrEmpty(inlinePolicyName) && Util.isNotNullOrEmpty(inlinePolicyObjectType)
					&& Util.isNotNullOrEmpty(inlinePolicyObjectName)) {
				inlinePolicyMap = prepareInlinePolicyRO(inlinePolicyId, inlinePolicyName, inlinePolicyObjectType,
						inlinePolicyObjectName);
			}
		}
		return inlinePolicyMap;
	}

	/**
	 * Dispatches on the exact, case-sensitive type text taken from the ARN. Any type other than
	 * user, role or group returns null.
	 */
	public Map<String, Object> prepareInlinePolicyRO(String inlinePolicyId, String inlinePolicyName, String objectType,
			String objectName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		// objectType must be non-null here, or equals throws a NullPointerException.
		// getInlinePolicy checks this before calling.
		if (objectType.equals("user")) {
			inlinePolicyMap = getUserInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		} else if (objectType.equals("role")) {
			inlinePolicyMap = getRoleInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		} else if (objectType.equals("group")) {
			inlinePolicyMap = getGroupInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		}
		return inlinePolicyMap;
	}

	public Map<String, Object> getRoleInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();
			reqPerPolicy.setRoleName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			GetRolePolicyResult resPerPolicy = new GetRolePolicyResult();
			try {
				resPerPolicy = iamClient.getRolePolicy(reqPerPolicy);
			} catch (Exception e) {
				log.error("Failed to retrieve inline policy: " + inlinePolicyId, e);
				// NoSuchEntityException becomes ObjectNotFoundException so callers can tell a
				// missing policy apart from other IAM failures. Every other error becomes a
				// ConnectorException.
				if (e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId + " doesn't exist on AWS system: ", e);
				} else {
					throw new ConnectorException("Failed to retrieve inline policy " + inlinePolicyId, e);
				}
			}

			inlinePolicyMap = new HashMap<String, Object>();
			fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			if (log.isDebugEnabled()) {
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}

			// IAM returns the policy document URL-encoded, so it has to be decoded before it is
			// stored or parsed as JSON.
			String jsonDoc = resPerPolicy.getPolicyDocument();
			if (null != jsonDoc) {
				try {
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if (null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("Got exception while creating direct permission for Inline policy::" + inlinePolicyId, e);
					}
				}
			}

		} else {
			// Reached when the role or policy name is null or empty. No IAM call is made in that
			// case.
			throw new ConnectorException("The Inline Policy don't have a proper format." );
		}

		return inlinePolicyMap;
	}

	public Map<String, Object> getGroupInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			GetGroupPolicyRequest reqPerPolicy = new GetGroupPolicyRequest();
			reqPerPolicy.setGroupName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			GetGroupPolicyResult resPerPolicy = new GetGroupPolicyResult();
			try {
				resPerPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			} catch (Exception e) {
				// The not-found and other-failure paths are split the same way as for roles. Here
				// the cause is folded into the message text instead of being chained.
				if (e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId + " does not exist on AWS system- " + e.getMessage());
				} else {
					throw new ConnectorException("Failed to retrieve user " + inlinePolicyId + ". Exception -" + e.getMessage());
				}
			}

			inlinePolicyMap = new HashMap<String, Object>();
			fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			if (log.isDebugEnabled()) {
				log.debug("group name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}

			String jsonDoc = resPerPolicy.getPolicyDocument();
			if (null != jsonDoc) {
				try {
					// The policy document is URL-decoded before parsing, for the same reason as in
					// the role variant.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if (null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("Got exception while creating direct permission for Inline policy::" + inlinePolicyId, e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format." );
		}

		return inlinePolicyMap;
	}

	public Map<String, Object> getUserInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			GetUserPolicyRequest reqPerPolicy = new GetUserPolicyRequest();
			reqPerPolicy.setUserName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			GetUserPolicyResult resPerPolicy = new GetUserPolicyResult();
			try {
				resPerPolicy = iamClient.getUserPolicy(reqPerPolicy);
			} catch (Exception e) {
				// A missing user or policy maps to ObjectNotFoundException, and any other failure
				// to ConnectorException, with the cause chained.
				if (e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId + " doesn't exist on AWS system- ", e);
				} else {
					throw new ConnectorException("Failed to retrieve user " + inlinePolicyId + ". Exception -",e);
				}
			}

			inlinePolicyMap = new HashMap<String, Object>();
			fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			if (log.isDebugEnabled()) {
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}

			String jsonDoc = resPerPolicy.getPolicyDocument();
			if (null != jsonDoc) {
				try {
					// The user policy document is URL-decoded before it is stored and parsed.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if (null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("Got exception while creating direct permission for Inline policy::" + inlinePolicyId, e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format." );
		}
		return inlinePolicyMap;
	}

	/********************************************************************************************************************
	 *
	 * 8. Methods to extract inline policy name, object type and name from inline policy id.
	 *    Example - arn:aws:iam::123456789012:user/sampleuser:InlinePolicy:Rename
	 *
	 ********************************************************************************************************************/

	public Map<String, String> parseInlinePolicyId(String inlinePolicyId) throws ConnectorException {

		// This returns null for a null or empty id. Keys are added only when their part is
		// non-empty, so callers must check each key rather than the map size.
		Map<String, String> inlinePolValueMap = null;
		try {
			if (Util.isNotNullOrEmpty(inlinePolicyId)) {

				inlinePolValueMap = new HashMap<String, String>();
				// Everything before the last ":InlinePolicy:" marker is the owner ARN. If the
				// marker is missing, indexOf returns -1, substring throws, and the catch below
				// rethrows it as a ConnectorException. For
				// "arn:aws:iam::123456789012:user/sampleuser:InlinePolicy:Rename" this gives
				// "arn:aws:iam::123456789012:user/sampleuser".
				String arn = inlinePolicyId.substring(0, inlinePolicyId.indexOf(":InlinePolicy:"));
				// The policy name is the text after the final colon, so a policy name that
				// contains ":" would be cut short here. In the header example this is "Rename".
				String inlinePolicyName = inlinePolicyId.substring(inlinePolicyId.lastIndexOf(":") + 1, inlinePolicyId.length());
				if (Util.isNotNullOrEmpty(inlinePolicyName)) {
					inlinePolValueMap.put("InlinePolicyName", inlinePolicyName);
				}
				// The object type is taken between the last ":" and the last "/" of the ARN, here
				// "user". If the ARN has no "/", the end index is -1 and the exception is rethrown
				// as a format error.
				String objectType = arn.substring(arn.lastIndexOf(":") + 1, arn.lastIndexOf("/"));
				// The object name is whatever follows the last "/", here "sampleuser". With a path
				// such as "role/a/b" only "b" is kept, and the type becomes "role/a".
				String objectTypeName = arn.substring(arn.lastIndexOf("/") + 1, arn.length());
				if (Util.isNotNullOrEmpty(objectType)) {
					inlinePolValueMap.put("inlinePolicyObjectType", objectType);
				}
				if (Util.isNotNullOrEmpty(objectTypeName)) {
					inlinePolValueMap.put("inlinePolicyObjectName", objectTypeName);
				}
			}
		} catch (Exception e) {
			throw new ConnectorException("ARN of inline policy is not in correct format " + e);
		}
		return inlinePolValueMap;
	}

	/********************************************************************************************************************
	 *
	 * 9. Methods to aggregate all Inline Policy
	 *
	 ********************************************************************************************************************/

	public Map<String, Map<String, Object>> getAllInlinePolicy(int pageSize, String requestMarker) {

		 _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> inlinePoliciesMap = null;

		try {
			if (null == inlinePoliciesMap) {
				inlinePoliciesMap = new HashMap<String, Map<String, Object>>();
			}
			if (log.isDebugEnabled()) {
				log.debug("doneWithUserInlinePolicyAggregation " + doneWithUserInlinePolicyAggregation);
				log.debug("doneWithRoleInlinePolicyAggregation " + doneWithRoleInlinePolicyAggregation);
				log.debug("doneWithGroupInlinePolicyAggregation " + doneWithGroupInlinePolicyAggregation);
			}
			// The loop runs until a call yields at least one policy or all three kinds are done.
			// An empty page therefore advances to the next fetch instead of returning an empty map
			// too early.
			while((Util.isEmpty(inlinePoliciesMap)) && (!doneWithUserInlinePolicyAggregation || !doneWithGroupInlinePolicyAggregation
					|| !doneWithRoleInlinePolicyAggregation)) {
				if (!doneWithUserInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllUserInlinePolicy(pageSize, requestMarker));
				}
				// The group fetch starts only after the user fetch has marked itself done, so the
				// kinds never mix within one step. The same applies to roles after groups.
				if (doneWithUserInlinePolicyAggregation && !doneWithGroupInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllGroupInlinePolicy(pageSize, requestMarker));
				}
				if (doneWithUserInlinePolicyAggregation && doneWithGroupInlinePolicyAggregation && !doneWithRoleInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllRoleInlinePolicy(pageSize, requestMarker));
				}
			}
		} catch (Exception e) {
			// Errors go to the aggregation handler under the ITERATE operation type set at the top
			// of this method. If the handler does not throw, an empty or partial map is returned.
			thowAnExceptionForAggregation(e);
		}

		return inlinePoliciesMap;
	}

}

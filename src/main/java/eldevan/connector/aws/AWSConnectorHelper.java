package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListEntitiesForPolicyResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Policy;
import com.amazonaws.services.identitymanagement.model.PolicyGroup;
import com.amazonaws.services.identitymanagement.model.PolicyRole;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.identitymanagement.model.User;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

import org.apache.commons.logging.Log;

/**
 * @invisible Provides the helper utilities for all AWS connector classes. 
 */
public class AWSConnectorHelper {
	private static Log log;
	AmazonIdentityManagement iamClient;
	String iamUserServiceClassName;
	IAMGroupService _groupServ;
	IAMPolicyService policyServ;
	IAMUserService _iamUserServ;
	IAMRoleService iamRoleServ;
	List<String> attr;
	Queue<String> orgARNsQueue;
	String objectType;
	// Flag for processing user policy
	boolean doneWithUserInlinePolicyAggregation;
	// Flag for processing role policy
	boolean doneWithRoleInlinePolicyAggregation;
	// Flag for processing group policy
	boolean doneWithGroupInlinePolicyAggregation;
	
	/**
	 * Indicates whether AWS IAM role is having sufficient permission for resource tagging or not.
	 * false=Sufficient permission, true=insufficient permission or its missing.
	 */
	private boolean isTagsPermissionMissing;

	/** Connector configuration object. */
	ConnectorConfig appl;

	/**
	 * @return Queue
	 * @invisible Get OrgARNsQueue.
	 */
	public Queue<String> getOrgARNsQueue() {
		return orgARNsQueue;
	}

	/**
	 * @param orgARNsQueue
	 * @invisible Set OrgARNsQueue.
	 */
	public void setOrgIdsQueue(Queue<String> orgARNsQueue) {
		this.orgARNsQueue = orgARNsQueue;
	}

	/**
	 * @param config
	 * @invisible Set Connector configuration.
	 */
	public void setConfig(ConnectorConfig config) {
		this.appl = config;
	}

	/**
	 * @param objectType
	 * @invisible Set object type.
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @param doneWithUserInlinePolicyAggregation
	 * @invisible set {@link #doneWithUserInlinePolicyAggregation}
	 */
	public void setDoneWithUserInlinePolicyAggregation(
			boolean doneWithUserInlinePolicyAggregation) {
		this.doneWithUserInlinePolicyAggregation = doneWithUserInlinePolicyAggregation;
	}

	/**
	 * @return boolean
	 * @invisible get {@link #doneWithUserInlinePolicyAggregation}
	 */
	public boolean getDoneWithUserInlinePolicyAggregation() {
		return doneWithUserInlinePolicyAggregation;
	}

	/**
	 * @param doneWithRoleInlinePolicyAggregation
	 * @invisible set {@link #doneWithRoleInlinePolicyAggregation}
	 */
	public void setDoneWithRoleInlinePolicyAggregation(
			boolean doneWithRoleInlinePolicyAggregation) {
		this.doneWithRoleInlinePolicyAggregation = doneWithRoleInlinePolicyAggregation;
	}

	/**
	 * @return boolean
	 * @invisible get {@link #doneWithRoleInlinePolicyAggregation}
	 */
	public boolean getDoneWithRoleInlinePolicyAggregation() {
		return doneWithRoleInlinePolicyAggregation;
	}

	/**
	 * @param doneWithGroupInlinePolicyAggregation
	 * @invisible set {@link #doneWithGroupInlinePolicyAggregation}
	 */
	public void setDoneWithGroupInlinePolicyAggregation(
			boolean doneWithGroupInlinePolicyAggregation) {
		this.doneWithGroupInlinePolicyAggregation = doneWithGroupInlinePolicyAggregation;
	}

	/**
	 * @return boolean
	 * @invisible get {@link #doneWithGroupInlinePolicyAggregation}
	 */
	public boolean getDoneWithGroupInlinePolicyAggregation() {
		return doneWithGroupInlinePolicyAggregation;
	}

	/**
	 * @param epoch
	 * @return formatted date, or null if formatting failed
	 * @invisible Utility used for formatting the date with the default date-time format
	 */
	public String formatDate(Date epoch) {
		String date=null;
		try {
			// Uses the JVM default locale and time zone, so the same Date can render differently
			// on different hosts. A null epoch makes format throw, which is caught here and leads
			// to a null return.
			date = SimpleDateFormat.getDateTimeInstance().format(epoch);
		} catch (Exception e) {
			// date is still null at this point, because the assignment only happens when format
			// succeeds, so the message never carries the value.
			log.error("Got exception while conversion of date " + date, e);
		}
		return date;
	}

	/**
	 * @param policies
	 * @return Map
	 * @throws Exception
	 * @invisible Utility used to process and get the detail of policy present in policy list.
	 */
	public Map<String, Map<String, Object>> getPolicyDetailMap(List<Policy> policies) throws Exception {
		Map<String, Map<String, Object>> manageMap = null;
		Map<String, Object> eachPolicyDetail = null;
		String policyArn = null;
		if (null != policies) {
			manageMap = new HashMap<String, Map<String, Object>>();
			for (Policy eachPolicy : policies) {
				eachPolicyDetail = getPolicyDetail(eachPolicy);
				policyArn = eachPolicy.getArn();
				// A policy whose ARN is blank, or whose detail map is empty, is skipped rather
				// than stored. Because the map is keyed by ARN, a second policy with the same ARN
				// replaces the first.
				if (Util.isNotNullOrEmpty(policyArn) && !Util.isEmpty(eachPolicyDetail)) {
					manageMap.put(policyArn, eachPolicyDetail);
				}
			}
		} else {
			// A null list is treated as a caller error and thrown, whereas an empty list yields an
			// empty map.
			Exception exception = new Exception("List of Policies is null.");
			throw exception;
		}
		return manageMap;
	}

	/**
	 * @param policy
	 * @return Map
	 * @throws Exception
	 * @invisible Utility used to process and get details of a policy.
	 */
	public Map<String, Object> getPolicyDetail(Policy policy) throws Exception {
		Map<String, Object> eachPolicyDetail = null;
		String defaultVersionId = null;
		String policyDocument = null;
		String policyArn = null;
		String policyDesc = null;
		if (null != policy) {
			eachPolicyDetail = new HashMap<String, Object>();
			policyArn = policy.getArn();
			policyDesc = policy.getDescription();
			// The extra service call for the description is made only when the description is
			// absent and "Description" was requested, which saves one request per policy.
			if (Util.isNullOrEmpty(policyDesc) && null != attr && attr.contains("Description")) {
				policyDesc = policyServ.getPolicyDesc(iamClient, policyArn);
			}
			defaultVersionId = policy.getDefaultVersionId();
			fillValuesInMap(eachPolicyDetail, "ARN", policyArn);
			fillValuesInMap(eachPolicyDetail, "CreateDate", policy.getCreateDate());
			fillValuesInMap(eachPolicyDetail, "DefaultVersionId", defaultVersionId);
			fillValuesInMap(eachPolicyDetail, "Description", policyDesc);
			fillValuesInMap(eachPolicyDetail, "Attachable", policy.getIsAttachable());
			fillValuesInMap(eachPolicyDetail, "Path", policy.getPath());
			fillValuesInMap(eachPolicyDetail, "PolicyId", policy.getPolicyId());
			fillValuesInMap(eachPolicyDetail, "PolicyName", policy.getPolicyName());
			fillValuesInMap(eachPolicyDetail, "UpdateDate", policy.getUpdateDate());
			if (null != attr && attr.contains("PolicyGroups")) {
				getGroupsForPolicy(eachPolicyDetail, policyArn);
			}
			if (null != attr && attr.contains("PolicyRoles")) {
				getRolesForPolicy(eachPolicyDetail, policyArn);
			}
			if (null != attr && attr.contains("PolicyJSON")) {
				// The document is fetched for the default version only, so it reflects the policy
				// text that is currently in effect.
				policyDocument = IAMPolicyService.getPolicyDocument(iamClient, policyArn, defaultVersionId);
				fillValuesInMap(eachPolicyDetail, "PolicyJSON", policyDocument);
				if (Util.isNotNullOrEmpty(policyDocument)) {
					// A parse failure is logged and swallowed, so "PolicyJSON" stays in the map
					// without "*permissions*" and aggregation of the other policies continues.
					try {
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyDocument);
						fillValuesInMap(eachPolicyDetail, "*permissions*", policyPermissionParser.getAll());
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("Got exception while creating direct permission for Managed policy::" + policyArn, e);
						}
					}
				}
			}
			// Once tag permission is known to be missing, tag lookups are skipped for every later
			// policy, which avoids a failing call on each one.
			if (!isTagsPermissionMissing && null != attr && attr.contains("Tags")) {
			    fillValuesInMap(eachPolicyDetail, "Tags", listTagsForPolicy(policyArn));
			}
		}
		return eachPolicyDetail;
	}

	/**
	 * @param eachPolicyDetail
	 * @param policyArn
	 * @invisible To get Groups associated with a managed policy
	 */
	public void getGroupsForPolicy(Map<String, Object> eachPolicyDetail, String policyArn) {
		try {
			// Both services are created lazily because they may not yet exist when this is first
			// called.
			initializeIAMPolicyService();
			initializeIAMGroupService();
			String marker = null;
			List<String> groupsArns = new ArrayList<String>();
			// The entity listing is paged. The loop keeps passing the returned marker until it
			// comes back null, so groups beyond the first page are collected too.
			do {
				ListEntitiesForPolicyResult resultPolicy = policyServ.getEntitiesForPolicy(iamClient, policyArn, marker,
						"Group");
				marker = resultPolicy.getMarker();
				List<PolicyGroup> policyGroups = resultPolicy.getPolicyGroups();
				for (PolicyGroup group : policyGroups) {
					// Each group is resolved with its own extra call, because only the ARN is
					// stored, so a policy with N groups costs N extra requests.
					Group grp = _groupServ.getGroup(iamClient, group.getGroupName());
					groupsArns.add(grp.getArn());
				}

			} while (marker != null);
			// On any exception the method returns before reaching this line, so "PolicyGroups" is
			// absent rather than partial, and the error is only logged.
			fillValuesInMap(eachPolicyDetail, "PolicyGroups", groupsArns);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception while getting groups associated with policy: " + policyArn, e);
			}
		}
	}

	/**
	 * @param eachPolicyDetail
	 * @param policyArn
	 * @invisible Utility used to get the roles associated with a managed policy.
	 */
	public void getRolesForPolicy(Map<String, Object> eachPolicyDetail, String policyArn) {
		try {
			initializeIAMPolicyService();
			initializeIAMRoleService();
			String marker = null;
			List<String> roleArns = new ArrayList<String>();
			// Pagination follows the same rule as for groups: the loop repeats until the marker is
			// null.
			do {
				ListEntitiesForPolicyResult resultPolicy = policyServ.getEntitiesForPolicy(iamClient, policyArn, marker,
						"Role");
				marker = resultPolicy.getMarker();
				List<PolicyRole> policyGroups = resultPolicy.getPolicyRoles();
				for (PolicyRole policyRole : policyGroups) {
					Role role = iamRoleServ.getRoleFromRoleName(iamClient, policyRole.getRoleName());
					roleArns.add(role.getArn());
				}
			} while (marker != null);
			// This is reached only when every page and every role lookup succeeded. Any failure
			// leaves "PolicyRoles" unset.
			fillValuesInMap(eachPolicyDetail, "PolicyRoles", roleArns);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception while getting roles associated with policy: " + policyArn, e);
			}
		}
	}

	/**
	 * @param userArn - Identifier of IAM User to be fetched from AWS system.
	 * @param _isNativeIdentityARN
	 * @return Map - Map of Iam User attributes.
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException
	 * @throws Exception
	 */
	public Map<String, Object> getIamUser(String userArn, boolean _isNativeIdentityARN) throws AmazonIdentityManagementException, IllegalArgumentException,
																			  Exception {
		User _iamUserFromAws = null;
		try {
			// The user service is resolved from its configured class name on first use and reused
			// after that.
			if (_iamUserServ == null) {
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			}
			_iamUserFromAws = _iamUserServ.getIamUser(iamClient, userArn);
		} catch (Exception exception) {
			// A missing user is mapped to ObjectNotFoundException so callers can tell absence
			// apart from other failures, which are wrapped in ConnectorException. A failure during
			// service creation is also wrapped here.
			if (exception instanceof NoSuchEntityException) {
				throw new ObjectNotFoundException(userArn + " doesn't exist on AWS system- ", exception);
			} else {
				throw new ConnectorException("Failed to retrieve user "+userArn+". Exception -", exception);
			}
		}
		// This runs only when the fetch did not throw. The flag is passed through to control how
		// the identity is reported.
		return getIAMUserDetails(_iamUserFromAws, _isNativeIdentityARN);
	}

	/**
	 * @param userName - UserName of IAM User to be fetch from AWS system.
	 * @param arn
	 * @return list
	 * @throws Exception
	 */
	public List<String> getAllUserInlinePolicy(String userName, String arn) throws Exception {
		if (null == _iamUserServ) {
			// This lazy creation matches getIamUser, so whichever of the two methods is called
			// first creates the service.
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
		}
		// The result is cast unchecked to List<String>, so the caller receives whatever the
		// service returned under that type.
		List<String> permissionList = (List<String>) _iamUserServ.getUserInlinePolicy(iamClient, userName, arn);
		return permissionList;
	}

}

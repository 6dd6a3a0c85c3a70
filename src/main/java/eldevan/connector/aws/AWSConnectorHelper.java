/*
 * Turns AWS IAM and Organizations SDK results into attribute maps keyed by ARN for account and
 * entitlement aggregation, and builds and sends the IAM requests that provision users, groups,
 * roles, credentials and policies. Callers set the IAM client, Organizations client and connector
 * configuration, then call initializeSchemaAttribute so that attr decides which optional
 * attributes cost extra service calls. The service objects are created by reflection on first use
 * and kept in fields. Every paging method writes its next token into the one shared marker field,
 * and the inline policy pages walk users, then groups, then roles through three done flags.
 * Aggregation failures go through thowAnExceptionForAggregation or into exceptionMap, and
 * logAggregationSummary turns what was gathered into a single ConnectorException.
 */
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
import com.amazonaws.services.identitymanagement.model.AccessKeyLastUsed;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateGroupRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupResult;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedResult;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesResult;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserResult;
import com.amazonaws.services.identitymanagement.model.ListPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.organizations.model.AWSOrganizationsException;
import eldevan.ConnectionFailedException;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import eldevan.connector.aws.serviceimpl.AWSExceptionHandler;
import org.apache.commons.logging.LogFactory;
import com.amazonaws.services.identitymanagement.model.CreatePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.MalformedPolicyDocumentException;
import connector.common.JsonUtil;
import java.net.URLDecoder;
import eldevan.InvalidRequestException;
import eldevan.Item;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import connector.services.aws.AWSAccountService;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.ListTagsForResourceRequest;
import com.amazonaws.services.organizations.model.ListTagsForResourceResult;
import com.amazonaws.services.organizations.model.Parent;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUtil;
import connector.services.aws.SCPService;
import com.amazonaws.services.identitymanagement.model.AccessKey;
import com.amazonaws.services.identitymanagement.model.AddUserToGroupRequest;
import com.amazonaws.services.identitymanagement.model.AttachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyResult;
import com.amazonaws.services.identitymanagement.model.CreateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserRequest;
import com.amazonaws.services.identitymanagement.model.EntityTemporarilyUnmodifiableException;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentResult;
import com.amazonaws.services.organizations.model.OrganizationalUnit;
import connector.common.logging.Untraced;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import com.amazonaws.services.identitymanagement.model.AccessKeyMetadata;
import com.amazonaws.services.identitymanagement.model.DeleteUserRequest;
import com.amazonaws.services.identitymanagement.model.DetachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListAccessKeysResult;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysRequest;
import com.amazonaws.services.identitymanagement.model.ListSSHPublicKeysResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsRequest;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsResult;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesRequest;
import com.amazonaws.services.identitymanagement.model.ListSigningCertificatesResult;
import com.amazonaws.services.identitymanagement.model.SSHPublicKeyMetadata;
import com.amazonaws.services.identitymanagement.model.SigningCertificate;
import com.amazonaws.services.identitymanagement.model.DeleteAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesResult;
import com.amazonaws.services.identitymanagement.model.ListPolicyTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListPolicyTagsResult;
import com.amazonaws.services.identitymanagement.model.ListRoleTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListRoleTagsResult;
import com.amazonaws.services.identitymanagement.model.ListUserTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListUserTagsResult;
import com.amazonaws.services.identitymanagement.model.MFADevice;
import com.amazonaws.services.identitymanagement.model.ServiceSpecificCredentialMetadata;
import com.amazonaws.services.identitymanagement.model.Tag;
import com.amazonaws.services.identitymanagement.model.DeactivateMFADeviceRequest;
import com.amazonaws.services.identitymanagement.model.DeleteLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.StatusType;
import com.amazonaws.services.identitymanagement.model.UpdateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.CreatePolicyVersionRequest;
import com.amazonaws.services.identitymanagement.model.CreatePolicyVersionResult;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.PolicyVersion;
import com.amazonaws.services.identitymanagement.model.PutGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.PutUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSigningCertificateRequest;

/**
 * General AWS connector helper class that provides common functions used across connector methods.
 * Helper Class to perform tasks such as assigning or removing user from group
 * <p>
 * Builds attribute maps for AWS accounts and Service Control Policies in an organization, keyed by
 * ARN, and loads its services by class name on first use.
 * <p>
 * Pages through IAM users, roles and groups and builds one map per page of their inline policies,
 * keyed by policy id. One marker field serves all three kinds, so a caller must finish paging one
 * kind before it starts another. A failed page is recorded in exceptionMap instead of being
 * thrown.
 * <p>
 * Wraps IAM calls in connector-level results: list results become maps or "key<separator>value"
 * strings, and IAM errors are rethrown as ConnectorException, except a missing tag-listing
 * permission, which yields an empty list.
 * <p>
 * Package level helper that builds IAM requests, sends them through the user or group service and
 * wraps IAM service errors in ConnectorException. Fields are set by the caller before use.
 * <p>
 * AWS connector helper. Builds IAM requests for service credentials, signing
 * certificates, inline policies and customer managed policy versions, and
 * lazily initialises the IAM services.
 *
 * @invisible Provides the helper utilities for all AWS connector classes. 
 */
public class AWSConnectorHelper {
	// Logger instance for logging purpose
	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	// IAM variables - used across different methods in the helper class
	AmazonIdentityManagement iamClient;
	/**
	 * Passed to getServiceClass, which loads this class by name and creates it through its
	 * no-argument constructor. The other *ClassName fields below work the same way.
	 */
	String iamUserServiceClassName = IAMUserService.class.getName();
	/**
	 * IAM IAMGroupService class instance
	 */
	IAMGroupService _groupServ;
	/**
	 * IAM IAMPolicyService class instance
	 */
	IAMPolicyService policyServ;
	/**
	 * Set lazily by initializeIAMUserService and replaced by the user paging methods.
	 * getUserAttachedPolicies and getGroupsForUsers call it without initialising it, so it must
	 * already be set when they run. getIAMUserDetails meets that need, because getIamUser or a
	 * paging method fills it first.
	 */
	IAMUserService _iamUserServ;
	/**
	 * Created lazily by initializeIAMRoleService. getAllRoleInlinePolicy replaces it with a fresh
	 * instance on every page.
	 */
	IAMRoleService iamRoleServ;
	/**
	 * Schema attribute names from initializeSchemaAttribute. Each optional lookup checks for null
	 * and then membership, so a null list fetches only the base attributes of every object.
	 */
	List<String> attr;
	/**
	 * Breadth-first work queue of organization ARNs whose children are still being listed. Its
	 * head is the parent that getAllOrganizationUnits is currently paging.
	 */
	Queue<String> orgARNsQueue;
	/**
	 * Only used to label the aggregation error log.
	 */
	String objectType;
	// Flag for processing user policy
	boolean doneWithUserInlinePolicyAggregation;
	// Flag for processing role policy
	boolean doneWithRoleInlinePolicyAggregation;
	// Flag for processing group policy
	boolean doneWithGroupInlinePolicyAggregation;
	
	/* This is to check the permissions for getting tags applied on
	the IAM users */
	/**
	 * Indicates whether AWS IAM role is having sufficient permission for resource tagging or not.
	 * false=Sufficient permission, true=insufficient permission or its missing.
	 */
	private boolean isTagsPermissionMissing;

	/** Connector configuration object. */
	ConnectorConfig appl;

    /**
     * Receives the access-denied, signature and invalid-token service errors found by
     * thowAnExceptionForAggregation.
     */
    AWSExceptionHandlerService _exceptionService = new AWSExceptionHandler();
    /**
     * Set to ITERATE by every paging entry point before its try block. It tells the handler which
     * kind of operation failed.
     */
    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
    /**
     * Next token of the page last read, shared by every paging method. Each call overwrites it, so
     * a caller must read it through getMarker before paging anything else.
     */
    String marker;

    /**
     * Policy Service class name
     */
    String policyServiceClassName = IAMPolicyService.class.getName();

    /**
     * Placed between a tag's key and value. Only initializeSchemaAttribute assigns it, and only
     * when the configuration defines tagKeyValueSeparator.
     */
    private String tagKeyValueSeparator;
	
	String groupServiceClassName = IAMGroupService.class.getName();
	
	String iamRoleServiceClassName = IAMRoleService.class.getName();
	AWSOrganizations orgClient;
	String awsAccountServiceClassName = AWSAccountService.class.getName();
	AWSAccountService awsAccountService;
	/**
	 * Keyed by a fixed message for each entity kind, so it holds at most one failure per kind. A
	 * later failure of the same kind replaces the earlier one.
	 */
	Map<String,Exception> exceptionMap = new HashMap<String, Exception>();
	String scpServiceClassName = SCPService.class.getName();
	/**
	 * Created lazily by getAllSCPs, getSCP or getSCPJSON.
	 */
	SCPService scpService;
	AWSOrganizationUnitService awsOrganizationUnitService;
	String awsOrganizationUnitServiceClassName = AWSOrganizationUnitService.class.getName();
	/**
	 * Empty until the first getAllOrganizationUnits call reads the organization root. That call
	 * also starts a new orgARNsQueue.
	 */
	String rootARN;
	
	/**
	 * Shared by updatePasswordForIAMUser, deletePasswordForIAMUser and detachMFADeviceForIAMUser.
	 * Each retry adds one to it, and it is compared with the maximum before the next retry.
	 */
	int entityTemporarilyUnmodifiableRetryCount;
	// An update refused while IAM still applies an earlier change is retried up to 3 times, 1 second apart.
	int entityTemporarilyUnmodifiableMaxRetry = 3;
	/**
	 * Seconds to wait, used with TimeUnit.SECONDS before each retry.
	 */
	int entityTemporarilyUnmodifiableSleepTime = 1;

	/** The IAM client of the account the connector works on. */
	public void setIamClient(AmazonIdentityManagement iamClient) {
		this.iamClient = iamClient;
	}

	/** The Organizations client of the management account. */
	public void setOrgClient(AWSOrganizations orgClient) {
		this.orgClient = orgClient;
	}

	/** The marker (next token) of the page last read; null when it was the last page. */
	public String getMarker() {
		return marker;
	}

	/** The failures gathered while paging, by their message. */
	public Map<String, Exception> getExceptionMap() {
		return exceptionMap;
	}

	public void resetExceptionMap() {
		// Lets a caller drop failures recorded earlier, so that logAggregationSummary reports only
		// the current run.
		exceptionMap.clear();
	}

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
		// Replaced with a new queue when getAllOrganizationUnits reads the root, so a queue set
		// here only matters for later pages.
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
		// Uses the default-style date-time format of the default locale. Any exception, including
		// one for a null date, is logged and null is returned, so the caller stores no value.
		String date=null;
		try {
			date = SimpleDateFormat.getDateTimeInstance().format(epoch);
		} catch (Exception e) {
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
		// Keys each policy's detail map by its ARN. A policy with an empty ARN or an empty detail
		// map is left out. Each policy may trigger further IAM calls, depending on attr.
		Map<String, Map<String, Object>> manageMap = null;
		Map<String, Object> eachPolicyDetail = null;
		String policyArn = null;
		if (null != policies) {
			manageMap = new HashMap<String, Map<String, Object>>();
			for (Policy eachPolicy : policies) {
				eachPolicyDetail = getPolicyDetail(eachPolicy);
				policyArn = eachPolicy.getArn();
				// getPolicyDetail returns null only for a null element, so this check drops null
				// entries in the list.
				if (Util.isNotNullOrEmpty(policyArn) && !Util.isEmpty(eachPolicyDetail)) {
					manageMap.put(policyArn, eachPolicyDetail);
				}
			}
		} else {
			// A null list is treated as an error rather than an empty page. The paging caller
			// passes this error to thowAnExceptionForAggregation.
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
		// Base attributes are always copied from the Policy object. Description, PolicyGroups,
		// PolicyRoles, PolicyJSON and Tags each need extra IAM calls, and each is fetched only
		// when attr names it.
		Map<String, Object> eachPolicyDetail = null;
		String defaultVersionId = null;
		String policyDocument = null;
		String policyArn = null;
		String policyDesc = null;
		if (null != policy) {
			eachPolicyDetail = new HashMap<String, Object>();
			policyArn = policy.getArn();
			policyDesc = policy.getDescription();
			// A second lookup is made only when the listed policy has no description and the
			// schema asks for one.
			if (Util.isNullOrEmpty(policyDesc) && null != attr && attr.contains("Description")) {
				policyDesc = policyServ.getPolicyDesc(iamClient, policyArn);
			}
			// Names the version whose document becomes PolicyJSON, which is the version IAM
			// currently enforces.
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
			// On failure getGroupsForPolicy logs and leaves PolicyGroups out, so the rest of the
			// detail still comes back.
			if (null != attr && attr.contains("PolicyGroups")) {
				getGroupsForPolicy(eachPolicyDetail, policyArn);
			}
			if (null != attr && attr.contains("PolicyRoles")) {
				getRolesForPolicy(eachPolicyDetail, policyArn);
			}
			// The document is fetched for the default version only. Parsing it into *permissions*
			// happens only when it is non-empty.
			if (null != attr && attr.contains("PolicyJSON")) {
				policyDocument = IAMPolicyService.getPolicyDocument(iamClient, policyArn, defaultVersionId);
				fillValuesInMap(eachPolicyDetail, "PolicyJSON", policyDocument);
				if (Util.isNotNullOrEmpty(policyDocument)) {
					try {
						// A document that fails to parse still leaves PolicyJSON in the map. Only
						// *permissions* is missing, and the error is logged.
						AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyDocument);
						fillValuesInMap(eachPolicyDetail, "*permissions*", policyPermissionParser.getAll());
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error("Got exception while creating direct permission for Managed policy::" + policyArn, e);
						}
					}
				}
			}
			// Once any tag listing in this page fails for lack of permission,
			// isTagsPermissionMissing stops further tag calls. getAllPolicies clears the flag at
			// the start of each page.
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
		// Pages through the policy's attached entities filtered to groups. Each group name is
		// resolved to its ARN with one getGroup call. Any failure discards the partial list and
		// leaves PolicyGroups unset.
		try {
			initializeIAMPolicyService();
			initializeIAMGroupService();
			// The local marker hides the field of the same name, so this inner paging never
			// disturbs the aggregation marker.
			String marker = null;
			List<String> groupsArns = new ArrayList<String>();
			do {
				ListEntitiesForPolicyResult resultPolicy = policyServ.getEntitiesForPolicy(iamClient, policyArn, marker,
						"Group");
				// Paging ends when IAM returns no marker. An empty marker string would be sent
				// again and not end the loop.
				marker = resultPolicy.getMarker();
				List<PolicyGroup> policyGroups = resultPolicy.getPolicyGroups();
				for (PolicyGroup group : policyGroups) {
					// One extra IAM call for each attached group, because the entity listing gives
					// the name and the attribute needs the ARN.
					Group grp = _groupServ.getGroup(iamClient, group.getGroupName());
					groupsArns.add(grp.getArn());
				}

			} while (marker != null);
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
		// Same paging as getGroupsForPolicy, filtered to roles. Each role name becomes an ARN
		// through getRoleFromRoleName, and any failure leaves PolicyRoles out.
		try {
			initializeIAMPolicyService();
			initializeIAMRoleService();
			// The local marker keeps this paging separate from the shared aggregation marker.
			String marker = null;
			List<String> roleArns = new ArrayList<String>();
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
		// The lookup errors are translated here: NoSuchEntityException becomes
		// ObjectNotFoundException, and every other failure, including one from creating the
		// service, becomes ConnectorException.
		User _iamUserFromAws = null;
		try {
			if (_iamUserServ == null) {
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
			}
			_iamUserFromAws = _iamUserServ.getIamUser(iamClient, userArn);
		} catch (Exception exception) {
			// The missing-user case is told apart so callers can treat a deleted account
			// differently from a service failure.
			if (exception instanceof NoSuchEntityException) {
				throw new ObjectNotFoundException(userArn + " doesn't exist on AWS system- ", exception);
			} else {
				throw new ConnectorException("Failed to retrieve user "+userArn+". Exception -", exception);
			}
		}
		// Runs outside the try, so failures while building the details propagate without
		// translation. _iamUserServ is set by now, which getIAMUserDetails relies on.
		return getIAMUserDetails(_iamUserFromAws, _isNativeIdentityARN);
	}

	/**
	 * @param userName - UserName of IAM User to be fetch from AWS system.
	 * @param arn
	 * @return list
	 * @throws Exception
	 */
	public List<String> getAllUserInlinePolicy(String userName, String arn) throws Exception {
		// The service result is cast to a list of strings. The user's ARN is handed on along with
		// the name.
		if (null == _iamUserServ) {
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
		}
		List<String> permissionList = (List<String>) _iamUserServ.getUserInlinePolicy(iamClient, userName, arn);
		return permissionList;
	}

    /**
     * Reads the given IAM user and returns its details in map format.
     * For each attribute selected in the Account Schema (attr),
     * it calls the respective method and inserts the value
     * in the attribute map.
     *
     * @param user The IAM User object
     * @param _isNativeIdentityARN boolean flag for ARN
     * @return Map containing the user details
     * @throws Exception
     */
    public Map<String, Object> getIAMUserDetails(User user, boolean _isNativeIdentityARN)
            throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // Base attributes are always filled. Each further attribute costs one or more IAM calls
        // and runs only when attr names it. The final status reads only what was put in the map.
        Map<String, Object> _iamUserMap = null;
        List<Map<String, Object>> secCredentialList = null;
        if(null != user) {
            _iamUserMap = new HashMap<String, Object>();
            // Key under which the inverse of the computed active state is stored.
            String REQUEST_STATUS = "*disabled*";
            // Text stored as PasswordLastUsed when IAM reports no sign-in.
            String noSignInEntry = "Never signed in";

            // User information
            fillValuesInMap(_iamUserMap, "UserName", user.getUserName());
            fillValuesInMap(_iamUserMap, "Path", user.getPath());
            fillValuesInMap(_iamUserMap, "ARN", user.getArn());
            fillValuesInMap(_iamUserMap, "CreateDate", user.getCreateDate());
            fillValuesInMap(_iamUserMap, "UserId", user.getUserId());

            // User Groups
            if (null != attr && attr.contains("Groups")) {
                List<Group> groups = getGroupsForUsers(user.getUserName());
                if (!Util.isEmpty(groups)) {
                    // Whether groups are listed by ARN or by name depends on the native identity
                    // flag.
                    List<String> grpArnList = getGroupARNFromGroups(groups, _isNativeIdentityARN);
                    if (!Util.isEmpty(grpArnList)) {
                        fillValuesInMap(_iamUserMap, "Groups", grpArnList);
                    }
                }
            }

            // AWS and Customer policies
            if (null != attr && (attr.contains("CustomerManagedPolicies")
                    || attr.contains("AWSManagedPolicies"))) {
                List<AttachedPolicy> userAttachedPolices = getUserAttachedPolicies(user.getUserName());
                if (!Util.isEmpty(userAttachedPolices)) {
                    // A kind with no policies has no key in policyMap, and fillValuesInMap skips
                    // the null that get returns.
                    Map<String, List<String>> policyMap = getPolicyArnFromAttachedPolicy(userAttachedPolices);

                    if (attr.contains("AWSManagedPolicies")) {
                        fillValuesInMap(_iamUserMap, "AWSManagedPolicies",
                                policyMap.get("AWSManagedPolicies"));
                    }
                    if (attr.contains("CustomerManagedPolicies")) {
                        fillValuesInMap(_iamUserMap, "CustomerManagedPolicies",
                                policyMap.get("CustomerManagedPolicies"));
                    }
                }
            }

            // User Inline Policies
            if (null != attr && attr.contains("InlinePolicies")) {
                fillValuesInMap(_iamUserMap, "InlinePolicies",
                        getAllUserInlinePolicy(user.getUserName(), user.getArn()));
            }

            // ConsoleAccess
            if (null != attr && attr.contains("ConsoleAccess")) {
                String consoleAccessStatus = getIamUserConsoleAccessStatus(user.getUserName());
                fillValuesInMap(_iamUserMap, "ConsoleAccess", consoleAccessStatus);

                if (null != attr && attr.contains("PasswordLastUsed")) {
                    // A null PasswordLastUsed means IAM has no sign-in on record, so a readable
                    // placeholder is stored instead.
                    if (user.getPasswordLastUsed() == null) {
                        fillValuesInMap(_iamUserMap, "PasswordLastUsed", noSignInEntry);
                    } else {
                        fillValuesInMap(_iamUserMap, "PasswordLastUsed", user.getPasswordLastUsed());
                    }
                }
            }

            // Access Keys
            if (null != attr && attr.contains("Access Keys")) {
                secCredentialList = listAccessKeysForIAMUser(user.getUserName());
                setDateFormatForSecurityCredentials(secCredentialList, "CreateDate");
                fillValuesInMap(_iamUserMap, "Access Keys", secCredentialList);

                if (null != attr && attr.contains("AccessKeyLastUsed")) {
                    // Reusing the variable leaves the stored Access Keys list unchanged; the new
                    // list goes under its own key.
                    secCredentialList = listAccessKeysLastUsedForIAMUser(secCredentialList);
                    fillValuesInMap(_iamUserMap, "AccessKeyLastUsed", secCredentialList);
                }
            }

            // Signing Certificates
            if (null != attr && attr.contains("Signing Certificates")) {
                secCredentialList = listSigningCertificatesForIAMUser(user.getUserName());
                setDateFormatForSecurityCredentials(secCredentialList, "UploadDate");
                fillValuesInMap(_iamUserMap, "Signing Certificates", secCredentialList);
            }

            // SSH public keys
            if (null != attr && attr.contains("AWS CodeCommit SSH Keys")) {
                // SSH public key entries also keep their date under UploadDate.
                secCredentialList = listSSHPublicKeysForIAMUser(user.getUserName());
                setDateFormatForSecurityCredentials(secCredentialList, "UploadDate");
                fillValuesInMap(_iamUserMap, "AWS CodeCommit SSH Keys", secCredentialList);
            }

            // HTTPS Credentials
            if (null != attr && attr.contains("AWS CodeCommit HTTPS Credentials")) {
                // These credentials are scoped to CodeCommit by
                // formListServiceSpecificCredentialsReq.
                secCredentialList = listServiceSpecificCredentialsForIAMUser(user.getUserName());
                setDateFormatForSecurityCredentials(secCredentialList, "CreateDate");
                fillValuesInMap(_iamUserMap, "AWS CodeCommit HTTPS Credentials", secCredentialList);
            }

            // MFA Device
            if (null != attr && attr.contains("Multi-Factor Authentication Device")) {
                fillValuesInMap(_iamUserMap, "Multi-Factor Authentication Device",
                        listMFAsForIAMUser(user.getUserName()));
            }

            // Tags
            if(!isTagsPermissionMissing) {
                if (null != attr && attr.contains("Tags")) {
                    fillValuesInMap(_iamUserMap, "Tags", listTagsForIAMUser(user.getUserName()));
                }
            }

            // Only credentials present in the map count. A user whose credential attributes are
            // not in the schema is judged on console access alone. Example: ConsoleAccess
            // "Enabled" gives true, so "*disabled*" is false.
            boolean statusResult = calculateAndReturnIAMUserStatus(_iamUserMap);
            _iamUserMap.put(REQUEST_STATUS, !statusResult);
        }
        return _iamUserMap;
    }

    /**
     * This method calls the getAccessKeysLastUsedList method which gets the list of all access keys used with
     * respect to each user.
     * @param accessKeyList
     * @return
     * @throws Exception
     */
    private List<Map<String, Object>> listAccessKeysLastUsedForIAMUser(List<Map<String, Object>> accessKeyList)
            throws Exception {

        // Translates IAM errors from the per-key lookups into ConnectorException. Other runtime
        // errors pass through.
        List<Map<String, Object>> accessKeysLastUsedList;
        try {
            initializeIAMUserService();
            accessKeysLastUsedList = getAccessKeysLastUsedList(accessKeyList);

        } catch (AmazonIdentityManagementException amie) {
            throw new ConnectorException(amie);
        }
        return accessKeysLastUsedList;
    }

    /**
     * This method fetches the last-used data (date, region, service)
     * of each access key present in accessKeyList
     * @param accessKeyList
     * @return
     */
    private List<Map<String, Object>> getAccessKeysLastUsedList(List<Map<String, Object>> accessKeyList) {
        // Makes one GetAccessKeyLastUsed call per key. Each result element is a single-entry map
        // keyed by the key id. Example: key K1 becomes {K1: {LastUsedDate, Region, ServiceName}}.
        List<Map<String, Object>> accessKeysLastUsedList = new ArrayList<Map<String,Object>>();
        for (Map<String, Object> accessKeyMap : accessKeyList) {
            // Each map must carry AccessKeyId, which getAccessKeysList always puts in.
            String accessKeyId = accessKeyMap.get("AccessKeyId").toString();
            String LastUsedDate = null;
            GetAccessKeyLastUsedRequest getAccessKeyLastUsedRequest = new GetAccessKeyLastUsedRequest();
            getAccessKeyLastUsedRequest.setAccessKeyId(accessKeyId);
            GetAccessKeyLastUsedResult getAccessKeyLastUsedResult = iamClient
                    .getAccessKeyLastUsed(getAccessKeyLastUsedRequest);
            AccessKeyLastUsed accessKeyLastUsed = getAccessKeyLastUsedResult.getAccessKeyLastUsed();
            Map<String, String> accessKeyLastUsedAttributes = new HashMap<String, String>();
            // A key that has never been used has no date, so LastUsedDate stays null. Region and
            // ServiceName are copied as IAM returns them.
            if(accessKeyLastUsed.getLastUsedDate() != null) {
                LastUsedDate = SimpleDateFormat.getDateTimeInstance()
                        .format(accessKeyLastUsed.getLastUsedDate());
            }
            accessKeyLastUsedAttributes.put("LastUsedDate", LastUsedDate);
            accessKeyLastUsedAttributes.put("Region", accessKeyLastUsed.getRegion());
            accessKeyLastUsedAttributes.put("ServiceName", accessKeyLastUsed.getServiceName());

            Map<String, Object> accessKeyLastUsedMap = new HashMap<String, Object>();
            accessKeyLastUsedMap.put(accessKeyId, accessKeyLastUsedAttributes);
            accessKeysLastUsedList.add(accessKeyLastUsedMap);
            }
        return accessKeysLastUsedList;
    }

    /**
     * setDateFormatForSecurityCredentials replaces the date attribute of each
     * credential in the list with a formatted date-time string.
     * @param credentialList
     * @param dateCreatedFiledName
     */
    public void setDateFormatForSecurityCredentials(List<Map<String, Object>> credentialList,
            String dateCreatedFiledName) {
        // Replaces the Date under the given key with formatted text, in place. Each entry must
        // hold a Date there, so the method must run only once per list; a second pass would find a
        // String.
        if(!Util.isEmpty(credentialList) && !Util.isNothing(dateCreatedFiledName)) {
            Date dateCreated = null;
            for(Map<String, Object> credential : Util.iterate(credentialList)) {
                dateCreated = (Date) credential.get(dateCreatedFiledName);
                credential.put(dateCreatedFiledName, SimpleDateFormat.getDateTimeInstance().format(dateCreated));
            }
        }
    }

    /**
     * Calculates the status of user's security credentials
     * and returns true if any one is enabled.
     * @param userMap
     * @return
     * @throws Exception
     */
    private boolean calculateAndReturnIAMUserStatus(Map<String, Object> userMap) throws Exception {

        // Each credential kind counts as enabled if at least one entry has Status "Active".
        // Console access counts when it is "Enabled".
        boolean consoleAccessEnabled = false;
        boolean isAccessKeysEnabled = false;
        boolean isSSHPublicKeysEnabled = false;
        boolean isHTTPSCredentialsEnabled = false;
        boolean isSigningCertificatesEnabled = false;
        boolean status = false;

        // Matched case-insensitively, so "enabled" also counts.
        String consoleAccess = Util.otos(userMap.get("ConsoleAccess"));
        if (null != consoleAccess && consoleAccess.equalsIgnoreCase("Enabled")) {
            consoleAccessEnabled = true;
        }

        // A missing list means the attribute was not selected, and that kind stays false.
        List<Map<String, Object>> signingCertificates =
                (List<Map<String, Object>>) userMap.get("Signing Certificates");
        if (null != signingCertificates) {
            isSigningCertificatesEnabled = getSecurityCredentialStatus(signingCertificates);
        }

        List<Map<String, Object>> accessKeys = (List<Map<String, Object>>) userMap.get("Access Keys");
        if (null != accessKeys) {
            isAccessKeysEnabled = getSecurityCredentialStatus(accessKeys);
        }

        List<Map<String, Object>> sshPublicKeys =
                (List<Map<String, Object>>) userMap.get("AWS CodeCommit SSH Keys");
        if (null != sshPublicKeys) {
            isSSHPublicKeysEnabled = getSecurityCredentialStatus(sshPublicKeys);
        }

        List<Map<String, Object>> httpsCredentials =
                (List<Map<String, Object>>) userMap.get("AWS CodeCommit HTTPS Credentials");
        if (null != httpsCredentials) {
            isHTTPSCredentialsEnabled = getSecurityCredentialStatus(httpsCredentials);
        }

        //If any one of them is active, the user is considered active/enabled
        if (consoleAccessEnabled || isAccessKeysEnabled || isSSHPublicKeysEnabled
                || isHTTPSCredentialsEnabled || isSigningCertificatesEnabled) {

            if (log.isDebugEnabled()) {
                log.debug("Status of ConsoleAccess: " + consoleAccessEnabled + "," +
                        "status of AccessKeys: " + isAccessKeysEnabled + " ," +
                        "status of SSHPublicKeys: " + isSSHPublicKeysEnabled + " ," +
                        "status of HTTPS git credentials: " + isHTTPSCredentialsEnabled + " ," +
                        "status of signing certificate: " + isSigningCertificatesEnabled);
            }
            status = true;
        }
        return status;
    }

    //Calculates the status of security credentials
    private boolean getSecurityCredentialStatus(List<Map<String, Object>> credentialList) {
        // Returns true if any entry's Status reads "Active", ignoring case. An empty list or
        // entries with no status give false.
        boolean isActive = false;
        String status = null;
        if (Util.isEmpty(credentialList)) {
            return isActive;
        }
        for(Map<String, Object> credentialMap : Util.iterate(credentialList)) {
            // Status may hold an SDK status value or text, so it is passed through Util.otos
            // before comparing.
            status = Util.otos(credentialMap.get("Status"));
            if (!Util.isNothing(status)) {
                if (status.equalsIgnoreCase("Active")) {
                    isActive = true;
                }
            }
        }
        return isActive;
    }

    /**
     * Gets the Console Access status of user i.e. Enabled/Disabled
     * A user is considered 'enabled' if a profile exists for them
     * and 'disabled' if they do not.
     * @param _identity
     * @return
     * @throws Exception
     */
    public String getIamUserConsoleAccessStatus(String _identity) throws Exception {
        // Console access is judged by whether IAM returns a login profile. NoSuchEntityException
        // means Disabled, and any other error propagates.
        String status = null;
        try {
            initializeIAMUserService();
            _iamUserServ.getUserLoginProfile(iamClient, _identity);
            status = "Enabled";
        } catch (NoSuchEntityException nsee) {
            status = "Disabled";
        }
        return status;
    }

    /**
     * Responsible for separating the ARNs of AWS and Customer Managed Policies
     * and then inserting them in a Map
     * @param attachedPolicies
     * @return
     */
    public Map<String, List<String>> getPolicyArnFromAttachedPolicy(List<AttachedPolicy> attachedPolicies) {

        // Sorts attached policy ARNs by the account field of the ARN. Example:
        // arn:aws:iam::aws:policy/ReadOnlyAccess goes to AWSManagedPolicies, and
        // arn:aws:iam::123456789012:policy/x goes to CustomerManagedPolicies. Returns null for an
        // empty input.
        Map<String, List<String>> policyNameMap = null;
        List<String> awsPolicies = null;
        List<String> customPolicies = null;
        String policyArn = null;

        if (!Util.isEmpty(attachedPolicies)) {
            policyNameMap = new HashMap<String, List<String>>();
            for (AttachedPolicy attachedPolicy : attachedPolicies) {
                policyArn= attachedPolicy.getPolicyArn();
                if (!Util.isEmpty(policyArn)) {
                    // AWS managed policy ARNs use "aws" in place of an account id, so this
                    // substring separates them from customer policies.
                    if (policyArn.contains(":iam::aws:")) {
                        if (null == awsPolicies) {
                            awsPolicies = new ArrayList<String>();
                        }
                        awsPolicies.add(policyArn);
                    } else {
                        if (null == customPolicies) {
                            customPolicies = new ArrayList<String>();
                        }
                        customPolicies.add(policyArn);
                    }
                }
            }
            // A key is added only when its list has entries, so callers must expect get to return
            // null.
            if (!Util.isEmpty(awsPolicies)) {
                policyNameMap.put("AWSManagedPolicies", awsPolicies);
            }
            if (!Util.isEmpty(customPolicies)) {
                policyNameMap.put("CustomerManagedPolicies", customPolicies);
            }
        }
        return policyNameMap;
    }

    /**
     * Gets the list of policies (both AWS and Customer-Managed) attached to the input user.
     * @param _identity
     * @return
     */
    public List<AttachedPolicy> getUserAttachedPolicies(String _identity)
            throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // Pages with the local marker until IAM says the result is not truncated, and gathers
        // every attached policy. _iamUserServ must already be set.
        ListAttachedUserPoliciesResult listAttachedUserPoliciesResult = null;
        List<AttachedPolicy> attachedPolicies = new ArrayList<AttachedPolicy>();
        String pathPrefix = null;
        String marker = null;
        boolean isPoliciesDone = false;
        while (!isPoliciesDone) {
            listAttachedUserPoliciesResult = _iamUserServ.listUserAttachedPolicies(iamClient, _identity, pathPrefix, marker);
            attachedPolicies.addAll(_iamUserServ.getAttachedUserPoliciesList(listAttachedUserPoliciesResult));
            // isTruncated, not the marker, decides when to stop. The marker is read only while
            // more pages remain.
            if (listAttachedUserPoliciesResult.isTruncated()) {
                marker = listAttachedUserPoliciesResult.getMarker();
            } else {
                log.debug("No more attached policies for user " + _identity + " in the result");
                isPoliciesDone = true;
            }
        }
        return attachedPolicies;
    }
    /**
     * createIAMGroup is used to create a group
     * when provisioning a group
     * @param appMap
     * @return
     * @throws Exception
     */
    public String createIAMGroup(Map<String, Object> appMap) throws Exception {

        // Returns the ARN that IAM gives the new group.
        initializeIAMGroupService();
        CreateGroupRequest request = createIamGroupRequest(appMap);
        CreateGroupResult createGroupResult = _groupServ.createIAMGroup(iamClient, request);
        Group group = createGroupResult.getGroup();
        return group.getArn();
    }

    /**
     * GroupName and Path are read from the provisioning map. A missing Path is passed as null.
     */
    public CreateGroupRequest createIamGroupRequest(Map<String, Object> appMap) {
        CreateGroupRequest request = new CreateGroupRequest();
        String groupName = Util.otos(appMap.get("GroupName"));
        String path = Util.otos(appMap.get("Path"));
        request.setGroupName(groupName);
        request.setPath(path);
        return request;
    }

    /**
     * Attaches a managed policy by ARN through the group service.
     */
    public void attachManagedPolicyToGroup(String managedPolicyARN, String groupName) throws Exception {

        initializeIAMGroupService();
        AttachGroupPolicyRequest req = new AttachGroupPolicyRequest();
        req.setPolicyArn(managedPolicyARN);
        req.setGroupName(groupName);
        _groupServ.addPolicyToGroup(iamClient, req);
    }

    /**
     * Detaches one managed policy by ARN from the named group.
     */
    public void detachGroupManagedPolicy(String managedPolicyArn, String groupName) throws AmazonIdentityManagementException, Exception {

        initializeIAMGroupService();

        DetachGroupPolicyRequest req = new DetachGroupPolicyRequest();
        req.setGroupName(groupName);
        req.setPolicyArn(managedPolicyArn);
        _groupServ.removeGroupManagedPolicy(iamClient, req);

    }

    /**
     * Returns null for an empty input. Otherwise each group is listed by ARN or by name, depending
     * on the flag.
     */
    public List<String> getGroupARNFromGroups(List<Group> groups, boolean _isNativeIdentityARN) {
        List<String> groupNameList = null;
        if (!Util.isEmpty(groups)) {
            groupNameList = new ArrayList<String>();
            for (Group grp : groups) {
                // checking for group with arn or group name
                if (_isNativeIdentityARN)
                    groupNameList.add(grp.getArn());
                else
                    groupNameList.add(grp.getGroupName());
            }
        }
        return groupNameList;
    }

    /**
     * Pages with isTruncated and the marker, and gathers all of the user's groups. The path prefix
     * is null and _iamUserServ must already be set.
     */
    public List<Group> getGroupsForUsers(String userName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

        String responseMarker = null;
        List<Group> groupList = new ArrayList<Group>();
        ListGroupsForUserResult groupsList = null;

        boolean done = false;
        while (!done) {
            groupsList = _iamUserServ.getGroupsForUsers(iamClient, userName, null, responseMarker);
            groupList.addAll(_iamUserServ.getListOfGroupsForUser(groupsList));

            if (groupsList.isTruncated()) {
                responseMarker = groupsList.getMarker();
            } else {
                done = true;
            }
        }

        return groupList;

    }

    /**
     * Returns the group's managed policy ARNs, keyed the way getPolicyArnFromAttachedPolicy keys
     * them.
     */
    public Map<String, List<String>> getAllGroupManagedPolicy(String groupName) throws Exception {

        initializeIAMGroupService();

        Map<String, List<String>> managedPoliciesMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
        return managedPoliciesMap;

    }

    /**
     * initializeSchemaAttribute, sets connector values based on specified properties
     */
    public void initializeSchemaAttribute(String objectType) {

        // Must run before any detail building. Without a configuration, attr and the separator
        // keep their earlier values. A missing schema leaves attr as it was.
        if (null != appl) {
            Schema schema = appl.getSchema(objectType);
            if (null != schema) {
                attr = schema.getAttributeNames();
            }

            // Initialise the tag key-values separator from the application object if configured
            String tagKVSeparator = Util.otos(appl.getAttribute("tagKeyValueSeparator"));
            if (null != tagKVSeparator) {
                tagKeyValueSeparator=tagKVSeparator;
            }
        }
    }

    /**
     * The second argument is handed to the group service as inlinePolicyToMatch; getGroupDetail
     * passes the group ARN there.
     */
    public List<String> getAllGroupInlinePolicy(String groupName, String inlinePolicyToMatch) throws Exception {

        initializeIAMGroupService();
        List<String> permissionList = _groupServ.getGroupInlinePolicy(iamClient, groupName, inlinePolicyToMatch);
        return permissionList;
    }

    /**
     * IAM refuses to delete a group that still has members or policies. So users are removed
     * first, then managed and inline policies, and only then is the group deleted. A failure at
     * any step leaves the group in place.
     */
    public void deleteGroup(String groupName) throws NoSuchEntityException, Exception {

        initializeIAMGroupService();

        deleteUsersInGroup(groupName);
        removeManagedPolicyInGroup(groupName);
        removeInlinePolicyInGroup(groupName);
        _groupServ.deleteIAMGroup(iamClient, groupName);

    }

    /**
     * Removes every member with one RemoveUserFromGroup call each. _groupServ must be set, which
     * deleteGroup ensures.
     */
    public void deleteUsersInGroup(String groupName) throws NoSuchEntityException, Exception {

        List<User> usersList = _groupServ.getUsersInGroup(iamClient, groupName);

        if (!Util.isEmpty(usersList)) {
            for (User user : usersList) {
                RemoveUserFromGroupRequest req = new RemoveUserFromGroupRequest();
                req.setGroupName(groupName);
                req.setUserName(user.getUserName());
                _groupServ.removeUserFromGroup(iamClient, req);
            }
        }

    }

    /**
     * Gathers the AWS and customer managed ARNs into one list and detaches each from the group.
     */
    public void removeManagedPolicyInGroup(String groupName) throws Exception {

        Map<String, List<String>> policyMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);

        if (!Util.isEmpty(policyMap)) {

            List<String> managedPoliciesList = new ArrayList<String>();
            // Each kind may be absent from the map, so it is added only when present.
            if (null != policyMap.get("AWSManagedPolicies"))
                managedPoliciesList.addAll(Util.otol(policyMap.get("AWSManagedPolicies")));

            if (null != policyMap.get("CustomerManagedPolicies"))
                managedPoliciesList.addAll(Util.otol(policyMap.get("CustomerManagedPolicies")));

            for (String policyArn : managedPoliciesList) {
                DetachGroupPolicyRequest req = new DetachGroupPolicyRequest();
                req.setGroupName(groupName);
                req.setPolicyArn(policyArn);
                _groupServ.removeGroupManagedPolicy(iamClient, req);
            }
        }

    }

    /**
     * Deletes each inline policy of the group by name.
     */
    public void removeInlinePolicyInGroup(String groupName) throws Exception {

        List<String> inlinePolicyList = _groupServ.getGroupInlinePoliciesName(iamClient, groupName);

        if (!Util.isEmpty(inlinePolicyList)) {
            for (String policyName : inlinePolicyList) {
                DeleteGroupPolicyRequest req = new DeleteGroupPolicyRequest();
                req.setGroupName(groupName);
                // Keeps the text after the last colon. Example:
                // "arn:aws:iam::123456789012:group/dev:InlinePolicy:ReadS3" becomes "ReadS3",
                // while a plain "ReadS3" (no colon, so index -1 + 1 = 0) stays whole.
                policyName = policyName.substring(policyName.lastIndexOf(":") + 1, policyName.length());
                req.setPolicyName(policyName);
                _groupServ.removeInlinePolicyFromGroup(iamClient, req);
            }
        }

    }

    /**
     * Keys each user's detail map by ARN. Returns null for an empty list, and a failure for any
     * one user ends the whole page.
     */
    public Map<String, Map<String, Object>> getIAMUsersDetailMap(List<User> userLs, boolean _isNativeIdentityARN) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

        Map<String, Map<String, Object>> userDetailMap = null;
        if (!Util.isEmpty(userLs)) {
            userDetailMap = new HashMap<String, Map<String, Object>>();
            Map<String, Object> userDetailsObj = null;
            for (User user : userLs) {
                userDetailsObj = getIAMUserDetails(user, _isNativeIdentityARN);
                if (!Util.isEmpty(userDetailsObj))
                    userDetailMap.put(user.getArn(), userDetailsObj);
            }
        }
        return userDetailMap;
    }

    /**
     * Reads one page of users, stores the next token in marker and builds the detail map. The tag
     * permission flag is cleared for each page. On a failure that the handler does not rethrow, it
     * returns null.
     */
    public Map<String, Map<String, Object>> getAllIamUsers(int pageSize, String marker, boolean _isNativeIdentityARN) {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        Map<String, Map<String, Object>> iamUserMap = null;
        try {
            isTagsPermissionMissing = false;
            _iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);

            ListUsersResult userResult = null;

            userResult = _iamUserServ.getUserListResult(iamClient, null, marker, pageSize);
            this.marker = userResult.getMarker();

            List<User> iamUserList = _iamUserServ.getUserList(userResult);
            iamUserMap = getIAMUsersDetailMap(iamUserList, _isNativeIdentityARN);
        } catch (Exception e) {
            thowAnExceptionForAggregation(e);
        }

        return iamUserMap;
    }

    /**
     * Passes access-denied, signature and invalid-token service errors to the exception handler.
     * SdkClientException and its subclasses become ConnectionFailedException. Anything else
     * returns normally, so the paging caller returns null.
     */
    public void thowAnExceptionForAggregation(Exception e) {
        log.error("Exception in Aggregation for objectType " + objectType, e);

        // Only IAM and Organizations service errors carry the error codes checked here.
        if ((e instanceof AmazonIdentityManagementException)
                || (e instanceof AWSOrganizationsException)) {
            AmazonServiceException ex = (AmazonServiceException)e;
            if (ex.getErrorCode().equalsIgnoreCase("AccessDenied")) {
                _exceptionService.handleException(e, null, _currOpType);
            }
            if (ex.getErrorCode().equalsIgnoreCase("SignatureDoesNotMatch")) {
                _exceptionService.handleException(e, null, _currOpType);
            }

            if (ex.getErrorCode().equalsIgnoreCase("InvalidClientTokenId")) {
                _exceptionService.handleException(e, null, _currOpType);
            }
        }
        /* Connection Recovery Logic Exception Handling*/
        if (e instanceof SdkClientException) {
            throw new ConnectionFailedException(e.getMessage(), null, null);
        }
    }

    /**
     * Lists one page of AWS managed policies when objectType is "AWSManagedPolicy" (any case). Any
     * other type lists customer managed policies. The next token goes into marker.
     */
    public Map<String, Map<String, Object>> getAllPolicies(int pageSize, String marker, String objectType) {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        Map<String, Map<String, Object>> policyMap = null;
        try {
            isTagsPermissionMissing = false;
            if (policyServ == null) {
                policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
            }

            ListPoliciesResult policyResult = null;
            ListPoliciesRequest listPoliciesRequest = new ListPoliciesRequest();
            // "AWS" asks IAM for AWS managed policies and "Local" for policies created in the
            // account.
            if (objectType.equalsIgnoreCase("AWSManagedPolicy")) {
                listPoliciesRequest.setScope("AWS");
            } else {
                listPoliciesRequest.setScope("Local");
            }


            policyResult = policyServ.getPolicyListResult(iamClient, listPoliciesRequest, marker, pageSize);

            this.marker = policyResult.getMarker();

            List<Policy> policyList = policyServ.getPolicyList(policyResult);

            policyMap = getPolicyDetailMap(policyList);

        } catch (Exception e) {
            thowAnExceptionForAggregation(e);
        }

        return policyMap;
    }

    /**
     * Reads one managed policy by ARN and builds its detail map. A null result returns null.
     * NoSuchEntityException becomes ObjectNotFoundException and other failures become
     * ConnectorException.
     */
    public Map<String, Object> getPolicy(String policyARNToCreate) throws ObjectNotFoundException, ConnectorException, Exception {
        Map<String, Object> policyDetails  = null ;
        try {
            if (policyServ == null) {
                policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
            }

            Policy obj = policyServ.getPolicy(iamClient, policyARNToCreate);
            if (obj != null) {
                policyDetails = getPolicyDetail(obj);
            }

        } catch (Exception e) {
            if ( e instanceof NoSuchEntityException ) {
                throw new ObjectNotFoundException("" + policyARNToCreate + " doesn't exist on AWS system- ", e);
            } else {
                throw new ConnectorException("Failed to retrieve policy " + policyARNToCreate + ". Exception -", e);
            }
        }

        return policyDetails;
    }
	
	/**
	 * Validate inputs then invokes createPolicy().
	 *
	 * @param input list of Item required for creating policy.
	 * @return policy ARN
	 * @throws ConnectorException
	 * @throws InvalidRequestException
	 */
	public String createIAMPolicy(List<Item> input) throws ConnectorException, InvalidRequestException {
		// A fresh policy service is created on every call. MalformedPolicyDocumentException from
		// IAM becomes InvalidRequestException. Every other exception raised inside the try,
		// including the local JSON check, surfaces wrapped in ConnectorException.
		String arn = null;
		String policyName = null;
		try {
			policyServ = (IAMPolicyService)getServiceClass(policyServiceClassName);
			CreatePolicyRequest req = formCreatePolicyReq(input);
			policyName = req.getPolicyName();
			arn = policyServ.createPolicy(iamClient, req);
		} catch (Exception ex) {
			//Exception is thrown while giving invalid JSON for PolicyDocument
			if (ex instanceof MalformedPolicyDocumentException) {
				log.error("PolicyDocument contains invalid JSON: ", ex);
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
		// Item names are matched ignoring case, and a repeated name takes its last value. Empty
		// values leave the matching request field unset.
		CreatePolicyRequest req = new CreatePolicyRequest();
		String policyName = null;
		String desc = null;
		String path= null;
		String policyDoc = null;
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
		if (Util.isNotNullOrEmpty(policyName)) {
			req.setPolicyName(policyName);
		}
		if (Util.isNotNullOrEmpty(desc)) {
			req.setDescription(desc);;
		}
		if (Util.isNotNullOrEmpty(path)) {
			req.setPath(path);;
		}
		if (Util.isNotNullOrEmpty(policyDoc)) {
			// The document's syntax is checked locally before IAM sees it.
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
			// Parsing checks only that the text is JSON, not that it is a valid policy.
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
		
		// Null values and blank keys are dropped, so an unset attribute has no key at all. Date
		// values are stored as formatted text.
		if (null != map && Util.isNotNullOrEmpty(key) && null != value) {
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
		// Keys each group's detail map by ARN and leaves out entries with an empty ARN or empty
		// details. A null list throws, and the paging caller passes that to
		// thowAnExceptionForAggregation.
		Map <String,Map<String,Object>> groupDetailMap =null;
		Map<String,Object> groupDetailTemp =null;
		if(null != groups) {
			groupDetailMap = new HashMap<String,Map<String,Object>>();
			for(Group group: groups) {
				//Making call to get each Object detail
				groupDetailTemp= getGroupDetail(group);
				String key= group.getArn();
				if(Util.isNotNullOrEmpty(key) && !Util.isEmpty(groupDetailTemp))
					groupDetailMap.put(key, groupDetailTemp);
			}
		}else{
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
		// Base attributes come from the Group object. Managed and inline policies each need IAM
		// calls and run only when attr names them.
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
			// One managed-policy lookup serves both attributes, and each is filled only when its
			// list exists.
			if(null !=attr && (attr.contains("AWSManagedPolicies") || attr.contains("CustomerManagedPolicies"))){
				//get the list of AWS-managed and Customer-managed policies attached to Group.
				Map<String, List<String>> policyMap = getAllGroupManagedPolicy(groupName);
				if(!Util.isEmpty(policyMap)){
					fillValuesInMap(groupDetailMap,"AWSManagedPolicies", policyMap.get("AWSManagedPolicies"));
					fillValuesInMap(groupDetailMap,"CustomerManagedPolicies", policyMap.get("CustomerManagedPolicies"));
				}
			}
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
		// groupArn is passed straight to getGroup. A null result raises ObjectNotFoundException,
		// and service errors propagate as thrown.
		Map<String, Object> aMap = null;
		initializeIAMGroupService();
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
		// Reads one page of groups, stores the next token in marker and builds the detail map. It
		// lists with a local service instance, while the detail methods use _groupServ.
		Map<String,Map<String,Object>> groupMap = null;
		//set the current operation type to iterate.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		//Iterate
		try {
			IAMGroupService groupServ = (IAMGroupService)getServiceClass(groupServiceClassName);
			ListGroupsResult listGroupsResult= null;
			listGroupsResult = groupServ.getGroupListResult(iamClient, null, requestMarker, pageSize);
			marker = listGroupsResult.getMarker();
			List<Group> listGroups = groupServ.getGroupList(listGroupsResult);
			groupMap = getGroupDetailMap(listGroups);
		} catch (Exception ex) {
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
		// Reads one page of roles and stores the next token in marker. Clearing the tag permission
		// flag gives each page a new chance to list role tags.
		Map<String,Map<String,Object>> roleMap = null;
		//set the current operation type to iterate.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		//Iterate
		try {
			isTagsPermissionMissing = false;
			IAMRoleService roleServ = (IAMRoleService)getServiceClass(iamRoleServiceClassName);
			ListRolesResult listRoleResult= null;
			listRoleResult = roleServ.getRoleListResult(iamClient, null, requestMarker, pageSize);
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
		// Keys each role's detail map by ARN. A null list throws, and the paging caller passes
		// that to thowAnExceptionForAggregation.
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
		// Reads the role through iamRoleServ.getRole. A null result raises
		// ObjectNotFoundException.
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
		// Base attributes come from the Role object. MaxSessionDuration is stored as text through
		// Util.itoa. The trust policy, managed and inline policies and tags are added only when
		// attr names them.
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
			fillValuesInMap(roleDetailMap,"MaxSessionDuration", Util.itoa(role.getMaxSessionDuration()));
			fillValuesInMap(roleDetailMap,"RoleName", roleName);
			//getting the list of permissions of trust policy document JSON.
			if (null != attr && attr.contains("TrustPolicyJSON")) {
				// IAM returns policy documents URL-encoded, so the trust policy is decoded before
				// it is stored and parsed.
				String policyDoc= role.getAssumeRolePolicyDocument();
				if(null != policyDoc){
					policyDoc = URLDecoder.decode(policyDoc, "UTF-8");
					fillValuesInMap(roleDetailMap,"TrustPolicyJSON", policyDoc);
				}
				if(Util.isNotNullOrEmpty(policyDoc)){
					try {
						// A document that fails to parse keeps TrustPolicyJSON. Only *permissions*
						// is left out, and the error is logged.
						AWSPolicyPermissionParser parser = new AWSPolicyPermissionParser(policyDoc);
						fillValuesInMap(roleDetailMap,"*permissions*", parser.getAll());
					}catch (Exception ex) {
						if (log.isErrorEnabled())
							log.error("Got exception while creating direct permission for Role::policy " + roleArn, ex);
					}
				}
			}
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
				// Role tags are listed through the user service. A missing iam:ListRoleTags
				// permission gives an empty list and stops tag calls for the rest of the page.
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
		// Returns the role's managed policy ARNs, keyed as AWSManagedPolicies and
		// CustomerManagedPolicies.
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
		// The role ARN is handed to the role service along with the name.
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
		// Detaches one managed policy by ARN from the named role.
		initializeIAMRoleService();
		DetachRolePolicyRequest policyReq = new DetachRolePolicyRequest ();
		policyReq.setRoleName(roleName);
		policyReq.setPolicyArn(policyArn);
		iamRoleServ.removeRoleManagedPolicy(iamClient, policyReq);
	}


	/********************************************************************************************************************
	 *
	 * 4. Methods to attach managed policies to roles.
	 *
	 ********************************************************************************************************************/
	public void attachManagedPolicyToRole(String policyArn, String roleName) throws Exception {

		// Attaches a managed policy by ARN to the named role.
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
		// Returns every account of the organization through orgClient.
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

		// Splits the id into policy name, object type and object name, then reads the policy.
		// Example: "arn:aws:iam::123456789012:user/sampleuser:InlinePolicy:Rename" gives name
		// Rename, type user and object sampleuser. Any missing part returns null.
		Map<String, Object> inlinePolicyMap = null;
		Map<String, String> inlinePolicyDetailMap = parseInlinePolicyId(inlinePolicyId);
		if (log.isDebugEnabled()) {
			log.debug("Inline policy detail map is " + inlinePolicyDetailMap);
		}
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

	public Map<String, Object> prepareInlinePolicyRO(String inlinePolicyId, String inlinePolicyName, String objectType,
			String objectName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		// Types are compared exactly and in lower case. Any other type returns null.
		if (objectType.equals("user")) {
			inlinePolicyMap = getUserInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		} else if (objectType.equals("role")) {
			inlinePolicyMap = getRoleInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		} else if (objectType.equals("group")) {
			inlinePolicyMap = getGroupInlinePolicy(inlinePolicyId, objectName, inlinePolicyName);
		}
		return inlinePolicyMap;
	}

	/**
	 * Reads one role inline policy. NoSuchEntityException becomes ObjectNotFoundException and
	 * other failures become ConnectorException. A blank role or policy name raises
	 * ConnectorException.
	 */
	public Map<String, Object> getRoleInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> inlinePolicyMap = null;
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			GetRolePolicyRequest reqPerPolicy = new GetRolePolicyRequest();
			reqPerPolicy.setRoleName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			// The empty result object is replaced by the call's result or abandoned when the call
			// throws.
			GetRolePolicyResult resPerPolicy = new GetRolePolicyResult();
			try {
				resPerPolicy = iamClient.getRolePolicy(reqPerPolicy);
			} catch (Exception e) {
				log.error("Failed to retrieve inline policy: " + inlinePolicyId, e);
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

			// The document is URL-encoded by IAM. Decoding or parsing failures are logged, and the
			// map keeps Name and Id.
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
			throw new ConnectorException("The Inline Policy don't have a proper format." );
		}

		return inlinePolicyMap;
	}

	/**
	 * Same steps as getRoleInlinePolicy, for a group policy. Here the causes are folded into the
	 * message text rather than chained.
	 */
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

	/**
	 * Same steps as getRoleInlinePolicy, for a user's inline policy. The cause is chained in both
	 * failure cases.
	 */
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

		// Expects "<entity ARN>:InlinePolicy:<name>". The name is the text after the last colon.
		// The type is the ARN text between its last colon and its last slash, and the object name
		// is the text after that slash. An id without ":InlinePolicy:" makes substring throw,
		// which becomes ConnectorException.
		Map<String, String> inlinePolValueMap = null;
		try {
			if (Util.isNotNullOrEmpty(inlinePolicyId)) {

				inlinePolValueMap = new HashMap<String, String>();
				// indexOf returns -1 when the separator is missing, and substring(0, -1) then
				// throws.
				String arn = inlinePolicyId.substring(0, inlinePolicyId.indexOf(":InlinePolicy:"));
				String inlinePolicyName = inlinePolicyId.substring(inlinePolicyId.lastIndexOf(":") + 1, inlinePolicyId.length());
				if (Util.isNotNullOrEmpty(inlinePolicyName)) {
					inlinePolValueMap.put("InlinePolicyName", inlinePolicyName);
				}
				// Example: for "arn:aws:iam::123456789012:user/sampleuser" the type is "user" and
				// the object name is "sampleuser".
				String objectType = arn.substring(arn.lastIndexOf(":") + 1, arn.lastIndexOf("/"));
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

		 // Returns one non-empty page of inline policies, or an empty map when all three kinds are
		 // done. It visits users, then groups, then roles. A page without inline policies loops on
		 // to the next page. Sub-calls read the shared marker, not requestMarker, so the marker
		 // must be null and the flags false when a run starts.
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
			// The loop keeps going past pages that hold no inline policies, so one call may read
			// many IAM pages.
			while((Util.isEmpty(inlinePoliciesMap)) && (!doneWithUserInlinePolicyAggregation || !doneWithGroupInlinePolicyAggregation
					|| !doneWithRoleInlinePolicyAggregation)) {
				if (!doneWithUserInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllUserInlinePolicy(pageSize, requestMarker));
				}
				// When users finish within this pass, the group phase starts at once. The marker
				// was reset to null, so the groups start from the first page.
				if (doneWithUserInlinePolicyAggregation && !doneWithGroupInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllGroupInlinePolicy(pageSize, requestMarker));
				}
				if (doneWithUserInlinePolicyAggregation && doneWithGroupInlinePolicyAggregation && !doneWithRoleInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllRoleInlinePolicy(pageSize, requestMarker));
				}
			}
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}

		return inlinePoliciesMap;
	}
	
	/**
	 * Resets all three phases, so the next getAllInlinePolicy call starts again with users.
	 */
	public void setInlinePolicyBooleanAttributesToFalse(){
		this.setDoneWithUserInlinePolicyAggregation(false);
		this.setDoneWithRoleInlinePolicyAggregation(false);
		this.setDoneWithGroupInlinePolicyAggregation(false);	
	}
	
	/**
	 * Merges a phase's page into the result. A null or empty page adds nothing.
	 */
	private Map<String,Map<String,Object>> populateInlinePolicyMap(Map<String,Map<String,Object>> inlinePolicyMap,Map<String,Map<String,Object>> tempMap){
		
		if(!Util.isEmpty(tempMap)){
			inlinePolicyMap.putAll(tempMap);
		}
		return inlinePolicyMap; 
	}
	
	/**
	 * requestMarker is replaced by the shared marker, so paging resumes where the last user page
	 * stopped. The last page sets the done flag and clears the marker for the group phase. A
	 * failure also sets the flag so the outer loop cannot spin, and records the error.
	 */
	public Map<String,Map<String,Object>> getAllUserInlinePolicy(int pageSize,String requestMarker){
		Map<String,Map<String,Object>> iamUserInlinePolicyMap = null ;
		try {
				// paging continues from the marker kept by the previous call
				requestMarker = marker ;
				_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName) ;
				ListUsersResult userResult = null ;
				userResult = _iamUserServ.getUserListResult(iamClient, null, requestMarker, pageSize) ;
				// isTruncated decides whether the marker is kept for another page or the phase
				// ends.
				if(userResult.isTruncated()){
					marker = userResult.getMarker();
					if(log.isDebugEnabled()){
						log.debug("Fetching next chunk of users inline policy"); 
						}
				}
				else{
					setDoneWithUserInlinePolicyAggregation(true);
					marker = null ;
					if(log.isDebugEnabled()){
						log.debug("Done with inline policy aggregation associated to user of one account"); 
						}
				}
						
				List<User>iamUserList = _iamUserServ.getUserList(userResult);
				iamUserInlinePolicyMap = getIAMUsersInlinePolicyDetailMap(iamUserList);

			}catch (Exception e) {
				// Marking the phase done on failure lets aggregation go on with groups and roles.
				setDoneWithUserInlinePolicyAggregation(true);
				String exceptionMessage = "User's Inline Policy Aggregation Error";
				setErrorMessage(e,exceptionMessage);
			}
		return iamUserInlinePolicyMap;
	}
	/**
	 * Role phase of the inline policy walk. It has the same marker hand-off and done-flag handling
	 * as the user phase.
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
			setDoneWithRoleInlinePolicyAggregation(true);
			String exceptionMessage = "Role's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		
		return iamRoleInlinePolicyMap ;
	}
	/**
	 * Group phase of the inline policy walk, run after users and before roles. It has the same
	 * marker and failure handling.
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
				setDoneWithGroupInlinePolicyAggregation(true);
				String exceptionMessage = "Group's Inline Policy Aggregation Error";
				setErrorMessage(e,exceptionMessage);
			}
		
		return iamGroupInlinePolicyMap ;
	}

	/**
	 * Rethrows e through thowAnExceptionForAggregation and keeps whatever that throws, or e itself
	 * when nothing is thrown, under exceptionMessage. A second failure of the same kind replaces
	 * the first entry.
	 */
	private void setErrorMessage(Exception e, String exceptionMessage) {
		// Catching here keeps one entity kind's failure from stopping the other kinds.
		// logAggregationSummary reports the entry later.
		try
		{
			thowAnExceptionForAggregation(e);
			this.exceptionMap.put(exceptionMessage, e);
		}
		catch (Exception ex) {
			this.exceptionMap.put(exceptionMessage, ex);
		}
		
		
	}
	/**
	 * Makes one ListGroupPolicies call per group, read without a marker, then one GetGroupPolicy
	 * call per name. Entries are keyed by the built id. Errors from these calls propagate to the
	 * group phase, which records them.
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
					// Builds the id that parseInlinePolicyId splits. Example: group ARN A with
					// policy P gives "A:InlinePolicy:P".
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
			  		// A null document leaves only Name and Id in the entry.
			  		if(null != jsonDoc){
			  			try{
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
	 * Role version of the inline policy detail map, with one ListRolePolicies call per role and
	 * one GetRolePolicy call per name.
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
	 * User version of the inline policy detail map. Here a decoding failure is logged as an error
	 * rather than at debug level.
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
	
	
	/**
	 * Account Aggregation method for AWS Account type. Retrieve one page of
	 * AWS accounts available in organization with help of AWS Account Service.
	 *
	 * @return Map of AWS account ARN and each AWS account details 
	 */
	public Map<String, Map<String, Object>> getAllAWSAccounts(int fetchRecordLimit, String lastRecordMarker) {
		// Reads one page of organization accounts and stores the Organizations next token in
		// marker. On a failure the handler does not rethrow, it returns null.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> awsAccountMap = null;
		try {
			if (null == awsAccountService) {
				awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
			}
			ListAccountsResult awsAccountResult = awsAccountService.getAWSAccountListResult(orgClient, null,
					lastRecordMarker, fetchRecordLimit);
			marker = awsAccountResult.getNextToken();
			List<Account> awsAccountList = awsAccountService.getAWSAccountList(awsAccountResult);
			awsAccountMap = getAWSAccountDetailMap(awsAccountList);
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return awsAccountMap;
	}
	
	/**
	 * Returns the ids of all organization accounts. A null account list gives an empty list.
	 */
	public List<String> getAllAWSAccountId() throws Exception {
		if (null == awsAccountService) {
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		List<String> accountIdList = new ArrayList<>();
		List<Account> accounts = awsAccountService.getAWSAccountList(orgClient);
		if (null != accounts) {
			for (Account account : accounts) {
				accountIdList.add(account.getId());
			}
		}
		return accountIdList;
	}

	/**
	 * Retrieve all attribute details for each AWS account.
	 *
	 * @param accounts
	 *            AWS Account list
	 * @return Map Map of AWS Account detail of each AWS Account in AWS
	 */
	public Map<String, Map<String, Object>> getAWSAccountDetailMap(List<Account> accounts) throws Exception {
		// Keys each account's detail map by ARN and leaves out entries with an empty ARN or empty
		// details. A null list throws.
		Map<String, Map<String, Object>> map = null;
		Map<String, Object> eachGroupDetail = null;

		if (null != accounts) {
			map = new HashMap<>();

			for (Account account : accounts) {
				eachGroupDetail = getAccountDetail(account);

				String groupArn = account.getArn();
				if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail)) {
					map.put(groupArn, eachGroupDetail);
				}
			}

		} else {
			throw new Exception("No AWS account present.");
		}
		return map;
	}

	/**
	 * Base attributes come from the Account object, with JoinedTimestamp formatted.
	 * OrganizationUnit and Tags each need Organizations calls and are fetched only when attr names
	 * them.
	 */
	public Map<String, Object> getAccountDetail(Account account) throws Exception {

		Map<String, Object> map = null;
		if (null != account) {
			map = new HashMap<>();
			String arn = account.getArn();
			String accountId = account.getId();
			fillValuesInMap(map, "ARN", arn);
			fillValuesInMap(map, "AWSAccountId", accountId);
			fillValuesInMap(map, "AWSAccountName", account.getName());
			fillValuesInMap(map, "Email", account.getEmail());
			fillValuesInMap(map, "JoinedMethod", account.getJoinedMethod());
			fillValuesInMap(map, "JoinedTimestamp", account.getJoinedTimestamp());
			fillValuesInMap(map, "Status", account.getStatus());
			if (null != attr && attr.contains("OrganizationUnit")) {

				String ouId = null;
				String ouARN = null;
				try {
					// The account's parent is looked up first; its id is then read as an
					// organizational unit.
					ouId = getParent(accountId).getId();
					initializeOrgUnitService();
					ouARN = awsOrganizationUnitService.getOrganizationalUnit(orgClient, ouId).getArn();
				} catch (InvalidInputException e) {
					// the parent is not an organizational unit; it may be the organization root
					Root root = awsOrganizationUnitService.getRoot(orgClient);
					if (root.getId().equals(ouId)) {
						ouARN = root.getArn();
					}
				}
				fillValuesInMap(map, "OrganizationUnit", ouARN);
			}
			if (null != attr && attr.contains("Tags")) {
				// Organization tags are listed by account id, not by ARN.
				fillValuesInMap(map, "Tags", listTagsForResourceId(accountId));
			}

		}
		return map;
	}

	/**
	 * Fetching details of an AWS account
	 *
	 * @param awsAccountARN
	 * @return a map object which has the detailed information of the AWS account
	 * @throws Exception 
	 */
	public Map<String, Object> getAWSAccount(String awsAccountARN) throws Exception {
		// The ARN is reduced to the account id with IAMUtil.getNativeIdentity before the lookup. A
		// null account raises ObjectNotFoundException.
		Map<String, Object> map = null;
		if (awsAccountService == null) {
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		String awsAccountId = IAMUtil.getNativeIdentity(awsAccountARN);
		Account awsAccount = awsAccountService.getAWSAccount(orgClient, awsAccountId);
		if (awsAccount != null) {
			map = getAccountDetail(awsAccount);
		} else {
			throw new ObjectNotFoundException("AWSAccount object not found.");
		}
		return map;
	}

	/**
	 * Retrieving details of Parent Organization Unit (OU) of an existing AWS account.
	 *
	 * @param accountId
	 * @return the parent of the AWS account
	 * @throws Exception 
	 */
	public Parent getParent(String accountId) throws Exception {
		// Asks the account service for the parent of an account or unit id. getOrganizationalUnit
		// also uses it for unit ids.
		if (null == awsAccountService) {
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		return awsAccountService.getParent(orgClient, accountId);
	}

	/**
	 * Entitlement Aggregation method for Service Control Policy (SCP) entitlement type. Retrieve all
	 * SCPs available in organization with help of Organization Service.
	 *
	 * @return Map of SCP policy ARN and each SCP policy details 
	 */
	public Map<String, Map<String, Object>> getAllSCPs(int fetchRecordLimit, String lastRecordMarker) {
		// Reads one page of Service Control Policies and stores the Organizations next token in
		// marker. The fully qualified type keeps it apart from IAM's ListPoliciesResult.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> scpMap = null;
		try {
			if (null == scpService) {
				scpService = (SCPService) getServiceClass(scpServiceClassName);
			}
			com.amazonaws.services.organizations.model.ListPoliciesResult scpResult = scpService.getSCPListResult(orgClient, null, lastRecordMarker, fetchRecordLimit);
			marker = scpResult.getNextToken();
			List<PolicySummary> policyList = scpService.getSCPList(scpResult);
			scpMap = getSCPDetailMap(policyList);
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return scpMap;
	}

	/**
	 * Entitlement Aggregation method for Service Control Policy (SCP) entitlement type.
	 * Retrieve all SCP attribute details for each SCP.
	 *
	 * @param policies
	 *            SCP PolicySummary list
	 * @return Map Map of SCP detail of each SCP in AWS
	 */
	public Map<String, Map<String, Object>> getSCPDetailMap(List<PolicySummary> policies) throws Exception {
		// Keys each SCP's detail map by ARN and leaves out entries with an empty ARN or empty
		// details. A null list throws.
		Map<String, Map<String, Object>> map = null;
		Map<String, Object> eachGroupDetail = null;

		if (null != policies) {
			map = new HashMap<>();

			for (PolicySummary policy : policies) {
				eachGroupDetail = getSCPDetail(policy);

				String groupArn = policy.getArn();
				if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail)) {
					map.put(groupArn, eachGroupDetail);
				}
			}

		} else {
			throw new Exception("No Service Control Policy present.");
		}
		return map;
	}

	/**
	 * Fetching details of an SCP
	 *
	 * @param scpARN
	 * @return a map object which has the detailed information of the SCP
	 * @throws Exception 
	 */
	public Map<String, Object> getSCP(String scpARN) throws Exception {
		// The ARN is reduced to the policy id before DescribePolicy. A null result raises
		// ObjectNotFoundException.
		Map<String, Object> map = null;
		if (scpService == null) {
			scpService = (SCPService) getServiceClass(scpServiceClassName);
		}
		String policyId = IAMUtil.getNativeIdentity(scpARN);
		com.amazonaws.services.organizations.model.Policy policy = scpService.getPolicy(orgClient, policyId);
		if (policy != null) {
			map = populateSCPDetail(policy);
		} else {
			throw new ObjectNotFoundException("Service Control Policy object not found.");
		}
		return map;
	}

	/**
	 * Fetching details of an SCP, populate its detail in map and return it
	 * 
	 * @param policy
	 * @return a map object which has the detailed information of the SCP
	 * @throws Exception
	 */
	public Map<String, Object> populateSCPDetail(com.amazonaws.services.organizations.model.Policy policy) throws Exception {
		// Builds the detail map from a full policy, so the content is already there without
		// another call. AWSManaged is stored here as text, while getSCPDetail stores it as a
		// Boolean.
		Map<String, Object> map = null;
		if (null != policy && null != policy.getPolicySummary()) {
			map = new HashMap<>();
			PolicySummary policyDetails = policy.getPolicySummary();
			fillValuesInMap(map, "ARN", policyDetails.getArn());
			fillValuesInMap(map, "SCPId", policyDetails.getId());
			fillValuesInMap(map, "SCPName", policyDetails.getName());
			Boolean isAWSManaged = policyDetails.getAwsManaged();
			fillValuesInMap(map, "AWSManaged", (null != isAWSManaged) ? isAWSManaged.toString() : isAWSManaged);
			fillValuesInMap(map, "Description", policyDetails.getDescription());
			if (null != attr && attr.contains("PolicyJSON")) {
				createPermissionsForSCP(map, policyDetails.getArn(), policy.getContent());
			}
			// Tags are read only for customer SCPs, and only when attr names Tags.
			if (null != attr && attr.contains("Tags") && !isAWSManaged) {
				fillValuesInMap(map, "Tags", listTagsForResourceId(policyDetails.getId()));
			}
		}
		return map;
	}

	/**
	 * Populate the details of an SCP from its policy summary.
	 *
	 * @param policy
	 * @return a map object which has the detailed information of the SCP
	 * @throws Exception
	 */
	public Map<String, Object> getSCPDetail(PolicySummary policy) throws Exception {
		// A summary carries no policy content, so PolicyJSON costs one more DescribePolicy call
		// per SCP through getSCPJSON.
		Map<String, Object> map = null;
		if (null != policy) {
			map = new HashMap<>();
			String policyId = policy.getId();
			String arn = policy.getArn();
			fillValuesInMap(map, "ARN", arn);
			fillValuesInMap(map, "SCPId", policyId);
			fillValuesInMap(map, "SCPName", policy.getName());
			fillValuesInMap(map, "AWSManaged", policy.getAwsManaged());
			fillValuesInMap(map, "Description", policy.getDescription());
			if (null != attr && attr.contains("PolicyJSON")) {
				String policyJSON = getSCPJSON(policyId);
				createPermissionsForSCP(map, arn, policyJSON);	
			}
			if (null != attr && attr.contains("Tags") && !policy.getAwsManaged()) {
				fillValuesInMap(map, "Tags", listTagsForResourceId(policyId));
			}
		}
		return map;
	}
	
	/**
	 * Decodes and stores the content and parses it into *permissions*. Blank content adds nothing,
	 * and any failure is logged after whatever was already stored.
	 */
	private void createPermissionsForSCP(Map<String, Object> map, String arn, String policyJSON) {
		if (Util.isNotNullOrEmpty(policyJSON))
			try {
				policyJSON = URLDecoder.decode(policyJSON, "UTF-8");
				fillValuesInMap(map, "PolicyJSON", policyJSON);
				AWSPolicyPermissionParser policyPermissionParser = new AWSPolicyPermissionParser(policyJSON);
				fillValuesInMap(map, "*permissions*", policyPermissionParser.getAll());
			} catch (Exception e) {
				log.error("Got exception while creating direct permission for SCP::" + arn, e);
			}
	}

	/**
	 * Fetching details of an SCP policy JSON
	 *
	 * @param policyID
	 * @return a policy JSON
	 * @throws Exception
	 */
	public String getSCPJSON(String policyID) throws Exception {
		// Reads the policy's content with DescribePolicy.
		if (null == scpService) {
			scpService = (SCPService) getServiceClass(scpServiceClassName);
		}
		return scpService.getPolicy(orgClient, policyID).getContent();
	}

	/**
	 * Method to list Tags of an AWS resource (account or policy).
	 * 
	 * @return Tags List
	 */
	List<String> listTagsForResourceId(String resourceId) throws Exception {
		// Lists tags for an account, unit or policy id. Only IAM exceptions are wrapped;
		// Organizations errors propagate unchanged.
		ListTagsForResourceResult listTagsForResourceResult;
		try {
			initializeOrgUnitService();
			listTagsForResourceResult = awsOrganizationUnitService.listResourceTags(orgClient,
					formListResourceTagsReq(resourceId));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
		return getResourceTagsList(listTagsForResourceResult);
	}

	/**
	 * Method to form ListTagsForResourceRequest object using resourceId.
	 * 
	 * @param resourceId Either be account Id or policy Id
	 * @return ListTagsForResourceRequest
	 */
	ListTagsForResourceRequest formListResourceTagsReq(String resourceId) {
		// A blank id leaves the request's resource id unset.
		ListTagsForResourceRequest listTagsForResourceRequest = new ListTagsForResourceRequest();
		if (!Util.isNothing(resourceId)) {
			listTagsForResourceRequest.setResourceId(resourceId);
		}
		return listTagsForResourceRequest;
	}

	/**
	 * Method to return each tag as its key and value joined by the tag key value separator
	 * 
	 * @param listTagsForResourceResult
	 * @return tag list
	 */
	private List<String> getResourceTagsList(ListTagsForResourceResult listTagsForResourceResult) {
		// Joins each tag's key and value with the configured separator. Example: key env, value
		// prod and separator "=" give "env=prod". No tags gives an empty list.
		List<String> tagList = new ArrayList<>();
		if (!Util.isEmpty(listTagsForResourceResult.getTags())) {
			for (com.amazonaws.services.organizations.model.Tag tag : Util.iterate(listTagsForResourceResult.getTags())) {
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		}
		return tagList;
	}
	
	
	/**
	 * Walks the organization breadth-first, one page per call. The first call returns only the
	 * root and queues it. Later calls list a page of children of the queue's head, queue each
	 * child, and drop the head once its children are exhausted. The walk ends when the queue is
	 * empty. Example: root R with children A and B gives {R}, then {A,B} with queue [A,B].
	 */
	public Map<String, Map<String, Object>> getAllOrganizationUnits(int pageSize, String requestMarker) {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> orgUnitsMap = new HashMap<String, Map<String, Object>>();
		ListOrganizationalUnitsForParentResult result;
		List<OrganizationalUnit> ouList = null;			
		try {				
			initializeOrgUnitService();
			// The first call (no root yet) returns only the root entry and leaves marker as it
			// was.
			if (Util.isEmpty(rootARN)) {
				populateRootDetails(orgUnitsMap);
				orgARNsQueue.add(rootARN);
			} else {
				// peek, not poll: the parent stays at the head until its last page is read.
				String parentARN = orgARNsQueue.peek();
				String parentId = IAMUtil.getNativeIdentity(parentARN);
				result = awsOrganizationUnitService.getOrganizationalUnitsForParent(
						this.orgClient, null, requestMarker, pageSize, parentId);
				ouList = awsOrganizationUnitService.getOrganizationUnitList(result);
				// skip empty pages while more results are available
				while (null != result.getNextToken() && Util.isEmpty(ouList)) {
					result = awsOrganizationUnitService.getOrganizationalUnitsForParent(
							this.orgClient, null, result.getNextToken(), pageSize, parentId);
					ouList = awsOrganizationUnitService.getOrganizationUnitList(result);
				}
				for (OrganizationalUnit ou : ouList) {
					orgUnitsMap.put(ou.getArn(), populateOUDetails(ou, parentARN));
					orgARNsQueue.add(ou.getArn());
				}
				// requestMarker must be the token from this parent's previous page, or null when a
				// new parent comes to the head.
				marker = result.getNextToken();
				if (Util.isNullOrEmpty(marker)) {
					// No next token means this parent is finished. Removing it makes the next call
					// list the next queued unit.
					orgARNsQueue.poll();
				}
			}
		} catch (Exception e) {
			thowAnExceptionForAggregation(e);
		}
		return orgUnitsMap;
	}
	
	/**
	 * Creates the organization unit service on first use.
	 */
	private void initializeOrgUnitService() throws Exception {
		if (null == awsOrganizationUnitService) {
			awsOrganizationUnitService = (AWSOrganizationUnitService) getServiceClass(awsOrganizationUnitServiceClassName);
		}
	}
	
	/**
	 * The root is wrapped as an OrganizationalUnit with no parent so it shares populateOUDetails.
	 * A new queue replaces any earlier one.
	 */
	private void populateRootDetails(Map<String, Map<String, Object>> orgUnitsMap) throws Exception {
		final Root root = awsOrganizationUnitService.getRoot(this.orgClient);
		this.rootARN = root.getArn();
		orgARNsQueue = new LinkedList<String>();
		OrganizationalUnit ou = new OrganizationalUnit();
		ou.setId(root.getId());
		ou.setArn(rootARN);
		ou.setName(root.getName());
		orgUnitsMap.put(root.getArn(), populateOUDetails(ou, null));
	}
	
	/**
	 * Base attributes plus the parent ARN. AWSAccounts, ServiceControlPolicies and Tags each need
	 * Organizations calls and are fetched only when attr names them.
	 */
	public Map<String, Object> populateOUDetails(OrganizationalUnit ou, String parentARN) throws Exception {
		Map<String, Object> ouMap = null;
		if(null != ou) {
			ouMap = new HashMap<String, Object>();
			fillValuesInMap(ouMap, "ARN", ou.getArn());
			fillValuesInMap(ouMap, "OUId", ou.getId());
			fillValuesInMap(ouMap, "OUName", ou.getName());
			fillValuesInMap(ouMap, "Parent", parentARN);
			initializeOrgUnitService();
			if (null != attr && attr.contains("AWSAccounts")) {
				List<String> awsAccountList = new ArrayList<String>();
				List<Account> accountsList = awsOrganizationUnitService.getAWSAccountListForParent(orgClient, ou.getId());
				for (Account awsAccount : accountsList) {
					awsAccountList.add(awsAccount.getArn());
				}
				fillValuesInMap(ouMap, "AWSAccounts", awsAccountList);
			}
			if (null != attr && attr.contains("ServiceControlPolicies")) {
				List<String> scpList = new ArrayList<String>();
				List<PolicySummary> policyList = awsOrganizationUnitService.getSCPListForTarget(orgClient, ou.getId());
				// ServiceControlPolicies is set only when the unit has at least one policy.
				// AWSAccounts is always set, even when empty.
				if (!Util.isEmpty(policyList)) {
					for (PolicySummary policySummary : policyList) {
						scpList.add(policySummary.getArn());
					}
					fillValuesInMap(ouMap, "ServiceControlPolicies", scpList);
				}
			}
			if (null != attr && attr.contains("Tags")) {
				fillValuesInMap(ouMap, "Tags", listTagsForResourceId(ou.getId()));
			}
		}
		return ouMap;
	}
	
	/**
	 * Reads a unit by the id taken from its ARN. If the unit lookup fails with
	 * InvalidInputException and the id is the root's, the root is wrapped as the unit. If only the
	 * parent lookup fails and the parent is the root, the root ARN becomes the parent.
	 */
	public Map<String, Object> getOrganizationalUnit(String ouARN) throws Exception {
		Map<String, Object> ouMap = null;
		OrganizationalUnit ou = null;
		String parentARN = null;
		String parentId = null;
		String ouId = null;
		Root root = null;
		
		ouId = IAMUtil.getNativeIdentity(ouARN);

		initializeOrgUnitService();
		try {
			// When this lookup itself fails, parentId is still null, so only the root-as-unit
			// branch can match.
			ou = awsOrganizationUnitService.getOrganizationalUnit(orgClient, ouId);
			if (null != attr && attr.contains("Parent")) {
				parentId = getParent(ouId).getId(); 
				parentARN = awsOrganizationUnitService.getOrganizationalUnit(orgClient, parentId).getArn();
			}
		}catch(InvalidInputException e) {
			// the id may belong to the organization root, which is not an organizational unit
			log.error("Failed to get Organization id -->" + ouId, e);
			root = awsOrganizationUnitService.getRoot(this.orgClient);
			if (root.getId().equals(ouId)) {
				ou = new OrganizationalUnit();
				ou.setArn(root.getArn());
				ou.setId(root.getId());
				ou.setName(root.getName());
			} else if (root.getId().equals(parentId)) {
				parentARN = root.getArn();
			}
		}
		
		if(ou != null) {
			ouMap = populateOUDetails(ou, parentARN);
		} else {
			// Reached when the id is neither a unit nor the root.
			throw new ObjectNotFoundException("Organization Unit not found." + ouARN);
		}
		return ouMap;
	}
	
	/**
	 * Creates a new instance on every call, so fields assigned from it on each call replace
	 * earlier instances. The class needs a public no-argument constructor, and any reflection
	 * failure propagates.
	 */
	public Object getServiceClass(String className) throws Exception {
		Class<?> c = Class.forName(className);
		Object clsInstance = c.newInstance();
		return clsInstance;
	}
	
	/**
	 * Returns the ARN IAM gives the new user. IAM errors become ConnectorException.
	 */
	String createUser(String userName, String path) throws ConnectorException, Exception {
		String userARN = null;
		try {
			initializeIAMUserService();
			userARN = _iamUserServ.createUser(iamClient, formCreateUserReq(userName, path)).getUser().getArn();
		} catch (AmazonIdentityManagementException e) {
			log.error("Create user operation failed: ", e);
			throw new ConnectorException(e);
		}
		return userARN;
	}
	
	/**
	 * A blank name or path leaves that request field unset.
	 */
	CreateUserRequest formCreateUserReq(String userName, String path) {
		CreateUserRequest createUserReq = new CreateUserRequest();
		if (!Util.isNothing(userName)) {
			createUserReq.setUserName(userName);
		}
		if (!Util.isNothing(path)) {
			createUserReq.setPath(path);
		}
		return createUserReq;
	}
	
	@Untraced
	void createPasswordForIAMUser(String userName, String password, boolean passwordResetRequired) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.createPasswordForIAMUser(iamClient, formCreatePasswdReq(userName, password, passwordResetRequired));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	@Untraced
	CreateLoginProfileRequest formCreatePasswdReq(String userName, String password, boolean passwordResetRequired) {
		CreateLoginProfileRequest createPasswdReq = new CreateLoginProfileRequest();
		if (!Util.isNothing(userName)) {
			createPasswdReq.setUserName(userName);
		}
		if (!Util.isNothing(password)) {
			createPasswdReq.setPassword(password);
		}
		createPasswdReq.setPasswordResetRequired(passwordResetRequired);
		return createPasswdReq;
	}
	
	/**
	 * In order to update password, login profile must already be created by passing create login profile request
	 */
	@Untraced
	void updatePasswordForIAMUser(String userName, String password, boolean passwordResetRequired) throws ConnectorException, Exception {
		// Retries after a pause while IAM reports the login profile as temporarily unmodifiable.
		// From a count of 0 with a maximum of 3, retries go on while the count is 0 to 3, so there
		// are four retries before ConnectorException.
		try {
			initializeIAMUserService();
			_iamUserServ.updatePasswordForIAMUser(iamClient, formUpdatePasswdReq(userName, password, passwordResetRequired));
		} catch (EntityTemporarilyUnmodifiableException e) {
			log.warn("Encountered EntityTemporarilyUnmodifiableException error, retrying update password request for user: " + userName + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
			if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
				throw new ConnectorException(e);
			} else {
				entityTemporarilyUnmodifiableRetryCount++;
				// An interrupt during the pause propagates as InterruptedException through the
				// method's throws clause.
				TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
				updatePasswordForIAMUser(userName, password, passwordResetRequired);
			}
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	@Untraced
	UpdateLoginProfileRequest formUpdatePasswdReq(String userName, String password, boolean passwordResetRequired) {
		UpdateLoginProfileRequest updatePasswdReq = new UpdateLoginProfileRequest();
		if (!Util.isNothing(userName)) {
			updatePasswdReq.setUserName(userName);
		}
		if (!Util.isNothing(password)) {
			updatePasswdReq.setPassword(password);
		}
		updatePasswdReq.setPasswordResetRequired(passwordResetRequired);
		return updatePasswdReq;
	}
	
	/**
	 * Adds the user to the group. IAM errors become ConnectorException.
	 */
	void addUserToGroup(String groupName, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.addUserToGroup(iamClient, formAddUserToGroupReq(groupName, userName));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	private void initializeIAMUserService() throws Exception {
		if (null == _iamUserServ) {
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
		}
	}
	
	/**
	 * A blank name leaves the matching request field unset.
	 */
	AddUserToGroupRequest formAddUserToGroupReq(String groupName, String userName) {
		AddUserToGroupRequest addUserToGroupRequest = new AddUserToGroupRequest();
		if (!Util.isNothing(groupName)) {
			addUserToGroupRequest.setGroupName(groupName);
		}
		if (!Util.isNothing(userName)) {
			addUserToGroupRequest.setUserName(userName);
		}
		return addUserToGroupRequest;
	}
	
	@Untraced
	Map<String, Object> createAccessKey(String userName) throws ConnectorException, Exception {
		Map<String, Object> accessKeyMap = null;
		try {
			initializeIAMUserService();
			CreateAccessKeyResult result = _iamUserServ.createAccessKey(iamClient, new CreateAccessKeyRequest(userName));
			accessKeyMap = getAccessKeyMap(result);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
		return accessKeyMap;
	}
	
	@Untraced
	private Map<String, Object> getAccessKeyMap(CreateAccessKeyResult createAccessKeyResult) {
		Map<String, Object> accessKeyMap = new HashMap<String, Object>();
		AccessKey accessKey = createAccessKeyResult.getAccessKey();
		accessKeyMap.put("accessKey", accessKey.getAccessKeyId());
		accessKeyMap.put("secretKey", accessKey.getSecretAccessKey());
		return accessKeyMap;
	}
	
	/**
	 * Attaches a managed policy by ARN to the user. IAM errors become ConnectorException.
	 */
	void attachManagedPolicyToUser(String policyARN, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.attachUserPolicy(iamClient, formAttachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	AttachUserPolicyRequest formAttachUserPolicyReq(String userName, String policyARN) {
		AttachUserPolicyRequest attachUserPolicyRequest = new AttachUserPolicyRequest();
		if (!Util.isNothing(policyARN)) {
			attachUserPolicyRequest.setPolicyArn(policyARN);
		}
		if (!Util.isNothing(userName)) {
			attachUserPolicyRequest.setUserName(userName);
		}
		return attachUserPolicyRequest;
	}

	/**
	 * Detaches a managed policy by ARN from the user. IAM errors become ConnectorException.
	 */
	void detachManagedPolicyFromUser(String policyARN, String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			_iamUserServ.detachUserPolicy(iamClient, formDetachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
	}

	DetachUserPolicyRequest formDetachUserPolicyReq(String userName, String policyARN) {

		DetachUserPolicyRequest detachUserPolicyReq = new DetachUserPolicyRequest();

		if (!Util.isNothing(policyARN)) {
			detachUserPolicyReq.setPolicyArn(policyARN);
		}
		if (!Util.isNothing(userName)) {
			detachUserPolicyReq.setUserName(userName);
		}

		return detachUserPolicyReq;
	}

	RemoveUserFromGroupRequest formRemoveUserFromGroupReq(String groupName, String userName) {

		RemoveUserFromGroupRequest removeUserFromGroupReq = new RemoveUserFromGroupRequest();

		if (!Util.isNothing(groupName)) {
			removeUserFromGroupReq.setGroupName(groupName);

		}
		if (!Util.isNothing(userName)) {
			removeUserFromGroupReq.setUserName(userName);

		}
		return removeUserFromGroupReq;
	}

	/**
	 * Removes the user from the group. IAM errors become ConnectorException.
	 */
	void removeUserFromGroup(String groupName, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.removeUserFromGroup(iamClient, formRemoveUserFromGroupReq(groupName, userName));
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
	}

	/**
	 * Sends only the delete. IAM refuses to delete a user that still has credentials, group
	 * memberships or policies, so those must be removed first.
	 */
	void deleteIAMUser(String userName) throws Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.deleteUser(iamClient, formDeleteUserReq(userName));
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
	}

	DeleteUserRequest formDeleteUserReq(String userName) {
		DeleteUserRequest deleteUserReq = new DeleteUserRequest();

		if (!Util.isNothing(userName)) {
			deleteUserReq.setUserName(userName);
		}
		return deleteUserReq;
	}

	/**
	 * Makes one ListAccessKeys call without a marker. CreateDate stays a Date until
	 * setDateFormatForSecurityCredentials formats it.
	 */
	List<Map<String, Object>> listAccessKeysForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> accessKeys = null;
		ListAccessKeysResult listAccessKeyRes = null;

		try {
			initializeIAMUserService();
			listAccessKeyRes = _iamUserServ.listAccessKeys(iamClient, formListAccessKeysReq(userName));
			accessKeys = getAccessKeysList(listAccessKeyRes);
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
		return accessKeys;
	}

	ListAccessKeysRequest formListAccessKeysReq(String userName) {
		ListAccessKeysRequest listAccessKeyReq = new ListAccessKeysRequest();

		if (!Util.isNothing(userName)) {
			listAccessKeyReq.setUserName(userName);
		}
		return listAccessKeyReq;

	}

	/**
	 * Each map holds AccessKeyId, Status and CreateDate. No keys gives an empty list.
	 */
	private List<Map<String, Object>> getAccessKeysList(ListAccessKeysResult listAccessKeysResult) {
		Map<String, Object> accessKeyMetaDataMap = null;
		List<Map<String, Object>> listOfAccessKeys = new ArrayList<Map<String, Object>>();

		if (!Util.isEmpty(listAccessKeysResult.getAccessKeyMetadata())) {
			for (AccessKeyMetadata accessKeyDetails : Util.iterate(listAccessKeysResult.getAccessKeyMetadata())) {
				accessKeyMetaDataMap = new HashMap<String, Object>();
				accessKeyMetaDataMap.put("AccessKeyId",
						accessKeyDetails.getAccessKeyId());
				accessKeyMetaDataMap.put("Status", accessKeyDetails.getStatus());
				accessKeyMetaDataMap.put("CreateDate",
						accessKeyDetails.getCreateDate());

				listOfAccessKeys.add(accessKeyMetaDataMap);
			}

		}
		return listOfAccessKeys;
	}

	/**
	 * Makes one ListSigningCertificates call. UploadDate stays a Date for later formatting.
	 */
	List<Map<String, Object>> listSigningCertificatesForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> signingCerts = null;
		ListSigningCertificatesResult listSigningCertsRes = null;

		try {
			initializeIAMUserService();
			listSigningCertsRes = _iamUserServ.listSigningCertificates(iamClient, formListSigningCertificatesReq(userName));
			signingCerts = getSigningCertificatesList(listSigningCertsRes);
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
		return signingCerts;
	}

	ListSigningCertificatesRequest formListSigningCertificatesReq(String userName) {
		ListSigningCertificatesRequest listSigningCertsReq = new ListSigningCertificatesRequest();

		if (!Util.isNothing(userName)) {
			listSigningCertsReq.setUserName(userName);
		}
		return listSigningCertsReq;
	}

	private List<Map<String, Object>> getSigningCertificatesList(ListSigningCertificatesResult listSigningCertsResult) {
		Map<String, Object> certificate = null;
		List<Map<String, Object>> listOfCertificates = new ArrayList<Map<String, Object>>();

		if (!Util.isEmpty(listSigningCertsResult.getCertificates())) {
			for (SigningCertificate signingCert : Util.iterate(listSigningCertsResult.getCertificates())) {
				certificate = new HashMap<String, Object>();

				certificate.put("CertificateId", signingCert.getCertificateId());
				certificate.put("Status", signingCert.getStatus());
				certificate.put("UploadDate", signingCert.getUploadDate());

				listOfCertificates.add(certificate);
			}
		}
		return listOfCertificates;
	}

	/**
	 * Makes one ListSSHPublicKeys call. UploadDate stays a Date for later formatting.
	 */
	List<Map<String, Object>> listSSHPublicKeysForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> sshPublicKeys = null;
		ListSSHPublicKeysResult listSSHPublicKeysRes = null;
		try {
			initializeIAMUserService();
			listSSHPublicKeysRes = _iamUserServ.listSSHPublicKeys(iamClient, formListSSHPublicKeysReq(userName));
			sshPublicKeys = getSSHPublicKeysList(listSSHPublicKeysRes);
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
		return sshPublicKeys;
	}

	ListSSHPublicKeysRequest formListSSHPublicKeysReq(String userName) {

		ListSSHPublicKeysRequest listSSHPublicKeysReq = new ListSSHPublicKeysRequest();
		if (!Util.isNothing(userName)) {
			listSSHPublicKeysReq.setUserName(userName);
		}
		return listSSHPublicKeysReq;
	}

	private List<Map<String, Object>> getSSHPublicKeysList(ListSSHPublicKeysResult listSSHPublicKeysResult) {
		Map<String, Object> sshPublicKey = null;
		List<Map<String, Object>> listOfSSHPublicKeys = new ArrayList<Map<String, Object>>();

		if (!Util.isEmpty(listSSHPublicKeysResult.getSSHPublicKeys())) {
			for (SSHPublicKeyMetadata sshPublicKeyMetaData : Util.iterate(listSSHPublicKeysResult.getSSHPublicKeys())) {
				sshPublicKey = new HashMap<String, Object>();

				sshPublicKey.put("SSHKeyId", sshPublicKeyMetaData.getSSHPublicKeyId());
				sshPublicKey.put("Status", sshPublicKeyMetaData.getStatus());
				sshPublicKey.put("UploadDate", sshPublicKeyMetaData.getUploadDate());

				listOfSSHPublicKeys.add(sshPublicKey);
			}
		}
		return listOfSSHPublicKeys;
	}

	/**
	 * Lists the user's service-specific credentials for CodeCommit only, with CreateDate left as a
	 * Date.
	 */
	List<Map<String, Object>> listServiceSpecificCredentialsForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> serviceSpecificCredList = null;
		ListServiceSpecificCredentialsResult listServiceSpecificCredRes = null;

		try {
			initializeIAMUserService();
			listServiceSpecificCredRes = _iamUserServ.listServiceSpecificCredentials(iamClient,
					formListServiceSpecificCredentialsReq(userName));
			serviceSpecificCredList = getServiceSpecificCredentialsList(listServiceSpecificCredRes);
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
		return serviceSpecificCredList;
	}

	ListServiceSpecificCredentialsRequest formListServiceSpecificCredentialsReq(String userName) {

		ListServiceSpecificCredentialsRequest listServiceSpecificCredentialsReq = new ListServiceSpecificCredentialsRequest();

		if (!Util.isNothing(userName)) {
			listServiceSpecificCredentialsReq.setUserName(userName);
		}
		// Scopes the listing to CodeCommit, which fills the "AWS CodeCommit HTTPS Credentials"
		// attribute.
		listServiceSpecificCredentialsReq.setServiceName("codecommit.amazonaws.com");
		return listServiceSpecificCredentialsReq;
	}

	private List<Map<String, Object>> getServiceSpecificCredentialsList(
			ListServiceSpecificCredentialsResult listServiceSpecificCredRes) {

		List<Map<String, Object>> serviceSpecificCredList = new ArrayList<Map<String, Object>>();
		if (!Util.isEmpty(listServiceSpecificCredRes.getServiceSpecificCredentials())) {
			for (ServiceSpecificCredentialMetadata serviceSpecCred : Util
					.iterate(listServiceSpecificCredRes.getServiceSpecificCredentials())) {
				Map<String, Object> serviceSpecificCredMap = new HashMap<String, Object>();
				serviceSpecificCredMap.put("ServiceName", serviceSpecCred.getServiceName());
				serviceSpecificCredMap.put("ServiceUserName", serviceSpecCred.getServiceUserName());
				serviceSpecificCredMap.put("CredentialId", serviceSpecCred.getServiceSpecificCredentialId());
				serviceSpecificCredMap.put("Status", serviceSpecCred.getStatus());
				serviceSpecificCredMap.put("CreateDate", serviceSpecCred.getCreateDate());
				serviceSpecificCredList.add(serviceSpecificCredMap);
			}
		}

		return serviceSpecificCredList;
	}

	/**
	 * Makes one ListMFADevices call. Only the serial number and enable date of each device are
	 * kept.
	 */
	List<Map<String, Object>> listMFAsForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> mfaList = null;
		try {
			initializeIAMUserService();
			ListMFADevicesRequest listMFAReq = formListMFAReq(userName);
			ListMFADevicesResult listMFARes = _iamUserServ.listMFADevices(iamClient, listMFAReq);
			mfaList = getMFAList(listMFARes);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
		return mfaList;
	}

	ListMFADevicesRequest formListMFAReq(String userName) {
		ListMFADevicesRequest listMFAReq = new ListMFADevicesRequest();
		if (!Util.isNothing(userName))
			listMFAReq.setUserName(userName);
		return listMFAReq;
	}

	private List<Map<String, Object>> getMFAList(ListMFADevicesResult listMFAResult) {
		List<Map<String, Object>> mfaList = new ArrayList<Map<String, Object>>();
		if (!Util.isEmpty(listMFAResult.getMFADevices()))
			for (MFADevice mfaDevice : Util.iterate(listMFAResult.getMFADevices())) {
				Map<String, Object> mfaDetailMap = new HashMap<String, Object>();
				mfaDetailMap.put("SerialNumber", mfaDevice.getSerialNumber());
				// Unlike the credential lists, the enable date is formatted here, so no later date
				// pass is needed.
				mfaDetailMap.put("EnableDate", SimpleDateFormat.getDateTimeInstance().format(mfaDevice.getEnableDate()));
				mfaList.add(mfaDetailMap);
			}
		return mfaList;
	}

	/**
	 * Returns the user's tags as key-separator-value strings. A missing iam:ListUserTags
	 * permission gives an empty list and sets isTagsPermissionMissing. Any other IAM error becomes
	 * ConnectorException.
	 */
	List<String> listTagsForIAMUser(String userName) throws Exception {

		List<String> userTagsList = null;
		try {
			initializeIAMUserService();
			ListUserTagsRequest listUserTagsReq = formListUserTagsReq(userName);
			ListUserTagsResult listUserTagsRes = _iamUserServ.listUserTags(iamClient, listUserTagsReq);
			userTagsList = getUserTagsList(listUserTagsRes);
		} catch (AmazonIdentityManagementException e) {
			// All three checks must hold: HTTP 403, code AccessDenied, and the stack text naming
			// iam:ListUserTags. Any other denial is rethrown.
			if (e.getStatusCode() == 403 && e.getErrorCode().equals("AccessDenied")
					&& Util.stackToString(e).contains("not authorized to perform: iam:ListUserTags")) {
				log.error("Exception in listTagsForIAMUser ", e);
				// iam:ListUserTags permission is missing. Mark isTagsPermissionMissing
				// as true
				isTagsPermissionMissing = true;
				userTagsList = new ArrayList<String>();
			} else {
				throw new ConnectorException(e);
			}
		}
		return userTagsList;
	}

	ListUserTagsRequest formListUserTagsReq(String userName) {
		ListUserTagsRequest listUserTagsReq = new ListUserTagsRequest();
		if (!Util.isNothing(userName))
			listUserTagsReq.setUserName(userName);
		return listUserTagsReq;
	}

	private List<String> getUserTagsList(ListUserTagsResult listUserTagsResult) {
		List<String> tagList = new ArrayList<String>();
		if (!Util.isEmpty(listUserTagsResult.getTags()))
			for (Tag tag : Util.iterate(listUserTagsResult.getTags())) {
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		return tagList;
	}

	/**
	 * Role tags are listed through the user service. The permission handling is the same as for
	 * user tags, checked against iam:ListRoleTags.
	 */
	List<String> listTagsForIAMRole(String roleName) throws Exception {

		List<String> roleTagsList = null;
		try {
			initializeIAMUserService();
			ListRoleTagsRequest listRoleTagsReq = formListRoleTagsReq(roleName);
			ListRoleTagsResult listRoleTagsRes = _iamUserServ.listRoleTags(iamClient, listRoleTagsReq);
			roleTagsList = getRoleTagsList(listRoleTagsRes);
		} catch (AmazonIdentityManagementException e) {
			if (e.getStatusCode() == 403 && e.getErrorCode().equals("AccessDenied")
					&& Util.stackToString(e).contains("not authorized to perform: iam:ListRoleTags")) {
				log.error("Exception in listTagsForIAMRole ", e);
				// iam:ListRoleTags permission is missing. Mark isTagsPermissionMissing
				// as true
				isTagsPermissionMissing = true;
				roleTagsList = new ArrayList<String>();
			} else {
				throw new ConnectorException(e);
			}
		}
		return roleTagsList;
	}

	ListRoleTagsRequest formListRoleTagsReq(String roleName) {
		ListRoleTagsRequest listRoleTagsReq = new ListRoleTagsRequest();
		if (!Util.isNothing(roleName))
			listRoleTagsReq.setRoleName(roleName);
		return listRoleTagsReq;
	}

	private List<String> getRoleTagsList(ListRoleTagsResult listRoleTagsResult) {
		List<String> tagList = new ArrayList<String>();
		if (!Util.isEmpty(listRoleTagsResult.getTags()))
			for (Tag tag : Util.iterate(listRoleTagsResult.getTags())) {
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		return tagList;
	}

	/**
	 * Policy tags are listed through the user service. A missing iam:ListPolicyTags permission
	 * gives an empty list and sets the same shared flag.
	 */
	List<String> listTagsForPolicy(String policyARN) throws Exception {

		List<String> PolicyTagsList = null;
		try {
			initializeIAMUserService();
			ListPolicyTagsRequest listPolicyTagsRequest = formListPolicyTagsReq(policyARN);
			ListPolicyTagsResult listPolicyTagsResult = _iamUserServ.listPolicyTags(iamClient, listPolicyTagsRequest);
			PolicyTagsList = getPolicyTagsList(listPolicyTagsResult);
		} catch (AmazonIdentityManagementException e) {
			if (e.getStatusCode() == 403 && e.getErrorCode().equals("AccessDenied")
					&& Util.stackToString(e).contains("not authorized to perform: iam:ListPolicyTags")) {
				log.error("Exception in listTagsForPolicy ", e);
				// iam:ListPolicyTags permission is missing. Mark isTagsPermissionMissing
				// as true
				isTagsPermissionMissing = true;
				PolicyTagsList = new ArrayList<String>();
			} else {
				throw new ConnectorException(e);
			}
		}
		return PolicyTagsList;
	}

	ListPolicyTagsRequest formListPolicyTagsReq(String policyARN) {
		ListPolicyTagsRequest listPolicyTagsReq = new ListPolicyTagsRequest();
		if (!Util.isNothing(policyARN))
			listPolicyTagsReq.setPolicyArn(policyARN);
		return listPolicyTagsReq;
	}

	private List<String> getPolicyTagsList(ListPolicyTagsResult listPolicyTagsResult) {
		List<String> tagList = new ArrayList<String>();
		if (!Util.isEmpty(listPolicyTagsResult.getTags()))
			for (Tag tag : Util.iterate(listPolicyTagsResult.getTags())) {
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		return tagList;
	}

	/**
	 * Deletes one signing certificate. IAM errors become ConnectorException.
	 */
	void deleteSigningCertificateForIAMUser(String userName, String certificateId) throws Exception {
		try {
			initializeIAMUserService();
			DeleteSigningCertificateRequest deleteSigningCertificateReq = formDeleteSigningCertificateReq(userName,
					certificateId);
			_iamUserServ.deleteSigningCertificate(iamClient, deleteSigningCertificateReq);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}

	/**
	 * The certificate id is set only when a user name is given.
	 */
	DeleteSigningCertificateRequest formDeleteSigningCertificateReq(String userName, String certificateId) {
		DeleteSigningCertificateRequest deleteSigningCertReq = new DeleteSigningCertificateRequest();
		if (!Util.isNothing(userName)) {
			deleteSigningCertReq.setUserName(userName);
			if (!Util.isNothing(certificateId))
				deleteSigningCertReq.setCertificateId(certificateId);
		}
		return deleteSigningCertReq;
	}

	/**
	 * Deletes one access key. IAM errors become ConnectorException.
	 */
	void deleteAccessKeyForIAMUser(String userName, String accessKeyId) throws Exception {
		try {
			initializeIAMUserService();
			DeleteAccessKeyRequest deleteAccessKeyRequest = formDeleteAccessKeyReq(userName, accessKeyId);
			_iamUserServ.deleteAccessKey(iamClient, deleteAccessKeyRequest);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}

	/**
	 * The key id is set only when a user name is given.
	 */
	DeleteAccessKeyRequest formDeleteAccessKeyReq(String userName, String accessKeyId) {
		DeleteAccessKeyRequest DeleteAccessKeyRequest = new DeleteAccessKeyRequest();
		if (!Util.isNothing(userName)) {
			DeleteAccessKeyRequest.setUserName(userName);
			if (!Util.isNothing(accessKeyId))
				DeleteAccessKeyRequest.setAccessKeyId(accessKeyId);
		}
		return DeleteAccessKeyRequest;
	}

    /**
     * Deletes the login profile and so removes console access. It retries after a pause while IAM
     * reports it temporarily unmodifiable, using the shared retry count.
     */
    void deletePasswordForIAMUser(String userName) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteLoginProfile(iamClient, formDeleteLoginProfileReq(userName));

        } catch (EntityTemporarilyUnmodifiableException e1) {
            log.warn("Encountered EntityTemporarilyUnmodifiableException error, " + "retrying delete password request for user: " + userName
                    + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
            if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
                throw new ConnectorException(e1);
            } else {
                ++entityTemporarilyUnmodifiableRetryCount;
                TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
                deletePasswordForIAMUser(userName);
            }
        }
        catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeleteLoginProfileRequest formDeleteLoginProfileReq(String userName) {
        DeleteLoginProfileRequest deleteLoginProfileRequest = new DeleteLoginProfileRequest();
        if (!Util.isNothing(userName)) {
            deleteLoginProfileRequest.setUserName(userName);
        }
        return deleteLoginProfileRequest;
    }

    /**
     * Deletes one SSH public key. IAM errors become ConnectorException.
     */
    void deleteSSHPublicKeyForIAMUser(String userName,String sshKeyId) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteSSHPublicKey(iamClient, formDeleteSSHKeyReq(userName,sshKeyId));
        }
        catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeleteSSHPublicKeyRequest formDeleteSSHKeyReq(String userName, String sshKeyId) {
        DeleteSSHPublicKeyRequest deleteSSHKeyRequest = new DeleteSSHPublicKeyRequest();
        if (!Util.isNothing(userName)) {
            deleteSSHKeyRequest.setUserName(userName);
        }
        if(!Util.isNothing(sshKeyId)){
            deleteSSHKeyRequest.setSSHPublicKeyId(sshKeyId);
        }
        return deleteSSHKeyRequest;
    }

    /**
     * Deletes one service-specific credential. IAM errors become ConnectorException.
     */
    void deleteServiceSpecificCredsForIAMUser(String userName, String credentialId) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteServiceSpecificCredential(iamClient, formDeleteServiceCredentialsReq(userName, credentialId));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * The credential id is set only when a user name is given.
     */
    DeleteServiceSpecificCredentialRequest formDeleteServiceCredentialsReq(String userName, String credentialId) {
        DeleteServiceSpecificCredentialRequest deleteServiceSpecCredentialRequest = new DeleteServiceSpecificCredentialRequest();
        if (!Util.isNothing(userName)) {
            deleteServiceSpecCredentialRequest.setUserName(userName);
            if (!Util.isNothing(credentialId)) {
                deleteServiceSpecCredentialRequest.setServiceSpecificCredentialId(credentialId);
            }
        }
        return deleteServiceSpecCredentialRequest;
    }

    /**
     * Deactivates the MFA device with the same temporary-unmodifiable retry as the password
     * methods. The retry count is shared with them.
     */
    void detachMFADeviceForIAMUser(String userName, String serialNumber) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deactivateMFADevice(iamClient, formDetachMFADeviceReq(userName, serialNumber));
        }
        catch (EntityTemporarilyUnmodifiableException e1) {
            log.warn("Encountered EntityTemporarilyUnmodifiableException error, " + "retrying detach MFA Device request for user: " + userName
                    + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
            if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
                throw new ConnectorException(e1);
            } else {
                ++entityTemporarilyUnmodifiableRetryCount;
                TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
                detachMFADeviceForIAMUser(userName,serialNumber);
            }
        }
        catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeactivateMFADeviceRequest formDetachMFADeviceReq(String userName, String serialNumber) {
        DeactivateMFADeviceRequest deactivateMFADeviceRequest = new DeactivateMFADeviceRequest();
        if (!Util.isNothing(userName)) {
            deactivateMFADeviceRequest.setUserName(userName);
        }
        if (!Util.isNothing(serialNumber)) {
            deactivateMFADeviceRequest.setSerialNumber(serialNumber);
        }
        return deactivateMFADeviceRequest;
    }

    /**
     * Logs per-account counts, then throws ConnectorException if any account failed. That check
     * comes before exceptionMap, so recorded inline policy errors surface only when no account
     * failed.
     */
    public void logAggregationSummary(Map<String, List<String>> aggregationStatistics, Map<String, String> failedAWSAccountsSummary, String objectType) {
        if (!Util.isEmpty(aggregationStatistics)) {
            // Log aggregation summary of all AWS Accounts
            for (String accId : Util.iterate(aggregationStatistics.keySet())) {
                // Each value lists the entities aggregated for that account, so its size is the
                // count logged.
                log.info("AWS Account Id: " + accId + " aggregated " + aggregationStatistics.get(accId).size() + " IAM entities of type " + objectType);
                log.debug("List of IAM entity of type " + objectType + ": " + aggregationStatistics.get(accId));
            }
            log.info("Successfully aggregated data from following AWS account Ids " + aggregationStatistics.keySet());
        }
        if (!Util.isEmpty(failedAWSAccountsSummary)) {
            StringBuilder errorMsg = new StringBuilder();
            // Log the failure of each AWS Account
            for (String accId : Util.iterate(failedAWSAccountsSummary.keySet())) {
                log.error("Failed to aggregate data from AWS Account Id: " + accId + ". " + failedAWSAccountsSummary.get(accId));
            }
            // Error message carries details of the first two failed accounts only
            int count = 1;
            // The message carries details for the first two failed accounts in the map's order.
            // Example: three failures give "[a1:e1] [a2:e2] ...".
            for (String accId : Util.iterate(failedAWSAccountsSummary.keySet())) {
                if (count < 3) {
                    errorMsg.append("[").append(accId).append(":").append(failedAWSAccountsSummary.get(accId)).append("] ");
                    count++;
                } else {
                    break;
                }
            }
            throw new ConnectorException("Aggregation fails for following AWS Account Ids: " + failedAWSAccountsSummary.keySet()
                    + ". For more information please refer to the connector logs." + " Error details for few Accounts: " + errorMsg.append("..."));
        }
        if (!Util.isEmpty(exceptionMap)) {
            // The message includes every recorded failure, keyed by its entity-kind message.
            throw new ConnectorException("Aggregation fails for following reason(s): " + exceptionMap);
        }
    }

    /**
     * Deletes the user's inline policy by name. IAM errors become ConnectorException.
     */
    void  deleteInlinePolicyOfIAMUser(String userName,String policyName) throws ConnectorException, Exception
    {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteUserPolicy(iamClient, formDeleteUserInlinePolicyReq(userName, policyName));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeleteUserPolicyRequest  formDeleteUserInlinePolicyReq(String userName, String policyName)
    {
        DeleteUserPolicyRequest deleteUserPolicyRequest = new DeleteUserPolicyRequest();
        if (!Util.isNothing(userName)) {
            deleteUserPolicyRequest.setUserName(userName);
        }
        if (!Util.isNothing(policyName)) {
            deleteUserPolicyRequest.setPolicyName(policyName);
        }
        return deleteUserPolicyRequest;
    }

    /**
     * Sets a key to Active or Inactive. IAM errors become ConnectorException.
     */
    void  updateAccessKeyForIAMUser(String userName,String accessKeyId,String status) throws Exception
    {
        try {
            initializeIAMUserService();
            _iamUserServ.updateAccessKey(iamClient, formUpdateAccessKeyReq(userName,accessKeyId,status));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * Deletes the group's inline policy by name. IAM errors become ConnectorException.
     */
    void  deleteInlinePolicyOfIAMGroup( String groupName,String policyName) throws ConnectorException, Exception
    {
        try {
            initializeIAMGroupService();
            _groupServ.deleteGroupInlinePolicy(iamClient, formDeleteGroupInlinePolicyReq(groupName, policyName));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * Only the exact texts "Active" and "Inactive" set a status. Any other value sends no status.
     * Key id and status are set only when a user name is given.
     */
    UpdateAccessKeyRequest formUpdateAccessKeyReq(String userName, String accessKeyId, String status) {
        UpdateAccessKeyRequest updateAccessKeyRequest = new UpdateAccessKeyRequest();
        if (!Util.isNothing(userName)) {
            updateAccessKeyRequest.setUserName(userName);
            if(!Util.isNothing(accessKeyId))
            {
                updateAccessKeyRequest.setAccessKeyId(accessKeyId);
            }
            if(!Util.isNothing(status))
            {
                if(status.equals("Active")){
                    updateAccessKeyRequest.setStatus(StatusType.Active);
                } else if(status.equals("Inactive")){
                    updateAccessKeyRequest.setStatus(StatusType.Inactive);
                }
            }
        }
        return updateAccessKeyRequest;
    }

    /**
     * Sets an SSH key to Active or Inactive. IAM errors become ConnectorException.
     */
    void  updateSSHKeysForIAMUser(String userName,String sshKeyId,String status) throws Exception
    {
        try {
            initializeIAMUserService();
            _iamUserServ.updateSSHPublicKey(iamClient, formUpdateSSHKeyReq(userName, sshKeyId, status));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }
	
	/**
	 * Same rules as formUpdateAccessKeyReq: exact "Active" or "Inactive", and nothing set without
	 * a user name.
	 */
	UpdateSSHPublicKeyRequest formUpdateSSHKeyReq(String userName, String sshKeyId, String status) {
		
		UpdateSSHPublicKeyRequest updateSSHPublicKeyRequest = new UpdateSSHPublicKeyRequest();
		
		if(!(Util.isNothing(userName))) {
		
			updateSSHPublicKeyRequest.setUserName(userName);
		
			if(!(Util.isNothing(sshKeyId))) {
		
				updateSSHPublicKeyRequest.setSSHPublicKeyId(sshKeyId);		
			}
		
			if(!(Util.isNothing(status))) {
				
				if(status.equals("Active")) {
				
					updateSSHPublicKeyRequest.setStatus(StatusType.Active);
				}
				else if(status.equals("Inactive")) {
					
					updateSSHPublicKeyRequest.setStatus(StatusType.Inactive);
				}
			}
		}
		
		return updateSSHPublicKeyRequest;
	}
	
	/**
	 * Sets a service-specific credential to Active or Inactive. IAM errors become
	 * ConnectorException.
	 */
	void updateServiceCredentialForIAMUser(String userName, String credentialId, String status) throws Exception {
		
		try
		{
			initializeIAMUserService();
			_iamUserServ.updateServiceSpecificCredential(iamClient, formUpdateServiceCredentialReq(userName, credentialId, status));
		}
		catch(AmazonIdentityManagementException e)
		{
			throw new ConnectorException(e);
		}
	}
		
	/**
	 * Sets a signing certificate to Active or Inactive. IAM errors become ConnectorException.
	 */
	void updateSigningCertificateForIAMUser(String userName, String credentialId, String status) throws Exception {
		
		try
		{
			initializeIAMUserService();
			_iamUserServ.updateSigningCertificate(iamClient, formReqForUpdateSigningCertificateReq(userName, credentialId, status));
		}
		catch(AmazonIdentityManagementException e)
		{
			throw new ConnectorException(e);
		}		
	}
	
	/**
	 * A blank name leaves the matching request field unset.
	 */
	DeleteGroupPolicyRequest formDeleteGroupInlinePolicyReq(String groupName, String policyName) {
		
		DeleteGroupPolicyRequest deleteGroupPolicyRequest = new DeleteGroupPolicyRequest();
		
		if(!(Util.isNothing(groupName))) {
		
			deleteGroupPolicyRequest.setGroupName(groupName);
		}
		
		if(!(Util.isNothing(policyName))) {
		
			deleteGroupPolicyRequest.setPolicyName(policyName);
		}
		
		return deleteGroupPolicyRequest;
	}
	
	/**
	 * Creates the group service on first use. Later calls keep the same instance.
	 */
	private void initializeIAMGroupService() throws Exception {
		
		if(null == _groupServ) {
			
			_groupServ = (IAMGroupService)getServiceClass(groupServiceClassName);
		}
		
	}
	
	/**
	 * Creates the policy service on first use. Later calls keep the same instance.
	 */
	private void initializeIAMPolicyService() throws Exception {
		
		if(null == policyServ) {
			
			policyServ = (IAMPolicyService)getServiceClass(policyServiceClassName);
		}
		
	}
	
	/**
	 * Deletes the role's inline policy by name. IAM errors become ConnectorException.
	 */
	void deleteInlinePolicyOfIAMRole(String roleName, String policyName) throws ConnectorException, Exception {
		
		try
		{
			initializeIAMRoleService();
			iamRoleServ.deleteRoleInlinePolicy(iamClient, formDeleteRoleInlinePolicyReq(roleName, policyName));
		}
		catch(AmazonIdentityManagementException e)
		{
			throw new ConnectorException(e);
		}
	}
 
	
	/**
	 * Same rules as formUpdateAccessKeyReq, for a service-specific credential id.
	 */
	UpdateServiceSpecificCredentialRequest formUpdateServiceCredentialReq(String userName, String credentialId, String status) {
		UpdateServiceSpecificCredentialRequest updateServiceSpecificCredentialRequest = new UpdateServiceSpecificCredentialRequest();
		if(!(Util.isNothing(userName))) {
			updateServiceSpecificCredentialRequest.setUserName(userName);
			if(!(Util.isNothing(credentialId))) {
				updateServiceSpecificCredentialRequest.setServiceSpecificCredentialId(credentialId);
			}
			if(!(Util.isNothing(status))) {
				if(status.equals("Active")) {
					updateServiceSpecificCredentialRequest.setStatus(StatusType.Active);						
				} else if (status.equals("Inactive")) {
					updateServiceSpecificCredentialRequest.setStatus(StatusType.Inactive);
				}
			}
		}	
		return updateServiceSpecificCredentialRequest;
	}
	
	UpdateSigningCertificateRequest formReqForUpdateSigningCertificateReq(String userName, String credentialId, String status) {
		UpdateSigningCertificateRequest updateSigningCertificateRequest = new UpdateSigningCertificateRequest();
		// Unlike the other update requests, the user name is set even when blank.
		updateSigningCertificateRequest.setUserName(userName);
		if(!(Util.isNothing(credentialId))) {
			updateSigningCertificateRequest.setCertificateId(credentialId);
		}
		if(!(Util.isNothing(status))) {
			if(status.equals("Active")) {
				updateSigningCertificateRequest.setStatus(StatusType.Active);						
			} else if (status.equals("Inactive")) {
				updateSigningCertificateRequest.setStatus(StatusType.Inactive);
			}
		}
		return updateSigningCertificateRequest;		
	}
	
	/**
	 * A blank name leaves the matching request field unset.
	 */
	DeleteRolePolicyRequest formDeleteRoleInlinePolicyReq(String roleName, String policyName) {
		DeleteRolePolicyRequest deleteRolePolicyRequest = new DeleteRolePolicyRequest();
		if(!(Util.isNothing(roleName))) {
			deleteRolePolicyRequest.setRoleName(roleName);
		}
		if(!(Util.isNothing(policyName))) {
			deleteRolePolicyRequest.setPolicyName(policyName);
		}
		return deleteRolePolicyRequest;
	}
	
	/**
	 * Creates the role service on first use. Later calls keep the same instance.
	 */
	private void initializeIAMRoleService() throws Exception {
		
		if(null == iamRoleServ) {
			iamRoleServ = (IAMRoleService)getServiceClass(iamRoleServiceClassName);
		}
		
	}
	
	/**
	 * Text starting with "arn:" in any case is treated as an account ARN and reduced to its id.
	 * Any other text is returned as the id. Blank input gives null.
	 */
	public String getAWSAccountId(String awsAccount) throws Exception {
		String accountId = null;
			if (Util.isNotNullOrEmpty(awsAccount)) {
				if (awsAccount.toLowerCase().startsWith(
						"arn:".toLowerCase())) {
				accountId = IAMUtil.getAccountIdfromAccountARN(awsAccount);
				} else {
				accountId = awsAccount;
			}
		}
		return accountId;
	}
	
	/**
	 * Form CreatePolicyVersion Request object
	 * @param items
	 * @param policyARN
	 * @return CreatePolicyVersionRequest request
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private CreatePolicyVersionRequest formCreatePolicyVersionReq(List<Item> items, String policyARN) throws ConnectorException, Exception {
		// Only PolicyJSON is read, with its last value winning. The new version is made the
		// default, so it takes effect at once. A missing document raises ConnectorException.
		CreatePolicyVersionRequest createPolicyVersionRequest = new CreatePolicyVersionRequest();
		String policyDocument = null; 
		for(Item item : items) {
			if(item.getName().equalsIgnoreCase("PolicyJSON")) {
				policyDocument = (Util.otos(item.getValue()));
			}
		}
		if (Util.isNotNullOrEmpty (policyDocument)) {
			validatePolicyDocument(policyDocument);
			createPolicyVersionRequest.setPolicyDocument(policyDocument);
			createPolicyVersionRequest.setPolicyArn(policyARN);
			createPolicyVersionRequest.setSetAsDefault(true);
		}else {
   			throw new ConnectorException ("Policy JSON is mandatory while updating customer managed policy");						
		}
		return createPolicyVersionRequest;
	}
	
	/**
	 * Update IAM customer managed policy by creating a new default version
	 * @param items
	 * @param policyARN
	 * @return versionId
	 * @throws ConnectorException
	 * @throws InvalidRequestException
	 */
	public String updateIAMPolicy(List<Item> items, String policyARN) throws ConnectorException, InvalidRequestException {
		
		// Creates a new default version of the policy directly through iamClient.
		// MalformedPolicyDocumentException becomes InvalidRequestException, and any other
		// exception becomes ConnectorException. IAM keeps at most five versions per managed
		// policy, so a policy already at that limit fails here.
		PolicyVersion policyVersion = null;
		String policyName = null;
		try {
			policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
			
			CreatePolicyVersionRequest createPolicyRequest = formCreatePolicyVersionReq(items, policyARN);
			
		    CreatePolicyVersionResult result = iamClient.createPolicyVersion(createPolicyRequest);
			policyVersion = result.getPolicyVersion();
		} catch (MalformedPolicyDocumentException mpde) {
			log.error("PolicyDocument contains invalid JSON: ", mpde);
			throw new InvalidRequestException("Policy " + policyName
					+ " contains invalid JSON PolicyDocument. " + mpde);
		} catch (Exception e) {
			log.error("Failed to create AWS customer managed policy version "
					+ e.getMessage(), e);
			throw new ConnectorException(
					"Failed to create AWS Customer Managed Policy version " + e.getMessage(), e);
		}
		// Returns IAM's id for the new version, such as "v2".
		return policyVersion.getVersionId();
	}

	/**
	 * PutUserPolicy creates the inline policy or replaces one with the same name. Errors propagate
	 * without translation.
	 */
	public void createUpdateUserInlinePolicy(String userName, String policyName, String policyDocument) throws Exception {
		PutUserPolicyRequest policyReq = new PutUserPolicyRequest();
		policyReq.setPolicyName(policyName);
		policyReq.setPolicyDocument(policyDocument);
		policyReq.setUserName(userName);
		iamClient.putUserPolicy(policyReq);
	}
	
	/**
	 * PutGroupPolicy creates or replaces the group's inline policy of that name. Errors propagate
	 * without translation.
	 */
	public void createUpdateGroupInlinePolicy(String groupName, String policyName, String policyDocument) throws Exception {
		PutGroupPolicyRequest policyReq = new PutGroupPolicyRequest();
		policyReq.setPolicyName(policyName);
		policyReq.setPolicyDocument(policyDocument);
		policyReq.setGroupName(groupName);
		iamClient.putGroupPolicy(policyReq);
	}
}

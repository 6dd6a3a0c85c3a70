package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.ListTagsForResourceRequest;
import com.amazonaws.services.organizations.model.ListTagsForResourceResult;
import com.amazonaws.services.organizations.model.Parent;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import com.amazonaws.services.organizations.model.Tag;
import connector.common.Util;
import connector.services.aws.AWSAccountService;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUtil;
import connector.services.aws.SCPService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;

/**
 * Builds attribute maps for AWS accounts and Service Control Policies in an organization, keyed by
 * ARN, and loads its services by class name on first use.
 */
public class AWSConnectorHelper  {

	// Logger instance for logging purpose
	private static Log log;

	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	AWSOrganizations orgClient;
	String awsAccountServiceClassName;
	String scpServiceClassName;
	AWSAccountService awsAccountService;
	SCPService scpService;
	AWSOrganizationUnitService awsOrganizationUnitService;
	List<String> attr;
	String marker;
	private String tagKeyValueSeparator;
	
	
	/**
	 * Account Aggregation method for AWS Account type. Retrieve one page of
	 * AWS accounts available in organization with help of AWS Account Service.
	 *
	 * @return Map of AWS account ARN and each AWS account details 
	 */
	public Map<String, Map<String, Object>> getAllAWSAccounts(int fetchRecordLimit, String lastRecordMarker) {
		// Records the current operation so an aggregation failure is reported as an iterate error.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> awsAccountMap = null;
		try {
			if (null == awsAccountService) {
				awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
			}
			ListAccountsResult awsAccountResult = awsAccountService.getAWSAccountListResult(orgClient, null,
					lastRecordMarker, fetchRecordLimit);
			// The next token is kept in the shared marker field so the caller can ask for the
			// following page; a null token means this was the last page.
			marker = awsAccountResult.getNextToken();
			List<Account> awsAccountList = awsAccountService.getAWSAccountList(awsAccountResult);
			awsAccountMap = getAWSAccountDetailMap(awsAccountList);
		} catch (Exception e) {
			// Every failure while fetching a page goes through the aggregation handler; the method
			// returns null only if that handler does not throw.
			thowAnExceptionForAggregation(e);
		}
		return awsAccountMap;
	}
	
	/**
	 * Returns the IDs of every account in the organization, not one page; an empty list when the
	 * service returns no accounts.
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
		Map<String, Map<String, Object>> map = null;
		Map<String, Object> eachGroupDetail = null;

		if (null != accounts) {
			map = new HashMap<>();

			for (Account account : accounts) {
				eachGroupDetail = getAccountDetail(account);

				String groupArn = account.getArn();
				// Accounts without an ARN or without any detail are left out of the result, so the
				// map can hold fewer entries than the input list.
				if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail)) {
					map.put(groupArn, eachGroupDetail);
				}
			}

		} else {
			// A null list is an error, but an empty list gives an empty map.
			throw new Exception("No AWS account present.");
		}
		return map;
	}

	/**
	 * Returns null for a null account; OrganizationUnit and Tags cost extra calls and are only
	 * added when listed in attr.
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
					ouId = getParent(accountId).getId();
					initializeOrgUnitService();
					ouARN = awsOrganizationUnitService.getOrganizationalUnit(orgClient, ouId).getArn();
				} catch (InvalidInputException e) {
					// the parent is not an organizational unit; it may be the organization root
					Root root = awsOrganizationUnitService.getRoot(orgClient);
					// If the parent is not the root either, OrganizationUnit is filled with a null
					// ARN.
					if (root.getId().equals(ouId)) {
						ouARN = root.getArn();
					}
				}
				fillValuesInMap(map, "OrganizationUnit", ouARN);
			}
			if (null != attr && attr.contains("Tags")) {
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
		Map<String, Object> map = null;
		if (awsAccountService == null) {
			awsAccountService = (AWSAccountService) getServiceClass(awsAccountServiceClassName);
		}
		// The account ID is the native identity taken from the ARN.
		String awsAccountId = IAMUtil.getNativeIdentity(awsAccountARN);
		Account awsAccount = awsAccountService.getAWSAccount(orgClient, awsAccountId);
		if (awsAccount != null) {
			map = getAccountDetail(awsAccount);
		} else {
			// A missing account is reported as not found rather than returning an empty map.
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
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> scpMap = null;
		try {
			if (null == scpService) {
				scpService = (SCPService) getServiceClass(scpServiceClassName);
			}
			com.amazonaws.services.organizations.model.ListPoliciesResult scpResult = scpService.getSCPListResult(orgClient, null, lastRecordMarker, fetchRecordLimit);
			// Overwrites the same marker field used by account paging, so account and SCP pages
			// must not be iterated at the same time on one helper.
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
		Map<String, Map<String, Object>> map = null;
		Map<String, Object> eachGroupDetail = null;

		if (null != policies) {
			map = new HashMap<>();

			for (PolicySummary policy : policies) {
				eachGroupDetail = getSCPDetail(policy);

				String groupArn = policy.getArn();
				// Policies without an ARN or without any detail are left out of the result.
				if (Util.isNotNullOrEmpty(groupArn) && !Util.isEmpty(eachGroupDetail)) {
					map.put(groupArn, eachGroupDetail);
				}
			}

		} else {
			// A null list is an error, but an empty list gives an empty map.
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
		Map<String, Object> map = null;
		if (scpService == null) {
			scpService = (SCPService) getServiceClass(scpServiceClassName);
		}
		// The policy ID is the native identity taken from the ARN.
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
		Map<String, Object> map = null;
		// Returns null when the policy or its summary is missing.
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
			// Unboxes isAWSManaged, so a policy whose summary has no AWSManaged value throws here
			// when Tags are requested; AWSManaged is stored above as a string, or null.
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
				// The summary has no content, so the policy is fetched again by ID to get its
				// JSON.
				String policyJSON = getSCPJSON(policyId);
				createPermissionsForSCP(map, arn, policyJSON);	
			}
			// Unboxes getAwsManaged, so a summary with no AWSManaged value throws here when Tags
			// are requested; tags are only fetched for policies that are not AWS managed.
			if (null != attr && attr.contains("Tags") && !policy.getAwsManaged()) {
				fillValuesInMap(map, "Tags", listTagsForResourceId(policyId));
			}
		}
		return map;
	}
	
	/**
	 * Parse failures are only logged, so the SCP is still returned without PolicyJSON or
	 * permissions.
	 */
	private void createPermissionsForSCP(Map<String, Object> map, String arn, String policyJSON) {
		if (Util.isNotNullOrEmpty(policyJSON))
			try {
				// The policy content is URL decoded before storing and parsing, so percent-escaped
				// JSON is read as plain JSON.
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
		if (null == scpService) {
			scpService = (SCPService) getServiceClass(scpServiceClassName);
		}
		// Throws NullPointerException if the service returns no policy for this ID.
		return scpService.getPolicy(orgClient, policyID).getContent();
	}

	/**
	 * Method to list Tags of an AWS resource (account or policy).
	 * 
	 * @return Tags List
	 */
	List<String> listTagsForResourceId(String resourceId) throws Exception {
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
		ListTagsForResourceRequest listTagsForResourceRequest = new ListTagsForResourceRequest();
		// A blank ID leaves the resource ID unset in the request.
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
		List<String> tagList = new ArrayList<>();
		if (!Util.isEmpty(listTagsForResourceResult.getTags())) {
			for (Tag tag : Util.iterate(listTagsForResourceResult.getTags())) {
				// Each tag becomes key, separator, value; with key "env", value "prod" and
				// separator "=", the entry is "env=prod".
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		}
		return tagList;
	}

}

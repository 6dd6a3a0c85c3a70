package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AccessKey;
import com.amazonaws.services.identitymanagement.model.AddUserToGroupRequest;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.CreateAccessKeyResult;
import com.amazonaws.services.identitymanagement.model.CreateLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.CreateUserRequest;
import com.amazonaws.services.identitymanagement.model.EntityTemporarilyUnmodifiableException;
import com.amazonaws.services.identitymanagement.model.UpdateLoginProfileRequest;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.InvalidInputException;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentResult;
import com.amazonaws.services.organizations.model.OrganizationalUnit;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.Root;
import connector.common.Util;
import connector.common.logging.Untraced;
import connector.services.aws.AWSOrganizationUnitService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorHelper {
	
	private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	
	AmazonIdentityManagement iamClient;
	AWSOrganizations orgClient;
	
	String iamUserServiceClassName;
	String awsOrganizationUnitServiceClassName;
	IAMUserService _iamUserServ;
	
	AWSOrganizationUnitService awsOrganizationUnitService;
	List<String> attr;
	String marker;
	String rootARN;
	Queue<String> orgARNsQueue;
	
	int entityTemporarilyUnmodifiableRetryCount;
	int entityTemporarilyUnmodifiableMaxRetry;
	int entityTemporarilyUnmodifiableSleepTime;
	
	
	/**
	 * Walks the organization tree breadth-first, one page per call, keeping its place in rootARN,
	 * orgARNsQueue and marker between calls. The first call, while rootARN is empty, returns only
	 * the root and queues it. Each later call reads one page of children of the queue head,
	 * returns them and queues them too. The caller passes back the marker as requestMarker to
	 * continue.
	 */
	public Map<String, Map<String, Object>> getAllOrganizationUnits(int pageSize, String requestMarker) {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		Map<String, Map<String, Object>> orgUnitsMap = new HashMap<String, Map<String, Object>>();
		ListOrganizationalUnitsForParentResult result;
		List<OrganizationalUnit> ouList = null;			
		try {				
			initializeOrgUnitService();
			if (Util.isEmpty(rootARN)) {
				populateRootDetails(orgUnitsMap);
				orgARNsQueue.add(rootARN);
			} else {
				// The head stays in the queue until all of its child pages are read, so the next
				// call keeps paging the same parent.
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
				// The result can still be empty here when the last page had no units.
				for (OrganizationalUnit ou : ouList) {
					orgUnitsMap.put(ou.getArn(), populateOUDetails(ou, parentARN));
					orgARNsQueue.add(ou.getArn());
				}
				// A null or empty token means this parent is finished, so it is dequeued and the
				// next call moves on to the next queued unit.
				marker = result.getNextToken();
				if (Util.isNullOrEmpty(marker)) {
					orgARNsQueue.poll();
				}
			}
		} catch (Exception e) {
			// Any failure, including in service loading, is passed to the aggregation error
			// handler instead of being thrown directly.
			thowAnExceptionForAggregation(e);
		}
		return orgUnitsMap;
	}
	
	private void initializeOrgUnitService() throws Exception {
		if (null == awsOrganizationUnitService) {
			awsOrganizationUnitService = (AWSOrganizationUnitService) getServiceClass(awsOrganizationUnitServiceClassName);
		}
	}
	
	/**
	 * Resets the queue, so a run that starts over from the root drops any units still queued from
	 * an earlier run.
	 */
	private void populateRootDetails(Map<String, Map<String, Object>> orgUnitsMap) throws Exception {
		final Root root = awsOrganizationUnitService.getRoot(this.orgClient);
		this.rootARN = root.getArn();
		orgARNsQueue = new LinkedList<String>();
		// The root is wrapped as an OrganizationalUnit with no parent so it goes through the same
		// attribute mapping as real units.
		OrganizationalUnit ou = new OrganizationalUnit();
		ou.setId(root.getId());
		ou.setArn(rootARN);
		ou.setName(root.getName());
		orgUnitsMap.put(root.getArn(), populateOUDetails(ou, null));
	}
	
	/**
	 * Returns null for a null unit. Optional attributes are fetched only when named in attr, and
	 * each one costs an extra Organizations call.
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
				// AWSAccounts is stored even when empty, but ServiceControlPolicies below is
				// stored only when at least one policy exists.
				fillValuesInMap(ouMap, "AWSAccounts", awsAccountList);
			}
			if (null != attr && attr.contains("ServiceControlPolicies")) {
				List<String> scpList = new ArrayList<String>();
				List<PolicySummary> policyList = awsOrganizationUnitService.getSCPListForTarget(orgClient, ou.getId());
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
	
	public Map<String, Object> getOrganizationalUnit(String ouARN) throws Exception {
		Map<String, Object> ouMap = null;
		OrganizationalUnit ou = null;
		String parentARN = null;
		String parentId = null;
		String ouId = null;
		Root root = null;
		
		// The ARN is reduced to its native id, because the Organizations calls take ids and not
		// ARNs.
		ouId = IAMUtil.getNativeIdentity(ouARN);

		initializeOrgUnitService();
		try {
			ou = awsOrganizationUnitService.getOrganizationalUnit(orgClient, ouId);
			// The parent ARN costs two extra calls, so it is resolved only when Parent is
			// requested.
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
		
		// ou stays null when the id matched neither an OU nor the root.
		if(ou != null) {
			ouMap = populateOUDetails(ou, parentARN);
		} else {
			throw new ObjectNotFoundException("Organization Unit not found." + ouARN);
		}
		return ouMap;
	}
	
	/**
	 * Loads the service by class name through reflection. The class needs a no-argument
	 * constructor that can be reached from here.
	 */
	public Object getServiceClass(String className) throws Exception {
		Class<?> c = Class.forName(className);
		Object clsInstance = c.newInstance();
		return clsInstance;
	}
	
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
	 * Blank name or path is left unset so the request carries no value for it. Any check for a
	 * required field is left to the service.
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
		try {
			initializeIAMUserService();
			_iamUserServ.updatePasswordForIAMUser(iamClient, formUpdatePasswdReq(userName, password, passwordResetRequired));
		} catch (EntityTemporarilyUnmodifiableException e) {
			log.warn("Encountered EntityTemporarilyUnmodifiableException error, retrying update password request for user: " + userName + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
			// The count is an instance field shared by every call on this helper, not only this
			// call. Retries go on until it goes past the maximum, so max+1 retries are made from a
			// count of zero.
			if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
				throw new ConnectorException(e);
			} else {
				entityTemporarilyUnmodifiableRetryCount++;
				TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
				// Retries through recursion. Each level adds a stack frame and waits
				// entityTemporarilyUnmodifiableSleepTime seconds, so the total wait grows with the
				// retry limit.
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
	
	void addUserToGroup(String groupName, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.addUserToGroup(iamClient, formAddUserToGroupReq(groupName, userName));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	/**
	 * The service is created lazily on first use from iamUserServiceClassName and then reused for
	 * the life of this helper.
	 */
	private void initializeIAMUserService() throws Exception {
		if (null == _iamUserServ) {
			_iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);
		}
	}
	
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
	
	/**
	 * Untraced because the result holds the secret access key. The secret is only returned by IAM
	 * at creation time, so this map is the only place the caller gets it.
	 */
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
	
	void attachManagedPolicyToUser(String policyARN, String userName) throws ConnectorException, Exception {
		try {
			initializeIAMUserService();
			_iamUserServ.attachUserPolicy(iamClient, formAttachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}
	
	/**
	 * The parameter order here, user then policy, is the reverse of attachManagedPolicyToUser, so
	 * check the order when adding callers.
	 */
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
	
}

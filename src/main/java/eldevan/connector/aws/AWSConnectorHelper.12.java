package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.CreatePolicyVersionRequest;
import com.amazonaws.services.identitymanagement.model.CreatePolicyVersionResult;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.MalformedPolicyDocumentException;
import com.amazonaws.services.identitymanagement.model.PolicyVersion;
import com.amazonaws.services.identitymanagement.model.PutGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.PutUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.StatusType;
import com.amazonaws.services.identitymanagement.model.UpdateSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.UpdateServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.UpdateSigningCertificateRequest;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import java.util.List;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;

import org.apache.commons.logging.Log;

/**
 * AWS connector helper. Builds IAM requests for service credentials, signing
 * certificates, inline policies and customer managed policy versions, and
 * lazily initialises the IAM services.
 */
public class AWSConnectorHelper {
	private static Log log;

	AmazonIdentityManagement iamClient;
	
	String groupServiceClassName;
	IAMGroupService _groupServ;
	String policyServiceClassName;
	IAMPolicyService policyServ;
	IAMUserService _iamUserServ;
	String iamRoleServiceClassName;
	IAMRoleService iamRoleServ;
	
	UpdateSSHPublicKeyRequest formUpdateSSHKeyReq(String userName, String sshKeyId, String status) {
		
		UpdateSSHPublicKeyRequest updateSSHPublicKeyRequest = new UpdateSSHPublicKeyRequest();
		
		// The key id and status are set only when a user name is given; with no user name the
		// request is returned empty. Any status other than exactly "Active" or "Inactive"
		// (case-sensitive) leaves the status unset.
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
	
	void updateServiceCredentialForIAMUser(String userName, String credentialId, String status) throws Exception {
		
		try
		{
			// The user service is initialised before use; IAM errors are rethrown as
			// ConnectorException, and any other exception propagates as it is.
			initializeIAMUserService();
			_iamUserServ.updateServiceSpecificCredential(iamClient, formUpdateServiceCredentialReq(userName, credentialId, status));
		}
		catch(AmazonIdentityManagementException e)
		{
			throw new ConnectorException(e);
		}
	}
		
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
	 * Blank group or policy names are left unset rather than being sent as empty strings.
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
	 * Lazy initialisers load the service class only once, on first use, and keep the instance for
	 * later calls.
	 */
	private void initializeIAMGroupService() throws Exception {
		
		if(null == _groupServ) {
			
			_groupServ = (IAMGroupService)getServiceClass(groupServiceClassName);
		}
		
	}
	
	private void initializeIAMPolicyService() throws Exception {
		
		if(null == policyServ) {
			
			policyServ = (IAMPolicyService)getServiceClass(policyServiceClassName);
		}
		
	}
	
	/**
	 * IAM errors are wrapped as ConnectorException; failures while loading the role service
	 * propagate as they are.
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
	
	UpdateServiceSpecificCredentialRequest formUpdateServiceCredentialReq(String userName, String credentialId, String status) {
		UpdateServiceSpecificCredentialRequest updateServiceSpecificCredentialRequest = new UpdateServiceSpecificCredentialRequest();
		// Same rule as for SSH keys: no user name means no fields are set at all, and only the
		// exact strings "Active" and "Inactive" set a status.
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
		// Unlike the other request builders, the user name is set without checking it first, so
		// the certificate id and status do not depend on it.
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
	 * Blank role or policy names are left unset rather than being sent as empty strings.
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
	
	private void initializeIAMRoleService() throws Exception {
		
		if(null == iamRoleServ) {
			iamRoleServ = (IAMRoleService)getServiceClass(iamRoleServiceClassName);
		}
		
	}
	
	/**
	 * An input beginning with "arn:" in any case is treated as an ARN and its account id is
	 * extracted. Any other non-empty value is returned unchanged as the account id, and null or
	 * empty input gives null.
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
		// Builds a new policy version from the item named "PolicyJSON", matched
		// case-insensitively; if several items match, the last one wins. A missing or empty
		// document is rejected before any IAM call is made.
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
			// The new version becomes the default at once, so it takes effect for the policy as
			// soon as IAM accepts the request.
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
		
		PolicyVersion policyVersion = null;
		String policyName = null;
		try {
			// The policy service is loaded on every call here, even when one is already set,
			// unlike the lazy initialisers; the request itself goes straight through iamClient.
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
		// Reached only when the create call returned normally, since every exception above is
		// rethrown.
		return policyVersion.getVersionId();
	}

	/**
	 * The put call creates the inline policy or replaces an existing one with the same name, and
	 * IAM errors propagate unwrapped.
	 */
	public void createUpdateUserInlinePolicy(String userName, String policyName, String policyDocument) throws Exception {
		PutUserPolicyRequest policyReq = new PutUserPolicyRequest();
		policyReq.setPolicyName(policyName);
		policyReq.setPolicyDocument(policyDocument);
		policyReq.setUserName(userName);
		iamClient.putUserPolicy(policyReq);
	}
	
	/**
	 * The put call creates the group inline policy or replaces an existing one with the same name.
	 */
	public void createUpdateGroupInlinePolicy(String groupName, String policyName, String policyDocument) throws Exception {
		PutGroupPolicyRequest policyReq = new PutGroupPolicyRequest();
		policyReq.setPolicyName(policyName);
		policyReq.setPolicyDocument(policyDocument);
		policyReq.setGroupName(groupName);
		iamClient.putGroupPolicy(policyReq);
	}
}

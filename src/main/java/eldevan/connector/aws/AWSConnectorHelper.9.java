package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AccessKeyMetadata;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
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
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.SSHPublicKeyMetadata;
import com.amazonaws.services.identitymanagement.model.SigningCertificate;
import connector.common.Util;
import connector.services.aws.IAMUserService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;

public class AWSConnectorHelper {

	AmazonIdentityManagement iamClient;
	IAMUserService _iamUserServ;

	/**
	 * The service is initialised before every call, so these methods do not depend on an earlier
	 * setup step. Only AmazonIdentityManagementException is converted to ConnectorException;
	 * anything else propagates as thrown.
	 */
	void detachManagedPolicyFromUser(String policyARN, String userName) throws ConnectorException, Exception {

		try {
			initializeIAMUserService();
			_iamUserServ.detachUserPolicy(iamClient, formDetachUserPolicyReq(userName, policyARN));
		} catch (AmazonIdentityManagementException amazonExcep) {
			throw new ConnectorException(amazonExcep);
		}
	}

	/**
	 * Each field is set only when Util.isNothing rejects the value. Otherwise it stays unset and
	 * is left to IAM to reject, rather than being sent as an empty string.
	 */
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

	/**
	 * Fields are set the same way as in the detach request: an absent group or user name is simply
	 * left unset.
	 */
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
	 * Removes the user from the group only. Attached policies and credentials are untouched, and
	 * this method does not order those other cleanup steps.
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
	 * Issues the delete call alone. Whether it succeeds while the user still has keys, groups or
	 * policies is decided by IAM, and any rejection arrives as ConnectorException.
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
	 * Returns one map per access key, with the keys "AccessKeyId", "Status" and "CreateDate". No
	 * marker is set on the request, so only the first page IAM returns is mapped. IAM failures are
	 * rethrown as ConnectorException.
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
	 * Never returns null. An empty or missing metadata list yields an empty list, so callers can
	 * iterate without a null check. Each key gets its own new map, so entries never share state.
	 */
	private List<Map<String, Object>> getAccessKeysList(ListAccessKeysResult listAccessKeysResult) {
		Map<String, Object> accessKeyMetaDataMap = null;
		List<Map<String, Object>> listOfAccessKeys = new ArrayList<Map<String, Object>>();

		// The emptiness check comes before iteration, so an absent list and an empty one are
		// handled the same way.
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
	 * Mirrors the access key listing. Each map carries "CertificateId", "Status" and "UploadDate",
	 * and only the first page of the response is read.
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

	/**
	 * Never returns null. A response with no certificates yields an empty list.
	 */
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
	 * Each map carries "SSHKeyId", "Status" and "UploadDate". The id key differs from the name of
	 * the SDK getter, so readers of these maps must use "SSHKeyId".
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

	/**
	 * Never returns null. A response with no keys yields an empty list.
	 */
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
	 * Returns one map per credential found. Failures reported by IAM are rethrown wrapped in
	 * ConnectorException; other exceptions pass through unchanged.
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

		// When Util.isNothing rejects the name, no user name is set and the request carries only
		// the service name.
		if (!Util.isNothing(userName)) {
			listServiceSpecificCredentialsReq.setUserName(userName);
		}
		// The service name is always fixed, so only credentials issued for this one service are
		// listed, whatever else the user holds.
		listServiceSpecificCredentialsReq.setServiceName("codecommit.amazonaws.com");
		return listServiceSpecificCredentialsReq;
	}

}

package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.DeleteAccessKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSigningCertificateRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesRequest;
import com.amazonaws.services.identitymanagement.model.ListMFADevicesResult;
import com.amazonaws.services.identitymanagement.model.ListPolicyTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListPolicyTagsResult;
import com.amazonaws.services.identitymanagement.model.ListRoleTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListRoleTagsResult;
import com.amazonaws.services.identitymanagement.model.ListServiceSpecificCredentialsResult;
import com.amazonaws.services.identitymanagement.model.ListUserTagsRequest;
import com.amazonaws.services.identitymanagement.model.ListUserTagsResult;
import com.amazonaws.services.identitymanagement.model.MFADevice;
import com.amazonaws.services.identitymanagement.model.ServiceSpecificCredentialMetadata;
import com.amazonaws.services.identitymanagement.model.Tag;
import connector.common.Util;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;

import org.apache.commons.logging.Log;

/**
 * Wraps IAM calls in connector-level results: list results become maps or "key<separator>value"
 * strings, and IAM errors are rethrown as ConnectorException, except a missing tag-listing
 * permission, which yields an empty list.
 */
public class AWSConnectorHelper {

	private List<Map<String, Object>> getServiceSpecificCredentialsList(
			ListServiceSpecificCredentialsResult listServiceSpecificCredRes) {

		List<Map<String, Object>> serviceSpecificCredList = new ArrayList<Map<String, Object>>();
		// A result with no credentials gives an empty list, never null.
		if (!Util.isEmpty(listServiceSpecificCredRes.getServiceSpecificCredentials())) {
			for (ServiceSpecificCredentialMetadata serviceSpecCred : Util
					.iterate(listServiceSpecificCredRes.getServiceSpecificCredentials())) {
				Map<String, Object> serviceSpecificCredMap = new HashMap<String, Object>();
				serviceSpecificCredMap.put("ServiceName", serviceSpecCred.getServiceName());
				serviceSpecificCredMap.put("ServiceUserName", serviceSpecCred.getServiceUserName());
				serviceSpecificCredMap.put("CredentialId", serviceSpecCred.getServiceSpecificCredentialId());
				serviceSpecificCredMap.put("Status", serviceSpecCred.getStatus());
				// CreateDate stays as the SDK's date object, unlike the MFA listing, which turns
				// its date into text.
				serviceSpecificCredMap.put("CreateDate", serviceSpecCred.getCreateDate());
				serviceSpecificCredList.add(serviceSpecificCredMap);
			}
		}

		return serviceSpecificCredList;
	}

	List<Map<String, Object>> listMFAsForIAMUser(String userName) throws Exception {
		List<Map<String, Object>> mfaList = null;
		try {
			// Runs before every call so _iamUserServ is ready; each public-facing method here does
			// this first.
			initializeIAMUserService();
			ListMFADevicesRequest listMFAReq = formListMFAReq(userName);
			ListMFADevicesResult listMFARes = _iamUserServ.listMFADevices(iamClient, listMFAReq);
			// Only AmazonIdentityManagementException is wrapped; other exceptions propagate
			// unchanged through the throws clause.
			mfaList = getMFAList(listMFARes);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
		return mfaList;
	}

	ListMFADevicesRequest formListMFAReq(String userName) {
		ListMFADevicesRequest listMFAReq = new ListMFADevicesRequest();
		// A blank name leaves UserName unset, so IAM lists the devices of the calling identity
		// instead of failing.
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
				// Uses the JVM default locale and time zone, so the text of EnableDate differs
				// between hosts. A null enable date would make format throw.
				mfaDetailMap.put("EnableDate", SimpleDateFormat.getDateTimeInstance().format(mfaDevice.getEnableDate()));
				mfaList.add(mfaDetailMap);
			}
		return mfaList;
	}

	List<String> listTagsForIAMUser(String userName) throws Exception {

		List<String> userTagsList = null;
		try {
			initializeIAMUserService();
			ListUserTagsRequest listUserTagsReq = formListUserTagsReq(userName);
			ListUserTagsResult listUserTagsRes = _iamUserServ.listUserTags(iamClient, listUserTagsReq);
			userTagsList = getUserTagsList(listUserTagsRes);
		} catch (AmazonIdentityManagementException e) {
			// Only a 403 AccessDenied whose stack text names iam:ListUserTags is absorbed; any
			// other denial or IAM error still fails the call. If the service message wording
			// changes, this match stops and the error is rethrown.
			if (e.getStatusCode() == 403 && e.getErrorCode().equals("AccessDenied")
					&& Util.stackToString(e).contains("not authorized to perform: iam:ListUserTags")) {
				log.error("Exception in listTagsForIAMUser ", e);
				// iam:ListUserTags permission is missing. Mark isTagsPermissionMissing
				// as true
				isTagsPermissionMissing = true;
				// An empty list rather than null, so callers see "no tags" the same way as for a
				// user that has none.
				userTagsList = new ArrayList<String>();
			} else {
				throw new ConnectorException(e);
			}
		}
		return userTagsList;
	}

	ListUserTagsRequest formListUserTagsReq(String userName) {
		ListUserTagsRequest listUserTagsReq = new ListUserTagsRequest();
		// A blank name leaves UserName unset and the request is sent without it.
		if (!Util.isNothing(userName))
			listUserTagsReq.setUserName(userName);
		return listUserTagsReq;
	}

	private List<String> getUserTagsList(ListUserTagsResult listUserTagsResult) {
		List<String> tagList = new ArrayList<String>();
		if (!Util.isEmpty(listUserTagsResult.getTags()))
			for (Tag tag : Util.iterate(listUserTagsResult.getTags())) {
				// Each tag becomes key + separator + value, e.g. key "dept", separator "=", value
				// "hr" gives "dept=hr". A key that contains the separator cannot be split back
				// unambiguously.
				tagList.add(tag.getKey() + tagKeyValueSeparator + tag.getValue());
			}
		return tagList;
	}

	List<String> listTagsForIAMRole(String roleName) throws Exception {

		List<String> roleTagsList = null;
		try {
			initializeIAMUserService();
			ListRoleTagsRequest listRoleTagsReq = formListRoleTagsReq(roleName);
			ListRoleTagsResult listRoleTagsRes = _iamUserServ.listRoleTags(iamClient, listRoleTagsReq);
			roleTagsList = getRoleTagsList(listRoleTagsRes);
		} catch (AmazonIdentityManagementException e) {
			// Same rule as for users, but matched on iam:ListRoleTags, so a denial for a different
			// action is still thrown.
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

	List<String> listTagsForPolicy(String policyARN) throws Exception {

		List<String> PolicyTagsList = null;
		try {
			initializeIAMUserService();
			ListPolicyTagsRequest listPolicyTagsRequest = formListPolicyTagsReq(policyARN);
			ListPolicyTagsResult listPolicyTagsResult = _iamUserServ.listPolicyTags(iamClient, listPolicyTagsRequest);
			PolicyTagsList = getPolicyTagsList(listPolicyTagsResult);
		} catch (AmazonIdentityManagementException e) {
			// Same rule, matched on iam:ListPolicyTags.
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

	void deleteSigningCertificateForIAMUser(String userName, String certificateId) throws Exception {
		try {
			initializeIAMUserService();
			DeleteSigningCertificateRequest deleteSigningCertificateReq = formDeleteSigningCertificateReq(userName,
					certificateId);
			// Errors from the delete are rethrown as ConnectorException; there is no success
			// result to return.
			_iamUserServ.deleteSigningCertificate(iamClient, deleteSigningCertificateReq);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}

	DeleteSigningCertificateRequest formDeleteSigningCertificateReq(String userName, String certificateId) {
		DeleteSigningCertificateRequest deleteSigningCertReq = new DeleteSigningCertificateRequest();
		// The certificate id is set only when a user name is present; with a blank user name both
		// fields stay unset, even if an id was given.
		if (!Util.isNothing(userName)) {
			deleteSigningCertReq.setUserName(userName);
			if (!Util.isNothing(certificateId))
				deleteSigningCertReq.setCertificateId(certificateId);
		}
		return deleteSigningCertReq;
	}

	void deleteAccessKeyForIAMUser(String userName, String accessKeyId) throws Exception {
		try {
			initializeIAMUserService();
			DeleteAccessKeyRequest deleteAccessKeyRequest = formDeleteAccessKeyReq(userName, accessKeyId);
			_iamUserServ.deleteAccessKey(iamClient, deleteAccessKeyRequest);
		} catch (AmazonIdentityManagementException e) {
			throw new ConnectorException(e);
		}
	}

	DeleteAccessKeyRequest formDeleteAccessKeyReq(String userName, String accessKeyId) {
		DeleteAccessKeyRequest DeleteAccessKeyRequest = new DeleteAccessKeyRequest();
		// The access key id is likewise set only together with a user name; a blank user name
		// sends a request with neither field.
		if (!Util.isNothing(userName)) {
			DeleteAccessKeyRequest.setUserName(userName);
			if (!Util.isNothing(accessKeyId))
				DeleteAccessKeyRequest.setAccessKeyId(accessKeyId);
		}
		return DeleteAccessKeyRequest;
	}

	private static Log log;
	AmazonIdentityManagement iamClient;
	IAMUserService _iamUserServ;
	private String tagKeyValueSeparator;
	private boolean isTagsPermissionMissing;

}

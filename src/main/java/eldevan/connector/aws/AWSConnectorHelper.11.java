package eldevan.connector.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.DeactivateMFADeviceRequest;
import com.amazonaws.services.identitymanagement.model.DeleteLoginProfileRequest;
import com.amazonaws.services.identitymanagement.model.DeleteSSHPublicKeyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteServiceSpecificCredentialRequest;
import com.amazonaws.services.identitymanagement.model.DeleteUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.EntityTemporarilyUnmodifiableException;
import com.amazonaws.services.identitymanagement.model.StatusType;
import com.amazonaws.services.identitymanagement.model.UpdateAccessKeyRequest;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMUserService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import eldevan.ConnectorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Package level helper that builds IAM requests, sends them through the user or group service and
 * wraps IAM service errors in ConnectorException. Fields are set by the caller before use.
 */
public class AWSConnectorHelper {
    private static Log log = LogFactory.getLog(AWSConnectorHelper.class);
    AmazonIdentityManagement iamClient;
    IAMUserService _iamUserServ;
    IAMGroupService _groupServ;
    Map<String, Exception> exceptionMap;

    int entityTemporarilyUnmodifiableRetryCount;
    int entityTemporarilyUnmodifiableMaxRetry;
    int entityTemporarilyUnmodifiableSleepTime;

    /**
     * Retries only on EntityTemporarilyUnmodifiableException; other IAM errors are wrapped and
     * rethrown at once.
     */
    void deletePasswordForIAMUser(String userName) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteLoginProfile(iamClient, formDeleteLoginProfileReq(userName));

        } catch (EntityTemporarilyUnmodifiableException e1) {
            log.warn("Encountered EntityTemporarilyUnmodifiableException error, " + "retrying delete password request for user: " + userName
                    + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
            // The retry counter is an instance field shared with detachMFADeviceForIAMUser and is
            // never reset here, so retries used by one call reduce those left for later calls on
            // the same helper. Because the check is "greater than", a counter starting at 0 with a
            // max of 3 allows four retries before the exception is rethrown.
            if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
                throw new ConnectorException(e1);
            } else {
                ++entityTemporarilyUnmodifiableRetryCount;
                TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
                // Each retry is a recursive call, so the stack grows by one frame per attempt and
                // the total wait is roughly retries times entityTemporarilyUnmodifiableSleepTime
                // seconds.
                deletePasswordForIAMUser(userName);
            }
        }
        catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeleteLoginProfileRequest formDeleteLoginProfileReq(String userName) {
        DeleteLoginProfileRequest deleteLoginProfileRequest = new DeleteLoginProfileRequest();
        // Empty or missing names are left unset rather than sent as empty strings, so the IAM
        // service decides how to handle the missing value.
        if (!Util.isNothing(userName)) {
            deleteLoginProfileRequest.setUserName(userName);
        }
        return deleteLoginProfileRequest;
    }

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

    void deleteServiceSpecificCredsForIAMUser(String userName, String credentialId) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deleteServiceSpecificCredential(iamClient, formDeleteServiceCredentialsReq(userName, credentialId));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    DeleteServiceSpecificCredentialRequest formDeleteServiceCredentialsReq(String userName, String credentialId) {
        DeleteServiceSpecificCredentialRequest deleteServiceSpecCredentialRequest = new DeleteServiceSpecificCredentialRequest();
        // The credential id is only set when a user name is present, so an id given without a user
        // name is dropped.
        if (!Util.isNothing(userName)) {
            deleteServiceSpecCredentialRequest.setUserName(userName);
            if (!Util.isNothing(credentialId)) {
                deleteServiceSpecCredentialRequest.setServiceSpecificCredentialId(credentialId);
            }
        }
        return deleteServiceSpecCredentialRequest;
    }

    void detachMFADeviceForIAMUser(String userName, String serialNumber) throws Exception  {
        try {
            initializeIAMUserService();
            _iamUserServ.deactivateMFADevice(iamClient, formDetachMFADeviceReq(userName, serialNumber));
        }
        catch (EntityTemporarilyUnmodifiableException e1) {
            log.warn("Encountered EntityTemporarilyUnmodifiableException error, " + "retrying detach MFA Device request for user: " + userName
                    + " Retry count: " + entityTemporarilyUnmodifiableRetryCount);
            // Shares the same counter and limit as the password deletion retry, so both operations
            // draw on one retry budget per helper instance.
            if (entityTemporarilyUnmodifiableRetryCount > entityTemporarilyUnmodifiableMaxRetry) {
                throw new ConnectorException(e1);
            } else {
                ++entityTemporarilyUnmodifiableRetryCount;
                TimeUnit.SECONDS.sleep(entityTemporarilyUnmodifiableSleepTime);
                // Retries recursively with the same arguments after sleeping, one stack frame per
                // attempt.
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
     * Logs per account counts, then fails the whole aggregation if any account failed or any
     * exception was recorded. Account failures are reported first, so exceptionMap is only checked
     * when no account failed.
     */
    public void logAggregationSummary(Map<String, List<String>> aggregationStatistics, Map<String, String> failedAWSAccountsSummary, String objectType) {
        if (!Util.isEmpty(aggregationStatistics)) {
            // Log aggregation summary of all AWS Accounts
            for (String accId : Util.iterate(aggregationStatistics.keySet())) {
                // Assumes every account id maps to a non-null list; a null value would throw here.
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
            for (String accId : Util.iterate(failedAWSAccountsSummary.keySet())) {
                if (count < 3) {
                    errorMsg.append("[").append(accId).append(":").append(failedAWSAccountsSummary.get(accId)).append("] ");
                    count++;
                } else {
                    break;
                }
            }
            // All failed account ids are listed, but error details only for the first two in the
            // map's iteration order.
            throw new ConnectorException("Aggregation fails for following AWS Account Ids: " + failedAWSAccountsSummary.keySet()
                    + ". For more information please refer to the connector logs." + " Error details for few Accounts: " + errorMsg.append("..."));
        }
        // exceptionMap is an instance field filled outside this method and is not cleared here, so
        // entries left from an earlier run would fail this summary too.
        if (!Util.isEmpty(exceptionMap)) {
            throw new ConnectorException("Aggregation fails for following reason(s): " + exceptionMap);
        }
    }

    /**
     * Other exception types thrown by the service pass through unwrapped, as the broad throws
     * clause allows.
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

    void  updateAccessKeyForIAMUser(String userName,String accessKeyId,String status) throws Exception
    {
        try {
            initializeIAMUserService();
            _iamUserServ.updateAccessKey(iamClient, formUpdateAccessKeyReq(userName,accessKeyId,status));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    void  deleteInlinePolicyOfIAMGroup( String groupName,String policyName) throws ConnectorException, Exception
    {
        try {
            initializeIAMGroupService();
            _groupServ.deleteGroupInlinePolicy(iamClient, formDeleteGroupInlinePolicyReq(groupName, policyName));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }

    UpdateAccessKeyRequest formUpdateAccessKeyReq(String userName, String accessKeyId, String status) {
        UpdateAccessKeyRequest updateAccessKeyRequest = new UpdateAccessKeyRequest();
        // The key id and status are only applied when a user name is present; with an empty user
        // name the request goes out with no fields set.
        if (!Util.isNothing(userName)) {
            updateAccessKeyRequest.setUserName(userName);
            if(!Util.isNothing(accessKeyId))
            {
                updateAccessKeyRequest.setAccessKeyId(accessKeyId);
            }
            if(!Util.isNothing(status))
            {
                // Matching is case sensitive and exact; any other value, such as "active", leaves
                // the status unset on the request.
                if(status.equals("Active")){
                    updateAccessKeyRequest.setStatus(StatusType.Active);
                } else if(status.equals("Inactive")){
                    updateAccessKeyRequest.setStatus(StatusType.Inactive);
                }
            }
        }
        return updateAccessKeyRequest;
    }

    void  updateSSHKeysForIAMUser(String userName,String sshKeyId,String status) throws Exception
    {
        try {
            initializeIAMUserService();
            _iamUserServ.updateSSHPublicKey(iamClient, formUpdateSSHKeyReq(userName, sshKeyId, status));
        } catch (AmazonIdentityManagementException e) {
            throw new ConnectorException(e);
        }
    }


}

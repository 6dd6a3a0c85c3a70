package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AccessKeyLastUsed;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateGroupRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupResult;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedRequest;
import com.amazonaws.services.identitymanagement.model.GetAccessKeyLastUsedResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListAttachedUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.User;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;

import org.apache.commons.logging.Log;

public class AWSConnectorHelper {
    private static Log log;

    // IAM variables - used across different methods in the helper class
    AmazonIdentityManagement iamClient;
    IAMUserService _iamUserServ;
    List<String> attr;
    private boolean isTagsPermissionMissing;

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
        Map<String, Object> _iamUserMap = null;
        List<Map<String, Object>> secCredentialList = null;
        if(null != user) {
            _iamUserMap = new HashMap<String, Object>();
            String REQUEST_STATUS = "*disabled*";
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
                    Map<String, List<String>> policyMap = getPolicyArnFromAttachedPolicy(userAttachedPolices);

                    // policyMap may lack either key when the user has only one kind of policy, so
                    // the value stored here can be null.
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

                // PasswordLastUsed is only filled when "ConsoleAccess" is also selected; a null
                // date means the user never signed in with a password.
                if (null != attr && attr.contains("PasswordLastUsed")) {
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

                // AccessKeyLastUsed is read only when "Access Keys" is also selected, because it
                // is derived from the access key list fetched just above; selecting it alone
                // yields nothing.
                if (null != attr && attr.contains("AccessKeyLastUsed")) {
                    // Must run after setDateFormatForSecurityCredentials, which only rewrites
                    // CreateDate; the "AccessKeyId" entries it relies on are left as they are.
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
                secCredentialList = listSSHPublicKeysForIAMUser(user.getUserName());
                setDateFormatForSecurityCredentials(secCredentialList, "UploadDate");
                fillValuesInMap(_iamUserMap, "AWS CodeCommit SSH Keys", secCredentialList);
            }

            // HTTPS Credentials
            if (null != attr && attr.contains("AWS CodeCommit HTTPS Credentials")) {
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

            // The "*disabled*" flag is the inverse of this result: a user with no active
            // credential and no console access is reported disabled, and a credential type that
            // was not requested counts as inactive because its key is absent from the map.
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
        List<Map<String, Object>> accessKeysLastUsedList = new ArrayList<Map<String,Object>>();
        // Issues one getAccessKeyLastUsed call per key. Each key map must hold "AccessKeyId",
        // otherwise toString throws a NullPointerException.
        for (Map<String, Object> accessKeyMap : accessKeyList) {
            String accessKeyId = accessKeyMap.get("AccessKeyId").toString();
            String LastUsedDate = null;
            GetAccessKeyLastUsedRequest getAccessKeyLastUsedRequest = new GetAccessKeyLastUsedRequest();
            getAccessKeyLastUsedRequest.setAccessKeyId(accessKeyId);
            GetAccessKeyLastUsedResult getAccessKeyLastUsedResult = iamClient
                    .getAccessKeyLastUsed(getAccessKeyLastUsedRequest);
            AccessKeyLastUsed accessKeyLastUsed = getAccessKeyLastUsedResult.getAccessKeyLastUsed();
            Map<String, String> accessKeyLastUsedAttributes = new HashMap<String, String>();
            // A key that has never been used has no last-used date; it is stored as null rather
            // than formatted.
            if(accessKeyLastUsed.getLastUsedDate() != null) {
                LastUsedDate = SimpleDateFormat.getDateTimeInstance()
                        .format(accessKeyLastUsed.getLastUsedDate());
            }
            accessKeyLastUsedAttributes.put("LastUsedDate", LastUsedDate);
            accessKeyLastUsedAttributes.put("Region", accessKeyLastUsed.getRegion());
            accessKeyLastUsedAttributes.put("ServiceName", accessKeyLastUsed.getServiceName());

            Map<String, Object> accessKeyLastUsedMap = new HashMap<String, Object>();
            // Each result entry is a single-entry map keyed by the access key id, keeping the
            // order of the input list.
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
        // Does nothing for an empty list or a blank field name. Each credential is changed in
        // place, so the Date is replaced by a string in the default locale's date-time format.
        if(!Util.isEmpty(credentialList) && !Util.isNothing(dateCreatedFiledName)) {
            Date dateCreated = null;
            for(Map<String, Object> credential : Util.iterate(credentialList)) {
                // Expects the field to hold a Date; a missing value makes the formatter throw.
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

        boolean consoleAccessEnabled = false;
        boolean isAccessKeysEnabled = false;
        boolean isSSHPublicKeysEnabled = false;
        boolean isHTTPSCredentialsEnabled = false;
        boolean isSigningCertificatesEnabled = false;
        boolean status = false;

        String consoleAccess = Util.otos(userMap.get("ConsoleAccess"));
        if (null != consoleAccess && consoleAccess.equalsIgnoreCase("Enabled")) {
            consoleAccessEnabled = true;
        }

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
        boolean isActive = false;
        String status = null;
        if (Util.isEmpty(credentialList)) {
            return isActive;
        }
        // Scans the whole list; one credential with status "Active" (any case) is enough to report
        // true.
        for(Map<String, Object> credentialMap : Util.iterate(credentialList)) {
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
        String status = null;
        try {
            initializeIAMUserService();
            // Only the existence of a login profile matters; the returned profile is not used.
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

        Map<String, List<String>> policyNameMap = null;
        List<String> awsPolicies = null;
        List<String> customPolicies = null;
        String policyArn = null;

        // Returns null, not an empty map, when no policies are given; empty kinds are never put in
        // the map.
        if (!Util.isEmpty(attachedPolicies)) {
            policyNameMap = new HashMap<String, List<String>>();
            for (AttachedPolicy attachedPolicy : attachedPolicies) {
                policyArn= attachedPolicy.getPolicyArn();
                if (!Util.isEmpty(policyArn)) {
                    // Policies whose ARN carries the "aws" account in the IAM namespace are AWS
                    // managed; every other non-empty ARN counts as customer managed, for example
                    // arn:aws:iam::aws:policy/ReadOnlyAccess versus
                    // arn:aws:iam::123456789012:policy/MyPolicy.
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
        ListAttachedUserPoliciesResult listAttachedUserPoliciesResult = null;
        List<AttachedPolicy> attachedPolicies = new ArrayList<AttachedPolicy>();
        String pathPrefix = null;
        String marker = null;
        boolean isPoliciesDone = false;
        // Pages through the results, passing back the marker from each truncated response until
        // the service reports no more pages; all pages accumulate in one list.
        while (!isPoliciesDone) {
            listAttachedUserPoliciesResult = _iamUserServ.listUserAttachedPolicies(iamClient, _identity, pathPrefix, marker);
            attachedPolicies.addAll(_iamUserServ.getAttachedUserPoliciesList(listAttachedUserPoliciesResult));
            if (listAttachedUserPoliciesResult.isTruncated()) {
                marker = listAttachedUserPoliciesResult.getMarker();
            } else {
                log.debug("No more attached policies for user " + _identity + " in the result");
                isPoliciesDone = true;
            }
        }
        return attachedPolicies;
    }

    IAMGroupService _groupServ;
    /**
     * createIAMGroup is used to create a group
     * when provisioning a group
     * @param appMap
     * @return
     * @throws Exception
     */
    public String createIAMGroup(Map<String, Object> appMap) throws Exception {

        initializeIAMGroupService();
        CreateGroupRequest request = createIamGroupRequest(appMap);
        CreateGroupResult createGroupResult = _groupServ.createIAMGroup(iamClient, request);
        Group group = createGroupResult.getGroup();
        // The group's ARN, not its name, is returned as the new group's identifier.
        String _groupID = group.getArn();
        return _groupID;
    }

    public CreateGroupRequest createIamGroupRequest(Map<String, Object> appMap) {
        CreateGroupRequest request = new CreateGroupRequest();
        // GroupName and Path are taken from the map as strings; an absent key is passed to the
        // request as whatever Util.otos returns for null.
        String groupName = Util.otos(appMap.get("GroupName"));
        String path = Util.otos(appMap.get("Path"));
        request.setGroupName(groupName);
        request.setPath(path);
        return request;
    }
}

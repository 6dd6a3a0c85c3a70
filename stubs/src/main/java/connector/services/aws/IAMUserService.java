// Stand-in for the shared AWS service wrappers' IAM user calls (connector.services.aws): hands each call on to
// the AWS SDK's IAM client.
package connector.services.aws;

import java.util.ArrayList;
import java.util.List;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.*;

public class IAMUserService {

    public String getUserARN(AmazonIdentityManagement iam) {
        return iam.getUser().getUser().getArn();
    }

    public ListAccountAliasesResult getAccountAliasResult(AmazonIdentityManagement iam) {
        return iam.listAccountAliases();
    }

    /** The user of that ARN or name. */
    public User getIamUser(AmazonIdentityManagement iam, String userArnOrName) {
        return iam.getUser(new GetUserRequest().withUserName(IAMUtil.getNativeIdentity(userArnOrName))).getUser();
    }

    public ListUsersResult getUserListResult(AmazonIdentityManagement iam, ListUsersRequest request, String marker,
            int pageSize) {
        return iam.listUsers((request == null ? new ListUsersRequest() : request).withMarker(marker).withMaxItems(pageSize));
    }

    public List<User> getUserList(ListUsersResult result) {
        return result.getUsers();
    }

    public CreateUserResult createUser(AmazonIdentityManagement iam, CreateUserRequest request) {
        return iam.createUser(request);
    }

    public DeleteUserResult deleteUser(AmazonIdentityManagement iam, DeleteUserRequest request) {
        return iam.deleteUser(request);
    }

    public CreateLoginProfileResult createPasswordForIAMUser(AmazonIdentityManagement iam, CreateLoginProfileRequest request) {
        return iam.createLoginProfile(request);
    }

    public UpdateLoginProfileResult updatePasswordForIAMUser(AmazonIdentityManagement iam, UpdateLoginProfileRequest request) {
        return iam.updateLoginProfile(request);
    }

    public GetLoginProfileResult getUserLoginProfile(AmazonIdentityManagement iam, String userName) {
        return iam.getLoginProfile(new GetLoginProfileRequest().withUserName(userName));
    }

    public DeleteLoginProfileResult deleteLoginProfile(AmazonIdentityManagement iam, DeleteLoginProfileRequest request) {
        return iam.deleteLoginProfile(request);
    }

    public AddUserToGroupResult addUserToGroup(AmazonIdentityManagement iam, AddUserToGroupRequest request) {
        return iam.addUserToGroup(request);
    }

    public RemoveUserFromGroupResult removeUserFromGroup(AmazonIdentityManagement iam, RemoveUserFromGroupRequest request) {
        return iam.removeUserFromGroup(request);
    }

    public ListGroupsForUserResult getGroupsForUsers(AmazonIdentityManagement iam, String userName,
            ListGroupsForUserRequest request, String marker) {
        return iam.listGroupsForUser((request == null ? new ListGroupsForUserRequest() : request).withUserName(userName)
                .withMarker(marker));
    }

    public List<Group> getListOfGroupsForUser(ListGroupsForUserResult result) {
        return result.getGroups();
    }

    public AttachUserPolicyResult attachUserPolicy(AmazonIdentityManagement iam, AttachUserPolicyRequest request) {
        return iam.attachUserPolicy(request);
    }

    public DetachUserPolicyResult detachUserPolicy(AmazonIdentityManagement iam, DetachUserPolicyRequest request) {
        return iam.detachUserPolicy(request);
    }

    public ListAttachedUserPoliciesResult listUserAttachedPolicies(AmazonIdentityManagement iam, String userName,
            String pathPrefix, String marker) {
        return iam.listAttachedUserPolicies(new ListAttachedUserPoliciesRequest().withUserName(userName)
                .withPathPrefix(pathPrefix).withMarker(marker));
    }

    public List<AttachedPolicy> getAttachedUserPoliciesList(ListAttachedUserPoliciesResult result) {
        return result.getAttachedPolicies();
    }

    /** The ids (user-arn:InlinePolicy:name) of the user's inline policies. */
    public List<String> getUserInlinePolicy(AmazonIdentityManagement iam, String userName, String userArn) {
        List<String> ids = new ArrayList<>();
        ListUserPoliciesResult page = null;
        do {
            page = iam.listUserPolicies(new ListUserPoliciesRequest().withUserName(userName)
                    .withMarker(page == null ? null : page.getMarker()));
            for (String name : page.getPolicyNames()) {
                ids.add(IAMUtil.inlinePolicyId(userArn, name));
            }
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return ids;
    }

    public DeleteUserPolicyResult deleteUserPolicy(AmazonIdentityManagement iam, DeleteUserPolicyRequest request) {
        return iam.deleteUserPolicy(request);
    }

    public CreateAccessKeyResult createAccessKey(AmazonIdentityManagement iam, CreateAccessKeyRequest request) {
        return iam.createAccessKey(request);
    }

    public ListAccessKeysResult listAccessKeys(AmazonIdentityManagement iam, ListAccessKeysRequest request) {
        return iam.listAccessKeys(request);
    }

    public UpdateAccessKeyResult updateAccessKey(AmazonIdentityManagement iam, UpdateAccessKeyRequest request) {
        return iam.updateAccessKey(request);
    }

    public DeleteAccessKeyResult deleteAccessKey(AmazonIdentityManagement iam, DeleteAccessKeyRequest request) {
        return iam.deleteAccessKey(request);
    }

    public ListSigningCertificatesResult listSigningCertificates(AmazonIdentityManagement iam,
            ListSigningCertificatesRequest request) {
        return iam.listSigningCertificates(request);
    }

    public UpdateSigningCertificateResult updateSigningCertificate(AmazonIdentityManagement iam,
            UpdateSigningCertificateRequest request) {
        return iam.updateSigningCertificate(request);
    }

    public DeleteSigningCertificateResult deleteSigningCertificate(AmazonIdentityManagement iam,
            DeleteSigningCertificateRequest request) {
        return iam.deleteSigningCertificate(request);
    }

    public ListSSHPublicKeysResult listSSHPublicKeys(AmazonIdentityManagement iam, ListSSHPublicKeysRequest request) {
        return iam.listSSHPublicKeys(request);
    }

    public UpdateSSHPublicKeyResult updateSSHPublicKey(AmazonIdentityManagement iam, UpdateSSHPublicKeyRequest request) {
        return iam.updateSSHPublicKey(request);
    }

    public DeleteSSHPublicKeyResult deleteSSHPublicKey(AmazonIdentityManagement iam, DeleteSSHPublicKeyRequest request) {
        return iam.deleteSSHPublicKey(request);
    }

    public ListServiceSpecificCredentialsResult listServiceSpecificCredentials(AmazonIdentityManagement iam,
            ListServiceSpecificCredentialsRequest request) {
        return iam.listServiceSpecificCredentials(request);
    }

    public UpdateServiceSpecificCredentialResult updateServiceSpecificCredential(AmazonIdentityManagement iam,
            UpdateServiceSpecificCredentialRequest request) {
        return iam.updateServiceSpecificCredential(request);
    }

    public DeleteServiceSpecificCredentialResult deleteServiceSpecificCredential(AmazonIdentityManagement iam,
            DeleteServiceSpecificCredentialRequest request) {
        return iam.deleteServiceSpecificCredential(request);
    }

    public ListMFADevicesResult listMFADevices(AmazonIdentityManagement iam, ListMFADevicesRequest request) {
        return iam.listMFADevices(request);
    }

    public DeactivateMFADeviceResult deactivateMFADevice(AmazonIdentityManagement iam, DeactivateMFADeviceRequest request) {
        return iam.deactivateMFADevice(request);
    }

    public ListUserTagsResult listUserTags(AmazonIdentityManagement iam, ListUserTagsRequest request) {
        return iam.listUserTags(request);
    }

    public ListRoleTagsResult listRoleTags(AmazonIdentityManagement iam, ListRoleTagsRequest request) {
        return iam.listRoleTags(request);
    }

    public ListPolicyTagsResult listPolicyTags(AmazonIdentityManagement iam, ListPolicyTagsRequest request) {
        return iam.listPolicyTags(request);
    }
}

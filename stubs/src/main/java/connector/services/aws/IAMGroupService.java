// Stand-in for the shared AWS service wrappers' IAM group calls (connector.services.aws): hands each call on
// to the AWS SDK's IAM client.
package connector.services.aws;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.*;

public class IAMGroupService {

    public CreateGroupResult createIAMGroup(AmazonIdentityManagement iam, CreateGroupRequest request) {
        return iam.createGroup(request);
    }

    public DeleteGroupResult deleteIAMGroup(AmazonIdentityManagement iam, String groupName) {
        return iam.deleteGroup(new DeleteGroupRequest().withGroupName(groupName));
    }

    /** The group of that ARN or name. */
    public Group getGroup(AmazonIdentityManagement iam, String groupArnOrName) {
        return iam.getGroup(new GetGroupRequest().withGroupName(IAMUtil.getNativeIdentity(groupArnOrName))).getGroup();
    }

    public ListGroupsResult getGroupListResult(AmazonIdentityManagement iam, ListGroupsRequest request, String marker,
            int pageSize) {
        return iam.listGroups((request == null ? new ListGroupsRequest() : request).withMarker(marker).withMaxItems(pageSize));
    }

    public List<Group> getGroupList(ListGroupsResult result) {
        return result.getGroups();
    }

    /** All members of the group, page after page. */
    public List<User> getUsersInGroup(AmazonIdentityManagement iam, String groupName) {
        List<User> users = new ArrayList<>();
        GetGroupResult page = null;
        do {
            page = iam.getGroup(new GetGroupRequest().withGroupName(groupName).withMarker(page == null ? null : page.getMarker()));
            users.addAll(page.getUsers());
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return users;
    }

    public RemoveUserFromGroupResult removeUserFromGroup(AmazonIdentityManagement iam, RemoveUserFromGroupRequest request) {
        return iam.removeUserFromGroup(request);
    }

    public AttachGroupPolicyResult addPolicyToGroup(AmazonIdentityManagement iam, AttachGroupPolicyRequest request) {
        return iam.attachGroupPolicy(request);
    }

    public DetachGroupPolicyResult removeGroupManagedPolicy(AmazonIdentityManagement iam, DetachGroupPolicyRequest request) {
        return iam.detachGroupPolicy(request);
    }

    /** The ARNs of the group's managed policies, under "AWSManagedPolicies" and "CustomerManagedPolicies". */
    public Map<String, List<String>> getGroupManagedPolicy(AmazonIdentityManagement iam, String groupName) {
        List<AttachedPolicy> policies = new ArrayList<>();
        ListAttachedGroupPoliciesResult page = null;
        do {
            page = iam.listAttachedGroupPolicies(new ListAttachedGroupPoliciesRequest().withGroupName(groupName)
                    .withMarker(page == null ? null : page.getMarker()));
            policies.addAll(page.getAttachedPolicies());
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return IAMUtil.managedPolicyMap(policies);
    }

    public List<String> getGroupInlinePoliciesName(AmazonIdentityManagement iam, String groupName) {
        List<String> names = new ArrayList<>();
        ListGroupPoliciesResult page = null;
        do {
            page = iam.listGroupPolicies(new ListGroupPoliciesRequest().withGroupName(groupName)
                    .withMarker(page == null ? null : page.getMarker()));
            names.addAll(page.getPolicyNames());
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return names;
    }

    /** The ids (group-arn:InlinePolicy:name) of the group's inline policies. */
    public List<String> getGroupInlinePolicy(AmazonIdentityManagement iam, String groupName, String groupArn) {
        List<String> ids = new ArrayList<>();
        for (String name : getGroupInlinePoliciesName(iam, groupName)) {
            ids.add(IAMUtil.inlinePolicyId(groupArn, name));
        }
        return ids;
    }

    public DeleteGroupPolicyResult removeInlinePolicyFromGroup(AmazonIdentityManagement iam, DeleteGroupPolicyRequest request) {
        return iam.deleteGroupPolicy(request);
    }

    public DeleteGroupPolicyResult deleteGroupInlinePolicy(AmazonIdentityManagement iam, DeleteGroupPolicyRequest request) {
        return removeInlinePolicyFromGroup(iam, request);
    }
}

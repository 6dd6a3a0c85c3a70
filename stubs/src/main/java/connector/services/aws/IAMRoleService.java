// Stand-in for the shared AWS service wrappers' IAM role calls (connector.services.aws): hands each call on to
// the AWS SDK's IAM client.
package connector.services.aws;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.*;

public class IAMRoleService {

    /** The role of that ARN. */
    public Role getRole(AmazonIdentityManagement iam, String roleArn) {
        return getRoleFromRoleName(iam, IAMUtil.getNativeIdentity(roleArn));
    }

    public Role getRoleFromRoleName(AmazonIdentityManagement iam, String roleName) {
        return iam.getRole(new GetRoleRequest().withRoleName(roleName)).getRole();
    }

    public ListRolesResult getRoleListResult(AmazonIdentityManagement iam, ListRolesRequest request, String marker,
            int pageSize) {
        return iam.listRoles((request == null ? new ListRolesRequest() : request).withMarker(marker).withMaxItems(pageSize));
    }

    public List<Role> getRoleList(ListRolesResult result) {
        return result.getRoles();
    }

    /** The ARNs of the role's managed policies, under "AWSManagedPolicies" and "CustomerManagedPolicies". */
    public Map<String, List<String>> getRoleManagedPolicy(AmazonIdentityManagement iam, String roleName) {
        List<AttachedPolicy> policies = new ArrayList<>();
        ListAttachedRolePoliciesResult page = null;
        do {
            page = iam.listAttachedRolePolicies(new ListAttachedRolePoliciesRequest().withRoleName(roleName)
                    .withMarker(page == null ? null : page.getMarker()));
            policies.addAll(page.getAttachedPolicies());
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return IAMUtil.managedPolicyMap(policies);
    }

    /** The ids (role-arn:InlinePolicy:name) of the role's inline policies. */
    public List<String> getRoleInlinePolicy(AmazonIdentityManagement iam, String roleName, String roleArn) {
        List<String> ids = new ArrayList<>();
        ListRolePoliciesResult page = null;
        do {
            page = iam.listRolePolicies(new ListRolePoliciesRequest().withRoleName(roleName)
                    .withMarker(page == null ? null : page.getMarker()));
            for (String name : page.getPolicyNames()) {
                ids.add(IAMUtil.inlinePolicyId(roleArn, name));
            }
        } while (Boolean.TRUE.equals(page.getIsTruncated()));
        return ids;
    }

    public AttachRolePolicyResult addPolicyToRole(AmazonIdentityManagement iam, AttachRolePolicyRequest request) {
        return iam.attachRolePolicy(request);
    }

    public DetachRolePolicyResult removeRoleManagedPolicy(AmazonIdentityManagement iam, DetachRolePolicyRequest request) {
        return iam.detachRolePolicy(request);
    }

    public DeleteRolePolicyResult deleteRoleInlinePolicy(AmazonIdentityManagement iam, DeleteRolePolicyRequest request) {
        return iam.deleteRolePolicy(request);
    }
}

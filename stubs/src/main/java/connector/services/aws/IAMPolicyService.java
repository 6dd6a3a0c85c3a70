// Stand-in for the shared AWS service wrappers' IAM policy calls (connector.services.aws): hands each call on
// to the AWS SDK's IAM client.
package connector.services.aws;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.*;

public class IAMPolicyService {

    /** The ARN of the new policy. */
    public String createPolicy(AmazonIdentityManagement iam, CreatePolicyRequest request) {
        return iam.createPolicy(request).getPolicy().getArn();
    }

    public Policy getPolicy(AmazonIdentityManagement iam, String policyArn) {
        return iam.getPolicy(new GetPolicyRequest().withPolicyArn(policyArn)).getPolicy();
    }

    public String getPolicyDesc(AmazonIdentityManagement iam, String policyArn) {
        return getPolicy(iam, policyArn).getDescription();
    }

    /** The JSON document of that version of the policy (IAM sends it URL-encoded). */
    public static String getPolicyDocument(AmazonIdentityManagement iam, String policyArn, String versionId) {
        String document = iam.getPolicyVersion(new GetPolicyVersionRequest().withPolicyArn(policyArn)
                .withVersionId(versionId)).getPolicyVersion().getDocument();
        return document == null ? null : URLDecoder.decode(document, StandardCharsets.UTF_8);
    }

    public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iam, ListPoliciesRequest request,
            String marker, int pageSize) {
        return iam.listPolicies((request == null ? new ListPoliciesRequest() : request).withMarker(marker)
                .withMaxItems(pageSize));
    }

    public List<Policy> getPolicyList(ListPoliciesResult result) {
        return result.getPolicies();
    }

    /** A page of the entities of one type (User, Group, Role) that the policy is attached to. */
    public ListEntitiesForPolicyResult getEntitiesForPolicy(AmazonIdentityManagement iam, String policyArn,
            String marker, String entityType) {
        return iam.listEntitiesForPolicy(new ListEntitiesForPolicyRequest().withPolicyArn(policyArn).withMarker(marker)
                .withEntityFilter(entityType));
    }
}

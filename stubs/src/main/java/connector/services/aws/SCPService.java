// Stand-in for the shared AWS service wrappers' service control policy calls (connector.services.aws): hands
// each call on to the AWS SDK's Organizations client.
package connector.services.aws;

import java.util.List;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.DescribePolicyRequest;
import com.amazonaws.services.organizations.model.ListPoliciesRequest;
import com.amazonaws.services.organizations.model.ListPoliciesResult;
import com.amazonaws.services.organizations.model.Policy;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.PolicyType;

public class SCPService {

    public Policy getPolicy(AWSOrganizations org, String policyId) {
        return org.describePolicy(new DescribePolicyRequest().withPolicyId(policyId)).getPolicy();
    }

    public ListPoliciesResult getSCPListResult(AWSOrganizations org, ListPoliciesRequest request, String nextToken,
            int maxResults) {
        return org.listPolicies((request == null ? new ListPoliciesRequest() : request)
                .withFilter(PolicyType.SERVICE_CONTROL_POLICY).withNextToken(nextToken).withMaxResults(maxResults));
    }

    public List<PolicySummary> getSCPList(ListPoliciesResult result) {
        return result.getPolicies();
    }
}

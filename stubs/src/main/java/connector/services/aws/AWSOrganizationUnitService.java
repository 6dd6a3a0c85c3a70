// Stand-in for the shared AWS service wrappers' organizational unit calls (connector.services.aws): hands each
// call on to the AWS SDK's Organizations client.
package connector.services.aws;

import java.util.ArrayList;
import java.util.List;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.*;

public class AWSOrganizationUnitService {

    public Root getRoot(AWSOrganizations org) {
        return org.listRoots(new ListRootsRequest()).getRoots().get(0);
    }

    public OrganizationalUnit getOrganizationalUnit(AWSOrganizations org, String ouId) {
        return org.describeOrganizationalUnit(new DescribeOrganizationalUnitRequest().withOrganizationalUnitId(ouId))
                .getOrganizationalUnit();
    }

    public ListOrganizationalUnitsForParentResult getOrganizationalUnitsForParent(AWSOrganizations org,
            ListOrganizationalUnitsForParentRequest request, String nextToken, int maxResults, String parentId) {
        return org.listOrganizationalUnitsForParent((request == null ? new ListOrganizationalUnitsForParentRequest() : request)
                .withParentId(parentId).withNextToken(nextToken).withMaxResults(maxResults));
    }

    public List<OrganizationalUnit> getOrganizationUnitList(ListOrganizationalUnitsForParentResult result) {
        return result.getOrganizationalUnits();
    }

    /** All accounts directly under the parent, page after page. */
    public List<Account> getAWSAccountListForParent(AWSOrganizations org, String parentId) {
        List<Account> accounts = new ArrayList<>();
        ListAccountsForParentResult page = null;
        do {
            page = org.listAccountsForParent(new ListAccountsForParentRequest().withParentId(parentId)
                    .withNextToken(page == null ? null : page.getNextToken()));
            accounts.addAll(page.getAccounts());
        } while (page.getNextToken() != null);
        return accounts;
    }

    /** All service control policies attached to the target, page after page. */
    public List<PolicySummary> getSCPListForTarget(AWSOrganizations org, String targetId) {
        List<PolicySummary> policies = new ArrayList<>();
        ListPoliciesForTargetResult page = null;
        do {
            page = org.listPoliciesForTarget(new ListPoliciesForTargetRequest().withTargetId(targetId)
                    .withFilter(PolicyType.SERVICE_CONTROL_POLICY).withNextToken(page == null ? null : page.getNextToken()));
            policies.addAll(page.getPolicies());
        } while (page.getNextToken() != null);
        return policies;
    }

    public ListTagsForResourceResult listResourceTags(AWSOrganizations org, ListTagsForResourceRequest request) {
        return org.listTagsForResource(request);
    }
}

// Stand-in for the shared AWS service wrappers' Organizations account calls (connector.services.aws): hands
// each call on to the AWS SDK's Organizations client.
package connector.services.aws;

import java.util.ArrayList;
import java.util.List;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.DescribeAccountRequest;
import com.amazonaws.services.organizations.model.ListAccountsRequest;
import com.amazonaws.services.organizations.model.ListAccountsResult;
import com.amazonaws.services.organizations.model.ListParentsRequest;
import com.amazonaws.services.organizations.model.Parent;

public class AWSAccountService {

    public Account getAWSAccount(AWSOrganizations org, String accountId) {
        return org.describeAccount(new DescribeAccountRequest().withAccountId(accountId)).getAccount();
    }

    /** All accounts of the organization, page after page. */
    public List<Account> getAWSAccountList(AWSOrganizations org) {
        List<Account> accounts = new ArrayList<>();
        ListAccountsResult page = null;
        do {
            page = org.listAccounts(new ListAccountsRequest().withNextToken(page == null ? null : page.getNextToken()));
            accounts.addAll(page.getAccounts());
        } while (page.getNextToken() != null);
        return accounts;
    }

    public List<Account> getAWSAccountList(ListAccountsResult result) {
        return result.getAccounts();
    }

    public ListAccountsResult getAWSAccountListResult(AWSOrganizations org, ListAccountsRequest request,
            String nextToken, int maxResults) {
        return org.listAccounts((request == null ? new ListAccountsRequest() : request).withNextToken(nextToken)
                .withMaxResults(maxResults));
    }

    /** The root or organizational unit that holds the account. */
    public Parent getParent(AWSOrganizations org, String accountId) {
        return org.listParents(new ListParentsRequest().withChildId(accountId)).getParents().get(0);
    }
}

// Stand-in for the shared AWS service wrappers' Organizations client factory (connector.services.aws): the
// same credentials and settings as the IAM clients.
package connector.services.aws;

import java.util.Map;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.AWSOrganizationsClientBuilder;

public class OrgAuthenticationService {

    public AWSOrganizations getAWSOrgClient(Map<String, Object> credentials) {
        return IAMAuthenticationService.at(AWSOrganizationsClientBuilder.standard(), IAMAuthenticationService.region(credentials))
                .withClientConfiguration(IAMAuthenticationService.clientConfiguration(credentials))
                .withCredentials(IAMAuthenticationService.credentialsProvider(credentials)).build();
    }
}

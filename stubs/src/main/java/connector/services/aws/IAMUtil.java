// Stand-in for the shared AWS service wrappers' ARN helpers (connector.services.aws).
package connector.services.aws;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.amazonaws.services.identitymanagement.model.AttachedPolicy;

public final class IAMUtil {

    private IAMUtil() {
    }

    /** The name an ARN ends in (the part after its last "/"); a value that is no ARN as it is. */
    public static String getNativeIdentity(String arn) {
        if (arn == null || !arn.startsWith("arn:")) {
            return arn;
        }
        return arn.substring(arn.lastIndexOf('/') + 1);
    }

    public static String getNativeIdentity(String value, boolean isArn) {
        return isArn ? getNativeIdentity(value) : value;
    }

    /** The account field of an ARN (arn:partition:service:region:account:resource). */
    public static String getAccountIdfromARN(String arn) {
        String[] parts = arn.split(":");
        return parts.length > 4 ? parts[4] : null;
    }

    /** The account id of an organization's account ARN (arn:...:account/o-org/account-id). */
    public static String getAccountIdfromAccountARN(String accountArn) {
        return accountArn.substring(accountArn.lastIndexOf('/') + 1);
    }

    /** The policy name of an inline policy id (owner-arn:InlinePolicy:name). */
    public static String getInlinePolicyName(String inlinePolicyId) {
        return inlinePolicyId.substring(inlinePolicyId.lastIndexOf(':') + 1);
    }

    /** The ARNs of attached policies, under "AWSManagedPolicies" (those AWS owns) or "CustomerManagedPolicies". */
    static Map<String, List<String>> managedPolicyMap(List<AttachedPolicy> policies) {
        Map<String, List<String>> map = new HashMap<>();
        map.put("AWSManagedPolicies", new ArrayList<>());
        map.put("CustomerManagedPolicies", new ArrayList<>());
        for (AttachedPolicy p : policies) {
            map.get(p.getPolicyArn().contains(":iam::aws:policy/") ? "AWSManagedPolicies" : "CustomerManagedPolicies")
                    .add(p.getPolicyArn());
        }
        return map;
    }

    /** The inline policy id of a policy of an owner: owner-arn:InlinePolicy:name. */
    static String inlinePolicyId(String ownerArn, String policyName) {
        return ownerArn + ":InlinePolicy:" + policyName;
    }
}

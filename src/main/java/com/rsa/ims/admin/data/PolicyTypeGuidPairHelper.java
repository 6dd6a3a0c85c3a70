package com.rsa.ims.admin.data;

import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;

/**
 * Conversions and comparisons of policy assignments.
 */
public final class PolicyTypeGuidPairHelper {

    private PolicyTypeGuidPairHelper() {
    }

    /**
     * @param policies policy type (name) and policy GUID (value) pairs
     * @return the assignments; null for null
     */
    public static PolicyTypeGuidPair[] convert(NameValuePair[] policies) throws GUID.UnknownGUIDTypeException {
        if (policies == null) {
            return null;
        }
        PolicyTypeGuidPair[] pairs = new PolicyTypeGuidPair[policies.length];
        for (int i = 0; i < policies.length; i++) {
            // A null value gives a null GUID; any other is parsed from its toString().
            Object guid = policies[i].getValue();
            pairs[i] = new PolicyTypeGuidPair(policies[i].getName(), guid == null ? null : GUID.parse(guid.toString()));
        }
        return pairs;
    }

    /**
     * @return whether a requested assignment differs from the current one of its policy type
     */
    public static boolean checkPolicyDelta(PolicyTypeGuidPair[] current, PolicyTypeGuidPair[] requested) {
        if (requested == null) {
            return false;
        }
        // Only requested types are compared; a type only in current is never a change.
        for (PolicyTypeGuidPair r : requested) {
            GUID now = null;
            if (current != null) {
                // No break, so if current holds a type twice the last one counts.
                for (PolicyTypeGuidPair c : current) {
                    if (c.getPolicyType().equals(r.getPolicyType())) {
                        now = c.getGuid();
                    }
                }
            }
            // A type missing from current counts as unassigned: requesting null for it is no
            // change, requesting a GUID is.
            if (now == null ? r.getGuid() != null : !now.equals(r.getGuid())) {
                return true;
            }
        }
        return false;
    }
}

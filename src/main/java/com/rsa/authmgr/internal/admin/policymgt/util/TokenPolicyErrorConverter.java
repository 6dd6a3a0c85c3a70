package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/** Turns the generic password policy errors into the message keys of a PIN or fixed passcode policy. */
public interface TokenPolicyErrorConverter {

    /**
     * Returns an exception, whereas the response method returns nothing and changes its argument.
     */
    InvalidRuntimePolicyException convertPolicyValidationException(InvalidRuntimePolicyException policyException);

    /** Replaces the response's reason key with the policy's own. */
    void convertPolicyEnforcementResponse(PolicyEvaluationResponse enforceResult);
}

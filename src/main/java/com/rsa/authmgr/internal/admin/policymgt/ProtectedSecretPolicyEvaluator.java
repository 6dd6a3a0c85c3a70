package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.common.GUID;
import com.rsa.ims.admin.PolicyEvaluationResponse;

/** Checks a PIN or password against its policy. */
public interface ProtectedSecretPolicyEvaluator {

    /**
     * A failed check comes back as a response, not as an exception.
     */
    PolicyEvaluationResponse isSecretValid(RuntimeProtectedSecretPolicy policy, String secret, GUID ownerId,
            PinIndicator pinIndicator);
}

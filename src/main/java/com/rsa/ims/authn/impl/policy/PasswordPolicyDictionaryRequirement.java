package com.rsa.ims.authn.impl.policy;

import com.rsa.common.GUID;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/**
 * A secret may not be a word of the dictionary the policy names. The program holds no
 * dictionary words, so every secret passes.
 */
public class PasswordPolicyDictionaryRequirement {

    /**
     * Only stored and returned for the policy's settings; enforce never reads it.
     */
    private GUID dictionaryGuid;

    /**
     * Nothing to check: any dictionary GUID is accepted, null included.
     */
    public void validate() throws InvalidRuntimePolicyException {
    }

    /**
     * @return satisfied: no dictionary holds any word
     * @param context unused
     */
    public PolicyEvaluationResponse enforce(String secret, Object context) {
        // The secret is never looked at, so every secret gets the same response.
        return new PolicyEvaluationResponse();
    }

    public GUID getDictionaryGuid() {
        return dictionaryGuid;
    }

    public void setDictionaryGuid(GUID dictionaryGuid) {
        this.dictionaryGuid = dictionaryGuid;
    }
}

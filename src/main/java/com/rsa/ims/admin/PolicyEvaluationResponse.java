package com.rsa.ims.admin;

import java.io.Serializable;

/**
 * Whether a value satisfies a policy, and if not, the key of the reason.
 */
public class PolicyEvaluationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts true, so a response nothing has set reports the policy as satisfied, with a null
     * reasonKey.
     */
    private boolean policySatisfied = true;

    private String reasonKey;

    public boolean isPolicySatisfied() {
        return policySatisfied;
    }

    public void setPolicySatisfied(boolean policySatisfied) {
        this.policySatisfied = policySatisfied;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }
}

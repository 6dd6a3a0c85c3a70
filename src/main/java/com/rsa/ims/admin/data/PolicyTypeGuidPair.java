package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * The policy of one policy type assigned to a security domain.
 */
public class PolicyTypeGuidPair implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String policyType;

    /**
     * May be null: convert gives null for a null value, and checkPolicyDelta reads it as no
     * policy.
     */
    private final GUID guid;

    public PolicyTypeGuidPair(String policyType, GUID guid) {
        this.policyType = policyType;
        this.guid = guid;
    }

    public String getPolicyType() {
        return policyType;
    }

    public GUID getGuid() {
        return guid;
    }
}

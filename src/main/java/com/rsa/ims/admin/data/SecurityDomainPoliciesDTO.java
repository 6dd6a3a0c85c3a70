/*
 * Carries one security domain's GUID together with its policy assignments, as a serializable bean
 * passed to and from the association manager and dispatcher.
 */
package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * The policies assigned to a security domain, one per policy type.
 */
public class SecurityDomainPoliciesDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID sdGuid;

    private PolicyTypeGuidPair[] policies;

    public GUID getSdGuid() {
        return sdGuid;
    }

    public void setSdGuid(GUID sdGuid) {
        this.sdGuid = sdGuid;
    }

    public PolicyTypeGuidPair[] getPolicies() {
        return policies;
    }

    /**
     * Stores the given array itself, not a copy; null is accepted.
     */
    public void setPolicies(PolicyTypeGuidPair[] policies) {
        this.policies = policies;
    }
}

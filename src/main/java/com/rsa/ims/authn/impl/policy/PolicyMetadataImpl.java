package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.data.PolicyMetadata;

/**
 * The metadata of an authentication policy.
 */
public class PolicyMetadataImpl extends PolicyMetadata {

    /**
     * Change only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
}

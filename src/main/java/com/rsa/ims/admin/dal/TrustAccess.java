package com.rsa.ims.admin.dal;

import java.util.Collection;

/**
 * The data store of trust instances.
 */
public interface TrustAccess {

    Collection<TrustInstance> getTrustInstances();

    /**
     * Writes back an instance, such as one read by getTrustInstances.
     */
    void updateTrustInstance(TrustInstance instance);
}

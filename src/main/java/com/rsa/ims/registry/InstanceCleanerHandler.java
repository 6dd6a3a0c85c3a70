package com.rsa.ims.registry;

import com.rsa.common.GUID;

/**
 * Removes what a part of the program keeps about an instance that leaves the deployment. Handlers
 * run in the order of getOrder, lowest first.
 */
public interface InstanceCleanerHandler {

    int getOrder();

    void cleanInstance(GUID instance);
}

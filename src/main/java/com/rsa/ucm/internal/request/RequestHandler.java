package com.rsa.ucm.internal.request;

import com.rsa.ucm.common.ProcessingFailedException;
import com.rsa.ucm.ssointegration.data.UCMRequest;

/**
 * The requests of the user and credential management.
 */
public interface RequestHandler {

    /**
     * @param provisionee the GUID of the principal the requests are for
     * @return the principal's requests, oldest first
     */
    UCMRequest[] getProvisioneeRequests(String provisionee) throws ProcessingFailedException;
}

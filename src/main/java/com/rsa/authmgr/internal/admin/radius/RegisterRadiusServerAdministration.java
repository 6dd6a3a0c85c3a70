package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.common.LocalizableException;

/**
 * Registers the RADIUS server of an instance in the deployment.
 */
public interface RegisterRadiusServerAdministration {

    /**
     * @param nodeSecret the node secret of the server's agent, or null for none
     */
    void registerRadiusServer(RegisterRadiusServerDTO server, byte[] nodeSecret) throws LocalizableException;
}

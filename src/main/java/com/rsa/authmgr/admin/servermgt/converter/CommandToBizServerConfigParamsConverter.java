/*
 * Builds a new stored configuration from the commands' form by copying each same-named property
 * through ServerConfigParamsCopier.
 */
package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

/**
 * Converts the commands' server configuration parameters to the stored form.
 */
public final class CommandToBizServerConfigParamsConverter {

    public ServerConfiguration convert(ServerConfigParametersDTO source) {
        // A plain ServerConfiguration, not the DTO subclass, so the result has no validate; run
        // any checks on the DTO before converting it.
        ServerConfiguration target = new ServerConfiguration();
        ServerConfigParamsCopier.copy(source, target);
        return target;
    }
}

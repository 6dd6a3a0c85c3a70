/*
 * Builds a new commands' form of a stored server configuration by copying each same-named property
 * through ServerConfigParamsCopier.
 */
package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

/**
 * Converts the stored server configuration parameters to the commands' form.
 */
public final class BizToCommandServerConfigParamsConverter {

    /**
     * The target is new on each call, so the source is only read; property values are copied by
     * reference, so mutable ones end up shared.
     */
    public ServerConfigParametersDTO convert(ServerConfiguration source) {
        ServerConfigParametersDTO target = new ServerConfigParametersDTO();
        ServerConfigParamsCopier.copy(source, target);
        return target;
    }
}

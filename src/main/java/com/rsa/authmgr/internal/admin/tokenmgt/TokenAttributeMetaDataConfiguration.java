package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.ims.configuration.ConfigurationService;

/** Token attribute metadata kept in the configuration service. */
public interface TokenAttributeMetaDataConfiguration {

    /**
     * The metadata is read from and written to this injected service.
     */
    void setConfigurationService(ConfigurationService configurationService);
}

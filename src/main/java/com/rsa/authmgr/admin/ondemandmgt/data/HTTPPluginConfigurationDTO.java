package com.rsa.authmgr.admin.ondemandmgt.data;

import java.io.Serializable;

/** The settings of the HTTP plug-in that sends on-demand tokencodes. */
public class HTTPPluginConfigurationDTO implements Serializable {

    /**
     * With no fields, a serialized instance carries nothing but its type.
     */
    private static final long serialVersionUID = 1L;
}

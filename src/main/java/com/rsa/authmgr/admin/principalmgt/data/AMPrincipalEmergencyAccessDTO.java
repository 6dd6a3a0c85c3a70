package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;

/**
 * A principal's emergency access settings as the commands carry them.
 */
public class AMPrincipalEmergencyAccessDTO implements Serializable {

    /**
     * Has no fields, so an instance carries no settings of its own.
     */
    private static final long serialVersionUID = 1L;
}

package com.rsa.authmgr.admin.radius;

import com.rsa.command.CommandException;

/**
 * The answer of a RADIUS server configuration check that found the configuration wrong.
 */
public class RadiusServerConfigurationException extends CommandException {
    private static final long serialVersionUID = 1L;

    /**
     * Both message and messageKey go unchanged to CommandException.
     */
    public RadiusServerConfigurationException(String message, String messageKey) {
        super(message, messageKey);
    }
}

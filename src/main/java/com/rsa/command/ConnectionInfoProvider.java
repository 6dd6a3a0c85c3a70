package com.rsa.command;

/**
 * Supplies the settings of a connection to a command server by name.
 */
public interface ConnectionInfoProvider {

    /**
     * A setting it cannot supply is reported by MissingConnectionInfoException.
     */
    String getStringValue(String key) throws MissingConnectionInfoException;
}

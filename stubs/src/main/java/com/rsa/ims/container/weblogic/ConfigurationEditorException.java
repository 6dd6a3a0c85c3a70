/*
 * Stand-in for the application server's configuration edit API: an edit failed.
 */
package com.rsa.ims.container.weblogic;

public class ConfigurationEditorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationEditorException(String message, Throwable cause) {
        super(message, cause);
    }
}

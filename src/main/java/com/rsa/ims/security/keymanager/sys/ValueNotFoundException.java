package com.rsa.ims.security.keymanager.sys;

/**
 * A server access setting is not set.
 */
public class ValueNotFoundException extends FieldException {

    private static final long serialVersionUID = 1L;

    /**
     * This extends FieldException, so callers catching FieldException also catch unset settings.
     */
    public ValueNotFoundException(String name) {
        super("No value is set for " + name);
    }
}

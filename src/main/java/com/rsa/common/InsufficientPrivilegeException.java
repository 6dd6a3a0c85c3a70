/*
 * A LocalizableException subtype listed in the throws clauses of the administration interfaces;
 * each of its three constructors passes its arguments unchanged to the matching parent
 * constructor.
 */
package com.rsa.common;

public class InsufficientPrivilegeException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public InsufficientPrivilegeException(String message) {
        super(message);
    }

    public InsufficientPrivilegeException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InsufficientPrivilegeException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}

/*
 * Names why an audited action had its result; the audit log prints the key through toString, which
 * is its name, after the result. Shared reasons are the constants here, and the protected
 * constructor lets subclasses add their own.
 */
package com.rsa.ims.logging.auditsys;

/**
 * Why an audited action had its result. Each part of the program adds its own in a subclass.
 */
public class ReasonKey {

    public static final ReasonKey INSUFFICIENT_PRIVILEGE = new ReasonKey("INSUFFICIENT_PRIVILEGE");
    public static final ReasonKey NOT_FOUND = new ReasonKey("NOT_FOUND");
    public static final ReasonKey UNEXPECTED_EXCEPTION = new ReasonKey("UNEXPECTED_EXCEPTION");
    public static final ReasonKey DUPLICATE_ENTRY_EXISTS = new ReasonKey("DUPLICATE_ENTRY_EXISTS");
    public static final ReasonKey CONCURRENT_UPDATE_FKEY = new ReasonKey("CONCURRENT_UPDATE_FKEY");
    public static final ReasonKey LICENSE_LIMIT_EXCEEDED = new ReasonKey("LICENSE_LIMIT_EXCEEDED");
    public static final ReasonKey UNEXPECTED_DATABASE_OPERATION_FAILURE = new ReasonKey("UNEXPECTED_DATABASE_OPERATION_FAILURE");

    private final String name;

    /**
     * equals is not overridden, so two keys made with the same name are different objects and
     * unequal.
     */
    protected ReasonKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

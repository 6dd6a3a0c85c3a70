package com.rsa.ims.logging.auditsys;

/**
 * A kind of domain object, as the audit log names it. Each part of the program adds its own in a subclass.
 */
public class DomainObjectType {

    private final String name;

    protected DomainObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Types compare by identity; the audit text shows this name.
     */
    @Override
    public String toString() {
        return name;
    }
}

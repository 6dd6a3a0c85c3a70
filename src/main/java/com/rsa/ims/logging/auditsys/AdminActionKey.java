package com.rsa.ims.logging.auditsys;

/**
 * An administration action, as the audit log names it. Each part of the program adds its own in a subclass.
 */
public class AdminActionKey {

    private final String name;

    protected AdminActionKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * equals is not overridden, so keys compare by identity. The name is what the audit record
     * prints.
     */
    @Override
    public String toString() {
        return name;
    }
}

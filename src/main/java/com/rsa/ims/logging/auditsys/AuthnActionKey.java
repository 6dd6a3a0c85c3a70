package com.rsa.ims.logging.auditsys;

/**
 * An authentication action, as the audit log names it. Each part of the program adds its own in a subclass.
 */
public class AuthnActionKey {

    private final String name;

    protected AuthnActionKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Keys compare by identity, since equals is not overridden; the name is what the audit record
     * prints.
     */
    @Override
    public String toString() {
        return name;
    }
}

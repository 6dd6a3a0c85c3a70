package com.rsa.ims.logging.auditsys;

/**
 * An action the system takes by itself, as the audit log names it. Each part of the program adds its own in a subclass.
 */
public class SystemActionKey {

    public static final SystemActionKey CONN_POOL_FAILOVER = new SystemActionKey("CONN_POOL_FAILOVER");
    public static final SystemActionKey CONN_POOL_RESTORE = new SystemActionKey("CONN_POOL_RESTORE");
    public static final SystemActionKey EVENT_DISPATCH = new SystemActionKey("EVENT_DISPATCH");
    /**
     * UserLimitCounterImpl audits licence checks that do not pass under this key.
     */
    public static final SystemActionKey LICENSE_CHECK = new SystemActionKey("LICENSE_CHECK");
    public static final SystemActionKey REGISTRY_INSTANCE_DEREGISTER = new SystemActionKey("REGISTRY_INSTANCE_DEREGISTER");
    public static final SystemActionKey REGISTRY_INSTANCE_LOOKUP = new SystemActionKey("REGISTRY_INSTANCE_LOOKUP");

    private final String name;

    /**
     * The constructor is protected so that each part adds its keys in a subclass. Keys compare by
     * identity.
     */
    protected SystemActionKey(String name) {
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

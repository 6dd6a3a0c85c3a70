package com.rsa.ims.logging.auditsys;

/**
 * Gives the audit log of a class.
 */
public final class AuditLogFactory {

    private AuditLogFactory() {
    }

    public static AuditLog getLog(Class<?> type) {
        return getLog(type.getName());
    }

    public static AuditLog getLog(String name) {
        // Each call makes a new AuditLog, but the JDK's Logger.getLogger returns one logger per
        // name, so they all write to it.
        return new AuditLog(name);
    }
}

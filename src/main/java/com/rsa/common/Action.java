package com.rsa.common;

/**
 * Interface for defining API-Actions.
 */
public interface Action extends IMSConstantsDefinition {

    // The as delivered Action Constants
    static final String CREATE = "CREATE";
    /**
     * Interface fields are implicitly public, static and final, so every class implementing Action
     * can use these names unqualified. The values are plain case-sensitive strings, so compare
     * them with equals, not ==.
     */
    static final String READ = "READ";
    static final String UPDATE = "UPDATE";
    static final String DELETE = "DELETE";
    static final String EXECUTE = "EXECUTE";
    static final String MANAGE = "MANAGE";
    static final String RESET_PASSWORD = "RESET_PASSWORD";// Used when users are allowed to reset a user's password.
    static final String TERMINATE_SESSION = "TERMINATE_SESSION";
    static final String LOCK_ACCOUNT = "LOCK_ACCOUNT";
    static final String EMERGENCY_LOCK_ACCOUNT = "EMERGENCY_LOCK_ACCOUNT";
    static final String MANAGE_RBA_ENABLEMENT = "MANAGE_RBA_ENABLEMENT"; // Allow a user to enable an attribute of RBA.
    static final String CLEAR_RBA_DEVICE_BINDINGS = "CLEAR_RBA_DEVICE_BINDINGS";
    static final String LINK_UNLINK = "LINK_UNLINK";

    //Action used to decide whether a user can Bind an authenticator to Self or others or not
    static final String BIND = "BIND";
    static final String UNBIND = "UNBIND";

    static final String FETCH = "FETCH";
    /**
     * Unlike the other constants, this value is "ALL", not the field name, so compare stored or
     * incoming action strings against "ALL".
     */
    static final String ALL_ACTION = "ALL";

    //Action used to decide whether user can perform CAS dashboard operations or not
    static final String MANAGE_CAS_DASHBOARD_OPERATIONS = "MANAGE_CAS_DASHBOARD_OPERATIONS";
}

/*
 * Lists system action keys as shared static constants. Each one is built once, at class
 * initialization, by handing its field name as a string to the SystemActionKey superclass. The
 * class holds no other state and has no methods. Its protected constructor limits new keys to this
 * class, its package and subclasses. Several names repeat ones in AMAdminActionKey, but each
 * constant here is a separate object of this class.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.ims.logging.auditsys.SystemActionKey;

/**
 * A system action of the authentication manager, as the audit log names it.
 */
public class AMSystemActionKey extends SystemActionKey {

    /**
     * These keys share their strings with AMAdminActionKey constants: AUTHMGR_AGENT_LINK_APSLIST,
     * AUTHMGR_AGENT_READ, the APS delete, list update and synchronization keys,
     * AUTHMGR_HOST_DELETE, both realm predelete keys, EXPORT_SOFT_TOKEN and four trusted user
     * group keys. A reference comparison across the two classes never matches.
     */
    public static final AMSystemActionKey AUTHMGR_AGENT_LINK_APSLIST = new AMSystemActionKey("AUTHMGR_AGENT_LINK_APSLIST");
    public static final AMSystemActionKey AUTHMGR_AGENT_READ = new AMSystemActionKey("AUTHMGR_AGENT_READ");
    public static final AMSystemActionKey AUTHMGR_APS_DELETE = new AMSystemActionKey("AUTHMGR_APS_DELETE");
    /**
     * AUTHMGR_APS_LIST_CONFIG_READ has no counterpart of that name among the admin keys, which use
     * LOOKUP for reading lists.
     */
    public static final AMSystemActionKey AUTHMGR_APS_LIST_CONFIG_READ = new AMSystemActionKey("AUTHMGR_APS_LIST_CONFIG_READ");
    public static final AMSystemActionKey AUTHMGR_APS_LIST_UPDATE = new AMSystemActionKey("AUTHMGR_APS_LIST_UPDATE");
    public static final AMSystemActionKey AUTHMGR_APS_SYNCHRONIZATION = new AMSystemActionKey("AUTHMGR_APS_SYNCHRONIZATION");
    public static final AMSystemActionKey AUTHMGR_BEAN_CONVERT = new AMSystemActionKey("AUTHMGR_BEAN_CONVERT");
    public static final AMSystemActionKey AUTHMGR_HOST_DELETE = new AMSystemActionKey("AUTHMGR_HOST_DELETE");
    public static final AMSystemActionKey AUTHMGR_REALM_PREDELETE_AGENT_DELETE = new AMSystemActionKey("AUTHMGR_REALM_PREDELETE_AGENT_DELETE");
    public static final AMSystemActionKey AUTHMGR_REALM_PREDELETE_TOKEN_DELETE = new AMSystemActionKey("AUTHMGR_REALM_PREDELETE_TOKEN_DELETE");
    /**
     * The two predelete validation keys differ only in the word before PREDELETE, SD or TRUST.
     */
    public static final AMSystemActionKey AUTHMGR_SD_PREDELETE_VALIDATION = new AMSystemActionKey("AUTHMGR_SD_PREDELETE_VALIDATION");
    public static final AMSystemActionKey AUTHMGR_TRUST_PREDELETE_VALIDATION = new AMSystemActionKey("AUTHMGR_TRUST_PREDELETE_VALIDATION");
    public static final AMSystemActionKey AUTOMATIC_RADIUS_SERVER_CONFIG = new AMSystemActionKey("AUTOMATIC_RADIUS_SERVER_CONFIG");
    public static final AMSystemActionKey AUTOMATIC_REALM_CERTIFICATES_REMOVAL = new AMSystemActionKey("AUTOMATIC_REALM_CERTIFICATES_REMOVAL");
    /**
     * CREATE_AM_PRINCIPAL matches READ_AM_PRINCIPAL among the admin keys by name. The create and
     * the read of one object are therefore split across two classes.
     */
    public static final AMSystemActionKey CREATE_AM_PRINCIPAL = new AMSystemActionKey("CREATE_AM_PRINCIPAL");
    public static final AMSystemActionKey CREATE_REALM = new AMSystemActionKey("CREATE_REALM");
    public static final AMSystemActionKey EXPORT_DATA_TO_FILE = new AMSystemActionKey("EXPORT_DATA_TO_FILE");
    public static final AMSystemActionKey EXPORT_SOFT_TOKEN = new AMSystemActionKey("EXPORT_SOFT_TOKEN");
    public static final AMSystemActionKey IMPORT_TOKEN = new AMSystemActionKey("IMPORT_TOKEN");
    public static final AMSystemActionKey IMPORT_USER_FROM_EXPORTED_DATA = new AMSystemActionKey("IMPORT_USER_FROM_EXPORTED_DATA");
    public static final AMSystemActionKey INSTANCE_HOST_REFRESH = new AMSystemActionKey("INSTANCE_HOST_REFRESH");
    /**
     * The two LOCATE_REALM_DEFAULT_ keys differ only in the policy kind at the end, OA or TOKEN.
     */
    public static final AMSystemActionKey LOCATE_REALM_DEFAULT_OA_POLICY = new AMSystemActionKey("LOCATE_REALM_DEFAULT_OA_POLICY");
    public static final AMSystemActionKey LOCATE_REALM_DEFAULT_TOKEN_POLICY = new AMSystemActionKey("LOCATE_REALM_DEFAULT_TOKEN_POLICY");
    public static final AMSystemActionKey PROCESS_REFERENTIAL_INTEGRITY_MESSAGES = new AMSystemActionKey("PROCESS_REFERENTIAL_INTEGRITY_MESSAGES");
    public static final AMSystemActionKey RBA_LOAD_INTEGRATION_SCRIPT_TEMPLATE = new AMSystemActionKey("RBA_LOAD_INTEGRATION_SCRIPT_TEMPLATE");
    public static final AMSystemActionKey READ_OA_POLICY = new AMSystemActionKey("READ_OA_POLICY");
    public static final AMSystemActionKey READ_SERVER_LIST = new AMSystemActionKey("READ_SERVER_LIST");
    public static final AMSystemActionKey SDCONF_GENERATE_FAILURE = new AMSystemActionKey("SDCONF_GENERATE_FAILURE");
    public static final AMSystemActionKey SERVICE_PORT_UPDATE = new AMSystemActionKey("SERVICE_PORT_UPDATE");
    public static final AMSystemActionKey SYS_READ_AGENT_ACTIVATED_GROUPS = new AMSystemActionKey("SYS_READ_AGENT_ACTIVATED_GROUPS");
    public static final AMSystemActionKey TRUSTED_USER_GROUP_CREATE = new AMSystemActionKey("TRUSTED_USER_GROUP_CREATE");
    public static final AMSystemActionKey TRUSTED_USER_GROUP_DELETE = new AMSystemActionKey("TRUSTED_USER_GROUP_DELETE");
    public static final AMSystemActionKey TRUSTED_USER_GROUP_READ = new AMSystemActionKey("TRUSTED_USER_GROUP_READ");
    public static final AMSystemActionKey TRUSTED_USER_GROUP_UPDATE = new AMSystemActionKey("TRUSTED_USER_GROUP_UPDATE");
    public static final AMSystemActionKey TRUST_INSTANCE_UPDATE_ON_IP_HOSTNAME_CHANGE = new AMSystemActionKey("TRUST_INSTANCE_UPDATE_ON_IP_HOSTNAME_CHANGE");
    /**
     * UNKNOWN_RADIUS_PROFILE_ATTR_TYPE is the only name here that reads as a condition rather than
     * an action. It is still built like every other key.
     */
    public static final AMSystemActionKey UNKNOWN_RADIUS_PROFILE_ATTR_TYPE = new AMSystemActionKey("UNKNOWN_RADIUS_PROFILE_ATTR_TYPE");

    /**
     * The name passes unchanged to SystemActionKey, and nothing here checks for null or for a
     * string already taken.
     */
    protected AMSystemActionKey(String name) {
        super(name);
    }
}

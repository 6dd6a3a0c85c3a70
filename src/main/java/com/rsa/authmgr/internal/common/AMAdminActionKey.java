/*
 * Defines a fixed set of administration action keys as shared static constants. Each key is built
 * once, when the class is initialized, by passing a name string to the AdminActionKey superclass.
 * Callers pick a key by its field and hand it on; the class holds no other state and has no
 * methods of its own. Every constant's string is the exact text of its field name. The constructor
 * is protected, so new keys can come only from this class, its package or a subclass.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.ims.logging.auditsys.AdminActionKey;

/**
 * An administration action of the authentication manager, as the audit log names it.
 */
public class AMAdminActionKey extends AdminActionKey {

    /**
     * ACTIVATE_BCO and DEACTIVATE_BCO form a pair but sit far apart because the constants run in
     * ascending character order of field name. Declaration order only sets the order of
     * construction at class initialization. No constant refers to another, so moving one changes
     * nothing at run time.
     */
    public static final AMAdminActionKey ACTIVATE_BCO = new AMAdminActionKey("ACTIVATE_BCO");
    /**
     * The RADIUS attribute-definition keys come as a create, delete, read and update set under the
     * AM_RADIUS_ATTRDEF_ prefix. A new key for the same object should keep that prefix and pass a
     * string identical to its field name, as every constant here does.
     */
    public static final AMAdminActionKey AM_RADIUS_ATTRDEF_CREATE = new AMAdminActionKey("AM_RADIUS_ATTRDEF_CREATE");
    public static final AMAdminActionKey AM_RADIUS_ATTRDEF_DELETE = new AMAdminActionKey("AM_RADIUS_ATTRDEF_DELETE");
    public static final AMAdminActionKey AM_RADIUS_ATTRDEF_READ = new AMAdminActionKey("AM_RADIUS_ATTRDEF_READ");
    public static final AMAdminActionKey AM_RADIUS_ATTRDEF_UPDATE = new AMAdminActionKey("AM_RADIUS_ATTRDEF_UPDATE");
    /**
     * AM_RADIUS_ATTRVAL_MANAGE is a single key with no separate create, read, update or delete
     * names, so callers have only this one constant to pass for any action on attribute values.
     */
    public static final AMAdminActionKey AM_RADIUS_ATTRVAL_MANAGE = new AMAdminActionKey("AM_RADIUS_ATTRVAL_MANAGE");
    /**
     * Clients, profiles and servers each have create, delete, update and view keys. The read
     * action is named VIEW for these objects, not READ as in the attribute-definition keys, so a
     * search by name must use the word as it stands.
     */
    public static final AMAdminActionKey AM_RADIUS_CREATE_CLIENT = new AMAdminActionKey("AM_RADIUS_CREATE_CLIENT");
    public static final AMAdminActionKey AM_RADIUS_CREATE_PROFILE = new AMAdminActionKey("AM_RADIUS_CREATE_PROFILE");
    public static final AMAdminActionKey AM_RADIUS_CREATE_SERVER = new AMAdminActionKey("AM_RADIUS_CREATE_SERVER");
    public static final AMAdminActionKey AM_RADIUS_DELETE_CLIENT = new AMAdminActionKey("AM_RADIUS_DELETE_CLIENT");
    public static final AMAdminActionKey AM_RADIUS_DELETE_PROFILE = new AMAdminActionKey("AM_RADIUS_DELETE_PROFILE");
    public static final AMAdminActionKey AM_RADIUS_DELETE_SERVER = new AMAdminActionKey("AM_RADIUS_DELETE_SERVER");
    /**
     * The principal and principal-alias LINK keys pair with the UNLINK keys just below them. The
     * alias key's name begins with the plain key's name, so a prefix match on
     * AM_RADIUS_LINK_PROFILE_PRINCIPAL also catches the alias key.
     */
    public static final AMAdminActionKey AM_RADIUS_LINK_PROFILE_PRINCIPAL = new AMAdminActionKey("AM_RADIUS_LINK_PROFILE_PRINCIPAL");
    public static final AMAdminActionKey AM_RADIUS_LINK_PROFILE_PRINCIPAL_ALIAS = new AMAdminActionKey("AM_RADIUS_LINK_PROFILE_PRINCIPAL_ALIAS");
    public static final AMAdminActionKey AM_RADIUS_UNLINK_PROFILE_PRINCIPAL = new AMAdminActionKey("AM_RADIUS_UNLINK_PROFILE_PRINCIPAL");
    public static final AMAdminActionKey AM_RADIUS_UNLINK_PROFILE_PRINCIPAL_ALIAS = new AMAdminActionKey("AM_RADIUS_UNLINK_PROFILE_PRINCIPAL_ALIAS");
    public static final AMAdminActionKey AM_RADIUS_UPDATE_CLIENT = new AMAdminActionKey("AM_RADIUS_UPDATE_CLIENT");
    public static final AMAdminActionKey AM_RADIUS_UPDATE_PROFILE = new AMAdminActionKey("AM_RADIUS_UPDATE_PROFILE");
    public static final AMAdminActionKey AM_RADIUS_UPDATE_SERVER = new AMAdminActionKey("AM_RADIUS_UPDATE_SERVER");
    public static final AMAdminActionKey AM_RADIUS_VIEW_CLIENT = new AMAdminActionKey("AM_RADIUS_VIEW_CLIENT");
    public static final AMAdminActionKey AM_RADIUS_VIEW_PROFILE = new AMAdminActionKey("AM_RADIUS_VIEW_PROFILE");
    public static final AMAdminActionKey AM_RADIUS_VIEW_SERVER = new AMAdminActionKey("AM_RADIUS_VIEW_SERVER");
    /**
     * The token attribute-definition keys have the same shape as the RADIUS ones, under the
     * AM_TOKEN_ATTRDEF_ prefix. The two sets are distinct objects with distinct strings.
     */
    public static final AMAdminActionKey AM_TOKEN_ATTRDEF_CREATE = new AMAdminActionKey("AM_TOKEN_ATTRDEF_CREATE");
    public static final AMAdminActionKey AM_TOKEN_ATTRDEF_DELETE = new AMAdminActionKey("AM_TOKEN_ATTRDEF_DELETE");
    public static final AMAdminActionKey AM_TOKEN_ATTRDEF_READ = new AMAdminActionKey("AM_TOKEN_ATTRDEF_READ");
    public static final AMAdminActionKey AM_TOKEN_ATTRDEF_UPDATE = new AMAdminActionKey("AM_TOKEN_ATTRDEF_UPDATE");
    public static final AMAdminActionKey AM_TOKEN_GENERATE_ONLINE_EA = new AMAdminActionKey("AM_TOKEN_GENERATE_ONLINE_EA");
    /**
     * Agent configuration has its own four keys, separate from the agent keys that follow. An
     * action on an agent's configuration and an action on the agent itself therefore carry
     * different strings.
     */
    public static final AMAdminActionKey AUTHMGR_AGENT_CONFIG_CREATE = new AMAdminActionKey("AUTHMGR_AGENT_CONFIG_CREATE");
    public static final AMAdminActionKey AUTHMGR_AGENT_CONFIG_DELETE = new AMAdminActionKey("AUTHMGR_AGENT_CONFIG_DELETE");
    public static final AMAdminActionKey AUTHMGR_AGENT_CONFIG_READ = new AMAdminActionKey("AUTHMGR_AGENT_CONFIG_READ");
    public static final AMAdminActionKey AUTHMGR_AGENT_CONFIG_UPDATE = new AMAdminActionKey("AUTHMGR_AGENT_CONFIG_UPDATE");
    public static final AMAdminActionKey AUTHMGR_AGENT_CREATE = new AMAdminActionKey("AUTHMGR_AGENT_CREATE");
    /**
     * AUTHMGR_AGENT_LINK_APSLIST, AUTHMGR_AGENT_READ and several other names here are also
     * declared in AMSystemActionKey. Those are distinct objects of a different class, so a
     * reference comparison between the two never matches; whether they compare equal in any other
     * way rests on the superclasses.
     */
    public static final AMAdminActionKey AUTHMGR_AGENT_LINK_APSLIST = new AMAdminActionKey("AUTHMGR_AGENT_LINK_APSLIST");
    public static final AMAdminActionKey AUTHMGR_AGENT_READ = new AMAdminActionKey("AUTHMGR_AGENT_READ");
    public static final AMAdminActionKey AUTHMGR_AGENT_UPDATE = new AMAdminActionKey("AUTHMGR_AGENT_UPDATE");
    /**
     * The APS keys cover single entries and, under the APS_LIST_ infix, lists of entries. In
     * ascending order the LIST keys fall between DELETE and LOOKUP, and LOOKUP_BY_IP follows
     * LOOKUP because its name extends it.
     */
    public static final AMAdminActionKey AUTHMGR_APS_CREATE = new AMAdminActionKey("AUTHMGR_APS_CREATE");
    public static final AMAdminActionKey AUTHMGR_APS_DELETE = new AMAdminActionKey("AUTHMGR_APS_DELETE");
    public static final AMAdminActionKey AUTHMGR_APS_LIST_CREATE = new AMAdminActionKey("AUTHMGR_APS_LIST_CREATE");
    public static final AMAdminActionKey AUTHMGR_APS_LIST_DELETE = new AMAdminActionKey("AUTHMGR_APS_LIST_DELETE");
    public static final AMAdminActionKey AUTHMGR_APS_LIST_LOOKUP = new AMAdminActionKey("AUTHMGR_APS_LIST_LOOKUP");
    public static final AMAdminActionKey AUTHMGR_APS_LIST_UPDATE = new AMAdminActionKey("AUTHMGR_APS_LIST_UPDATE");
    public static final AMAdminActionKey AUTHMGR_APS_LOOKUP = new AMAdminActionKey("AUTHMGR_APS_LOOKUP");
    public static final AMAdminActionKey AUTHMGR_APS_LOOKUP_BY_IP = new AMAdminActionKey("AUTHMGR_APS_LOOKUP_BY_IP");
    public static final AMAdminActionKey AUTHMGR_APS_SYNCHRONIZATION = new AMAdminActionKey("AUTHMGR_APS_SYNCHRONIZATION");
    public static final AMAdminActionKey AUTHMGR_APS_UPDATE = new AMAdminActionKey("AUTHMGR_APS_UPDATE");
    /**
     * The CTKIP authcode keys are create, delete, import and update. AUTHMGR_CTKIP_MANAGEMENT is a
     * separate key whose string lacks the AUTHCODE part.
     */
    public static final AMAdminActionKey AUTHMGR_CTKIP_AUTHCODE_CREATE = new AMAdminActionKey("AUTHMGR_CTKIP_AUTHCODE_CREATE");
    public static final AMAdminActionKey AUTHMGR_CTKIP_AUTHCODE_DELETE = new AMAdminActionKey("AUTHMGR_CTKIP_AUTHCODE_DELETE");
    public static final AMAdminActionKey AUTHMGR_CTKIP_AUTHCODE_IMPORT = new AMAdminActionKey("AUTHMGR_CTKIP_AUTHCODE_IMPORT");
    public static final AMAdminActionKey AUTHMGR_CTKIP_AUTHCODE_UPDATE = new AMAdminActionKey("AUTHMGR_CTKIP_AUTHCODE_UPDATE");
    public static final AMAdminActionKey AUTHMGR_CTKIP_MANAGEMENT = new AMAdminActionKey("AUTHMGR_CTKIP_MANAGEMENT");
    /**
     * AUTHMGR_HOST_DELETE and the two realm predelete keys below also exist in AMSystemActionKey
     * with the same strings, as separate objects.
     */
    public static final AMAdminActionKey AUTHMGR_HOST_DELETE = new AMAdminActionKey("AUTHMGR_HOST_DELETE");
    /**
     * Offline authentication policies and token policies each get create, delete, read and update
     * keys, built the same way as every other constant.
     */
    public static final AMAdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE = new AMAdminActionKey("AUTHMGR_OFFLINE_AUTHN_POLICY_CREATE");
    public static final AMAdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE = new AMAdminActionKey("AUTHMGR_OFFLINE_AUTHN_POLICY_DELETE");
    public static final AMAdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_READ = new AMAdminActionKey("AUTHMGR_OFFLINE_AUTHN_POLICY_READ");
    public static final AMAdminActionKey AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE = new AMAdminActionKey("AUTHMGR_OFFLINE_AUTHN_POLICY_UPDATE");
    /**
     * The two realm predelete keys share a prefix and differ only in the object named last, agent
     * or token.
     */
    public static final AMAdminActionKey AUTHMGR_REALM_PREDELETE_AGENT_DELETE = new AMAdminActionKey("AUTHMGR_REALM_PREDELETE_AGENT_DELETE");
    public static final AMAdminActionKey AUTHMGR_REALM_PREDELETE_TOKEN_DELETE = new AMAdminActionKey("AUTHMGR_REALM_PREDELETE_TOKEN_DELETE");
    public static final AMAdminActionKey AUTHMGR_SELFSERVICETOKEN_MANAGEMENT = new AMAdminActionKey("AUTHMGR_SELFSERVICETOKEN_MANAGEMENT");
    public static final AMAdminActionKey AUTHMGR_SERVER_CONFIG_DOWNLOAD = new AMAdminActionKey("AUTHMGR_SERVER_CONFIG_DOWNLOAD");
    public static final AMAdminActionKey AUTHMGR_TOKEN_POLICY_CREATE = new AMAdminActionKey("AUTHMGR_TOKEN_POLICY_CREATE");
    public static final AMAdminActionKey AUTHMGR_TOKEN_POLICY_DELETE = new AMAdminActionKey("AUTHMGR_TOKEN_POLICY_DELETE");
    public static final AMAdminActionKey AUTHMGR_TOKEN_POLICY_READ = new AMAdminActionKey("AUTHMGR_TOKEN_POLICY_READ");
    public static final AMAdminActionKey AUTHMGR_TOKEN_POLICY_UPDATE = new AMAdminActionKey("AUTHMGR_TOKEN_POLICY_UPDATE");
    public static final AMAdminActionKey DEACTIVATE_BCO = new AMAdminActionKey("DEACTIVATE_BCO");
    public static final AMAdminActionKey DISTRIBUTE_SOFT_TOKEN_CTKIP = new AMAdminActionKey("DISTRIBUTE_SOFT_TOKEN_CTKIP");
    /**
     * The EA tokencode keys use past-tense forms, DOWNLOADED_ and GENERATED_, unlike the
     * verb-first names elsewhere, so a search by prefix must use those forms. They separate fixed
     * codes from one-time codes, and generating a code from downloading it to a file.
     */
    public static final AMAdminActionKey DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE = new AMAdminActionKey("DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE");
    public static final AMAdminActionKey DOWNLOAD_EXPORT_DATA_FILE = new AMAdminActionKey("DOWNLOAD_EXPORT_DATA_FILE");
    /**
     * EXPORT_SOFT_TOKEN has a same-named constant in AMSystemActionKey, which is a distinct object
     * of that class.
     */
    public static final AMAdminActionKey EXPORT_SOFT_TOKEN = new AMAdminActionKey("EXPORT_SOFT_TOKEN");
    public static final AMAdminActionKey GENERATED_EA_FIXED_TOKENCODE = new AMAdminActionKey("GENERATED_EA_FIXED_TOKENCODE");
    public static final AMAdminActionKey GENERATED_EA_ONE_TIME_TOKENCODE = new AMAdminActionKey("GENERATED_EA_ONE_TIME_TOKENCODE");
    public static final AMAdminActionKey IMPORT_DATA_FROM_FILE = new AMAdminActionKey("IMPORT_DATA_FROM_FILE");
    public static final AMAdminActionKey INSUFFICIENT_PRIVILEGE = new AMAdminActionKey("INSUFFICIENT_PRIVILEGE");
    /**
     * The PUK keys share the MANAGE_PUK_ prefix across four verbs. MANAGE_NTLM2UPN_MAPPINGS sorts
     * just before them and is used as its name stands.
     */
    public static final AMAdminActionKey MANAGE_NTLM2UPN_MAPPINGS = new AMAdminActionKey("MANAGE_NTLM2UPN_MAPPINGS");
    public static final AMAdminActionKey MANAGE_PUK_IGNORE = new AMAdminActionKey("MANAGE_PUK_IGNORE");
    public static final AMAdminActionKey MANAGE_PUK_IMPORT = new AMAdminActionKey("MANAGE_PUK_IMPORT");
    public static final AMAdminActionKey MANAGE_PUK_LOOKUP = new AMAdminActionKey("MANAGE_PUK_LOOKUP");
    public static final AMAdminActionKey MANAGE_PUK_REPLACE = new AMAdminActionKey("MANAGE_PUK_REPLACE");
    public static final AMAdminActionKey PIN_UNBLOCK = new AMAdminActionKey("PIN_UNBLOCK");
    /**
     * READ_AM_PRINCIPAL is a lone read key here. Its create counterpart by name,
     * CREATE_AM_PRINCIPAL, is declared in AMSystemActionKey instead.
     */
    public static final AMAdminActionKey READ_AM_PRINCIPAL = new AMAdminActionKey("READ_AM_PRINCIPAL");
    /**
     * Realm settings and remote principal attribute values each have the four create, delete, read
     * and update keys.
     */
    public static final AMAdminActionKey REALM_SETTINGS_CREATE = new AMAdminActionKey("REALM_SETTINGS_CREATE");
    public static final AMAdminActionKey REALM_SETTINGS_DELETE = new AMAdminActionKey("REALM_SETTINGS_DELETE");
    public static final AMAdminActionKey REALM_SETTINGS_READ = new AMAdminActionKey("REALM_SETTINGS_READ");
    public static final AMAdminActionKey REALM_SETTINGS_UPDATE = new AMAdminActionKey("REALM_SETTINGS_UPDATE");
    public static final AMAdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_CREATE = new AMAdminActionKey("REMOTE_PRINCIPAL_ATTR_VALUE_CREATE");
    public static final AMAdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_DELETE = new AMAdminActionKey("REMOTE_PRINCIPAL_ATTR_VALUE_DELETE");
    public static final AMAdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_READ = new AMAdminActionKey("REMOTE_PRINCIPAL_ATTR_VALUE_READ");
    public static final AMAdminActionKey REMOTE_PRINCIPAL_ATTR_VALUE_UPDATE = new AMAdminActionKey("REMOTE_PRINCIPAL_ATTR_VALUE_UPDATE");
    /**
     * The SD_ keys come in associate and disassociate pairs for OAPOL and TKNPOL. Each
     * disassociate name is its associate name with DIS inserted.
     */
    public static final AMAdminActionKey SD_OAPOL_ASSOC = new AMAdminActionKey("SD_OAPOL_ASSOC");
    public static final AMAdminActionKey SD_OAPOL_DISASSOC = new AMAdminActionKey("SD_OAPOL_DISASSOC");
    public static final AMAdminActionKey SD_TKNPOL_ASSOC = new AMAdminActionKey("SD_TKNPOL_ASSOC");
    public static final AMAdminActionKey SD_TKNPOL_DISASSOC = new AMAdminActionKey("SD_TKNPOL_DISASSOC");
    /**
     * Trusted user groups have the widest set of keys: create, read, update and delete, plus link
     * and unlink for agents and for remote principals. Access hours get one combined LINK_UNLINK
     * key, which covers both directions under a single string.
     */
    public static final AMAdminActionKey TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK = new AMAdminActionKey("TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_AGENT_LINK = new AMAdminActionKey("TRUSTED_USER_GROUP_AGENT_LINK");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_AGENT_UNLINK = new AMAdminActionKey("TRUSTED_USER_GROUP_AGENT_UNLINK");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_CREATE = new AMAdminActionKey("TRUSTED_USER_GROUP_CREATE");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_DELETE = new AMAdminActionKey("TRUSTED_USER_GROUP_DELETE");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_READ = new AMAdminActionKey("TRUSTED_USER_GROUP_READ");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK = new AMAdminActionKey("TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK = new AMAdminActionKey("TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK");
    public static final AMAdminActionKey TRUSTED_USER_GROUP_UPDATE = new AMAdminActionKey("TRUSTED_USER_GROUP_UPDATE");

    /**
     * The name passes unchanged to AdminActionKey. Nothing here checks it for null, emptiness or
     * duplication, so two keys built with the same string are still two separate objects.
     */
    protected AMAdminActionKey(String name) {
        super(name);
    }
}

/*
 * Lists the kinds of domain object as shared static constants. Each one is built once, at class
 * initialization, by passing its own field name as a string to the DomainObjectType superclass.
 * The class holds no state beyond these constants and has no methods; callers pick a kind by its
 * field. The protected constructor limits new kinds to this class, its package and subclasses.
 */
package com.rsa.authmgr.internal.common;

import com.rsa.ims.logging.auditsys.DomainObjectType;

/**
 * A kind of domain object of the authentication manager, as the audit log names it.
 */
public class AMDomainObjectType extends DomainObjectType {

    /**
     * Most kinds carry the AM_ prefix. AUTHN_POLICY, CTKIP_AUTHCODE and TOKEN_POLICY do not, and
     * they sit last because the list runs in ascending character order of name.
     */
    public static final AMDomainObjectType AM_AGENT = new AMDomainObjectType("AM_AGENT");
    public static final AMDomainObjectType AM_AGENT_PROTOCOL_SERVER = new AMDomainObjectType("AM_AGENT_PROTOCOL_SERVER");
    public static final AMDomainObjectType AM_AGENT_PROTOCOL_SERVER_LIST = new AMDomainObjectType("AM_AGENT_PROTOCOL_SERVER_LIST");
    public static final AMDomainObjectType AM_ATTR_CATEGORIES = new AMDomainObjectType("AM_ATTR_CATEGORIES");
    public static final AMDomainObjectType AM_ATTR_DEFINITIONS = new AMDomainObjectType("AM_ATTR_DEFINITIONS");
    public static final AMDomainObjectType AM_BCO_INFO = new AMDomainObjectType("AM_BCO_INFO");
    public static final AMDomainObjectType AM_FILE = new AMDomainObjectType("AM_FILE");
    public static final AMDomainObjectType AM_GLOBAL_SETTINGS = new AMDomainObjectType("AM_GLOBAL_SETTINGS");
    public static final AMDomainObjectType AM_HOST = new AMDomainObjectType("AM_HOST");
    public static final AMDomainObjectType AM_INSTANCE_SETTINGS = new AMDomainObjectType("AM_INSTANCE_SETTINGS");
    public static final AMDomainObjectType AM_PRINCIPAL_ATTR_VALUES = new AMDomainObjectType("AM_PRINCIPAL_ATTR_VALUES");
    public static final AMDomainObjectType AM_PUK = new AMDomainObjectType("AM_PUK");
    public static final AMDomainObjectType AM_REALM_SETTINGS = new AMDomainObjectType("AM_REALM_SETTINGS");
    public static final AMDomainObjectType AM_REMOTE_PRINCIPAL = new AMDomainObjectType("AM_REMOTE_PRINCIPAL");
    /**
     * This string reads ATT_VALUE, while the remote-principal keys in AMAdminActionKey read
     * ATTR_VALUE. Code that matches names across the two classes must use each spelling as it
     * stands.
     */
    public static final AMDomainObjectType AM_REMOTE_PRINCIPAL_ATT_VALUE = new AMDomainObjectType("AM_REMOTE_PRINCIPAL_ATT_VALUE");
    public static final AMDomainObjectType AM_SELF_SERVICE_TOKEN = new AMDomainObjectType("AM_SELF_SERVICE_TOKEN");
    public static final AMDomainObjectType AM_SW_TOKEN_DEVICE_TYPES = new AMDomainObjectType("AM_SW_TOKEN_DEVICE_TYPES");
    public static final AMDomainObjectType AM_SW_TOKEN_PROFILES = new AMDomainObjectType("AM_SW_TOKEN_PROFILES");
    public static final AMDomainObjectType AM_TOKEN = new AMDomainObjectType("AM_TOKEN");
    public static final AMDomainObjectType AM_TOKEN_ATTR_VALUES = new AMDomainObjectType("AM_TOKEN_ATTR_VALUES");
    public static final AMDomainObjectType AM_TOKEN_TYPES = new AMDomainObjectType("AM_TOKEN_TYPES");
    public static final AMDomainObjectType AM_TRUSTED_USER_GROUP = new AMDomainObjectType("AM_TRUSTED_USER_GROUP");
    public static final AMDomainObjectType AUTHN_POLICY = new AMDomainObjectType("AUTHN_POLICY");
    public static final AMDomainObjectType CTKIP_AUTHCODE = new AMDomainObjectType("CTKIP_AUTHCODE");
    public static final AMDomainObjectType TOKEN_POLICY = new AMDomainObjectType("TOKEN_POLICY");

    /**
     * The name passes unchanged to DomainObjectType, and no check here stops two kinds from
     * sharing a string.
     */
    protected AMDomainObjectType(String name) {
        super(name);
    }
}

/*
 * Defines the shared constants for token management: property names used to filter or flag tokens,
 * form-factor bit masks, numeric codes for subforms, PIN types, algorithms, seed-file output,
 * life-cycle states, sync and statistics queries, and configuration keys. Nothing here holds state
 * or runs logic. Callers compare stored token values against these codes, so changing a value
 * changes how existing data is read.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

/**
 * Constants used by token form management.
 */
public interface TokenConstants {

    /**
     * Each FILTER_ value is a token property name rather than a display label; the last-login
     * entry reaches into tokenRuntime through a dotted path, so a rename on either side breaks the
     * match.
     */
    public static final String FILTER_PRINCIPAL_ID = "principalId";
    public static final String FILTER_SERIAL_NO = "serialNumber";
    public static final String FILTER_TOKEN_TYPE = "tokenType";
    public static final String FILTER_EXPIRES_ON = "tokenShutdownDate";
    public static final String FILTER_ASSIGNED_ON = "tokenAssignedDate";
    public static final String FILTER_LAST_LOGIN_ON = "tokenRuntime.lastLoginDate";
    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";
    public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String FILTER_ASSIGNED_BY = "assignedBy";
    public static final String FILTER_LAST_EXPORTED_ON = "lastExportedOn";
    public static final String FILTER_LAST_EXPORTED_BY = "lastExportedBy";
    public static final String FILTER_IMPORTED_ON = "importedOn";
    public static final String FILTER_IMPORTED_BY = "importedBy";
    /**
     * These names refer to individual token properties used as yes/no or state flags;
     * EVENT_REMAINING_COUNTER also uses a dotted path into tokenRuntime.
     */
    public static final String ENABLED_TOKEN = "enabled";
    public static final String LOST_TOKEN = "tokenLost";
    public static final String REPLACED_TOKEN = "replacedByToken";
    public static final String EXTENDED_TOKEN = "extendedByToken";
    public static final String SOFTWARE_TOKEN = "softidDeployed";
    public static final String REQUIRE_PIN = "pinType";
    public static final String ASSIGNED_TOKEN = "assignedToken";
    public static final String CTKIP_CAPABLE = "ctkipCapable";
    public static final String REMOTE_TOKENS = "tokenRemote";
    public static final String EVENT_REMAINING_COUNTER = "tokenRuntime.eventTokenRemainingCounter";

    /**
     * Lower and upper bounds of the token mode value.
     */
    public static final int TKN_MODE_MIN = 0;
    public static final int TKN_MODE_MAX = 3;
    public static final char TKN_ATTR_ENC = '=';

    public static final long TKN_FF_MANUFACTURING = 0x80000000;

    // General Token Masks

    public static final long TKN_FF_PUSHBUTTON = 0x8000000;
    /**
     * Form factors are bit sets with one category bit (pushbutton 0x8000000, hardware 0x10000000,
     * software 0x20000000, USB 0x40000000) ORed with a low subtype bit. For example,
     * TKN_FF_HW_PINPAD_CARD is 0x10000004, so ANDing it with TKN_FF_HW is nonzero. The low bits
     * repeat across categories (TKN_FF_HW_FOB and TKN_FF_SW_PC both use 0x1), so a subtype test
     * must compare the full value, not the low bits alone.
     */
    public static final long TKN_FF_HW = 0x10000000;
    public static final long TKN_FF_HW_FOB = TKN_FF_HW | 0x1;
    public static final long TKN_FF_HW_STD_CARD = TKN_FF_HW | 0x2;
    public static final long TKN_FF_HW_PINPAD_CARD = TKN_FF_HW | 0x4;
    public static final long TKN_FF_HW_PROTEUS = TKN_FF_HW | 0x8;
    public static final long TKN_FF_SW = 0x20000000;
    /**
     * The flex subtype takes bit 0x40, so hardware subtypes are not a contiguous run of low bits.
     */
    public static final long TKN_FF_HW_FLEX = TKN_FF_HW | 0x40;
    public static final long TKN_FF_SW_PC = TKN_FF_SW | 0x1;
    public static final long TKN_FF_SW_SMARTCARD = TKN_FF_SW | 0x2;
    public static final long TKN_FF_SW_PDA = TKN_FF_SW | 0x4;
    public static final long TKN_FF_SW_CELLPHONE = TKN_FF_SW | 0x8;
    public static final long TKN_FF_SW_JAVACARD = TKN_FF_SW | 0x10;
    public static final long TKN_FF_SW_PAGER = TKN_FF_SW | 0x20;
    public static final long TKN_FF_USB = 0x40000000;
    public static final long TKN_FF_USB_COSMO = TKN_FF_USB | 0x1;

    // Generic software token factor
    public static final long TKN_FF_SW_GENERIC_TOKEN = TKN_FF_SW_PC;

    // token type subforms
    public static final int STDCARD = 0;
    /**
     * Subform indices continue STDCARD's 0 and run without gaps up to 14, one per token form.
     */
    public static final int PINPAD = 1;
    public static final int KEYFOB = 2;
    public static final int WATCH = 3;
    public static final int SOFTID = 4;
    public static final int SMARTID = 5;
    public static final int MODEM = 6;
    public static final int CRYPTO = 7;
    public static final int PROTEUS = 8;
    public static final int USBCOSMO = 9;
    public static final int FLEXTOKEN = 10;
    public static final int SMSAUTHENTICATOR = 11;
    public static final int REMOTE_TOKEN = 12;
    public static final int CLOUD_SID700_TOKEN = 13;
    public static final int CLOUD_DS100_TOKEN = 14;

    /* PIN Types */
    public static final int USE_PASSCODE = 0;
    /**
     * PIN type codes skip 2, so code that maps them to a table cannot index it directly by value.
     */
    public static final int USE_TOKENCODE = 1;
    public static final int USE_PIN = 3;

    /* Token algorithm */
    public static final int ALGORITH_PRNG = 0;
    /**
     * Token algorithm codes: pseudo-random, AES and event-based.
     */
    public static final int ALGORITH_AES = 1;
    public static final int ALGORITH_EVENT = 2;

    /* token seed file output types */
    public static final int ST_OUTPUT_ONE_PER_FILE = 0;
    /**
     * Output layout and protection are separate settings whose codes both start at 0. Equal
     * numbers therefore carry different meanings, and ST_PROTECTED_BY_NONE uses -1 to stay outside
     * the 0..2 protection range.
     */
    public static final int ST_OUTPUT_MULTIPLE_PER_FILE = 1;
    public static final int ST_PROTECTED_BY_PASSWORD = 0;
    public static final int ST_PROTECTED_BY_USERID = 1;
    public static final int ST_PROTECTED_BY_BOTH = 2;
    public static final int ST_PROTECTED_BY_NONE = -1;

    /* token life cycle states - disable EA on */
    public static final int DISABLE_EA_ON_AUTH = 1;
    /**
     * These codes say when emergency access is turned off: on authentication, on expiry, or never.
     * They start at 1, so 0 is not one of them.
     */
    public static final int DISABLE_EA_ON_EXPIRE = 2;
    public static final int DISABLE_EA_NEVER = 3;

    /* token life cycle states - replacement states */
    public static final int NO_REPLACEMENT_TKN = 0;
    /**
     * The replacement codes tell a token that has a replacement apart from the token that is the
     * replacement; 0 means neither.
     */
    public static final int HAS_REPLACEMENT_TKN = 1;
    public static final int IS_REPLACEMENT_TKN = 2;
    public static final int HAS_BEEN_REPLACED = 3;

    /* token life cycle states - extension states */
    public static final int NO_EXTENTION_TKN = 0;
    /**
     * The extension state pairs 0 (not extended) with 1 (has been extended).
     */
    public static final int HAS_BEEN_EXTENDED = 1;

    /**
     * Seed file format codes start at 1.
     */
    public static final int ST_FORMAT_STDID2 = 1;
    public static final int ST_FORMAT_STDID3 = 2;

    /* Token Mode Attributes */
    public static final int SYNC_OFFSET_TYPE_UNSET = 0;
    /**
     * For each sync setting, 0 (UNSET) means no choice was made and lies outside the real options
     * that follow.
     */
    public static final int SYNC_OFFSET_TYPE_ABSOLUTE = 1;
    public static final int SYNC_OFFSET_TYPE_RELATIVE = 2;

    public static final int SYNC_FILTER_TYPE_UNSET = 0;
    /**
     * The sync filter chooses whether all tokens, only assigned tokens or only unassigned tokens
     * are included.
     */
    public static final int SYNC_FILTER_TYPE_ALL_TOKENS = 1;
    public static final int SYNC_FILTER_TYPE_ASSIGNED_TOKENS = 2;
    public static final int SYNC_FILTER_TYPE_UNASSIGNED_TOKENS = 3;

    /* Token Statistics */
    public static final int TOKEN_STATISTICS_CATEGORIES = 11;
    /**
     * QUERY_ values are distinct codes 0 through 12, one per token statistics query.
     */
    public static final int QUERY_ASSIGNED_TOKENS = 0;
    public static final int QUERY_AVAILABLE_TOKENS = 1;
    public static final int QUERY_EXPIRED_TOKENS = 2;
    public static final int QUERY_EXPIRING_WITHIN_90_DAYS = 3;
    public static final int QUERY_ENABLED_TOKENS = 4;
    public static final int QUERY_ASSIGNED_DISABLED_TOKENS = 5;
    public static final int QUERY_ENABLED_FOR_EA = 6;
    public static final int QUERY_REPLACEMENT_TOKENS = 7;
    public static final int QUERY_PENDING_REPLACEMENT = 8;
    public static final int QUERY_DAYS_OFFLINE_DATA = 9;
    public static final int QUERY_EVENT_OTP_TOKENS = 10;
    public static final int QUERY_EXTENSION_TOKENS = 11;
    public static final int QUERY_PENDING_EXTENSION = 12;

    /* Generic software token form */
    public static final String SOFTWARE_TOKEN_SUBTYPE_GENERIC = "softid.rsa_generic_software_token";

    /* Counter for an Event token without a Max counter specified */
    public static final int EVENT_TOKEN_NO_MAXIMUM_COUNTER = (-100000);
    /* Remaining counter for a timely token */
    public static final int TIMELY_TOKEN_REMAINING_COUNTER = (-500000);

    /**
     * Emergency access is either a temporary fixed tokencode or a one-time tokencode, each of
     * EMERGENCY_ACCESS_TOKENCODE_SIZE characters.
     */
    public static final int TEMPORARY_FIXED_TOKENCODE_EMERGENCY_ACCESS = 1;
    public static final int ONE_TIME_TOKENCODE_EMERGENCY_ACCESS = 2;
    public static final int EMERGENCY_ACCESS_TOKENCODE_SIZE = 8;
    
    /**
     * Codes for how a PIN is handled: supplied by the caller, generated by the system and sent, or
     * not used at all.
     */
    public static final int PIN_PROVIDED = 0;
    public static final int TRANSMIT_SYSTEM_GENERATED = 1;
    public static final int NO_PIN = 2;
    
    /**
     * Token extension outcomes ordered by severity, from 0 for success to 2 for error, so a higher
     * value is a worse result.
     */
    public static final int TOKEN_EXTEND_SUCCESS = 0;
    public static final int TOKEN_EXTEND_WARNING = 1;
    public static final int TOKEN_EXTEND_ERROR = 2;
    
    /**
     * Configuration keys for days remaining before expiry and for the terminate date used in token
     * life extension.
     */
    public static final String TOKENLIFE_REMAINING_CONFIG_SECTION =
            "auth_manager.extend_token_life.token_days_remaining_for_expiration";
    public static final String TOKENLIFE_TERMINATE_DATE_CONFIG_SECTION =
            "auth_manager.ctkip.token.terminate_date";
    
    /**
     * The configuration key for how many days an emergency access tokencode lasts, with 14 as the
     * paired default value.
     */
    public static final String EA_MAX_LIMIT_CONFIG_SECTION = "auth_manager.admin.eatokencode_expire_days";
    public static final int EA_MAX_LIMIT_DEFAULT_VALUE = 14;

    public static final long EVAL_TOKEN_LIMIT_CHECK = 22;
    public static final String NOT_APPLICABLE_STRING = "Not Applicable";

    /**
     * The flag key sits under the CAS authentication section named by CONFIG_KEY_CAS_SECTION.
     */
    public static final String NEW_PIN_MODE_FLAG = "auth_manager.cas.authentication.runtime.enabled";
    public static final String CONFIG_KEY_CAS_SECTION = "auth_manager.cas.authentication";

    public static final String CLOUD_SID700_TOKEN_TYPE = "";
    public static final String CLOUD_DS100_TOKEN_TYPE = "";
    public static final boolean NOT_TOKEN_LOST = false;
}

/*
 * Holds the string and int constants used by SecurID native authentication: keys for principal,
 * alias, session, group and matched-token attributes, plus two nested holders, one for prompt keys
 * and one for step names. Every class here is final with a private constructor, so the members are
 * only reached statically and no instance can be made.
 */
package com.rsa.authmgr.common;

public final class SecurIDAuthenticationConstants {
    public static final String METHOD_ID = "SecurID_Native";
    /**
     * The two agent types have distinct codes for logging, 7 and 8, and the numbers are used
     * exactly as given.
     */
    public static final int LOG_AGENT_TYPE_ACE = 7;
    public static final int LOG_AGENT_TYPE_LWA = 8;
    public static final String AM_PRINCIPAL_KEY = "AM_PRINCIPAL";
    public static final String SESSION_KEY = "SESSION_KEY";
    public static final String AM_PRINCIPAL_ALIAS_KEY = "AM_PRINCIPAL_ALIAS";
    public static final String AM_AGENT_ACTIVATED_GROUP_GUID_KEY = "AM_AGENT_ACTIVATED_GROUP_GUID";
    public static final String AM_MATCHED_TOKEN_KEY = "AM_MATCHED_TOKEN";
    public static final String AM_ORIGINAL_SECURID_ALIAS_SESSION_ATTR = "AM_ORIGINAL_SECURID_ALIAS";
    public static final String AM_TOKEN_FEATURE_ID = "tokens";
    public static final String AM_GEN2_AGENT_IDENTIFIER = "AM_GEN2_AGENT_IDENTIFIER";
    public static final String INIT_SESSION_ATTRS = "INIT_SESSION_ATTRS";

    private SecurIDAuthenticationConstants() {}

    /**
     * These are keys for values prompted from the user. PASSCODE here has the same string as
     * Steps.PASSCODE, so a comparison between a prompt key and a step name matches on that one.
     * NEXT_TOKENCODE has different strings in the two classes.
     */
    public static final class PromptKeys {
        public static final String PASSCODE = "ACEPROXY_PASSCODE";
        public static final String NEXT_TOKENCODE = "NEXT_TOKENCODE";
        public static final String USER_NEW_PIN = "ACEPROXY_NEWPIN";
        public static final String USER_NEW_PIN_CONFIRM = "ACEPROXY_VERIFY";
        public static final String SYSGEN_PIN = "ACEPROXY_SYSPIN";
        public static final String USER_NEW_STATIC_PASSCODE = "USER_NEW_STATIC_PASSCODE";
        public static final String USER_NEW_STATIC_PASSCODE_CONFIRM = "USER_NEW_STATIC_PASSCODE_CONFIRM";
        public static final String IS_STATIC_PASSCODE = "IS_STATIC_PASSCODE";
        public static final String USER_SYSGEN_STATIC_PASSCODE = "USER_SYSGEN_STATIC_PASSCODE";

        private PromptKeys() {}
    }

    /**
     * Step names use two naming forms, one prefixed ACEPROXY_ and one prefixed Step_SID_. Any code
     * that compares step names matches these exact strings, so changing one changes what it
     * matches.
     */
    public static final class Steps {
        public static final String PASSCODE = "ACEPROXY_PASSCODE";
        public static final String NEXT_TOKENCODE = "ACEPROXY_NEXT_TOKEN_CODE";
        public static final String NEW_PIN_USER = "ACEPROXY_NEW_PIN_USER";
        public static final String NEW_PIN_USER_WITH_TOKENCODE = "Step_SID_New_Pin_User_With_Tokencode";
        public static final String NEW_PIN_SYSGEN = "ACEPROXY_NEW_PIN_SYSGEN";
        public static final String NEW_PIN_SYSGEN_WITH_TOKENCODE = "Step_SID_New_Pin_Sysgen_With_Tokencode";
        public static final String NEW_STATIC_PASSCODE = "Step_SID_New_Static_Passcode";
        public static final String NEW_STATIC_PASSCODE_SYSGEN = "Step_SID_New_Static_Passcode_Sysgen";

        private Steps() {}
    }
}

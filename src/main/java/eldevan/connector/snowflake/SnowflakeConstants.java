package eldevan.connector.snowflake;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Column and attribute names of Snowflake users and roles (as SHOW USERS and SHOW ROLES name them) that the
 * connector writes or reads in their own way.
 */
public final class SnowflakeConstants {

    /** User properties that ALTER USER sets to TRUE or FALSE. */
    public static final Set<String> BOOLEAN_VALUES_USER_ATTRIBUTES = set("disabled", "must_change_password");
    /** User properties that ALTER USER sets to a number. */
    public static final Set<String> NUMERIC_VALUES_USER_ATTRIBUTES = set("days_to_expiry", "mins_to_unlock",
            "mins_to_bypass_mfa");
    /** User properties that ALTER USER sets to a list, written in parentheses. */
    public static final Set<String> SPECIAL_USER_ATTRIBUTES = set("default_secondary_roles");
    /** Columns that hold a point in time, read as a date. */
    public static final Set<String> TIMESTAMP_COLUMNS = set("created_on", "last_success_login", "expires_at_time",
            "locked_until_time");
    /** Columns of SHOW USERS that are no attribute of the account: flags of its credentials. */
    public static final Set<String> USER_ATTRIBUTES_TO_DISCARD = set("has_password", "has_rsa_public_key",
            "snowflake_lock");
    /** Columns of SHOW ROLES that describe the session that asks rather than the role. */
    public static final Set<String> ROLE_ATTRIBUTES_TO_DISCARD = set("is_default", "is_current", "is_inherited");

    private SnowflakeConstants() {
    }

    /**
     * Unmodifiable, so no caller can change a shared set. Lookups are case sensitive, so a name
     * must be in lower case to match.
     */
    private static Set<String> set(String... names) {
        return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(names)));
    }
}

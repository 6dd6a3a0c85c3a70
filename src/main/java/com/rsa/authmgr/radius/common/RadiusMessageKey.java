package com.rsa.authmgr.radius.common;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

/**
 * Constants for RADIUS messages.
 */
public class RadiusMessageKey implements MessageKey {

    /**
     * Concurrent update error occurred when updating an RADIUS client. Another
     * process has modified the data.
     */
    @Description(title = "RADIUS client has been modified by another process.")
    public static final String RADIUS_CLIENT_CONCURRENT_UPDATES = "RADIUS_CLIENT_CONCURRENT_UPDATES";

    /**
     * Duplicate RADIUS client name is not allowed.
     */
    @Description(title = "Cannot create two clients with the same name.")
    public static final String RADIUS_CLIENT_DUPLICATE = "RADIUS_CLIENT_DUPLICATE";

    /**
     * Insufficient privileges to view or change the data.
     */
    @Description(title = "You do not have the privileges for this operation.")
    public static final String RADIUS_INSUFFICIENT_PRIVILEGE = "RADIUS_INSUFFICIENT_PRIVILEGE";

    /**
     * An unexpected error has occurred. The RADIUS client DTO is null or
     * invalid.
     */
    @Description(title = "Invalid client DTO has been specified.")
    public static final String RADIUS_CLIENT_DTO_INVALID = "RADIUS_CLIENT_DTO_INVALID";

    /**
     * This is raised when a client name is longer than the allowed maximum. The limit itself is
     * not part of this message.
     */
    @Description(title = "Client Name exceeds the maximum length.")
    public static final String RADIUS_CLIENT_NAME_EXCEEDS_MAXIMUM_LENGTH = "RADIUS_CLIENT_NAME_EXCEEDS_MAXIMUM_LENGTH";

    /**
     * This is the profile-name counterpart of the client-name length key above. It also carries no
     * limit value.
     */
    @Description(title = "Profile Name exceeds the maximum length.")
    public static final String RADIUS_PROFILE_NAME_EXCEEDS_MAXIMUM_LENGTH = "RADIUS_PROFILE_NAME_EXCEEDS_MAXIMUM_LENGTH";

    /**
     * An unexpected error has occurred. The GUID is invalid.
     */
    @Description(title = "Invalid GUID.")
    public static final String RADIUS_INVALID_GUIDS = "RADIUS_INVALID_GUIDS";

    /**
     * The security domain that was supplied is not a top level security domain.
     */
    @Description(title = "Security Domain specified must be top level Security Domain.")
    public static final String NOT_TOP_LEVEL_SD_GUID = "NOT_TOP_LEVEL_SD_GUID";

    /**
     * Duplicate RADIUS profile name is not allowed.
     */
    @Description(title = "Cannot create two profiles with the same name.")
    public static final String RADIUS_PROFILE_DUPLICATE = "RADIUS_PROFILE_DUPLICATE";

    /**
     * Required security domain id is not provided.
     */
    @Description(title = "Security Domain ID is required.")
    public static final String SECURITY_DOMAIN_NULL = "SECURITY_DOMAIN_NULL";

    /**
     * The security domain that was supplied is not the top level security
     * domain.
     */
    @Description(title = "Security Domain specified must be top level Security Domain.")
    public static final String RADIUS_SECURITY_DOMAIN_NOT_TOP_LEVEL = "RADIUS_SECURITY_DOMAIN_NOT_TOP_LEVEL";

    /**
     * Required RADIUS Profile DTO is not provided.
     */
    @Description(title = "Profile DTO is required.")
    public static final String RADIUS_PROFILE_DTO_NULL = "RADIUS_PROFILE_DTO_NULL";

    /**
     * Invalid realm information when linking a RADIUS profile with a principal.
     */
    @Description(title = "Invalid realm information whem linking a RADIUS profile with a principal.")
    public static final String RADIUS_PROFILE_INVALID_REALM = "RADIUS_PROFILE_INVALID_REALM";

    /**
     * The given RADIUS profile DTO is invalid.
     */
    @Description(title = "Invalid Profile DTO was specified.")
    public static final String RADIUS_PROFILE_DTO_INVALID = "RADIUS_PROFILE_DTO_INVALID";

    /**
     * The RADIUS profile name is already in use.
     */
    @Description(title = "This RADIUS Profile name is already used. Enter a unique RADIUS Profile name.")
    public static final String RADIUS_PROFILE_NAME_NOT_UNIQUE = "RADIUS_PROFILE_NAME_NOT_UNIQUE";

    /**
     * Required security domain guid is not provided.
     */
    @Description(title = "Security Domain is required.")
    public static final String ADMIN_SECURITY_DOMAIN_REQUIRED = "ADMIN_SECURITY_DOMAIN_REQUIRED";

    /**
     * The security domain for the RADIUS server was not found.
     */
    @Description(title = "Security Domain not found.")
    public static final String RADIUS_SERVER_SECDOMAIN_NOT_FOUND = "RADIUS_SERVER_SECDOMAIN_NOT_FOUND";

    /**
     * Duplicate name when creating a RADIUS server.
     */
    @Description(title = "You cannot create two clients with the same name.")
    public static final String RADIUS_SERVER_ALREADY_EXISTS = "RADIUS_SERVER_ALREADY_EXISTS";

    /**
     * Unexpected error from data store layer
     */
    @Description(title = "Unexpected error occured in the data store.")
    public static final String RADIUS_SERVER_UNEXPECTED_DATASTORE = "RADIUS_SERVER_UNEXPECTED_DATASTORE";

    /**
     * This has the same title as RADIUS_INSUFFICIENT_PRIVILEGE. It is a server-specific key for
     * privilege failures on server operations.
     */
    @Description(title = "You do not have the privileges for this operation.")
    public static final String RADIUS_SERVER_INSUFFICIENT_PRIVILEGE = "RADIUS_SERVER_INSUFFICIENT_PRIVILEGE";

    /**
     * This is the server data lookup failure. Its key string differs from
     * RADIUS_SERVER_DATA_NOT_FOUND and RADIUS_SERVER_NOT_FOUND.
     */
    @Description(title = "Server Data could not be found.")
    public static final String RADIUS_SERVER_SERVER_DATA_NOT_FOUND = "RADIUS_SERVER_SERVER_DATA_NOT_FOUND";

    /**
     * This single key covers a missing client, profile or realm setting. It is more general than
     * RADIUS_CLIENT_DTO_NULL and RADIUS_PROFILE_DTO_NULL.
     */
    @Description(title = "RADIUS client, profile, or realm settings are required but not provided.")
    public static final String RADIUS_DTO_NULL = "RADIUS_DTO_NULL";

    /**
     * The given RADIUS policy settings are invalid.
     */
    @Description(title = "Invalid Policy settings")
    public static final String RADIUS_POLICY_DTO_INVALID = "RADIUS_POLICY_DTO_INVALID";

    /**
     * Indicates that policy asked for doesn't exists
     */
    @Description(title = "Policy not found")
    public static final String RADIUS_POLICY_NOT_FOUND = "RADIUS_POLICY_NOT_FOUND";

    /**
     * {0} is the attribute name and {1} is the value that failed to parse. Each of the attribute
     * messages below follows the same two-argument order.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid integer value \"{1}\". Enter a valid integer.")
    public static final String INVALID_INTEGER_ATTR = "INVALID_INTEGER_ATTR";

    /**
     * This uses the same {0} attribute and {1} value order as the unsigned integer key above.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid signed integer value \"{1}\". Enter a valid signed integer.")
    public static final String INVALID_SIGNED_INTEGER_ATTR = "INVALID_SIGNED_INTEGER_ATTR";

    /**
     * {0} is the attribute and {1} is the rejected hexadecimal text. The title contains two spaces
     * before "Enter", and that text is shown as written.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid hexadecimal value \"{1}\".  Enter a valid hexadecimal value.")
    public static final String INVALID_HEX_VALUE = "INVALID_HEX_VALUE";

    /**
     * This takes only {0}, the unknown type. Any extra argument is not shown.
     */
    @Description(title = "Unknown RADIUS profile attribute type \"{0}\" was found .")
    public static final String UNKNOWN_RADIUS_PROFILE_ATTR_TYPE = "UNKNOWN_RADIUS_PROFILE_ATTR_TYPE";

    /**
     * {0} is the attribute and {1} is the string value. Use the _LENGTH variant when the failure
     * is about length.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid string value \"{1}\". Enter a valid string value.")
    public static final String INVALID_STRING_ATTR = "INVALID_STRING_ATTR";

    /**
     * The title has three placeholders: {0} is the attribute name, {1} is the string value and {2}
     * is the maximum length. Argument order must match.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid string value \"{1}\". The maximum length for the data type is \"{2}\" .")
    public static final String INVALID_STRING_ATTR_LENGTH = "INVALID_STRING_ATTR_LENGTH";

    /**
     * {0} is the attribute and {1} is the value that is not a valid IPv4 address.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IPv4 address value \"{1}\". Enter a valid IPv4 address.")
    public static final String INVALID_IP_V4_ADDRESS_ATTR = "INVALID_IP_V4_ADDRESS_ATTR";

    /**
     * {0} is the attribute and {1} is the value that is not a valid IPv6 address.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IPv6 address value \"{1}\". Enter a valid IPv6 address.")
    public static final String INVALID_IP_V6_ADDRESS_ATTR = "INVALID_IP_V6_ADDRESS_ATTR";

    /**
     * The title tells the user the expected form is ipv4-address/prefix-length. {0} is the
     * attribute and {1} is the value.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IPv4Prefix value \"{1}\". Enter a valid IPv4Prefix(ipv4-address/prefix-length).")
    public static final String INVALID_IP_V4_PREFIX_ATTR = "INVALID_IP_V4_PREFIX_ATTR";

    /**
     * The expected form is ipv6-address/prefix-length. {0} is the attribute and {1} is the value.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IPv6Prefix value \"{1}\". Enter a valid IPv6Prefix(ipv6-address/prefix-length).")
    public static final String INVALID_IP_V6_PREFIX_ATTR = "INVALID_IP_V6_PREFIX_ATTR";

    /**
     * This is for interface ID values, but the title asks for a valid IPv6 address. {0} is the
     * attribute and {1} is the value.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IPv6 interface ID value \"{1}\". Enter a valid IPv6 address.")
    public static final String INVALID_IFID_ATTR = "INVALID_IFID_ATTR";

    /**
     * {0} is the attribute and {1} is the value that is not a MAC address.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid ethernet MAC address value \"{1}\". Enter a valid ethernet MAC address.")
    public static final String INVALID_ETHER_ATTR = "INVALID_ETHER_ATTR";

    /**
     * This covers attributes that may accept either address family. {0} is the attribute and {1}
     * is the value.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid IP address \"{1}\". Enter a valid IP address.")
    public static final String INVALID_COMBO_IP_ATTR = "INVALID_COMBO_IP_ATTR";

    /**
     * Octet values are expected as a hex string. {0} is the attribute and {1} is the rejected
     * value.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has invalid octets \"{1}\". Enter opaque binary data in a hex string.")
    public static final String INVALID_OCTETS_ATTR = "INVALID_OCTETS_ATTR";

    /**
     * {0} is the attribute and {1} is the text that does not match the Ascend binary filter
     * format.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid string \"{1}\". Enter a valid Ascend binary filter format.")
    public static final String INVALID_ABINARY_ATTR = "INVALID_ABINARY_ATTR";

    /**
     * {0} is the attribute and {1} is the vendor-specific attribute text.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid string \"{1}\". Enter a valid vender-specific attribute string.")
    public static final String INVALID_VSA_ATTR = "INVALID_VSA_ATTR";

    /**
     * This takes only {0}. The title states the order must be more than 0, so zero is rejected as
     * well as negative values.
     */
    @Description(title = " RADIUS profile attribute \"{0}\"  has an invalid order value. The value specified should be more than 0")
    public static final String INVALID_ORDER_VALUE = "INVALID_ORDER_VALUE";

    /**
     * {0} is the attribute and {1} is the name that is not among the allowed named values.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid named value \"{1}\".")
    public static final String INVALID_NAMED_ATTR = "INVALID_NAMED_ATTR";

    /**
     * The title has three positional placeholders: {0} is the attribute name, {1} is the rejected
     * value and {2} is the maximum value for the type. Callers must supply all three in that
     * order, or the message will show raw braces.
     */
    @Description(title = "Radius profile attribute \"{0}\" has an invalid  value \"{1}\". The maximum value for the data type is \"{2}\" .")
    public static final String INVALID_INTEGER_OR_HEX_ATTR_LENGTH = "INVALID_INTEGER_OR_HEX_ATTR_LENGTH";

    /**
     * {0} is the attribute and {1} is the value that is not a valid date.
     */
    @Description(title = "RADIUS profile attribute \"{0}\" has an invalid date value \"{1}\". Enter a valid date value.")
    public static final String INVALID_DATE_ATTR = "INVALID_DATE_ATTR";

    /**
     * A RADIUS profile contains an unknown attribute.
     */
    @Description(title = "Unknown RADIUS profile attribute \"{0}\" found. Remove the attribute \"{0}\" and try again.")
    public static final String UNKNOWN_RADIUS_PROFILE_ATTR = "UNKNOWN_RADIUS_PROFILE_ATTR";

    /**
     * Invalid RADIUS client IPv4 address.
     */
    @Description(title = "Invalid IPv4 address.")
    public static final String INVALID_IP_ADDRESS = "INVALID_IP_ADDRESS";

    /**
     * Invalid auto-generated IPv4 address.
     */
    @Description(title = "Invalid auto-generated IPv4 address.")
    public static final String INVALID_AUTOGEN_IP_ADDRESS = "INVALID_AUTOGEN_IP_ADDRESS";

    /**
     * Invalid RADIUS client IPv6 address.
     */
    @Description(title = "Invalid IPv6 address.")
    public static final String INVALID_IPV6_ADDRESS = "INVALID_IPV6_ADDRESS";

    /**
     * Connecting to the RADIUS server fails.
     */
    @Description(title = "Could not connect to RADIUS server.  The RADIUS server may be down or the wrong connection information has been given.")
    public static final String RADIUS_CONNECTION_FAILURE = "RADIUS_CONNECTION_FAILURE";
    
    /**
     * Connecting to the RADIUS server fails in Statistics page.
     */
    @Description(title = "Unable to display statistics data. Ensure that the selected RSA RADIUS servers are online and the RSA Authentication Manager instances are synchronized. Then try to view the information again.")
    public static final String RADIUS_CONNECTION_FAILURE_STATISTICS = "RADIUS_CONNECTION_FAILURE_STATISTICS";

    /**
     * Invalid RADIUS client device model.
     */
    @Description(title = "RADIUS client's device model is invalid.")
    public static final String INVALID_DEVICE_MODEL = "INVALID_DEVICE_MODEL";

    /**
     * Invalid RADIUS client authentication secret or accounting secret.
     */
    @Description(title = "Authentication/Accounting shared secret for a RADIUS client is invalid.")
    public static final String INVALID_SECRETS = "INVALID_SECRETS";

    /**
     * Invalid RADIUS client keep-alive settings.
     */
    @Description(title = "Invalid integer keep-alive setting.")
    public static final String INVALID_INTEGER = "INVALID_INTEGER";

    /**
     * Connecting to the RADIUS server fails; customer support is needed.
     */
    @Description(title = "Could not connect to RADIUS server.  Contact customer support.")
    public static final String XUI_ISSUE = "XUI_ISSUE";

    /**
     * Client-agent association not found.
     */
    @Description(title = "No RADIUS client and agent association found.")
    public static final String RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND = "RADIUS_CLIENT_AGENT_ASSOCIATION_NOT_FOUND";

    /**
     * Notify action for a replica RADIUS server failed.
     */
    @Description(title = "Notify action for a replica RADIUS server failed.")
    public static final String NOTIFY_REPLICATION_FAILED = "NOTIFY_REPLICATION_FAILED";

    /**
     * An IP address was provided in the DTO while creating ANY RADIUS client.
     */
    @Description(title = "IP address must not be provided while creating ANY client.")
    public static final String EMPTY_IP_ADDRESS_REQUIRED = "EMPTY_IP_ADDRESS_REQUIRED";

    /**
     * Invalid RADIUS client IP address type is provided in DTO. IP address type should one of IPv4/IPv6/Dual Stack.
     */
    @Description(title = "IP address type must be one of the following: IPv4, IPv6, or Dual Stack.")
    public static final String IP_ADDRESS_TYPE_VALID = "IP_ADDRESS_TYPE_VALID";

    /**
     * Retrieving RADIUS server statistics fails.
     */
    @Description(title = "Could not retrieve RADIUS server statistics.  The RADIUS server may be down or the wrong connection information has been given.")
    public static final String RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED = "RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED";

    /**
     * Retrieving RADIUS client statistics fails.
     */
    @Description(title = "Could not retrieve statistics for the RADIUS client.")
    public static final String RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED = "RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED";

    /**
     * Invalid RADIUS server registration information.
     */
    @Description(title = "Invalid RADIUS server registration information.")
    public static final String INVALID_REGISTER_RADIUS_SERVER_DTO = "INVALID_REGISTER_RADIUS_SERVER_DTO";

    /**
     * Registering the RADIUS server failed.
     */
    @Description(title = "Could not register RADIUS server.")
    public static final String RADIUS_REG_FAILED_TO_ADD_SERVER = "RADIUS_REG_FAILED_TO_ADD_SERVER";
    
    /**
     * The RADIUS license was not found.
     */
    @Description(title = "RADIUS feature license not found.")
    public static final String RADIUS_LICENSE_NOT_FOUND = "RADIUS_LICENSE_NOT_FOUND";

    /**
     * The radius server licensed has expired or is not licensed
     */
    @Description(title = "RADIUS feature is not licensed.")
    public static final String RADIUS_NOT_LICENSED = "RADIUS_NOT_LICENSED";

    /**
     * The primary radius server has not been configured yet.
     */
    @Description(title = "The Primary RADIUS Server is not configured.")
    public static final String RADIUS_SERVER_NOT_CONFIGURED = "RADIUS_SERVER_NOT_CONFIGURED";

    /**
     * The radius object is created but not configured with the required
     * information.
     */
    @Description(title = "RADIUS server is not properly configured.")
    public static final String RADIUS_SERVER_NOT_PROPERLY_CONFIGURED = "RADIUS_SERVER_NOT_PROPERLY_CONFIGURED";

    /**
     * Connection to the RADIUS server failed due to incorrect credentials.
     */
    @Description(title = "Connection to RADIUS server failed due to incorrect credentials. Verify your username and password are correct.")
    public static final String RADIUS_SERVER_CRED_FAILURE = "RADIUS_SERVER_CRED_FAILURE";

    /**
     * Connection to the RADIUS server failed due to an incorrect certificate.
     */
    @Description(title = "Connection to RADIUS server failed due to incorrect certificate.")
    public static final String RADIUS_SERVER_CRETIFICATE_FAILURE = "RADIUS_SERVER_CRETIFICATE_FAILURE";

    /**
     * The RADIUS resource could not be found.
     */
    @Description(title = "The RSA RADIUS server cannot display the requested RADIUS information. Initiate replication to the RADIUS replica servers, then view the information again.")
    public static final String RADIUS_RESOURCE_NOT_FOUND = "RADIUS_RESOURCE_NOT_FOUND";

    /**
     * This key has the same title as RADIUS_INVALID_GUIDS, "Invalid GUID.", but a different key
     * string. Both must keep their exact spelling, including "UNKNOW", because the constant value
     * is the lookup key.
     */
    @Description(title = "Invalid GUID.")
    public static final String UNKNOW_GUID_TYPE_EXP = "UNKNOW_GUID_TYPE_EXP";

    /**
     * The server host is required.
     */
    @Description(title = "Server Host required.")
    public static final String RADIUS_SERVER_HOST_NEEDED = "RADIUS_SERVER_HOST_NEEDED";

    /**
     * The updated radius server was not current with the one on the database.
     */
    @Description(title = "Radius server has been modified by another process")
    public static final String RADIUS_SERVER_CONCURRENT_UPDATE = "RADIUS_SERVER_CONCURRENT_UPDATE";

    /**
     * The radius server is in use by another process.
     */
    @Description(title = "Radius server in use by another process.")
    public static final String RADIUS_SERVER_OBJECT_INUSE = "RADIUS_SERVER_OBJECT_INUSE";

    /**
     * The radius server could not be found.
     */
    @Description(title = "Radius server could not be found.")
    public static final String RADIUS_SERVER_DATA_NOT_FOUND = "RADIUS_SERVER_DATA_NOT_FOUND";

    /**
     * No radius server is configured.
     */
    @Description(title = "No RADIUS server configured.")
    public static final String RADIUS_SERVER_NO_SERVER = "RADIUS_SERVER_NO_SERVER";

    /**
     * The GUID must be empty when creating a radius server.
     */
    @Description(title = "GUID should be empty for creating RADIUS server.")
    public static final String RADIUS_SERVER_NO_GUID_ON_ADD = "RADIUS_SERVER_NO_GUID_ON_ADD";

    /**
     * IP address should be valid
     */
    @Description(title = "RADIUS server requires a valid IP Address.")
    public static final String RADIUS_SERVER_INVALID_IP = "RADIUS_SERVER_INVALID_IP";

    /**
     * Incorrect String in hostname
     */
    @Description(title = "Invalid hostname given while creating RADIUS server.")
    public static final String RADIUS_SERVER_INVALID_HOSTNAME = "RADIUS_SERVER_INVALID_HOSTNAME";

    /**
     * No existing radius server.
     */
    @Description(title = "No existing RADIUS server.")
    public static final String RADIUS_SERVER_NO_EXISTING_SERVER = "RADIUS_SERVER_NO_EXISTING_SERVER";

    /**
     * Update Radius security domain is not allowed as part of editing server
     */
    @Description(title = "Cannot change security domain while updating RADIUS server.")
    public static final String RADIUS_SERVER_NO_MOVE_SECDOMAIN = "RADIUS_SERVER_NO_MOVE_SECDOMAIN";

    /**
     * Update Radius host name is not allowed as part of editing server
     */
    @Description(title = "Cannot attach a new host to the old RADIUS server.")
    public static final String RADIUS_SERVER_NO_MOVE_HOST = "RADIUS_SERVER_NO_MOVE_HOST";

    /**
     * Same host should not be used by multiple servers.
     */
    @Description(title = "User provided host has already been used by another RADIUS server.")
    public static final String RADIUS_SERVER_DUPLICATE_HOST = "RADIUS_SERVER_DUPLICATE_HOST";

    /**
     * Duplicate IPv6 Address exception.
     */
    @Description(title = "Duplicate IPv6 address \"{0}\".")
    public static final String RADIUS_SERVER_DUPLICATE_IPV6_ADDRESS = "RADIUS_SERVER_DUPLICATE_IPV6_ADDRESS";

    /**
     * More than one primary server is present
     */
    @Description(title = "Cannot create multiple primary RADIUS servers per realm.")
    public static final String RADIUS_SERVER_ONLY_ONE_PRIMARY = "RADIUS_SERVER_ONLY_ONE_PRIMARY";

    /**
     * Radius ACE61 Migration Package is invalid.
     */
    @Description(title = "User has give an invalid RADIUS migration package")
    public static final String INVALID_RADIUS_ACE61_MIG_PKG = "INVALID_RADIUS_ACE61_MIG_PKG";

    /**
     * Connecting to the RADIUS server fails.
     */
    @Description(title = "Could not connect to RADIUS server.  The RADIUS server may be down or the wrong connection information has been given.")
    public static final String RADIUS_SERVER_CONNECTION_FAILURE = "RADIUS_SERVER_CONNECTION_FAILURE";

    /**
     * Connecting to the RADIUS server fails.
     */
    @Description(title = "Could not connect to RADIUS server due to XUI issues.  Contact customer support.")
    public static final String XUI_ISSUES = "XUI_ISSUES";

    /**
     * Client DTO is empty.
     */
    @Description(title = "Client DTO is required.")
    public static final String RADIUS_CLIENT_DTO_NULL = "RADIUS_CLIENT_DTO_NULL";

    /**
     * Client DTO has invalid SD information.
     */
    @Description(title = "An invalid security domain has been specified.")
    public static final String RADIUS_CLIENT_DTO_INVALID_SD = "RADIUS_CLIENT_DTO_INVALID_SD";

    /**
     * Client DTO has an invalid name.
     */
    @Description(title = "Radius client name contains invalid characters.")
    public static final String RADIUS_CLIENT_NAME_INVALID = "RADIUS_CLIENT_NAME_INVALID";

    /**
     * A radius server must be configured to import the migration package.
     */
    @Description(title = "RADIUS server needs to be configured to import this migration package")
    public static final String MIGRATION_RADIUS_SERVER_NOT_CONFIGURED = "MIGRATION_RADIUS_SERVER_NOT_CONFIGURED";

    /**
     * The radius server type is invalid.
     */
    @Description(title = "Invalid RADIUS server type")
    public static final String INVALID_RADIUS_SERVER_TYPE = "INVALID_RADIUS_SERVER_TYPE";

    /**
     * This is used when the replication status of a replica RADIUS server cannot be attached to
     * the server data.
     */
    @Description(title = "Unable to decorate replica RADIUS server's replication status.")
    public static final String UNABLE_TO_DECORATE_RADIUS_REPLICATION_STATUS = "UNABLE_TO_DECORATE_RADIUS_REPLICATION_STATUS";

    /**
     * RADIUS client's IP address is same as IP address of host
     * on which RADIUS server(user created) exists
     */
    @Description(title = "Cannot create this RADIUS client. The IP address you specified belongs to an Authentication Manager instance and is reserved for the RADIUS server authentication agent.")
    public static final String CLIENT_ON_SAME_HOST_AS_SERVER = "CLIENT_ON_SAME_HOST_AS_SERVER";

    /**
     * RADIUS client's updated IP address is same as IP address of host
     * on which RADIUS server(user created) exists 
     */
    @Description(title = "Cannot modify this RADIUS client. The IP address you specified belongs to an Authentication Manager instance and is reserved for the RADIUS server authentication agent.")
    public static final String UPDATED_CLIENT_ON_SAME_HOST_AS_SERVER = "UPDATED_CLIENT_ON_SAME_HOST_AS_SERVER";
    
    /**
     * This key is separate from RADIUS_SERVER_DATA_NOT_FOUND and
     * RADIUS_SERVER_SERVER_DATA_NOT_FOUND, even though the meanings overlap. The key string is
     * what callers match on, so renaming or merging these would change which entry is looked up.
     */
    @Description(title = "RADIUS Server not found.")
    public static final String RADIUS_SERVER_NOT_FOUND = "RADIUS_SERVER_NOT_FOUND";

    /**
     * Several replication status keys share one display title. MODIFIED, OUT_OF_DATE and
     * UNPUBLISHED all show "Out-of-Sync", so a user cannot tell them apart from the title alone.
     * Keep these titles aligned with each other if one changes.
     */
    @Description(title = "Out-of-Sync")
    public static final String RadiusReplicationStatus_MODIFIED = "RadiusReplicationStatus_MODIFIED";

    /**
     * IN_PROGRESS and TRYING_TO_CONNECT share the title "Initiating Data Transfer". The separate
     * keys keep the two states distinct for code while the user sees the same text.
     */
    @Description(title = "Initiating Data Transfer")
    public static final String RadiusReplicationStatus_IN_PROGRESS = "RadiusReplicationStatus_IN_PROGRESS";

    /**
     * UP_TO_DATE and OKAY both display "Synchronized". Both keys must stay defined even though
     * their titles are identical.
     */
    @Description(title = "Synchronized")
    public static final String RadiusReplicationStatus_UP_TO_DATE = "RadiusReplicationStatus_UP_TO_DATE";

    /**
     * This shares the "Out-of-Sync" title with MODIFIED and UNPUBLISHED.
     */
    @Description(title = "Out-of-Sync")
    public static final String RadiusReplicationStatus_OUT_OF_DATE = "RadiusReplicationStatus_OUT_OF_DATE";

    /**
     * This is the second key that displays "Synchronized", alongside UP_TO_DATE.
     */
    @Description(title = "Synchronized")
    public static final String RadiusReplicationStatus_OKAY = "RadiusReplicationStatus_OKAY";

    /**
     * This title is shown when the replica cannot be reached. Unlike the out-of-sync states, it
     * has no shared title.
     */
    @Description(title = "Unreachable")
    public static final String RadiusReplicationStatus_UNREACHABLE = "RadiusReplicationStatus_UNREACHABLE";

    /**
     * "Stopped" is the only title for the not-enabled state.
     */
    @Description(title = "Stopped")
    public static final String RadiusReplicationStatus_NOT_ENABLED = "RadiusReplicationStatus_NOT_ENABLED";

    /**
     * This shares the "Initiating Data Transfer" title with IN_PROGRESS.
     */
    @Description(title = "Initiating Data Transfer")
    public static final String RadiusReplicationStatus_TRYING_TO_CONNECT = "RadiusReplicationStatus_TRYING_TO_CONNECT";

    /**
     * This is the third key mapped to "Out-of-Sync".
     */
    @Description(title = "Out-of-Sync")
    public static final String RadiusReplicationStatus_UNPUBLISHED = "RadiusReplicationStatus_UNPUBLISHED";

    /**
     * This is the fallback title when none of the other replication states applies.
     */
    @Description(title = "Cannot Determine Status")
    public static final String RadiusReplicationStatus_CANNOT_DETERMINE = "RadiusReplicationStatus_CANNOT_DETERMINE";

    /**
     * The attribute data is invalid.
     */
    @Description(title = "Invalid Attribute Data")
    public static final String INVALID_ATTRIBUTE_DATA = "INVALID_ATTRIBUTE_DATA";

    /**
     * Certificate is malformed.
     */
    @Description(title = "The certificate is malformed. Provide a valid X.509 Certificate.")
    public static final String BAD_X509_CERTIFICATE = "BAD_X509_CERTIFICATE";

    /**
     * No Certificate was provided.
     */
    @Description(title = "No certficate was provided. Provide a valid X.509 Certificate.")
    public static final String NO_X509_CERTIFICATE = "NO_X509_CERTIFICATE";

    /**
     * The certificate is either expired or not yet valid.
     */
    @Description(title = "The certificate is either expired or not yet valid. Provide a valid X.509 Certificate.")
    public static final String EXPIRED_X509_CERTIFICATE = "EXPIRED_X509_CERTIFICATE";

    /**
     * Replication commands are not supported for the Radius server.
     */
    @Description(title = "Command not supported. Since AM 8.6 there is no replication concept for Radius server.")
    public static final String DROPPED_REPLICATION_SPT_FOR_RADIUS = "DROPPED_REPLICATION_SPT_FOR_RADIUS";

    /**
     * This command is not supported for Radius.
     */
    @Description(title = "Since AM 8.6 the support for this command is dropped.")
    public static final String RADIUS_COMMAND_NOT_SUPPORTED = "RADIUS_COMMAND_NOT_SUPPORTED";

    /**
     * Default constructor for message key.
     */
    private RadiusMessageKey() {

    }
}

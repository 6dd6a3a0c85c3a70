/*
 * Gathers the string keys for RADIUS client fields (name, IPv4 and IPv6 address, make and model,
 * description and last-update details) as public constants.
 */
package com.rsa.authmgr.internal.admin.radius;

public class ClientConstants {

	public static final String NAME = "name";

    public static final String IP_ADDRESS = "ipAddress";

    public static final String MAKE_AND_MODEL = "makeAndModel";

    public static final String DESCRIPTION = "description";

    public static final String LAST_UPDATED_BY = "lastUpdatedBy";

    public static final String LAST_UPDATED_ON = "lastUpdatedOn";

    public static final String IPv6_ADDRESS = "ipV6Address";
}

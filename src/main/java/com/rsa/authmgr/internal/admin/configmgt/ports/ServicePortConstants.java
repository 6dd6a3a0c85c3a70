package com.rsa.authmgr.internal.admin.configmgt.ports;

/**
 * The arguments that the service port manager hands to the appliance's firewall script, each a format
 * of the port number, and the channel operation's parameter type.
 */
public final class ServicePortConstants {

    /** The rules that open a UDP and TCP service port. */
    public static final String[] RULES = { "%d" };

    /** The rules that open a TCP service port. */
    public static final String[] TCPRULES = { "%d" };

    /** The rule that opens the UDP authentication port beside a TCP port. */
    public static final String UDPRULES = "%d";

    /** The rules that forward a port to the service. */
    public static final String[] NAT_RULES = { "%d" };

    /** The type of the channel name that the edit session's channel operations take. */
    public static final String CLASS_STRING = String.class.getName();

    /** Not null: the port manager then goes on to create the channel and add the rules. */
    private static String key = "";

    /**
     * Holds constants only and is never instantiated.
     */
    private ServicePortConstants() {
    }

    public static String getKey() {
        return key;
    }

    /**
     * The key is static, so a change affects every later caller in the class loader.
     */
    public static void setKey(String value) {
        key = value;
    }
}

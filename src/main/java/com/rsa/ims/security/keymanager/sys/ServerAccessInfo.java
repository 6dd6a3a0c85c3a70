package com.rsa.ims.security.keymanager.sys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings the server needs to reach its resources (database, instance identity ...): the
 * class path's ims.properties, each overridden by the system property of the same name.
 */
public class ServerAccessInfo {

    /** The settings file on the class path. */
    public static final String RESOURCE = "ims.properties";

    private final Properties values = new Properties();

    public ServerAccessInfo() {
        InputStream in = ServerAccessInfo.class.getClassLoader().getResourceAsStream(RESOURCE);
        // A missing ims.properties is allowed; every value must then come from system properties.
        if (in != null) {
            try {
                try {
                    values.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + RESOURCE, e);
            }
        }
    }

    public String getStringValue(String name) throws ValueNotFoundException {
        // A system property wins over the file, whose value serves only as the default.
        String value = System.getProperty(name, values.getProperty(name));
        if (value == null) {
            throw new ValueNotFoundException(name);
        }
        // Values are trimmed, so a value of only spaces comes back empty rather than missing.
        return value.trim();
    }

    public Integer getIntegerValue(String name) throws ValueNotFoundException, FieldException {
        String value = getStringValue(name);
        try {
            // Only an optional sign and decimal digits parse. For example, "8080" gives 8080,
            // while "8080.0" throws FieldException.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new FieldException("Not a number: " + name + "=" + value, e);
        }
    }

    public char[] getCharArray(String name) throws ValueNotFoundException {
        return getStringValue(name).toCharArray();
    }
}

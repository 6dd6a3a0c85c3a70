package com.rsa.tools.common.version;

/**
 * The version of the command-line utilities.
 */
public final class Version {

    /** The project's version, as the build (pom.xml) names it. */
    public static final String VERSION = "1.0";

    /**
     * No instances; only the constant is used.
     */
    private Version() {
    }
}

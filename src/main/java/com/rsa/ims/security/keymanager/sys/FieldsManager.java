package com.rsa.ims.security.keymanager.sys;

/**
 * Where the server's own files are.
 */
public final class FieldsManager {

    /** The folder of the server's settings and files: system property ims.prop.dir, else "config". */
    public static final String DEFAULT_PROP_DIR = System.getProperty("ims.prop.dir", "config");

    /**
     * This class holds only constants and is never instantiated.
     */
    private FieldsManager() {
    }
}

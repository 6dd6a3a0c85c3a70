package com.rsa.authmgr.internal.admin.exportimport.impl;

/**
 * The export and import manager's switch of the checks its helpers make. Enabled: the key
 * handler refuses to hand out a key pair it has not loaded, and exported security question
 * answers are decrypted.
 */
public class ExportImportManagerImpl {

    /**
     * Starts enabled and has no setter here, so isCheckDisabled is always its opposite.
     */
    private static boolean checkEnabled = true;

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static boolean isCheckDisabled() {
        return !checkEnabled;
    }
}

package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;

/**
 * The sdtid token file exporter; only the key store administration that its privileged key
 * lookup (SoftTokenSdtidExporterImplClosure) reads.
 */
public class SoftTokenSdtidExporterImpl {

    KeyStoreAdministration keyStoreAdministration;

    /**
     * The field has no other writer in this class and stays null until this setter runs.
     */
    public void setKeyStoreAdministration(KeyStoreAdministration keyStoreAdministration) {
        this.keyStoreAdministration = keyStoreAdministration;
    }
}

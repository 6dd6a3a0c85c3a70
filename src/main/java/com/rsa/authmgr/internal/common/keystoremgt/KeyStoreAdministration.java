package com.rsa.authmgr.internal.common.keystoremgt;

import com.rsa.jsafe.JSAFE_PrivateKey;

/** Gives the keys of the server's key store. */
public interface KeyStoreAdministration {

    /**
     * A failure to give the key comes as KeyStoreException, carrying its cause.
     */
    JSAFE_PrivateKey getServerPrivateKey() throws KeyStoreException;
}

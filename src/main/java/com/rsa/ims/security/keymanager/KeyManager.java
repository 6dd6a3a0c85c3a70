package com.rsa.ims.security.keymanager;

import com.rsa.common.InsufficientPrivilegeException;

/**
 * Keeps the program's keys by scope and name.
 */
public interface KeyManager {

    /**
     * @param scope null for the deployment's keys
     */
    ManagedKey fetch(String scope, String name) throws KeyNotFoundException, KeyPasswordCheckException,
            InsufficientPrivilegeException;

    /**
     * KeyManagerImpl inserts a new row on each call; it does not replace a stored key.
     */
    void store(ManagedKey key) throws KeyPasswordCheckException;
}

/*
 * Writes token attribute metadata under an attribute key string through add, update and delete,
 * each of which can fail on privilege, missing data or invalid configuration.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;

/** Stores the attribute metadata of token subtypes. */
public interface TokenAttributeMetaDataAccess {

    /**
     * Only add and update declare DuplicateDataException; delete does not.
     */
    void add(String attributeKey, TokenAttributeMetaData metaData) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidConfigurationException, DuplicateDataException;

    void delete(String attributeKey)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException;

    void update(String attributeKey, TokenAttributeMetaData metaData) throws InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, InvalidConfigurationException;
}

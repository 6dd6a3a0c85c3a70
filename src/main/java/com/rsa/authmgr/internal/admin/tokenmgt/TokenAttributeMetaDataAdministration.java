/*
 * Administers token attribute metadata by name, and looks up the subtype names and type UID
 * strings of an integer token type as sets; the metadata operations report bad input as
 * InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.Set;

/** Administers the attribute metadata of token subtypes. */
public interface TokenAttributeMetaDataAdministration {

    void addMetaData(String name, TokenAttributeMetaData metaData) throws DuplicateDataException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Lookup declares only InvalidArgumentException, while delete and update also declare
     * DataNotFoundException.
     */
    TokenAttributeMetaData lookupMetaData(String name) throws InvalidArgumentException;

    void deleteMetaData(String name)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    void updateMetaData(String name, TokenAttributeMetaData metaData) throws InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Both set lookups take the integer token type and declare no checked exceptions.
     */
    Set<String> lookupTokenSubTypes(int tokenType);

    Set<String> lookupTokenTypeUIDs(int tokenType);
}

/*
 * Declares the administration of attribute definitions. add returns the new definition's GUID,
 * which lookup and delete take. search works by a Filter with a result cap, listAllByCategory
 * works by a category label key, and update takes the whole definition. Every operation declares
 * InsufficientPrivilegeException, so each caller must handle a refused privilege.
 */
package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/** Administers the definitions of the attributes that principals and tokens may have. */
public interface AttributeDefinitionAdministration {

    GUID add(AttributeDefinition definition) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    void delete(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException;

    AttributeDefinition lookup(GUID guid) throws InsufficientPrivilegeException, DataNotFoundException;

    Collection<AttributeDefinition> search(Filter filter, int maxResults) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * The label key is of the kind that AMAttributeCategoryAdministration.lookup takes to find a
     * category.
     */
    Collection<AttributeDefinition> listAllByCategory(String labelKey) throws DataNotFoundException,
            UnexpectedDataStoreException, InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Declares ConcurrentUpdateException as well as DuplicateDataException, so callers of an edit
     * must handle both.
     */
    void update(AttributeDefinition definition) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException;
}

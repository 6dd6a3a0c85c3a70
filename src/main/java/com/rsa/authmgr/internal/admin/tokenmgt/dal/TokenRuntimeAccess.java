/*
 * Declares the data-access contract for TokenRuntime records, re-declaring the inherited update,
 * delete and lookup so each states the checked exceptions its callers must handle.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

public interface TokenRuntimeAccess extends DataObjectAccess<TokenRuntime>
{
	/** The bean name */
    String BEAN_NAME = "TokenRuntimeAccess";
    /**
     * Callers of update must handle four distinct failures: a concurrent change, a missing record,
     * a duplicate, or an invalid argument.
     */
    @Override
    public void update( TokenRuntime tokenRuntime )
            throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;
    
    /**
     * Delete declares only ObjectInUseException.
     */
    @Override
    public void delete( TokenRuntime tokenRuntime ) throws ObjectInUseException;
    @Override
    public TokenRuntime lookup(GUID id) throws DataNotFoundException;
}

/*
 * Declares category lookups by GUID and by label key, each declared to throw
 * DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

public interface AMAttributeCategoryAccess extends DataObjectAccess<AttributeCategory>
{
    public static final String BEAN_NAME = "AttributeCategoryAccess";
    
    /**
     * Label keys are mapped as a unique column, so at most one category can match.
     */
    public AttributeCategory lookupByLabelKey(String labelKey) throws DataNotFoundException;

    @Override
    public AttributeCategory lookup(GUID instanceId) throws DataNotFoundException;

}

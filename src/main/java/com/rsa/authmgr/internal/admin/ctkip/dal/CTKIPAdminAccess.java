/*
 * Declares the data-access operations for CTKIPAuthcode records. It narrows the generic
 * DataObjectAccess contract with typed delete, lookup and search signatures. It adds a lookup by
 * token serial number and a search scoped to a principal GUID, both of which CTKIPAdminAccessSQL
 * implements.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface CTKIPAdminAccess extends DataObjectAccess<CTKIPAuthcode> {
    public static final String BEAN_NAME = "CTKIPAdminAccess";

    @Override
    public void delete(CTKIPAuthcode authcode) throws ObjectInUseException;

    @Override
    public CTKIPAuthcode lookup(GUID id) throws DataNotFoundException;

    public CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNumber) throws DataNotFoundException;

    @Override
    public Collection<CTKIPAuthcode> search(Filter filter, int sizeLimit);

    /**
     * The SQL implementation ANDs an equality test on the principal GUID's string form with the
     * given filter, so principalId must not be null.
     */
    public Collection<CTKIPAuthcode> search(GUID principalId, Filter filter, int sizeLimit);
}

/*
 * Declares the data access of BCO activations: the generic DataObjectAccess operations plus a
 * lookup by license UID and three search overloads.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/** The data access of the BCO activations (table AM_BCO_ACTIVATIONS). */
public interface BCOActivationAccess extends DataObjectAccess<BCOActivation> {

    /**
     * A license UID with no activation is reported by DataNotFoundException.
     */
    BCOActivation getBCOActivationByLicenseUID(String licenseUID) throws DataNotFoundException;

    Collection<BCOActivation> search(Filter filter, GUID iAppInstID, String fldGroup, int maxRes);

    /**
     * Adds a first position to the overload above.
     */
    Collection<BCOActivation> search(Filter filter, GUID iAppInstID, String fldGroup, int first, int maxRes);

    Collection<BCOActivation> search(Filter filter, int first, int maxRes);
}

/*
 * Declares trust administration: add returns the new trust's GUID, search lists trusts of one
 * security domain matching a filter up to a limit, searchApplicationTrust takes only a filter and
 * limit, and deleteRealmCertificates takes no arguments.
 */
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * Administration of trust relationships.
 */
public interface TrustAdministration {

    GUID add(Trust trust) throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException;

    Trust[] search(GUID securityDomain, Filter filter, int limit) throws InsufficientPrivilegeException;

    Trust[] searchApplicationTrust(Filter filter, int limit) throws InsufficientPrivilegeException;

    void deleteRealmCertificates() throws InsufficientPrivilegeException;
}

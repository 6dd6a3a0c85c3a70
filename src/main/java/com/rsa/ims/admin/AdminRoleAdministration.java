/*
 * Contract for searching the administrative roles of a security domain with a Filter, saving a
 * changed AdminRole, and listing the roles held by one principal.
 */
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * Administration of administrative roles.
 */
public interface AdminRoleAdministration {

    /**
     * Filter.empty() is the condition that matches every role, and and() or or() of only empty
     * filters collapses to it.
     */
    AdminRole[] search(GUID securityDomain, Filter filter, int limit) throws InsufficientPrivilegeException;

    void update(AdminRole role) throws DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException,
            InvalidArgumentException;

    AdminRole[] getAdminRolesForPrincipal(GUID principal)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;
}

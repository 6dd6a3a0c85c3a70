/*
 * Answers access questions for the current caller from the SecurityContext and from the
 * ims_principal table, through the inherited JdbcTemplate. Both checkAccess overloads ignore their
 * arguments and defer to isSystemOrSuperAdmin. The caller's GUID is taken only from an
 * RSAPrincipal and is otherwise null.
 */
package com.rsa.ims.da.impl;

import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.Principal;
import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Authorization by the principals' administrator flag: the system and the super administrators
 * may do everything, in every security domain; other principals administer nothing and see only
 * their own security domain.
 */
public class AuthorizationImpl extends JdbcDaoSupport implements Authorization {

    @Override
    public boolean checkAccess(String action, ResourceData resource) {
        return isSystemOrSuperAdmin();
    }

    @Override
    public boolean checkAccess(String action, ResourceData[] resources) {
        return isSystemOrSuperAdmin();
    }

    @Override
    public boolean isSystemOrSuperAdmin() {
        // The system check comes first, so the system subject needs no database query.
        return SecurityContext.isSystem(SecurityContext.getCurrentSubject()) || isAdmin();
    }

    @Override
    public boolean isAdmin() {
        GUID caller = caller();
        // The caller is an admin only when exactly one row matches its id with is_administrator
        // set; a null caller is not an admin and no query is run.
        return caller != null && getJdbcTemplate().queryForList(
                "SELECT id FROM ims_principal WHERE id = ? AND is_administrator", String.class, caller.getId()).size() == 1;
    }

    @Override
    public GUID[] getVisibleDomains() {
        List<String> ids;
        if (isSystemOrSuperAdmin()) {
            ids = getJdbcTemplate().queryForList("SELECT id FROM ims_security_domain", String.class);
        } else {
            GUID caller = caller();
            // A caller that is not an admin sees the security domain stored on its own principal
            // row, or gets an empty array when no row matches.
            ids = getJdbcTemplate().queryForList("SELECT security_domain_id FROM ims_principal WHERE id = ?",
                    String.class, caller == null ? null : caller.getId());
        }
        GUID[] guids = new GUID[ids.size()];
        for (int i = 0; i < guids.length; i++) {
            guids[i] = new IMSGUID(ids.get(i));
        }
        return guids;
    }

    private static GUID caller() {
        Principal p = SecurityContext.getCurrentPrincipal();
        return p instanceof RSAPrincipal ? ((RSAPrincipal) p).getGuid() : null;
    }
}

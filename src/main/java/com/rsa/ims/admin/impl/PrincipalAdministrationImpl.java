/*
 * Serves principal reads, searches and registration from the ims_principal table through Spring's
 * JdbcTemplate, turning each row into a Principal with MAPPER. Each checked method first tests the
 * caller through the injected Authorization (and, for lookup, the SecurityContext principal) and
 * then calls its trusted counterpart, which skips that test. Every lookup by GUID ends in
 * trustedLookup, so an unknown GUID surfaces as DataNotFoundException. setAuthorization has to be
 * called before the checked methods run.
 */
package com.rsa.ims.admin.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.security.utils.PasswordHandler;
import com.rsa.ims.session.InvalidCredentialException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The principals of the internal identity source, in the table ims_principal, with their
 * passwords (PasswordHandler's form).
 */
public class PrincipalAdministrationImpl extends JdbcDaoSupport implements PrincipalAdministration {

    /**
     * MAPPER reads these columns by index, so adding or moving a column means changing both.
     */
    private static final String SELECT = "SELECT id, identity_source_id, security_domain_id, login_uid, first_name,"
            + " last_name, email, is_administrator, is_registered, row_version FROM ims_principal";

    private static final RowMapper<com.rsa.ims.admin.Principal> MAPPER = new RowMapper<com.rsa.ims.admin.Principal>() {
        @Override
        public com.rsa.ims.admin.Principal mapRow(ResultSet rs, int row) throws SQLException {
            com.rsa.ims.admin.Principal p = new com.rsa.ims.admin.Principal();
            p.setGuid(new IMSGUID(rs.getString(1)));
            p.setIdentitySource(new IMSGUID(rs.getString(2)));
            p.setSecurityDomain(new IMSGUID(rs.getString(3)));
            p.setUserID(rs.getString(4));
            p.setFirstName(rs.getString(5));
            p.setLastName(rs.getString(6));
            p.setEmail(rs.getString(7));
            // getBoolean and getInt turn SQL NULL into false and 0.
            p.setAdministrator(rs.getBoolean(8));
            p.setRegistrationFlag(rs.getBoolean(9));
            p.setRowVersion(rs.getInt(10));
            return p;
        }
    };

    private final PasswordHandler passwordHandler = new PasswordHandler();

    private Authorization authorization;

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    /**
     * @return the principal of the login name whose password this is
     * @throws InvalidCredentialException when there is none, or the password is wrong
     */
    public com.rsa.ims.admin.Principal authenticate(String userId, String password) throws InvalidCredentialException {
        // Fetches only the password column first; the full principal row is read only after the
        // password has matched.
        List<String> stored = getJdbcTemplate().queryForList("SELECT password FROM ims_principal WHERE login_uid = ?",
                String.class, userId);
        // Unknown login, duplicate logins, a stored NULL password, a null given password and a
        // wrong password all raise the same exception, so the caller cannot tell them apart; two
        // rows with the same login_uid give a list of size 2 and fail here.
        if (stored.size() != 1 || stored.get(0) == null || password == null
                || !passwordHandler.matches(password, stored.get(0))) {
            throw new InvalidCredentialException("Wrong user name or password");
        }
        // A second query, by the same login name, reads the whole principal.
        return getJdbcTemplate().query(SELECT + " WHERE login_uid = ?", MAPPER, userId).get(0);
    }

    /** A principal may look itself up; administrators may look up every principal. */
    @Override
    public com.rsa.ims.admin.Principal lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException {
        java.security.Principal caller = SecurityContext.getCurrentPrincipal();
        // A caller counts as itself only when it is an RSAPrincipal whose GUID equals the
        // requested one.
        boolean self = caller instanceof RSAPrincipal && guid.equals(((RSAPrincipal) caller).getGuid());
        // The privilege test runs before any read, so a non-administrator asking for an unknown
        // GUID gets InsufficientPrivilegeException, not DataNotFoundException.
        if (!self && !authorization.isSystemOrSuperAdmin() && !authorization.isAdmin()) {
            throw new InsufficientPrivilegeException("No access to principal " + guid, "INSUFFICIENT_PRIVILEGE");
        }
        return trustedLookup(guid);
    }

    @Override
    public com.rsa.ims.admin.Principal lookup(GUID guid, boolean autoRegister)
            throws DataNotFoundException, InsufficientPrivilegeException {
        // Same access rule and result as lookup(guid).
        return lookup(guid);
    }

    @Override
    public com.rsa.ims.admin.Principal trustedLookup(GUID guid) throws DataNotFoundException {
        // A null GUID is bound as SQL NULL; id = NULL matches no row, so it ends in
        // DataNotFoundException.
        List<com.rsa.ims.admin.Principal> found = getJdbcTemplate().query(SELECT + " WHERE id = ?", MAPPER,
                guid == null ? null : guid.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No principal " + guid, "PRINCIPAL_NOT_FOUND", guid == null ? null : guid.getId());
        }
        return found.get(0);
    }

    @Override
    public com.rsa.ims.admin.Principal trustedLookup(GUID identitySource, GUID guid, boolean autoRegister,
            boolean withAttributes) throws DataNotFoundException {
        return trustedLookup(guid);
    }

    /**
     * @param filter only Filter.empty() or an EQUAL on "userID"
     */
    @Override
    public com.rsa.ims.admin.Principal[] search(GUID identitySource, Filter filter, int limit, String[] attributes)
            throws InsufficientPrivilegeException, InvalidArgumentException {
        // Only administrators search, unlike lookup, which also lets a principal read itself.
        if (!authorization.isSystemOrSuperAdmin() && !authorization.isAdmin()) {
            throw new InsufficientPrivilegeException("Only administrators search principals", "INSUFFICIENT_PRIVILEGE");
        }
        List<com.rsa.ims.admin.Principal> found;
        // A null or empty filter lists the identity source's principals ordered by login name, an
        // EQUAL on userID matches one login exactly, and any other filter is rejected.
        if (filter == null || filter.checkEmpty()) {
            found = getJdbcTemplate().query(SELECT + " WHERE identity_source_id = ? ORDER BY login_uid", MAPPER,
                    identitySource.getId());
        } else if (filter.getType() == Filter.Type.EQUAL && "userID".equals(filter.getAttribute())) {
            found = getJdbcTemplate().query(SELECT + " WHERE identity_source_id = ? AND login_uid = ?", MAPPER,
                    identitySource.getId(), String.valueOf(filter.getValue()));
        } else {
            throw new InvalidArgumentException("Principals are searched by userID only: " + filter, "INVALID_FILTER");
        }
        // The cap is applied after the query, and zero or a negative limit means no cap; for
        // example, 10 rows with limit 3 return the first 3 by login name.
        if (limit > 0 && found.size() > limit) {
            found = found.subList(0, limit);
        }
        return found.toArray(new com.rsa.ims.admin.Principal[found.size()]);
    }

    @Override
    public com.rsa.ims.admin.Principal[] trustedSearchByUID(String userId, boolean exact) {
        return byUID(userId, null, exact);
    }

    @Override
    public com.rsa.ims.admin.Principal[] trustedSearchByUID(String userId, GUID identitySource, boolean exact) {
        return byUID(userId, identitySource, exact);
    }

    private com.rsa.ims.admin.Principal[] byUID(String userId, GUID identitySource, boolean exact) {
        // Backslash, % and _ are each prefixed with a backslash so that, where backslash is the
        // LIKE escape, they match only themselves; backslashes are escaped first so the ones added
        // for % and _ are not doubled. A non-exact search appends %: j_doe becomes j\_doe% and
        // matches j_doe and j_doe2 but not jxdoe.
        String uid = userId.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + (exact ? "" : "%");
        // A null identitySource searches every source.
        List<com.rsa.ims.admin.Principal> found = identitySource == null
                ? getJdbcTemplate().query(SELECT + " WHERE login_uid LIKE ?", MAPPER, uid)
                : getJdbcTemplate().query(SELECT + " WHERE login_uid LIKE ? AND identity_source_id = ?", MAPPER, uid,
                        identitySource.getId());
        return found.toArray(new com.rsa.ims.admin.Principal[found.size()]);
    }

    @Override
    public GUID register(GUID securityDomain, GUID identitySource, GUID guid)
            throws DataNotFoundException, InsufficientPrivilegeException, DuplicateDataException {
        // Registration is limited to the system or super administrator; plain administrators are
        // refused.
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException("Only a super administrator registers principals",
                    "INSUFFICIENT_PRIVILEGE");
        }
        return trustedRegister(securityDomain, identitySource, guid);
    }

    /** Registers the principal with the authentication manager, in the security domain. */
    @Override
    public GUID trustedRegister(GUID securityDomain, GUID identitySource, GUID guid)
            throws DataNotFoundException, DuplicateDataException {
        // The lookup makes an unknown GUID fail with DataNotFoundException before the registered
        // flag is tested.
        if (trustedLookup(guid).isRegistrationFlag()) {
            throw new DuplicateDataException("Principal " + guid + " is registered", "PRINCIPAL_ALREADY_REGISTERED");
        }
        // Sets the flag and the security domain in one statement and raises row_version, so a copy
        // read earlier carries an older row version.
        getJdbcTemplate().update("UPDATE ims_principal SET is_registered = TRUE, security_domain_id = ?,"
                + " row_version = row_version + 1 WHERE id = ?", securityDomain.getId(), guid.getId());
        return guid;
    }

    /** Principals of this identity source have no attributes that modifications change. */
    @Override
    public void update(GUID identitySource, int rowVersion, GUID guid, Modification[] modifications, boolean audit)
            throws DataNotFoundException, InvalidArgumentException {
        // Checks existence first, so an unknown principal gets DataNotFoundException even with an
        // empty modification list.
        trustedLookup(guid);
        // A null or empty array changes nothing; any modification is refused, and the message
        // names only the first one's attribute.
        if (modifications != null && modifications.length > 0) {
            throw new InvalidArgumentException("Attribute " + modifications[0].getAttribute()
                    + " cannot be changed in this identity source", "PRINCIPAL_ATTRIBUTE_READ_ONLY");
        }
    }

    /** The internal identity source has no cloud authenticators. */
    @Override
    public void trustedUpdateCloudOnlyAuthenticatorFlag(GUID guid, boolean cloudOnly) throws DataNotFoundException {
        // A missing principal raises DataNotFoundException; an existing one always gets
        // UnsupportedOperationException.
        trustedLookup(guid);
        throw new UnsupportedOperationException("The internal identity source has no cloud authenticators");
    }
}

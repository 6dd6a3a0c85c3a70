/*
 * Reads and changes security domains in ims_security_domain and realm-to-identity-source links in
 * ims_realm_identity_source through Spring's JdbcTemplate. A realm is a row with no parent_id, and
 * trustedGetRelations walks parent_id downward from any domain. Checked methods test the caller
 * through the injected Authorization, either against its visible domains or by requiring the
 * system or super administrator, and then use the trusted reads, which throw DataNotFoundException
 * for an unknown GUID. A realm update validates, checks for a duplicate name, updates under a row
 * version, relinks identity sources and writes an audit event, in that order.
 */
package com.rsa.ims.admin.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The security domains, a tree under each realm (top-level domain), and the identity sources
 * linked to each realm, in the tables ims_security_domain and ims_realm_identity_source.
 */
public class SecurityDomainAdministrationImpl extends JdbcDaoSupport implements SecurityDomainAdministration {

    /** The audit log's name for realm updates. */
    static final AdminActionKey UPDATE_REALM = new AdminActionKey("UPDATE_REALM") {
        private static final long serialVersionUID = 1L;
    };

    /** The longest domain name. */
    public static final int MAX_NAME_LENGTH = 255;

    /**
     * Receives one admin event per completed realm update.
     */
    private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(SecurityDomainAdministrationImpl.class);

    /**
     * MAPPER reads these columns by position, so their order must match its getters.
     */
    private static final String SELECT = "SELECT id, parent_id, top_level_id, name, description, row_version FROM ims_security_domain";

    private static final RowMapper<SecurityDomain> MAPPER = new RowMapper<SecurityDomain>() {
        @Override
        public SecurityDomain mapRow(ResultSet rs, int row) throws SQLException {
            SecurityDomain d = new SecurityDomain();
            d.setKey(new IMSGUID(rs.getString(1)));
            // parent_id is NULL for a realm, and the mapper keeps that as a null parent instead of
            // wrapping it.
            d.setParentId(rs.getString(2) == null ? null : new IMSGUID(rs.getString(2)));
            d.setTopLevelId(new IMSGUID(rs.getString(3)));
            d.setName(rs.getString(4));
            d.setDescription(rs.getString(5));
            d.setRowVersion(rs.getInt(6));
            return d;
        }
    };

    private Authorization authorization;

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public SecurityDomain lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException {
        // Reads before the access test, so an unknown GUID gives DataNotFoundException even to a
        // caller who could not see it.
        SecurityDomain domain = trustedLookup(guid);
        // Access means the GUID itself appears in the caller's visible domains, compared with
        // equals; seeing a parent does not by itself grant a child.
        if (!Arrays.asList(authorization.getVisibleDomains()).contains(guid)) {
            throw new InsufficientPrivilegeException("No access to security domain " + guid, "INSUFFICIENT_PRIVILEGE");
        }
        return domain;
    }

    @Override
    public SecurityDomain trustedLookup(GUID guid) throws DataNotFoundException {
        // A null GUID binds as SQL NULL and matches no row.
        List<SecurityDomain> found = getJdbcTemplate().query(SELECT + " WHERE id = ?", MAPPER, id(guid));
        if (found.isEmpty()) {
            throw new DataNotFoundException("No security domain " + guid, "SECURITY_DOMAIN_NOT_FOUND", id(guid));
        }
        return found.get(0);
    }

    @Override
    public String getSecurityDomainName(GUID guid) {
        // Returns null for no match instead of throwing.
        List<String> names = getJdbcTemplate().queryForList("SELECT name FROM ims_security_domain WHERE id = ?",
                String.class, id(guid));
        return names.isEmpty() ? null : names.get(0);
    }

    @Override
    public GUID getSecurityDomainRootId(GUID guid) throws DataNotFoundException {
        // Throws DataNotFoundException for an unknown domain; otherwise returns the stored
        // top_level_id.
        return trustedLookup(guid).getTopLevelId();
    }

    @Override
    public Collection<GUID> getRelations(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException {
        // Access is tested on the given domain only; the domains below it are returned without a
        // test of their own.
        lookup(guid);
        return trustedGetRelations(guid);
    }

    @Override
    public Collection<GUID> trustedGetRelations(GUID guid) throws DataNotFoundException {
        // Fails early with DataNotFoundException when the start domain does not exist; an existing
        // leaf returns just itself.
        trustedLookup(guid);
        Collection<GUID> relations = new LinkedHashSet<GUID>();
        List<GUID> pending = new ArrayList<GUID>();
        pending.add(guid);
        // Breadth first: pending is a FIFO queue and the LinkedHashSet keeps visiting order, so
        // for A with children B and C, and D under B, the result is A, B, C, D. A GUID already in
        // the set is not expanded again, so a repeated parent link cannot loop forever; each
        // visited domain costs one query.
        while (!pending.isEmpty()) {
            GUID next = pending.remove(0);
            if (relations.add(next)) {
                for (String child : getJdbcTemplate().queryForList(
                        "SELECT id FROM ims_security_domain WHERE parent_id = ?", String.class, next.getId())) {
                    pending.add(new IMSGUID(child));
                }
            }
        }
        return relations;
    }

    @Override
    public Collection<GUID> trustedGetIdentitySources(GUID guid) throws DataNotFoundException {
        // Unknown domains fail here with DataNotFoundException; a realm with no links gives an
        // empty list, and otherwise the list is ordered by identity_source_id.
        GUID realm = getSecurityDomainRootId(guid);
        List<GUID> sources = new ArrayList<GUID>();
        for (String id : getJdbcTemplate().queryForList(
                "SELECT identity_source_id FROM ims_realm_identity_source WHERE realm_id = ? ORDER BY identity_source_id",
                String.class, realm.getId())) {
            sources.add(new IMSGUID(id));
        }
        return sources;
    }

    /**
     * @param filter only Filter.empty() or an EQUAL on "name"
     */
    @Override
    public SecurityDomain[] searchTopLevel(Filter filter, int limit) {
        List<SecurityDomain> found;
        // Only top-level rows are read: a null or empty filter lists them all by name, an EQUAL on
        // name matches exactly, and any other filter throws the unchecked
        // IllegalArgumentException.
        if (filter == null || filter.checkEmpty()) {
            found = getJdbcTemplate().query(SELECT + " WHERE parent_id IS NULL ORDER BY name", MAPPER);
        } else if (filter.getType() == Filter.Type.EQUAL && "name".equals(filter.getAttribute())) {
            found = getJdbcTemplate().query(SELECT + " WHERE parent_id IS NULL AND name = ? ORDER BY name", MAPPER,
                    String.valueOf(filter.getValue()));
        } else {
            throw new IllegalArgumentException("Realms are searched by name only: " + filter);
        }
        // Visibility is applied after the query and the limit counts only visible realms, zero or
        // less meaning no cap; with realms A to E by name, B and D not visible and limit 2, the
        // result is A and C.
        List<GUID> visible = Arrays.asList(authorization.getVisibleDomains());
        List<SecurityDomain> result = new ArrayList<SecurityDomain>();
        for (SecurityDomain d : found) {
            if (visible.contains(d.getKey()) && (limit <= 0 || result.size() < limit)) {
                result.add(d);
            }
        }
        return result.toArray(new SecurityDomain[result.size()]);
    }

    @Override
    public void validateTopLevelDomainArgs(SecurityDomain domain) throws InvalidArgumentException {
        if (domain.getKey() == null) {
            throw new InvalidArgumentException("The realm has no GUID", "SECURITY_DOMAIN_INVALID_GUID");
        }
        String name = domain.getName();
        // A name of only spaces is refused as missing.
        if (name == null || name.trim().isEmpty()) {
            throw new InvalidArgumentException("The realm has no name", "SECURITY_DOMAIN_NAME_REQUIRED");
        }
        // Length is measured on the untrimmed name: 255 characters pass, 256 fail.
        if (name.length() > MAX_NAME_LENGTH) {
            throw new InvalidArgumentException("The realm name is longer than " + MAX_NAME_LENGTH,
                    "SECURITY_DOMAIN_NAME_TOO_LONG", MAX_NAME_LENGTH);
        }
    }

    /** Checks that each identity source exists and is linked to a realm. */
    @Override
    public void validateIdentitySourceUnlink(GUID[] identitySources) throws InvalidArgumentException, DataNotFoundException {
        // Stops at the first bad entry, so the sources after it are not checked.
        for (GUID source : identitySources) {
            if (source == null) {
                throw new InvalidArgumentException("No identity source given", "SECURITY_DOMAIN_IDENTSRC_INVALID_GUID");
            }
            checkIdentitySource(source);
            // A link to any realm satisfies this; it does not test for a particular realm.
            if (getJdbcTemplate().queryForList("SELECT realm_id FROM ims_realm_identity_source WHERE identity_source_id = ?",
                    String.class, source.getId()).isEmpty()) {
                throw new InvalidArgumentException("Identity source " + source + " is not linked to a realm",
                        "SECURITY_DOMAIN_IDENTSRC_NOT_LINKED", source.getId());
            }
        }
    }

    /**
     * Changes the realm's name and description (its row version must be the stored one), and
     * unlinks and links identity sources. Only a super administrator may.
     */
    @Override
    public void updateTopLevelSecurityDomain(SecurityDomain domain, GUID[] unlinkIdentitySources,
            GUID[] linkIdentitySources) throws DataNotFoundException, InsufficientPrivilegeException,
            ConcurrentUpdateException, InvalidArgumentException, DuplicateDataException {
        // Privilege is tested first, so a caller who is not the system or super administrator gets
        // InsufficientPrivilegeException even for invalid input.
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException("Only a super administrator may update a realm",
                    "INSUFFICIENT_PRIVILEGE");
        }
        validateTopLevelDomainArgs(domain);
        // The realm must already exist; this method never creates one.
        SecurityDomain stored = trustedLookup(domain.getKey());
        if (!stored.isTopLevel()) {
            throw new InvalidArgumentException(domain.getKey() + " is not a realm", "SECURITY_DOMAIN_NOT_TOP_LEVEL");
        }
        // The id <> ? term leaves the realm itself out, so saving it under its current name is not
        // a duplicate.
        if (!getJdbcTemplate().queryForList(
                "SELECT id FROM ims_security_domain WHERE parent_id IS NULL AND name = ? AND id <> ?", String.class,
                domain.getName(), id(domain.getKey())).isEmpty()) {
            throw new DuplicateDataException("A realm named " + domain.getName() + " exists",
                    "SECURITY_DOMAIN_DUPLICATE_NAME", domain.getName());
        }
        // The UPDATE matches only if the caller's row version equals the stored one, and it raises
        // row_version by one; with stored 4, a caller holding 4 succeeds and leaves 5, and a
        // second caller still holding 4 then updates no row and gets ConcurrentUpdateException.
        if (getJdbcTemplate().update(
                "UPDATE ims_security_domain SET name = ?, description = ?, row_version = row_version + 1"
                        + " WHERE id = ? AND row_version = ?",
                domain.getName(), domain.getDescription(), id(domain.getKey()), domain.getRowVersion()) == 0) {
            throw new ConcurrentUpdateException("Realm " + domain.getName() + " was changed by another administrator",
                    "SECURITY_DOMAIN_CONCURRENT_UPDATE");
        }
        // Unlinks run before links, so a source named in both arrays ends up linked; an unlink
        // with no matching row deletes nothing.
        if (unlinkIdentitySources != null) {
            for (GUID source : unlinkIdentitySources) {
                getJdbcTemplate().update("DELETE FROM ims_realm_identity_source WHERE realm_id = ? AND identity_source_id = ?",
                        id(domain.getKey()), source.getId());
            }
        }
        if (linkIdentitySources != null) {
            for (GUID source : linkIdentitySources) {
                // A missing source throws here, after the name update and any earlier statements
                // of this call have already been issued.
                checkIdentitySource(source);
                // When the pair conflicts with an existing row, the insert is skipped instead of
                // failing.
                getJdbcTemplate().update("INSERT INTO ims_realm_identity_source (realm_id, identity_source_id)"
                        + " VALUES (?, ?) ON CONFLICT DO NOTHING", id(domain.getKey()), source.getId());
            }
        }
        // Logged only when every step above has finished without an exception.
        AUDIT_LOG.logAdminEvent(UPDATE_REALM, domain.getDomainObjectDetails());
    }

    /**
     * Shared by unlink validation and linking.
     */
    private void checkIdentitySource(GUID source) throws DataNotFoundException {
        if (getJdbcTemplate().queryForList("SELECT id FROM ims_identity_source WHERE id = ?", String.class,
                source.getId()).isEmpty()) {
            throw new DataNotFoundException("No identity source " + source, "IDENTITY_SOURCE_NOT_FOUND", source.getId());
        }
    }

    /**
     * Turns a GUID into its ID string without failing on null; null binds as SQL NULL, which
     * equals no row.
     */
    private static String id(GUID guid) {
        return guid == null ? null : guid.getId();
    }
}

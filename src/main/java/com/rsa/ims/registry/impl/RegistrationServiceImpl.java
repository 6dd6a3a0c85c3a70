/*
 * Reads the deployment's server instances and their nodes from the ims_instance and ims_node
 * tables through Spring's JdbcTemplate, turning rows into objects with two shared row mappers. The
 * authorization collaborator must be set before any privilege-checked method runs, since
 * checkAdmin calls it. Searching instances, reading the primary and listing nodes need an
 * administrator; looking up one instance or its version, and asking for the home instance, do not.
 * Lookups of a single instance throw DataNotFoundException when no row matches.
 */
package com.rsa.ims.registry.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.ReadOnlyProductVersion;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The registry of instances and nodes, in the tables ims_instance and ims_node. Administrators
 * read it.
 */
public class RegistrationServiceImpl extends JdbcDaoSupport implements RegistrationService {

    /**
     * Reads columns by position as id, host name and primary flag, so every query that uses it
     * must select them in that order.
     */
    private static final RowMapper<Instance> INSTANCE = new RowMapper<Instance>() {
        @Override
        public Instance mapRow(ResultSet rs, int row) throws SQLException {
            return new Instance(new IMSGUID(rs.getString(1)), rs.getString(2), rs.getBoolean(3));
        }
    };

    /**
     * Reads instance_id and then listening_address by position, in the order the node queries
     * select them.
     */
    private static final RowMapper<Node> NODE = new RowMapper<Node>() {
        @Override
        public Node mapRow(ResultSet rs, int row) throws SQLException {
            return new Node(new IMSGUID(rs.getString(1)), rs.getString(2));
        }
    };

    private Authorization authorization;

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    private void checkAdmin() throws InsufficientPrivilegeException {
        // Either role passes; only a caller with neither is refused, with the reason code
        // INSUFFICIENT_PRIVILEGE.
        if (!authorization.isSystemOrSuperAdmin() && !authorization.isAdmin()) {
            throw new InsufficientPrivilegeException("Only administrators read the registry", "INSUFFICIENT_PRIVILEGE");
        }
    }

    @Override
    public GUID getHomeInstanceID() {
        return HomeInstanceID.get();
    }

    @Override
    public String getPrimaryInstance() throws InsufficientPrivilegeException {
        checkAdmin();
        // With several rows marked primary, the query sets no order, so any one of them may be
        // returned; with none, the result is null.
        List<String> ids = getJdbcTemplate().queryForList("SELECT id FROM ims_instance WHERE is_primary", String.class);
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * @param filter only null or Filter.empty(): every instance
     */
    @Override
    public Instance[] searchInstances(Filter filter) throws InsufficientPrivilegeException {
        // The filter is checked before the privilege, so a non-empty filter raises
        // IllegalArgumentException even for a caller who is not an administrator.
        if (filter != null && !filter.checkEmpty()) {
            throw new IllegalArgumentException("Instances are not searched by filter: " + filter);
        }
        checkAdmin();
        List<Instance> found = getJdbcTemplate().query(
                "SELECT id, hostname, is_primary FROM ims_instance ORDER BY hostname", INSTANCE);
        return found.toArray(new Instance[found.size()]);
    }

    @Override
    public Instance lookupInstance(GUID guid) throws DataNotFoundException {
        // This lookup checks no privilege, unlike searchInstances; when rows match, the first one
        // returned is used.
        List<Instance> found = getJdbcTemplate().query("SELECT id, hostname, is_primary FROM ims_instance WHERE id = ?",
                INSTANCE, guid.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No instance " + guid, "INSTANCE_NOT_FOUND", guid.getId());
        }
        return found.get(0);
    }

    @Override
    public Node[] getInstanceNodes(GUID instance) throws InsufficientPrivilegeException {
        checkAdmin();
        // A null instance lists every node, ordered by instance so each instance's nodes sit
        // together; for a given instance, its nodes come back in no set order.
        List<Node> found = instance == null
                ? getJdbcTemplate().query("SELECT instance_id, listening_address FROM ims_node ORDER BY instance_id", NODE)
                : getJdbcTemplate().query("SELECT instance_id, listening_address FROM ims_node WHERE instance_id = ?", NODE,
                        instance.getId());
        return found.toArray(new Node[found.size()]);
    }

    @Override
    public ReadOnlyProductVersion lookupInstanceVersion(GUID instance) throws DataNotFoundException {
        List<String> found = getJdbcTemplate().queryForList("SELECT version FROM ims_instance WHERE id = ?", String.class,
                instance.getId());
        if (found.isEmpty()) {
            throw new DataNotFoundException("No instance " + instance, "INSTANCE_NOT_FOUND", instance.getId());
        }
        // The stored version text is parsed into a read-only version; like lookupInstance, this
        // needs no privilege.
        return ReadOnlyProductVersion.parse(found.get(0));
    }
}

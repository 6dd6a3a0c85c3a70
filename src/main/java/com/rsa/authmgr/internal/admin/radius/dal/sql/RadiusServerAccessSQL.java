/*
 * Stores and reads RADIUS server records through the generic data-object access base. It adds
 * filters for the security domain and for primary replicas, a direct JDBC query for one server's
 * domain, and a delete by id. Searches that take a domain and-in an equality on securityDomainId
 * to the caller's filter.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;

import java.util.Collection;
import java.util.List;

import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

/**
 * The RADIUS servers in table AM_RADIUS_SERVER.
 */
public class RadiusServerAccessSQL extends DataObjectAccessSql<RadiusServerHBM> implements RadiusServerAccess {

    public RadiusServerAccessSQL() {
        super(RadiusServerHBM.class);
    }

    @Override
    public Collection<RadiusServerHBM> search(Filter filter, GUID securityDomain) {
        // Because the domain test is and-ed in, an empty or broad caller filter still returns only
        // servers of the given domain.
        return search(Filter.and(filter, Filter.equal("securityDomainId", securityDomain)));
    }

    @Override
    public Collection<RadiusServerHBM> search(GUID securityDomain) {
        return search(Filter.equal("securityDomainId", securityDomain));
    }

    @Override
    public Collection<RadiusServerHBM> getAllPrimaryRadiusServers() {
        return search(Filter.equal("replicaType", ReplicaType.PRIMARY));
    }

    @Override
    public GUID getSecurityDomainId(GUID serverId) {
        // Reads the single column with plain JDBC rather than loading the mapped object; a null
        // serverId fails with a NullPointerException at getId().
        List<String> found = getJdbcTemplate().queryForList(
                "SELECT SECURITY_DOMAIN_ID FROM AM_RADIUS_SERVER WHERE ID = ?", String.class, serverId.getId());
        // No matching row gives null, which the administration layer reports as not found; only
        // the first row is used.
        return found.isEmpty() ? null : new IMSGUID(found.get(0));
    }

    @Override
    public int delete(GUID serverId) {
        // Matches on the mapped id property as a string; unlink's int result is passed back as is.
        return unlink(new String[] { "id" }, new Object[] { serverId.getId() }, new Type[] { StandardBasicTypes.STRING });
    }
}

package eldevan.connector.oracleepmcloud.iterator;

import connector.sdk.webservices.resource.Resource;

import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;

/**
 * The application roles of the EPM application: the roles of its role assignment report that are no
 * predefined role, read once when the iteration starts.
 */
public class OracleEPMCloudApplicationRoleIterator implements OracleEPMCloudCloseableIterator<Map<String, Object>> {

    private final ConnectorConfig connectorConfig;
    private final OracleEPMCloudService service;
    private Iterator<Resource> roles;

    public OracleEPMCloudApplicationRoleIterator(ConnectorConfig connectorConfig, Filter filter,
            OracleEPMCloudService service) {
        this.connectorConfig = connectorConfig;
        this.service = service;
    }

    @Override
    public boolean hasNext() {
        // Roles are fetched once, on the first hasNext or next; later calls reuse the iterator.
        if (roles == null) {
            roles = service.fetchRoles(connectorConfig.getConfig()).iterator();
        }
        return roles.hasNext();
    }

    @Override
    public Map<String, Object> next() {
        // Called only to load the roles. When none remain, roles.next throws
        // NoSuchElementException.
        hasNext();
        return roles.next();
    }

    @Override
    public void close() {
    }
}

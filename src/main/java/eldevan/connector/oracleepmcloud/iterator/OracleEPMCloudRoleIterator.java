package eldevan.connector.oracleepmcloud.iterator;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;

/**
 * The predefined roles of the EPM application: the IDCS app roles of its cloud service, page by page.
 */
public class OracleEPMCloudRoleIterator extends OracleEPMCloudAccountIterator {

    public OracleEPMCloudRoleIterator(ConnectorConfig connectorConfig, Filter filter, OracleEPMCloudService service,
            ExecutionMediator executionMediator) {
        super(connectorConfig, filter, service, executionMediator);
    }

    @Override
    protected EndpointConfig createEndpoint() {
        // Only the endpoint differs; these roles are read page by page, unlike the application
        // roles.
        return service.getPredefinedRoleAggregationEndPointConfig(getPageSize());
    }
}

package eldevan.connector.oracleepmcloud.iterator;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;

/**
 * The IDCS groups that hold an app role of the EPM application's cloud service, page by page.
 */
public class OracleEPMCloudIDCSGroupIterator extends OracleEPMCloudAccountIterator {

    public OracleEPMCloudIDCSGroupIterator(ConnectorConfig connectorConfig, Filter filter,
            OracleEPMCloudService service, ExecutionMediator executionMediator) {
        super(connectorConfig, filter, service, executionMediator);
    }

    @Override
    protected EndpointConfig createEndpoint() {
        // Only the endpoint differs; paging, page size and closing come from the account iterator.
        return service.getIDCSGroupAggregationEndPointConfig(getPageSize());
    }
}

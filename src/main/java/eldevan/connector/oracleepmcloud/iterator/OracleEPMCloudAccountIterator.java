/*
 * Reads a paged endpoint lazily: the first hasNext builds the endpoint through createEndpoint,
 * which subclasses override to read other objects, and each exhausted page triggers another
 * executeEndPoint call until the paging processor is absent or says to terminate. next pulls pages
 * through hasNext, and close releases the mediator.
 */
package eldevan.connector.oracleepmcloud.iterator;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;

/**
 * The accounts of the EPM application: the IDCS users that hold an account of its cloud service, read
 * page by page (pageSize users a page, 100 when not set). The subclasses read other paged IDCS endpoints
 * the same way.
 */
public class OracleEPMCloudAccountIterator implements OracleEPMCloudCloseableIterator<Map<String, Object>> {

    protected final ConnectorConfig connectorConfig;
    protected final OracleEPMCloudService service;
    private final ExecutionMediator executionMediator;
    private EndpointConfig endpoint;
    /**
     * Starts empty so the first hasNext goes straight to a request.
     */
    private Iterator<Resource> page = Collections.emptyIterator();
    /**
     * False until the endpoint has been created.
     */
    private boolean started;

    public OracleEPMCloudAccountIterator(ConnectorConfig connectorConfig, Filter filter, OracleEPMCloudService service,
            ExecutionMediator executionMediator) {
        this.connectorConfig = connectorConfig;
        this.service = service;
        this.executionMediator = executionMediator;
    }

    protected int getPageSize() {
        int pageSize = Util.otoi(connectorConfig.getAttribute("pageSize"));
        // Any value not above zero falls back to 100.
        return pageSize > 0 ? pageSize : 100;
    }

    /** The paged endpoint the objects are read from. */
    protected EndpointConfig createEndpoint() {
        return service.getAccountAggregationEndPointConfig(service.getIDCSCloudServiceIdFromName(), getPageSize());
    }

    @Override
    public boolean hasNext() {
        // A loop, not an if: an empty page leads to the next request instead of ending the
        // iteration.
        while (!page.hasNext()) {
            if (!started) {
                endpoint = createEndpoint();
                started = true;
            } else if (endpoint.getPagingProcessor() == null || endpoint.getPagingProcessor().isTerminate()) {
                return false;
            }
            // safeIterable lets a null reply count as an empty page.
            page = Util.safeIterable(service.executeEndPoint(endpoint, connectorConfig.getConfig())).iterator();
        }
        return true;
    }

    @Override
    public Map<String, Object> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return page.next();
    }

    @Override
    public void close() {
        // The mediator may be null, in which case there is nothing to close.
        if (executionMediator != null) {
            executionMediator.close();
        }
    }
}

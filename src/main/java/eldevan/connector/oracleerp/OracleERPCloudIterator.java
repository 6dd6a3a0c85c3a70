/*
 * Iterates in one of two modes. With an endpoint it requests page after page until the paging
 * processor is absent or terminates, and for accounts passes each page to updateResourceObject
 * before handing its objects out. With a list of data access objects it serves that list first,
 * then asks the service for the next chunk until the service reports the report read. next fetches
 * through hasNext, so callers need not call hasNext first.
 */
package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The objects of an aggregation of the ERP Cloud service: the pages of a paged endpoint (accounts,
 * completed with their data access and state, or roles), or the data access objects of the data access
 * report, chunk after chunk until the report is read.
 */
public class OracleERPCloudIterator implements Iterator<Map<String, Object>> {

    private final OracleERPCloudService service;
    private final ExecutionMediator executionMediator;
    private final EndpointConfig endpoint;
    /**
     * The current page; never null, so hasNext can test it directly.
     */
    private Iterator<Resource> page;
    /**
     * In endpoint mode false until the first request, so that request is made before any paging
     * check.
     */
    private boolean started;

    public OracleERPCloudIterator(ExecutionMediator executionMediator, EndpointConfig endpoint,
            OracleERPCloudService service) {
        this.executionMediator = executionMediator;
        this.endpoint = endpoint;
        this.service = service;
        this.page = Collections.emptyIterator();
    }

    public OracleERPCloudIterator(List<Resource> dataAccess, OracleERPCloudService service) {
        this.executionMediator = null;
        this.endpoint = null;
        this.service = service;
        // The given first chunk is served before the service is asked for more.
        this.page = dataAccess.iterator();
        this.started = true;
    }

    @Override
    public boolean hasNext() {
        while (!page.hasNext()) {
            List<Resource> next;
            if (endpoint == null) {
                if (service.isDataAccessReportRead()) {
                    return false;
                }
                // The chunk comes from the user-defined or the seeded roles, as the service is set
                // up.
                next = service.isUserDefinedRolesDataAccessAggregation() ? service.iterateDataAccessForUserDefinedRoles()
                        : service.iterateDataAccessForSeededRoles();
            } else {
                // After the first request, a missing or terminated paging processor ends the
                // iteration.
                if (started && (endpoint.getPagingProcessor() == null || endpoint.getPagingProcessor().isTerminate())) {
                    return false;
                }
                started = true;
                next = service.executeEndPoint(endpoint, null);
                if (!Util.isEmpty(next) && OracleERPCloudConstants.OBJECT_TYPE_ACCOUNT.equals(service.getObjectType())) {
                    // Only account pages are completed in place, before any of their objects are
                    // returned.
                    service.updateResourceObject(next);
                }
            }
            page = Util.safeIterable(next).iterator();
        }
        return true;
    }

    @Override
    public Map<String, Object> next() {
        // Exhausted pages are refilled here too, and NoSuchElementException signals the true end.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return page.next();
    }
}

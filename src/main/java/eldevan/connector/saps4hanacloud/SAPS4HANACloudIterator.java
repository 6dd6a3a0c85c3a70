/*
 * Walks the accounts of a paged endpoint lazily. hasNext fetches a page through the mediator only
 * when the queued resources are used up and paging has not ended. next takes one queued resource
 * and has the service turn it into an account map. After each fetch, the endpoint's paging
 * processor decides whether another page follows.
 */
package eldevan.connector.saps4hanacloud;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;

import eldevan.ConnectorException;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;

/**
 * The accounts of the business user query, page by page as the endpoint's paging runs, each built
 * by the service (schema attributes, role names as group ids, the lock as the disabled flag).
 */
public class SAPS4HANACloudIterator implements Iterator<Map<String, Object>> {

    private final Map<String, Object> attributes;
    private final ExecutionMediator executionMediator;
    private final EndpointConfig endpoint;
    private final SAPS4HANACloudService service;
    /**
     * Resources fetched but not yet returned; refilled only once it is empty.
     */
    private final Queue<Resource> page = new ArrayDeque<>();
    /**
     * Set after a fetch when the endpoint has no paging processor or its processor says to
     * terminate; no fetch follows it.
     */
    private boolean lastPageRead;

    public SAPS4HANACloudIterator(Map<String, Object> attributes, ExecutionMediator executionMediator,
            EndpointConfig endpoint, SAPS4HANACloudService service) {
        this.attributes = attributes;
        this.executionMediator = executionMediator;
        this.endpoint = endpoint;
        this.service = service;
    }

    @Override
    public boolean hasNext() {
        // This is a loop so that an empty page which is not the last leads to another fetch
        // instead of an early false.
        while (page.isEmpty() && !lastPageRead) {
            try {
                List<Resource> resources = executionMediator.processEndpoint(endpoint, null, null);
                page.addAll(resources);
            } catch (CloneNotSupportedException e) {
                throw new ConnectorException(e);
            }
            lastPageRead = endpoint.getPagingProcessor() == null || endpoint.getPagingProcessor().isTerminate();
        }
        return !page.isEmpty();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Map<String, Object> account = new HashMap<>();
        // The schema attribute names are read from the attributes map on each call. The poll
        // cannot come back empty here, because hasNext has just returned true.
        service.buildAccountObject((List<String>) attributes.get("accountSchemaAttributeNames"), account, page.poll());
        return account;
    }
}

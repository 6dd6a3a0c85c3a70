/*
 * Iterates over every person of a full aggregation, fetching pages of person numbers lazily.
 * hasNext drives everything: when the current page is drained it asks the shared endpoint for the
 * next page, reads each person number through readPerson, and buffers the first kept person in
 * next. Persons that are missing, null or terminated too long ago are skipped. Once paging ends,
 * finish records the aggregation start for delta aggregation.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/**
 * Full aggregation of the emps API: pages through the person numbers and reads each person as the
 * connector's read does. Persons terminated before the past termination offset are left out unless
 * aggregatedTerminatedWorkers is set. At the end the start of the aggregation is kept as the
 * lastAggregationDate of the next delta aggregation, when delta aggregation is on.
 */
public class OracleFusionHCMIterator implements Iterator<Map<String, Object>> {

    private static ConnectorLogger log = ConnectorLogger.getLogger(OracleFusionHCMIterator.class);

    protected final Map<String, Object> attributes;
    protected final ConnectorConfig config;
    protected final OracleFusionHCMConnector connector;
    private final EndpointConfig endpoint;
    /**
     * Taken at construction, before any page is read, so the saved date also covers changes made
     * while the aggregation ran.
     */
    private final Date started = new Date();
    /**
     * Starts empty so that the first hasNext call fetches the first page.
     */
    private Iterator<Resource> page = Collections.emptyIterator();
    /**
     * Holds one read person between hasNext and next; null means none is buffered yet.
     */
    private Map<String, Object> next;

    public OracleFusionHCMIterator(Map<String, Object> attributes, ConnectorConfig config,
            OracleFusionHCMConnector connector) {
        this.attributes = attributes;
        this.config = config;
        this.connector = connector;
        // Built once: the paging processor of this endpoint keeps the offset and termination state
        // across the processEndpoint calls in hasNext.
        this.endpoint = OracleFusionHCMUtil.createAggregationEndpointConfig(attributes, useWorkersApi(),
                Util.otoi(config.getAttribute("customTimeOut")));
    }

    /**
     * Called from the constructor, so an override must not rely on fields of the subclass, which
     * are not yet initialized then.
     */
    protected boolean useWorkersApi() {
        return false;
    }

    /** The person as the aggregation returns it. */
    protected Map<String, Object> readPerson(String personNumber) {
        return connector.read(personNumber);
    }

    @Override
    public boolean hasNext() {
        // An empty or fully skipped page loops on to the next page rather than ending the
        // iteration.
        while (next == null) {
            if (!page.hasNext()) {
                // Checked only once the current page is drained, so the last page is still
                // consumed.
                if (endpoint.getPagingProcessor().isTerminate()) {
                    finish();
                    return false;
                }
                try (ExecutionMediator mediator = new ExecutionMediator(attributes)) {
                    page = mediator.<Resource>processEndpoint(endpoint, null, null).iterator();
                } catch (CloneNotSupportedException e) {
                    throw new ConnectorException(e.getMessage(), e);
                }
                continue;
            }
            String personNumber = Util.otos(page.next().get("PERSON_NUMBER"));
            try {
                Map<String, Object> person = readPerson(personNumber);
                if (person != null && !isTerminatedBeforeOffset(person)) {
                    next = person;
                }
            } catch (ObjectNotFoundException e) {
                log.debug(() -> "Person not found while aggregating, skipped : " + personNumber);
            }
        }
        return true;
    }

    private boolean isTerminatedBeforeOffset(Map<String, Object> person) {
        // Keeps the person when terminated workers are aggregated or the person is not disabled.
        if (Util.otob(attributes.get("aggregatedTerminatedWorkers")) || !Util.otob(person.get("*disabled*"))) {
            return false;
        }
        Object offset = attributes.get("pastTerminationOffset");
        Calendar cutoff = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // With an offset of 30, the cutoff is 30 days before now, truncated to that day's UTC
        // midnight; a termination before it drops the person, and an unparsable date keeps them.
        cutoff.add(Calendar.DATE, -(offset == null ? OracleFusionHCMConstants.DEFAULT_PAST_OFFSET : Util.otoi(offset)));
        Date start = OracleFusionHCMUtil.getStartOfDay(cutoff, cutoff.getTime());
        try {
            String termination = Util.otos(person.get("TERMINATION_DATE"));
            return termination != null && OracleFusionHCMConstants.formatter.parse(termination).before(start);
        } catch (ParseException e) {
            return false;
        }
    }

    private void finish() {
        if (config.getBoolean("deltaAggregation")) {
            config.setAttribute("lastAggregationDate", started);
            // Written to both the configuration and the connector state, then saved, so the next
            // delta aggregation starts from the start of this aggregation.
            connector.setConnectorState("lastAggregationDate", started);
            connector.saveConnectorState();
        }
    }

    @Override
    public Map<String, Object> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Map<String, Object> person = next;
        // Clearing the buffer lets the next hasNext call read onward.
        next = null;
        return person;
    }
}

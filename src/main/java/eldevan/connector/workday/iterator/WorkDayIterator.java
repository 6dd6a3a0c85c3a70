/*
 * Walks a full aggregation's workers as one Iterator: request by request and page by page, then
 * through the later stage iterators. hasNext is the state machine. It drains the current stage or
 * page, asks the current request for another page, polls the next request, builds the next stage,
 * and at the end calls finish. next formats the workers this iterator reads itself, while a
 * stage's workers come back as that stage made them. IDs read during the first request are
 * recorded in the shared workDayVariables, which the stages are also given.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

import javax.xml.bind.DatatypeConverter;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayActiveWorkerRequest;
import eldevan.connector.workday.requests.WorkDayActiveWorkerViaOrganizationRequest;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayFutureEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayFutureTerminatingWorkerRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayTerminatedWorkerRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Get_Workers_Request;

/**
 * The workers of a full aggregation: the active workers (of the configured organization type
 * when "Organization_Type_ID" is set), then the workers terminated in the last
 * "Past_Termination_Offset" days when that is set, then, with an "EffectiveDateOffset", the future
 * hires and future terminations up to that many days ahead. The start of the aggregation is kept
 * in the connector state once the last worker is returned, for the delta aggregations that follow.
 */
public class WorkDayIterator extends AbstractWorkDayWorkerIterator implements Iterator<Map<String, Object>> {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayIterator.class);

    protected final Filter filter;
    /**
     * Taken once, at construction, in the server time zone. finish saves it with printDateTime, in
     * the dateTime form that getLastAggregationDate parses back for the next delta.
     */
    protected final Calendar aggregationStart;
    /** The requests whose workers this iterator reads itself, in order. */
    protected final Deque<WorkDayRequest> requests = new ArrayDeque<>();
    /** The iterators of the later stages, created when their turn comes. */
    protected final Deque<Supplier<Iterator<Map<String, Object>>>> stages = new ArrayDeque<>();
    /**
     * Null between requests and while a stage runs; hasNext takes null to mean no request is being
     * paged.
     */
    private WorkDayRequest currentRequest;
    /**
     * True only while the first polled request runs, so addRequiredIds records IDs only then.
     */
    private boolean activeRequest;
    private boolean requestStarted;
    /**
     * The stage iterator in use; it is null before any stage starts and again once the stage runs
     * dry.
     */
    private Iterator<Map<String, Object>> stage;
    /**
     * Set by finish, so later hasNext calls return false without saving the state again.
     */
    private boolean done;

    public WorkDayIterator(String xsltRequest, ConnectorConfig config, Filter filter, WorkDay connector) {
        this(xsltRequest, config, filter, connector, new WorkDayVariablesUtility());
        // The active worker request is added first, so its IDs are the ones counted as active.
        requests.add(Util.isNotNullOrEmpty(config.getString("Organization_Type_ID"))
                ? new WorkDayActiveWorkerViaOrganizationRequest(config, workDayVariables, connector)
                : new WorkDayActiveWorkerRequest(config));
        if (Util.isNotNullOrEmpty(config.getString("Past_Termination_Offset"))) {
            requests.add(new WorkDayTerminatedWorkerRequest(config));
        }
        // Each stage is a supplier, so its iterator is built only after every request above has
        // been read and the shared variables hold their IDs.
        if (Util.atoi(config.getString("EffectiveDateOffset")) > 0) {
            stages.add(() -> new WorkDayFutureHiringWorkerIterator(new WorkDayFutureEffectiveDatedHireRequest(config), config,
                    xsltRequest, workDayVariables, connector));
            stages.add(() -> new WorkDayFutureTerminatingWorkerIterator(new WorkDayFutureTerminatingWorkerRequest(config), config,
                    xsltRequest, workDayVariables, connector));
        }
    }

    protected WorkDayIterator(String xsltRequest, ConnectorConfig config, Filter filter, WorkDay connector,
            WorkDayVariablesUtility workDayVariables) {
        super(LOGGER, xsltRequest, config, workDayVariables, connector);
        this.filter = filter;
        this.aggregationStart = WorkDayCommonHelperUtility.intializeTransactionDate(config.getString("ServerTimeZone"));
        LOGGER.debug(() -> "Aggregation started at " + aggregationStart.getTime() + (filter != null ? " with a filter" : ""));
    }

    @Override
    public Map<String, Map<String, Object>> getAllWorkers() {
        // Null is the WorkDayRequestor sign that no page is left.
        if (stopIteration.get() || currentRequest == null) {
            return null;
        }
        Get_Workers_Request request = currentRequest.getRequest(pageCount.get());
        WorkDayFullAggregationRequest.setCriteria(request, config);
        return getWorkers(request, pageCount.get());
    }

    @Override
    public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
        Map<String, Map<String, Object>> workers = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> worker : connector.getReferenceIDsFromXMLResponse(formattedXmlResponse).entrySet()) {
            Map<String, Object> object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(worker.getValue(), workdaySchema, config);
            // A worker with no value for the schema's identity attribute is dropped; if the schema
            // has no identity attribute, every worker is kept.
            if (WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object, workdaySchema)) {
                // Called before put, so a subclass can change what is recorded: the delta iterator
                // overrides it to do nothing.
                addRequiredIds(worker.getKey());
                workers.put(worker.getKey(), object);
            }
        }
        return workers;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void processCustomization(Map tempCustomiztionMap) throws Exception {
    }

    @Override
    protected void addRequiredIds(String id) {
        if (activeRequest) {
            workDayVariables.addActiveWorkerID(id);
        }
    }

    @Override
    public boolean hasNext() {
        while (!done) {
            if (stage != null) {
                if (stage.hasNext()) {
                    return true;
                }
                stage = null;
            } else if (it.hasNext()) {
                return true;
            } else if (currentRequest != null) {
                // A false result may still leave currentRequest set, when the request moves on to
                // the next organization, so the loop tries that request again.
                if (removePageOrNext()) {
                    return true;
                }
            } else if (!requests.isEmpty()) {
                // From the second request on, for example the terminated worker request, this is
                // false.
                activeRequest = !requestStarted;
                requestStarted = true;
                currentRequest = requests.poll();
                // Every request starts at page 1 with the stop flag cleared, since getAllWorkers
                // returns null while the flag is set.
                pageCount.set(1);
                stopIteration.set(false);
            } else if (!stages.isEmpty()) {
                currentRequest = null;
                stage = stages.poll().get();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * The next page of the current request, or false when it has none left. A request for the
     * workers of an organization goes on with the next organization when one is left.
     */
    private boolean removePageOrNext() {
        addPages();
        if (removePage()) {
            return true;
        }
        // Example: with totalOrganization 3, the index goes from 0 to 1 to 2, and each
        // organization starts at page 1. At index 2 the test 3 < 3 fails, and the request ends.
        if (currentRequest instanceof WorkDayActiveWorkerViaOrganizationRequest
                && workDayVariables.currentOrganizationIndex + 1 < workDayVariables.totalOrganization) {
            workDayVariables.currentOrganizationIndex++;
            pageCount.set(1);
            stopIteration.set(false);
            // Returns false with currentRequest kept, so hasNext calls back here and fetches the
            // first page of the new organization.
            return false;
        }
        currentRequest = null;
        return false;
    }

    /** Keeps the start of this aggregation for the next delta aggregation. */
    protected void finish() {
        // Reached once every request and stage is read; the saved date becomes the window start of
        // the next delta.
        done = true;
        workDayExecutorUtility.closeResources();
        connector.setConnectorState(WorkDayCommonHelperUtility.LAST_AGGREGATION_DATE, DatatypeConverter.printDateTime(aggregationStart));
        connector.saveConnectorState();
        LOGGER.info(() -> "Aggregation ended, started at " + aggregationStart.getTime());
    }

    @Override
    public Map<String, Object> next() {
        // hasNext also moves on to the next page, request or stage, so next works without a prior
        // hasNext call.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Stage workers are returned untouched; only this iterator's own workers are formatted
        // below.
        if (stage != null) {
            return stage.next();
        }
        Map<String, Object> worker = it.next();
        // Passing true drops helper attributes, such as the phone descriptors and IS_TERMINATED,
        // that the schema does not name.
        WorkDayCommonHelperUtility.processWorkerObject(worker, config, true);
        WorkDayCommonHelperUtility.formatEmployeeType(worker, config);
        // These flags are removed even when the schema names them, unlike the helpers above.
        worker.remove("IS_RESCIND");
        worker.remove("IS_CORRECTED");
        worker.remove("FUTURE_ACTION_DESCRIPTION");
        remove();
        return worker;
    }
}

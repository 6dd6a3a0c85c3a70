package eldevan.connector.workday.iterator;

import connector.common.logging.ConnectorLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import eldevan.ConnectorConfig;
import eldevan.Schema;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Get_Workers_Request;

/**
 * Pages through the workers of one kind of Get_Workers request. The subclass builds the request
 * of a page (getAllWorkers) and reads the transformed response (getObjectFromXMLResponse);
 * addPages has the connector's fetching thread get the next page and removePage makes the
 * workers of that page the ones it iterates over.
 */
public abstract class AbstractWorkDayWorkerIterator implements WorkDayRequestor {

    protected final ConnectorLogger logger;
    protected final String xsltRequest;
    protected final ConnectorConfig config;
    protected final WorkDayVariablesUtility workDayVariables;
    protected final WorkDay connector;
    protected final Schema workdaySchema;
    protected final WorkDayExecutorUtility workDayExecutorUtility;

    /** The workers of the current page. */
    protected Iterator<Map<String, Object>> it = Collections.emptyIterator();
    /** The page the next request asks for, counted from 1. */
    protected final AtomicInteger pageCount = new AtomicInteger(1);
    /** Set once the last page has been fetched. */
    protected final AtomicBoolean stopIteration = new AtomicBoolean(false);

    /**
     * The futures of the pages asked for, read oldest first. Only the iterating thread touches
     * this deque; getAllWorkers runs on the executor thread, which is why pageCount and
     * stopIteration are atomics.
     */
    private final Deque<Future<Map<String, Map<String, Object>>>> pages = new ArrayDeque<>();

    protected AbstractWorkDayWorkerIterator(ConnectorLogger logger, String xsltRequest, ConnectorConfig config,
            WorkDayVariablesUtility workDayVariables, WorkDay connector) {
        this.logger = logger;
        this.xsltRequest = xsltRequest;
        this.config = config;
        this.workDayVariables = workDayVariables;
        this.connector = connector;
        this.workdaySchema = config.getSchema("account");
        // One executor per connector, shared by every iterator the connector creates;
        // WorkDayIterator.finish closes it.
        if (connector.getWorkDayExecutorUtility() == null) {
            connector.setWorkDayExecutorUtility(new WorkDayExecutorUtility());
        }
        this.workDayExecutorUtility = connector.getWorkDayExecutorUtility();
    }

    /** Records the id of a worker this iterator returns in the aggregation's shared state. */
    protected abstract void addRequiredIds(String id);

    /**
     * Sends the request of a page and returns its workers. The page count of the response
     * decides whether another page follows.
     */
    protected Map<String, Map<String, Object>> getWorkers(Get_Workers_Request request, int page) {
        try {
            String requestXml = WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME, request).toString();
            String response = connector.executeRestRequest(requestXml, "Get Workers", "Account Aggregation", true);
            Matcher totalPages = WorkDayConstants.TOTAL_PAGES_REGEX.matcher(response);
            int total = totalPages.find() ? Integer.parseInt(totalPages.group(1)) : 0;
            logger.debug(() -> "Fetched page " + page + " of " + total);
            // Example: with a page count of 3, page 1 sets pageCount to 2, page 2 sets it to 3,
            // and page 3 stops the paging. A response without a page count gives 0, so its page
            // counts as the last.
            if (page >= total) {
                stopIteration.set(true);
            } else {
                // Each request needs the page number that the previous response set, so pages are
                // fetched one after another, never ahead.
                pageCount.set(page + 1);
            }
            return getObjectFromXMLResponse(WorkDayCommonHelperUtility.createResultXML(new StringBuilder(response), xsltRequest));
        } catch (Exception e) {
            // A failed page ends the paging, so addPages submits nothing more after the exception.
            stopIteration.set(true);
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
    }

    /** Has the next page fetched, unless the last one was. */
    protected void addPages() {
        // After the last page nothing is submitted, and removePage then finds the deque empty.
        if (!stopIteration.get()) {
            pages.add(workDayExecutorUtility.submit(this::getAllWorkers));
        }
    }

    /**
     * Makes the next fetched page the current one, going on past pages that have no workers.
     *
     * @return whether there is a worker to return
     */
    protected boolean removePage() {
        Future<Map<String, Map<String, Object>>> page;
        // An empty page queues the next one and waits for it. The loop ends once stopIteration
        // keeps addPages from queueing more, so a run of empty pages cannot loop forever.
        while ((page = pages.poll()) != null) {
            Map<String, Map<String, Object>> workers;
            try {
                workers = page.get();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get() cleared before the exception is rethrown.
                Thread.currentThread().interrupt();
                throw WorkDayExceptionHandler.exceptionBucketing(e);
            } catch (ExecutionException e) {
                // Passes the original failure of getAllWorkers to the bucketing; a cause that is
                // an Error stays wrapped in the ExecutionException.
                throw WorkDayExceptionHandler.exceptionBucketing(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            }
            // A null result, which getAllWorkers gives once no page is left, counts as an empty
            // page. The values are copied into a list, so remove() drops a worker from that list
            // and not from the map.
            it = workers == null ? Collections.emptyIterator() : new ArrayList<>(workers.values()).iterator();
            if (it.hasNext()) {
                return true;
            }
            addPages();
        }
        return false;
    }

    /** Fetches the next page and makes it the current one. */
    @Override
    public Iterator<Map<String, Object>> iterateNextPage() {
        addPages();
        // The result of removePage is not used; when no worker is left, the iterator returned is
        // empty.
        removePage();
        return it;
    }

    /** Removes the worker last returned from the current page. */
    public void remove() {
        // Removes only from the copy made in removePage; the map the page was read into is
        // untouched.
        it.remove();
    }
}

/*
 * Fetches one worker by ID, trying the employee ID type first and the contingent worker ID type
 * second. For each type it builds a Get_Workers request from the configuration and sends it
 * through the connector. It runs the response through the stylesheet and reads the records keyed
 * by reference ID. The first type that yields a worker returns it. A not-found answer or an empty
 * result moves on to the next type, and a failure while parsing is rethrown through the exception
 * handler.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;

/**
 * Reads one worker by its ID: asks for it as an employee, and as a contingent worker when the
 * service knows no employee of that ID, and formats the response with the connector's
 * stylesheet. The worker carries the ID type that found it (WORKER_TYPE) and its WID
 * (WORKER_WID).
 */
public class WorkDayXMLGetObjectHandler {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayXMLGetObjectHandler.class);
    /**
     * Tried in this order, so an ID that exists both as an employee and as a contingent worker
     * returns the employee.
     */
    private static final String[] WORKER_ID_TYPES = { "Employee_ID", "Contingent_Worker_ID" };
    /**
     * Captures the text of the ID element that directly follows an opening Worker_Reference tag,
     * and only when that ID has a type of WID; for <wd:Worker_Reference><wd:ID
     * wd:type="WID">abc1</wd:ID> it captures abc1.
     */
    private static final Pattern WORKER_WID = Pattern.compile(
            "Worker_Reference[^>]*>\\s*<(?:\\w+:)?ID [^>]*type=\"WID\"[^>]*>([^<]+)<");

    private final String xsltRequest;
    private final ConnectorConfig config;
    private final Map<String, Object> configMap;
    private final WorkDay connector;

    public WorkDayXMLGetObjectHandler(String xsltRequest, ConnectorConfig config, Map<String, Object> configMap, WorkDay connector) {
        this.xsltRequest = xsltRequest;
        this.config = config;
        this.configMap = configMap;
        this.connector = connector;
    }

    /** The worker, or an empty map when the service has no worker of that ID. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getIndividualWorker(String workerId) throws ConnectorException {
        // The entry is cast without a check, so it must hold a map of strings; when it is absent,
        // an empty map is used.
        Map<String, String> responseGroupMap = configMap.get("Configure_Response_Group") != null
                ? (Map<String, String>) configMap.get("Configure_Response_Group") : new HashMap<>();
        for (String workerType : WORKER_ID_TYPES) {
            Get_Workers_RequestType requestType = new Get_Workers_RequestType();
            requestType.setRequest_References(WorkDayFullAggregationRequest.setIndiviualWorkerRequest(workerType, workerId));
            requestType.setRequest_Criteria(new Worker_Request_CriteriaType());
            requestType.setResponse_Filter(new Response_FilterType());
            requestType.setResponse_Group(WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,
                    WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
                    WorkDayCommonHelperUtility.getAPIversion(config.getString("version"))));
            Get_Workers_Request request = new Get_Workers_Request();
            request.setGet_Workers_Request(requestType);
            WorkDayFullAggregationRequest.setCriteria(request, config);
            String response;
            try {
                // Only ObjectNotFoundException is caught here, and it moves on to the next ID
                // type; any other exception from the call propagates as is, without going through
                // WorkDayExceptionHandler.
                response = connector.executeRestRequest(
                        WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME, request).toString(),
                        "Get Worker", "Get Account", true);
            } catch (ObjectNotFoundException e) {
                LOGGER.debug(() -> "No worker with " + workerType + " " + workerId);
                continue;
            }
            try {
                Map<String, Map<String, Object>> workers = connector.getReferenceIDsFromXMLResponse(
                        WorkDayCommonHelperUtility.createResultXML(new StringBuilder(response), xsltRequest));
                // Prefers the record keyed by the requested ID; otherwise it takes the first
                // record in the map's iteration order, or null when there are none.
                Map<String, Object> worker = workers.containsKey(workerId) ? workers.get(workerId)
                        : workers.isEmpty() ? null : workers.values().iterator().next();
                // An empty pick does not return: after Employee_ID it falls through to the
                // Contingent_Worker_ID attempt, and after both the method returns an empty map.
                if (!Util.isEmpty(worker)) {
                    worker.put("WORKER_TYPE", workerType);
                    // The WID is read from the raw response, not the transformed XML, and is left
                    // out of the map when the pattern finds nothing.
                    Matcher wid = WORKER_WID.matcher(response);
                    if (wid.find()) {
                        worker.put("WORKER_WID", wid.group(1));
                    }
                    return worker;
                }
            } catch (Exception e) {
                throw WorkDayExceptionHandler.exceptionBucketing(e);
            }
        }
        return new HashMap<>();
    }
}

/*
 * Builds paged Workday Get_Workers requests for active workers, with inactive workers excluded
 * from the criteria. The constructor reads configuration once: the response group map, the page
 * size (100 unless ChunkSize is set) and an aggregation start time in the server time zone (UTC
 * when unset). Each getRequest call builds new criteria, response group and filter objects through
 * the WorkDayXMLFullAggregationRequest helpers. It then sets the page number, the page size and
 * the fixed start time, so every page is requested as of the same moment.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

public class WorkDayActiveWorkerRequestXml implements WorkDayGetWorkerRequest {

    /**
     * Response group flags from configuration, page size, and the single timestamp used as both
     * as-of dates for every page.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayActiveWorkerRequestXml.class);
    private Map<String, String> responseGroupMap;
    private boolean excludeInactiveWorkers;
    private ConnectorConfig config;
    private int chunkCount;
    private Calendar aggregationStartTime;


    public WorkDayActiveWorkerRequestXml(final eldevan.ConnectorConfig config){
        responseGroupMap = null;
        excludeInactiveWorkers = true;
        this.config =null;
        chunkCount =100;
        aggregationStartTime = null;

        this.config = config;

        // Raw cast of the configured attribute; when it is absent an empty map is used, so the
        // helpers below never receive null.
        this.responseGroupMap = (Map) ((config.getAttribute("Configure_Response_Group") != null) ?
                config.getAttribute("Configure_Response_Group") : new HashMap());
        final String chunk = config.getString("ChunkSize");
        if(Util.isNotNullOrEmpty(chunk)){
            // For example, ChunkSize "250" asks for 250 workers per page; an empty or missing
            // value keeps the default of 100.
            this.chunkCount = Util.atoi(chunk);
        }
        // Computed once here rather than per page, so later pages do not drift to a newer point in
        // time.
        this.aggregationStartTime = WorkDayCommonHelperUtility.intializeTransactionDate(config.getString("ServerTimeZone") != null ? config.getString("ServerTimeZone") : "UTC" );

    }
    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {
        return this.createActiveWorkerRequest(pageNumber);
    }
    public Get_Workers_Request createActiveWorkerRequest(final int pageNumber) {
        WorkDayActiveWorkerRequestXml.LOGGER.debug(() -> "Creating request for Page " + pageNumber);
        final Get_Workers_Request workerRequest = new Get_Workers_Request();
        // Passes excludeInactiveWorkers, which is true for this class, so only active workers are
        // selected.
        final Worker_Request_CriteriaType workerRequestCriteria = WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
        // The response group combines the configured flags, the account schema attribute names and
        // the API version parsed from the version setting.
        final Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config,"account") , WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));
        WorkDayXMLFullAggregationRequest.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);
        final Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(pageNumber);
        final Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);
        responseFilter.setPage(pageNumber);
        responseFilter.setCount(this.chunkCount);
        // Entry and effective as-of dates share the construction-time Calendar, which pins both to
        // the same snapshot.
        responseFilter.setAs_Of_Entry_DateTime(this.aggregationStartTime);
        responseFilter.setAs_Of_Effective_Date(this.aggregationStartTime);
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        workerRequest.setGet_Workers_Request(workerRequestType);
        // Applied last, after criteria, response group and filter are already attached to the
        // request.
        WorkDayXMLFullAggregationRequest.setCriteria(workerRequest, this.config);
        return workerRequest;
    }

}

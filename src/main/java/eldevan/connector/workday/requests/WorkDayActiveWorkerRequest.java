/*
 * Builds paged worker-fetch requests for an aggregation that excludes inactive workers. The
 * constructor reads the configuration once: it takes the response group map, the page size and a
 * start time in the server time zone. getRequest hands each page number to
 * createActiveWorkerRequest. That method takes the criteria and response group from
 * WorkDayFullAggregationRequest helpers and sets the page number and count. It also sets an as-of
 * entry time that every page shares.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracing;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Class for the configuration of the request to fetch all active worker
 */

@ConnectorTracing
public class WorkDayActiveWorkerRequest implements WorkDayRequest {
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayActiveWorkerRequest.class);

    private Map<String, String> responseGroupMap = null;
    /**
     * Never changed in the shown code, so the criteria always ask to exclude inactive workers.
     */
    private boolean excludeInactiveWorkers = true;
    private ConnectorConfig config = null;
    /**
     * Number of workers requested per page; stays 100 unless ChunkSize is set.
     */
    private int chunkCount = 100;

    /**
     * Captured once at construction, so each page's as-of entry time is derived from the same
     * instant.
     */
    private Calendar aggregationStartTime = null;


    public WorkDayActiveWorkerRequest(ConnectorConfig config) {
        this.config = config;
        // The attribute is cast to a string map without a type check; when it is absent an empty
        // map is used instead.
        this.responseGroupMap = config.getAttribute("Configure_Response_Group") != null ? (Map<String, String>) (config.getAttribute("Configure_Response_Group")) : new HashMap<>();

        String chunk = config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)) {
            this.chunkCount = Util.atoi(chunk);
        }
        // Falls back to "UTC" when ServerTimeZone is not configured.
        aggregationStartTime = WorkDayCommonHelperUtility.intializeTransactionDate(config.getString("ServerTimeZone")!=null ? config.getString("ServerTimeZone") : "UTC");
    }

    @Override

    public Get_Workers_Request getRequest(int pageNumber) {
        // Callers page through results by calling this with successive page numbers.
        return createActiveWorkerRequest(pageNumber);
    }

    /**
     * Create the request object to fetch worker data in specified API format.
     *
     * @param pageNumber : the page of results to request
     * @return : final request to fetch all active worker
     */

    public Get_Workers_Request createActiveWorkerRequest(int pageNumber) {

        LOGGER.debug(() -> "Creating request for Page " + pageNumber);
        Get_Workers_Request workerRequest = new Get_Workers_Request();

        Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);

        Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
                WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
        // May add organization references to the criteria object built above, which is attached to
        // the request later.
        WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config,workerRequestCriteria);

        Page_type1 page_type = new Page_type1();
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 gives an integer-valued decimal; an int input is never rounded, so page 3 stays
        // 3.
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);

        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);

        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();

        workerRequest.setGet_Workers_Request(workerRequestType);
        responseFilter.setPage(page_type);

        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal(chunkCount);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);

        responseFilter.setCount(count_of_account);
        // The as-of entry time is derived from the stored start time and the configured server
        // time zone.
        responseFilter.setAs_Of_Entry_DateTime(WorkDayCommonHelperUtility.getAsOfEntryCalenderDate(aggregationStartTime, config.getString("ServerTimeZone")));

        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);

        workerRequest.setGet_Workers_Request(workerRequestType);
        return workerRequest;
    }
}

/*
 * Builds Workday Get_Workers requests, one page at a time, for a delta aggregation that picks up
 * non-effective-dated hires. The constructor fixes the page size and the list of future business
 * processes from the connector configuration. getRequest then refreshes the last aggregation date
 * before each page is built. Every page reuses the same request type and response filter held in
 * fields, so each call overwrites the page number and count set on them. Criteria and the response
 * group come from the full-aggregation helpers, and the delta helper then adds the date window and
 * business processes to the criteria.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Create a request for Non-Effective Dated HIre delta aggregation
 */
@ConnectorTracing
public class WorkDayNonEffectiveDatedHireRequest implements WorkDayRequest {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayNonEffectiveDatedHireRequest.class);
    private Get_Workers_RequestType workerRequestType;
    private Response_FilterType responseFilter;
    private Map<String, String> responseGroupMap;
    private boolean excludeInactiveWorkers;
    private ConnectorConfig config;
    /**
     * Number of workers asked for per page: 100 by default, replaced by the ChunkSize setting when
     * it is present.
     */
    private int chunkCount;
    /**
     * Stays null until setInitialParameters runs, which getRequest does before every page.
     */
    private Date lastAggregationDate;
    private Date deltaStartAggregationDate;
    /**
     * Filled once by the constructor and passed unchanged into the delta criteria for every page.
     */
    private List<String> futureBusinessProcesses;
    private List<String> deltaBusinessProcesses;
    private int futureOffset;

    public WorkDayNonEffectiveDatedHireRequest(ConnectorConfig config, Date deltaStartAggregationDate) {
        this.workerRequestType = null;
        this.responseFilter = null;
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = false;
        this.config = null;
        this.chunkCount = 100;
        this.lastAggregationDate = null;
        this.futureBusinessProcesses = new ArrayList<String>();
        this.deltaBusinessProcesses = null;
        this.futureOffset = 0;
        this.workerRequestType = new Get_Workers_RequestType();
        this.responseFilter = new Response_FilterType();
        this.config = config;
        // Must come after config is assigned, because the list is read from config attributes.
        this.prepareFutureBusinessProcessList();
        this.responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? ((Map)config.getAttribute("Configure_Response_Group")) : new HashMap();
        final String chunk = config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)) {
            // For example, a ChunkSize of "250" gives 250 workers per page, while an empty or
            // missing value keeps 100.
            this.chunkCount = Util.atoi(chunk);
        }
        this.deltaStartAggregationDate = deltaStartAggregationDate;
    }

    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {
        // Refreshing the date first gives each page the stored last aggregation date; calling
        // createNonEffectiveDatedDeltaRequest on its own before any getRequest would pass a null
        // date to the delta criteria.
        this.setInitialParameters();
        return this.createNonEffectiveDatedDeltaRequest(pageNumber);
    }

    public Get_Workers_Request createNonEffectiveDatedDeltaRequest(final int pageNumber) {
        WorkDayNonEffectiveDatedHireRequest.LOGGER.debug(() -> "Creating request for Page " + pageNumber);
        Get_Workers_Request workerRequest = new Get_Workers_Request();
//      Setting Request Criteria
        final Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);

//      Setting Response Group
        final Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"), WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));

//      Setting the required request criteria for delta aggregation
        WorkDayDeltaAggregationRequests.setNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")), this.lastAggregationDate, this.config.getString("pastEffectiveDateOffset"), this.futureBusinessProcesses, workerRequestCriteria, this.deltaStartAggregationDate);

        // Runs after the delta criteria are set, so any organization reference it adds goes onto
        // the criteria that already carry the date window.
        WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);

        final Page_type1 page_type = new Page_type1();
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 with rounding mode 6 (half-even) keeps the page a whole number, so page 3 is
        // sent as 3.
        page_num = page_num.setScale(0, 6);
        page_type.setPage_type0(page_num);
        this.responseFilter.setPage(page_type);

        workerRequest.setGet_Workers_Request(this.workerRequestType);
        this.responseFilter.setPage(page_type);
        final Count_type1 count_of_account = new Count_type1();
        // The same chunkCount goes on every page, so the service's paging and the caller's page
        // numbers stay consistent.
        BigDecimal count_per_page = new BigDecimal(this.chunkCount);
        count_per_page = count_per_page.setScale(0, 6);
        count_of_account.setCount_type0(count_per_page);

        this.responseFilter.setCount(count_of_account);

        // Transaction log data is always left out of the response, whatever the response group map
        // enables.
        workerResponseGroupType.setInclude_Transaction_Log_Data(false);
        this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
        this.workerRequestType.setResponse_Group(workerResponseGroupType);
        this.workerRequestType.setResponse_Filter(this.responseFilter);
        workerRequest.setGet_Workers_Request(this.workerRequestType);
        return workerRequest;
    }

    public void setInitialParameters() {
        this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
    }

    /**
     * Combines the hire events with any extra configured business processes into
     * futureBusinessProcesses. It only appends, so the list is assumed empty on entry, which holds
     * because the constructor calls it once on a fresh list.
     */
    public void prepareFutureBusinessProcessList() {

        List<String> future_hire_events;
        // Add configured Future Hiring events
        if ((List)this.config.getAttribute("Future_Hire_Events") != null) {
            future_hire_events = (List)this.config.getAttribute("Future_Hire_Events");
        } else {
            // Used only when Future_Hire_Events is not configured at all. A configured empty list
            // is kept, so no hire events are added.
            future_hire_events = WorkDayConstants.default_future_hire_events;
        }

        LOGGER.debug(() -> "Future hiring events " + future_hire_events);
        // An empty hire-event list adds nothing, and the additional processes below are still
        // appended.
        if (!Util.isEmpty(future_hire_events)) {
            this.futureBusinessProcesses.addAll(future_hire_events);
        }

        if ((List)this.config.getAttribute("Future_Data_Business_Process") != null) {

            LOGGER.debug(() -> "Found Additional Future Data Business process Key " + (List)this.config.getAttribute("Future_Data_Business_Process"));
            // Appended after the hire events with no duplicate check, so a process named in both
            // settings appears twice.
            this.futureBusinessProcesses.addAll((List)this.config.getAttribute("Future_Data_Business_Process"));
        }
    }
}

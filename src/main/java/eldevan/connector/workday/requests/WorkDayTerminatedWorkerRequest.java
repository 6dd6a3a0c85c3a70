/*
 * Builds paged Workday Get_Workers requests for terminated workers during account aggregation. The
 * constructors take the response group map and page size from the config. Each getRequest call
 * first rereads the last aggregation date and the past termination offset. It then passes them,
 * with the server time zone and the termination event names, to createTerminatedWorkerRequest.
 * That method builds the criteria and response group, lets setPastTerminatedWorkerRequest add the
 * termination filters to both, and adds the page number and page size.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This Class adds the required filters to request terminated workers for
 * WorkDay account aggregation.
 */
public class WorkDayTerminatedWorkerRequest implements WorkDayRequest {
    /**
     * Map used for response group filter
     */
    private Map<String, String> responseGroupMap = null;
    /**
     * Nothing in this class changes it, so the criteria are built with false on every call.
     */
    private boolean excludeInactiveWorkers = false;
    private ConnectorConfig config = null;
    private int chunkCount = 100;
    /**
     * Filled by setInitialParameters on each getRequest call; 0 until the first call.
     */
    private int pastTerminatedOffset = 0;
    /**
     * Filled by setInitialParameters on each getRequest call; null until the first call.
     */
    private Date lastAggregationDate = null;
    /**
     * Null when the single-argument constructor is used; it is passed through to
     * setPastTerminatedWorkerRequest as it is.
     */
    private WorkDayVariablesUtility workDayVariablesUtility = null;

    public WorkDayTerminatedWorkerRequest(final ConnectorConfig config) {
        // Delegates with no variables utility.
        this(config, null);
    }

    public WorkDayTerminatedWorkerRequest(final ConnectorConfig config,
            WorkDayVariablesUtility workDayVariablesUtility) {
        this.config = config;
        this.workDayVariablesUtility = workDayVariablesUtility;

        // Getting responseGroupMap from config
        this.responseGroupMap = (Map) this.config
                .getAttribute("Configure_Response_Group") != null
                        ? (Map) this.config.getAttribute("Configure_Response_Group")
                        : new HashMap<String, String>();

        // Getting chunk count from config
        String size = config.getString("ChunkSize");

        // Only a non-empty ChunkSize replaces the default of 100, e.g. "50" makes each page ask
        // for 50 workers.
        if (Util.isNotNullOrEmpty(size)) {
            this.chunkCount = Util.atoi(size);
        }
    }

    /**
     * @param pageNumber for which request is to be created
     * @return Get_Workers_Request request
     */

    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {
        // Must run before the request is built, because it refreshes the offset and date fields
        // the next line reads. As a result each page uses the config values current at that call.
        this.setInitialParameters();

        // Termination_Events from the config takes precedence; when it is absent the default list
        // in WorkDayConstants is used.
        return this.createTerminatedWorkerRequest(pageNumber, this.pastTerminatedOffset,
                this.lastAggregationDate,
                WorkDayCommonHelperUtility
                        .getServerTimeZone(this.config.getString("ServerTimeZone")),
                this.config.getAttribute("Termination_Events") != null
                        ? (List<String>) this.config
                                .getAttribute("Termination_Events")
                        : WorkDayConstants.default_termination_events);
    }

    /*
     * Creates a request for aggregation of Terminated Workers. With pre-defined
     * number of records per page, filter request based on past termination
     * offset, last aggregation date and list of terminating business process
     * names.
     */
    public Get_Workers_Request createTerminatedWorkerRequest(final int pageNumber,
            final int pastTerminationOffset, final Date lastAggregationDate,
            final String serverTimeZone, final List<String> terminatingBusinessProcesses) {
        final Get_Workers_Request workerRequest = new Get_Workers_Request();
        // Both helpers receive the same map, so one Configure_Response_Group setting shapes both
        // the criteria and the response group.
        final Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest
                .setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
        final Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest
                .setResponseGroupFilter(this.responseGroupMap,
                        WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config,
                                "account"),
                        WorkDayCommonHelperUtility
                                .getAPIversion(this.config.getString("version")));
        // Adds the termination filters to the criteria and response group built just above. It
        // also receives the config and the variables utility, which may be null.
        WorkDayFullAggregationRequest.setPastTerminatedWorkerRequest(pastTerminationOffset,
                lastAggregationDate, serverTimeZone, terminatingBusinessProcesses,
                workerRequestCriteria, workerResponseGroupType, this.config,
                this.workDayVariablesUtility);
        final Page_type1 page_type = new Page_type1();
        // Scale 0 leaves an int page unchanged, e.g. page 2 is sent as 2.
        BigDecimal page_num = new BigDecimal(pageNumber);
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        final Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);

        final Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);

        // setting workday response filter
        responseFilter.setPage(page_type);

        final Count_type1 count_of_account = new Count_type1();
        // Page size conversion: the default chunk count of 100 is sent as Count 100.
        BigDecimal count_per_page = new BigDecimal(this.chunkCount);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);

        // No as-of entry time is set on the filter before it is attached here.
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        // Set the request on the document
        workerRequest.setGet_Workers_Request(workerRequestType);

        return workerRequest;

    }

    /**
     * Reads the last aggregation date and the past termination offset from the
     * config.
     */
    public void setInitialParameters() {
        // The last aggregation date is read through the helper on every call rather than kept from
        // an earlier one.
        this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
        // Adding Past Termination Offset
        final String past_effective_date_offset = this.config
                .getString("Past_Termination_Offset");
        // The raw Past_Termination_Offset string is converted to an int with Util.atoi.
        this.pastTerminatedOffset = Util.atoi(past_effective_date_offset);
    }

}

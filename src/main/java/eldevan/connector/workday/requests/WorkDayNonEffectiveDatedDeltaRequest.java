package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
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
 * Builds paged Get_Workers requests for delta aggregation over non-effective-dated business
 * processes, starting from the last aggregation date or the given delta start date.
 */
public class WorkDayNonEffectiveDatedDeltaRequest implements WorkDayRequest {

	private final static ConnectorLogger LOGGER = ConnectorLogger
			.getLogger(WorkDayNonEffectiveDatedDeltaRequest.class);
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String, String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private Date lastAggregationDate;
	private Date deltaStartAggregationDate;
	private List<String> deltaBusinessProcesses;

	/**
	 * Constructor initializes the ConnectorConfig reference and instantiate each
	 * object with null value
	 */
	public WorkDayNonEffectiveDatedDeltaRequest(ConnectorConfig config, Date deltaStartAggregationDate) {
		// These defaults are overwritten below; only chunkCount keeps its value of 100 when
		// ChunkSize is not set.
		workerRequestType = null;
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config = null;
		chunkCount = 100; // default values
		lastAggregationDate = null;
		deltaBusinessProcesses = null;

		// The request type and response filter are created once and reused by every page, so each
		// call overwrites the page, count and criteria on the same objects. Requests built earlier
		// therefore change along with them.
		workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		this.config = config;
		// A missing or empty Delta_Aggregation_Events list falls back to the default delta events,
		// so an empty list never reaches the criteria.
		deltaBusinessProcesses = !Util.isEmpty((List<String>) config.getAttribute("Delta_Aggregation_Events")) ? (List<String>) config.getAttribute("Delta_Aggregation_Events") : WorkDayConstants.default_delta_events;
		responseGroupMap = config.getAttribute("Configure_Response_Group") != null
				? (Map<String, String>) config.getAttribute("Configure_Response_Group") : new HashMap<String, String>();
		String chunk = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk))
			chunkCount = Util.atoi(chunk);
		this.deltaStartAggregationDate = deltaStartAggregationDate;
	}


	/**
	 * Method to perform a delta aggregation request of non-effective dated business processes. Calls methods to setup the initial parameters and 
	 * create the correct request based on the pageNumber passed in.
	 */
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		setInitialParameters();
		return createNonEffectiveDatedDeltaRequest(pageNumber);
	}

	/**
	 * Method to create a Non Effective Dated Delta Request. Creates the request for the given page and sets the page and count in the Response_Filter. 
	 * Creates request criteria, response filter and the Worker Response GroupType for the request, 
	 * then sets the workerRequest to the organized sets of information (response filters, request criteria, response group)
	 * 
	 * @param pageNumber - the page number of Workday: which page to show in the response filter
	 * @return the Get_Workers_Request that is built
	 */
	public Get_Workers_Request createNonEffectiveDatedDeltaRequest(int pageNumber) {
		LOGGER.debug(() -> "Creating request for Page " + pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"), WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// The delta window is set from the last aggregation date, pastEffectiveDateOffset and
		// deltaStartAggregationDate. The organization reference ID is added after this, onto the
		// criteria the window was already set on.
		WorkDayDeltaAggregationRequests.setNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),lastAggregationDate,config.getString("pastEffectiveDateOffset"),deltaBusinessProcesses, workerRequestCriteria, deltaStartAggregationDate);
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);
		
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		// Transaction log data is turned off for this request even when the response group map
		// enables it.
		workerResponseGroupType.setInclude_Transaction_Log_Data(false);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);

		return workerRequest;
	}


	/**
	 * Reads the last aggregation date again on each page, so every page uses the value stored in
	 * the config at that time.
	 */
	public void setInitialParameters() {
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
	}

}

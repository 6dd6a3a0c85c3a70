/*
 * Builds a paged Get_Workers request for workers hit by the configured future termination business
 * processes since the last aggregation date. The constructor reads three settings from the
 * connector config: the response group map, the chunk size and the termination event list.
 * getRequest then reloads the last aggregation date and assembles the criteria, the response group
 * and a page and count filter. The request type and response filter objects are fields reused on
 * every call, so each page overwrites the previous page's settings on the same objects.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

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
 * Request specification for effective dated terminate requests.
 * Builds a Get_Workers request that fetches workers with the configured future termination
 * business processes since the last aggregation date.
 */
public class WorkDayEffectiveDatedTerminateRequest implements WorkDayRequest {

     /*************************************************************
     *  Initializing logger   
     ************************************************************/

	 private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayEffectiveDatedTerminateRequest.class);
	
	 private Get_Workers_RequestType workerRequestType;
	 private Response_FilterType responseFilter;
	 private Map<String, String> responseGroupMap;
	 private boolean excludeInactiveWorkers;
	 private ConnectorConfig config;
	 private int chunkCount;
	 private Date lastAggregationDate;
	 private List<String> futureBusinessProcesses;
	 //Constructor
	 /**
	  * Instantiating a new WorkDayEffectiveDatedTerminateRequest.
	  * @param config
	  */
	 public WorkDayEffectiveDatedTerminateRequest(ConnectorConfig config) {
		workerRequestType = null;
	    responseFilter = null;
	    responseGroupMap = null;
	    excludeInactiveWorkers = false;
	    this.config = null;
	    // Page size defaults to 100 workers unless a non-empty ChunkSize setting replaces it
	    // below.
	    chunkCount = 100;
	    lastAggregationDate = null;
	    futureBusinessProcesses = new ArrayList<>();
	 	
	    workerRequestType = new Get_Workers_RequestType();
		responseFilter = new Response_FilterType();
		this.config = config;
		// Must run after config is assigned, because the event list is read from it.
		prepareFutureBusinessProcessList();
		// A missing Configure_Response_Group attribute yields an empty map, so the shared helpers
		// below never receive null.
		this.responseGroupMap = (config.getAttribute("Configure_Response_Group") != null) ? 
				(Map<String, String>) config.getAttribute("Configure_Response_Group") : new HashMap<String, String>();
		String chunk = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk)) {
			chunkCount = Util.atoi(chunk);
		}
	}
	 
	 /**
	  * Gives the specifications of WorkDay Get_Workers_Request Object.
	  * @param pageNumber
	  * @return Get_Workers_Request
	  */
    @Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// The last aggregation date is reloaded before every page. Calling
		// createEffectiveDatedDeltaRequest directly reuses whatever date was last loaded, which is
		// null until getRequest has run once.
		setInitialParameters();
		return createEffectiveDatedDeltaRequest(pageNumber);
	}
	
	/**
	 * Creates the Request according to specifications provided.
	 * @param pageNumber
	 * @return Get_Workers_Request
	 */
	public Get_Workers_Request createEffectiveDatedDeltaRequest(int pageNumber) {
    	LOGGER.debug(() -> "Creating request for Page "+ pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// Criteria and response group come from the full aggregation helpers.
		// excludeInactiveWorkers is never changed from false in this class.
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
				WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"), 
				WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));

		// Adds the effective dated filter to the criteria, using the server time zone, the last
		// aggregation date and the termination business processes.
		WorkDayDeltaAggregationRequests.setEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config
				.getString("ServerTimeZone")), lastAggregationDate, futureBusinessProcesses, workerRequestCriteria);

		
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
	    // setScale(0) keeps an integer value unchanged, so page 3 is sent as 3.
	    page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
	    page_type.setPage_type0(page_num);
	    responseFilter.setPage(page_type);
	    
	    workerRequest.setGet_Workers_Request(workerRequestType);
	    responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		// The count per page follows the same conversion, so a ChunkSize of 250 is sent as 250.
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		// Transaction log data is always excluded from the response group for this request.
		workerResponseGroupType.setInclude_Transaction_Log_Data(false);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
	
	/**
	 * Sets the initial parameters for configuration fields provided when creating the request.
	 */
	public void setInitialParameters() {
		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
	}
	
	/**
	 * Prepares the list of future business processes for the request criteria.
	 */
	public void prepareFutureBusinessProcessList() {
		
		// Falls back to the default termination events from WorkDayConstants when the attribute is
		// absent.
		List<String> futureTerminationEvents = (config.getAttribute("Future_Termination_Events") != null) ?
				(List<String>) config.getAttribute("Future_Termination_Events") : 
				WorkDayConstants.default_future_termination_events; 
		LOGGER.debug(() -> "Future terminating events "+ futureTerminationEvents);
		// An empty event list leaves futureBusinessProcesses empty rather than failing. The list
		// is never cleared, so a second call appends the same events again.
		if(!Util.isEmpty(futureTerminationEvents)) {
			futureBusinessProcesses.addAll(futureTerminationEvents);
		}
	}
}

/*
 * Builds paged Workday Get_Workers requests for future-dated, non-effective-dated worker changes
 * such as upcoming terminations. The constructor reads the configuration once: response groups,
 * page size and the list of business processes to match. Before each page, getRequest reloads the
 * last aggregation date and the effective date offset. It then fills the same reused request type
 * and response filter with criteria, response group, as-of effective date, page number and count.
 * WorkDayDeltaAggregationRequests adds the future-window criteria from the process list, the
 * offset and the two dates.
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

public class WorkDayFutureNonEffectiveDatedTerminateRequest implements WorkDayRequest {
	
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureNonEffectiveDatedTerminateRequest.class);
	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String, String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private Date lastAggregationDate;
	private Date deltaStartAggregationDate;
	private int futureOffset;
	private List<String> futureBusinessProcesses;
		
	/**
	 * @param config
	 * @param deltaStartAggregationDate
	 */
	public WorkDayFutureNonEffectiveDatedTerminateRequest(ConnectorConfig config,Date deltaStartAggregationDate) {
		this.workerRequestType = null;
		this.responseFilter = null;
		this.responseGroupMap = null;
		this.excludeInactiveWorkers = false;
		this.config = null;
		// Default page size of 100, kept when ChunkSize is null or empty.
		this.chunkCount = 100;
		this.lastAggregationDate = null;
		this.futureOffset = 0;
		this.futureBusinessProcesses = new ArrayList<String>();

		this.workerRequestType = new Get_Workers_RequestType();
		this.responseFilter = new Response_FilterType();
		this.config = config;		

		/**
		 * Prepare Future Business process list. Business process will be used when aggregating Future Non Effective Dated Data
		 */
		prepareFutureBusinessProcessList();

		// If no response group map is configured, an empty map is used, so the criteria and
		// response group helpers never receive null.
		this.responseGroupMap = (Map<String, String>)((config.getAttribute("Configure_Response_Group")!=null)?
				(Map<String, String>)config.getAttribute("Configure_Response_Group"): new HashMap<>());
		String chunk = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk)) {
			this.chunkCount = Util.atoi(chunk);
		}
													   		
		this.deltaStartAggregationDate = deltaStartAggregationDate;
												    
	}

	/**
	 * @param pageNumber
	 * @return Request
	 */
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		
		// Runs on every page, so lastAggregationDate and futureOffset are set before the delta
		// criteria read them. Without it they keep the constructor's null and 0.
		setInitialParameters();
		
		return createFutureNonEffectiveDatedDeltaRequest(pageNumber);
 
	}

	/**
	 * @param pageNumber
	 * @return Request
	 */
	public Get_Workers_Request createFutureNonEffectiveDatedDeltaRequest(int pageNumber) { 
		LOGGER.debug(() -> {
			return "Creating request for Page " + pageNumber;
		});
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
				
		// The as-of effective date comes from futureOffset and the configured server time zone. It
		// is set on the shared responseFilter, so each call overwrites the previous page's value.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))).getTime());
		
		// Fills workerRequestCriteria in place with the future-window and business process
		// conditions. The same object is attached to the request further down.
		WorkDayDeltaAggregationRequests.setFutureNonEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),lastAggregationDate,futureOffset,futureBusinessProcesses,workerRequestCriteria,deltaStartAggregationDate);
		// Transaction log data is requested whatever the configured response groups say.
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
		
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		// A BigDecimal built from an int already has scale 0, so page 3 stays 3 here.
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);
		
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		// Page size sent to Workday: ChunkSize "250" gives a count of 250 workers per page,
		// otherwise 100.
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
		
	/*
	 * Set Initial parameters needed to generate Future Non Effective Dated Delta  request
	 */
	public void setInitialParameters() {
		
		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
		
		String effective_date_offset = config.getString("EffectiveDateOffset");
		// The same offset drives both the as-of effective date and the future delta criteria.
		this.futureOffset = Util.atoi(effective_date_offset);
		
	}
	
	public void prepareFutureBusinessProcessList() {
		//Collect the future termination events (configured or default) unless they are skipped,
		//then add any additional business process keys from the configuration.
		List<String> futureTerminationEvents=null;
	   
		//Add configured or default future terminate events 
		if(!config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS")) {
			// Configured Future_Termination_Events take precedence; otherwise the defaults from
			// WorkDayConstants are used.
			futureTerminationEvents= (config.getAttribute("Future_Termination_Events")!=null)?(List<String>)config.getAttribute("Future_Termination_Events"):WorkDayConstants.default_future_termination_events;
		
		}
		
		if(!Util.isEmpty(futureTerminationEvents)){
			futureBusinessProcesses.addAll(futureTerminationEvents);
			// Copied to a variable that is never reassigned so the logging lambda can capture it.
			List<String> efffutureTerminationEvents = futureTerminationEvents;
			
			LOGGER.debug(() -> {
				return "Future terminating events " + efffutureTerminationEvents;
			});
		}
		
		if(!Util.isEmpty((List<String>)config.getAttribute("Future_Data_Business_Process")))
		{
			LOGGER.debug(() -> {
				return "Found Additional Future Data Business process Key " + (List<String>)config.getAttribute("Future_Data_Business_Process");
			});
			
 			// Additional keys are appended after the termination events; addAll keeps any
 			// duplicates.
 			futureBusinessProcesses.addAll((List<String>)config.getAttribute("Future_Data_Business_Process"));
		}
		
	}

}

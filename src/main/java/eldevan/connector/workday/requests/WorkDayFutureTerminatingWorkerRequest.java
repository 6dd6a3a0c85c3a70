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
 * Builds paged Get_Workers requests for workers whose termination falls in the future, filtered by
 * the configured termination business processes and read as of a date shifted by the configured
 * offset.
 */
public class WorkDayFutureTerminatingWorkerRequest implements WorkDayRequest {

	private final static ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureTerminatingWorkerRequest.class);
	private Map<String, String> responseGroupMap;
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	private int chunkCount;
	private int futureOffset;
	private Date lastAggregationDate;
	private List<String> futureTerminationEvents;

	/**
	 * Constructor initializes the ConnectorConfig reference and instantiate each object with null value
	 */
	public WorkDayFutureTerminatingWorkerRequest(ConnectorConfig config) {
		// These defaults are overwritten below; only chunkCount and futureOffset keep theirs when
		// the config has no value for them.
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config = null;
		chunkCount = 100; // default values
		futureOffset = 0;
		lastAggregationDate = null;
		futureTerminationEvents = null;
		
		futureTerminationEvents = new ArrayList<>();
		this.config = config;
		responseGroupMap = config.getAttribute("Configure_Response_Group") != null
				? (Map<String, String>) config.getAttribute("Configure_Response_Group") : new HashMap<String, String>();
		// ChunkSize sets how many workers each page asks for; a null or empty value keeps the
		// default of 100.
		String chunk = config.getString("ChunkSize");	
		if (Util.isNotNullOrEmpty(chunk))
			chunkCount = Util.atoi(chunk);	
		// When Future_Termination_Events is absent the constants list is used, but an empty
		// configured list is taken as is. The events are copied, so later changes to the config
		// list do not reach this request.
		futureTerminationEvents.addAll(config.getAttribute("Future_Termination_Events") != null ? 
				(List<String>) config.getAttribute("Future_Termination_Events")
				: WorkDayConstants.default_future_termination_events);
		LOGGER.debug(() -> "Future Termination Events " + futureTerminationEvents); 
	}	
	
	/**
	 * Method to create a future terminated worker request for the given page.
	 */
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// The last aggregation date and offset are read from the config again on every page, so
		// each page uses the current config values.
		setInitialParameters();	
		return createFutureTerminatingWorkerRequest(pageNumber, futureOffset, lastAggregationDate,
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
				futureTerminationEvents);
	}
	
	
	/**
	 * Method to get new future-terminated worker(s) and/or an updated termination date.
	 *
	 * @param pageNumber - an index that is used for iterating the pages.
	 * @param futureOffset - offset value from the current date
	 * @param lastAggregationDate - Date on which last aggregation was performed.
	 * @param serverTimeZone - Server's time zone
	 * @param futureTerminationBusinessProcesses List containing business processes to check future termination.
	 * @return Get_Workers_Request variable containing request to get new future terminated worker(s).
	 */
	public Get_Workers_Request createFutureTerminatingWorkerRequest(int pageNumber, int futureOffset, Date lastAggregationDate,
		String serverTimeZone, List<String> futureTerminationBusinessProcesses) {
		LOGGER.debug(() -> "Creating request for Page " + pageNumber + " using offset of " + futureOffset);	
		Get_Workers_RequestType workerRequestType = null;
		Worker_Request_CriteriaType workerRequestCriteria = null;
		Response_FilterType responseFilter = null;
		Worker_Response_GroupType workerResponseGroupType = null;		
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// Criteria and response group are built by the full aggregation helpers, so this request
		// shares their response group handling.
		workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
		workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,
				WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
				WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));		
		// Apply the future termination criteria using the offset and business processes.
		WorkDayFullAggregationRequest.setFutureWorkerRequest(futureOffset, null, serverTimeZone, futureTerminationBusinessProcesses,
				workerRequestCriteria, workerResponseGroupType, true);
		// Setting the parameters for Get_Workers_RequestType
		Page_type1 page_type = new Page_type1();
		// The page number goes into the filter as a whole-number BigDecimal; a scale of 0 keeps it
		// integral, for example 3 becomes "3".
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter = new Response_FilterType();
		responseFilter.setPage(page_type);
		workerRequestType = new Get_Workers_RequestType();
		workerRequest.setGet_Workers_Request(workerRequestType);
		responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		// The as-of effective date is moved forward by the same futureOffset, so worker data is
		// read as it will stand on that future day.
		responseFilter.setAs_Of_Effective_Date(
				WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset, serverTimeZone).getTime());		
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
	
	
	/**
	 * EffectiveDateOffset is converted with Util.atoi, and futureOffset is set from it on every
	 * call.
	 */
	public void setInitialParameters() {
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		String effective_date_offset = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effective_date_offset);	
	}
	
}

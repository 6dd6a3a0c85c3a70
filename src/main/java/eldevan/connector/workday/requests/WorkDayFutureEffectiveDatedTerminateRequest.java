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

/** Class used to create the request for future effective dated delta aggregation (using As_of_date) request which returns future effective dated 
 * transaction business events*/
public class WorkDayFutureEffectiveDatedTerminateRequest implements WorkDayRequest {
	private static final ConnectorLogger LOGGER 	= ConnectorLogger.getLogger(WorkDayFutureEffectiveDatedTerminateRequest.class);

	private Get_Workers_RequestType 			workerRequestType;				// Request element
	private Response_FilterType 				responseFilter;					// Response Filter
	private Map<String, String> 				responseGroupMap;				// Response Group Map
	private boolean 							excludeInactiveWorkers;			// Exclude Inactive Flag
	private ConnectorConfig 					config;							// Connector Config
	private int 								chunkCount;						// Count of records per page
	private Date 								lastAggregationDate;			// The date of last successful aggregation
	private int 								futureOffset;					// Offset for future effective date
	
	private List<String> 						futureBusinessProcesses;		// list of future business process


	/** Constructor.
	 * 
	 * @param config the connector configuration
	 */
	public WorkDayFutureEffectiveDatedTerminateRequest(ConnectorConfig config){
		workerRequestType          				= null;
		responseFilter             				= null;
		responseGroupMap           				= null;
		excludeInactiveWorkers    				=  false;
		this.config               				= null;
		chunkCount                 				= 100;
		lastAggregationDate         			= null;
		futureOffset                			= 0;
		// Filled by prepareFutureBusinessProcessList in this constructor, so config must be
		// assigned before that call.
		futureBusinessProcesses   				= new ArrayList<>();
		//Creating the objects
		workerRequestType          = new Get_Workers_RequestType();
		responseFilter             = new Response_FilterType();
		// Must be set before prepareFutureBusinessProcessList and the config reads below, which
		// dereference this.config.
		this.config               = config;
		//Create future business process list
		prepareFutureBusinessProcessList();
		
		  //Getting the configuration data for the Response Group
        responseGroupMap =
                (config.getAttribute("Configure_Response_Group") != null) ? (Map<String,String>) config.getAttribute("Configure_Response_Group") : new HashMap<String,String>();
       
        // When ChunkSize is absent or empty the default of 100 records per page stays in force.
        String chunk            = config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)){
        	chunkCount = Util.atoi(chunk);
        }
	}
	
	
	/** Create the Get_Workers_Request.
	 * 
	 * @return Get_Workers_Request account request for future effective dated delta aggregation
	 */
	public Get_Workers_Request getRequest(int pageNumber) {
		//Populate the parameters
		setInitialParameters();
		// Parameters are re-read on every page, so each page uses the current last aggregation
		// date and offset from the config.
		return createFutureEffectiveDatedDeltaRequest(pageNumber);
	}

	/**Creates future effective dated delta aggregation request
	 * 
	 * @param pageNumber is the page number to request of a paged response
	 * @return Get_Workers_Request is the worker delta request as configured by the connector config
	 */
	public Get_Workers_Request createFutureEffectiveDatedDeltaRequest(final int pageNumber){
		LOGGER.debug(()-> "Creating request for " + "Page " + pageNumber);
		Get_Workers_Request workerRequest              		= new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria 	= WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType 	= WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, 
																	WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),
																	WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));
		
		// Workers are read as of today shifted by futureOffset in the server time zone, so a
		// positive offset returns data as it will stand in the future.
		responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset, 
				WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone"))).getTime());
		
		// Adds the future-dated event window and the business process list to the criteria;
		// lastAggregationDate and futureOffset must already be set by setInitialParameters.
		WorkDayDeltaAggregationRequests.setFutureEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")),
				lastAggregationDate, futureOffset, futureBusinessProcesses, workerRequestCriteria);

        // Transaction log data is needed to see the future effective dated business events in the
        // response.
        workerResponseGroupType.setInclude_Transaction_Log_Data(true);

		//Setting the page number
		Page_type1 page_type = new Page_type1();
		// Page numbers are whole numbers; scale 0 makes the value an integer, for example page 3
		// is sent as 3.
		BigDecimal page_num      = new BigDecimal(pageNumber);
		page_num              = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);
		responseFilter.setPage(page_type);
		workerRequest.setGet_Workers_Request(workerRequestType);
		
		//Setting the response filter
		responseFilter.setPage(page_type);
		Count_type1 count_of_account = new Count_type1();
		// Page size sent as an integer count, for example the default 100 records per page.
		BigDecimal count_per_page    = new BigDecimal(chunkCount);
		count_per_page            = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);
		
		// The same workerRequestType and responseFilter instances are reused, so each call
		// overwrites the previous page's settings.
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);
		
		return workerRequest;
	}
	
	/** Function used to set the basic recurrent parameters fetched from connector config.
	 * 
	 */
	public void setInitialParameters(){
		
		//fetch last successful aggregation date as starting date for the request
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(this.config);
		String effective_date_offset = this.config.getString("EffectiveDateOffset"); 
		// EffectiveDateOffset gives the number of days ahead; the value comes from Util.atoi on
		// the config string.
		futureOffset         = Util.atoi(effective_date_offset);
	}
	
	/**Function to prepare list of transaction business event which needs to be pull from future in future effective dated aggregation 
	 * */
	public void prepareFutureBusinessProcessList(){
		//Termination events are considered unless the config asks to skip them
		List<String> futureTerminationEvents  = null;
		// The flag decides whether any termination events are requested; when it is set,
		// futureTerminationEvents stays null and the empty check below skips it.
		if (!this.config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS")){
			futureTerminationEvents = (this.config.getAttribute("Future_Termination_Events") != null) 
					? (List<String>)this.config.getAttribute("Future_Termination_Events") : WorkDayConstants.default_future_termination_events;
		}
		// Skipped when the list is null because of the skip flag, or when it is configured empty.
		if(!Util.isEmpty(futureTerminationEvents)){
			//add future termination process to the list of events
			futureBusinessProcesses.addAll(futureTerminationEvents);
			// The lambda needs an effectively final copy, since futureTerminationEvents is
			// assigned more than once.
			final List<String> efffutureTerminationEvents = futureTerminationEvents;
			LOGGER.debug(() -> "Future terminating events " + efffutureTerminationEvents);
		}
		//Checking if additional future business events need to be pulled
		if(!Util.isEmpty((List<String>) this.config.getAttribute("Future_Data_Business_Process"))){
			LOGGER.debug(() -> "Found Additional Future Data Business process Key "+ (List<String>)this.config.getAttribute("Future_Data_Business_Process"));
			futureBusinessProcesses.addAll((List<String>)this.config.getAttribute("Future_Data_Business_Process"));
		}	
	}

}

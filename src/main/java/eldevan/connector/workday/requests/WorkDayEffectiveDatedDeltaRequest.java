/*
 * Builds paged Get_Workers SOAP requests for an effective-dated delta aggregation of workers. The
 * constructor reads the delta events, the response group map and the page size from the connector
 * config. Each getRequest call first reloads the last aggregation date, then builds a request.
 * That request takes its criteria and response group from the full-aggregation helpers, narrows
 * them to the delta window and organization, and sets page and count on a response filter. One
 * request type and one filter object are kept per instance and overwritten on every call.
 */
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

public class WorkDayEffectiveDatedDeltaRequest implements WorkDayRequest
{
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayEffectiveDatedDeltaRequest.class);

	private Get_Workers_RequestType workerRequestType;
	private Response_FilterType responseFilter;
	private Map<String, String> responseGroupMap;
	/**
	 * Only ever false in this class, and passed as such to the criteria helper.
	 */
	private boolean excludeInactiveWorkers;
	private ConnectorConfig config;
	/**
	 * Records per page; it stays 100 unless ChunkSize is set, so ChunkSize "250" gives 250 workers
	 * per page.
	 */
	private int chunkCount;
	private Date lastAggregationDate;
	private List<String> deltaBusinessProcesses;

	public WorkDayEffectiveDatedDeltaRequest(ConnectorConfig config){
		workerRequestType = null;
		responseFilter = null;
		responseGroupMap = null;
		excludeInactiveWorkers = false;
		this.config = null;
		this.chunkCount = 100;
		this.lastAggregationDate = null;
		this.deltaBusinessProcesses = null;
		
		workerRequestType = new Get_Workers_RequestType();
		responseFilter =  new Response_FilterType();
		this.config = config;
		// A non-empty Delta_Aggregation_Events list wins, while an empty or missing one falls back
		// to the default delta events.
		this.deltaBusinessProcesses = !Util.isEmpty( (List<String>) config.getAttribute("Delta_Aggregation_Events") ) ?   (List<String>) config.getAttribute("Delta_Aggregation_Events") : WorkDayConstants.default_delta_events;
		// A missing Configure_Response_Group becomes an empty map, so the helpers below never
		// receive null here.
		this.responseGroupMap = (Map<String,String>)config.getAttribute("Configure_Response_Group") != null ? (Map<String,String>)config.getAttribute("Configure_Response_Group") : new HashMap<>();

		// Set the chunk size
		String chunkSizeString = config.getString("ChunkSize");
		// A null or empty ChunkSize leaves the default of 100 in place.
		if ( Util.isNotNullOrEmpty( chunkSizeString ) )
			chunkCount = Util.atoi( chunkSizeString );
	}

	@Override
	public Get_Workers_Request getRequest(int pageNumber)
	{
		// The last aggregation date is reloaded on every page, before the delta window is built
		// from it.
		setInitialParameters();
		return createEffectiveDatedDeltaRequest(pageNumber);
	}

	public Get_Workers_Request createEffectiveDatedDeltaRequest(int pageNumber)
	{
		LOGGER.debug( () -> "Creating request for Page " + pageNumber);

		Get_Workers_Request workerRequest = new Get_Workers_Request();
		//Setting Request Criteria type
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);

		// Setting included/excluded field for response filter type
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));

        // Adds the window since lastAggregationDate, in the server time zone, limited to the delta
        // events, to the criteria before they are attached to the request below.
        WorkDayDeltaAggregationRequests.setEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), lastAggregationDate, deltaBusinessProcesses , workerRequestCriteria);

        // Add the organization reference id to the request criteria if applicable
        WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

        // Set the page number in the response filter
        Page_type1 pageType = new Page_type1();
		BigDecimal pageNum = new BigDecimal(pageNumber);
		// The page number is a whole int, so scale 0 never rounds it, and page 3 is sent as 3.
		pageNum = pageNum.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		pageType.setPage_type0(pageNum);
		responseFilter.setPage(pageType);
		workerRequest.setGet_Workers_Request(workerRequestType);

		responseFilter.setPage(pageType);
		Count_type1 countOfAccount =  new Count_type1();
		BigDecimal countPerPage = new BigDecimal(chunkCount);
		countPerPage = countPerPage.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		countOfAccount.setCount_type0(countPerPage);
		responseFilter.setCount(countOfAccount);

		// Transaction log data is switched off after the helper builds the group, whatever the
		// response group map asked for.
		workerResponseGroupType.setInclude_Transaction_Log_Data(false);
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);

		// set the response filter
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);

		return workerRequest;
	}

	public void setInitialParameters(){
		// If createEffectiveDatedDeltaRequest is called directly without this, lastAggregationDate
		// keeps its null from the constructor.
		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
	}
}

package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

/**
 * WorkDay terminated worker Request class this class is responsible to create the filtered wrapping criteria for past terminated workers query.
 *
 */
public class WorkDayTerminatedWorkerRequestXml implements WorkDayGetWorkerRequest {
    //Response group for request.
    private Map<String, String> responseGroupMap;
    //flag for exclude inactive workers.
    private boolean excludeInactiveWorkers;
    //variable to store connector configuration.
    private ConnectorConfig config;
    //Chunk count to get number of records per page.
    private int chunkCount;
    //Integer variable to store pastTerminatedOffset (past termination offset).
    private int pastTerminatedOffset;
    //Instance of WorkDayVariablesUtility class to access common variables.
    private WorkDayVariablesUtility workDayVariablesUtility;

    /**
     * WorkDayTerminatedWorkerRequestXml constructor.
     *
     * @param config ConnectorConfig(connector configuration).
     */
    public WorkDayTerminatedWorkerRequestXml(ConnectorConfig config) {
        // With no variables utility given, a null one is passed on to
        // setPastTerminatedWorkerRequest.
        this(config, null);
    }

    /**
     * WorkDayTerminatedWorkerRequestXml constructor.
     * @param config                    ConnectorConfig(connector configuration).
     * @param workDayVariablesUtility   variable to store workDayVariablesUtility(WorkDay common variables).
     */
    public WorkDayTerminatedWorkerRequestXml(ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {
        // Defaults are set first, then replaced by the arguments below. The chunk count stays at
        // 100 unless ChunkSize has a value.
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = false;
        this.config = null;
        this.chunkCount = 100;
        this.pastTerminatedOffset = 0;
        this.workDayVariablesUtility = null;

        this.config = config;
        this.workDayVariablesUtility = workDayVariablesUtility;

        // A configured response group map is used as is, not copied, and is passed unchanged to
        // both the criteria and the response group builders.
        this.responseGroupMap = this.config.getAttribute("Configure_Response_Group") != null ?
                (Map<String, String>) this.config.getAttribute("Configure_Response_Group") :
                new HashMap<String, String>();

        String chunk = this.config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)) {
            // A non-empty ChunkSize replaces the default of 100 records per page; for example "50"
            // makes each page hold 50 workers.
            this.chunkCount = Util.atoi(chunk);
        }
    }

    /**
     * The offset is read from the config again for every page, so a config change takes effect on
     * the next page built.
     */
    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {
        //To set common parameter used for request.
        setInitialParameters();
        // To create request.
        return createTerminatedWorkerRequest(pageNumber, pastTerminatedOffset,
                WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")),
                this.config.getAttribute("Termination_Events") != null ?
                        (List<String>) this.config.getAttribute("Termination_Events") :
                        WorkDayConstants.default_termination_events);
    }

    /**
     * To create terminated worker request for WorkDay. Prepare set of parameter used for request wrapping.
     *
     * @param pageNumber                   int(page number for the request).
     * @param pastTerminationOffset        integer(past termination offset used to get the terminated worker data from WorkDay).
     * @param serverTimeZone               string(String timezone value to set timezone to query).
     * @param terminatingBusinessProcesses List(List of business termination business process name).
     * @return Get_Workers_Request(request object for WorkDay).
     */
    public Get_Workers_Request createTerminatedWorkerRequest(final int pageNumber, final int pastTerminationOffset, final String serverTimeZone,
                                                             final List<String> terminatingBusinessProcesses) {
        // Create request object.
        Get_Workers_Request workerRequest = new Get_Workers_Request();

        // Unlike the rescinded hire request, no response group flags are overridden here, so only
        // the configured map drives both builders.
        Worker_Request_CriteriaType workerRequestCriteria = WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
        Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap,
                WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),
                WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));
        // set pastTerminated worker request. (Set all filter parameter).
        WorkDayXMLFullAggregationRequest.setPastTerminatedWorkerRequest(pastTerminationOffset, serverTimeZone, terminatingBusinessProcesses,
                workerRequestCriteria, workerResponseGroupType, this.config, this.workDayVariablesUtility);
        // Page and count go into the response filter; the count comes from ChunkSize, or 100 if
        // that is not set.
        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(pageNumber);

        // The request type is attached to the request here and again below. Both calls pass the
        // same object, so the order does not matter.
        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);
        responseFilter.setPage(pageNumber);
        responseFilter.setCount(this.chunkCount);

        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);

        workerRequest.setGet_Workers_Request(workerRequestType);
        // Final criteria from the config are applied last, after the request type is fully filled
        // in.
        WorkDayXMLFullAggregationRequest.setCriteria(workerRequest, this.config);
        return workerRequest;
    }

    /**
     * To set common parameter used for request.
     */
    public void setInitialParameters() {
        //String variable to store offset paramenter from connector config.
        String past_effective_date_offset = this.config.getString("Past_Termination_Offset");
        // The offset comes from Past_Termination_Offset and is parsed with atoi before being
        // passed as the past termination offset.
        this.pastTerminatedOffset = Util.atoi(past_effective_date_offset);
    }
}

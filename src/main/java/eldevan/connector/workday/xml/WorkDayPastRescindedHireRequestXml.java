package eldevan.connector.workday.xml;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

/**
 * WorkDay pastRescindedHire Request class this class is responsible to create the filtered wrapping criteria for pastRescindedHire and contractor workers query.
 *
 */
public class WorkDayPastRescindedHireRequestXml implements WorkDayGetWorkerRequest {
    //Response group for request.
    private Map<String, String> responseGroupMap;
    //flag for exclude inactive workers.
    private boolean excludeInactiveWorkers;
    //variable to store connector configuration.
    private ConnectorConfig config;
    //Chunk count to get number of records per page.
    private int chunkCount;
    //Integer variable to store pastRescindedOffset (past rescinded hire offset).
    private int pastRescindedOffset;
    //Instance of WorkDayVariablesUtility class to access common variables.
    private WorkDayVariablesUtility workDayVariablesUtility;

    /**
     * WorkDayPastRescindedHireRequestXml constructor.
     *
     * @param config ConnectorConfig(connector configuration).
     */
    public WorkDayPastRescindedHireRequestXml(ConnectorConfig config) {
        // With no variables utility given, that field stays null.
        this(config, null);
    }

    /**
     * WorkDayPastRescindedHireRequestXml constructor.
     *
     * @param config                    ConnectorConfig(connector configuration).
     * @param workDayVariablesUtility   variable to store workDayVariablesUtility(WorkDay common variables).
     */
    public WorkDayPastRescindedHireRequestXml(ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {
        // Defaults are set first, then replaced by the arguments below. The chunk count stays at
        // 100 unless ChunkSize has a value.
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = false;
        this.config = null;
        this.chunkCount = 100;
        this.pastRescindedOffset = 0;
        this.workDayVariablesUtility = null;

        this.config = config;
        this.workDayVariablesUtility = workDayVariablesUtility;

        // A configured response group map is copied, so later puts do not change the
        // config's own map. Without one, an empty map is used.
        this.responseGroupMap = this.config.getAttribute("Configure_Response_Group") != null ?
                new HashMap<String, String>((Map<String, String>) this.config.getAttribute("Configure_Response_Group")) :
                new HashMap<String, String>();

        String chunk = this.config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)) {
            // A non-empty ChunkSize replaces the default 100; for example "250" gives 250 records
            // per page.
            this.chunkCount = Util.atoi(chunk);
        }

    }

    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {
        //To set common parameter used for request.
        setInitialParameters();
        // To create request.
        return createPastRescindedHireRequest(pageNumber);
    }

    /**
     * To create pastRescindedHire request for wrapping. Prepare set of parameter used for request wrapping.
     *
     * @param pageNumber int(page number for the request).
     * @return Get_Workers_Request(requestObject)
     */
    public Get_Workers_Request createPastRescindedHireRequest(final int pageNumber) {
        // Create request object.
        Get_Workers_Request workerRequest = new Get_Workers_Request();

        // Request criteria are built from the response group map before the fixed overrides below
        // are written into it, so they see only the configured values.
        Worker_Request_CriteriaType workerRequestCriteria = WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);

        /**
         * Set only specific response group required to get pastRescindedHire worker data.
         */
        this.responseGroupMap.put("Include_Employment_Information", "true");
        // These puts write into this object's copy of the configured map, so the overrides do not
        // reach the config's map or later requests built from the same config.
        this.responseGroupMap.put("Include_Personal_Information", "true");
        this.responseGroupMap.put("Include_Transaction_Log_Data", "true");
        this.responseGroupMap.put("Exclude_Companies", "true");
        this.responseGroupMap.put("Exclude_Company_Hierarchies", "true");
        this.responseGroupMap.put("Exclude_Cost_Center_Hierarchies", "true");
        this.responseGroupMap.put("Exclude_Cost_Centers", "true");
        this.responseGroupMap.put("Exclude_Custom_Organizations", "true");
        this.responseGroupMap.put("Include_Account_Provisioning", "false");
        this.responseGroupMap.put("Include_Background_Check_Data", "false");
        this.responseGroupMap.put("Include_Career", "false");
        this.responseGroupMap.put("Include_Compensation", "false");
        this.responseGroupMap.put("Include_Development_Items", "false");
        this.responseGroupMap.put("Include_Employee_Review", "false");
        this.responseGroupMap.put("Include_Feedback_Received", "false");
        this.responseGroupMap.put("Include_Goals", "false");
        this.responseGroupMap.put("Include_Management_Chain_Data", "false");
        this.responseGroupMap.put("Include_Qualifications", "false");
        this.responseGroupMap.put("Include_Related_Persons", "false");
        this.responseGroupMap.put("Include_Skills", "false");
        this.responseGroupMap.put("Include_Succession_Profile", "false");
        this.responseGroupMap.put("Include_Talent_Assessment", "false");
        this.responseGroupMap.put("Include_User_Account", "false");
        // The response group filter is built after the overrides, so it sees the fixed include and
        // exclude flags set above rather than only the configured ones.
        Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap,
                WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config, "account"),
                WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));

        // This is set again directly from the map: a missing or empty value gives false, any other
        // value goes through parseBoolean, where only "true" (in any case) counts as true. The put
        // above makes it true here.
        workerResponseGroupType.setInclude_Transaction_Log_Data(Util.isNotNullOrEmpty(this.responseGroupMap.get("Include_Transaction_Log_Data")) ? Boolean.parseBoolean(this.responseGroupMap.get("Include_Transaction_Log_Data")) : false);
        /**
         * Hire business processes whose rescinded hires are queried from WorkDay.
         */
        List<String> pastRescindedBusinessProcess = new ArrayList<>();
        // Both employee hires and contingent worker contracts are queried, so rescinded hires of
        // either kind are returned.
        pastRescindedBusinessProcess.add("Hire Employee");
        pastRescindedBusinessProcess.add("Contract Contingent Worker");

        // set pastRescindedHire worker request. (Set all filter parameter).
        WorkDayXMLFullAggregationRequest.setPastRescindedWorkerRequest(Util.otoi(this.config.getString("pastRescindedOffset")),
                WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")),
                pastRescindedBusinessProcess, workerRequestCriteria, workerResponseGroupType, this.config);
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
        // Final criteria from the config are applied after the request type, criteria and response
        // group are attached, so they act on the finished request.
        WorkDayXMLFullAggregationRequest.setCriteria(workerRequest, this.config);
        return workerRequest;
    }

    /**
     * To set common parameter used for request.
     */
    public void setInitialParameters() {
        //String variable to store offset paramenter from connector config.
        String past_rescinded_offset = this.config.getString("pastRescindedOffset");
        // The parsed offset is stored in this field, but the request itself reads
        // pastRescindedOffset again from the config with otoi.
        this.pastRescindedOffset = Util.atoi(past_rescinded_offset);
    }
}

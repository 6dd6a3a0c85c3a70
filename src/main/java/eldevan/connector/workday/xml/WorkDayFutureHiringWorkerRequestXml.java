/*
 * Builds paged Workday Get_Workers requests aimed at future-dated hires, without excluding
 * inactive workers. The constructor fixes the response group map, the page size and a private list
 * of business-process event names. That list is taken from Future_Hire_Events or the
 * WorkDayConstants default, and any Future_Data_Business_Process entries are appended to it. Each
 * getRequest call first reloads the last aggregation date and EffectiveDateOffset from
 * configuration. It then passes them, with the server time zone and the event list, to
 * createFutureHiringWorkerRequest, which adds the future-worker criteria and an as-of effective
 * date derived from the offset. The request type and response filter objects live in fields and
 * are filled again on every call rather than created per request.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Get_Workers_RequestType;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

public class WorkDayFutureHiringWorkerRequestXml implements WorkDayGetWorkerRequest {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureHiringWorkerRequestXml.class);
    /**
     * Created once in the constructor and updated in place by each createFutureHiringWorkerRequest
     * call, so every returned request refers to these same two objects.
     */
    private Get_Workers_RequestType workerRequestType;
    private Response_FilterType responseFilter;
    private Map<String, String> responseGroupMap;
    private boolean excludeInactiveWorkers;
    private ConnectorConfig config;
    private int chunkCount;
    /**
     * Loaded from EffectiveDateOffset and the last aggregation date by setInitialParameters, not
     * by the constructor.
     */
    private int futureOffset;
    private Date lastAggregationDate;
    private List<String> futureHireEvents;

    public WorkDayFutureHiringWorkerRequestXml(final ConnectorConfig config){
        this.workerRequestType =null;
        this.responseFilter = null;
        this.responseGroupMap = null;
        // False here, unlike the active-worker request, so the criteria do not drop inactive
        // workers.
        this.excludeInactiveWorkers = false;
        this.config =null;
        this.chunkCount =100;
        this.futureOffset = 0;
        this.lastAggregationDate = null;
        this.futureHireEvents = null;


        this.workerRequestType = new Get_Workers_RequestType();

        this.responseFilter = new Response_FilterType();
        this.futureHireEvents = new ArrayList<>();

        this.config = config;

        this.responseGroupMap = (Map) ((config.getAttribute("Configure_Response_Group") != null) ?
                config.getAttribute("Configure_Response_Group") : new HashMap());
        final String chunk = config.getString("ChunkSize");
        if(Util.isNotNullOrEmpty(chunk)){
            this.chunkCount = Util.atoi(chunk);
        }
        // addAll copies the names into this object's own list, so the appends below change neither
        // the configured list nor the shared default constant.
        this.futureHireEvents.addAll(((List<String>) ((config.getAttribute("Future_Hire_Events") != null) ?
                config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events)));

        WorkDayFutureHiringWorkerRequestXml.LOGGER.debug(() -> {
           return "Future hiring events " + futureHireEvents;
                });

        // Only when Future_Data_Business_Process is set are its keys appended after the hire
        // events; the combined list is sent as one set of business processes.
        if((List<String>) ((config.getAttribute("Future_Data_Business_Process") != null) ?
                config.getAttribute("Future_Data_Business_Process") : null) != null){
            WorkDayFutureHiringWorkerRequestXml.LOGGER.debug(() -> {
               return "Found Additional Future Data Business process Key " + (List<String>) ((config.getAttribute("Future_Data_Business_Process") != null) ?
                        config.getAttribute("Future_Data_Business_Process") : null);
            });
            this.futureHireEvents.addAll((List<String>) ((config.getAttribute("Future_Data_Business_Process") != null) ?
                    config.getAttribute("Future_Data_Business_Process") : null));
        }


    }

    @Override
    public Get_Workers_Request getRequest(final int pageNumber) {

        // Must run before the request is built, because createFutureHiringWorkerRequest is given
        // the fields this call refreshes.
        this.setInitialParameters();
        // The time zone is resolved from ServerTimeZone on each call and is used both for the
        // future-worker criteria and for the as-of effective date.
        return this.createFutureHiringWorkerRequest(pageNumber, this.futureOffset,this.lastAggregationDate, WorkDayCommonHelperUtility.getServerTimeZone(this.config.getString("ServerTimeZone")), this.futureHireEvents);
    }

    /**
     * Offset, date, time zone and event list arrive as parameters, while the response group map,
     * config, page size and the shared request objects come from fields.
     */
    public Get_Workers_Request createFutureHiringWorkerRequest(final int pageNumber, final int futureOffset,
                                                               final Date lastAggregationDate, final
    String serverTimeZone, final List<String> futureHireBusinessProcesses) {

        WorkDayFutureHiringWorkerRequestXml.LOGGER.debug(() -> "Creating request for Page " + pageNumber + " using offset of " + futureOffset);
        final Get_Workers_Request workerRequest = new Get_Workers_Request();
        final Worker_Request_CriteriaType workerRequestCriteria = WorkDayXMLFullAggregationRequest.setRequestCriteria(this.responseGroupMap, this.excludeInactiveWorkers);
        final Worker_Response_GroupType workerResponseGroupType = WorkDayXMLFullAggregationRequest.setResponseGroupFilter(this.responseGroupMap, WorkDayCommonHelperUtility.getSchemaAttributeNames(this.config,"account") , WorkDayCommonHelperUtility.getAPIversion(this.config.getString("version")));
        // Adds the future-worker criteria and response-group settings before the organization
        // reference step runs on the same criteria object.
        WorkDayXMLFullAggregationRequest.setFutureWorkerRequest(futureOffset, lastAggregationDate, serverTimeZone, futureHireBusinessProcesses, workerRequestCriteria, workerResponseGroupType, false);
        WorkDayXMLFullAggregationRequest.addOrganizationReferenceIDIfApplicable(this.config, workerRequestCriteria);
        // Only the as-of effective date is set, computed from the offset and time zone; no as-of
        // entry time is set here.
        this.responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset,serverTimeZone));
        this.responseFilter.setPage(pageNumber);
        workerRequest.setGet_Workers_Request(this.workerRequestType);
        this.responseFilter.setPage(pageNumber);
        this.responseFilter.setCount(this.chunkCount);
        this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
        this.workerRequestType.setResponse_Group(workerResponseGroupType);
        this.workerRequestType.setResponse_Filter(this.responseFilter);
        workerRequest.setGet_Workers_Request(this.workerRequestType);
        // Applied last, after criteria, response group and filter are attached to the request.
        WorkDayXMLFullAggregationRequest.setCriteria(workerRequest, this.config);

        return workerRequest;
    }
    // sets the lastAggregationDate and the effective date offset for future dates
    public void setInitialParameters(){
        // Read again on every getRequest call, so a configuration change between pages takes
        // effect on the next request.
        this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
        final String effective_date_offset = config.getString("EffectiveDateOffset");
        this.futureOffset = Util.atoi(effective_date_offset  );

    }

}

/*
 * Reads workers with future-dated terminations, one page at a time, as an Iterator of attribute
 * maps. getAllWorkers builds the Get_Workers_Request for the current page number from the supplied
 * request and applies the aggregation criteria before calling getWorkers. getObjectFromXMLResponse
 * turns a formatted XML response into worker maps keyed by id and records each kept id in
 * workDayVariables. hasNext loads the first page lazily and moves to the next page when the
 * current one runs out. next formats each worker, registers it by FILENUMBER in workDayVariables
 * and strips internal flag attributes before returning it.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import workday.com.Get_Workers_Request;

/**
 * This class will process future effective dated terminations
 */
public class WorkDayFutureEffectiveDatedTerminateIterator extends AbstractWorkDayWorkerIterator  implements WorkDayRequestor, Iterator<Map<String,Object>> {

	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureEffectiveDatedTerminateIterator.class);

	/**
	 * Per-page request source; getAllWorkers asks it for a Get_Workers_Request for each page
	 * number.
	 */
	private WorkDayRequest deltaWorkerRequest ;
	
	/**
	 * Event names taken from Future_Hire_Events, or the constant defaults when that attribute is
	 * missing; next passes them to formatDeltROs.
	 */
	private List<String> futureHiringEvents;
	
	private List<String> futureTerminationEvents;
	
	/**
	 * Unlike the two event lists, this has no default and is null when
	 * Future_Data_Business_Process is not configured.
	 */
	private List<String> futureDataBusinessProcesses;
	
	
	
	/**
	 * @param request
	 * @param config
	 * @param xsltRequest
	 * @param workVariables
	 * @param wrkdayConnector
	 * @throws ConnectorException
	 */
	public WorkDayFutureEffectiveDatedTerminateIterator(WorkDayRequest request, ConnectorConfig config, String xsltRequest,
			WorkDayVariablesUtility workVariables, WorkDay wrkdayConnector)
			throws ConnectorException {
		super(LOGGER, xsltRequest, config, workVariables, wrkdayConnector);
		
		deltaWorkerRequest = request;
		futureHiringEvents = new ArrayList<String>();
		futureTerminationEvents = new ArrayList<String>();
		// The configured list or the default list has its elements added to a new list owned by
		// this iterator.
		futureHiringEvents.addAll(config.getAttribute("Future_Hire_Events") != null
				? (List<String>) config.getAttribute("Future_Hire_Events")
				: WorkDayConstants.default_future_hire_events);
		futureTerminationEvents.addAll(
				config.getAttribute("Future_Termination_Events") != null ? (List<String>) config.getAttribute("Future_Termination_Events")
						: WorkDayConstants.default_future_termination_events);
		futureDataBusinessProcesses = (List<String>) config.getAttribute("Future_Data_Business_Process");

	}

	/* Start: Implementation of Iterator */
	/**
	 * This method will fetch future effective dated terminations
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> workers = null;
		// Once stopIteration is set, no request is made and null is returned, which hasNext treats
		// as an empty page.
		if (!stopIteration.get()) {
			LOGGER.info(() -> {
				return "Fetching Future Effective dated terminated delta workers for page : " + pageCount + "start time : "
						+ new Date();
			});
			// The same page counter value is used both to build the request and in the call to
			// getWorkers below.
			Get_Workers_Request getWorkersRequest = deltaWorkerRequest.getRequest(pageCount.get());
			WorkDayFullAggregationRequest.setCriteria(getWorkersRequest,
					config);
			workers = getWorkers(getWorkersRequest, pageCount.get());
		}
		return workers;
	}

	
	/**
	 * Returns true while the current page iterator has workers; when it runs out, it fetches the
	 * next page, and an empty page marks the future-termination delta as done.
	 */
	@Override
	public boolean hasNext() {		
		// First call only: it is still null, so the first page is loaded here.
		if(this.it == null) {
			Map<String, Map<String, Object>> workersMap = getAllWorkers();
			if(!Util.isEmpty(workersMap)) {
				this.it = workersMap.values().iterator();
			}
			else {
				// An empty iterator stands in for an empty or null page, so the checks below never
				// see a null.
				this.it = new HashMap<String, Map<String, Object>>().values().iterator();
			}
		}
		if(this.it.hasNext()) {
			return true;
		}else if(!this.it.hasNext()) {
			// Replaces the exhausted iterator; an empty result means no more workers for this
			// delta.
			this.it = this.iterateNextPage();
			if(!this.it.hasNext()) {
				workDayVariables.isFutureEffectiveTerminateDeltaDone = true;
			}
			return this.it.hasNext();
		}else {
			return this.it.hasNext();
		}
	}


	/**
	 * Callers must call hasNext first: it sets up the iterator, and it.next() throws
	 * NoSuchElementException on an exhausted page.
	 */
	@Override
	public Map<String, Object> next() {
			Map<String, Object> obj = it.next();			
			WorkDayCommonHelperUtility.processWorkerObject(obj, config, false);
			WorkDayCommonHelperUtility.formatEmployeeType(obj, config);		
			
			// Termination_Attributes is used when non-empty; a missing or empty list falls back to
			// the default termination attributes.
			List<String> termAttributes = Util.isEmpty((List<String>)config.getAttribute("Termination_Attributes")) ? 
					WorkDayConstants.default_termination_attributes : (List<String>) config.getAttribute("Termination_Attributes");
			
			//TermRO to Date conversion
			obj = WorkDayCommonHelperUtility.formatDeltROs(obj,termAttributes,futureHiringEvents,
					futureTerminationEvents, futureDataBusinessProcesses,this.workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
		
			// Keep track of the future terminating worker by file number
			workDayVariables.addFutureTerminatingWorker((String)obj.get("FILENUMBER"), obj);
			
			// IS_RESCIND and IS_CORRECTED are removed from the map after formatDeltROs has run and
			// after it is registered with workDayVariables.
			if(obj.containsKey("IS_RESCIND")) {
				obj.remove("IS_RESCIND");
			}
			
			if(obj.containsKey("IS_CORRECTED")) {
				obj.remove("IS_CORRECTED");
			}

			// The lambda needs an effectively final reference, since obj is reassigned above.
			Map<String, Object> effObj = obj;
			LOGGER.debug(()-> "Worker object "+effObj);	
			// Removed after the debug log, so the logged map still shows
			// FUTURE_ACTION_DESCRIPTION.
			if(obj.containsKey("FUTURE_ACTION_DESCRIPTION")) {
				obj.remove("FUTURE_ACTION_DESCRIPTION");
			}
			
			if (obj != null) {
				remove();
			}

			return obj;
	}

	 /**
	  * Copies the page's worker values into a list and installs its iterator as the current one;
	  * an empty or null page gives an empty iterator.
	  */
	 public Iterator<Map<String, Object>> iterateNextPage(){
		 Map<String, Map<String, Object>> workers = getAllWorkers();
		 this.it = !(Util
					.isEmpty(workers)) ? new ArrayList<Map<String, Object>>(workers.values()).iterator(): new ArrayList<Map<String, Object>>().iterator();
		return this.it;				
		}
	
	 /**
	  * This method iterate through the response and will extract the object from the response
	  * @param formattedXmlResponse
	  * @return
	  * @throws Exception
	  */
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
		LOGGER.diag(() -> "formattedXmlResponse : " + formattedXmlResponse);
		// Each result is keyed by the object's id attribute, or by a WORKER_WID fallback.
		Map<String, Map<String, Object>> retVal = new HashMap<>();
		Map<String, Object> object = null;
		XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
		XMLStreamReader xmlr;
		try {
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
		
			int eventType = xmlr.getEventType();
			
			// These are shared across parse events; id keeps its value until the next object start
			// tag resets it.
			String element = null, property = null, id = null;		
			// Collects text since the last end tag; each end tag trims it and starts a new buffer.
			StringBuilder chars = new StringBuilder();
			List<String> values = null;
			// Once set to true it stays true for the rest of the response, across all later
			// objects.
			boolean widFound = false;
			while (xmlr.hasNext()) {
				eventType = xmlr.next();
				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT:
					element = xmlr.getLocalName();
					if ("object".equals(element)) {
						object = new HashMap<>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						values = new ArrayList<String>();
						/**
						 * Remember whether a WORKER_WID attribute was present, so that a worker
						 * without an id on its object tag can still be keyed by WORKER_WID.
						 */
						if(widFound == false) {
							widFound = "WORKER_WID".equals(property) ? true : false;
						}
						
					} else if ("value".equals(element)) {
						
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					// Text can arrive as several CHARACTERS events, so the chunks are appended.
					chars.append(xmlr.getText());
					break;
				case XMLStreamConstants.END_ELEMENT:
					element = xmlr.getLocalName();
					String content = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(element)) {
						// Value children make the attribute a list, so <attribute
						// name="X"><value>a</value><value>b</value></attribute> gives X=[a, b].
						// Without them the trimmed text is used, so <attribute
						// name="Y">c</attribute> gives Y="c".
						if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							// Empty content is only logged at debug level, and the attribute is
							// left out of the object.
							if (!Util.isNotNullOrEmpty(content)) {
								String effId = id;
								String effproperty = property;
								LOGGER.debug(() -> "For Worker Id [" + effId + "] unable to fetch Attribute ["
										+ effproperty + "] "
										+ "Please check provided XPATH or check whether worker [" + effId
										+ "] have permission to" + " access [" + effproperty + "]");
							}
							if (Util.isNotNullOrEmpty(property) && Util.isNotNullOrEmpty(content)) {
								object.put(property, content);
							}
						}
					} else if ("object".equals(element)) {
						
						// Per-object post-processing runs here, once all of the object's
						// attributes are collected.
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(object, this.workdaySchema, config);
						if(WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
							object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, 
									Util.csvToList(config.getString("Organization_Reference_ID")));
						}
						
						// Rescinded or corrected workers are dropped by nulling the object, using
						// the server time zone, EffectiveDateOffset and Past_Termination_Offset.
						if(WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
								Util.otoi(config.getString("EffectiveDateOffset")), Util.otoi(config.getString("Past_Termination_Offset")))) {
							object = null;
						}
						// An object with no id attribute is keyed by its own WORKER_WID value (or the
						// literal "WORKER_WID" when it has none) when that attribute was seen
						// earlier in the response.
						if(Util.isNullOrEmpty(id) && widFound)
						{
							// A dropped or empty object becomes an empty map, so its key falls
							// back to the literal WORKER_WID. The isEmpty check below still keeps
							// it out of the result.
							if(Util.isEmpty(object)) {
								object = new HashMap<>();
							}
							id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
						}						
						// Only non-empty objects that contain the schema's native identity are
						// kept.
						if(!Util.isEmpty(object) && WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object,this.workdaySchema)) {
							// A repeated id replaces the earlier entry in retVal.
							retVal.put(id, object);
							workDayVariables.addTerminatedWorkerIDsInDelta(id);
							workDayVariables.addFutureTerminatingWorkerID(id);
						}
					} else if ("value".equals(element)) {
						values.add(content);
					}
					break;
				default:
					break;
				}
			}
		} catch (XMLStreamException e) {
			// The stream error is logged and then rethrown to the caller.
			LOGGER.error(()-> {return e;}); 
			throw e;
		}
		return retVal;

	}
	
	
	 /* END: Implementation of Iterator */

	/**
	 * No customization is applied for future effective dated terminations
	 */
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {

	}	

	/**
	 * No additional IDs are required for this iterator
	 */
	@Override
	protected void addRequiredIds(String requiredID) {

	}

}

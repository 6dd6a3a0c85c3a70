/*
 * Pages through a delta Get_Workers query for future terminations that are not effective dated,
 * and hands out one worker map at a time. hasNext loads the first page lazily through
 * getAllWorkers and asks iterateNextPage for another page when the current one runs out. When a
 * fetched page is empty, hasNext flags the shared workDayVariables. getObjectFromXMLResponse
 * streams each response into worker maps keyed by id, replaces rescinded or corrected workers and
 * records kept ids in workDayVariables. next reformats each worker against the hire, termination
 * and business-process event lists built in the constructor.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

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
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Get_Workers_Request;

/*
 * This Iterator will be required in case of Future non-effective dated Termination 
 * Delta Aggregation
 *
 */
public class WorkDayFutureNonEffectiveDatedTerminateIterator
		extends AbstractWorkDayWorkerIterator
		implements WorkDayRequestor, Iterator<Map<String, Object>> {

	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(
			WorkDayFutureNonEffectiveDatedTerminateIterator.class);
		
	/**
	 * Builds the Get_Workers_Request for a given page number.
	 */
	private WorkDayRequest deltaWorkerRequest=null;
	private List<String> futureHiringEvents=null;
	private List<String> futureTerminationEvents=null;
	private List<String> futureDataBusinessProcesses=null;

	@SuppressWarnings("unchecked")
	public WorkDayFutureNonEffectiveDatedTerminateIterator(WorkDayRequest deltaWorkerRequest,
			ConnectorConfig config, String xsltFileName,
			WorkDayVariablesUtility workDayVariables, WorkDay workdayConnectorInstance) {
		super(LOGGER, xsltFileName, config, workDayVariables, workdayConnectorInstance);
		this.deltaWorkerRequest = deltaWorkerRequest;
		// Both event lists are fresh copies, filled from the config value when set and otherwise
		// from the WorkDayConstants defaults; the business-process list is taken as is and stays
		// null when unset.
		futureHiringEvents = new ArrayList<String>();
		futureTerminationEvents = new ArrayList<String>();
		futureHiringEvents.addAll(config.getAttribute(
				"Future_Hire_Events") != null? (List<String>)config.getAttribute(
				"Future_Hire_Events"):WorkDayConstants.default_future_hire_events);
		futureTerminationEvents.addAll(config.getAttribute(
				"Future_Termination_Events") != null?(List<String>)config.getAttribute(
				"Future_Termination_Events"):WorkDayConstants.default_future_termination_events);
		futureDataBusinessProcesses =  (List<String>) config.getAttribute("Future_Data_Business_Process");
	}
	
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		
		Map<String, Map<String, Object>> workers = null;
		// Once stopIteration is set this returns null, which hasNext and iterateNextPage treat as
		// an empty page.
		if (!stopIteration.get()) {
			LOGGER.info(() -> "Fetching Future Non Effective dated terminate delta workers for page : " +
					pageCount + "start time : " + new Date());
			Get_Workers_Request getWorkersRequest = deltaWorkerRequest.getRequest(pageCount.get());
			// Config criteria go onto the page request before getWorkers runs it for the same page
			// number.
			WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, this.config);
			workers = getWorkers(getWorkersRequest, pageCount.get());
		}
		return workers ;
	}

	@Override
	public boolean hasNext() {
		
		// On the first call only, the first page is loaded; a null or empty result becomes an
		// empty map, so it is non-null from here on.
		if (it == null) {
			Map<String, Map<String, Object>> workersMap = getAllWorkers();
			if (Util.isEmpty(workersMap)) {
				workersMap = new HashMap<String, Map<String, Object>>();
			}
			it =  workersMap.values().iterator();
		}

		if (it.hasNext()) {
			return true;
		} else if (!it.hasNext()) {
			// When a page is used up, the next page is fetched; if that page is empty, the future
			// non-effective terminate delta is marked done, so the end of iteration also signals
			// completion.
			it = iterateNextPage();	
			if(!it.hasNext()) {
				workDayVariables.isFutureNonEffectiveTerminateDeltaDone = true;
			}
			return it.hasNext();
		}
		return it.hasNext();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map<String, Object> next() {
		
		// Depends on hasNext having positioned it, since the iterator is only assigned there and
		// in iterateNextPage.
		Map<String, Object> obj = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(obj, this.config, false);
		WorkDayCommonHelperUtility.formatEmployeeType(obj, config);
		// Termination_Attributes from config is used unless empty, in which case the default
		// termination attribute list applies; the schema attribute names and the configured server
		// time zone are passed along with the event lists.
		obj = WorkDayCommonHelperUtility.formatDeltROs(obj, 
				Util.isEmpty((List<String>)
				config.getAttribute("Termination_Attributes"))?WorkDayConstants.default_termination_attributes:(List<String>)
						config.getAttribute("Termination_Attributes"),
				futureHiringEvents, futureTerminationEvents, futureDataBusinessProcesses,
				workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility.getServerTimeZone(
						config.getString("ServerTimeZone")));
		// Each formatted worker is recorded under its FILENUMBER value before the working flags
		// below are stripped.
		workDayVariables.addFutureTerminatingWorker((String)obj.get("FILENUMBER"), obj);
		
		// These flag keys are dropped from the map that next returns to the caller.
		if(obj.containsKey("IS_RESCIND")) {
			obj.remove("IS_RESCIND");
		}
		if(obj.containsKey("IS_CORRECTED")) {
			obj.remove("IS_CORRECTED");
		}
		if(obj.containsKey("FUTURE_ACTION_DESCRIPTION")) {
			obj.remove("FUTURE_ACTION_DESCRIPTION");
		}
		
		Map<String, Object> effObj = obj;
		LOGGER.debug(() -> "Worker object " + effObj);
		if (obj != null) { 
			remove(); 
		}
		return obj;
	}

	/*
	 * This is called by hasNext to get the next page and set the iterator to
	 * point to the contents of the next page.
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		// Sets the field it as well as returning it, over a copy of the page's values, or an empty
		// iterator when the page is null or empty.
		Map<String, Map<String, Object>> workers = getAllWorkers();
		it = (!Util.isEmpty(workers)? 
				(new ArrayList<Map<String, Object>>(workers.values())).iterator():(new ArrayList<Map<String, Object>>()).iterator());
		return it;
	}

	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(
			String formattedXmlResponse) throws Exception {

		LOGGER.diag(() -> "formattedXmlResponse : " + formattedXmlResponse);

		String id = null;
		String element = null;
		String property = null;
		boolean widFound = false;
		List<String> values = null;
		Map<String, Object> object = null;
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
		try {
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results",
					new StringReader(formattedXmlResponse));
			int eventType = xmlr.getEventType();
			// Collects text across CHARACTERS events and is reset at every END_ELEMENT, so content
			// is the trimmed text directly before each closing tag.
			StringBuilder chars = new StringBuilder();
			while (xmlr.hasNext()) {
				eventType = xmlr.next();
				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT:
					element = xmlr.getLocalName();
					if ("object".equals(element)) {
						object = new HashMap<String, Object>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						// Each attribute starts a new value list, which only fills when value
						// children appear.
						values = new ArrayList<String>();
						// widFound is never reset, so one WORKER_WID attribute anywhere earlier in
						// the response counts for every later object.
						if (!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}
					} else if ("value".equals(element)) {
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					chars.append(xmlr.getText());
					break;
				case XMLStreamConstants.END_ELEMENT:
					element = xmlr.getLocalName();
					String content = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(element)) {

						// With value children the attribute stores a list, else its text: name="X"
						// holding values a and b gives X=[a, b], while name="Y" holding the text z
						// gives Y="z".
						if (values.size() > 0
								&& Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							// An attribute with neither values nor text is only logged at debug
							// level and left out of the object.
							if (!Util.isNotNullOrEmpty(content)) {
								String effId = id;
								String effproperty = property;
								LOGGER.debug(() -> "For Worker Id [" + effId + "] unable to fetch Attribute ["
									+ effproperty + "] Please check provided XPATH or "
									+ "check whether worker [" + effId + "] have permission to access [" + effproperty + "]");
							}
							if (Util.isNotNullOrEmpty(property) && Util.isNotNullOrEmpty(content)) {
								object.put(property, content);
							}
						}
					} else if ("object".equals(element)) {
						
						// Multi-valued attributes are formatted first, then the optional
						// organisation filter applies when a specific organisation is configured.
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(
								object, workdaySchema, config);

						if(WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
							object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object,
								Util.csvToList(config.getString("Organization_Reference_ID")));
						}
						// A worker found rescinded or corrected under the time zone and offset
						// settings is swapped for a record prepared from its id.
						if(WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object,
								WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
								Util.otoi(config.getString("EffectiveDateOffset")),
								Util.otoi(config.getString("Past_Termination_Offset")))) {
							object = WorkDayCommonHelperUtility.prepareRescindedTerminatedRecord(id);
						}
						// With no id but a WORKER_WID seen, the object's own WORKER_WID value is
						// used, or the literal key "WORKER_WID" when it has none.
						if(Util.isNullOrEmpty(id) && widFound) {
							if(Util.isEmpty(object)) {
								object = new HashMap<String, Object>();
							}
							id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
						}
						// Only non-empty objects that carry the native identity are kept; a
						// repeated id overwrites the earlier entry in retVal and is recorded again
						// in both id sets.
						if (!Util.isEmpty(object) && WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object, this.workdaySchema)) {
							retVal.put(id, object);
							workDayVariables.addTerminatedWorkerIDsInDelta(id);
							workDayVariables.addFutureTerminatingWorkerID(id);
						}

					} else if ("value".equals(element)) {

						values.add(content);
					}
					break;
				}
			}
		} catch (XMLStreamException e) {
			LOGGER.error(() -> e);
			throw e;
		}
		return retVal;
	}

	/**
	 * This iterator applies no customization map.
	 */
	@Override
	public void processCustomization(@SuppressWarnings("rawtypes") Map tempCustomiztionMap) throws Exception {
		// do nothing
	}

	/**
	 * Ids are recorded while parsing, so nothing is added here.
	 */
	@Override
	protected void addRequiredIds(String id) {
		// do nothing
	}
}

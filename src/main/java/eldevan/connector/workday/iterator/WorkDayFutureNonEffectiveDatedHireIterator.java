/*
 * Pages through future-hire delta workers and hands them out one at a time as attribute maps.
 * hasNext loads the first page on its first call through getAllWorkers, which builds the request
 * for the current pageCount, applies the configured criteria and passes it to the inherited
 * getWorkers. When the current page's iterator runs dry, iterateNextPage fetches again, and an
 * empty page sets isFutureNonEffectiveHireDeltaDone on the shared variables.
 * getObjectFromXMLResponse turns an XML response into a map keyed by worker id. next normalizes
 * each worker, merges any matching future hiring record and drops internal flag keys before
 * returning it.
 */
package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * Iterator class to fetch future hire delta workers
 */
public class WorkDayFutureNonEffectiveDatedHireIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureNonEffectiveDatedHireIterator.class);

	/**
	 * Delta worker request
	 */
	private WorkDayRequest deltaWorkerRequest = null;

	/**
	 * Future hire events from configuration
	 */
	private List<String> futureHiringEvents = null;

	/**
	 * Future termination events from configuration
	 */
	private List<String> futureTerminationEvents = null;

	/**
	 * Future data business processes from configuration
	 */
	private List<String> futureDataBusinessProcesses = null;

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param config
	 * @param xsltRequest
	 * @param workVariables
	 * @param connector
	 */
	public WorkDayFutureNonEffectiveDatedHireIterator(WorkDayRequest request, ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables, WorkDay connector) {
		super(LOGGER, xsltRequest, config, workVariables, connector);
		this.deltaWorkerRequest = request;
		this.futureHiringEvents = new ArrayList<String>();
		this.futureTerminationEvents = new ArrayList<String>();
		// The hire and termination lists are new ArrayLists filled with either the configured list
		// or the default constant, so changes to them never reach the source list. The
		// business-process list below is kept as the configured reference and may be null.
		this.futureHiringEvents.addAll(config.getAttribute("Future_Hire_Events") != null ? (List<String>) config.getAttribute("Future_Hire_Events")
				: WorkDayConstants.default_future_hire_events);
		this.futureTerminationEvents.addAll(config.getAttribute("Future_Termination_Events") != null ? (List<String>) config.getAttribute("Future_Termination_Events")
				: WorkDayConstants.default_future_termination_events);
		this.futureDataBusinessProcesses = ((List<String>) config.getAttribute("Future_Data_Business_Process"));
	}

	/**
	 * @see eldevan.connector.workday.iterator.AbstractWorkDayWorkerIterator#getAllWorkers()
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> workers = null;
		// Once stopIteration is set, null is returned without a request. Callers pass the result
		// through Util.isEmpty and turn it into an empty iterator.
		if (!stopIteration.get()) {
			LOGGER.info(() -> "Fetching Future Non Effective dated hire delta workers for page : " + pageCount + "start time : " + new Date());
			Get_Workers_Request getWorkersRequest = this.deltaWorkerRequest.getRequest(pageCount.get());
			// Criteria from the configuration are applied to every page's request, not just the
			// first.
			WorkDayFullAggregationRequest.setCriteria(getWorkersRequest, config);
			workers = getWorkers(getWorkersRequest, pageCount.get());
		}
		return workers;
	}

	/**
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		// it is null only before the first page has been loaded.
		if (it == null) {
			Map<String, Map<String, Object>> m = getAllWorkers();
			Collection<Map<String, Object>> c = !Util.isEmpty(m) ? m.values() : new HashMap<String, Map<String, Object>>().values();
			it = c.iterator();
		}
		if (it.hasNext()) {
			return true;
		} else if (!it.hasNext()) {
			// After a page is exhausted, every hasNext call asks for the next page. An empty
			// result marks this delta as done while returning false.
			this.it = iterateNextPage();
			if (!it.hasNext()) {
				this.workDayVariables.isFutureNonEffectiveHireDeltaDone = true;
			}
			return it.hasNext();
		} else {
			return it.hasNext();
		}
	}

	/**
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Map<String, Object> next() {
		Map<String, Object> worker = null;
		// There is no guard here, so next depends on a prior hasNext having loaded a non-exhausted
		// iterator.
		worker = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(worker, config, false);
		WorkDayCommonHelperUtility.formatEmployeeType(worker, config);
		// The termination attributes fall back to the defaults when the configured list is absent
		// or empty. Time values are interpreted in the zone given by ServerTimeZone.
		worker = WorkDayCommonHelperUtility.formatDeltROs(worker, Util.isEmpty((List<String>) config.getAttribute("Termination_Attributes"))
				? WorkDayConstants.default_termination_attributes : (List<String>) config.getAttribute("Termination_Attributes"), this.futureHiringEvents, this.futureTerminationEvents,
				this.futureDataBusinessProcesses, workdaySchema.getAttributeNames(), WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
		worker = WorkDayCommonHelperUtility.checkIfWorkerTerminatingAndConvertedToday(worker, this.workDayVariables.getTerminatedWorkerIDsInDelta());
		// The worker's FILENUMBER is looked up in the shared variables. Any returned entries
		// overwrite keys of the same name in the worker.
		Map<String, Object> futureRecord = WorkDayCommonHelperUtility.checkIfFutureTerminatingWorkerHasFutureHiringRecord((String) worker.get("FILENUMBER"), this.workDayVariables,
				Util.isEmpty((List<String>) config.getAttribute("Termination_Attributes")) ? WorkDayConstants.default_termination_attributes
						: (List<String>) config.getAttribute("Termination_Attributes"));
		if (!Util.isEmpty(futureRecord)) {
			worker.putAll(futureRecord);
		}

		// These flag keys are stripped so they never reach the returned worker.
		if (worker.containsKey("IS_RESCIND")) {
			worker.remove("IS_RESCIND");
		}

		if (worker.containsKey("IS_CORRECTED")) {
			worker.remove("IS_CORRECTED");
		}

		if (worker.containsKey("RESCINDED_DATE")) {
			worker.remove("RESCINDED_DATE");
		}

		if (worker.containsKey("RESCINDED_DESCRIPTION")) {
			worker.remove("RESCINDED_DESCRIPTION");
		}

		if (worker.containsKey("FUTURE_ACTION_DESCRIPTION")) {
			worker.remove("FUTURE_ACTION_DESCRIPTION");
		}

		Map<String, Object> effObj = worker;
		LOGGER.debug(() -> "Worker object " + effObj);

		if (worker != null) {
			this.remove();
		}
		return worker;
	}

	/**
	 * Fetches the next page of workers and resets the iterator on it
	 * 
	 * @return iterator over the workers of the next page
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> workers = getAllWorkers();
		// The values are copied into a new list, so the iterator does not depend on the map
		// returned by getAllWorkers.
		this.it = !Util.isEmpty(workers) ? new ArrayList<Map<String, Object>>(workers.values()).iterator() : new ArrayList<Map<String, Object>>().iterator();
		return it;
	}

	@Override
	/**
	 * Format XMLResponse and return retVal as HashMap
	 * 
	 * @param formattedXmlResponse XML response
	 * @return Map of worker, correction, rescission RO's. Key : Identity, Value : Map of RO and its attribute
	 */
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

		LOGGER.diag(() -> "formattedXmlResponse in future hire : " + formattedXmlResponse);

		Map<String, Object> object = null;
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		XMLInputFactory xmlInputFactory = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
		try {
			// A streaming parse builds one map per object element. Each attribute element sets the
			// key and a fresh value list. For example, an attribute named A holding value elements
			// x and y becomes A=[x, y], an attribute named B with text z becomes B="z", and an
			// empty one is only logged.
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			int eventType = xmlReader.getEventType();
			String key = null;
			StringBuilder chars = new StringBuilder();
			String elementName = null;
			String id = null;
			boolean widFound = false;
			List<String> values = null;
			while (xmlReader.hasNext()) {
				eventType = xmlReader.next();
				switch (eventType) {
				case (XMLStreamConstants.START_ELEMENT):
					elementName = xmlReader.getLocalName();
					if ("object".equals(elementName)) {
						// New worker found, create a blank Map
						object = new HashMap<String, Object>();
						// id comes from the object element's own id attribute and may be missing.
						// The WORKER_WID fallback below covers that case.
						id = xmlReader.getAttributeValue("", "id");
					} else if ("attribute".equals(elementName)) {
						// Get new attribute fetched in AF attributes
						key = xmlReader.getAttributeValue("", "name");
						values = new ArrayList<String>();
						// widFound stays true for the rest of the response once any object has an
						// attribute named WORKER_WID.
						if (!widFound && "WORKER_WID".equals(key)) {
							widFound = true;
						}
					} else if ("value".equals(elementName)) {

					}
					break;
				case (XMLStreamConstants.CHARACTERS):
					chars.append(xmlReader.getText());
					break;
				case (XMLStreamConstants.END_ELEMENT):
					elementName = xmlReader.getLocalName();
					String charstr = chars.toString().trim();
					// The text buffer is reset at every end tag, so an attribute's own text only
					// counts when it has no value children.
					chars = new StringBuilder();
					if ("attribute".equals(elementName)) {
						// Value children take precedence over the attribute's direct text.
						if (values.size() > 0 && Util.isNotNullOrEmpty(key)) {
							object.put(key, values);
						} else if (!Util.isNotNullOrEmpty(charstr)) {
							String effId = id;
							String effproperty = key;
							LOGGER.debug(() -> "For Worker Id [" + effId + "] unable to fetch Attribute [" + effproperty + "] Please check provided XPATH or check whether worker [" + effId
									+ "] have permission to access [" + effproperty + "]");
						} else if (Util.isNotNullOrEmpty(key) && Util.isNotNullOrEmpty(charstr)) {
							object.put(key, charstr);
						}
					} else if ("object".equals(elementName)) {

						// Multi-valued attributes are formatted only after the whole object has
						// been read.
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(object, workdaySchema, config);
						// The rescind or correction check uses the server time zone plus the
						// EffectiveDateOffset and Past_Termination_Offset settings. Such workers
						// are either flagged and recorded or dropped, depending on
						// isPullRescindedHires.
						if (WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
								Util.otoi(config.getString("EffectiveDateOffset")), Util.otoi(config.getString("Past_Termination_Offset")))) {
							if (this.workDayVariables.isPullRescindedHires()) {
								// Add flag to worker object which determine this worker is rescinded
								String workerId = id;
								LOGGER.debug(() -> "Future hiring Worker is rescinded : " + workerId);
								this.workDayVariables.addRescindedHires(id);
								object.put("IS_RESCINDED", true);
							} else {
								// A null object is never added below, because Util.isEmpty rejects
								// it and a replacement empty map fails the same check.
								object = null;
							}
						}

						// When the object has no id but a WORKER_WID attribute has appeared
						// anywhere in the response, the object's own WORKER_WID value is used
						// instead, falling back to the literal key "WORKER_WID" when it has none.
						if (Util.isNullOrEmpty(id) && widFound) {
							if (Util.isEmpty(object)) {
								object = new HashMap<String, Object>();
							}
							id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
						}

						// Only objects whose native identity attribute is present are returned. A
						// second object with the same id replaces the first in retVal.
						if (!Util.isEmpty(object) && WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object, workdaySchema)) {
							addRequiredIds(id);
							retVal.put(id, object);
						}
					} else if ("value".equals(elementName)) {
						// values is the list created by the enclosing attribute element, so a
						// value element outside an attribute has no list to append to.
						values.add(charstr);
					}
					break;
				}
			}
		} catch (XMLStreamException e) {
			// Only stream errors are logged here before being rethrown. Other exceptions propagate
			// without logging.
			LOGGER.error(() -> e);
			throw e;
		}
		return retVal;
	}

	/**
	 * @see eldevan.connector.workday.requests.WorkDayRequestor#processCustomization(java.util.Map)
	 */
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {
	}

	/**
	 * No additional identities are added for future hire delta workers
	 */
	@Override
	protected void addRequiredIds(String id) {
	}
}

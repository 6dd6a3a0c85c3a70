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
import eldevan.ConnectorException;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Get_Workers_Request;

/**
 * Iterator over future terminating workers, fetched page by page from the
 * server.
 */
public class WorkDayFutureTerminatingWorkerIterator extends AbstractWorkDayWorkerIterator implements WorkDayRequestor, Iterator<Map<String, Object>> {
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureTerminatingWorkerIterator.class);

	private WorkDayRequest futureWorkerRequest;

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param config
	 * @param xsltRequest
	 * @param workVariables
	 * @param connector
	 * @throws ConnectorException
	 */
	public WorkDayFutureTerminatingWorkerIterator(WorkDayRequest request, ConnectorConfig config, String xsltRequest,
			WorkDayVariablesUtility workVariables, WorkDay connector) throws ConnectorException {
		super(LOGGER, xsltRequest, config, workVariables, connector);
		this.futureWorkerRequest = request;
	}

	/**
	 * This functions fetch all the future terminating worker from server
	 * 
	 * @return map of workers keyed by id, or null if iteration was stopped
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> allWorkers = null;

		// If iteration was stopped, null is returned and no request is sent.
		if (!stopIteration.get()) {
			LOGGER.info( () -> "Fetching terminating workers for page : " + pageCount +
					"start time : " + new Date());

			// get request for the current page
			Get_Workers_Request getWorkerRequest = futureWorkerRequest.getRequest(pageCount.get());

			// apply the configured criteria to the request
			WorkDayFullAggregationRequest.setCriteria(getWorkerRequest,config);

			// The criteria from config are applied to the request for the current page before it
			// is sent.
			allWorkers = getWorkers(getWorkerRequest, pageCount.get());
		}

		return allWorkers;
	}

	/**
	 * Nothing to customize for future terminating workers.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {

	}

	/**
	 * Does nothing; ids of future terminating workers are added while
	 * parsing the response.
	 */
	@Override
	protected void addRequiredIds(String id) {
	}

	/**
	 * This function check whether there is another future terminating worker.
	 * If the current page is exhausted, the next page is fetched; when no more
	 * workers are left, fetching is marked as done and resources are closed.
	 * 
	 * @return boolean
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean hasNext() {
		boolean moreWorkers = false;

		if (it.hasNext()) {
			moreWorkers = true;
		} else {
			/*
			 * Fetch next page, then check if there is any record
			 */
			addPages();
			// If the current page is used up, the next page is added and then removed. The result
			// tells whether any records remain.
			moreWorkers = removePage();
			if (!moreWorkers) {
				// Once no workers remain, future terminating workers are marked as fetched and the
				// executor resources are closed, so this runs only once, at the end.
				workDayVariables.setFutureTerminatingWorkersFetched(true);
				workDayExecutorUtility.closeResources();
			}
		}

		return moreWorkers;
	}

	/**
	 * This function returns next future terminating worker
	 * 
	 * @return Map<String, Object>
	 */
	@SuppressWarnings("unused")
	@Override
	public Map<String, Object> next() {
		Map<String, Object> value = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(value, config, true);
		WorkDayCommonHelperUtility.formatEmployeeType(value, config);

		//Add worker's file number and object to the future termination worker list
		workDayVariables.addFutureTerminatingWorker((String) value.get("FILENUMBER"), value);

		//Removing future termination worker attributes with name : IS_RESCIND, IS_CORRECTED and FUTURE_ACTION_DESCRIPTION
		if (value.containsKey("IS_RESCIND")){
			value.remove("IS_RESCIND");
		}

		if (value.containsKey("IS_CORRECTED")){
			value.remove("IS_CORRECTED");
		}

		if (value.containsKey("FUTURE_ACTION_DESCRIPTION")){
			value.remove("FUTURE_ACTION_DESCRIPTION");
		}

		// value was already dereferenced above, so this check is always true when reached. The
		// element is then removed through the iterator.
		if (value != null) {
			this.remove();
		}
		return value;
	}

	/**
	 * Parses the Get_Worker response into a map of future terminating workers.
	 * Each worker is filtered and formatted based on the configured termination
	 * events and termination attributes (or their defaults).
	 * 
	 * @return map of workers keyed by id
	 */
	@SuppressWarnings("unused")
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {

		LOGGER.diag(() -> "formattedXmlResponse : " + formattedXmlResponse);
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> object = null;
		String id = null;
		XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
		XMLStreamReader xmlr;
		int eventType;

		try {
			// The reader walks a flat results document: each object element holds attribute
			// elements, and each attribute holds either value children or plain text.
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			eventType = xmlr.getEventType();
			String elementName = null;
			String attributeName = null;
			List<String> values = null;
			// Text may arrive as several CHARACTERS events, so it is gathered here and reset at
			// every end tag. For a multi-valued attribute, each value tag takes its own text, and
			// the attribute keeps only the whitespace between them.
			StringBuilder val = new StringBuilder();
			boolean widFound=false;
			while (xmlr.hasNext()) {
				eventType = xmlr.next();
				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT:
					elementName = xmlr.getLocalName();
					if ("object".equals(elementName)) {
						object = new HashMap<String, Object>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(elementName)) {
						attributeName = xmlr.getAttributeValue("", "name");
						values = new ArrayList<String>();
						// widFound is never reset, so after one attribute named WORKER_WID, every
						// later object without an id also takes the fallback id.
						if (!widFound && "WORKER_WID".equals(attributeName)) {
							widFound = true;
						}
					} else if ("value".equals(elementName)) {
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					val.append(xmlr.getText());
					break;

				case XMLStreamConstants.END_ELEMENT:
					elementName = xmlr.getLocalName();
					String valObject = val.toString().trim();
					val = new StringBuilder();
					if ("attribute".equals(elementName)) {
						// If value children were collected, the attribute is stored as a list.
						// Otherwise its trimmed text is stored as a string, and empty text is
						// dropped after a debug log.
						if (values.size() > 0 && Util.isNotNullOrEmpty(attributeName)) {
							object.put(attributeName, values);
						} else {
							if (!Util.isNotNullOrEmpty(valObject)) {
								final String effId = id;
								final String effpropery = attributeName;
								LOGGER.debug(() -> "For Worker Id [" + effId + "] unable to fetch Attribute [" + effpropery
										+ "] Please check provided XPATH or check whether worker [" + effId
										+ "] have permission to access [" + effpropery + "]");
							}
							if (Util.isNotNullOrEmpty(attributeName) && Util.isNotNullOrEmpty(valObject)) {
								object.put(attributeName, valObject);
							}
						}

					} else if ("object".equals(elementName)) {
						//Adding attributes with multiple values
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(object, workdaySchema, config);

						//If no id was found but a WORKER_WID attribute was, use WORKER_WID as the id
						if ((Util.isNullOrEmpty(id)) && (widFound)) {
							// An empty or null object is replaced with an empty map, so the later
							// steps always get a map when a WORKER_WID attribute was seen.
							if (Util.isEmpty(object)) {
								object = new HashMap<String, Object>();
							}
							// The id becomes the value of the WORKER_WID attribute, or the literal
							// text WORKER_WID if it has none.
							id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
						}

						//Check whether worker is rescinded or corrected; such workers are filtered out
						if (WorkDayCommonHelperUtility.checkIfWorkerIsRescindeOrCorrected(object , WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
								Util.otoi(config.getString("EffectiveDateOffset")), Util.otoi(config.getString("Past_Termination_Offset")))) {
							// A rescinded or corrected worker is nulled here, and the later steps
							// receive that null object.
							object = null;
						}

						if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
							object = WorkDayCommonHelperUtility.checkIfWorkerBelongsToOrg(object, Util.csvToList(config.getString("Organization_Reference_ID")));
						}

						//Format the worker based on the termination events and termination attributes
						object = WorkDayCommonHelperUtility.formatFutureTerminatingWorkersRO(object,
								(config.getAttribute("Future_Termination_Events") != null ? (List)config.getAttribute("Future_Termination_Events"): WorkDayConstants.default_future_termination_events),
								(config.getAttribute("Termination_Attributes") != null ? (List)config.getAttribute("Termination_Attributes"): WorkDayConstants.default_termination_attributes),
								workDayVariables.getConvertedWorkerIDs());

						//Checking whether object is not null and native identity attribute is not null
						if (!(Util.isEmpty(object)) && (WorkDayCommonHelperUtility.checkIfNativeIdentityPresentInRO(object, workdaySchema))) {
							workDayVariables.addFutureWorkerID(id);
							workDayVariables.addFutureTerminatingWorkerID(id);
							retVal.put(id, object);
						}
					} else if ("value".equals(elementName)) {
						values.add(valObject);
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
	 * Function for iterator next future terminating worker page
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> futureWorkerMap = getAllWorkers();
		// A null or empty result becomes an empty iterator, so hasNext sees no more records
		// instead of failing.
		this.it = (!Util.isEmpty(futureWorkerMap)) ? new ArrayList<Map<String, Object>>(futureWorkerMap.values()).iterator() : new ArrayList<Map<String, Object>>().iterator();
		return this.it;
	}

}

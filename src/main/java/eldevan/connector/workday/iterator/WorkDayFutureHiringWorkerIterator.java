package eldevan.connector.workday.iterator;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;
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
 * This class iterates over the Future Hiring Biz Process to fetch the
 * future hires
 */
public class WorkDayFutureHiringWorkerIterator extends
		AbstractWorkDayWorkerIterator implements WorkDayRequestor,
		Iterator<Map<String, Object>> {

	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureHiringWorkerIterator.class);
	private WorkDayRequest futureWorkerRequest = null;

	public WorkDayFutureHiringWorkerIterator(WorkDayRequest request,
			ConnectorConfig config, String xsltRequest,
			WorkDayVariablesUtility workVariables, WorkDay connector) {
		super(LOGGER, xsltRequest, config, workVariables, connector);
		futureWorkerRequest = request;
	}

	/*
	 * This method executes a request for the future hires of the current
	 * page, or returns null once iteration is stopped
	 */
	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		// Once stopIteration is set, null is returned and iterateNextPage turns that into an empty
		// iterator.
		if (!stopIteration.get()) {
			LOGGER.info(()->"Fetching future hiring workers for page : "
					+ pageCount + "start time : " + new Date());

			Get_Workers_Request getWorkerRequest = futureWorkerRequest
					.getRequest(pageCount.get());

			// Set the criteria in the Worker Request
			WorkDayFullAggregationRequest.setCriteria(getWorkerRequest, config);
			return getWorkers(getWorkerRequest, pageCount.get());
		}
		return null;
	}

	/*
	 * This method indicates whether a next worker exists or not. If not, it
	 * tries the next page
	 */
	@Override
	public boolean hasNext() {
		boolean hasnext = false;
		if (it.hasNext()) {
			hasnext = true;
		} else {
			// Check if next page is available
			this.addPages();
			// addPages and removePage decide whether another page exists; when none is left, the
			// fetched flag is set and shared resources are closed, so this branch must run only
			// once iteration is exhausted.
			hasnext = removePage();
			if (!hasnext) {
				workDayVariables.setFutureHiringWorkersFetched(true);
				workDayExecutorUtility.closeResources();
			}
		}
		return hasnext;
	}

	/**
	 * This method fetches the next worker object returned in the response It
	 * basically iterates over the object which was formed using XML response
	 */
	@Override
	public Map<String, Object> next() {
		// Processing order matters: the object is formatted and registered with the rescind and
		// correction keys still present, and those keys are removed only afterwards.
		Map<String, Object> workerObj = it.next();
		WorkDayCommonHelperUtility.processWorkerObject(workerObj, config, true);
		// Update worker object with the employee type
		WorkDayCommonHelperUtility.formatEmployeeType(workerObj, config);

		workerObj = WorkDayCommonHelperUtility
				.formatFutureHiringRO(
						workerObj,
						(config.getAttribute("Future_Hire_Events") != null) ? (List<String>) config
								.getAttribute("Future_Hire_Events")
								: WorkDayConstants.default_future_hire_events,
						workDayVariables.getActiveWorkerIDs(), workDayVariables);
		Map<String, Object> fObj = workerObj;
		LOGGER.debug(()->"Worker object " + fObj);
		// The worker is registered under its FILENUMBER, so a second worker with the same file
		// number replaces the first.
		workDayVariables
				.addFutureHiringWorker(
						(String) workerObj
								.get("FILENUMBER"),
						workerObj);

		// Remove the rescind / correction details before returning the worker
		if (workerObj.containsKey("IS_RESCIND"))
			workerObj.remove("IS_RESCIND");

		if (workerObj.containsKey("IS_CORRECTED"))
			workerObj.remove("IS_CORRECTED");

		if (workerObj.containsKey("RESCINDED_DATE"))
			workerObj.remove("RESCINDED_DATE");

		if (workerObj.containsKey("RESCINDED_DESCRIPTION"))
			workerObj.remove("RESCINDED_DESCRIPTION");

		if (workerObj.containsKey("FUTURE_ACTION_DESCRIPTION"))
			workerObj.remove("FUTURE_ACTION_DESCRIPTION");

		// The returned worker is removed from the underlying iterator, so each element is consumed
		// once.
		if (workerObj != null)
			remove();
		return workerObj;
	}

	/*
	 * Get the next page of the results.
	 * 
	 * @see eldevan.connector.workday.iterator.AbstractWorkDayWorkerIterator#iterateNextPage()
	 */
	public Iterator<Map<String, Object>> iterateNextPage() {
		Map<String, Map<String, Object>> workerObjMap = getAllWorkers();
		// An empty or null page yields an empty iterator rather than null, so hasNext can safely
		// query it.
		it = !Util
				.isEmpty(workerObjMap) ? new ArrayList<Map<String, Object>>(
				workerObjMap.values()).iterator() : new ArrayList<Map<String, Object>>()
				.iterator();
		return it;
	}

	/**
	 * This method process the XML response and forms object for the further
	 * processing
	 * 
	 * @param formattedXmlResponse
	 * @return Map of worker objects by id
	 * @throws Exception
	 */
	@Override
	public Map<String, Map<String, Object>> getObjectFromXMLResponse(
			String formattedXmlResponse) throws Exception {
		LOGGER.diag(()->"formattedXmlResponse in future hire : " +  formattedXmlResponse);
		Map<String, Map<String, Object>> retVal = new HashMap<String, Map<String, Object>>();
		Map<String, Object> object = null;

		XMLInputFactory xmlInputFactory = WorkDayCommonHelperUtility
				.getXMLInputFactoryInstance();
		try {
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(
					"results", new StringReader(formattedXmlResponse));
			int eventtype = xmlReader.getEventType();
			StringBuilder chars = new StringBuilder();
			String id = null;
			String property = null;
			String element = null;
			List<String> values = null;
			boolean widFound = false;
			// Parsing of XML response starts from here
			while (xmlReader.hasNext()) {
				eventtype = xmlReader.next();
				switch (eventtype) {
				case XMLStreamConstants.START_ELEMENT:
					element = xmlReader.getLocalName();
					if ("object".equals(element)) {
						object = new HashMap<String, Object>();
						id = xmlReader.getAttributeValue("",
								"id");
					} else if ("attribute".equals(element)) {
						property = xmlReader.getAttributeValue("",
								"name");
						values = new ArrayList<String>();
						// Indicate that WID attribute is found for worker
						// object
						if (!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}
					} else if ("value".equals(element)) {
						// Do nothing
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					element = xmlReader.getLocalName();
					// Text is collected across CHARACTERS events and reset at every end tag, so
					// content only holds the text of the element just closed.
					String content = chars.toString().trim();
					chars = new StringBuilder();
					if ("attribute".equals(element)) {
						// If value list is not empty then we need to add this
						// to the object map
						if (values.size() > 0
								&& Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							if (!Util.isNotNullOrEmpty(content)) {
								final String effId = id;
								final String effproperty = property;
								LOGGER.debug(()->"For Worker Id ["
										+ effId
										+ "] unable to fetch Attribute ["
										+ effproperty
										+ "] Please check provided XPATH or check whether worker ["
										+ effId
										+ "] have permission to access ["
										+ effproperty + "]");
							}
							if (Util.isNotNullOrEmpty(property)
									&& Util.isNotNullOrEmpty(content)) {
								object.put(property, content);
							}
						}
					} else if ("object".equals(element)) {
						object = WorkDayCommonHelperUtility
								.formatAdditionalMultiValuedAttributes(object,
										workdaySchema, config);
						// Rescinded or corrected workers are either checked
						// against the effective date offset or mapped as
						// rescinded workers
						if (WorkDayCommonHelperUtility
								.checkIfWorkerIsRescindeOrCorrected(
										object,
										WorkDayCommonHelperUtility
												.getServerTimeZone(config
														.getString("ServerTimeZone")),
										Util.otoi(config
												.getString("EffectiveDateOffset")),
										Util.otoi(config
												.getString("Past_Termination_Offset")))) {
							// When the flag is set, calculateObjectToReturn may return null, and
							// the null object then fails the emptiness check below and is not
							// added to the result.
							boolean deleteRescindCorrectedUserLink = Util.otob(config.getString("deleteRescindCorrectedLink"));
							if(deleteRescindCorrectedUserLink){
								object = calculateObjectToReturn(object,id);
							}else{
								object = WorkDayCommonHelperUtility.prepareRescindedWorkerMap(workDayVariables, id, object);
							}
						}
						// Use the WID attribute value as id if the worker object has no id
						if (Util.isNullOrEmpty(id) && widFound) {
							if (Util.isEmpty(object))
								object = new HashMap<String, Object>();
							id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
						}
						// Only objects carrying the native identity defined by the schema are kept
						// and have their id recorded in the shared variables.
						if (!Util.isEmpty(object)
								&& WorkDayCommonHelperUtility
										.checkIfNativeIdentityPresentInRO(
												object, workdaySchema)) {
							addRequiredIds(id);
							retVal.put(id, object);
						}
					} else if ("value".equals(element)) {
						// Values are added to the list created by the enclosing attribute start
						// tag; a value outside an attribute would hit a null list.
						values.add(content);
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					chars.append(xmlReader.getText());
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
	 * This method sets the values in object to be returned to connector
	 * 
	 * @param object
	 * @param id
	 * @return Map<String,Object>
	 */
	public Map<String, Object> calculateObjectToReturn(
			Map<String, Object> object, String id) {
		Map<String, Object> resourceObjectToReturn = null;
		String isRescind = (String) object.get("IS_RESCIND");
		String isCorrected = (String) object
				.get("IS_CORRECTED");
		String futureDateStr = (String) object
				.get("FUTURE_DATE");
		int effectiveOffset = Util.otoi(config
				.getString("EffectiveDateOffset"));

		String serverTimeZone = WorkDayCommonHelperUtility
				.getServerTimeZone(config
						.getString("ServerTimeZone"));

		// With no future date or a non-positive offset the method returns null, so the worker is
		// dropped from the page rather than mapped as rescinded.
		if (Util.isNotNullOrEmpty(futureDateStr) && effectiveOffset > 0) {
			if (futureDateStr.contains("+")) {
				// The "+" is a regex metacharacter, so it must be escaped to split on a literal
				// plus. Only an exact two-part split replaces the date string; otherwise the full
				// value is parsed as is.
				String[] splitedDate = futureDateStr.split("\\\\\\\\\\\\\\\\+");
				if (!Util.isEmpty(splitedDate) && splitedDate.length == 2) {
					futureDateStr = splitedDate[0];
				}
				final String effFutureDate = futureDateStr;
				LOGGER.debug(()->"Date after removing time from future date" + effFutureDate);
			}
			Calendar effectiveDateCal = WorkDayCommonHelperUtility
					.intializeTransactionDate(serverTimeZone);
			// Example: with EffectiveDateOffset 5 and a transaction date of the 10th, the window
			// ends at the start of the 15th.
			effectiveDateCal.add(Calendar.DAY_OF_MONTH, effectiveOffset);

			Date effectiveDate = WorkDayCommonHelperUtility.getStartOfDay(
					effectiveDateCal, effectiveDateCal.getTime());
			Calendar calendar = DatatypeConverter
					.parseDateTime(futureDateStr);

			// The parsed date is moved to the server time zone before truncation so both sides of
			// the comparison use the same day boundary.
			calendar.setTimeZone(TimeZone.getTimeZone(serverTimeZone));
			Date futureDate = WorkDayCommonHelperUtility.getStartOfDay(
					calendar, calendar.getTime());
			// A worker is skipped only when IS_RESCIND is present and neither "true" nor "1",
			// IS_CORRECTED is "true" or "1", and the future date falls after the offset window.
			// Both dates are compared at start of day in the server time zone.
			if (Util.isNotNullOrEmpty(isRescind)
					&& (!isRescind.equalsIgnoreCase("true") && !isRescind.equalsIgnoreCase("1"))
					&& Util.isNotNullOrEmpty(isCorrected)
					&& (isCorrected.equalsIgnoreCase("true") || isCorrected
							.equalsIgnoreCase("1"))
					&& futureDate.after(effectiveDate)) {
				resourceObjectToReturn = null;
				LOGGER.debug(()->"Skipping the worker because WORKDAY_DELETE_RESCINDED_CORRECTED_LINK flag is set to true and the worker's IS_RESCIND is false, IS_CORRECTED is true and Future date is beyond effective future offset "
						+ object.get("FILENUMBER"));
			} else {
				resourceObjectToReturn = WorkDayCommonHelperUtility.prepareRescindedWorkerMap(workDayVariables, id, object);
			}
		}

		return resourceObjectToReturn;
	}

	@Override
	public void processCustomization(Map tempCustomiztionMap)
			throws Exception {
	}


	/**
	 * This method updates Master workday variable with the future worker IDs
	 * 
	 * @param id
	 */
	@Override
	protected void addRequiredIds(String id) {
		workDayVariables.addFutureWorkerID(id);
		workDayVariables.addFutureHiringWorkerID(id);
	}

}

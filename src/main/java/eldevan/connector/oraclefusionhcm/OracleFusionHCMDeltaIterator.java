/*
 * Streams changed worker records as flat attribute maps, one page at a time, through four endpoint
 * phases in a fixed order: non-effective delta, effective delta, non-effective future delta, then
 * effective future delta. The constructor first pages through termination endpoints to collect
 * person numbers terminated before a cutoff, then builds the delta endpoint lists. hasNext refills
 * the shared page iterator from the first phase still paging, drops skipped workers and gathers
 * sub-resource data by person number. next converts the current record and merges that data, so
 * hasNext must be called before each next.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.bind.DatatypeConverter;

import eldevan.ConnectorConfig;
import eldevan.ObjectNotFoundException;

public class OracleFusionHCMDeltaIterator implements Iterator<Map<String, Object>> {


	private static ConnectorLogger log = ConnectorLogger.getLogger(OracleFusionHCMDeltaIterator.class);

	/**
	 * Iterator over the current page only; it is replaced whenever a phase fetches a non-empty
	 * page, so earlier pages are no longer reachable.
	 */
	private Iterator<Resource> iterator;

	private Map<String, Object> attributes;

	/**
	 * A null or empty endpoint list counts as terminated in getEndpointTerminationStatus, so a
	 * phase that was never built is passed over.
	 */
	private List<EndpointConfig> nonEffectiveDeltaAggEndpointList;

	private List<EndpointConfig> effectiveDeltaAggEndpointList;

	private List<EndpointConfig> nonEffectiveDeltaAggTerminationEndpointList;

	private List<EndpointConfig> effectiveDeltaAggTerminationEndpointList;

	private List<EndpointConfig> nonEffectiveFutureDeltaAggEndpointList;

	private List<EndpointConfig> effectiveFutureDeltaAggEndpointList;

	private ConnectorConfig config;

	private OracleFusionHCMConnector connector;

	private Set<String> configuredSubResourcesAttribute;

	/**
	 * Sub-resource records keyed by person number, filled from each fetched page in hasNext and
	 * read in next.
	 */
	private Map<String, Resource> userNameAndSubResources;

	private List<Resource> terminatedResources;

	/**
	 * Person numbers removed from every delta page; the TreeSet keeps them unique.
	 */
	private Set<String> listOfWorkersToSkip;


	public OracleFusionHCMDeltaIterator(Map<String, Object> attributes, ConnectorConfig config,
			OracleFusionHCMConnector connector) throws MalformedURLException {
		this.iterator = null;
		this.attributes = null;
		this.nonEffectiveDeltaAggEndpointList = null;
		this.effectiveDeltaAggEndpointList = null;
		this.nonEffectiveDeltaAggTerminationEndpointList = null;
		this.effectiveDeltaAggTerminationEndpointList = null;
		this.nonEffectiveFutureDeltaAggEndpointList = null;
		this.effectiveFutureDeltaAggEndpointList = null;
		this.config = null;
		this.connector = null;
		this.userNameAndSubResources = null;
		this.terminatedResources = null;
		this.listOfWorkersToSkip = null;

		log.debug(() -> {
			return "Started delta aggregation of fusion hcm";
		});

		this.attributes = attributes;
		this.config = config;
		this.connector = connector;
		// The same timeout is passed to every endpoint list built below.
		int timeout = Util.otoi(this.config.getAttribute("customTimeOut"));
		userNameAndSubResources = new HashMap<>();
		listOfWorkersToSkip = new TreeSet<>();
		terminatedResources = new ArrayList<>();
		this.configuredSubResourcesAttribute = OracleFusionHCMUtil
				.containsSubResourceAttribute(config.getSchemas(), false);

		// Effective lists are built only while the last aggregation date has not yet marked the
		// effective delta done for the day; otherwise they stay null and their phases are passed
		// over.
		if (!OracleFusionHCMUtil
				.isEffectiveDeltaDoneForDay(
						OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))) {
			effectiveDeltaAggTerminationEndpointList = OracleFusionHCMUtil.createDeltaAggregationTerminationEndpoint(
					attributes, "effective", timeout);
		}
		nonEffectiveDeltaAggTerminationEndpointList = OracleFusionHCMUtil.createDeltaAggregationTerminationEndpoint(
				attributes, "nonEffective", timeout);
		// Must run before any delta page is fetched, because every page is filtered against the
		// skip set this fills.
		getListOfTerminatedWorkerToSkip();

		if (!OracleFusionHCMUtil
				.isEffectiveDeltaDoneForDay(
						OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))) {
			effectiveDeltaAggEndpointList = OracleFusionHCMUtil.createDeltaAggregationEndpoint(attributes,
					"effective", timeout);
		}
		nonEffectiveDeltaAggEndpointList = OracleFusionHCMUtil.createDeltaAggregationEndpoint(attributes,
				"nonEffective", timeout);
		// Future lists exist only when an effective date offset is given; with no offset, phases
		// three and four never run.
		if (Util.isNotNullOrEmpty((String) attributes.get("effectiveDateOffset"))) {
			log.debug(() -> {
				return "Found future offset provided : " + attributes.get("effectiveDateOffset");
			});
			nonEffectiveFutureDeltaAggEndpointList = OracleFusionHCMUtil.createFutureDeltaAggregationEndpoint(
					attributes, "nonEffective", timeout);
			if (!OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(
					OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))) {
				effectiveFutureDeltaAggEndpointList = OracleFusionHCMUtil.createFutureDeltaAggregationEndpoint(
						attributes, "effective", timeout);
			}
		}

	}

	private List<Resource> getDeltaResources(List<EndpointConfig> deltaAggEndpointList) {
		List<Resource> resources = null;
		try {
			// A new mediator is opened and closed per page; termination is later read from each
			// endpoint config's paging processor.
			try (ExecutionMediator executionMediator = new ExecutionMediator(attributes)) {
				Date startDate = new Date();
				log.info(() -> {
					return "Started Delta Aggregation Endpoint request execution, time : " + startDate;
				});
				resources = executionMediator.process(deltaAggEndpointList, null, null);
				Date endDate = new Date();
				// Math.abs keeps the logged duration non-negative even if the clock moves back
				// between the two readings.
				long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
				log.info(() -> {
					return "Ended Delta Aggregation Endpoint request execution, time : " + endDate
							+ " , Total Time taken in MilliSeconds : " + diffInMillies;
				});
			}
		} catch (Exception e) {
			log.error(() -> {
				return "Exception while Delta Aggregation";
			}, e);

			// For SDK exceptions the wrapped cause is handled first, then the exception itself; if
			// neither call throws, null is returned.
			if (e instanceof WebServicesSdkException) {
				OracleFusionHCMUtil.handleConnectorException(e.getCause());
			}
			OracleFusionHCMUtil.handleConnectorException(e);
		}
		return resources;
	}

	@Override
	public boolean hasNext() {

		// Phase one, non-effective delta: a page is fetched only when the iterator is missing or
		// exhausted and this phase is still paging.
		boolean nonEffectiveDeltaAggTerminated = getEndpointTerminationStatus(nonEffectiveDeltaAggEndpointList);
		if (null == iterator || !iterator.hasNext()) {

			if (!nonEffectiveDeltaAggTerminated) {
				List<Resource> resources = this.getDeltaResources(nonEffectiveDeltaAggEndpointList);
				if (!Util.isEmpty(resources)) {
					// Removal happens in place, so the page iterator and the sub-resource scan see
					// only kept workers.
					resources = this.removeWorkerstoSkipFromResourceList(resources);
					iterator = resources.iterator();
					if (!Util.isEmpty(configuredSubResourcesAttribute)) {
						// The sub-resource scan takes its own iterator, leaving the page iterator
						// at its start.
						OracleFusionHCMUtil.getSubResourceAttributes(resources.iterator(), attributes,
								userNameAndSubResources,0);
					}
				}
			}
		}
		// Re-read after the fetch, because the page just taken may have been the last one, which
		// lets later phases start in this same call.
		nonEffectiveDeltaAggTerminated = getEndpointTerminationStatus(nonEffectiveDeltaAggEndpointList);

		boolean effectiveDeltaAggTerminated = getEndpointTerminationStatus(effectiveDeltaAggEndpointList);
		if (null == iterator || !iterator.hasNext()) 
 {
			// Phase two, effective delta: it runs only after phase one has stopped paging and
			// while the effective delta is not done for the day.
			if (nonEffectiveDeltaAggTerminated && !OracleFusionHCMUtil
					.isEffectiveDeltaDoneForDay(
							OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))
					&& !effectiveDeltaAggTerminated) {
				List<Resource> resources = this.getDeltaResources(effectiveDeltaAggEndpointList);
				if (!Util.isEmpty(resources)) {
					resources = this.removeWorkerstoSkipFromResourceList(resources);
					iterator = resources.iterator();
					if (!Util.isEmpty(configuredSubResourcesAttribute)) {
						OracleFusionHCMUtil.getSubResourceAttributes(resources.iterator(), attributes,
								userNameAndSubResources,0);
					}
				}
			}
		}
		effectiveDeltaAggTerminated = getEndpointTerminationStatus(effectiveDeltaAggEndpointList);
		boolean nonEffectiveFutureDeltaAggTerminated = getEndpointTerminationStatus(
				nonEffectiveFutureDeltaAggEndpointList);
		if (null == iterator || !iterator.hasNext()) 
 {
			// Phase three, non-effective future delta: it needs phase one finished, phase two
			// either absent or finished, and a built future list still paging.
			if (nonEffectiveDeltaAggTerminated 
					&& (null == effectiveDeltaAggEndpointList || effectiveDeltaAggTerminated)
					&& null != nonEffectiveFutureDeltaAggEndpointList && !nonEffectiveFutureDeltaAggTerminated) {
				List<Resource> resources = this.getDeltaResources(nonEffectiveFutureDeltaAggEndpointList);
				if (!Util.isEmpty(resources)) {
					resources = this.removeWorkerstoSkipFromResourceList(resources);
					iterator = resources.iterator();
					if (!Util.isEmpty(configuredSubResourcesAttribute)) {
						OracleFusionHCMUtil.getSubResourceAttributes(resources.iterator(), attributes,
								userNameAndSubResources,0);
					}

				}
			}
		}
		nonEffectiveFutureDeltaAggTerminated = getEndpointTerminationStatus(nonEffectiveFutureDeltaAggEndpointList);
		boolean effectiveFutureDeltaAggTerminated = getEndpointTerminationStatus(effectiveFutureDeltaAggEndpointList);
		if (null == iterator || !iterator.hasNext())
 {
			// Phase four, effective future delta: it needs phase one finished, the effective delta
			// not done for the day, and phase three built and finished.
			if (nonEffectiveDeltaAggTerminated && !OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(
					OracleFusionHCMUtil.getLastAggregationDate(config.getAttribute("lastAggregationDate")))
					&& null != nonEffectiveFutureDeltaAggEndpointList && nonEffectiveFutureDeltaAggTerminated
					&& !effectiveFutureDeltaAggTerminated) {
				List<Resource> resources = this.getDeltaResources(effectiveFutureDeltaAggEndpointList);
				if (!Util.isEmpty(resources)) {
					resources = this.removeWorkerstoSkipFromResourceList(resources);
					iterator = resources.iterator();
					if (!Util.isEmpty(configuredSubResourcesAttribute)) {
						OracleFusionHCMUtil.getSubResourceAttributes(resources.iterator(), attributes,
								userNameAndSubResources,0);
					}
			}

		}
		}
		// A page left empty after skipping does not end the run while any phase is still paging.
		if ((null == iterator || !iterator.hasNext())
				&& !(getEndpointTerminationStatus(nonEffectiveDeltaAggEndpointList)
						&& getEndpointTerminationStatus(effectiveDeltaAggEndpointList)
						&& getEndpointTerminationStatus(nonEffectiveFutureDeltaAggEndpointList)
						&& getEndpointTerminationStatus(effectiveFutureDeltaAggEndpointList))) {
			// Each recursive call re-runs the phase checks, so a run of empty pages adds one stack
			// frame per page until records appear or every phase ends.
			return hasNext();
		}
		// An exhausted iterator reaches here only once every phase has terminated; the current
		// time is then stored as lastAggregationDate in config and connector state. If no page
		// ever held records, the iterator stays null and nothing is saved.
		if (null != iterator && !iterator.hasNext()) {
			config.setAttribute("lastAggregationDate", new Date());
			connector.setConnectorState("lastAggregationDate", new Date());
			connector.saveConnectorState();
		}

		return null != iterator ? iterator.hasNext() : false;
	}

	// Collects workers whose termination date lies before the past termination offset so they can be skipped
	private void getListOfTerminatedWorkerToSkip() {
		// The result is discarded; the loop below checks again before each page.
		getEndpointTerminationStatus(nonEffectiveDeltaAggTerminationEndpointList);
		// Pages until the paging processors report termination; a null or empty list ends the loop
		// at once, leaving the skip set empty.
		while (!getEndpointTerminationStatus(nonEffectiveDeltaAggTerminationEndpointList)) {
			List<Resource> resources = this.getDeltaResources(nonEffectiveDeltaAggTerminationEndpointList);
			if (!Util.isEmpty(resources)) {
				terminatedResources.addAll(resources);
			}

		}


		if (!Util.isEmpty(terminatedResources)) {
			terminatedResources.forEach((resourceEntry) -> {
				try {
					Resource resourceNew = this.getResourceObject(resourceEntry);
					String personNumber = (String) resourceNew.get("PERSON_NUMBER");
					String terminateDateStr = (String) resourceNew.get("TERMINATION_DATE");
					// Cutoff example: with an offset of 30, the cutoff is the start of the UTC day
					// 30 days back, so a worker terminated 31 days ago is skipped and one
					// terminated 29 days ago is kept; with an offset of 0, anyone terminated
					// before today is skipped.
					int pastTerminationOffset = Util
							.otoi(attributes.get("pastTerminationOffset"));
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					if (pastTerminationOffset != 0) {
						cal.add(Calendar.DATE, -pastTerminationOffset);
					}
					Date effectiveDate = OracleFusionHCMUtil.getStartOfDay(cal, cal.getTime());
					if (terminateDateStr != null) {
						// parseDateTime reads an xsd:dateTime string and throws
						// IllegalArgumentException on a malformed one; the catch below logs it and
						// moves on, so one bad record does not stop the scan.
						Calendar calender = DatatypeConverter.parseDateTime(terminateDateStr);
						Date terminationDateDay = OracleFusionHCMUtil.getStartOfDay(calender, calender.getTime());
						if (terminationDateDay.before(effectiveDate)) {
							listOfWorkersToSkip.add(personNumber);
						}
					}
				} catch (IllegalArgumentException e) {
					log.debug(() -> {
						return "Unable to calculate termination for person : " + resourceEntry;
					});
				}
			});
		}
		log.debug(() -> {
			return "List of terminated workers to skip because they fall outside offset : " + listOfWorkersToSkip;
		});

	}


	/**
	 * Converts a termination record the same way next converts a delta record, keeping only schema
	 * attributes. It also rewrites the values of the record passed in.
	 */
	private Resource getResourceObject(Resource resource) {
		Resource newResource = new Resource();

		resource.entrySet().forEach((entry) -> {
			Object value = entry.getValue();
			if (value != null && value instanceof List) {
				List<Object> newValueList = new ArrayList<>();
				for (Object innerValue : (List<Object>) value) {
					if (innerValue instanceof Double) {
						// Doubles become plain decimal strings, so 1.0E7 becomes "10000000" rather
						// than scientific notation.
						newValueList.add(new BigDecimal(((Double) innerValue).doubleValue()).toPlainString());
					} else if (innerValue instanceof Map) {
						Map<Object, Object> innerValueMap = (Map<Object, Object>) innerValue;
						// A map carrying a "new" key is reduced to that value; other maps are kept
						// whole.
						if (innerValueMap.containsKey("new")) {
							newValueList.add(innerValueMap.get("new"));
						} else {
							newValueList.add(innerValueMap);
						}
					} else {
						newValueList.add(innerValue);
					}
				}
				value = newValueList;
			}
			// Every value, list or not, is replaced in the source record by its Util.otos form.
			entry.setValue(Util.otos(value));
		});
		List<String> schemaAttrs = (List<String>) attributes.get("accountSchemaAttributeNames");
		resource.entrySet().forEach((entry) -> {
			if (schemaAttrs.contains(entry.getKey()) && Util.isNotNullOrEmpty(entry.getValue())) {
				Object value = null;
				// "DELETED" keeps the key with a null value, whereas empty values drop the key
				// entirely.
				if (entry.getValue().equals("DELETED")) {
					value = null;
				} else {
					value = entry.getValue();
				}
				newResource.put(entry.getKey(), value);
			}

		});
		log.debug(() -> {
			return "Terminated worker object : " + newResource;
		});
		return newResource;
	}

	/**
	 * Filters the given list in place and returns that same list.
	 */
	private List<Resource> removeWorkerstoSkipFromResourceList(List<Resource> resources) {

		List<Resource> updatedResources = resources;
		Iterator<Resource> itr = updatedResources.iterator();
		while (itr.hasNext()) {
			Resource accountMap = itr.next();
			String personNumber = (String) accountMap.get("PERSON_NUMBER");
			if (listOfWorkersToSkip.contains(personNumber)) {
				log.debug(() -> {
					return "Skipping worker because it falls beyond termination offset : " + personNumber;
				});
				itr.remove();
			}
		}
		return updatedResources;

	}

	/**
	 * Returns false at the first endpoint whose paging processor has not terminated, and true when
	 * all have terminated or the list is null or empty.
	 */
	private boolean getEndpointTerminationStatus(List<EndpointConfig> deltaEndpointList) {
		boolean isTerminated = true;
		if (!Util.isEmpty(deltaEndpointList)) {

			for (EndpointConfig endpointConfig : deltaEndpointList) {
				isTerminated = endpointConfig.getPagingProcessor().isTerminate();
				if (!isTerminated) {
					return false;
				}
			}
		}
		return isTerminated;
	}

	@Override
	public Map<String, Object> next() {

		Map<String, Object> accountMap = null;
		HashMap<String, Object> newAccountMap = new HashMap<>();
		// Fails if hasNext has not set the iterator first.
		accountMap = iterator.next();
		accountMap.entrySet().forEach((entry) -> {
			Object value = entry.getValue();
			if (value != null && value instanceof List) {
				List<Object> newValueList = new ArrayList<>();
				for (Object innerValue : (List<Object>) value) {
					if (innerValue instanceof Double) {
						newValueList.add(new BigDecimal(((Double) innerValue).doubleValue()).toPlainString());
					} else if (innerValue instanceof Map) {
						Map<Object, Object> innerValueMap = (Map<Object, Object>) innerValue;
						if (innerValueMap.containsKey("new")) {
							newValueList.add(innerValueMap.get("new"));
						} else {
							newValueList.add(innerValueMap);
						}
					} else {
						newValueList.add(innerValue);
					}
				}
				value = newValueList;
			}
			entry.setValue(Util.otos(value));
		});
		List<String> schemaAttrs = (List<String>) attributes.get("accountSchemaAttributeNames");
		// Lets the newHire flag pass the schema filter below, so it can select the branch further
		// down.
		schemaAttrs.add("newHire");
		accountMap.entrySet().forEach((entry) -> {
			if (schemaAttrs.contains(entry.getKey()) && Util.isNotNullOrEmpty(entry.getValue())) {
				Object value = null;
				if (entry.getValue().equals("DELETED")) {
					value = null;
				} else {
					value = entry.getValue();
				}
				newAccountMap.put((String) entry.getKey(), value);
			}
		});
		try {
			// If the termination data cannot be parsed, *disabled* is left unset rather than
			// guessed.
			newAccountMap.put("*disabled*",
					OracleFusionHCMUtil.isPersonTerminated(newAccountMap));
		} catch (ParseException e) {
			log.debug(() -> {
				return "Unable to parse assignment termination for person : " + newAccountMap;
			});
		}
		// A record without the newHire flag is returned as a partial delta, marked incomplete.
		if (!newAccountMap.containsKey("newHire")) {
			newAccountMap.put("incomplete", true);
		} else {
			try {
				Map<String, Object> newHireMap = null;
				// New hires are reloaded in full, by person number, through the workers lookup or
				// through read. With bringFutureHireDataOnHireDate set, the hire date is passed
				// along as well.
				if (config.getBoolean("useWorkersApi")) {
					boolean bringFutureHireDataOnHireDate = Util
							.otob(attributes.get("bringFutureHireDataOnHireDate"));
					if (bringFutureHireDataOnHireDate) {
						String hireDate = (String) newAccountMap.get("HIRE_DATE");

						newHireMap = connector.getObjectWorkers(
								(String) newAccountMap.get("PERSON_NUMBER"), true, hireDate);
					} else {
						newHireMap = connector.getObjectWorkers(
								(String) newAccountMap.get("PERSON_NUMBER"), true, null);
					}
				} else {
					newHireMap = connector.read((String) newAccountMap.get("PERSON_NUMBER"));
				}
				Map<String, Object> logNewHireMap = newHireMap;
				log.debug(() -> {
					return "new hired person  record : " + logNewHireMap;
				});
				newHireMap.remove("newHire");
				// The fetched record is returned as is, so the delta map and the sub-resource
				// merge below are not used for this person.
				return newHireMap;
			} catch (ObjectNotFoundException oe) {
				log.debug(() -> {
					return "Object not found for person while delta : "
							+ newAccountMap.get("PERSON_NUMBER") + ", forwarding existing map : "
							+ newAccountMap;
				});
			}
		}

		// Sub-resource values are copied only when present and not empty, so they never overwrite
		// delta attributes with blanks.
		Resource subResource = userNameAndSubResources.get(accountMap.get("PERSON_NUMBER"));
		if (null != subResource) {
			for (String subAttribute : configuredSubResourcesAttribute) {
				if (null != subResource.get(subAttribute)
						&& !Util.isNothing(subResource.get(subAttribute).toString())) {
					newAccountMap.put(subAttribute, subResource.get(subAttribute));
				}
			}
		}

		log.debug(() -> {
			return "Person  record : " + newAccountMap;
		});

		// The flag is still present here only when the new-hire lookup found no object.
		if (newAccountMap.containsKey("newHire")) {
			newAccountMap.remove("newHire");
		}
		return newAccountMap;
	}
}

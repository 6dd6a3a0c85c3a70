package eldevan.connector.gsuite.aggregation;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracing;
import connector.common.logging.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.GoogleAppsDirect;
import eldevan.connector.gsuite.common.GSuiteConstants;
import eldevan.connector.gsuite.common.GSuiteUtility;
import eldevan.connector.gsuite.exceptions.GSuiteExceptionBuilder;
import eldevan.connector.gsuite.http.GSuiteHttpExecutor;
import eldevan.connector.gsuite.http.GSuiteHttpRequest;
import eldevan.connector.gsuite.http.GSuiteHttpResponse;
import eldevan.connector.gsuite.service.GSuiteRoleService;

/**
 * This is an iterator class which is used to retrieve only those that have
 * changed since the last aggregation run.
 */
@ConnectorTracing
public class GSuiteAccountDeltaIterator implements Iterator<Map<String, Object>> {

	private static ConnectorLogger _log = ConnectorLogger.getLogger(GSuiteAccountDeltaIterator.class);
	GoogleAppsDirect connInstance;

	private static final String ACCOUNT_UPDATE_EVENTS = "accountUpdateEvents";

	private static final String DEFAULT_ACCOUNT_UPDATE_EVENT = "ADD_NICKNAME|CHANGE_USER_RELATION|CHANGE_USER_ORGANIZATION|CHANGE_USER_IM|CHANGE_LAST_NAME|CHANGE_FIRST_NAME|CHANGE_PASSWORD_ON_NEXT_LOGIN|MOVE_USER_TO_ORG_UNIT"
			+ "|REMOVE_NICKNAME|SUSPEND_USER|UPDATE_BIRTHDATE|CHANGE_PASSWORD|UNDELETE_USER|UNSUSPEND_USER|CHANGE_USER_CUSTOM_FIELD|RENAME_USER|DELETE_USER|CREATE_USER";

	private static final String membershipEvent = "ADD_GROUP_MEMBER|REMOVE_GROUP_MEMBER|";

	private static final String roleAssignmentEvents = "ASSIGN_ROLE|UNASSIGN_ROLE|";

	private static final String accountDeltaTimeStamp = "accountDeltaTimeStamp";

	private static final String CREATE_USER_EVENT = "CREATE_USER";

	private static final String DELETE_USER_EVENT = "DELETE_USER";

	private static final String RENAME_USER_EVENT = "RENAME_USER";

	private static final String USER_EMAIL_PARAM = "USER_EMAIL";

	private String accountUpdateEvents = "";

	private Set<String> modifiedObjects = new HashSet<>();

	private Set<String> createdObjects = new HashSet<>();

	private Set<String> membershipChangeObjects = new HashSet<>();
	
	private Set<String> roleAssignmentDeltaChange = new HashSet<>();

	private Set<String> deletedObjects = new HashSet<>();

	private Map<String, String> renamedUsers = new HashMap<>();

	/** The record that hasNext() fetched ahead and next() hands out. */
	private Map<String, Object> nextUser = null;

	private static final String DOMAIN_NAME = "domainName";

	private static final String EXCLUDED_DOMAINS = "excludedDomains";
	
	private static final String IS_CONTINUE_ON_ERROR = "isContinueOnError";

	private String deltaAggStartTime = null;

	private LinkedList<String> modifiedUsers = new LinkedList<>();

	private LinkedList<String> deletedUsers = new LinkedList<>();

	private static final String incomplete = "incomplete";

	private static final String finalUpdate = "finalUpdate";

	List<String> schemaList = null;

	private static final String ATTR_ROLES = "Roles";

	private static final String ATTR_GROUPS = "Groups";

	private static final String DIRECTORY_API_REPORTS = "https://www.googleapis.com/admin/reports/v1/activity/users/all/applications/admin";

	private static final String VALUE_TAG = "value";

	private static final String NAME_TAG = "name";
	
	private static final String IDENTITY = "objectID";
	
	private static final String USER_PRIMARY_EMAIL = "primaryEmail";
	
	private static final String deleted = "*deleted*";

	Map<String, String> ObjectIDEmailMapping = null;

	GSuiteRoleService gSuiteRoleService;
	
	private static final String ATTR_ACCOUNT_FILTER = "accountFilter";
	
	private String accountFilter = "";

	public GSuiteAccountDeltaIterator() {

	}

	public GSuiteAccountDeltaIterator(GoogleAppsDirect connInstance) {
		this.deltaAggStartTime = GSuiteUtility.timestampInUTCFormat();
		this.connInstance = connInstance;
		this.schemaList = connInstance.getSchema().getAttributeNames();
		this.gSuiteRoleService = new GSuiteRoleService(connInstance);
		accountFilter = this.connInstance.getConfig().getString(ATTR_ACCOUNT_FILTER);
		identifyModifiedUsers();
	}

	@Trace
	private void identifyModifiedUsers() {

		accountUpdateEvents = Util.isEmpty(connInstance.getConfig().getString(ACCOUNT_UPDATE_EVENTS)) ? DEFAULT_ACCOUNT_UPDATE_EVENT : connInstance.getConfig().getString(ACCOUNT_UPDATE_EVENTS);

		// A configured list that starts with '|' would otherwise split into an empty first event
		// name, which would be sent as an empty eventName query.
		if (accountUpdateEvents.charAt(0) == '|') {
			accountUpdateEvents = accountUpdateEvents.substring(1);
		}

		List<EventData> results = new LinkedList<>();
		String configuredPoolSize = connInstance.getConfig().getString("maxThreadCount");
		int maxPoolSize = 4;
		if (Util.isNotNullOrEmpty(configuredPoolSize)) {
			// The pool size is never larger than 4; a configured value only lowers it, and a
			// non-numeric value throws NumberFormatException.
			maxPoolSize = Math.min(maxPoolSize, Integer.parseInt(configuredPoolSize));
		}
		ExecutorService executorService = Executors.newFixedThreadPool(maxPoolSize);
		// The flag is set before any callable is submitted and is cleared in finally, so a failed
		// fetch does not leave the connector marked as multi-threaded.
		connInstance.isMultiThreadedEnv = true;
		try {
			String deltaAggStartTimestamp = connInstance.getConfig().getString(accountDeltaTimeStamp);

			List<Future<EventData>> futures = new LinkedList<>();

			// Submitting callables for account modified objects
			if (!Util.isEmpty(accountUpdateEvents)) {
				String[] accountUpdateEventsArr = accountUpdateEvents.split("\\|");
				submitCallableEvents(accountUpdateEventsArr, deltaAggStartTimestamp, futures, executorService);
			}

			// Submitting callables for membership change objects
			if (schemaList.contains(ATTR_GROUPS)) {
				// The constant ends with '|', and String.split drops trailing empty strings, so
				// only the two event names are submitted.
				String[] membershipEventArr = membershipEvent.split("\\|");
				submitCallableEvents(membershipEventArr, deltaAggStartTimestamp, futures, executorService);
			}
			
			// Submitting callables for role acssignment change objects
						if (schemaList.contains(ATTR_ROLES)) {
							String[] roleAssignmentEventsArr = roleAssignmentEvents.split("\\|");
							submitCallableEvents(roleAssignmentEventsArr, deltaAggStartTimestamp, futures, executorService);
						}

			// The futures are awaited in submission order, and the first failed event stops the
			// whole delta run by rethrowing, so the collection is never partly categorized.
			futures.forEach(future -> {
				try {
					results.add(future.get());
				} catch (InterruptedException | ExecutionException ex) {
					_log.error(() -> {
						return "Delta aggregation failed with error - " + ex.getMessage();
					});
					GSuiteExceptionBuilder.create().withErrorMessage("Delta aggregation failed with error - " + ex.getMessage()).withThrowable(ex).buildAndThrow();
				}
			});
		} finally {
			connInstance.isMultiThreadedEnv = false;
			executorService.shutdown();
		}

		// Caterorizing events data into separate groups like modifiedObjects,
		// membershipChangeObjects etc.
		caterorizeEventsData(results);

		mergeEventsData();

	}

	/**
	 * Submits callables for event data.
	 * 
	 * @param events
	 * @param deltaAggStartTimestamp
	 * @param futures
	 * @param executorService
	 */
	@Trace
	private void submitCallableEvents(String[] events, String deltaAggStartTimestamp, List<Future<EventData>> futures, ExecutorService executorService) {
		for (String event : events) {
			EventDataLoader eventData = new EventDataLoader(event, deltaAggStartTimestamp);
			Future<EventData> future = executorService.submit(eventData);
			futures.add(future);
		}
	}

	/**
	 * Categorizes aggregated event data into different groups like createdUsers,
	 * deletedUsers, renamedUsers etc.
	 * 
	 * @param eventDatas
	 *            Aggregated event data captured by all the threads.
	 */
	@Trace
	private void caterorizeEventsData(List<EventData> eventDatas) {
		eventDatas.forEach(eventData -> {
			String event = eventData.eventName;
			if (RENAME_USER_EVENT.equalsIgnoreCase(event)) {
				List<Map<String, String>> data = eventData.mapData;
				data.forEach(map -> {
					renamedUsers.putAll(map);
				});
			} else {
				Set<String> data = eventData.setData;
				if (DELETE_USER_EVENT.equalsIgnoreCase(event)) {
					deletedObjects.addAll(data);
				} else if (CREATE_USER_EVENT.equalsIgnoreCase(event)) {
					createdObjects.addAll(data);
				} else if (accountUpdateEvents.contains(event)) {
					modifiedObjects.addAll(data);
				} else if (membershipEvent.contains(event)) {
					membershipChangeObjects.addAll(data);
				} else  if (roleAssignmentEvents.contains(event)) {
					roleAssignmentDeltaChange.addAll(data);
				}
			}
		});
	}

	/**
	 * Runs algorithm for processing and merging of events data.
	 */
	@Trace
	private void mergeEventsData() {

		// Renaming end user's email id in all the lists
		Set<String> keys = renamedUsers.keySet();
		for (String key : keys) {
			if (modifiedObjects.contains(key)) {
				modifiedObjects.remove(key);
				modifiedObjects.add(renamedUsers.get(key));
			} else {
				modifiedObjects.add(renamedUsers.get(key));
			}
			if (deletedObjects.contains(key)) {
				deletedObjects.remove(key);
				deletedObjects.add(renamedUsers.get(key));
			}
			if (createdObjects.contains(key)) {
				createdObjects.remove(key);
				createdObjects.add(renamedUsers.get(key));
			}
			if (membershipChangeObjects.contains(key)) {
				membershipChangeObjects.remove(key);
				membershipChangeObjects.add(renamedUsers.get(key));
			}
			
			if (roleAssignmentDeltaChange.contains(key)) {
				roleAssignmentDeltaChange.remove(key);
				roleAssignmentDeltaChange.add(renamedUsers.get(key));
			}
		}

		// removing Deleted Users from modifiedUsers list
		modifiedObjects.removeAll(deletedObjects);

		// removing Deleted user's details from createdUsers list
		deletedObjects.removeAll(createdObjects);

		// removing deleted users from membershipChangeObjects
		membershipChangeObjects.removeAll(deletedObjects);

		_log.info(() -> {
			return "Created Users :" + createdObjects.size() + " Deleted Users :" + deletedObjects.size() + " Modified User:" + modifiedObjects.size() + " Membership Changed User:"
					+ membershipChangeObjects.size()+" Role Assignment Changed users: "+ roleAssignmentDeltaChange.size();
		});

		_log.debug(() -> {
			return "Created Users :" + createdObjects + "n Deleted Users :" + deletedObjects + "n Modified User:" + modifiedObjects + "n Membership Changed User:" + membershipChangeObjects;

		});

		// Adding created end users into modifiedUsers list
		modifiedObjects.addAll(createdObjects);
		modifiedObjects.addAll(roleAssignmentDeltaChange);

		String domainName = connInstance.getConfig().getString(DOMAIN_NAME);

		List<String> excludedDomains = (List<String>) connInstance.getConfig().getAttribute(EXCLUDED_DOMAINS);

		// Filtering end users from provided domain and removing users from excluded
		// domains also.
		if (Util.isNotNullOrEmpty(domainName) || null != excludedDomains) {
			List<String> toBeRemoved = new ArrayList<>();
			for (String email : modifiedObjects) {
				// For an email without '@', indexOf returns -1, so the whole string is treated as
				// the domain.
				String emailDomain = email.substring(email.indexOf('@') + 1, email.length());
				// Modified users are filtered by the configured domain and the excluded-domain
				// list.
				if ((Util.isNotNullOrEmpty(domainName) && !domainName.equalsIgnoreCase(emailDomain)) || (null != excludedDomains && excludedDomains.contains(emailDomain))) {
					toBeRemoved.add(email);
				}
			}
			modifiedObjects.removeAll(toBeRemoved);

			// The toBeRemoved list is reused from the loop above, so it may already hold modified
			// users when it is removed from the membership set.
			for (String email : membershipChangeObjects) {
				String emailDomain = email.substring(email.indexOf('@') + 1, email.length());
				if ((Util.isNotNullOrEmpty(domainName) && !domainName.equalsIgnoreCase(emailDomain)) || (null != excludedDomains && excludedDomains.contains(emailDomain))) {
					toBeRemoved.add(email);
				}
			}
			membershipChangeObjects.removeAll(toBeRemoved);
		}

		// Membership changes are merged last so their domain filtering cannot remove entries from
		// the modified set.
		modifiedObjects.addAll(membershipChangeObjects);

		modifiedUsers.addAll(modifiedObjects);
		deletedUsers.addAll(deletedObjects);

	}

	/**
	 * Get the Boolean Value for checking the next user is available or not in the
	 * User List. When no users are left, the delta timestamp is saved.
	 */
	@Override
	@Trace
	public boolean hasNext() {
		boolean hasNext = false;

		// The next record is fetched here, because users that are skipped on error may leave
		// none to return.
		if (null == nextUser && !(modifiedUsers.isEmpty() && deletedUsers.isEmpty())) {
			nextUser = fetchNext();
		}

		// The delta start time is saved every time hasNext finds no record left. The next run
		// then reads only events after this run began, including events that happened during this
		// run.
		if (null == nextUser) {
			connInstance.setConnectorState(accountDeltaTimeStamp, deltaAggStartTime);
			connInstance.saveConnectorState();
		} else {
			hasNext = true;
		}

		return hasNext;
	}

	/**
	 * Get the details of the next account for aggregation.
	 */
	@Override
	@Trace
	public Map<String, Object> next() {
		// When no record is left this returns null; callers are expected to check hasNext first.
		hasNext();
		Map<String, Object> user = nextUser;
		nextUser = null;
		return user;
	}

	/**
	 * Fetches the next account record, or null when none is left.
	 */
	private Map<String, Object> fetchNext() {

		Map<String, Object> user = null;
		
		// The loop keeps going past users that are skipped or not found, so this returns the
		// next usable account or a deleted-user record from the same call.
		while (true) {
			// A skipped user's partial record is dropped.
			user = null;
			if (!Util.isEmpty(modifiedUsers)) {
				String email = modifiedUsers.removeFirst();
				try {
					// The account filter is applied only to newly created users. Existing users
					// are fetched directly by email.
					if(Util.isNotNullOrEmpty(accountFilter) && createdObjects.contains(email)) {
						user = connInstance.getUserAccountByFilter("email", email, accountFilter);
					}
					else {
						user = connInstance.getAccount(email);
					}
					
					// Records for users that already existed are marked as partial final updates,
					// while created users are sent as complete records.
					if (!createdObjects.contains(email)) {
						user.put(incomplete, true);
						user.put(finalUpdate, true);
					}
					
					if (schemaList.contains(ATTR_GROUPS) && membershipChangeObjects.contains(email)) {
						user.put(ATTR_GROUPS, connInstance.getGroupsAssignedToUser(email));
					}
					
					if (schemaList.contains(ATTR_ROLES) && roleAssignmentDeltaChange.contains(email)) {
						user.put(ATTR_ROLES, gSuiteRoleService.rolesAssignedToUser(email));
					}
					
				} catch (ObjectNotFoundException e) {
					// A user from the modified list that no longer exists is handled as deleted.
					_log.debug(() -> {
						return "User:" + email + " from modified list was not found, moving into deleted list";
					});
					// A modified user whose account no longer exists is queued as deleted and is
					// returned later in this loop.
					deletedUsers.add(email);
					continue;
				}
				catch (ConnectorException e) {
					String errorMsg = connInstance.getErrorMessage(e, null);
					String errorToLog = "User Details not found for the user: " + email + ", Error Message: " + errorMsg;
					boolean isContinueOnError = connInstance.getConfig().getBoolean(IS_CONTINUE_ON_ERROR);

					// This error text is always skipped, even when continue-on-error is turned
					// off.
					if (isContinueOnError || errorMsg.contains("Type not supported: userKey")) {
						_log.warn(() -> {
							return errorToLog + ". Skipping user and Continuing";
						});
					}
					else {
						_log.error(() -> {
							return errorToLog;
						}, e);
						GSuiteExceptionBuilder.create().withCatchedException(e).withErrorMessage(errorToLog).buildAndThrow();
					}
					continue;
				}
			}
			// Deleted records are handed out only after the modified list has been emptied within
			// this call, so all updates come before deletions.
			if (user == null && !Util.isEmpty(deletedUsers)) {
				// The email-to-objectID map is loaded once, on the first deleted user. If the
				// email is not in the map, the objectID is null.
				if(Util.isEmpty(ObjectIDEmailMapping)) {
					ObjectIDEmailMapping = connInstance.getDeletedUserWithObjectID();
				}
				String email = deletedUsers.removeFirst();
				String objectID = ObjectIDEmailMapping.get(email);
				// The map has a capacity of 2 and a load factor of 1.0 but holds three entries, so
				// it resizes when the third is added.
				user = new HashMap<>(2,1.0f);
				user.put(IDENTITY, objectID);
				user.put(USER_PRIMARY_EMAIL, email);
				user.put(deleted, true);
			}

			// When both lists are empty, or the last users were skipped, this returns null.
			return user;
		}
	}

	/**
	 * Implementation of Callable class for fetching events data.
	 */
	private class EventDataLoader implements Callable<EventData> {
		private String eventName;
		String deltaAggStartTimestamp;
		private EventData eventData;

		public EventDataLoader() {

		}

		/**
		 * Constructor
		 * 
		 * @param eventName
		 * @param deltaAggStartTimestamp
		 */
		public EventDataLoader(String eventName, String deltaAggStartTimestamp) {
			super();
			eventData = new EventData();
			eventData.eventName = eventName;
			this.eventName = eventName;
			this.deltaAggStartTimestamp = deltaAggStartTimestamp;
		}

		/**
		 * Call method is overriden and implemented to fetch events data. At the end,
		 * output data is repackaged to Set of string if event data collected is *User
		 * like* createdUsers,deletedUsers, accountUpdatedEvent, membershipChangeObjects
		 * etc. otherwise, for renamedUsers map is created with old and new names.
		 * 
		 */
		@Override
		public EventData call() throws Exception {
			Set<String> usersSet = new HashSet<>();
			List<Map<String, String>> listMapUsers = new LinkedList<>();
			String pageToken = "";
			// Each loop fetches one page of the report; the next page token comes from the
			// response, and the loop ends once a response carries no token.
			String baseUrl = DIRECTORY_API_REPORTS + "?eventName=" + eventName + "&startTime=" + deltaAggStartTimestamp;
			do {
				String url = baseUrl;
				if (Util.isNotNullOrEmpty(pageToken)) {
					url = url + "&" + "pageToken" + "=" + pageToken;
				}

				GSuiteHttpResponse<Map> response = new GSuiteHttpExecutor(connInstance).executeWithRetry(new GSuiteHttpRequest(GSuiteConstants.HttpMethod.GET, url), Map.class);

				if (response.isSuccess()) {
					Map<?, ?> responseData = response.getResponse();
					pageToken = (String) responseData.get("nextPageToken");
					List<Map<String, Object>> items = (List<Map<String, Object>>) responseData.get("items");

					if (!Util.isEmpty(items)) {
						for (Map<String, Object> item : items) {
							List<Map<String, Object>> events = (List<Map<String, Object>>) item.get("events");
							if (!Util.isEmpty(events)) {
								for (Map<String, Object> event : events) {
									String operation = (String) event.get(NAME_TAG);
									List<Map<String, String>> parameters = (List<Map<String, String>>) event.get("parameters");
									if (!Util.isEmpty(parameters)) {
										String oldValue = null;
										String newValue = null;
										for (Map<String, String> parameter : parameters) {
											// For a rename, the USER_EMAIL parameter is the old
											// address, and every other parameter overwrites the
											// new value, so the last non-email parameter wins.
											if (RENAME_USER_EVENT.equalsIgnoreCase(operation)) {
												if(USER_EMAIL_PARAM.equalsIgnoreCase(parameter.get(NAME_TAG))) {
													oldValue = parameter.get(VALUE_TAG);
												}
												else {
												newValue = parameter.get(VALUE_TAG);
												}
											} else if (USER_EMAIL_PARAM.equalsIgnoreCase(parameter.get(NAME_TAG))) {
												if (DELETE_USER_EVENT.equalsIgnoreCase(operation)) {
													usersSet.add(parameter.get(VALUE_TAG));
												} else if (CREATE_USER_EVENT.equalsIgnoreCase(operation)) {
													usersSet.add(parameter.get(VALUE_TAG));
												} else if (accountUpdateEvents.contains(operation)) {
													usersSet.add(parameter.get(VALUE_TAG));
												} else if (membershipEvent.contains(operation)) {
													// A "*" value is skipped so that a wildcard entry is
													// never treated as a user email.
													if (!parameter.get(VALUE_TAG).equalsIgnoreCase("*")) {
														usersSet.add(parameter.get(VALUE_TAG));
													}
												} else if (roleAssignmentEvents.contains(operation)) {
													if (!parameter.get(VALUE_TAG).equalsIgnoreCase("*")) {
														usersSet.add(parameter.get(VALUE_TAG));
													}
												}
											}
										}
										// A pair is recorded only when both the old and the new
										// email were found within the same event.
										if (Util.isNotNullOrEmpty(oldValue) && Util.isNotNullOrEmpty(newValue)) {
											Map<String, String> user = new HashMap<String, String>();
											user.put(oldValue, newValue);
											listMapUsers.add(user);
										}
									}
								}
							}
						}
					}
				} else {
					String errorMessage = GSuiteUtility.getErrorMessage(response);
					_log.error(() -> eventName + " aggregation failed with error - " + errorMessage);
					// A failed page throws, which fails this event's future and, through it, the
					// whole delta run.
					GSuiteExceptionBuilder.create().withResponseCode(response.getResponseCode()).withErrorMessage(errorMessage).buildAndThrow();
				}
			} while (Util.isNotNullOrEmpty(pageToken));

			// Sets remove duplicates, so a user who appears in several events or pages is listed
			// only once per event name.
			eventData.setData = usersSet;
			eventData.mapData = listMapUsers;

			return eventData;
		}
	}

	/**
	 * Class for storing events data.
	 */
	private class EventData {
		String eventName;
		Set<String> setData;
		List<Map<String, String>> mapData;
	}
}

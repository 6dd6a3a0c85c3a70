/*
 * Support code for a Slack channel connector. It turns operation names into Slack Web API URLs and
 * JSON request bodies, builds bearer-token headers and an authentication provider, maps Slack
 * error codes found in a failed HTTP call's message to connector exceptions, and reshapes channel
 * JSON into flat attribute maps. The same operation constant picks both the endpoint in getUrl and
 * the body layout in prepareJsonBody. Item helpers read the channel name and includeCreator flag
 * from request items, and split channel items off account items, marking them failed when channel
 * management is off. Every member is static and no state is kept beyond constants.
 */
package eldevan.connector.slack;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.sdk.webservices.auth.impl.ApiTokenAuthentication;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.TimeoutException;

/**
 * Utility class for the slack connector, contains all utility methods used
 */
public class SlackChannelUtil {
	
	/**
	 * Attribute name holding the flag that enables channel management. Its label appears in
	 * MANAGE_CHANNELS_MUST_BE_ENABLED_FOR_THIS_OPERATION.
	 */
	static final String MANAGE_CHANNELS = "manageChannels";
	
	/**
	 * Item name that getChannelItems filters on to pick channel items out of account items.
	 */
	static final String CHANNELS = "channels";
	
	static final String MEMBERS = "members";
	
	static final String READ_USERS_CHANNELS = "readUsersChannels";
		
	/**
	 * Operation names from here to KICK_CHANNEL are the switch labels in getUrl, and the write
	 * operations are also labels in prepareJsonBody. Renaming one breaks both lookups.
	 */
	static final String READ_ALL_CHANNELS = "readAllChannels";

	static final String READ_CHANNEL = "readChannel";
	
	static final String CREATE_CHANNEL = "createChannel";
	
	static final String UPDATE_CHANNEL = "updateChannel";
	
	static final String ARCHIVE_CHANNEL = "archiveChannel";
	
	static final String LEAVE_CHANNEL = "leaveChannel";
	
	static final String JOIN_CHANNEL = "joinChannel";
	
	static final String INVITE_CHANNEL = "inviteChannel";
	
	static final String KICK_CHANNEL = "kickChannel";

	static final String AUTH_TEST = "authTest";
	
	/**
	 * Dotted path to the paging cursor inside a Slack JSON response.
	 */
	static final String NEXT_CURSOR = "response_metadata.next_cursor";
	
	/**
	 * HTTP header name that carries the wait time, paired with RATE_LIMIT_ERROR_CODE.
	 */
	static final String RETRY_AFTER = "retry-after";
	
	/**
	 * HTTP 429 Too Many Requests, the status for a rate-limited call.
	 */
	static final int RATE_LIMIT_ERROR_CODE = 429;
	
	private static final String API_TOKEN = "apiToken";
	
	static final String OBJECT_TYPE_CHANNEL = "channel";
	
	static final String GET_CHANNEL_MEMBERS = "getChannelMembers";
	
	/**
	 * Paging steps as expression strings. The first stops paging when the response's next_cursor
	 * is null. The second appends "&cursor=" and that cursor to the endpoint URL, in the same form
	 * getUrl uses when it gets a cursor.
	 */
	static final List<String>  PAGINATION_STEPS = Arrays.asList(
			"TERMINATE_IF $response.response_metadata.next_cursor$ == NULL", "$endpoint.url$ = $endpoint.url$ + \"&cursor=\" + $response.response_metadata.next_cursor$" );
	
	private static final String ID = "id";
	
	private static final String NAME = "name";
	
	private static final String CHANNEL_TYPE = "channel_type";
	
	private static final String CREATED = "created";
	
	private static final String CREATOR = "creator";
	
	static final String NUM_MEMBERS = "num_members";
	
	/**
	 * Uses the 24-hour HH together with an AM/PM marker, so 1 pm prints as "13:00:00 PM". The zone
	 * letter prints "UTC" because parseToDate sets that zone.
	 */
	private static final String DATETIME_FORMAT = "MM/dd/yyyy HH:mm:ss aa z";
	
	private static final String UTC_TIMEZONE = "UTC";
	
	/**
	 * Holds one substring, the JSON fragment of a Slack reply whose ok field is false.
	 */
	static final Set<String> POSSIBLE_ERROR = Collections.unmodifiableSet(new HashSet<>(Collections.singletonList("\"ok\":false")));
	
	/**
	 * Exactly the three operations whose getUrl branch takes a limit placeholder and an optional
	 * cursor.
	 */
	static final Set<String> PAGING_OPERATIONS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(GET_CHANNEL_MEMBERS, READ_ALL_CHANNELS, READ_USERS_CHANNELS)));
	
	static final String DISABLE_CHANNEL_CACHE ="disableChannelCaching";
	
	/**
	 * Message placed on each channel item that getChannelItems rejects.
	 */
	static final String MANAGE_CHANNELS_MUST_BE_ENABLED_FOR_THIS_OPERATION ="\"Manage Channels\" must be enabled for this operation.";
	
	/**
	 * Prepare request headers 
	 */
	static Map<String, String> prepareHeaders(String apiToken) {
		// A new map is built on each call, so a caller can add or change headers without affecting
		// other requests.
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		// Slack reads the token as a bearer credential. If apiToken is null, the value becomes
		// "Bearer null".
		headers.put("Authorization", "Bearer " + apiToken);
		return headers;
	}

	/**
	 * Builds authentication provider
	 */
	static ApiTokenAuthentication getAuthenticationProvider(String apiToken) {
		// Wraps the single-entry attribute map built below. The second constructor argument is
		// passed as null.
		return new ApiTokenAuthentication(prepareApplicationAttributes(apiToken), null);
	}

	/**
	 * Adds api token to the map
	 */
	private static Map<String, Object> prepareApplicationAttributes(String apiToken) {
		Map<String, Object> appAttributes = new HashMap<>();
		appAttributes.put(API_TOKEN, apiToken);
		
		return appAttributes;
	}

	
	/**
	 * Builds the URL for the endpoint
	 */
	public static String getUrl(String operation, String objectId, String nextCursor) {
		// The base URL ends in a slash, so each method path below is written without one.
		String baseUrl = "https://slack.com/api/", url;
		switch (operation) {

		case READ_USERS_CHANNELS:
			// The $limit$ placeholder is left literally in the URL for later substitution.
			// objectId is concatenated as given, with no encoding.
			url = "users.conversations?limit=$limit$&user=" + objectId + "&exclude_archived=true";
			// With a cursor the URL returns at once with "&cursor=" appended. Without one, the
			// break leads to the plain URL at the end. Example: cursor "abc" gives
			// ".../users.conversations?limit=$limit$&user=U1&exclude_archived=true&cursor=abc".
			if (!Util.isEmpty(nextCursor))
				return baseUrl + url + "&cursor=" + nextCursor;
			break;
			
		case READ_ALL_CHANNELS:
			url = "conversations.list?limit=$limit$&exclude_archived=true";
			if (!Util.isEmpty(nextCursor))
				return baseUrl + url + "&cursor=" + nextCursor;
			break;
			
		case READ_CHANNEL:
			// No limit or cursor here, since a single channel is read. include_num_members makes
			// the reply carry num_members, which getChannelResource copies.
			url = "conversations.info?channel=" + objectId + "&include_num_members=true";
			break;
		
		case GET_CHANNEL_MEMBERS:
			url = "conversations.members?limit=$limit$&channel=" + objectId;
			if (!Util.isEmpty(nextCursor))
				return baseUrl + url + "&cursor=" + nextCursor;
			break;
			
		// The write endpoints below take no query string. Their parameters go in the JSON body
		// built by prepareJsonBody.
		case CREATE_CHANNEL:
			url = "conversations.create";
			break;
			
		case UPDATE_CHANNEL:
			url = "conversations.rename";
			break;
			
		case ARCHIVE_CHANNEL:
			url = "conversations.archive";
			break;
			
		case LEAVE_CHANNEL:
			url = "conversations.leave";
			break;
			
		case JOIN_CHANNEL:
			url = "conversations.join";
			break;
			
		case AUTH_TEST : 
			url = "auth.test";
			break;
			
		case INVITE_CHANNEL:
			url = "conversations.invite";
			break;
			
		case KICK_CHANNEL:
			url = "conversations.kick";
			break;
			
		default:
			// Any name not listed, including an unknown string, fails here instead of building a
			// URL. A null operation throws NullPointerException at the switch.
			throw new UnsupportedOperationException("Unknown channel operation " + operation);
		}
		return baseUrl + url;
	}
	
	/**
	 * Converts the WebServicesSdkException to appropriate connector exception
	 */
	static void convertToConnException(WebServicesSdkException sdkException){
		// Precondition: the cause must be an HttpException with a non-null message. Otherwise the
		// cast throws ClassCastException, or getMessage/contains throws NullPointerException. Each
		// branch tests for a Slack error code as a substring of the message.
		String exceptionMessage = ((HttpException) sdkException.getCause()).getMessage();
		
		// The first matching branch wins, and every branch throws, so this method never returns
		// normally. Configuration problems become InvalidConfigurationException and bad input
		// becomes InvalidRequestException.
		if (exceptionMessage.contains("missing_scope")) {
			InvalidConfigurationException e = new InvalidConfigurationException(sdkException);
			e.setDetailedError("The token used is not granted the specific scope permissions required to complete this request. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the token has the required scope and permissions.");
			throw e;
		}  else if (exceptionMessage.contains("not_authorized")) {
			InvalidConfigurationException e = new InvalidConfigurationException(sdkException);
			// Any message containing not_authorized gets this rename wording, whichever operation
			// failed.
			e.setDetailedError("Caller cannot rename this channel. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the user has required permissions.");
			throw e;
		} else if (exceptionMessage.contains("token_revoked")||exceptionMessage.contains("account_inactive")) {
			InvalidConfigurationException e = new InvalidConfigurationException(sdkException);
			e.setDetailedError(
					"Authentication token is for a deleted user or workspace or the app has been removed. "
							+ exceptionMessage);
			e.setPossibleSuggestion("Ensure that the token and account associated with the token is valid.");
			throw e;
		} else if (exceptionMessage.contains("channel_not_found")) {
			ObjectNotFoundException e = new ObjectNotFoundException(sdkException);
			e.setDetailedError("Value passed for channel was invalid. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the channel exists.");
			throw e;
			
		} else if (exceptionMessage.contains("restricted_action")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError(
					"A team preference prevents the authenticated user from creating channels. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the user has required permissions.");
			throw e;
		} else if (exceptionMessage.contains("already_archived")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Channel has already been archived. " + exceptionMessage);
			e.setPossibleSuggestion("Channel does not exist and it cannot be deleted.");
			throw e;
		} else if (exceptionMessage.contains("is_archived")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Channel has been archived. " + exceptionMessage);
			e.setPossibleSuggestion("Specified operation cannot be performed for archived channel.");
			throw e;
		} else if (exceptionMessage.contains("cant_archive_general")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("You cannot archive the general channel. " + exceptionMessage);
			e.setPossibleSuggestion("Channel cannot be deleted.");
			throw e;
		} else if (exceptionMessage.contains("name_taken")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("A channel cannot be created with the given name. " + exceptionMessage);
			e.setPossibleSuggestion("Channel name already exists.");
			throw e;
		} else if (exceptionMessage.contains("invalid_name_specials")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError(
					"Value passed for name contained unallowed special characters or upper case characters. "
							+ exceptionMessage);
			e.setPossibleSuggestion(
					"Channel name can only contain lowercase letters, numbers, hyphens, and underscores.");
			throw e;
		} else if (exceptionMessage.contains("invalid_name_maxlength")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Value passed for name exceeded max length. " + exceptionMessage);
			e.setPossibleSuggestion("Channel name cannot exceed maximum limit of 80 characters.");
			throw e;
		} else if (exceptionMessage.contains("invalid_name_punctuation")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Value passed for name contained only punctuation. " + exceptionMessage);
			e.setPossibleSuggestion(
					"Channel name can only contain lowercase letters, numbers, hyphens, and underscores.");
			throw e;
		} else if (exceptionMessage.contains("invalid_name_required")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Value passed for name was empty. " + exceptionMessage);
			e.setPossibleSuggestion("Channel name is required.");
			throw e;
		} else if (exceptionMessage.contains("invalid_name")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Value passed for name was invalid. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the entered name is correct.");
			throw e;
		} else if (exceptionMessage.contains("not_allowed_token_type")) {
			InvalidConfigurationException e = new InvalidConfigurationException(sdkException);
			e.setDetailedError("The token type used in this request is not allowed. " + exceptionMessage);
			e.setPossibleSuggestion("Enter valid token type.");
			throw e;
		} else if (exceptionMessage.contains("already_in_channel")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Invited user is already in the channel. " + exceptionMessage);
			e.setPossibleSuggestion("User account already exists in channel and it cannot be added.");
			throw e;
		} else if (exceptionMessage.contains("cant_kick_from_general")||exceptionMessage.contains("cant_leave_general")) 
		{
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("User cannot be removed from #general. " + exceptionMessage);
			e.setPossibleSuggestion("User cannot be deleted from the channel.");
			throw e;
		} else if (exceptionMessage.contains("last_member")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("The last member party to a channel cannot leave the channel. " + exceptionMessage);
			e.setPossibleSuggestion("Channel must have at least one member.");
			throw e;
		} else if (exceptionMessage.contains("user_not_found")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("One or more users in user_ids was not found. " + exceptionMessage);
			e.setPossibleSuggestion("User account does not exists.");
			throw e;
		} else if (exceptionMessage.contains("too_many_members")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError(
					"The membership in the channel has exceeded our maximum member limit. No more users can join the channel. "
							+ exceptionMessage);
			e.setPossibleSuggestion("Channel membership limit exceeded. Contact the system administrator.");
			throw e;
		} else if (exceptionMessage.contains("invalid_users")) {
			InvalidRequestException e = new InvalidRequestException(sdkException);
			e.setDetailedError("Value passed for user_ids was empty or invalid. " + exceptionMessage);
			e.setPossibleSuggestion("Valid User ID is required.");
			throw e;
		} else if (exceptionMessage.contains("service_unavailable")) {
			InvalidResponseException e = new InvalidResponseException(sdkException);
			e.setDetailedError("The service is temporarily unavailable. " + exceptionMessage);
			e.setPossibleSuggestion("Ensure that the target system is available. Try again after sometime.");
			throw e;
		}
		else if (exceptionMessage.contains("request_timeout")) {
            TimeoutException e = new TimeoutException(sdkException);
            e.setDetailedError("Request data was either missing or truncated. " + exceptionMessage);
            e.setPossibleSuggestion("Ensure that the target system is available. Try again after sometime.");
            throw e;
		}
		else if (exceptionMessage.contains("internal_error")||exceptionMessage.contains("fatal_error")) {
            InvalidRequestException e = new InvalidRequestException(sdkException);
            e.setDetailedError("The server could not complete your operation. " + exceptionMessage);
            e.setPossibleSuggestion("Ensure that the target system is available.");
            throw e;
		}
		else {
			// Fallback for any message matching none of the codes. The original exception is
			// wrapped unchanged, with no detail or suggestion.
			throw new ConnectorException(sdkException);
		}
		
	}
	
	/**
	 * Prepares attribute map for getAll response
	 */
	static Map<String, Object> getChannelResource(Map<String, Object> jsonResource){
		// Copies six keys into a new map. A key missing from the input becomes a null value,
		// except created, which parseToDate needs present.
		Map<String, Object> resource = new HashMap<>();
	    resource.put(ID, jsonResource.get(ID));
	    resource.put(NAME, jsonResource.get(NAME));
	    // Always set to "public", whatever the input JSON says.
	    resource.put(CHANNEL_TYPE, "public");
	    // created arrives as epoch seconds and is stored as formatted text. Example: 133200
	    // becomes "01/02/1970 13:00:00 PM UTC".
	    resource.put(CREATED, parseToDate(jsonResource.get(CREATED)));
	    resource.put(CREATOR, jsonResource.get(CREATOR));
	    resource.put(NUM_MEMBERS, jsonResource.get(NUM_MEMBERS));
	    return resource;
	   
	}
	
	/**
	 * parse timestamp to date
	 */
	private static String parseToDate(Object timesTamp) {
		// A new formatter on each call, so no SimpleDateFormat (which is not thread-safe) is
		// shared between calls.
		DateFormat formatter = new SimpleDateFormat(DATETIME_FORMAT);
		formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));
	    
		// The value must be an Integer. A Long throws ClassCastException and null throws
		// NullPointerException. Example: 0 gives "01/01/1970 00:00:00 AM UTC".
		Instant instant = Instant.ofEpochSecond(((Integer)timesTamp).intValue());
	    Date date = Date.from( instant );    
	    
	    return formatter.format(date);
	    		
	}

	
	/**
	 * Retrieves channel name from items
	 */
	static String fetchChannelName(List<Item> items){
		// Takes the first item named "name". If there is none, it throws InvalidRequestException
		// saying a name is required. The item's value must be a String or the cast fails.
		return (String) items.stream().filter(a -> a.getName().equals(NAME)).findFirst().orElseThrow(
				() -> new InvalidRequestException("Value passed for name was empty", "Channel name is required", null)).getValue();
	}

	/**
	 * Retrieves includeCreator value
	 */
	static boolean includeCreator(List<Item> items) {
		// The first includeCreator item's value is converted by Util.otob. With no such item the
		// result is false.
		return items.stream().filter(a -> a.getName().equals("includeCreator")).map(Item::getValue)
				.map(Util::otob).findFirst().orElse(false);
	}

	/**
	 * Extract channel items from account items and handle channels attribute
	 */
	static List<Item> getChannelItems(List<Item> items,String objectType,boolean manageChannels) {
		
		List<Item> channels =new ArrayList<>();
		// Only account items are split. For any other objectType an empty list comes back and
		// items is left as is.
		if ("account".equals(objectType)) {							
			channels = items.stream().filter(a -> CHANNELS.equals(a.getName())).collect(Collectors.toList());
			// With channel management on, the channel items are returned and also left in items.
			if(manageChannels) {
				return channels;
			}else if(!channels.isEmpty()){
				// One exception is built only for its message. Each channel item gets a Failed
				// result carrying that message, and nothing is thrown.
				InvalidConfigurationException e =new InvalidConfigurationException(MANAGE_CHANNELS_MUST_BE_ENABLED_FOR_THIS_OPERATION);
				channels.forEach(i -> {
					Result lineItem = new Result(Result.Status.Failed);
					lineItem.add(e.getMessage());
					lineItem.setMessages(new ArrayList<>(Collections.singletonList(e.getMessage())));
					i.setResult(lineItem);
				});
				// Removes the rejected channel items from the caller's list, so items must be
				// mutable. The empty result tells the caller there is no channel work.
				items.removeAll(channels);
				return Collections.emptyList();
			}
		}
		// Reached when management is off and there were no channel items, or when objectType is
		// not account. In both cases the list is empty.
		return channels;
	}

	/**
	 * Prepare json body
	 */
	static String prepareJsonBody(String operation, String nameOrUserId, String channelId) {
		// nameOrUserId means a channel name for create and rename, and a user id for invite and
		// kick. channelId is ignored for create.
		Map<String, Object> jsonMap = new HashMap<>();
		switch (operation) {
		
		case CREATE_CHANNEL:
			jsonMap.put(NAME, nameOrUserId);
			break;
			
		case UPDATE_CHANNEL:
			// With no break, the rename body also gets channel. Example: ("updateChannel",
			// "new-name", "C1") gives keys name "new-name" and channel "C1".
			jsonMap.put(NAME, nameOrUserId);
			// falls through to add the channel id
		case LEAVE_CHANNEL:
		case JOIN_CHANNEL:
		case ARCHIVE_CHANNEL:
			jsonMap.put("channel", channelId);
			break;
			
		case INVITE_CHANNEL:
			jsonMap.put("channel", channelId);
			// The invite endpoint takes a users array, so the single id is wrapped in a
			// one-element list.
			List<String> users= Collections.singletonList(nameOrUserId);
			jsonMap.put("users", users);
			break;

		case KICK_CHANNEL:
			jsonMap.put("channel", channelId);
			// Kick takes a single user field rather than a list.
			jsonMap.put("user", nameOrUserId);
			break;
			
		default:
			// Read operations and authTest have no body, so passing them here throws.
			throw new UnsupportedOperationException("Unhandled operation :" + operation);
		}

		return JsonUtil.toJson(jsonMap);
	}

}

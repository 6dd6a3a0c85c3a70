/*
 * Checks connector configuration, picks the handler for an object type, builds REST endpoint URLs
 * for each operation, and maps field type names to schema types. All methods are static and share
 * no state; each reads what it needs from the ConnectorConfig passed in. validateConfiguration is
 * meant to run first, since getUrl assumes a usable "host". Handlers returned by getHandler
 * receive the same config and executor objects that were passed in.
 */
package eldevan.connector.zendesk;

import connector.common.Util;
import connector.common.oauth2.common.GrantType;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.Schema;
import eldevan.connector.zendesk.handler.ZendeskAccountHandler;
import eldevan.connector.zendesk.handler.ZendeskGroupHandler;
import eldevan.connector.zendesk.handler.ZendeskHandler;
import eldevan.connector.zendesk.handler.ZendeskOrganisationHandler;
import eldevan.connector.zendesk.handler.ZendeskRoleHandler;
import eldevan.tools.Message;

public class ZendeskUtil {
	/**
	 * Delegates to the private check, which throws InvalidConfigurationException on the first
	 * missing or invalid setting and returns normally otherwise.
	 */
	public static void validateConfiguration(final ConnectorConfig connConfiguration) {

		validateAuthorizationFields(connConfiguration);

	}

	public static ZendeskHandler getHandler(final String objectType, final ConnectorConfig config,
			final ZendeskAPIExecutor zendeskAPIExecutor) {
		final ZendeskHandler handler;
		// A null objectType makes this string switch throw NullPointerException before the default
		// branch is reached; any other unknown value ends in ConnectorException.
		switch (objectType) {
		case "account":
			handler = new ZendeskAccountHandler(config, zendeskAPIExecutor);
			break;
		case "organization":
			handler = new ZendeskOrganisationHandler(config, zendeskAPIExecutor);
			break;
		case "group":
			handler = new ZendeskGroupHandler(config, zendeskAPIExecutor);
			break;
		case "customAgentRole":
			handler = new ZendeskRoleHandler(config, zendeskAPIExecutor);
			break;
		default:
			throw new ConnectorException("Unsupported Object Type");
		}
		return handler;
	}

	private static void validateAuthorizationFields(final ConnectorConfig connConfiguration) {

		// Checks run in a fixed order (host, credentials, then authentication type), so only the
		// first problem found is reported.
		if (Util.isNullOrEmpty(connConfiguration.getString("host"))) {

			throw new InvalidConfigurationException("err_msg_zendesk_url_required", null, null);
		}
		
		// Username and password are required for both authentication types, not only Basic.
		if (Util.isNullOrEmpty(connConfiguration.getString("username")) || 
				Util.isNullOrEmpty(connConfiguration.getString("password"))) {
			
			throw new InvalidConfigurationException("err_msg_zendesk_email_required", null, null);
		}

		final String authType = connConfiguration.getString("authenticationType");
		// The comparison is case-sensitive, so "oauth2" falls through to the Basic check and is
		// rejected.
		if ("OAuth2".equals(authType)) {
			final String grantType = connConfiguration.getString("grant_type");

			try {
				// Enum.valueOf throws IllegalArgumentException for a name matching no GrantType
				// constant and NullPointerException when grant_type is absent, so both cases raise
				// the same configuration error.
				GrantType.valueOf(grantType);
			} catch (IllegalArgumentException | NullPointerException e) {
				throw new InvalidConfigurationException(
						MessageFormat.format("err_msg_zendesk_invalid_grant_type", grantType), null, null);
			}

			if (Util.isNullOrEmpty(connConfiguration.getString("token_url")))

				throw new InvalidConfigurationException("err_msg_zendesk_token_url_required", null, null);

			if (Util.isNullOrEmpty(connConfiguration.getString("client_id")))

				throw new InvalidConfigurationException("err_msg_zendesk_client_id_required", null, null);

			if (Util.isNullOrEmpty(connConfiguration.getString("client_secret")))

				throw new InvalidConfigurationException(
						"err_msg_zendesk_client_secret_required", null, null);

		} else if (!"Basic".equals(authType)) {
			throw new InvalidConfigurationException("err_msg_zendesk_invalid_auth_type",
					"sugg_msg_zendesk_invalid_auth_type", null);
		}

	}

	/**
	 * Returns the full endpoint string for the named operation, with id appended as-is where the
	 * path needs it; an unknown operation throws UnsupportedOperationException.
	 */
	public static String getUrl(final String operation, final Object id, final ConnectorConfig config) {
		String urlString = null;

		final String host = config.getString("host");

		switch (operation) {
		case "discoverSchemaAccount":
			urlString = host + "/api/v2/user_fields.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "discoverSchemaOrganization":
			urlString = host + "/api/v2/organization_fields.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "selfChangePassword":
			urlString = host + "/api/v2/users/" + id + "/password.json";
			break;
		case "testConnection":
			urlString = host + "/api/v2/users.json?page[size]=1";
			break;
		case "Create Organization":
			urlString = host + "/api/v2/organizations.json";
			break;
		case "usersAggregationURL":

			// The filter is appended as extra query text after the page size.
			if (Util.isNotNullOrEmpty(config.getString("accountFilterAttribute"))) {
				String accountFilterParameter = config.getString("accountFilterAttribute");
				try {
					// Encoding escapes spaces and other special characters, then "=" and "&" are
					// restored so the filter keeps its key/value structure; for example "name=John
					// Doe&active=true" becomes "name=John+Doe&active=true".
					accountFilterParameter = URLEncoder.encode(accountFilterParameter, "UTF-8").replaceAll("%3D", "=")
							.replaceAll("%26", "&");
				} catch (UnsupportedEncodingException e) {
					throw new InvalidRequestException("Found malformed Account Filter configuration.", e.getMessage(),
							e);
				}
				urlString = host + "/api/v2/users.json?page[size]=" + config.getString("pageSize")
						+ "&" + accountFilterParameter;
			} else {
				urlString = host + "/api/v2/users.json?page[size]=" + config.getString("pageSize");
			}
			break;
		case "groupsAggregationURL":
			urlString = host + "/api/v2/groups.json?page[size]=" + config.getString("pageSize");
			break;
		case "organizationAggregationURL":
			urlString = host + "/api/v2/organizations.json?page[size]=" + config.getString("pageSize");
			break;
		case "roleAggregationURL":
			// Roles are paged with per_page, unlike the page[size] parameter the other list
			// endpoints use.
			urlString = host + "/api/v2/custom_roles.json?per_page=" + config.getString("pageSize");

			break;
		case "userConnectedGroup":
			urlString = host + "/api/v2/users/" + id + "/groups.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "userConnectedorganization":
			urlString = host + "/api/v2/users/" + id + "/organizations.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "getAllGroups":
			urlString = host + "/api/v2/groups.json?page[size]=" + config.getString("pageSize");
			break;
		case "getUserConnectedToGroup":
			urlString = host + "/api/v2/groups/" + id + "/users.json?page[size]="
					+ config.getString("pageSize");
			// falls through to the group connections URL
		case "getGroupConnections":
			urlString = host + "/api/v2/groups/" + id + "/users.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "readGroup":
			urlString = host + "/api/v2/groups/" + id + ".json";
			break;
		case "createGroup":
			urlString = host + "/api/v2/groups.json";
			break;
		case "groupMembership":
			urlString = host + "/api/v2/users/" + id + "/group_memberships.json";
			break;
		case "deleteGroupMembership":
			urlString = host + "/api/v2/group_memberships/" + id + ".json";
			break;
		case "getAllOrganizations":
			urlString = host + "/api/v2/organizations.json?page[size]=" + config.getString("pageSize");
			break;

		case "readOrganization":
			urlString = host + "/api/v2/organizations/" + id + ".json";
			break;
		case "getOrganizationConnections":
			urlString = host + "/api/v2/organizations/" + id + "/users.json?page[size]="
					+ config.getString("pageSize");
			break;
		case "organizationMembership":
			urlString = host + "/api/v2/users/" + id + "/organization_memberships.json";
			break;
		case "deleteOrganizationMembership":
			urlString = host + "/api/v2/organization_memberships/" + id + ".json";
			break;
		case "createUser":
			urlString = host + "/api/v2/users.json";
			break;
		case "readUser":
			urlString = host + "/api/v2/users/" + id + ".json";
			break;
		case "permanentDelete":
			urlString = host + "/api/v2/deleted_users/" + id + ".json";
			break;

		case "createCustomAgentRole":
			urlString = host + "/api/v2/custom_roles.json";
			break;
		case "updateCustomAgentRole":
			urlString = host + "/api/v2/custom_roles/" + id + ".json";
			break;
		case "readCustomAgentRole":
			urlString = host + "/api/v2/custom_roles/" + id + ".json";
			break;
		default:
			throw new UnsupportedOperationException("Unknown operation " + operation);
		}

		final URL url;
		try {
			// Parsing only validates the assembled string; a host with no scheme such as https
			// makes the constructor throw MalformedURLException, which is rewrapped as a
			// configuration error naming the bad URL.
			url = new URL(urlString);
		} catch (final MalformedURLException e) {
			final InvalidConfigurationException ex = new InvalidConfigurationException(e);
			ex.setDetailedError(
					MessageFormat.format(new Message("err_msg_zendesk_malform_url").toString(),
							urlString, e.getMessage()));
			ex.setPossibleSuggestion("sugg_msg_zendesk_malform_url");
			throw ex;
		}

		// The result is the same text that was built; it is returned only after it parses as a
		// URL.
		return url.toString();

	}
	
	/**
	 * Lower-casing first makes the match case-insensitive, so "Integer" yields INT; a null type
	 * throws NullPointerException from toLowerCase.
	 */
	public static Schema.Type populateSchemaType(final String type) {
		final Schema.Type type1;
		switch (type.toLowerCase()) {
		case "string":
			type1 = Schema.Type.STRING;
			break;
		case "number":
			// "number" maps to LONG, not to a floating-point type.
			type1 = Schema.Type.LONG;
			break;
		case "integer":
			type1 = Schema.Type.INT;
			break;
		case "boolean":
			type1 = Schema.Type.BOOLEAN;
			break;
		default:
			// Any unrecognised name, such as "date", falls back to STRING rather than failing.
			type1 = Schema.Type.STRING;
		}
		return type1;
	}

}

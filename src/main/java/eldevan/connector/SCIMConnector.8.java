package eldevan.connector;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.UnauthorizedException;

import connector.common.JsonUtil;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.oauth2.TokenGeneratorFactory;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ws.rs.core.MediaType;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;

public class SCIMConnector extends AbstractConnector {
	/**
	 * Logger for this connector.
	 */
	private static ConnectorLogger log;

	private String generatedToken;

	private boolean isRegenerateFlow;

	/**
	 * Gets the multivalued type for a {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * 
	 * @param ad
	 *            {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * @return String
	 */
	private static String getMultivaluedType(final AttributeDescriptor ad) {
		// Picks the default "type" for multi-valued entries: "work" for emails, phoneNumbers and
		// addresses, "User" for group members, and null for anything else.
		String type = null;
		final String attrName = ad.getName();
		if ("emails".equals(attrName) || "phoneNumbers".equals(attrName) || "addresses".equals(attrName)) {
			type = "work";
		} else if ("members".equals(ad.getName())) {
			type = "User";
		}
		return type;
	}

	/**
	 * Creates a {@link com.unboundid.scim.sdk.SCIMAttributeValue} from a {@link com.unboundid.scim.schema.AttributeDescriptor} and a Java object.
	 * 
	 * @param ad
	 *            {@link com.unboundid.scim.schema.AttributeDescriptor}
	 * @param value
	 *            Object
	 * @return {@link com.unboundid.scim.sdk.SCIMAttributeValue}
	 */
	private SCIMAttributeValue createSimpleAttrVal(final AttributeDescriptor ad, final Object value) {
		SCIMAttributeValue attrVal = null;

		// Multi-valued DECIMAL and INTEGER have no resolver, so they only log a warning and return
		// null.
		if (ad.isMultiValued()) {
			AttributeValueResolver resolver = null;
			switch (ad.getDataType()) {
			case BINARY:
				resolver = Entry.BINARIES_RESOLVER;
				break;
			case BOOLEAN:
				resolver = Entry.BOOLEANS_RESOLVER;
				break;
			case DATETIME:
				resolver = Entry.DATES_RESOLVER;
				break;
			case STRING:
				resolver = Entry.STRINGS_RESOLVER;
				break;
			default:
				log.warn(() -> "Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
			}

			try {
				if (null != resolver) {
					attrVal = resolver.fromInstance(ad, value);
				}
			} catch (final InvalidResourceException e) {
				throw new ConnectorException(e);
			}

		} else {

			// Each value must already be the matching Java type (byte[], Boolean, Date, or String
			// for DECIMAL, INTEGER and STRING), or the cast throws ClassCastException. Unhandled
			// types return null.
			switch (ad.getDataType()) {
			case BINARY:
				attrVal = SCIMAttributeValue.createBinaryValue((byte[]) value);
				break;
			case BOOLEAN:
				attrVal = SCIMAttributeValue.createBooleanValue((Boolean) value);
				break;
			case DATETIME:
				attrVal = SCIMAttributeValue.createDateValue((Date) value);
				break;
			case DECIMAL:
				attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
				break;
			case INTEGER:
				attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
				break;
			case STRING:
				attrVal = SCIMAttributeValue.createStringValue((String) value);
				break;
			default:
				log.warn(() -> "Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
			}
		}
		return attrVal;
	}

	protected SCIMService createService() throws ConnectorException {

		SCIMService rval = null;

		final String baseUrl = getRequiredString("host");
		String authType = getString("authType");
		// A missing authType means basic auth, which needs user and password.
		authType = null != authType ? authType : "basic";

		final String bearerToken = getString("oauthBearerToken");

		URI uri = null;

		try {
			uri = new URI(baseUrl);
			final URI effUri = uri;
			log.debug(() -> "SCIM url is: " + effUri);
		} catch (final URISyntaxException e) {
			log.error(() -> "Exception while getting uri: " + e.getMessage(), e);
			throw new ConnectorException(e.getMessage(), e);
		}

		if ("basic".equals(authType)) {
			final String username = getRequiredString("user");
			final String password = getRequiredString("password");
			rval = getSCIMService(uri, (OAuthToken) null, username, password);
		} else if ("apiToken".equals(authType)) {
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, getString("apiToken"));
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if (generatedToken != null) {
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, generatedToken);
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if ("oauth2".equals(authType)) {
			final OAuthToken token = new OAuthToken(OAuthToken.Type.Bearer, getAccessToken(false));
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else if (bearerToken != null) {
			final OAuthToken.Type type = "oauthV1".equals(authType) ? OAuthToken.Type.OAuth : OAuthToken.Type.Bearer;
			final OAuthToken token = new OAuthToken(type, bearerToken);
			rval = getSCIMService(uri, token, (String) null, (String) null);
		} else {
			throw new ConnectorException("Unknown auth type: " + authType);
		}

		// Only "xml" changes the media types; any other value keeps the library's default for both
		// accept and content type.
		final String contentType = getString("contentType");
		if ("xml".equals(contentType)) {
			rval.setAcceptType(MediaType.APPLICATION_XML_TYPE);
			rval.setContentType(MediaType.APPLICATION_XML_TYPE);
		}

		return rval;
	}

	/**
	 * Model method to regenerate access Token
	 * 
	 * @param ue
	 *            {@link com.unboundid.scim.sdk.UnauthorizedException}
	 * @throws ConnectorException
	 */
	private void regenerateAccessToken(final UnauthorizedException ue) throws ConnectorException {

		log.debug(() -> "Starting token regeneration ");

		final String authType = getString("authType");
		// Only the first unauthorized error on an oauth2 connection gets a token refresh; once the
		// flag is set, later calls rethrow. This is what stops the retry in doPatch from recursing
		// forever.
		if ("oauth2".equals(authType) && !this.isRegenerateFlow) {
			this.isRegenerateFlow = true;
			getAccessToken(true);
			log.debug(() -> "Tokens regenerated");
			return;
		} else {
			throw new ConnectorException(ue.getMessage(), ue);
		}
	}

	/**
	 * Method to retrieve the access token, generating and saving new token info when needed
	 * 
	 * @param enForce
	 * @return String token
	 * @throws ConnectorException
	 */
	@SensitiveTraceReturn
	private String getAccessToken(final boolean enForce) throws ConnectorException {
		// Saved token info is reused unless there is none or a refresh is forced. Fresh info is
		// stored in connector state so later connections skip generation. If the map has no
		// access_token, the cached token becomes null.
		Map tokenMap = (Map) JsonUtil.parseJson(this.config.getString("oauthTokenInfo"), HashMap.class);

		if (tokenMap == null || enForce) {
			try {
				tokenMap = TokenGeneratorFactory.getTokenInfo(this.config.getConfig());
			} catch (final Exception e) {
				throw new ConnectorException("Token generation failed. " + e.getMessage(), e);
			}
			this.setConnectorState("oauthTokenInfo", JsonUtil.toJson(tokenMap));
			this.saveConnectorState();
		}
		this.generatedToken = (String) tokenMap.get("access_token");
		return this.generatedToken;
	}

	@SuppressWarnings("unchecked")
	protected <R extends BaseResource> SCIMEndpoint<R> getEndpoint() throws ConnectorException {
		// A new service is built on every call, so credentials and tokens are read afresh each
		// time.
		final SCIMService svc = createService();

		SCIMEndpoint endpoint = null;
		if ("account".equals(objectType)) {
			endpoint = svc.getUserEndpoint();
		} else if ("group".equals(objectType)) {
			endpoint = svc.getGroupEndpoint();
		} else {
			throw new ConnectorException("Unhandled object type - " + objectType);
		}

		return endpoint;
	}

	/**
	 * Applies the Json patch object to the Resource and returns the modified Resource
	 * 
	 * @param id
	 * @param resource
	 * @param endpoint
	 * @param items
	 *            {@link Item}
	 * @return {@link com.unboundid.scim.data.BaseResource}
	 * @throws SCIMException
	 */
	@SuppressWarnings("unchecked")
	private BaseResource doPatch(final String id, final BaseResource resource, final SCIMEndpoint<BaseResource> endpoint, final List<Item> items)
			throws SCIMException {

		log.debug(() -> "doPatch() for id: " + id);

		BaseResource rval = null;

		final Map<String, Object> attributes = createPatchAttributes(items, resource);

		final List<SCIMAttribute> attributesToUpdate = (List<SCIMAttribute>) attributes.get("attributesToUpdate");
		final List<String> attributeToRemove = (List<String>) attributes.get("attributesToRemove");

		if (attributeToRemove != null && (!attributeToRemove.isEmpty())) {
			for (final String attr : attributeToRemove) {
				log.debug(() -> "Attributes to be removed: " + attr);
			}
		}
		final SCIMObject scimObject = resource.getScimObject();

		if (attributesToUpdate != null && (!attributesToUpdate.isEmpty())) {
			for (final SCIMAttribute attr : attributesToUpdate) {
				if (attr != null) {
					// Password values are not merged into the local resource copy, but they stay
					// in attributesToUpdate and are still sent in the patch.
					if (!attr.getName().equals("password")) {
						scimObject.addAttribute(attr);
						log.debug(() -> "Attributes to be updated:\n " + attr);
					}
				}
			}
		}

		log.debug(() -> logResource(resource));
		try {
			rval = updateResourceByPatch(id, attributesToUpdate, attributeToRemove);
		} catch (final UnauthorizedException ue) {
			// This throws unless a one-time oauth2 refresh is possible. The retry then runs the
			// whole patch again on an endpoint built with the new token.
			regenerateAccessToken(ue);
			rval = doPatch(id, resource, getEndpoint(), items);
		} catch (final SCIMException e) {
			// Some servers reject a group patch without displayName. It is read from the server
			// and added to the patch for a single retry. A failure on that retry propagates as is.
			// This needs attributesToUpdate to be a non-null, modifiable list.
			if ((e.getMessage() != null) && ("group".equals(this.objectType)) && (e.getMessage().contains("REQUIRED_FIELD_MISSING"))) {
				// Retry the patch with the group's current displayName included
				final String[] requestedAttributes = new String[] { "displayName" };
				rval = getResource(id, requestedAttributes);
				final SCIMAttribute scimAttr = findAttribute(rval, "displayName");
				attributesToUpdate.add(scimAttr);
				rval = updateResourceByPatch(id, attributesToUpdate, attributeToRemove);
			} else {
				log.error(() -> e.getMessage() + "\nJson Patch request: " + logResource(resource), e);
				throw e;
			}
		}
		return rval;
	}
}

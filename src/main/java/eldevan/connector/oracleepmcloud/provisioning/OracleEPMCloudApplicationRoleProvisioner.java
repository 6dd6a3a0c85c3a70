/*
 * Assigns and unassigns Oracle EPM application roles for one user. addEntitlements and
 * removeEntitlements keep only the items of the APPLICATION_ROLES type, load the inherited
 * userDetails if they are not yet set, read the user's login from them, and pass the roles to
 * inherited helpers. The overridden hooks supply what those helpers need: the base URL, PUT
 * endpoint configs for the assign and unassign REST paths, the request body, and the response
 * error check. initialiseUserDetailsIfNull must run before getUserLogin, because getUserLogin
 * reads the shared userDetails field.
 */
package eldevan.connector.oracleepmcloud.provisioning;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;
import eldevan.connector.oracleepmcloud.OracleEPMEntitlementType;

public class OracleEPMCloudApplicationRoleProvisioner
		extends BaseOracleEPMCloudEntitlementProvisioner<Map<String, Object>> {

	public OracleEPMCloudApplicationRoleProvisioner(final ConnectorConfig connectorConfig,
			final ExecutionMediator executionMediator, final OracleEPMCloudService oracleEPMCloudService) {
		super(connectorConfig, executionMediator, oracleEPMCloudService);
	}
	
	@Override
	public Result addEntitlements(String userIdentifier, List<Item> items) {
		// The returned result is never changed in this method, so it is always Committed; the
		// outcome for each role goes to its item through the helper.
		final Result result = new Result(Result.Status.Committed);
		Map<String, String> appRolesToAdd = extractEntitlementsToAdd(OracleEPMEntitlementType.APPLICATION_ROLES.toString(), items);
		// With no application-role items, the user lookup and all remote calls are skipped.
		if (!Util.isEmpty(appRolesToAdd)) {
			// Must come before getUserLogin, which throws if userDetails is still null.
			initialiseUserDetailsIfNull(userIdentifier);
			String userLogin = getUserLogin();
			addEntitlementsAndSetResultOnItem(userLogin, appRolesToAdd);
		}
		return result;
	}
	
	@Override
	public Result removeEntitlements(String userIdentifier, List<Item> items) {
		// As in addEntitlements, the returned Committed result is not updated here.
		final Result result = new Result(Result.Status.Committed);
		Map<String, String> appRolesToRemove = extractEntitlementsToRemove(OracleEPMEntitlementType.APPLICATION_ROLES.toString(), items);
		if (!Util.isEmpty(appRolesToRemove)) {
			initialiseUserDetailsIfNull(userIdentifier);
			String userLogin = getUserLogin();
			removeEntitlementsAndSetResultOnItem(userLogin, appRolesToRemove);
		}
		return result;
	}

	/** Configured EPM URL with the HTTPS port appended. */
	@Override
	protected String getBaseURLForEntitlementProvisioning() {
		return Util.otos(this.connectorConfig.getConfig().get("epmUrl")) + ":" + 443;
	}
	
	@Override
	protected Map<String, Object> prepareBodyForAddingEntitlement(String userIdentifier, String entitlementIdentifier) {
		// Produces {"rolename": role, "users": [{"userlogin": login}]}, with exactly one user per
		// request.
		Map<String, Object> addAppRoleRequestMap = new HashMap<String, Object>();

		addAppRoleRequestMap.put("rolename", entitlementIdentifier);
		
		Map<String, String> userLoginDetails = new HashMap<String, String>();
		userLoginDetails.put("userlogin", userIdentifier);
		
		addAppRoleRequestMap.put("users", Arrays.asList(userLoginDetails));
		
		return addAppRoleRequestMap;
	}
	
	@Override
	protected EndpointConfig createEndPointConfigToRemoveEntitlement(String userIdentifier, String entitlementIdentifier) {
		// Unassigning also uses HTTP PUT, on the unassign path, with the same body shape as
		// assigning.
		final String url = getBaseURLForEntitlementProvisioning() + "/interop/rest/security/v2/role/unassign/user";
		EndpointConfig endpointConfigRemoveAppRole = new EndpointConfigBuilder("remove-epm-app-role-from-user",
				"remove-epm-app-role-from-user").httpMethod(WebServicesSdkConstants.HTTP_METHOD.PUT).url(url)
						.headers(createRequestHeaderMapWithAuthorizationHeader())
						.body(prepareBodyForRemovingEntitlement(userIdentifier, entitlementIdentifier)).authenticationProvider(authProvider)
						.attributeMapping(OracleEPMCloudService.createAttrMappingForReadingResponseOfEPMEntitlementProvisioningAPIs())
						.sslOptions(new HashMap<String, Object>()).build();
		return endpointConfigRemoveAppRole;
	}
	
	@Override
	protected Map<String, Object> prepareBodyForRemovingEntitlement(String userIdentifier, String entitlementIdentifier) {
		// The assign and unassign endpoints take identical payloads, so the add body is reused.
		return prepareBodyForAddingEntitlement(userIdentifier, entitlementIdentifier);
	}

	@Override
	protected EndpointConfig createEndPointConfigToAddEntitlement(String userIdentifier, String entitlementIdentifier) {
		// One endpoint config is built for each user and role pair, carrying the authorization
		// header and auth provider.
		final String url = getBaseURLForEntitlementProvisioning() + "/interop/rest/security/v2/role/assign/user";
		EndpointConfig endpointConfigAssignAppRole = new EndpointConfigBuilder("assign-epm-app-role-to-user",
				"assign-epm-app-role-to-user").httpMethod(WebServicesSdkConstants.HTTP_METHOD.PUT).url(url)
						.headers(createRequestHeaderMapWithAuthorizationHeader())
						.body(prepareBodyForAddingEntitlement(userIdentifier, entitlementIdentifier)).authenticationProvider(authProvider)
						.attributeMapping(OracleEPMCloudService.createAttrMappingForReadingResponseOfEPMEntitlementProvisioningAPIs())
						.sslOptions(new HashMap<String, Object>()).build();
		return endpointConfigAssignAppRole;
	}
	
	@Override
	protected void checkErrorsInResponseAndSetProvResultAccordingly(List<Resource> responseData,
			EndpointConfig entitlementReq, final Item underlyingEntitlementItem) {
		// Uses the error check shared with the other EPM entitlement types.
		checkErrorsInResponseAndSetProvResultAccordinglyForEPMEntitlements(responseData, entitlementReq, underlyingEntitlementItem);
	}

	private String getUserLogin() {
		// A null userDetails map and a missing or empty "User Login" value both fail here, and the
		// exception stops the whole add or remove call.
		String userLogin = userDetails != null ? Util.otos(userDetails.get("User Login")) : null;
		if (Util.isNullOrEmpty(userLogin)) {
			throw new IllegalStateException("Could not fetch User Login which is required for provisioning Oracle EPM Application Roles.");
		}
		return userLogin;
	}
}

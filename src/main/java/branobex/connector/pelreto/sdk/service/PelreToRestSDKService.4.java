package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.pelreto.util.SFUtil;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/**
 * Service class for implementing SuccessFactor
 *
 */
@SuppressWarnings("unchecked")
public final class PelreToRestSDKService {

    private static ConnectorLogger log;
    private final Map<String, Object> applicationAttributes;
    private final Map<String, String> sfConfigMap;
    private final AuthenticationProvider<?> restAuthProvider;

    public List<ResourceObject> getUserAccount(final String nativeIdentity,
            final Schema accountSchema) throws ConnectorException {

        final List<ResourceObject> finalResourceList = new ArrayList<ResourceObject>();
        // The same mapping drives both the select and attribute mapping of the request and the
        // attributes kept on each object, so they agree.
        Map<String, String> additionalAttrMapping = SFUtil
                .getAdditionalAttributeMapping(accountSchema);
        // Each returned map is a Resource whose keys follow the attribute mapping of the endpoint.
        final List<? extends Map<String, Object>> resources = executeEndPoint(
                createEndpointForGetUserAccount(nativeIdentity, additionalAttrMapping),
                applicationAttributes);

        // An empty result means no user matches the filter, so this reports
        // ObjectNotFoundException instead of returning an empty list.
        if (Util.isEmpty(resources)) {
            throw new ObjectNotFoundException();
        }
        // Parse for ResourceObjects returned.
        for (Resource resource : (List<Resource>) resources) {
            ResourceObject ro = buildUserAccountResourceObject(resource, accountSchema,
                    additionalAttrMapping);
            finalResourceList.add(ro);
        }

        return finalResourceList;
    }

    public String getUserPersonIdExternal(final String nativeIdentity) throws ConnectorException {

        String personIdExternal = null;
        final List<? extends Map<String, Object>> resources = executeEndPoint(
                createEndpointForGetUserPersonIdExternal(nativeIdentity), applicationAttributes);

        // Only the first match is read. The method returns null when nothing matches, and callers
        // must allow for that.
        if (!Util.isEmpty(resources)) {
            Resource res = (Resource) resources.get(0);
            personIdExternal = (String) res.get("Person ID External");
        }

        return personIdExternal;
    }

    /**
     * Method used to build the RO for READ operation of User Account
     *
     * @param resource             object containing attributes and entitlements for
     *                             an Account.
     * @param accountSchema        schema of the Account.
     * @param addtionalAttrMapping map of the attributes.
     * @return ResourceObject identified by the nativeIdentity.
     */
    public ResourceObject buildUserAccountResourceObject(Resource resource,
            final Schema accountSchema, Map<String, String> addtionalAttrMapping) {

        // Account Type is added before the copy loop. It reaches the object only if the schema
        // lists it.
        resource.put("Account Type", "Users");

        // enablement is not directly returned by ERP, work out enablement
        // based on ERP User.Status
        // active =t
        // inactive=f
        // active_external_suite
        // inactive_external_suite
        String formalName = Util.otos(resource.get("FormalName"));
        // The identity comes from the schema's identity attribute, and FormalName becomes the
        // display name.
        ResourceObject resourceObject = new ResourceObject(
                (String) resource.get(accountSchema.getIdentityAttribute()), formalName,
                "account");

        log.debug(
                () -> "Building RO for user account :" + resourceObject.getIdentity());

        // Only t, f, active_external_suite and inactive_external_suite set IIQDisabled. Any other
        // status, including e and d admitted by the read filter, leaves it unset.
        String status = (String) resource.get("User.Status");
        if (Util.isNotNullOrEmpty(status)) {
            if ("f".equalsIgnoreCase(status) || "inactive_external_suite".equalsIgnoreCase(status)) {
                resourceObject.setAttribute("IIQDisabled", true);
            } else if ("t".equalsIgnoreCase(status) || "active_external_suite".equalsIgnoreCase(status)) {
                resourceObject.setAttribute("IIQDisabled", false);
            }
        }
        // populate all attributes defined in the schema
        List<String> schemaAttributes = accountSchema.getAttributeNames();

        // add additional attributes from schema fetched from additionalAttrMapping
        List<String> additionalSchemaAttr = addtionalAttrMapping.entrySet().stream()
                .map(Map.Entry::getKey).collect(Collectors.toList());
        log.debug(() -> "Additional schema attribute" + additionalSchemaAttr);
        // The additional attribute names are appended so their values survive the filter below.
        schemaAttributes.addAll(additionalSchemaAttr);
        resource.forEach((key, value) -> {
            // Only schema attributes and additional mapped attributes are copied, so every other
            // resource key is dropped here.
            if (schemaAttributes.contains(key)) {
                if (null != value && value.toString().contains("/Date(")) {
                    String dob = (String) value;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    dob = dob.substring(dob.indexOf('(') + 1, dob.lastIndexOf(')'));

                    if (dob.contains("+")) {
                        dob = dob.substring(0, dob.indexOf('+'));
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    }
                    // Date values look like "/Date(1500000000000)/" or
                    // "/Date(1500000000000+0000)/". Only the digits before any '+' are kept, so
                    // both forms yield the long 1500000000000.
                    resourceObject.setAttribute(key, Long.parseLong(dob));
                } else if ("User.Status".equals(key) && null != value) {
                    // The raw status is stored under its readable form. A value outside the four
                    // known ones leaves User.Status unset on the object.
                    computeUsertAccountStatus(resourceObject, key, value);
                } else {
                    resourceObject.setAttribute(key, value);
                }
            }
        });

        // The transformed object built from the collected attributes is returned, not
        // resourceObject itself.
        return AbstractConnector.defaultTransformObject(accountSchema, resourceObject.getAttributes());
    }

    private void computeUsertAccountStatus(ResourceObject resourceObject, String key, Object value) {
        String userStatus = (String) value;
        if ("f".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "inactive");
        } else if ("t".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "active");
        } else if ("active_external_suite".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "active_external_suite");
        } else if ("inactive_external_suite".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "inactive_external_suite");
        }
    }

    /**
     * Method used to build the Endpoint for read a Account
     *
     * @param nativeIdentity        of the Account to read
     * @param additionalAttrMapping additional attribute mapping of the schema
     * @return Endpoint for READ operation of a Account
     */
    private EndpointConfig createEndpointForGetUserAccount(final String nativeIdentity,
            Map<String, String> additionalAttrMapping) throws ConnectorException {

        final String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        // The doubled quotes in the pattern are MessageFormat's escape for one literal quote. For
        // nativeIdentity 42 the filter reads: personKeyNav/personId eq '42' and status in
        // 't','f','e','d'. The filter matches on personId, and users in any of those four statuses
        // are returned.
        final String url = new StringBuilder().append(restOdataURL).append("/User")
                .append("?$format=json").append(getSelectQuery(additionalAttrMapping))
                .append("&$expand=personKeyNav").append("&$filter=").append(MessageFormat.format(
                        "personKeyNav/personId eq ''{0}'' and status in ''t'',''f'',''e'',''d''",
                        nativeIdentity))
                .toString();

        // Create an EndpointConfig object for reading User Account resource.
        return new EndpointConfigBuilder("UserAggregationAccount Aggregation",
                "Account Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(encode(url))
                .authenticationProvider(restAuthProvider)
                .attributeMapping(getAttributeMapingForUserAccount(additionalAttrMapping))
                .headers(preparePlaceHolderAuthorizationHeader()).rootPath("$.d.results")
                .possibleHttpErrorMessages(getErrorMessages()).build();
    }

    /**
     * Method used to build the Endpoint for reading the external person ID of a
     * user
     *
     * @param nativeIdentity of the Account to read
     * @return Endpoint for reading the external person ID
     */
    private EndpointConfig createEndpointForGetUserPersonIdExternal(final String nativeIdentity)
            throws ConnectorException {

        final String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        final String url = new StringBuilder().append(restOdataURL).append("/User")
                .append("?$format=json").append("&$select=personKeyNav/personIdExternal")
                .append("&$expand=personKeyNav").append("&$filter=").append(MessageFormat.format(
                        "personKeyNav/personId eq ''{0}'' and status in ''t'',''f'',''e'',''d''",
                        nativeIdentity))
                .toString();

        Map<String, String> attributeMapping = new HashMap<>();
        // This key must equal the one read in getUserPersonIdExternal, or that method gets null
        // for every user.
        attributeMapping.put("Person ID External", "personKeyNav.personIdExternal");
        // Create an EndpointConfig object for reading the external person ID.

        return new EndpointConfigBuilder("GetPersonIdExternalGet Object", "Get Object")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(encode(url))
                .authenticationProvider(restAuthProvider).attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader()).rootPath("$.d.results")
                .possibleHttpErrorMessages(getErrorMessages()).build();
    }

    /**
     * Method used to get the Mapping between the Schema and the Endpoint response
     * for READ operation
     *
     * @param additionalAttrMapping additional attribute mapping of the schema
     * @return Mapping between the Schema and the Endpoint response
     */
    private Map<String, String> getAttributeMapingForUserAccount(
            final Map<String, String> additionalAttrMapping) {

        final Map<String, String> attributeMapping = new HashMap<String, String>();
        // Keys are schema attribute names, and values are paths into each result entry.
        // personKeyNav.personId works only because the URL expands personKeyNav.
        attributeMapping.put("PersonID", "personKeyNav.personId");
        attributeMapping.put("Username", "username");
        attributeMapping.put("Userid", "userId");
        attributeMapping.put("User.FirstName", "firstName");
        attributeMapping.put("User.LastName", "lastName");
        attributeMapping.put("User.Status", "status");
        attributeMapping.put("User.Email", "email");
        attributeMapping.put("FormalName", "defaultFullName");
        // A null mapping gives no extra attributes. Entries whose resolved name is null or empty
        // are skipped with a warning and never fetched.
        final Map<String, String> additionaMapping = Optional.ofNullable(additionalAttrMapping)
                .map(mp -> {
                    final Map<String, String> processedadditionalAttreMap = new HashMap<>();
                    mp.forEach((key, value) -> {
                        final String mapping = SFUtil.getAdditionalAttributeName(value);
                        if (Util.isNotNullOrEmpty(mapping)) {
                            log.debug(() -> "Adding additional attribute maping for attribute '"
                                    + key + "' with '" + mapping + "'");
                            processedadditionalAttreMap.put(key, mapping);
                        } else {
                            log.warn(() -> "Invalid mapping found for attribute " + key);
                        }
                    });
                    return processedadditionalAttreMap;
                }).orElse(new HashMap<>());
        // Additional mappings are added last, so one with the same key as a base attribute
        // replaces the base JSON path.
        attributeMapping.putAll(additionaMapping);

        return attributeMapping;
    }

}

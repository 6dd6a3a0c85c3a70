/*
 * Rebuilds the resources that the base JSON parser returns for change events. Each resource with a
 * CONTENT entry is replaced by one built from the CONTENT JSON string, by evaluating JSON path
 * expressions from a default attribute-to-path mapping merged with configured overrides. A SUMMARY
 * containing DELETED selects a delete-shaped resource whose address, phone or email attributes are
 * then set to DELETED, according to the words the summary names. Resources without CONTENT are
 * passed on unchanged. The constructor flags choose the manager ID path and whether create or
 * update resources get a newHire marker.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.JsonResponseParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OracleFusionHCMResponseParser extends JsonResponseParser {

    private final static ConnectorLogger log =
            ConnectorLogger.getLogger(OracleFusionHCMResponseParser.class);

    /**
     * Set only by the three-argument constructor; when true, each create or update resource built
     * from CONTENT gets "newHire" = true, while delete resources never do.
     */
    private boolean isNewHireEndpoint = false;
    /**
     * Chooses which field of 'Changed Attributes' feeds ASSIGNMENT_MANAGER_ID each time the
     * mapping is built.
     */
    private boolean updateManagerAssignmentIDDeltaFlag = false;

    /**
     * Configured attribute-to-path entries laid over the defaults; each constructor replaces this
     * initial empty map with its argument.
     */
    private Map<String, String> deltaAttributeMappings = new HashMap<>();

    /**
     * Both flags stay false, so ASSIGNMENT_MANAGER_ID reads ManagerId and no newHire marker is
     * added.
     */
    public OracleFusionHCMResponseParser(Map<String, String> deltaAttributeMappings) {
        this.deltaAttributeMappings = deltaAttributeMappings;
    }

    public OracleFusionHCMResponseParser(boolean updateManagerAssignmentIDDelta, Map<String, String> deltaAttributeMappings) {
        this.updateManagerAssignmentIDDeltaFlag = updateManagerAssignmentIDDelta;
        this.deltaAttributeMappings = deltaAttributeMappings;
    }

    public OracleFusionHCMResponseParser(boolean newHire, boolean updateManagerAssignmentIDDelta, Map<String, String> deltaAttributeMappings) {
        this.isNewHireEndpoint = newHire;
        this.updateManagerAssignmentIDDeltaFlag = updateManagerAssignmentIDDelta;
        this.deltaAttributeMappings = deltaAttributeMappings;
    }

    /**
     * Returns a new list in the base parser's order, with one entry per base resource, and an
     * empty list when the base parser yields nothing.
     */
    @Override
    public List<Resource> parseResources(String rawResponse, String rootPath, Map<String, String> attributeMappings) {
        List<Resource> resourceObjects = super.parseResources(rawResponse, rootPath, attributeMappings);
        List<Resource> updatedResources = new ArrayList<>();
        if (!Util.isEmpty(resourceObjects)) {
            resourceObjects.forEach(resource -> {
                log.debug(() -> "Resource from resourceObjects : " + resource);
                // Only the presence of CONTENT decides the branch; the DELETED check is
                // case-insensitive, so a summary such as "Address Deleted" takes the delete path.
                if (resource.containsKey("CONTENT")) {//Check for CONTENT node
                    String summary = (String) resource.get("SUMMARY");
                    //If the SUMMARY contains the word "DELETED" this is a delete event; the affected
                    //child attributes are set to DELETED to show which child has changed.
                    if (!Util.isNothing(summary) && summary.toUpperCase().contains("DELETED")) {
                        // The delete resource is built before the summary is scanned, so the
                        // DELETED markers overwrite whatever the lookup stored under those
                        // attribute keys.
                        log.debug(() -> "Found delete event trigged");
                        //prepare delete resource
                        Resource res = prepareResourceFromContent((String) resource.get("CONTENT"), true);
                        //Now process for as per delete event
                        checkDeleteEventsDetails(summary, res);
                        //now process res
                        updatedResources.add(res);
                    } else {
                        //CREATE/UPDATE resource object
                        updatedResources.add(prepareResourceFromContent((String) resource.get("CONTENT"), false));
                    }
                } else {
                    //Resource without CONTENT is passed through as is
                    updatedResources.add(resource);
                }
            });
        }
        // Holds the rebuilt resources in place of the base results.
        return updatedResources;

    }

    /**
     * The three words are checked independently and case-insensitively, so a summary such as
     * "Phone and Email deleted" marks both the phone and the email attribute lists, and one naming
     * none of them leaves the resource as prepared.
     */
    private void checkDeleteEventsDetails(String summary, Resource resource) {
        log.debug(() -> "Resource from resourceObjects : " + resource);
        if (summary.toUpperCase().contains("ADDRESS")) {
            log.debug(() -> "Found delete event on address, nullifying address attributes");
            for (String addAttr : OracleFusionHCMConstants.EMPLOYEE_ADDRESS_ATTR) {
                resource.put(addAttr, "DELETED");
            }
        }
        if (summary.toUpperCase().contains("PHONE")) {
            log.debug(() -> "Found delete event on phone, nullifying phone attributes");
            for (String phoneAttr : OracleFusionHCMConstants.EMPLOYEE_PHONE_ATTR) {
                resource.put(phoneAttr, "DELETED");
            }
        }
        if (summary.toUpperCase().contains("EMAIL")) {
            log.debug(() -> "Found delete event on email, nullifying email attributes");
            for (String emailAttr : OracleFusionHCMConstants.EMPLOYEE_EMAIL_ATTR) {
                resource.put(emailAttr, "DELETED");
            }
        }
    }

    /**
     * Fetches the attributes from given json and prepares resource object
     *
     * @param contentJson content json of the event
     * @param isDeleteResource if its delete resource
     * @return the prepared resource, or null if the content could not be parsed
     */
    private Resource prepareResourceFromContent(String contentJson, boolean isDeleteResource) {
        Resource resource;
        // The parsed object is turned back into a JSON string because both builders read values
        // through JsonUtil.get on a string; content that parses to null yields a null resource.
        Object jsonResponse = JsonUtil.parseJson(contentJson);
        if (null != jsonResponse) {
            String json = JsonUtil.toJson(jsonResponse);
            // aggregate data by mapping value to key
            if (isDeleteResource) {
                // The mapping is rebuilt for every call, so each resource uses the current flag
                // and the configured overrides.
                resource = prepareDeleteRo(preapreDeltaAggregationAttributeMappings(), json);
            } else {
                resource = prepareResponseRo(preapreDeltaAggregationAttributeMappings(), json);
            }
        } else {
            resource = null;
        }
        return resource;
    }

    /**
     * Every mapping value is a path; JsonUtil.get returns a map from each path to its list of
     * matched values, and each attribute receives the list for its own path. Keys sharing a path,
     * such as ASSIGNMENT_TERMINATION_DATE and TERMINATION_DATE, get the same list. An empty
     * mapping or an empty result leaves the resource empty apart from the optional newHire marker.
     */
    private Resource prepareResponseRo(Map<String, String> attributeMappings, String json) {
        Resource resourceObject = new Resource();
        if (!Util.isEmpty(attributeMappings)) {
            Collection<String> pathKeys = attributeMappings.values();
            // call jsonpath and get values
            Map<String, List<Object>> pathToValueMap = JsonUtil.get(json, pathKeys);

            if (!Util.isEmpty(pathToValueMap)) {
                // map to resource
                attributeMappings.entrySet().stream().forEach(
                        entry -> {
                            // A path that has no entry in the result map stores null under the
                            // attribute key.
                            resourceObject.put(entry.getKey(), pathToValueMap.get(entry.getValue()));
                        }
                );
            }
        }
        if (isNewHireEndpoint) {
            resourceObject.put("newHire", true);
        }
        return resourceObject;
    }

    /**
     * The delete resource still carries every mapping key, so downstream code sees the full
     * attribute set. The PERSON_NUMBER match ignores case, so a configured "person_number" key is
     * also resolved by its path. No newHire marker is added here, whatever the flag.
     */
    private Resource prepareDeleteRo(Map<String, String> attributeMappings, String json) {
        Resource resourceObject = new Resource();
        if (!Util.isEmpty(attributeMappings)) {
            Collection<String> pathKeys = attributeMappings.values();
            // Fetch attribute values from json based on the path
            Map<String, List<Object>> pathToValueMap = JsonUtil.get(json, pathKeys);
            if (!Util.isEmpty(pathToValueMap)) {
                attributeMappings.entrySet().stream().forEach(
                        entry -> {/* only PERSON_NUMBER is looked up by its path; every other attribute
                        *  is looked up with a null path */
                            resourceObject.put(entry.getKey(), pathToValueMap
                                    .get(entry.getKey().equalsIgnoreCase("PERSON_NUMBER") ? entry.getValue() : null));
                        }
                );
            }
        }
        return resourceObject;
    }

    /**
     * Prepares the delta attribute mapping, with the configured delta mappings added over the defaults
     *
     * @return final delta attribute mapping
     */
    private Map<String, String> preapreDeltaAggregationAttributeMappings() {
        // A fresh HashMap is built for each call, so key order is unspecified and nothing is
        // shared between resources.
        Map<String, String> contextAttributeMapping = new HashMap<String, String>();
        // default delta attributes
        contextAttributeMapping.put("ADDRESS_LINE_1", "['Changed Attributes'][*].AddressLine1");
        contextAttributeMapping.put("ADDRESS_LINE_2", "['Changed Attributes'][*].AddressLine2");
        contextAttributeMapping.put("ADDRESS_LINE_3", "['Changed Attributes'][*].AddressLine3");
        contextAttributeMapping.put("ASSIGNMENT_ACTION_CODE", "['Changed Attributes'][*].ActionCode");
        contextAttributeMapping.put("ASSIGNMENT_BUSINESS_UNIT_ID", "['Changed Attributes'][*].BusinessUnitId");
        contextAttributeMapping.put("ASSIGNMENT_DEPARTMENT_ID", "['Changed Attributes'][*].DepartmentId");
        contextAttributeMapping.put("ASSIGNMENT_EFFECTIVE_END_DATE", "['Changed Attributes'][*].EffectiveEndDate");
        contextAttributeMapping.put("ASSIGNMENT_EFFECTIVE_START_DATE", "['Changed Attributes'][*].EffectiveStartDate");
        contextAttributeMapping.put("ASSIGNMENT_JOB_ID", "['Changed Attributes'][*].JobId");
        contextAttributeMapping.put("ASSIGNMENT_LOCATION_ID", "['Changed Attributes'][*].LocationId");
        // The flag selects whether ASSIGNMENT_MANAGER_ID maps to ManagerAssignmentId or ManagerId
        if (updateManagerAssignmentIDDeltaFlag) {
            contextAttributeMapping.put("ASSIGNMENT_MANAGER_ID", "['Changed Attributes'][*].ManagerAssignmentId");
        } else {
            // With the flag false, the manager ID comes from ManagerId; with it true, from
            // ManagerAssignmentId, as set above.
            contextAttributeMapping.put("ASSIGNMENT_MANAGER_ID", "['Changed Attributes'][*].ManagerId");
        }
        contextAttributeMapping.put("ASSIGNMENT_MANAGER_TYPE", "['Changed Attributes'][*].ManagerType");
        contextAttributeMapping.put("ASSIGNMENT_NAME", "['Changed Attributes'][*].AssignmentName");
        contextAttributeMapping.put("ASSIGNMENT_POSITION_ID", "['Changed Attributes'][*].PositionId");
        contextAttributeMapping.put("ASSIGNMENT_STATUS", "['Changed Attributes'][*].AssignmentStatusType");
        contextAttributeMapping.put("ASSIGNMENT_STATUS_TYPE_ID", "['Changed Attributes'][*].AssignmentStatusTypeId");
        // Same path as TERMINATION_DATE, so both attributes receive the same matched values.
        contextAttributeMapping.put("ASSIGNMENT_TERMINATION_DATE", "['Changed Attributes'][*].ActualTerminationDate");
        contextAttributeMapping.put("ASSIGNMENT_WORKER_CATEGORY", "['Changed Attributes'][*].WorkerCategory");
        contextAttributeMapping.put("CITY", "['Changed Attributes'][*].TownOrCity");
        contextAttributeMapping.put("COUNTRY", "['Changed Attributes'][*].Country");
        contextAttributeMapping.put("DISPLAY_NAME", "Context[0].PersonName");
        contextAttributeMapping.put("FIRST_NAME", "['Changed Attributes'][*].FirstName");
        contextAttributeMapping.put("HIRE_DATE", "Context[0].EffectiveStartDate");
        contextAttributeMapping.put("LAST_NAME", "['Changed Attributes'][*].LastName");
        contextAttributeMapping.put("LEGAL_ENTITY_ID", "['Changed Attributes'][*].LegalEntityId");
        contextAttributeMapping.put("NATIONAL_ID", "['Changed Attributes'][*].NationalIdentifierId");
        contextAttributeMapping.put("NATIONAL_ID_TYPE", "['Changed Attributes'][*].NationalIdentifierType");
        // The only attribute that delete resources resolve by its path, which makes it the
        // identifier a delete event carries.
        contextAttributeMapping.put("PERSON_NUMBER", "Context[0].PersonNumber");
        contextAttributeMapping.put("REGION", "['Changed Attributes'][*].Region1");
        contextAttributeMapping.put("TERMINATION_DATE", "['Changed Attributes'][*].ActualTerminationDate");
        contextAttributeMapping.put("USER_NAME", "['Changed Attributes'][*].Username");
        contextAttributeMapping.put("WORK_EMAIL", "Context[0].WorkEmail");
        contextAttributeMapping.put("WORK_TELEPHONE", "Context[0].PrimaryPhoneNumber");
        contextAttributeMapping.put("WORKER_TYPE", "Context[0].WorkerType");

        // Append custom mappings to main mapping
        if (!Util.isEmpty(deltaAttributeMappings)) {
            deltaAttributeMappings.entrySet().forEach(entry -> {
                contextAttributeMapping.put(entry.getKey(), entry.getValue());
            });
        }
        // The merged mapping serves both the create or update builder and the delete builder.
        return contextAttributeMapping;
    }
}

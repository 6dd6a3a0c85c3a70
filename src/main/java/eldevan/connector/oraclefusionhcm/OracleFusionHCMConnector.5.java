package eldevan.connector.oraclefusionhcm;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import eldevan.AbstractConnector;
import eldevan.Schema;

public class OracleFusionHCMConnector extends AbstractConnector {

	private static ConnectorLogger log;

	private Set<OracleFusionHCMGenericApiModel> apiModels;
	private Map<String, String> resourceIdsMappings;

	private boolean respectMappingForNonOOTBAttr;
	private boolean isOrderBy;
	private boolean updateManagerAssignmentIdDeltaFlag;
	private boolean skipSuspendedAccounts;
	private boolean bringFutureHireDataOnHireDate;

	public static Map<String, String> prepareCustomAttributeMappings(List<Schema.Attribute> customAttributes) {
		List<String> list = new ArrayList<>();
		for (int index = 0; index < customAttributes.size(); index++) {
			list.add(customAttributes.get(index).getName());
		}

		String prePath = "personDFF[0].";
		Map<String, String> mappings = new HashMap<>();
		// Only names ending in "__c", in any case, are mapped; the suffix is removed, so
		// "Badge__c" maps to "personDFF[0].Badge".
		list.stream().filter((att) -> !att.isEmpty() && att.toLowerCase().endsWith("__c")).forEach((att) -> {
			String attrJsonReference = att.substring(0, att.length() - 3);
			mappings.put(att, prePath + attrJsonReference);
		});
		return mappings;
	}

	public static Map<String, String> prepareWorkersCustomAttributeMappings(List<Schema.Attribute> customAttributes) {
		List<String> list = new ArrayList<>();
		customAttributes.stream().forEach((att) -> {
			list.add(att.getName());
		});

		String prePath = "workersDFF[0].";
		Map<String, String> mappings = new HashMap<>();
		// Same rule as the person mapping but under workersDFF, so "Badge__c" maps to
		// "workersDFF[0].Badge".
		list.stream().filter((att) -> !att.isEmpty() && att.toLowerCase().endsWith("__c")).forEach((att) -> {
			String attrJsonReference = att.substring(0, att.length() - 3);
			mappings.put(att, prePath + attrJsonReference);
		});
		return mappings;
	}

	private Map<String, Object> getConfiguration() {
		Map<String, Object> attributes = new HashMap<>();

		Map<String, String> jsonPathAttributeMapping = new HashMap<>();
		// Schema defaults go in first so that mappings from the application configuration, added
		// next, override any key they share.
		jsonPathAttributeMapping.putAll(setSchemaAttributeMapping());

		Map<String, String> jsonMappingFromApp = (Map<String, String>) config.getAttribute("attributeMappings");

		// The application map is changed in place and returned, so the configuration's own map
		// also holds the decoded values.
		Map<String, String> updatedJsonMappingFromApp = updateAttributeMapping(jsonMappingFromApp);

		if (!Util.isEmpty(updatedJsonMappingFromApp)) {
			jsonPathAttributeMapping.putAll(updatedJsonMappingFromApp);
		}

		attributes.put("attributeMappings", jsonPathAttributeMapping);

		Map<String, Integer> deltaAttributeMappings = (Map<String, Integer>) config.getAttribute("deltaAttributeMappings");
		attributes.put("deltaAttributeMappings", deltaAttributeMappings);

		attributes.put("successCodes", config.getAttribute("successCodes"));
		attributes.put("possibleHttpErrorCodes", config.getAttribute("possibleHttpErrorCodes"));
		attributes.put("possibleHttpErrorMessages", config.getAttribute("possibleHttpErrorMessages"));
		attributes.put("url", this.getRequiredString("url"));
		attributes.put("username", this.getRequiredString("username"));
		attributes.put("password", this.getRequiredString("password"));
		// The authentication type is fixed and is never read from configuration.
		attributes.put("authenticationType", "Basic");
		attributes.put("rootPath", config.getAttribute("rootPath"));
		attributes.put("pageSize", config.getAttribute("pageSize"));
		attributes.put("pastTerminationOffset", config.getAttribute("pastTerminationOffset"));
		attributes.put("effectiveDateOffset", config.getAttribute("effectiveDateOffset"));
		attributes.put("aggregatedTerminatedWorkers", config.getAttribute("aggregatedTerminatedWorkers"));
		attributes.put("useWorkersApi", config.getAttribute("useWorkersApi"));
		attributes.put("aggregatePendingAndNonWorkers", config.getAttribute("aggregatePendingAndNonWorkers"));

		Schema schema = config.getSchema("account");
		attributes.put("accountSchemaAttributeNames", schema.getAttributeNames());
		attributes.put("lastAggregationDate", config.getAttribute("lastAggregationDate"));
		attributes.put("isDevelopmentMode", config.getAttribute("isDevelopmentMode"));
		attributes.put("workersAPIAdditionalFields", config.getAttribute("workersAPIAdditionalFields"));
		// Unlike the neighbouring entries this one goes through getBoolean, so it is stored as a
		// boolean and not as the raw attribute.
		attributes.put("workersAPIImprovedAggregation", config.getBoolean("workersAPIImprovedAggregation"));
		attributes.put("extraLoggingPersons", (List) config.getAttribute("extraLoggingPersons"));
		attributes.put("filterWorkersList", (List) config.getAttribute("filterWorkersList"));
		attributes.put("respectMappingForNonOOTBAttr", this.respectMappingForNonOOTBAttr);
		attributes.put("updateManagerAssignmentIdDelta", this.updateManagerAssignmentIdDeltaFlag);
		attributes.put("skipSuspendedAccounts", this.skipSuspendedAccounts);
		attributes.put("retryableErrors", (List) config.getAttribute("retryableErrors"));
		attributes.put("configRetryCount", (this.config.getAttribute("configRetryCount")));
		attributes.put("bringFutureHireDataOnHireDate", this.bringFutureHireDataOnHireDate);
		attributes.put("CON_ORACLE_FUSION_HCM_IS_ORDER_BY", this.isOrderBy);
		return attributes;

	}

	public Map<String, String> updateAttributeMapping(Map<String, String> attributeMapping) {
		if (!Util.isEmpty(attributeMapping)) {
			Iterator itr = attributeMapping.entrySet().iterator();

			while (itr.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry) itr.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if (Util.isNotNullOrEmpty(value)) {
					// The double escaped form is checked first because it also contains "&#39;"
					// and would otherwise decode only partly, to "&amp;'".
					if (value.contains("&amp;#39;")) {
						// Replacing a value for a key already in the map does not change its
						// structure, so it is allowed during iteration.
						attributeMapping.put(key, value.replace("&amp;#39;", "'"));
					} else if (value.contains("&#39;")) {
						attributeMapping.put(key, value.replace("&#39;", "'"));
					}
				}
			}
		}
		return attributeMapping;
	}

	@SuppressWarnings("rawtypes")
	protected void initSubResourceGenericApiModel() {
		Set<String> ootbAttributeList = EmployeeAttribute.getEnums();
		Map attributeMap = (Map) this.getConfiguration().get("attributeMappings");
		resourceIdsMappings = (Map) this.config.getAttribute("resourceIdsMappings");
		// Keys are attribute names and values are JSON paths, both from the merged mapping; keys
		// in the built-in employee attribute set are skipped.
		attributeMap.forEach((BiConsumer<String, String>) (primaryKey, value) -> {
			if (!ootbAttributeList.contains(primaryKey)) {
				OracleFusionHCMGenericApiModel genModel = new OracleFusionHCMGenericApiModel();
				String[] st = primaryKey.split("\\.");
				// Only keys with exactly one dot, such as "assignments.JobCode", become generic
				// models; keys with no dot or more than one dot are ignored here.
				if (st.length == 2) {
					String apiName = st[0];
					String jsonPath = (String) attributeMap.get(primaryKey);

					genModel.setApiName(apiName);
					genModel.setUniqueMappingId(primaryKey);

					boolean isExisting = false;
					// One model is kept per API name, so a second attribute for the same API is
					// added to the existing model's mapping instead of creating a new model.
					for (OracleFusionHCMGenericApiModel model : apiModels) {
						if (model.getApiName().equals(apiName)) {
							genModel = model;
							isExisting = true;
							break;
						}
					}

					if (isExisting) {
						Map nonOOTBattributeMapping = genModel.getAttibuteMapping();
						nonOOTBattributeMapping.put(primaryKey, jsonPath);
						genModel.setAttibuteMapping(nonOOTBattributeMapping);

					} else {
						Map<String, String> nonOOTBattributeMapping = new HashMap<>();
						nonOOTBattributeMapping.put(primaryKey, jsonPath);
						genModel.setAttibuteMapping(nonOOTBattributeMapping);
					}

					// When the model already exists this add targets an element already in the
					// set, so the set size changes only for a new API name.
					apiModels.add(genModel);
				}

				// Mapping Resource ID mapping to respective generic model
				for (OracleFusionHCMGenericApiModel model : apiModels) {
					if (!Util.isEmpty(resourceIdsMappings)) {
						resourceIdsMappings.forEach((pk, fk) -> {
							// The API name is the text before the first dot of the resource id
							// key, matching the prefix used to group attribute keys above.
							String apiName = pk.split("\\.")[0];
							if (model.getApiName().equals(apiName)) {
								// This replaces the unique mapping id set from the first attribute
								// key with the resource id key, and the mapped value becomes the
								// foreign key.
								model.setUniqueMappingId(pk);
								model.setForeginKey(fk);
							}
						});
					}
				}
			}
			log.debug(() -> "GetObjects generic Model Initialised : " + this.apiModels);
		});
	}

}

package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import eldevan.ConnectorConfig;
import eldevan.Filter;

public class OracleERPCloudService {
	private static final ConnectorLogger logger;
	
	private ExecutionMediator execMediator;
	private ConnectorConfig config;
	private String biReportDirectoryPath;
	String chunkSize;
	Map<String, List<String>> securityContextToLovs;
	List<String> supportedSecurityContexts;

	private boolean enableDataAccessAggregationForSeededRoles;
	private boolean enableDataAccessAggregationForUserDefinedRoles;
	private boolean isDataAccessAggregation;
	
	/**
	 * Maps each role schema attribute name to the source attribute path it is read from; dotted
	 * entries such as "meta.created" address nested fields. A new map is built on every call, so
	 * callers may change it freely.
	 */
	public static Map<String, String> getSchemaAttributeMappingForRole() {
        Map<String, String> attributeMap = null;
        attributeMap = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

			{
                  put("ID","id");
                  put("Description","description");
                  put("Created Date","meta.created");
                  put("Display Name","displayName");
                  put("Last Modified Date","meta.lastModified");
                  put("Name","name");
                  put("Category","category");
            }
          };
        return attributeMap;
      }

	public Iterator<Map<String, Object>> iterateGroups(Filter filter) {
		// The object type is set first, so the iterator and any later lookups work on roles.
		setObjectType("role");
		logger.info(()-> "Oracle ERP Cloud version is: "+ getERPCloudVersion());
		
		// Aggregation filters are validated before any endpoint is contacted.
		validateAggregationFilters();
		// Reuses the mediator if an earlier aggregation on this instance has already created one.
		if (null == execMediator) {
			execMediator = new ExecutionMediator(config.getConfig());
		}
		OracleERPCloudIterator it = new OracleERPCloudIterator(execMediator, getRoleAggregationEndpoint(), this);
		return it;
	}

	public Iterator<Map<String, Object>> iterateDataAccess(Filter filter) {
		
		// The mediator is created lazily and reused by later calls on this service instance.
		if(null == execMediator) {
			execMediator = new ExecutionMediator(config.getConfig());
		}
		// Check if customer has enabled or disabled Data Access Aggregation Configuration.
		enableDataAccessAggregationForSeededRoles = config.getBoolean("enableDataAccessForSeededRoles");
		enableDataAccessAggregationForUserDefinedRoles = config.getBoolean("enableDataAccessForUserDefinedRoles");
		// True if at least one of the two role kinds is enabled.
		isDataAccessAggregation=enableDataAccessAggregationForSeededRoles||enableDataAccessAggregationForUserDefinedRoles;
		
		// Configurable BI report directory path, with a default when not set.
		biReportDirectoryPath = config.getString("biReportDirectoryPath");
		// A missing or empty setting falls back to the default report directory, which is then
		// used to build the report path below.
		if(Util.isNullOrEmpty(biReportDirectoryPath)) {
			biReportDirectoryPath="SailpointDAv1";
		}

		// The chunk size is kept as a string and falls back to "10240" when the "chunksize"
		// setting is missing or empty.
		chunkSize=config.getString("chunksize");
		if(Util.isNullOrEmpty(chunkSize)) {
			chunkSize ="10240";
		}
		logger.debug(()-> "Chunk Size set to "+chunkSize);

		// The LOV cache is reset on every data access aggregation, so values fetched by an earlier
		// run are never reused.
		securityContextToLovs = new HashMap<>();
		// Security contexts for which data access is aggregated.
		supportedSecurityContexts = new ArrayList<>();
		supportedSecurityContexts.add("Asset book");
		supportedSecurityContexts.add("Business unit");
		supportedSecurityContexts.add("Control budget");
		supportedSecurityContexts.add("Intercompany organization");
		supportedSecurityContexts.add("Ledger");
		supportedSecurityContexts.add("Legal entity");
		supportedSecurityContexts.add("Reference data set");
		supportedSecurityContexts.add("Data access set");
		supportedSecurityContexts.add("Project organization classification");
		
		// Seeded roles take precedence: when both flags are set, only seeded roles are aggregated
		// in this call.
		if(isDataAccessAggregation) {
			if(enableDataAccessAggregationForSeededRoles) {
				logger.info(()-> "Aggregating Seeded roles.");
				createTmpFileAndSetPath(biReportDirectoryPath,"/SeededRolesReport.xdo");
				List<Resource> dataAccessRoList= iterateDataAccessForSeededRoles();
				OracleERPCloudIterator it = new OracleERPCloudIterator(dataAccessRoList, this);
				return it;
			}else if(enableDataAccessAggregationForUserDefinedRoles) {
				logger.info(()-> "Aggregating User Defined roles.");
				createTmpFileAndSetPath(biReportDirectoryPath,"/NonSeededRolesReport.xdo");
				setUserDefinedRolesDataAccessAggregation(true);
				List<Resource> dataAccessRoList= iterateDataAccessForUserDefinedRoles();
				OracleERPCloudIterator it = new OracleERPCloudIterator(dataAccessRoList, this);
				return it;
			}
		}else{
			logger.warn(()-> "Data Access can only be aggregated if enableDataAccessForSeededRoles and enableDataAccessForUserDefinedRoles is enabled.");
		}
		
		// Reached when both flags are off, so the caller gets an iterator over an empty list
		// instead of null.
		List<Resource> emptyRoList=new ArrayList<>();
		OracleERPCloudIterator it = new OracleERPCloudIterator(emptyRoList, this);
		return it;
	}
	
	/**
	 * Moves to the next chunk, then builds data access objects only for the roles returned for
	 * that chunk.
	 */
	List<Resource> iterateDataAccessForSeededRoles(){
		//Increment chunk count for next iteration of data access aggregation
		incrementChunkNumber();
		Map<String, List<String>> rolesToSecurityContextMap = getRolesToSecurityContextMap(); 
		
		// Fetch the LOVs of every supported security context used by these roles.
		populateSecurityContextToLovMap(rolesToSecurityContextMap);
		logger.debug(()-> "Security context to LOV MAP: "+securityContextToLovs);
		List<Resource> finalRoList =getDataAccessRoList(rolesToSecurityContextMap, securityContextToLovs);
		return finalRoList;
	}
	
	/**
	 * Same flow as the seeded variant; the two differ only in the report set up by the caller.
	 */
	List<Resource> iterateDataAccessForUserDefinedRoles(){
		//Increment chunk count for next iteration of data access aggregation
		incrementChunkNumber();
		Map<String, List<String>> rolesToSecurityContextMap = getRolesToSecurityContextMap(); 
		// Fetch the LOVs of every supported security context used by these roles.
		populateSecurityContextToLovMap(rolesToSecurityContextMap);
		logger.debug(()-> "Security context to LOV MAP: "+securityContextToLovs);
		List<Resource> finalRoList =getDataAccessRoList(rolesToSecurityContextMap, securityContextToLovs);
		return finalRoList;
	}
	
	List<Resource> getDataAccessRoList(Map<String, List<String>> rolesToSecurityContextMap,Map<String, List<String>> securityContextToLovs) {
		List<Resource> finalRoList = new ArrayList<>();
		Iterator<Entry<String, List<String>>> iterator = rolesToSecurityContextMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<String, List<String>> entry=iterator.next();
			String roleName=entry.getKey();
			List<String> securityContexts = entry.getValue();

			// A role with no security contexts, or whose contexts have no cached LOVs, yields
			// nothing but is still removed below.
			if(!Util.isEmpty(securityContexts)) {
				for (String securityContext : securityContexts) {
					//get security Context LOV data
					List<String> scLov = securityContextToLovs.get(securityContext);
					//Create list of ROs
					if (!Util.isEmpty(scLov)) {
						for (String lov : scLov) {
							//Data access format: {Role Name}${Security Context}${LOV Name}
							StringBuilder sb = new StringBuilder();
							// Role name, security context and LOV value are joined with "$", so a
							// role "AP Clerk" with context "Ledger" and value "US Ledger" gives
							// "AP Clerk$Ledger$US Ledger".
							sb.append(roleName).append("$").append(securityContext).append("$").append(lov);
							Resource ro = new Resource();
							ro.put("Data Access", sb.toString());
							finalRoList.add(ro);
						}
					} 
				}
			}
			// Each role entry is removed once its data access objects are built, so the caller's
			// map ends up empty and no role is emitted twice when a later chunk is processed.
			iterator.remove();
		}
		logger.info(()->"Data Access aggregated in this chunk: "+finalRoList.size());
		return finalRoList;
	}


	void populateSecurityContextToLovMap(Map<String, List<String>> rolesToSecurityContextMap) {
		List<String> securityContextLov;
		for(Entry<String, List<String>> entry:rolesToSecurityContextMap.entrySet()) {
			List<String> securityContexts = entry.getValue();
			securityContextLov=null;			
			for (String securityContext : securityContexts) {
				// A context is fetched only once per aggregation, because the cache persists
				// across roles, and only if it is in the supported list; unsupported contexts
				// never get a cache entry, so they produce no data access objects.
				if (!securityContextToLovs.containsKey(securityContext) && supportedSecurityContexts.contains(securityContext)) {
					securityContextLov = getSecurityContextLOV(securityContext);
					securityContextToLovs.put(securityContext, securityContextLov);
				}
			}
		}
	}
	
	/**
	 * Returns every value of one security context's list of values, reading pages of lovLimit
	 * entries. Each limit matches the "limit=" in its URL, and the URL ends in "offset=" so the
	 * page offset can be appended to it. An unknown context matches no case and gives an empty
	 * list.
	 */
	List<String> getSecurityContextLOV(String securityContext) {
		String lovApiUrl = null;
		List<String> listOfValues = new ArrayList<>();
		HashMap<String, String> attributeMapping = new HashMap<>();
		int lovLimit;
		switch (securityContext) {

		case "Asset book":
			lovLimit = 500;
			attributeMapping.put("assetBookVal", "BookTypeCode");
			lovApiUrl = "fixedAssetBooksLOV?onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("assetBookVal", attributeMapping, lovLimit, lovApiUrl);
			break;

		case "Business unit":
			lovLimit = 5000;
			attributeMapping.put("businessUnitVal", "BusinessUnitName");
			lovApiUrl = "finBusinessUnitsLOV?q=ActiveFlag=true&onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("businessUnitVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Control budget":
			lovLimit = 5000;
			attributeMapping.put("controlBudgetVal", "Name");
			lovApiUrl = "controlBudgetsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("controlBudgetVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Intercompany organization":
			lovLimit = 5000;
			attributeMapping.put("interCompanyOrgsVal", "IntercoOrgName");
			lovApiUrl = "intercompanyOrganizationsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("interCompanyOrgsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Ledger":
			lovLimit = 5000;
			attributeMapping.put("ledgersVal", "Name");
			lovApiUrl = "ledgersLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("ledgersVal", attributeMapping, lovLimit, lovApiUrl);
			break;
		case "Legal entity":
			lovLimit = 5000;
			attributeMapping.put("legalEntitiesVal", "Name");
			lovApiUrl = "legalEntitiesLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("legalEntitiesVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Reference data set":
			lovLimit = 500;
			attributeMapping.put("referenceDataSetsVal", "SetName");
			lovApiUrl = "setIdSetsLOV?onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("referenceDataSetsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Data access set":
			lovLimit = 5000;
			attributeMapping.put("dataAccessVal", "Name");
			lovApiUrl = "dataAccessSetsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("dataAccessVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Project organization classification":
			lovLimit = 500;
			attributeMapping.put("projectOrgsVal", "OrganizationName");
			// This endpoint uses a finder restricted to project-type organizations, so the paging
			// parameters follow an "&".
			lovApiUrl = "projectOrganizationsLOV?finder=PrimaryKey;ProjectOrganizationType=PROJECTS&"
					+ "onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("projectOrgsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
		}
		return listOfValues;
	}
}

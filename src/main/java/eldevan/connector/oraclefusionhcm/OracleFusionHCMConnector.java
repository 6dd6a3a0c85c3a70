package eldevan.connector.oraclefusionhcm;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.resource.Resource;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.Log;

/**
 * Connector for Oracle Fusion HCM.
 */
public class OracleFusionHCMConnector extends AbstractConnector {

    /**
     * Static and shared by every instance; the log calls in this class go through the inherited
     * instance logger via this.log, not this one.
     */
    private static ConnectorLogger log = ConnectorLogger.getLogger(OracleFusionHCMConnector.class);

    private Set<String> configuredSubResourcesAttribute;

    private Map<String, Resource> userNameAndSubResources;

    private boolean useWorkersApi;
    
    private Map<String, Resource> getObjectUserNameMap = null;

    private Map<String, Resource> getObjectManagerNameMap = null;

    private Set<OracleFusionHCMGenericApiModel> apiModels = new HashSet<>();
    private Map<String,String> resourceIdsMappings = new java.util.HashMap<>();
    
    public Map<String,String> nonOOTBworkRelationshipAttributeMappingsForGetObject =  new HashMap<String,String>();
    private boolean respectMappingForNonOOTBAttr=true;
    private boolean isOrderBy=true;
    private boolean updateManagerAssignmentIdDeltaFlag = false;
    private boolean skipSuspendedAccounts=false;
    private boolean bringFutureHireDataOnHireDate=false;
    
    public OracleFusionHCMConnector(ConnectorConfig config, Log log) {
        super(config, log);
    }

    public OracleFusionHCMConnector() {
        super();
    }

    /**
     * Every option flag is re-read here on each object type change, so the values always reflect
     * the current config rather than the constructor-time state.
     */
    @Override
    public void setObjectType(String objectType) {
        super.setObjectType(objectType);
        this.respectMappingForNonOOTBAttr = getRespectMappingForNonOOTBAttrFlag();
        this.updateManagerAssignmentIdDeltaFlag = getUpdateManagerAssignmentIdDeltaFlag();
        this.skipSuspendedAccounts = getSkipSuspendedAccountsFlag();
        this.bringFutureHireDataOnHireDate=getBringFutureHireDataOnHireDateFlag();
        this.isOrderBy=getIsOrderByFlag();
        // A missing doNotMigrate key is read as false, so migration of mappings runs unless the
        // config explicitly sets it to true.
        final boolean doNotMigrate=config.getBoolean("doNotMigrate");

        this.log.debug(()->"doNotMigrate Flag : " +doNotMigrate);
        if(!doNotMigrate){
            setMappingToMigratedApp();

        }
    }

    /**
     * The config value wins when true; only a false config value falls back to the feature flag,
     * and only on IdentityNow. So the flag can turn the option on but never turn off a config that
     * enables it.
     */
    private boolean getSkipSuspendedAccountsFlag() {
    	boolean skipSuspendedAccounts = config.getBoolean("skipSuspendedAccounts");
    	if(!skipSuspendedAccounts && Util.isIdentityNow())
    		skipSuspendedAccounts = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_SKIP_SUSPENDED_ACCOUNTS", false));
    	
    	// Copied to a final local because the lambda passed to the logger cannot capture a
    	// variable that is reassigned above.
    	final boolean logSkipSuspendedAccounts=skipSuspendedAccounts;
    	this.log.warn(()->"skipSuspendedAccounts Flag is : "+logSkipSuspendedAccounts);
	    
        return skipSuspendedAccounts;
    }

    /**
     * Same resolution as the other flags: config true wins, otherwise the IdentityNow feature
     * flag, defaulting to false.
     */
    private boolean getUpdateManagerAssignmentIdDeltaFlag() {
    	boolean updateManagerAssignmentIdDeltaFlag = config.getBoolean("updateManagerAssignmentIdDelta");
    	if(!updateManagerAssignmentIdDeltaFlag && Util.isIdentityNow())
    		updateManagerAssignmentIdDeltaFlag = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_UPDATE_MANAGERASSIGNMENTID_DELTA", false));
    	
    	final boolean logUpdateManagerAssignmentIdDeltaFlag=updateManagerAssignmentIdDeltaFlag;
    	this.log.warn(()->"updateManagerAssignmentIdDeltaFlag Flag is : "+logUpdateManagerAssignmentIdDeltaFlag);
	    
        return updateManagerAssignmentIdDeltaFlag;
    }
    
    private boolean getBringFutureHireDataOnHireDateFlag() {
    	boolean bringFutureHireDataOnHireDate = config.getBoolean("bringFutureHireDataOnHireDate");
    	if(!bringFutureHireDataOnHireDate && Util.isIdentityNow())
    		bringFutureHireDataOnHireDate = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_BRING_FUTURE_HIRE_DATA_ON_HIRE_DATE", false));
    	
    	final boolean logBringFutureHireDataOnHireDate=bringFutureHireDataOnHireDate;
    	this.log.warn(()->"bringFutureHireDataOnHireDate Flag is : "+logBringFutureHireDataOnHireDate);
	    
        return bringFutureHireDataOnHireDate;
    }

    
    /**
     * A true here comes from the config key or the IdentityNow feature flag; it replaces the
     * field's initial value of true when the object type is set.
     */
    private boolean getRespectMappingForNonOOTBAttrFlag() {
    	boolean respectMappingForNonOOTBAttrFlag = config.getBoolean("respectMappingForNonOOTBAttr");
    	if(!respectMappingForNonOOTBAttrFlag && Util.isIdentityNow())
    		respectMappingForNonOOTBAttrFlag = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_RESPECT_MAPPING_FOR_NON_OOTB_ATTR", false));
    	
    	final boolean logRespectMappingForNonOOTBAttrFlag=respectMappingForNonOOTBAttrFlag;
    	this.log.warn(()->"respectMappingForNonOOTBAttr Flag is : "+logRespectMappingForNonOOTBAttrFlag);
	    
        return respectMappingForNonOOTBAttrFlag;
    }

    
}

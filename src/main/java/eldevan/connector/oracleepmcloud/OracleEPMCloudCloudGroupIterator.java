/*
 * Streams groups from a service one at a time, each as a single-entry map, through a closeable
 * iterator. The constructor only stores the config map, filter, service and execution mediator. No
 * fetch happens until the first hasNext, which asks the service for the filtered group set and
 * keeps its iterator for later calls. next turns each Resource into a map holding only its "Group
 * Name" value, and close releases the mediator. As in the other traced class, a static block
 * prepares join points and the per-class tracing aspect, and every member reports entry, exit and
 * failures to it.
 */
package eldevan.connector.oracleepmcloud;

import connector.common.logging.ConnectorTracingAspect;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import eldevan.ConnectorConfig;
import eldevan.Filter;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudCloseableIterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class OracleEPMCloudCloudGroupIterator implements OracleEPMCloudCloseableIterator {

	private Map<String, Object> applicationAttributes;
	
	private transient static ConnectorTracingAspect tracingAspectInstance;
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart hasNextJoinPoint;
    private static JoinPoint.StaticPart nextJoinPoint;
    private static JoinPoint.StaticPart closeJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;
	
	/**
	 * Null until hasNext fills it; once filled it is reused, so a successful fetch happens only
	 * once per instance.
	 */
	private Iterator<Resource> iterator = null;
	private ExecutionMediator executionMediator = null;
	private OracleEPMCloudService oracleEPMCloudService = null;
	private Filter filter;
	
	public OracleEPMCloudCloudGroupIterator(ConnectorConfig connectorConfig, Filter filter, OracleEPMCloudService oracleEPMCloudService, ExecutionMediator executionMediator ) {
		// Arguments are wrapped in declaration order to match the constructor signature registered
		// in initJoinPoints.
		JoinPoint thisJoinPoint = Factory.makeJP(constructorJoinPoint, this, this, new Object[] { connectorConfig, filter, oracleEPMCloudService, executionMediator });
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            // A null connectorConfig throws NullPointerException here, which is traced and
            // rethrown.
            this.applicationAttributes = connectorConfig.getConfig();
            this.oracleEPMCloudService = oracleEPMCloudService;
    		this.executionMediator = executionMediator;
    		this.filter = filter;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean hasNext() {
		JoinPoint thisJoinPoint = Factory.makeJP(hasNextJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
           // Lazy fetch: if fetchGroups throws, iterator stays null, so the next hasNext call
           // tries the fetch again.
           if (iterator == null) {
        	   @SuppressWarnings("rawtypes")
			Set groupList = oracleEPMCloudService.fetchGroups(filter);
	    		iterator = groupList.iterator();
        	}
        	boolean hasNext = iterator.hasNext();
        	// Boxes the boolean so the aspect receives it as an Object.
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, Conversions.booleanObject(hasNext));
        	return hasNext;
        } catch (Throwable guard) {
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> next() {
		JoinPoint thisJoinPoint = Factory.makeJP(nextJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
        	// Needs hasNext to have run at least once, because only hasNext builds the iterator;
        	// if next is called first, iterator is null and this throws NullPointerException.
        	Resource resource = iterator.next();
        	@SuppressWarnings("rawtypes")
			Map returnMap = new HashMap();
    		returnMap.put("Group Name", resource.get("Group Name"));
        	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, returnMap);
        	return returnMap;
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
	}

	@Override
	public void close() {
		JoinPoint thisJoinPoint = Factory.makeJP(closeJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
           // Only the mediator is released; the iterator is left as it is, and a second close
           // calls the mediator's close again.
           if (executionMediator != null) {
	    		executionMediator.close();
	    	}
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
	}
	
	// Per-type aspect accessor; the tracing aspect resolves it by this name.
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
    {
        return OracleEPMCloudCloudGroupIterator.tracingAspectInstance;
    }
    
    private static void initJoinPoints()
    {
        Factory factory = new Factory("OracleEPMCloudCloudGroupIterator.java", OracleEPMCloudCloudGroupIterator.class);
        // Parameter types and names are colon-separated lists in matching order and must follow
        // the constructor's declared parameters.
        OracleEPMCloudCloudGroupIterator.constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator", "eldevan.ConnectorConfig:eldevan.Filter:eldevan.connector.oracleepmcloud.OracleEPMCloudService:connector.sdk.webservices.ExecutionMediator", "connectorConfig:filter:oracleEPMCloudService:executionMediator", ""), 27);
        OracleEPMCloudCloudGroupIterator.hasNextJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "hasNext", "eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator", "", "", "", "boolean"), 44);
        OracleEPMCloudCloudGroupIterator.nextJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "next", "eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator", "", "", "", "java.util.Map"), 53);
        OracleEPMCloudCloudGroupIterator.closeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "close", "eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator", "", "", "", "void"), 60);
        OracleEPMCloudCloudGroupIterator.staticInitJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator"), 0);
    }
    
    static {
        // Same order as the other traced class: join points first, then the aspect instance, then
        // the logger setup that uses both.
        initJoinPoints();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.oracleepmcloud.OracleEPMCloudCloudGroupIterator");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(OracleEPMCloudCloudGroupIterator.staticInitJoinPoint);
    }
}

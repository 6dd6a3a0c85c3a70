/*
 * Wraps a single Workday_Account_for_Worker_UpdateType and returns its XML unchanged, adding no
 * element of its own, so it acts as the outermost WorkdayXMLRequest for that update. Every
 * constructor and method call is reported to a ConnectorTracingAspect. Each call builds a
 * JoinPoint from a static part prepared in the static initializer, traces entry, does its work,
 * and traces exit with the result; on any Throwable it traces the throw and rethrows it. Class
 * initialization runs the static block before any instance can exist, so the join points and
 * aspect are always ready when members run.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Workday_Account_for_Worker_Update implements WorkdayXMLRequest
{

	/**
	 * The wrapped request body, null until the setter is called; while it is null, toXML returns
	 * an empty string.
	 */
	protected Workday_Account_for_Worker_UpdateType localWorkday_Account_for_Worker_Update;
	
    /**
     * One aspect instance shared by all instances of this class, assigned once in the static block
     * and reached through the localAspectOf accessor.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
	/**
	 * Static join point descriptors built by initJoinPoints; each is read by exactly one member,
	 * with initPoint used only by the static block.
	 */
	private static JoinPoint.StaticPart constructorPoint;
	private static JoinPoint.StaticPart getterPoint;
	private static JoinPoint.StaticPart setterPoint;
	private static JoinPoint.StaticPart toXmlPoint;
	private static JoinPoint.StaticPart initPoint;
	
	public Workday_Account_for_Worker_Update()
	{
		// The JoinPoint is built before the try so the catch can report a failure against it; both
		// this and target are the new instance.
		JoinPoint thisJP = Factory.makeJP(constructorPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJP);

	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJP);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJP, e);
	    	// Rethrowing the caught object hands the caller the original exception, so tracing
	    	// only observes the failure.
	    	throw e;
	    } 	
	}

	public Workday_Account_for_Worker_UpdateType getWorkday_Account_for_Worker_Update() {
	  	JoinPoint thisJP = Factory.makeJP(getterPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	Workday_Account_for_Worker_UpdateType result = localWorkday_Account_for_Worker_Update;
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
	    	return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
		
	}

	public void setWorkday_Account_for_Worker_Update(
			Workday_Account_for_Worker_UpdateType workday_Account_for_Worker_Update) {
	  	// The new value is passed as the join point argument so the tracer records what is being
	  	// set; exit is traced with null because the method returns nothing.
	  	JoinPoint thisJP = Factory.makeJP(setterPoint, this, this, workday_Account_for_Worker_Update);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	this.localWorkday_Account_for_Worker_Update = workday_Account_for_Worker_Update;
	    	
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, null);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }	
	}

	@Override
	public String toXML() {
	  	JoinPoint thisJP = Factory.makeJP(toXmlPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

			StringBuilder xml = new StringBuilder();
			// With no body set, the result is the empty string rather than an empty element,
			// because this class writes no tags of its own.
			if(localWorkday_Account_for_Worker_Update != null)
				xml.append(localWorkday_Account_for_Worker_Update.toXML());
			String result = xml.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
			return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }	
	}
    
	/*
     * tracing aspect instance access and join point setup
	 * 
	 * NOTE: These methods are not instrumented
	 */
	public  static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		  // Every traced member reaches the aspect through this accessor instead of reading the
		  // field directly.
		  return tracingAspectInstance;
		  
	    }
	 
	  private static void initJoinPoints() {
	  	
		   	// The Factory ties each static part to this class and source name; each part pairs a
		   	// join point kind with a signature given as strings for modifiers, names, parameter
		   	// types and return type.
		   	Factory factory = new Factory("Workday_Account_for_Worker_Update.java", Workday_Account_for_Worker_Update.class);
	        constructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update", "", "", ""), 6);
	     	getterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWorkday_Account_for_Worker_Update", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update", "", "", "", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType"), 11);
	     	setterPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setWorkday_Account_for_Worker_Update", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "param", "", "void"), 16);
	     	toXmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update", "", "", "", "java.lang.String"), 21);
	        initPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update"), 0);
	    }
		  
	    static {
		      // Join points are made first because initLogger receives initPoint, and the aspect
		      // is assigned before the accessor is used, so these three steps must stay in this
		      // order.
		      initJoinPoints();
		      tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update");  		      
		      ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initPoint);
		 }
	
}

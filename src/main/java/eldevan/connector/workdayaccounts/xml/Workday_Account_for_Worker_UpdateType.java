/*
 * Holds the parts of an account update request (an optional version, a worker reference, a
 * non-worker reference and the account data) and serializes them as a
 * bsvc:Workday_Account_for_Worker_Update element. Callers fill it through setters;
 * Workday_Account_for_Worker_Update.toXML calls this class's toXML to produce its own output.
 * toXML writes the opening tag, then the XML of each non-null child in a fixed order, then the
 * closing tag. Every member uses the same tracing pattern: a JoinPoint built from a static part,
 * entry and exit traces, and a traced rethrow on failure. The static block prepares the static
 * parts and the aspect before any instance exists.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Workday_Account_for_Worker_UpdateType implements WorkdayXMLRequest
{

	/**
	 * Child parts of the request; each is optional, and toXML leaves out any that is null instead
	 * of writing an empty child element.
	 */
	protected Worker_ReferenceType localWorker_Reference;
	/**
	 * Written into the version attribute of the opening tag when non-null; the text is inserted as
	 * given, with no checking of its content.
	 */
	protected String localVersion;
	protected RoleObjectType localNon_Worker_Reference;
	protected Workday_Account_for_Worker_DataType localWorkday_Account_for_Worker_Data;
	
    /**
     * One aspect instance shared by all instances, assigned once in the static block and handed
     * out by the localAspectOf accessor.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
	private static JoinPoint.StaticPart constructorPoint;
	/**
	 * Each getter and setter has its own static part, so a trace names the exact accessor called;
	 * all are assigned in initJoinPoints.
	 */
	private static JoinPoint.StaticPart getWorkerReferencePoint;
	private static JoinPoint.StaticPart setWorkerReferencePoint;
	private static JoinPoint.StaticPart getNonWorkerReferencePoint;
	private static JoinPoint.StaticPart setNonWorkerReferencePoint;
	private static JoinPoint.StaticPart getWorkdayDataPoint;
	private static JoinPoint.StaticPart setWorkdayDataPoint;
	private static JoinPoint.StaticPart getVersionPoint;
	private static JoinPoint.StaticPart setVersionPoint;
	private static JoinPoint.StaticPart toXmlPoint;
	private static JoinPoint.StaticPart initPoint;
	
	public Workday_Account_for_Worker_UpdateType()
	{
	  	// The JoinPoint is created before the try so the catch can report a failure against it;
	  	// this and target are both the new instance.
	  	JoinPoint thisJP = Factory.makeJP(constructorPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJP);

	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJP);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJP, e);
	    	// The same Throwable is rethrown after tracing, so callers see the original exception
	    	// and tracing never swallows a failure.
	    	throw e;
	    }	
		
	}

	public Worker_ReferenceType getWorker_Reference() {
	  	JoinPoint thisJP = Factory.makeJP(getWorkerReferencePoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	// Returns the stored object itself, not a copy, so changes the caller makes to it
	    	// appear in later toXML output.
	    	Worker_ReferenceType result = localWorker_Reference;
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
	    	return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	public void setWorker_Reference(Worker_ReferenceType worker_Reference) {
	  	// The argument is recorded in the join point so the tracer sees the value set; null is
	  	// accepted and drops the worker reference from later XML.
	  	JoinPoint thisJP = Factory.makeJP(setWorkerReferencePoint, this, this, worker_Reference);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	this.localWorker_Reference = worker_Reference;
	    	
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, null);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	public RoleObjectType getNon_Worker_Reference() {
	  	// Same pattern as the other getters: the value is read once into result so the exit trace
	  	// and the return report the same object.
	  	JoinPoint thisJP = Factory.makeJP(getNonWorkerReferencePoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	RoleObjectType result = localNon_Worker_Reference;
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
	    	return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	public void setNon_Worker_Reference(RoleObjectType non_Worker_Reference) {
	  	// Null is accepted and removes the non-worker reference from the output; nothing here
	  	// stops it from being set along with the worker reference.
	  	JoinPoint thisJP = Factory.makeJP(setNonWorkerReferencePoint, this, this, non_Worker_Reference);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	this.localNon_Worker_Reference = non_Worker_Reference;
	    	
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, null);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	public Workday_Account_for_Worker_DataType getWorkday_Account_for_Worker_Data() {
	  	// Returns the stored data object itself, so edits made through it are reflected in the
	  	// next toXML call.
	  	JoinPoint thisJP = Factory.makeJP(getWorkdayDataPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	Workday_Account_for_Worker_DataType result = localWorkday_Account_for_Worker_Data;
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
	    	return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	public void setWorkday_Account_for_Worker_Data(
			Workday_Account_for_Worker_DataType workday_Account_for_Worker_Data) {
	  	// A null argument clears the account data, after which toXML writes only the opening and
	  	// closing tags plus any references.
	  	JoinPoint thisJP = Factory.makeJP(setWorkdayDataPoint, this, this, workday_Account_for_Worker_Data);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	this.localWorkday_Account_for_Worker_Data = workday_Account_for_Worker_Data;

	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, null);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }	
	}

	public String getVersion() {
	  	// Returns null when no version has been set, which is also the case that makes toXML write
	  	// the opening tag without an attribute.
	  	JoinPoint thisJP = Factory.makeJP(getVersionPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);
	    	
	    	String result = localVersion;
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, result);
	    	return result;
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }	
	}

	public void setVersion(String version) {
	  	// Exit is traced with null because the setter returns nothing; the new version is recorded
	  	// as the join point argument.
	  	JoinPoint thisJP = Factory.makeJP(setVersionPoint, this, this, version);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

	    	this.localVersion = version;

	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJP, null);
	    } catch(Throwable e){
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJP, e);
	    	throw e;
	    }
	}

	@Override 
	public String toXML()
	{
	  	JoinPoint thisJP = Factory.makeJP(toXmlPoint, this, this);
	    try{
	    	ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJP);

			// A new builder is used on each call, so the output always reflects the fields at that
			// moment and nothing is cached between calls.
			StringBuilder xml = new StringBuilder();
			// The version attribute is written only when a version is set; the opening tag itself
			// is always written, matching the closing tag below.
			if(localVersion != null)
				xml.append(MessageFormat.format("<bsvc:Workday_Account_for_Worker_Update bsvc:version=\"{0}\">\r\n", localVersion));
			else
				xml.append("<bsvc:Workday_Account_for_Worker_Update>\r\n");
			// Children are appended in a fixed order: worker reference, non-worker reference,
			// account data. For example, with version v1 and only the worker reference set, the
			// result is the opening tag with bsvc:version="v1", that reference's XML, then the
			// closing tag, each tag line ending in CRLF.
			if(localWorker_Reference != null)
				xml.append(localWorker_Reference.toXML());
			// If both references are set, both are written, non-worker after worker.
			if(localNon_Worker_Reference != null)
				xml.append(localNon_Worker_Reference.toXML());
			// The data element comes last, just before the closing tag.
			if(localWorkday_Account_for_Worker_Data != null)
				xml.append(localWorkday_Account_for_Worker_Data.toXML());
			// Always appended, so even an instance with no fields set returns an empty element
			// rather than an empty string.
			xml.append("</bsvc:Workday_Account_for_Worker_Update>\r\n");
			String result = xml.toString();
			// The exit trace receives the complete XML string, the same text that is returned.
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
		  // All traced members go through this accessor to reach the aspect instead of reading the
		  // field themselves.
		  return tracingAspectInstance;
		  
	    }
	 
	  private static void initJoinPoints() {
	  	
		   	// The Factory ties every static part to this class and source name; each part pairs a
		   	// join point kind with a signature given as strings for modifiers, names, parameter
		   	// types and return type.
		   	Factory factory = new Factory("Workday_Account_for_Worker_UpdateType.java", Workday_Account_for_Worker_UpdateType.class);
	        constructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", ""), 8);
	         getWorkerReferencePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWorker_Reference", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", "", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType"), 15);
	         // initPoint is created between the other static parts; the order inside this method
	         // has no effect because nothing reads these fields until the method returns.
	         initPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType"), 0);
	     	setWorkerReferencePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setWorker_Reference", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType", "param", "", "void"), 19);
	     	getNonWorkerReferencePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNon_Worker_Reference", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", "", "eldevan.connector.workdayaccounts.xml.RoleObjectType"), 26);
	     	setNonWorkerReferencePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNon_Worker_Reference", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "eldevan.connector.workdayaccounts.xml.RoleObjectType", "param", "", "void"), 30);
	     	getWorkdayDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWorkday_Account_for_Worker_Data", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", "", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType"), 37);
	     	setWorkdayDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setWorkday_Account_for_Worker_Data", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType", "param", "", "void"), 42);
	     	getVersionPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getVersion", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", "", "java.lang.String"), 46);
	     	setVersionPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVersion", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "java.lang.String", "param", "", "void"), 50);
	     	toXmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType", "", "", "", "java.lang.String"), 55);
	    }
		  
	    static {
		      // Join points are created first because initLogger receives initPoint, and the
		      // aspect is assigned before the accessor is called, so these three steps must stay
		      // in this order.
		      initJoinPoints();
		      tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType");  		      
		      ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initPoint);
		 }
	
}

/*
 * Renders a worker reference as an XML fragment by wrapping whatever its optional choice object
 * renders in a bsvc:Worker_Reference element. Callers fill the object through the setter and then
 * call toXML, which hands the inner content to Worker_ReferenceTypeChoice_type0. Every constructor
 * and method reports entry, exit and thrown errors to one ConnectorTracingAspect shared by the
 * class, which the static initializer creates once the join point descriptors are built.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Worker_ReferenceType implements WorkdayAccountsXMLRequest {
	/**
	 * Optional inner content; when it is null, toXML still emits the opening and closing tags with
	 * nothing between them.
	 */
	protected Worker_ReferenceTypeChoice_type0 localWorker_ReferenceTypeChoice_type0;
	
	//Default constructor
	public Worker_ReferenceType()
	{
		// Built outside the try so the catch block can pass the same join point to
		// traceConstructorThrow.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// The throwable is rethrown unchanged after tracing, so callers see the same failure
			// they would without tracing.
			throw e;
		}
	}
	
	public Worker_ReferenceTypeChoice_type0 getWorker_ReferenceTypeChoice_type0(){
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			Worker_ReferenceTypeChoice_type0 result = this.localWorker_ReferenceTypeChoice_type0;
			// The returned value is passed to the exit trace so the log records what the getter
			// handed back.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	public void setWorker_ReferenceTypeChoice_type0(Worker_ReferenceTypeChoice_type0 worker_ReferenceTypeChoice_type0){
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, worker_ReferenceTypeChoice_type0);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.localWorker_ReferenceTypeChoice_type0 = worker_ReferenceTypeChoice_type0;
			// Null is passed as the exit value because the setter returns nothing.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	@Override
	public String toXML()
	{	
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			StringBuilder worker_ReferenceTypeString =  new StringBuilder();
			// Each tag line ends in CRLF, so with no choice set the result is exactly the opening
			// tag plus CRLF followed by the closing tag plus CRLF.
			worker_ReferenceTypeString.append("<bsvc:Worker_Reference>\r\n");
			// The child's fragment is inserted as returned between the two tags.
			if(localWorker_ReferenceTypeChoice_type0 != null)
				worker_ReferenceTypeString.append(this.localWorker_ReferenceTypeChoice_type0.toXML());
			worker_ReferenceTypeString.append("</bsvc:Worker_Reference>\r\n");
			String result = worker_ReferenceTypeString.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}


	/**
	 * One aspect instance serves all objects of this class, and it stays null until the static
	 * initializer assigns it.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;

    /**
     * Returns the aspect instance.
     * 
     * @return Tracing aspect instance
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
    {
        // Returns the shared field directly; every traced member reaches the aspect only through
        // this accessor.
        return tracingAspectInstance;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    /**
     * Descriptor for the class's static initialization, used only to initialize the logger and
     * never for a method trace.
     */
    private static JoinPoint.StaticPart ajc$tjp_4;
    // Builds the join point descriptors, then creates the tracing aspect and initializes its logger
    static
    {
        // All descriptors are created first, then the aspect, and initLogger runs last with the
        // static-initialization descriptor already assigned.
        Factory factory = new Factory("Worker_ReferenceType.java", Worker_ReferenceType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType", "", "", ""), 3);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWorker_ReferenceTypeChoice_type0", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType", "", "", "", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0"), 15);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setWorker_ReferenceTypeChoice_type0", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "param", "", "void"), 24);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType", "", "", "", "java.lang.String"), 29);
        ajc$tjp_4 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceType"), 0);
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Worker_ReferenceType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_4);
    }
}

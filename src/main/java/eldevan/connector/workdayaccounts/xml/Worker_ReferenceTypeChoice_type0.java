/*
 * Holds the alternative ways to identify a worker, either an employee reference or a
 * contingent-worker reference, and renders whichever are set as the inner XML of a worker
 * reference. Worker_ReferenceType calls toXML and wraps the result in its own element, so this
 * class emits no element of its own. The two setters are independent: setting one does not clear
 * the other, and toXML writes each reference that is non-null. Each member is traced through a
 * ConnectorTracingAspect held in a static field that the static initializer fills.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Worker_ReferenceTypeChoice_type0 implements
		WorkdayAccountsXMLRequest {

	/**
	 * Emitted first by toXML when it is non-null.
	 */
	protected Employee_ReferenceType localEmployee_Reference;
	/**
	 * Emitted after the employee reference when it is non-null; nothing prevents both fields from
	 * being set at once.
	 */
	protected Contingent_Worker_Reference_DataType localContingent_Worker_Reference;
	public Worker_ReferenceTypeChoice_type0()
	{
		// The join point is made before the try so that a failure in either trace call can still
		// be reported with it.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			// Exit is traced straight after entry because the constructor assigns no fields, so
			// both references start null.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}
	public Employee_ReferenceType getEmployee_Reference()
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			Employee_ReferenceType result = this.localEmployee_Reference;
			// The field's current value, which may be null, is logged at exit and returned
			// unchanged.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	public Contingent_Worker_Reference_DataType getContingent_Worker_Reference()
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			Contingent_Worker_Reference_DataType result = this.localContingent_Worker_Reference;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	public void setEmployee_Reference( Employee_ReferenceType employee_Reference )
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, employee_Reference);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// Replaces only the employee reference; a contingent-worker reference set earlier
			// stays in place and will also be rendered.
			this.localEmployee_Reference = employee_Reference;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	public void setContingent_Worker_Reference(Contingent_Worker_Reference_DataType contingent_Worker_Reference)
	{
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, contingent_Worker_Reference);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// Replaces only the contingent-worker reference and leaves any employee reference as
			// it was.
			this.localContingent_Worker_Reference = contingent_Worker_Reference;
			// The exit value is null because a void method has no result.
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
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// Example: with only the employee reference set, the result equals that reference's
			// toXML output; with neither set it is the empty string, which Worker_ReferenceType
			// still wraps in its tags.
			StringBuilder worker_ReferenceTypeChoice_type0String =  new StringBuilder();
			if(this.localEmployee_Reference != null )
				worker_ReferenceTypeChoice_type0String.append(this.localEmployee_Reference.toXML());
			// This is checked separately rather than as an else branch, so when both references
			// are set the output is the employee fragment followed by the contingent-worker
			// fragment.
			if(this.localContingent_Worker_Reference != null)
				worker_ReferenceTypeChoice_type0String.append(this.localContingent_Worker_Reference.toXML());
			String result = worker_ReferenceTypeChoice_type0String.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		}
		catch (Throwable e)
		{
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			// Rethrown unchanged after the throw trace, so tracing never swallows or wraps a
			// failure from a child's toXML.
			throw e;
		}
	}

	/**
	 * Shared by every instance and null until the static initializer runs; any traced call goes
	 * through it.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;

    /**
     * Returns the aspect instance.
     * 
     * @return Tracing aspect instance
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    /**
     * Descriptor for static initialization, passed only to initLogger and never to a method trace.
     */
    private static JoinPoint.StaticPart ajc$tjp_6;
    // Builds the join point descriptors, then creates the tracing aspect and initializes its logger
    static
    {
        // The Factory is tied to this class, and the descriptors are assigned before the aspect is
        // created so that initLogger receives a descriptor that is already set.
        Factory factory = new Factory("Worker_ReferenceTypeChoice_type0.java", Worker_ReferenceTypeChoice_type0.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "", "", ""), 3);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEmployee_Reference", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "", "", "", "eldevan.connector.workdayaccounts.xml.Employee_ReferenceType"), 19);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getContingent_Worker_Reference", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "", "", "", "eldevan.connector.workdayaccounts.xml.Contingent_Worker_Reference_DataType"), 27);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setEmployee_Reference", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "eldevan.connector.workdayaccounts.xml.Employee_ReferenceType", "param", "", "void"), 31);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setContingent_Worker_Reference", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "eldevan.connector.workdayaccounts.xml.Contingent_Worker_Reference_DataType", "param", "", "void"), 35);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0", "", "", "", "java.lang.String"), 40);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0"), 0);
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }
}

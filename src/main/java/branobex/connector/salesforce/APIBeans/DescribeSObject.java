/*
 * Holds a single object type name and renders it as a urn-prefixed describeSObject XML fragment
 * through toXML, one of the ForceXML types. Every constructor and method follows the same pattern:
 * it builds a JoinPoint from a static descriptor, reports entry to this class's
 * ConnectorTracingAspect, does its work, then reports exit with the result, or reports the
 * throwable and rethrows it unchanged. The descriptors and the aspect are static state set once in
 * the static initializer, so they exist before any instance is created.
 */
package branobex.connector.salesforce.APIBeans;

import connector.common.Util;
import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DescribeSObject implements ForceXML
{
    /**
     * Leaves sObjectType null until setSObjectType is called; only the entry and exit traces run.
     */
    public DescribeSObject()
    {
        super();
        // The join point is created before the try, so a failure while creating it reaches the
        // caller without a traceConstructorThrow call.
        final JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Stores the type as given, without checking it; whatever Util.isEmpty later treats as empty
     * drops the sObjectType element from toXML.
     */
    public DescribeSObject(final String sObjectType)
    {
        super();
        final JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, sObjectType);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            this.sObjectType = sObjectType;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }
    
    public String getSObjectType()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            final String result = sObjectType;
            // The value is handed to the exit trace before it is returned, so the trace records
            // exactly what the caller receives.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public void setSObjectType(final String sObjectType)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, sObjectType);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.sObjectType = sObjectType;
            // A void setter has no result, so null is reported as the exit value.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Builds the fragment line by line with CRLF endings; for type Account the result is
     * <urn:describeSObject>, <urn:sObjectType>Account</urn:sObjectType> and
     * </urn:describeSObject>, each followed by \r\n.
     */
    public String toXML()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

            final StringBuilder loginRequest = new StringBuilder();
            
            loginRequest.append("<urn:describeSObject>\r\n");
            
            // When Util.isEmpty reports the type as empty, the element is omitted and the fragment
            // is just the opening and closing describeSObject tags.
            if(!Util.isEmpty(sObjectType))
            {
                // MessageFormat places the type text into {0} as it is; the pattern itself holds
                // no apostrophes or extra braces that MessageFormat would treat specially.
                loginRequest.append(MessageFormat.format("<urn:sObjectType>{0}</urn:sObjectType>\r\n",sObjectType));
            }
                
            loginRequest.append("</urn:describeSObject>\r\n");
            
            final String result = loginRequest.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    /**
     * Name of the object type to describe, and the only instance state, shared by the getter, the
     * setter and toXML.
     */
    private String sObjectType;

    /**
     * Tracing aspect for this class, created in the static initializer and returned by the
     * localAspectOf accessor that every member calls.
     */
    private static final ConnectorTracingAspect _ajc_aspect;

    /**
     * Descriptors 0 and 1 serve the two constructors, 2 to 4 serve getSObjectType, setSObjectType
     * and toXML, and 5 serves static initialization and is passed to initLogger.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;

    /**
     * Returns the shared aspect; class initialization runs the static block before any
     * constructor, so the field is set by the time instances call this.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return _ajc_aspect;
    }


    /**
     * Fills every ajc$tjp field with a kind, a signature and a number; it has to run before
     * initLogger, which reads ajc$tjp_5.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DescribeSObject.java", DescribeSObject.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.APIBeans.DescribeSObject", "", "", ""), 15);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.APIBeans.DescribeSObject", "java.lang.String", "sObjectType", ""),19);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSObjectType", "branobex.connector.salesforce.APIBeans.DescribeSObject", "", "", "", "java.lang.String"), 29);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSObjectType", "branobex.connector.salesforce.APIBeans.DescribeSObject", "java.lang.String", "sObjectType", "", "void"), 39);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "branobex.connector.salesforce.APIBeans.DescribeSObject", "", "", "", "java.lang.String"), 44);
        ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.APIBeans.DescribeSObject"), 0);
    }
    // Builds the join point descriptors and the per-type tracing aspect
    static {
        ajc$preClinit();
        // The aspect is created after the descriptors and before initLogger, because localAspectOf
        // on the next line returns this field.
        _ajc_aspect = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.APIBeans.DescribeSObject");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
    }
}

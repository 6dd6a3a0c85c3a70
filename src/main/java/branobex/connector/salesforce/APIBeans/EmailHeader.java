/*
 * Holds three flags and renders them through toXML as a urn-prefixed EmailHeader XML fragment with
 * one element per flag in a fixed order. The flags are set by the three-argument constructor or
 * the setters and read by the is- getters. toXML reads all three fields at call time, so its
 * output reflects the latest setter values. Each constructor and method wraps its work in the same
 * tracing sequence: a JoinPoint built from a static descriptor, an entry trace, the work, then
 * either an exit trace or a throw trace followed by a rethrow. Boolean arguments and results are
 * boxed with Conversions.booleanObject so the aspect receives objects.
 */
package branobex.connector.salesforce.APIBeans;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Represents the SOAP EmailHeader that controls which e-mails are triggered
 *
 */
public class EmailHeader implements ForceXML
{
    /**
     * All three flags keep the Java default of false, so toXML on a fresh instance writes false in
     * each element.
     */
    public EmailHeader()
    {
        super();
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

    public EmailHeader(final boolean triggerAutoResponseEmail, final boolean triggerOtherEmail, final boolean triggerUserEmail)
    {
        super();
        // The three flags are boxed into an Object array in parameter order, matching the three
        // parameter names listed for ajc$tjp_1.
        final JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[] {
                Conversions.booleanObject(triggerAutoResponseEmail),
                Conversions.booleanObject(triggerOtherEmail),
                Conversions.booleanObject(triggerUserEmail) });
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            // The assignments sit between the entry and exit traces, so the exit trace is reached
            // only after all three fields are set.
            this.triggerAutoResponseEmail = triggerAutoResponseEmail;
            this.triggerOtherEmail = triggerOtherEmail;
            this.triggerUserEmail = triggerUserEmail;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * @return the triggerAutoResponseEmail
     */
    public boolean isTriggerAutoResponseEmail()
    {
        // Built before the try, so an exception raised while building it is not passed to
        // traceMethodThrow.
        final JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            final boolean result = triggerAutoResponseEmail;
            // The exit trace gets a boxed copy of the result, while the method returns the
            // primitive value.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * @param triggerAutoResponseEmail the triggerAutoResponseEmail to set
     */
    public void setTriggerAutoResponseEmail(final boolean triggerAutoResponseEmail)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(triggerAutoResponseEmail));
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.triggerAutoResponseEmail = triggerAutoResponseEmail;
            // Null stands for the missing result of a void setter in the exit trace.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * @return the triggerOtherEmail
     */
    public boolean isTriggerOtherEmail()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            final boolean result = triggerOtherEmail;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * @param triggerOtherEmail the triggerOtherEmail to set
     */
    public void setTriggerOtherEmail(final boolean triggerOtherEmail)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, Conversions.booleanObject(triggerOtherEmail));
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // The new value takes effect in the next toXML call, which reads the field directly.
            this.triggerOtherEmail = triggerOtherEmail;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * @return the triggerUserEmail
     */
    public boolean isTriggerUserEmail()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            final boolean result = triggerUserEmail;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * @param triggerUserEmail the triggerUserEmail to set
     */
    public void setTriggerUserEmail(final boolean triggerUserEmail)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, Conversions.booleanObject(triggerUserEmail));
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Like the other two setters, this changes only its own field and leaves the remaining
            // flags as they were.
            this.triggerUserEmail = triggerUserEmail;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        }
        catch(Throwable e)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Writes the open tag, then triggerAutoResponseEmail, triggerOtherEmail and triggerUserEmail
     * in that order, then the close tag, each line ending in \r\n. With flags true, false, false,
     * the middle lines are <urn:triggerAutoResponseEmail>true</urn:triggerAutoResponseEmail>,
     * <urn:triggerOtherEmail>false</urn:triggerOtherEmail> and
     * <urn:triggerUserEmail>false</urn:triggerUserEmail>.
     */
    public String toXML() 
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

            final StringBuilder emailHeaderRequest = new StringBuilder();
            
            emailHeaderRequest.append("<urn:EmailHeader>\r\n");
            
            // The boolean is autoboxed to a Boolean, which MessageFormat treats as neither a
            // number nor a date, so it is written through toString as true or false.
            emailHeaderRequest.append(MessageFormat.format("<urn:triggerAutoResponseEmail>{0}</urn:triggerAutoResponseEmail>\r\n",triggerAutoResponseEmail));
            emailHeaderRequest.append(MessageFormat.format("<urn:triggerOtherEmail>{0}</urn:triggerOtherEmail>\r\n",triggerOtherEmail));
            emailHeaderRequest.append(MessageFormat.format("<urn:triggerUserEmail>{0}</urn:triggerUserEmail>\r\n",triggerUserEmail));
            
            // No element here is conditional, so all three flag elements appear in every fragment,
            // whatever their values.
            emailHeaderRequest.append("</urn:EmailHeader>\r\n");
            
            final String result = emailHeaderRequest.toString();
            // The whole fragment goes to the exit trace before it is returned.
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
     * Each of the three flags is written by its setter and by the three-argument constructor, and
     * read by its getter and by toXML.
     */
    private boolean triggerAutoResponseEmail;
    
    private boolean triggerOtherEmail;
    
    private boolean triggerUserEmail;

    /**
     * Aspect instance for this class, assigned once in the static block and returned by
     * localAspectOf.
     */
    private static final ConnectorTracingAspect _ajc_aspect;

    /**
     * Descriptors 0 and 1 serve the constructors, 2 to 7 serve the getter and setter pairs in
     * field order, 8 serves toXML and 9 serves static initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;

    /**
     * Every constructor and method reaches the tracing aspect through this accessor instead of
     * reading the field directly.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return _ajc_aspect;
    }


    /**
     * Creates the descriptors with a Factory bound to this class; multi-parameter signatures list
     * types and names separated by colons, as in the boolean:boolean:boolean of ajc$tjp_1.
     */
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("EmailHeader.java", EmailHeader.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.APIBeans.EmailHeader", "", "", ""), 19);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.APIBeans.EmailHeader", "boolean:boolean:boolean", "triggerAutoResponseEmail:triggerOtherEmail:triggerUserEmail", ""), 25);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isTriggerAutoResponseEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "", "", "", "boolean"), 37);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTriggerAutoResponseEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "boolean", "triggerAutoResponseEmail", "", "void"), 47);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isTriggerOtherEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "", "", "", "boolean"), 57);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTriggerOtherEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "boolean", "triggerOtherEmail", "", "void"), 67);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isTriggerUserEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "", "", "", "boolean"), 77);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTriggerUserEmail", "branobex.connector.salesforce.APIBeans.EmailHeader", "boolean", "triggerUserEmail", "", "void"), 87);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "branobex.connector.salesforce.APIBeans.EmailHeader", "", "", "", "java.lang.String"), 92);
        ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.APIBeans.EmailHeader"), 0);
    }
    // Builds the join point descriptors and the per-type tracing aspect
    static {
        ajc$preClinit();
        // Created after ajc$preClinit so that initLogger on the next line can use both this aspect
        // and ajc$tjp_9.
        _ajc_aspect = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.APIBeans.EmailHeader");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_9);
    }
}

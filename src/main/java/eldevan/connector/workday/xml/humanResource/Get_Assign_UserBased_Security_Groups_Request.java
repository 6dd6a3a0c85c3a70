/*
 * Wraps a single Get_Assign_UserBased_Security_Groups_RequestType and turns it into the request's
 * XML. All of the markup comes from that held object. Every constructor and method reports entry,
 * exit or a thrown exception to a ConnectorTracingAspect instance kept in a static field. The
 * static initializer must create that instance and the join-point descriptors before any traced
 * member runs, so that the tracing calls find them already set.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Get_Assign_UserBased_Security_Groups_Request implements WorkdayXMLRequest
{

    /**
     * Holds the only payload. It stays null until the setter is called, and toXML emits nothing
     * for it while it is null.
     */
    protected Get_Assign_UserBased_Security_Groups_RequestType localGet_Assign_UserBased_Security_Groups_Request;

    static{
        // This must run first. It fills tracingAspectInstance and every JP* field, and the next
        // statement reads both through localAspectOf and JPMETHOD_LOGGER. Swapping the two
        // statements would call initLogger on a null aspect reference.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(Get_Assign_UserBased_Security_Groups_Request.JPMETHOD_LOGGER);
    }

    @SuppressWarnings("static-access")
    public Get_Assign_UserBased_Security_Groups_Request(){
        // Builds a runtime join point from the static constructor descriptor, with this as both
        // the executing object and the target and with no arguments. This lets the aspect see
        // which instance is being traced.
        JoinPoint jp = Factory.makeJP(JPCONSTRUCTOR, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
        }catch(Throwable e){
            // Any failure in the traced body is reported to the aspect and then rethrown
            // unchanged, so tracing never swallows an error.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp,e);
            throw e;
        }       
    }
    
    
    @SuppressWarnings("static-access")
    public Get_Assign_UserBased_Security_Groups_RequestType getGet_Assign_UserBased_Security_Groups_Request(){
        JoinPoint jp = Factory.makeJP(JPGET_REQUEST, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
            // Copied to a local so that the value handed to traceMethodExit is exactly the value
            // returned.
            Get_Assign_UserBased_Security_Groups_RequestType tmp = localGet_Assign_UserBased_Security_Groups_Request;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setGet_Assign_UserBased_Security_Groups_Request(Get_Assign_UserBased_Security_Groups_RequestType param){
        
        // param is passed as the join point's argument, so the entry trace can show the value
        // being stored.
        JoinPoint jp = Factory.makeJP(JPSET_REQUEST, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);    
            
            // Stored by reference with no null check. Setting null makes a later toXML return an
            // empty string.
            localGet_Assign_UserBased_Security_Groups_Request=param;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,null);
            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public String toXML(){
        JoinPoint jp = Factory.makeJP(JPTO_XML, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
            StringBuilder builder = new StringBuilder();
                    
            
            // The null check keeps an unset wrapper from throwing. With no payload the result is
            // the empty string. Otherwise the result is exactly the payload's own toXML output,
            // with nothing added around it.
            if (localGet_Assign_UserBased_Security_Groups_Request!=null){
    
                builder.append(localGet_Assign_UserBased_Security_Groups_Request.toXML());
            }
    
        
            String tmp = builder.toString();
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
        
    }

    /**
     * Shared by all instances, set once in ajc$preClinit and returned by localAspectOf, which
     * every traced member calls. This field and the JP* fields have no initializers. Because they
     * are declared after the static block, adding an initializer such as = null would run after
     * ajc$preClinit and wipe the values it set.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;

    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    // Tracing join points, one per traced member
    private static JoinPoint.StaticPart JPCONSTRUCTOR;
    private static JoinPoint.StaticPart JPGET_REQUEST;
    private static JoinPoint.StaticPart JPSET_REQUEST;
    private static JoinPoint.StaticPart JPTO_XML;
    /**
     * Describes static initialization rather than a method. It is the descriptor passed to
     * initLogger in the static block.
     */
    private static JoinPoint.StaticPart JPMETHOD_LOGGER;
    
    private static void ajc$preClinit() {
        // Creates the aspect instance, keyed by this class's fully qualified name. It must be set
        // before any traced member runs.
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request");   
        
        // One Factory, tied to this class and its source file name, builds each static join-point
        // descriptor below. Each makeSJP call pairs a join-point kind with a constructor, method
        // or initializer signature.
        Factory factory = new Factory("Get_Assign_UserBased_Security_Groups_Request.java", Get_Assign_UserBased_Security_Groups_Request.class);
        JPCONSTRUCTOR = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request", "", "", ""), 7);
        JPTO_XML = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request", "", "", "", "java.lang.String"), 40);
        JPMETHOD_LOGGER = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request"), 0);
        JPSET_REQUEST = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setGet_Assign_UserBased_Security_Groups_Request", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "param", "", "void"), 34);
        JPGET_REQUEST = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGet_Assign_UserBased_Security_Groups_Request", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request", "", "", "", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType"), 22);
    }    
}

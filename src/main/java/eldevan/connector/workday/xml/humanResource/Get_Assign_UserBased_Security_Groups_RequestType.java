/*
 * Builds the XML body of a request to get user-based security group assignments. The body is made
 * from a version string and up to four optional child objects. Callers fill in the parts through
 * the setters and then call toXML. That method writes an opening element carrying the version
 * attribute, appends each non-null child's own toXML output in a fixed order (criteria,
 * references, response filter, response group) and closes the element. Three of the setters also
 * keep a boolean tracker flag in step with whether their value is null. Each member reports entry,
 * exit and thrown exceptions to a static ConnectorTracingAspect, which the static initializer must
 * set up first.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Get_Assign_UserBased_Security_Groups_RequestType implements WorkdayXMLRequest
{
    
    
    /**
     * Placed verbatim into the version attribute by toXML. If it is left null, the attribute reads
     * the text null, because MessageFormat prints a null argument that way.
     */
    protected String localVersion;
    protected Assign_UserBased_Security_Groups_Request_ReferencesType localRequest_References;
    /**
     * True exactly when localRequest_References was last set to a non-null value, and false from
     * construction until then. The other two tracker fields follow the same rule for their own
     * values.
     */
    protected boolean localRequest_ReferencesTracker;
    /**
     * Unlike the other three children, this one has no tracker flag, and its setter only stores
     * the value.
     */
    protected Assign_UserBased_Security_Groups_Request_CriteriaType localRequest_Criteria;
    protected Response_FilterType localResponse_Filter;
    protected boolean localResponse_FilterTracker;
    protected Assign_UserBased_Security_Groups_Response_GroupType localResponse_Group;
    protected boolean localResponse_GroupTracker;

    static{
        // ajc$preClinit must run before this call, since it assigns both the aspect returned by
        // localAspectOf and JPMETHOD_LOGGER. Reversing the order would call initLogger on a null
        // reference.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(Get_Assign_UserBased_Security_Groups_RequestType.JPMETHOD_LOGGER);
    }

    @SuppressWarnings("static-access")
    public Get_Assign_UserBased_Security_Groups_RequestType(){
        JoinPoint jp = Factory.makeJP(JPCONSTRUCTOR, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);

            
            // Setting false explicitly matches the Java default. Together with the setters, this
            // keeps each tracker false until its child is set to a non-null value.
            localRequest_ReferencesTracker=false;
            localResponse_FilterTracker=false;
            localResponse_GroupTracker=false;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp,e);
            throw e;
        }       
    }

    
    @SuppressWarnings("static-access")
    public Assign_UserBased_Security_Groups_Request_ReferencesType getRequest_References(){
        // Each call builds a fresh join point around the shared static descriptor, with this as
        // both the executing object and the target.
        JoinPoint jp = Factory.makeJP(JPGET_REQUEST_REFERENCES, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);

            Assign_UserBased_Security_Groups_Request_ReferencesType tmp = localRequest_References;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;            
        }catch(Throwable e){
            // The failure is reported to the aspect and the same Throwable is rethrown, so callers
            // see the original error. Every traced member here follows this pattern.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setRequest_References(Assign_UserBased_Security_Groups_Request_ReferencesType param){
        
        JoinPoint jp = Factory.makeJP(JPSET_REQUEST_REFERENCES, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);

                        
            // The flag is recomputed on every call. For example, setting a reference object gives
            // true, and a later call with null turns it back to false.
            if (param != null){

                localRequest_ReferencesTracker = true;
            }else{

                localRequest_ReferencesTracker = false;

            }


            // Assigned after the flag so that both reflect the same param. The object is kept by
            // reference, so later changes to it appear in the next toXML output.
            this.localRequest_References=param;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,null);
            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public Assign_UserBased_Security_Groups_Request_CriteriaType getRequest_Criteria(){
        JoinPoint jp = Factory.makeJP(JPGET_REQUEST_CRITERIA, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
            Assign_UserBased_Security_Groups_Request_CriteriaType tmp = localRequest_Criteria;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setRequest_Criteria(Assign_UserBased_Security_Groups_Request_CriteriaType param){
        
        JoinPoint jp = Factory.makeJP(JPSET_REQUEST_CRITERIA, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);

            
            // There is no flag here. Whether criteria are present is known only from the field
            // being non-null.
            this.localRequest_Criteria=param;

            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,null);


            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public Response_FilterType getResponse_Filter(){
        JoinPoint jp = Factory.makeJP(JPGET_RESPONSE_FILTER, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);

            Response_FilterType tmp = localResponse_Filter;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;

        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setResponse_Filter(Response_FilterType param){
        
        JoinPoint jp = Factory.makeJP(JPSET_RESPONSE_FILTER, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
            
            // Same rule as setRequest_References: the tracker records whether param is non-null.
            if (param != null){

                localResponse_FilterTracker = true;
            }else{

                localResponse_FilterTracker = false;

            }


            this.localResponse_Filter=param;

            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,null);
            
            
            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public Assign_UserBased_Security_Groups_Response_GroupType getResponse_Group(){
        JoinPoint jp = Factory.makeJP(JPGET_RESPONSE_GROUP, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);


            Assign_UserBased_Security_Groups_Response_GroupType tmp = localResponse_Group;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;


        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setResponse_Group(Assign_UserBased_Security_Groups_Response_GroupType param){
        
        JoinPoint jp = Factory.makeJP(JPSET_RESPONSE_GROUP, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
            
            // Same tracker rule: a null param clears localResponse_GroupTracker even if a group
            // was set before.
            if (param != null){

                localResponse_GroupTracker = true;
            }else{

                localResponse_GroupTracker = false;

            }


            this.localResponse_Group=param;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,null);
            
            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }
    
    @SuppressWarnings("static-access")
    public String getVersion(){
        JoinPoint jp = Factory.makeJP(JPGET_VERSION, this, this);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            
           String tmp = localVersion;
            
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;            
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    
    @SuppressWarnings("static-access")
    public void setVersion(String param){
        
        JoinPoint jp = Factory.makeJP(JPSET_VERSION, this, this,param);
        try{
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);


            // Any string is accepted, including null or empty, and no format is checked.
            this.localVersion=param;

            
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
            
            // MessageFormat replaces {0} with localVersion. The pattern contains no single quotes,
            // which MessageFormat would treat as quoting. For example, version v1 gives
            // <bsvc:Get_Assign_User-Based_Security_Groups_Request bsvc:version="v1">.
            builder.append(MessageFormat.format("<bsvc:Get_Assign_User-Based_Security_Groups_Request bsvc:version=\"{0}\">",new Object[]{localVersion}));
            
            // Children are always written in this order, whatever order the setters were called
            // in. The checks test the fields themselves, not the tracker flags. For example, with
            // only criteria set to an object whose toXML gives <c/>, the result is the opening
            // element, then <c/>, then the closing element.
            if (localRequest_Criteria!=null){
                builder.append(localRequest_Criteria.toXML());
            }
            
            
            // References come after criteria in the output, even though they come first among the
            // fields.
            if (localRequest_References!=null){
                builder.append(localRequest_References.toXML());
            }
            
            
            if (localResponse_Filter!=null){
                builder.append(localResponse_Filter.toXML());
            }
            
            
            if (localResponse_Group!=null){
                builder.append(localResponse_Group.toXML());
            }
            
            
            // The closing tag is always written. Even with no children set, the result is a
            // complete opening and closing pair around an empty body.
            builder.append("</bsvc:Get_Assign_User-Based_Security_Groups_Request>");
            
            
            String tmp = builder.toString();
            
            // The finished string is given to the exit trace before it is returned, so the trace
            // records the exact XML sent back to the caller.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp,tmp);
            
            return tmp;
        }catch(Throwable e){
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp,e);
            throw e;
        }
    }

    /**
     * Shared by every instance, set only in ajc$preClinit and read through localAspectOf by every
     * traced member. These static fields have no initializers. Because they are declared after the
     * static block, giving one an initializer would run after ajc$preClinit and overwrite what it
     * set.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;

    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }
    
    // Tracing join points, one per traced member
    private static JoinPoint.StaticPart JPCONSTRUCTOR;
    
    /**
     * There is one descriptor per getter and setter, and each is used only by the member it is
     * named after.
     */
    private static JoinPoint.StaticPart JPGET_REQUEST_REFERENCES;
    private static JoinPoint.StaticPart JPSET_REQUEST_REFERENCES;
    private static JoinPoint.StaticPart JPGET_REQUEST_CRITERIA;
    private static JoinPoint.StaticPart JPSET_REQUEST_CRITERIA;
    private static JoinPoint.StaticPart JPGET_RESPONSE_FILTER;
    private static JoinPoint.StaticPart JPSET_RESPONSE_FILTER;
    private static JoinPoint.StaticPart JPGET_RESPONSE_GROUP;
    private static JoinPoint.StaticPart JPSET_RESPONSE_GROUP;
    private static JoinPoint.StaticPart JPGET_VERSION;
    private static JoinPoint.StaticPart JPSET_VERSION;
    
    private static JoinPoint.StaticPart JPTO_XML;
    /**
     * Describes this class's static initialization and is passed to initLogger in the static
     * block, not to any method trace.
     */
    private static JoinPoint.StaticPart JPMETHOD_LOGGER;
    
    private static void ajc$preClinit() {
        // The aspect instance is keyed by this class's fully qualified name and must exist before
        // any traced member runs.
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType");
        
        // One Factory, tied to this class and its source file name, builds each descriptor below.
        Factory factory = new Factory("Get_Assign_UserBased_Security_Groups_RequestType.java", Get_Assign_UserBased_Security_Groups_RequestType.class);

        // Each descriptor is built once here and reused by every call of its member. That member
        // then only adds the instance and arguments through Factory.makeJP.
        JPCONSTRUCTOR = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", ""), 28);

        JPGET_REQUEST_REFERENCES = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRequest_References", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType"), 68);
        JPSET_REQUEST_REFERENCES = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRequest_References", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType", "param", "", "void"), 80);
        JPGET_REQUEST_CRITERIA = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRequest_Criteria", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_CriteriaType"), 98);
        JPSET_REQUEST_CRITERIA = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRequest_Criteria", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_CriteriaType", "param", "", "void"), 109);
        JPGET_RESPONSE_FILTER = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResponse_Filter", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Response_FilterType"), 118);
        JPSET_RESPONSE_FILTER = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResponse_Filter", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "eldevan.connector.workday.xml.humanResource.Response_FilterType", "param", "", "void"), 129);
        JPGET_RESPONSE_GROUP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResponse_Group", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType"), 147);
        JPSET_RESPONSE_GROUP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResponse_Group", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType", "param", "", "void"), 159);
        JPGET_VERSION = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getVersion", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "java.lang.String"), 177);
        JPSET_VERSION = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setVersion", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "java.lang.String", "param", "", "void"), 188);
        // The signature given here describes a public String method with no parameters, matching
        // toXML above.
        JPTO_XML = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType", "", "", "", "java.lang.String"), 194);
        JPMETHOD_LOGGER = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType"), 0);        
    }

}

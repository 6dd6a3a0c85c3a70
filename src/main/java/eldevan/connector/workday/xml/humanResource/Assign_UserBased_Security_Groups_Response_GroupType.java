/*
 * Holds two include flags and renders them as a bsvc:Response_Group XML fragment through toXML,
 * the method WorkdayXMLRequest requires. The constructor, each getter and setter, and toXML build
 * a JoinPoint from a static descriptor prepared at class load. Each one reports entry, exit with
 * its result, or a thrown error to one ConnectorTracingAspect instance shared by the whole class.
 * The static initializer must fill the descriptors before creating that instance and calling
 * initLogger, because every traced member reads both. Callers set the flags and then call toXML; a
 * flag that was never set is written as false.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class Assign_UserBased_Security_Groups_Response_GroupType implements WorkdayXMLRequest {

    /**
     * Rendered as the Include_Reference element by toXML; as a Java boolean it starts false, so
     * the XML says false unless setInclude_Reference(true) was called.
     */
    protected boolean localInclude_Reference;


    protected boolean localInclude_ReferenceTracker;


    /**
     * Rendered as the second element of the fragment; like the other flag it defaults to false.
     */
    protected boolean localInclude_UserBased_Security_Group_Assignment_Data;


    protected boolean localInclude_UserBased_Security_Group_Assignment_DataTracker;

    /**
     * Single tracing aspect for the whole class, created once in the static initializer under this
     * class's fully qualified name and handed to every instance through localAspectOf.
     */
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    /**
     * One static descriptor per traced member: 0 is the constructor, 1 and 2 get and set
     * Include_Reference, 3 and 4 get and set the assignment-data flag, 5 is toXML, and 6 is class
     * initialization, used only by initLogger.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    static {
        // Runs first so that ajc$tjp_6 is non-null when it is passed to initLogger two statements
        // later.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    
    public Assign_UserBased_Security_Groups_Response_GroupType() {
      // Each traced call gets a fresh JoinPoint pairing the static descriptor with this instance
      // as both this and target; the same object goes to the entry, exit and throw callbacks.
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        
        localInclude_ReferenceTracker = false;
        
        localInclude_UserBased_Security_Group_Assignment_DataTracker = false;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
      }catch (Throwable _aw_throwable){
   // Any Throwable, including one raised by the entry or exit callbacks inside the try, is
   // reported here and then rethrown unchanged, so tracing never swallows an error.
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public boolean getInclude_Reference() {
      JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        boolean result = this.localInclude_Reference;
        // The primitive result is boxed through Conversions.booleanObject because traceMethodExit
        // takes an object.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
        return result;
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public void setInclude_Reference(boolean value) {
      // The argument is boxed and attached to the join point so the entry callback can see the
      // value about to be stored.
      JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, Conversions.booleanObject(value));
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        this.localInclude_Reference = value;
        // A void setter reports null as its exit value.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public boolean getInclude_UserBased_Security_Group_Assignment_Data() {
      JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        boolean result = this.localInclude_UserBased_Security_Group_Assignment_Data;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
        return result;
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public void setInclude_UserBased_Security_Group_Assignment_Data(boolean value) {
      JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, Conversions.booleanObject(value));
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        this.localInclude_UserBased_Security_Group_Assignment_Data = value;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    @Override
    public String toXML() {
      JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        // Order is fixed: opening tag and CRLF, Include_Reference, the second element with no
        // separator, then CRLF and the closing tag. With both flags false the result is
        // <bsvc:Response_Group>\r\n<bsvc:Include_Reference>false</bsvc:Include_Reference><bsvc:Include_User-Based_Security_Group_Assignment_Data>false</bsvc:Include_User-Based_Security_Group_Assignment_Data>\r\n</bsvc:Response_Group>\r\n.
        StringBuilder Assign_UserBased_Security_Groups_Response_GroupTypeString = new StringBuilder();
        Assign_UserBased_Security_Groups_Response_GroupTypeString.append("<bsvc:Response_Group>\r\n");
          // MessageFormat formats the Boolean with its toString, so the element text is always
          // true or false and needs no escaping; both elements are written whatever the flag
          // values are.
          Assign_UserBased_Security_Groups_Response_GroupTypeString.append(MessageFormat.format("<bsvc:Include_Reference>{0}</bsvc:Include_Reference>",
              Boolean.valueOf(this.localInclude_Reference)));
        
        // The element name spells User-Based with a hyphen, which the Java field name cannot
        // contain.
        Assign_UserBased_Security_Groups_Response_GroupTypeString.append(MessageFormat.format("<bsvc:Include_User-Based_Security_Group_Assignment_Data>{0}</bsvc:Include_User-Based_Security_Group_Assignment_Data>",
              Boolean.valueOf(this.localInclude_UserBased_Security_Group_Assignment_Data)));
        
        Assign_UserBased_Security_Groups_Response_GroupTypeString.append("\r\n</bsvc:Response_Group>\r\n");
        String result = Assign_UserBased_Security_Groups_Response_GroupTypeString.toString();
        // The finished string goes to the exit callback before it is returned, so the trace sees
        // exactly what the caller receives.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
        return result;
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}


    
    /**
     * Returns the class-wide aspect stored by the static initializer; every traced member fetches
     * it again for each callback rather than keeping a local copy.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
      return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    // Builds the static join point descriptors used for tracing
    private static void ajc$preClinit() {
        // The Factory is bound to this class and its source file name; each makeSJP call records a
        // join point kind and the member's signature, with parameter and return types given as
        // fully qualified names.
        Factory factory = new Factory("Assign_UserBased_Security_Groups_Response_GroupType.java",
                Assign_UserBased_Security_Groups_Response_GroupType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "", "", ""), 22);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInclude_Reference",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "", "", "", "boolean"), 30);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setInclude_Reference",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "boolean", "param", "", "void"), 41);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInclude_UserBased_Security_Group_Assignment_Data",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "", "", "", "boolean"), 64);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setInclude_UserBased_Security_Group_Assignment_Data",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "boolean", "param", "", "void"), 75);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toXML",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType",
                "", "", "", "java.lang.String"), 81);
        // This is the only descriptor never passed to makeJP; it goes straight to initLogger.
        ajc$tjp_6 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                "eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType"),
                0);
    }
}

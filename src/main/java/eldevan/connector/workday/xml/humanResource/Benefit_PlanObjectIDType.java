/*
 * Holds an ID value and its Benefit_PlanReferenceEnumeration type and turns them into XML through
 * toXML, the method WorkdayXMLRequest requires. toXML writes the type's own XML, then the value
 * escaped by escapeXml and a closing bsvc:ID tag. It writes nothing unless both fields are set.
 * The constructor, getters, setters and toXML each report entry, exit and thrown errors to one
 * ConnectorTracingAspect instance built at class load from static descriptors. Callers must set
 * both the value and the type before calling toXML.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Benefit_PlanObjectIDType implements WorkdayXMLRequest {

    /**
     * ID text; null after construction, and while it is null toXML returns an empty string.
     */
    private String localString;


    /**
     * Supplies the leading part of the output through its own toXML; a null type empties the
     * result as well.
     */
    private Benefit_PlanReferenceEnumeration localType;

    /**
     * One tracing aspect for the class, created in the static initializer and returned by
     * localAspectOf.
     */
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    /**
     * Descriptors in order: 0 is the constructor, 1 and 2 are getString and setString, 3 and 4 are
     * getType and setType, 5 is toXML, and 6 is class initialization, which is handed to
     * initLogger.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    static {
        // Fills the descriptors first, because initLogger receives ajc$tjp_6 and every traced
        // member reads the others.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    
    public Benefit_PlanObjectIDType() {
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
        
        // Both fields start null, so a fresh object renders as an empty string until both setters
        // have run.
        localString = null;
        
        localType = null;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public String getString() {
      JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        String result = this.localString;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
        return result;
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public void setString(String value) {
      // The new value itself becomes the join point argument, so the entry callback sees it before
      // it is stored; no check is made, so null is accepted and later suppresses the output.
      JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, value);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        this.localString = value;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public Benefit_PlanReferenceEnumeration getType() {
      JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        Benefit_PlanReferenceEnumeration result = this.localType;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
        return result;
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public void setType(Benefit_PlanReferenceEnumeration value) {
      JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, value);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        this.localType = value;
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
      }catch (Throwable _aw_throwable){
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    @Override
    public String toXML() {
      JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
      try {
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
        StringBuilder benefit_PlanObjectIDTypeString = new StringBuilder();
        
        // If either field is null the method returns an empty string rather than a partial
        // element, which also keeps null away from escapeXml.
        if (this.localString != null && this.localType != null) {
          // The type's XML comes first; this method itself writes no opening ID tag, only the
          // value and the closing tag.
          benefit_PlanObjectIDTypeString.append(this.localType.toXML());
          // The value is escaped before it goes into MessageFormat, so markup characters in it
          // cannot break the element. A value of "A&B" is written as "A&amp;B</bsvc:ID>\r\n".
          benefit_PlanObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n", escapeXml(this.localString)));
        }
        String result = benefit_PlanObjectIDTypeString.toString();
        // The exit callback receives the result even when it is empty.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
        return result;
      }catch (Throwable _aw_throwable){
   // The throwable is reported to the throw callback and then rethrown unchanged to the caller.
   ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, _aw_throwable);
      throw _aw_throwable;}}

    
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
      return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    /**
     * Replaces each of the five XML special characters with its entity in one pass and copies
     * every other character unchanged; for example a'b<c becomes a&apos;b&lt;c. The builder starts
     * at the input length and grows when entities lengthen the text. The caller guarantees that
     * value is non-null.
     */
    private static String escapeXml(String value) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Every character is examined once, so the ampersands inside entities produced
                // here are never escaped a second time.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // MessageFormat interprets quotes only in its pattern, not in its arguments, so
                // this entity passes into the output intact.
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    // Builds the static join point descriptors used for tracing
    private static void ajc$preClinit() {
        // The Factory is tied to this class and its file name, and each descriptor carries the
        // member's name, parameter types and return type as fully qualified strings.
        Factory factory = new Factory("Benefit_PlanObjectIDType.java", Benefit_PlanObjectIDType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType", "", "", ""), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getString",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType", "", "", "",
                "java.lang.String"), 33);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setString",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType", "java.lang.String",
                "param", "", "void"), 43);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType", "", "", "",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanReferenceEnumeration"), 52);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setType",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanReferenceEnumeration", "param", "",
                "void"), 62);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toXML",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType", "", "", "",
                "java.lang.String"), 67);
        // The class-initialization descriptor is never used with makeJP; it only feeds initLogger
        // in the static block.
        ajc$tjp_6 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectIDType"), 0);
    }
}

/*
 * Holds one identifier string and its type, and renders them as a bsvc:ID element whose type
 * attribute comes from the type object's own toXML. Callers set both values with setString and
 * setType before calling toXML. If either value is still null, toXML returns an empty string
 * rather than a partial element. Every traced member reports entry, exit and any throwable to a
 * static ConnectorTracingAspect instance created in the static initializer, which must run before
 * any instance exists.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Custom_Identifier_ReferenceObjectIDType implements WorkdayXMLRequest {
    /**
     * Identifier text written between the ID tags; toString also returns it.
     */
    protected String localString;
    /**
     * Supplies the type attribute through its toXML. While it is null, toXML produces nothing.
     */
    protected Custom_Identifier_ReferenceReferenceEnumeration localType;
    private static transient ConnectorTracingAspect tracingAspectInstance;
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    private static JoinPoint.StaticPart staticPart5;
    /**
     * staticPart6 describes the static initialization and goes to initLogger; 0 to 5 cover the
     * constructor, the four accessors and toXML.
     */
    private static JoinPoint.StaticPart staticPart6;

    public Custom_Identifier_ReferenceObjectIDType() {
        // Binds this member's descriptor to this instance as both this and target, so each trace
        // call can identify the member and object.
        JoinPoint joinPoint = Factory.makeJP(staticPart0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // The throwable is reported and rethrown as is, so tracing does not change what the
            // caller sees.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public String getString() {
        JoinPoint joinPoint = Factory.makeJP(staticPart1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String str = this.localString;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, str);
            return str;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setString(String str) {
        // The argument is captured in the join point so entry tracing can see the value being set.
        JoinPoint joinPoint = Factory.makeJP(staticPart2, this, this, str);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localString = str;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Skips the tracing calls used by the other members and returns the raw identifier text, not
     * XML.
     */
    @Override // java.lang.Object
    public String toString() {
        return this.localString.toString();
    }

    public Custom_Identifier_ReferenceReferenceEnumeration getType() {
        JoinPoint joinPoint = Factory.makeJP(staticPart3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration = this.localType;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, custom_Identifier_ReferenceReferenceEnumeration);
            return custom_Identifier_ReferenceReferenceEnumeration;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setType(Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration) {
        JoinPoint joinPoint = Factory.makeJP(staticPart4, this, this, custom_Identifier_ReferenceReferenceEnumeration);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localType = custom_Identifier_ReferenceReferenceEnumeration;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    @Override // eldevan.connector.workday.xml.WorkdayXMLRequest
    public String toXML() {
        JoinPoint joinPoint = Factory.makeJP(staticPart5, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            StringBuilder sb = new StringBuilder();
            // Both values are required. For example, a string set with a null type yields "", so a
            // parent that concatenates children gets nothing for this entry.
            if (this.localString != null && this.localType != null) {
                // MessageFormat fills {0} with the type's toXML result and {1} with the string as
                // given. For example, a type rendering as T and the string 42 give <bsvc:ID
                // bsvc:type="T">42</bsvc:ID>.
                sb.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">{1}</bsvc:ID>", this.localType.toXML(), this.localString));
            }
            String xml = sb.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, xml);
            return xml;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the shared aspect instance, which stays null until the static initializer has
     * assigned it.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    /**
     * Creates every descriptor before the static initializer makes the aspect, since initLogger
     * needs staticPart6 and each traced call needs its own descriptor.
     */
    private static void preClinit() {
        Factory factory = new Factory("Custom_Identifier_ReferenceObjectIDType.java", Custom_Identifier_ReferenceObjectIDType.class);
        staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "", "", ""), 10);
        staticPart1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "", "", "", "java.lang.String"), 15);
        staticPart2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "java.lang.String", "param", "", "void"), 19);
        staticPart3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "", "", "", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceReferenceEnumeration"), 27);
        staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceReferenceEnumeration", "param", "", "void"), 31);
        staticPart5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "", "", "", "java.lang.String"), 36);
        staticPart6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType"), 0);
    }

    // Sets up the per-type tracing aspect and its join point descriptors
    static {
        // Descriptors come first, then the aspect instance, then initLogger, which reads both.
        preClinit();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart6);
    }
}

/*
 * Wraps a list of Custom_Identifier_ReferenceObjectIDType entries and renders them inside a single
 * bsvc:Custom_ID_Shared_Reference element. Entries are added one at a time with addID, which
 * creates the list on first use, or supplied whole with setID. toXML then concatenates each
 * entry's bsvc:ID output in list order. Unlike Custom_Identification_DataType, it writes nothing
 * at all, not even the wrapper, when Util.isEmpty reports the list as empty. Each traced member
 * reports to a static ConnectorTracingAspect instance set up in the static initializer.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.util.ArrayList;
import java.util.List;

import eldevan.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Custom_Identifier_ReferenceObjectType implements WorkdayXMLRequest {
    /**
     * Entries in output order. The field is null until setID or the first addID is called. setID
     * keeps the caller's list reference, so later edits to that list reach toXML.
     */
    protected List<Custom_Identifier_ReferenceObjectIDType> localID;
    private static transient ConnectorTracingAspect tracingAspectInstance;
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    /**
     * staticPart5 describes the static initialization passed to initLogger; 0 to 4 cover the
     * constructor, getID, setID, addID and toXML.
     */
    private static JoinPoint.StaticPart staticPart5;

    public Custom_Identifier_ReferenceObjectType() {
        // The join point names this member and this instance for every trace call below.
        JoinPoint joinPoint = Factory.makeJP(staticPart0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // Failures are reported and rethrown unchanged.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public List<Custom_Identifier_ReferenceObjectIDType> getID() {
        JoinPoint joinPoint = Factory.makeJP(staticPart1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            List<Custom_Identifier_ReferenceObjectIDType> list = this.localID;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, list);
            return list;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setID(List<Custom_Identifier_ReferenceObjectIDType> list) {
        // The new list is recorded in the join point so entry tracing sees the argument.
        JoinPoint joinPoint = Factory.makeJP(staticPart2, this, this, list);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localID = list;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void addID(Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType) {
        JoinPoint joinPoint = Factory.makeJP(staticPart3, this, this, custom_Identifier_ReferenceObjectIDType);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Lazy creation lets addID work on a fresh instance. After setID, entries are appended
            // to the caller's list itself.
            if (this.localID == null) {
                this.localID = new ArrayList<>();
            }
            this.localID.add(custom_Identifier_ReferenceObjectIDType);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    @Override // eldevan.connector.workday.xml.WorkdayXMLRequest
    public String toXML() {
        JoinPoint joinPoint = Factory.makeJP(staticPart4, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            StringBuilder sb = new StringBuilder();
            // The wrapper appears only around a non-empty list. An entry whose own toXML is empty
            // still counts: one entry missing its type yields
            // <bsvc:Custom_ID_Shared_Reference></bsvc:Custom_ID_Shared_Reference>.
            if (!Util.isEmpty(this.localID)) {
                sb.append("<bsvc:Custom_ID_Shared_Reference>");
                for (Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType : this.localID) {
                    sb.append(custom_Identifier_ReferenceObjectIDType.toXML());
                }
                sb.append("</bsvc:Custom_ID_Shared_Reference>");
            }
            String xml = sb.toString();
            // The assembled string, possibly empty, is reported on exit before being returned.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, xml);
            return xml;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the per-class aspect instance, which is null before the static initializer assigns
     * it.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    /**
     * Builds each member's descriptor from its signature. It runs before the aspect is created
     * because initLogger takes staticPart5.
     */
    private static void preClinit() {
        Factory factory = new Factory("Custom_Identifier_ReferenceObjectType.java", Custom_Identifier_ReferenceObjectType.class);
        staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType", "", "", ""), 14);
        staticPart1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType", "", "", "", "java.util.List"), 18);
        staticPart2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType", "java.util.List", "param", "", "void"), 22);
        staticPart3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType", "param", "", "void"), 26);
        staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType", "", "", "", "java.lang.String"), 34);
        staticPart5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType"), 0);
    }

    // Sets up the per-type tracing aspect and its join point descriptors
    static {
        // Descriptors, then the aspect instance, then initLogger; localAspectOf depends on the
        // second step.
        preClinit();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart5);
    }
}

/*
 * Builds the Custom_Identification_Data request fragment from a list of Custom_IDType children and
 * a Replace_All flag. Callers fill the list through setCustom_ID or addCustom_ID and set the flag.
 * toXML then writes an opening element carrying the flag as an attribute, appends each child's own
 * toXML output in list order, and closes the element. Every traced member reports entry, exit and
 * any throwable to a ConnectorTracingAspect instance held in a static field, so the static
 * initializer must finish before any instance is built.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import eldevan.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class Custom_Identification_DataType implements WorkdayXMLRequest {
    /**
     * Children in output order. The field stays null until setCustom_ID or the first addCustom_ID
     * is called. setCustom_ID stores the caller's list reference, so later changes to that list
     * show up in toXML.
     */
    protected List<Custom_IDType> localCustom_ID;
    /**
     * Defaults to false, so toXML writes Replace_All="false" unless setReplace_All(true) was
     * called.
     */
    protected boolean localReplace_All;
    /**
     * Shared by all instances and assigned once in the static initializer; every trace call
     * reaches it through localAspectOf.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
    /**
     * One descriptor per traced member, filled by preClinit: 0 is the constructor, 1 to 6 are the
     * accessors and toXML, and 7 is the static initialization passed to initLogger.
     */
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    private static JoinPoint.StaticPart staticPart5;
    private static JoinPoint.StaticPart staticPart6;
    private static JoinPoint.StaticPart staticPart7;

    public Custom_Identification_DataType() {
        // The join point pairs this member's descriptor with this instance as both this and
        // target. It is handed to each trace call so the aspect can tell which member ran.
        JoinPoint joinPoint = Factory.makeJP(staticPart0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            // Any throwable, including one raised by the trace calls themselves, is reported and
            // then rethrown unchanged, so tracing never hides a failure from the caller.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public List<Custom_IDType> getCustom_ID() {
        JoinPoint joinPoint = Factory.makeJP(staticPart1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            List<Custom_IDType> list = this.localCustom_ID;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, list);
            return list;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setCustom_ID(List<Custom_IDType> list) {
        JoinPoint joinPoint = Factory.makeJP(staticPart2, this, this, list);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localCustom_ID = list;
            // Setters report a null result on exit because they return nothing.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void addCustom_ID(Custom_IDType custom_IDType) {
        JoinPoint joinPoint = Factory.makeJP(staticPart3, this, this, custom_IDType);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Creates the list lazily, so a fresh instance can take children without setCustom_ID.
            // If a list was set earlier, new children are appended to that same list object.
            if (this.localCustom_ID == null) {
                this.localCustom_ID = new ArrayList<>();
            }
            this.localCustom_ID.add(custom_IDType);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public boolean getReplace_All() {
        JoinPoint joinPoint = Factory.makeJP(staticPart4, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean replaceAll = this.localReplace_All;
            // The primitive is boxed because the exit trace takes an Object result.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(replaceAll));
            return replaceAll;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setReplace_All(boolean replaceAll) {
        JoinPoint joinPoint = Factory.makeJP(staticPart5, (Object) this, (Object) this, (Object) Conversions.booleanObject(replaceAll));
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.localReplace_All = replaceAll;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, (Object) null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    @Override // eldevan.connector.workday.xml.WorkdayXMLRequest
    public String toXML() {
        JoinPoint joinPoint = Factory.makeJP(staticPart6, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            StringBuilder sb = new StringBuilder();
            // MessageFormat renders the Boolean as true or false. With the flag set this gives
            // <bsvc:Custom_Identification_Data bsvc:Replace_All="true">, and the opening element
            // is written even when there are no children.
            sb.append(MessageFormat.format("<bsvc:Custom_Identification_Data bsvc:Replace_All=\"{0}\">", Boolean.valueOf(this.localReplace_All)));
            // Children are visited only when Util.isEmpty reports the list as non-empty. For
            // example, two IDs give the opening tag, the first child's XML, the second child's XML
            // and the closing tag, with no separators between them.
            if (!Util.isEmpty(this.localCustom_ID)) {
                for (Custom_IDType custom_IDType : this.localCustom_ID) {
                    sb.append(custom_IDType.toXML());
                }
            }
            sb.append("</bsvc:Custom_Identification_Data>");
            String xml = sb.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, xml);
            return xml;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the per-class aspect instance, which is null until the static initializer has
     * assigned it.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }

    /**
     * Builds the static join point descriptors from each member's signature. It has to run first
     * because initLogger receives staticPart7 and every later join point needs its descriptor.
     */
    private static void preClinit() {
        Factory factory = new Factory("Custom_Identification_DataType.java", Custom_Identification_DataType.class);
        staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "", "", ""), 14);
        staticPart1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCustom_ID", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "", "", "", "java.util.List"), 20);
        staticPart2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCustom_ID", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "java.util.List", "param", "", "void"), 25);
        staticPart3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addCustom_ID", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "eldevan.connector.workday.xml.humanResource.Custom_IDType", "param", "", "void"), 29);
        staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getReplace_All", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "", "", "", "boolean"), 37);
        staticPart5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setReplace_All", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "boolean", "param", "", "void"), 41);
        staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType", "", "", "", "java.lang.String"), 47);
        staticPart7 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType"), 0);
    }

    // Sets up the per-type tracing aspect and its join point descriptors
    static {
        // Order matters: descriptors first, then the aspect instance, then initLogger. Otherwise
        // localAspectOf would return null, or initLogger would get an unset descriptor.
        preClinit();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart7);
    }
}

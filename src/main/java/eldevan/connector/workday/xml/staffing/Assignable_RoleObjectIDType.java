/*
 * Represents one ID value for an assignable role: a reference type held as an
 * Assignable_RoleReferenceEnumeration plus the ID text. toXml writes the type's own XML first,
 * then the text and a closing bsvc:ID tag, and supplies no opening tag of its own. Getters,
 * setters and toXml report entry, exit and throw to this class's ConnectorTracingAspect through
 * static join points set up when the class loads; toString reports nothing.
 */
package eldevan.connector.workday.xml.staffing;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Assignable_RoleObjectIDType bean class
 */
public class Assignable_RoleObjectIDType
        implements XmlRequest {

    /**
     * A single aspect instance shared by all objects of this class, assigned in the static block
     * after the join points are built.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
    /**
     * One join point per traced member: ajc$tjp_0 for the constructor, ajc$tjp_1 and ajc$tjp_2 the
     * string pair, ajc$tjp_3 and ajc$tjp_4 the type pair, ajc$tjp_5 toXml, and ajc$tjp_6 class
     * initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    /**
     * field for Type
     */
    protected Assignable_RoleReferenceEnumeration localType;

    /**
     * field for _simple
     */
    protected String localString;

    /**
     * Workday JavaBean class for Assignable_RoleObjectIDType element
     */
    public Assignable_RoleObjectIDType() {

        // Nothing is set here, so both fields start null and setType must be called before toXml.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);

            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated getter method
     */
    public String getString() {

        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            String result = localString;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated setter method
     *
     * @param param _simple
     */
    public void setString(String param) {

        // The argument goes into the join point so the entry trace records the ID text being
        // stored.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localString = param;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the ID text without any tracing; it calls toString on localString, so the text must
     * be set first or a NullPointerException is thrown.
     */
    @Override
    public String toString() {
        return (localString.toString());
    }

    /**
     * Auto generated getter method
     */
    public Assignable_RoleReferenceEnumeration getType() {

        // Returns the stored enumeration reference as it is, and the exit trace receives that same
        // value.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            Assignable_RoleReferenceEnumeration result = localType;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated setter method
     *
     * @param param Type
     */
    public void setType(Assignable_RoleReferenceEnumeration param) {

        // A null is stored as given, and toXml then fails on its first append.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localType = param;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * The toXml method writes out the internal variables of the JavaBean in valid
     * XML format
     *
     * @return a String representing the bean in XML format.
     */
    @Override
    public String toXml() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            StringBuilder sb = new StringBuilder();

            // localType is dereferenced without a check, so a missing type throws
            // NullPointerException, which the catch reports through traceMethodThrow and rethrows.
            sb.append(localType.toXml());

            // Without text the closing tag is left out as well; for example, text "R-42" appends
            // R-42</bsvc:ID> and a newline after the type's output.
            if (localString != null) {
                sb.append(MessageFormat.format("{0}</bsvc:ID>\n", new Object[]{
                        localString
                }));
            }
            String result = sb.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Returns the instance stored by the static block; it is public and static so each traced call
     * can reach it without an object.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

        return tracingAspectInstance;
    }

    private static void ajc$initJoinPoints() {
        Factory factory = new Factory("Assignable_RoleObjectIDType.java",
                Assignable_RoleObjectIDType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", ""), 10);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "java.lang.String", "param", "", "void"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration"), 48);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "eldevan.connector.workday.xml.staffing.Assignable_RoleReferenceEnumeration", "param", "", "void"), 56);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType", "", "", "", "java.lang.String"), 61);
        ajc$tjp_6 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType"), 0);
    }

    static {
        // initLogger reads ajc$tjp_6 and the aspect instance, so both must be assigned before it
        // runs, as they are here.
        ajc$initJoinPoints();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assignable_RoleObjectIDType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }
}

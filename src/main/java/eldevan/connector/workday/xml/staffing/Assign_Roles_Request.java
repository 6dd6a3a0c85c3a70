/*
 * Wraps an Assign_Roles_RequestType in a bsvc:Assign_Roles_Request XML element and carries the
 * inner object's version as the element's bsvc:version attribute. The setter fills the single
 * field, and toXml reads it, writing the opening tag itself and taking the element body from the
 * inner object's own toXml. Each constructor and method call is reported to a shared
 * ConnectorTracingAspect as an entry, then as an exit with the result or a throw with the
 * exception. Each report is tied to a static join point built once when the class loads. The
 * static block must finish setting the join points and the aspect instance before any call is
 * traced.
 */
package eldevan.connector.workday.xml.staffing;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Assign_Roles_Request bean class
 */
public class Assign_Roles_Request
        implements XmlRequest {

    /**
     * Set once by the static block and shared by all instances; every traced call reaches it
     * through the static localAspectOf accessor.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
    /**
     * Static join points, one per traced member: ajc$tjp_0 for the constructor, ajc$tjp_1 the
     * getter, ajc$tjp_2 the setter, ajc$tjp_3 toXml, and ajc$tjp_4 class initialization, which is
     * used to set up the logger.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    /**
     * field for Assign_Roles_Request
     */
    protected Assign_Roles_RequestType localAssign_Roles_Request;

    /**
     * Workday JavaBean class for Assign_Roles_Request element
     */
    public Assign_Roles_Request() {

        // The join point binds this call's static part to the current instance; because the exit
        // trace sits inside the try, a failure while tracing the exit is itself reported through
        // traceConstructorThrow.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);

            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            // The same throwable is rethrown unchanged, so callers see the original failure after
            // it has been logged.
            throw e;
        }
    }

    /**
     * Auto generated getter method
     */
    public Assign_Roles_RequestType getAssign_Roles_Request() {

        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            Assign_Roles_RequestType result = localAssign_Roles_Request;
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
     * @param param Assign_Roles_Request
     */
    public void setAssign_Roles_Request(
            Assign_Roles_RequestType param) {

        // The argument is passed into the join point so the entry trace can record the value being
        // stored.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localAssign_Roles_Request = param;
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
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            StringBuilder sb = new StringBuilder();

            // Three cases pick the opening tag: an inner object with a version writes the
            // attribute from the field directly, an inner object without one takes the value
            // through the traced getVersion call, and no inner object gives a bare tag; for
            // example, version "v1" yields <bsvc:Assign_Roles_Request bsvc:version="v1"> followed
            // by a newline.
            if ((localAssign_Roles_Request != null) && (localAssign_Roles_Request.localVersion != null)) {

                sb.append(MessageFormat.format("<bsvc:Assign_Roles_Request bsvc:version=\"{0}\">\n",
                        new Object[]{
                                localAssign_Roles_Request.localVersion
                        }));
            } else if (localAssign_Roles_Request != null) {

                sb.append(MessageFormat.format("<bsvc:Assign_Roles_Request bsvc:version=\"{0}\">\n",
                        new Object[]{
                                localAssign_Roles_Request.getVersion()
                        }));
            } else {
                sb.append("<bsvc:Assign_Roles_Request>\n");
            }
            // With no inner object the result is just the opening and closing tags with nothing
            // between them.
            if (localAssign_Roles_Request != null) {
                sb.append(localAssign_Roles_Request.toXml());
            }
            sb.append("</bsvc:Assign_Roles_Request>\n");

            String result = sb.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

        return tracingAspectInstance;
    }

    private static void ajc$initJoinPoints() {
        Factory factory = new Factory("Assign_Roles_Request.java",
                Assign_Roles_Request.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assign_Roles_Request", "", "", ""), 12);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssign_Roles_Request", "eldevan.connector.workday.xml.staffing.Assign_Roles_Request", "", "", "", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType"), 25);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAssign_Roles_Request", "eldevan.connector.workday.xml.staffing.Assign_Roles_Request", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "param", "", "void"), 35);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assign_Roles_Request", "", "", "", "java.lang.String"), 39);
        ajc$tjp_4 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assign_Roles_Request"), 0);
    }

    static {
        // Join points are built first because initLogger reads ajc$tjp_4, and the aspect instance
        // must be assigned before the logger call fetches it through localAspectOf.
        ajc$initJoinPoints();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assign_Roles_Request");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_4);
    }
}

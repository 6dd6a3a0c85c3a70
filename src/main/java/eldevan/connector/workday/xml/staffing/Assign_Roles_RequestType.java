/*
 * Holds the body of an assign-roles request: business process parameters, event data and a version
 * string. toXml joins the XML of the two child objects, skips any that are null, and writes no
 * enclosing element and no version of its own. The enclosing Assign_Roles_Request reads
 * localVersion directly and places it in the attribute of its wrapper tag. Each getter, setter and
 * toXml reports entry, exit and throw to this class's ConnectorTracingAspect through static join
 * points that the static block prepares when the class loads.
 */
package eldevan.connector.workday.xml.staffing;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Assign_Roles_RequestType bean class
 */
public class Assign_Roles_RequestType
        implements XmlRequest {

    /**
     * Shared by all instances of this class and assigned in the static block only after the join
     * points are built.
     */
    private static transient ConnectorTracingAspect tracingAspectInstance;
    /**
     * One static join point per traced member: ajc$tjp_0 for the constructor, ajc$tjp_1 and
     * ajc$tjp_2 the process parameters getter and setter, ajc$tjp_3 and ajc$tjp_4 the event data
     * pair, ajc$tjp_5 and ajc$tjp_6 the version pair, ajc$tjp_7 toXml, and ajc$tjp_8 class
     * initialization.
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

    /**
     * field for Business_Process_Parameters
     */
    protected Business_Process_ParametersType localBusiness_Process_Parameters;

    /**
     * field for Assign_Roles_Event_Data
     */
    protected Assign_Roles_Event_DataType localAssign_Roles_Event_Data;

    /**
     * field for version
     */
    protected String localVersion;

    /**
     * Workday JavaBean class for Assign_Roles_RequestType element
     */
    public Assign_Roles_RequestType() {

        // The constructor body does nothing but trace, so all three fields start as null until
        // their setters are called.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);

            // Because the exit is traced inside the try, an exception from traceConstructorExit is
            // also reported through traceConstructorThrow before being rethrown.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated getter method
     */
    public Business_Process_ParametersType getBusiness_Process_Parameters() {

        // Returns the same reference the setter stored, with no copy, and the exit trace receives
        // that value.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            Business_Process_ParametersType result = localBusiness_Process_Parameters;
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
     * @param param Business_Process_Parameters
     */
    public void setBusiness_Process_Parameters(
            Business_Process_ParametersType param) {

        // Passing param into the join point lets the entry trace record the incoming value; a null
        // is stored as given and makes toXml skip this child.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localBusiness_Process_Parameters = param;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated getter method
     */
    public Assign_Roles_Event_DataType getAssign_Roles_Event_Data() {

        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            Assign_Roles_Event_DataType result = localAssign_Roles_Event_Data;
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
     * @param param Assign_Roles_Event_Data
     */
    public void setAssign_Roles_Event_Data(
            Assign_Roles_Event_DataType param) {

        // As with the parameters setter, storing null here means toXml leaves the event data out
        // of the output.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localAssign_Roles_Event_Data = param;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * Auto generated getter method
     */
    public String getVersion() {

        // The parent's toXml reads localVersion directly when it is non-null and calls this getter
        // only when it is null, so changing this getter does not alter the output for a version
        // that is set.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            String result = localVersion;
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
     * @param param Version
     */
    public void setVersion(String param) {

        // Leaving the version null makes the parent write its version attribute through getVersion
        // instead of reading the field.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_6, this, this, param);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            this.localVersion = param;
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
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

            StringBuilder sb = new StringBuilder();

            // Parameters are written before event data, so the output order follows these two
            // checks; with both null the result is the empty string, and with only event data set
            // it equals that object's toXml.
            if (localBusiness_Process_Parameters != null) {

                sb.append(localBusiness_Process_Parameters.toXml());
            }
            if (localAssign_Roles_Event_Data != null) {

                sb.append(localAssign_Roles_Event_Data.toXml());
            }


            String result = sb.toString();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (Throwable e) {
            // Any failure, including one thrown by a child's toXml, is reported here and then
            // rethrown unchanged.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, e);
            throw e;
        }
    }

    /**
     * The static accessor that every traced call uses; it returns whatever the static block stored
     * and creates nothing on demand.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

        return tracingAspectInstance;
    }

    private static void ajc$initJoinPoints() {
        Factory factory = new Factory("Assign_Roles_RequestType.java",
                Assign_Roles_RequestType.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", ""), 8);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBusiness_Process_Parameters", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "eldevan.connector.workday.xml.staffing.Business_Process_ParametersType"), 31);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBusiness_Process_Parameters", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "eldevan.connector.workday.xml.staffing.Business_Process_ParametersType", "param", "", "void"), 40);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAssign_Roles_Event_Data", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "eldevan.connector.workday.xml.staffing.Assign_Roles_Event_DataType"), 48);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setAssign_Roles_Event_Data", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "eldevan.connector.workday.xml.staffing.Assign_Roles_Event_DataType", "param", "", "void"), 57);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getVersion", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "java.lang.String"), 65);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setVersion", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "java.lang.String", "param", "", "void"), 73);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType", "", "", "", "java.lang.String"), 78);
        ajc$tjp_8 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType"), 0);
    }

    static {
        // Order matters here: initLogger reads ajc$tjp_8, and localAspectOf returns the instance
        // assigned on the line before it.
        ajc$initJoinPoints();
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Assign_Roles_RequestType");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_8);
    }
}

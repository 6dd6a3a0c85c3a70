/*
 * Combines a role identifier and an IamRole body in one Gson-mapped object, so both serialize
 * together as a single JSON document with keys "roleId" and "role". Its static initializer builds
 * six join point descriptors, creates the ConnectorTracingAspect for this class and hands it the
 * static-initialization descriptor. The constructor and each accessor then report entry, exit and
 * thrown errors to that aspect around a plain field access.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IamRoleRequest extends BaseModel {

    /**
     * Serialized as a JSON string under "roleId". It is null until set, and Gson by default leaves
     * null fields out of its output.
     */
    @SerializedName("roleId")
    @Expose
    private String roleId;
    /**
     * Gson serializes the nested IamRole with that class's own field mappings, so "role" becomes a
     * JSON object holding name, title and the other role fields.
     */
    @SerializedName("role")
    @Expose
    private IamRole role;

    // The tracing aspect looks up localAspectOf by name, so these names have to stay.
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    /**
     * ajc$tjp_0 is the constructor; 1 to 4 are getRole, setRole, getRoleId and setRoleId; 5 is the
     * static initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;

    static {
        // Has to come first, because the line after next passes ajc$tjp_5, which is only assigned
        // once this has run.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.IamRoleRequest");
        // Depends on the assignment just above, since localAspectOf returns exactly that field.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
    }

    /**
     * No args constructor for use in serialization
     */
    public IamRoleRequest() {
        // The join point is created outside the try so the catch block can report a failure
        // against it. The Throwable is then rethrown unchanged, so tracing never hides an error
        // from the caller.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The role
     */
    public IamRole getRole() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the same IamRole object that was set, so changes made through it show in
            // this request.
            IamRole result = this.role;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param role
     *     The role
     */
    public void setRole(IamRole role) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, role);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.role = role;
            // Reported with null because setRole has no result.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The roleId
     */
    public String getRoleId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.roleId;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param roleId
     *     The roleId
     */
    public void setRoleId(String roleId) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, roleId);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.roleId = roleId;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Gives other code the aspect instance stored by the static initializer, as that field holds
     * it.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    // Builds the join point descriptors used for tracing.
    private static void ajc$preClinit() {
        Factory factory = new Factory("IamRoleRequest.java", IamRoleRequest.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.IamRoleRequest", "", "", ""), 10);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRole", "eldevan.connector.gcp.model.v1.IamRoleRequest", "", "", "",
                "eldevan.connector.gcp.model.v1.IamRole"), 22);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRole", "eldevan.connector.gcp.model.v1.IamRoleRequest",
                "eldevan.connector.gcp.model.v1.IamRole", "role", "", "void"), 26);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRoleId", "eldevan.connector.gcp.model.v1.IamRoleRequest", "", "",
                "", "java.lang.String"), 30);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRoleId", "eldevan.connector.gcp.model.v1.IamRoleRequest",
                "java.lang.String", "roleId", "", "void"), 34);
        // The only descriptor not read by a makeJP call; it goes to initLogger during class
        // initialization.
        ajc$tjp_5 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.IamRoleRequest"), 0);
    }

}

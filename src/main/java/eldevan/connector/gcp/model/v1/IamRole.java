/*
 * Carries one IAM role as Gson-mapped fields (name, title, description, included permissions,
 * stage and a deleted flag), plus URL constants for the IAM roles endpoints. A static initializer
 * builds fourteen join point descriptors, creates a ConnectorTracingAspect for this class and
 * passes it the static-initialization descriptor. The constructor and every accessor report entry,
 * exit and any thrown error to that aspect around a plain field read or write. An instance can be
 * filled through the setters or by Gson through the no-args constructor, then read back through
 * the getters.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Google Cloud Identity and Access Management (IAM) Role object
 */
public class IamRole extends BaseModel {

    /**
     * Used as it stands; unlike IAM_ROLE_RESOURCE_URL it has no placeholder to fill.
     */
    public static final String IAM_ROLE_BASE_URL = "https://iam.googleapis.com/v1/roles";
    /**
     * The %s takes a resource path when formatted with String.format. For example, "projects/p1"
     * gives the service root followed by projects/p1/roles. An argument starting with a slash
     * would produce a double slash.
     */
    public static final String IAM_ROLE_RESOURCE_URL = "https://iam.googleapis.com/v1/%s/roles";
    /**
     * Ends with a slash, so any path appended to it should not start with one.
     */
    public static final String IAM_BASE_URL = "https://iam.googleapis.com/v1/";

    /**
     * Each field is read and written by Gson under the key in its SerializedName. Expose only
     * limits which fields take part when the Gson instance is built to honour that annotation.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Holds whatever list object the setter or Gson supplied; the getter hands back that same
     * reference.
     */
    @SerializedName("includedPermissions")
    @Expose
    private List<String> includedPermissions;
    @SerializedName("stage")
    @Expose
    private String stage;
    /**
     * A primitive, so a JSON document without "deleted" leaves it false and isDeleted can never
     * yield null.
     */
    @SerializedName("deleted")
    @Expose
    private boolean deleted;

    // The tracing aspect looks up localAspectOf by name, so these names have to stay.
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    /**
     * ajc$tjp_0 is the constructor; 1 to 12 are the getters and setters in declaration order; 13
     * is the static initialization.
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
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;

    static {
        // Must run before the next two lines, which need the descriptors it assigns, ajc$tjp_13 in
        // particular.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.IamRole");
        // localAspectOf returns the field assigned just above, so swapping these two lines would
        // call initLogger on null.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_13);
    }

    /**
     * No args constructor for use in serialization
     */
    public IamRole() {
        // Built before the try so the catch block can report the same join point. A failure is
        // then rethrown unchanged after being traced.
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
     *     The name
     */
    public String getName() {
        // The exit call receives the value about to be returned, so the trace records what the
        // caller gets.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.name;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, name);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.name = name;
            // Setters have no result, so exit is reported with null.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.title;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, title);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.title = title;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.description;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, description);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.description = description;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The includedPermissions
     */
    public List<String> getIncludedPermissions() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored list, not a copy, so a caller that changes it changes this role.
            List<String> result = this.includedPermissions;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param includedPermissions
     *     The includedPermissions
     */
    public void setIncludedPermissions(List<String> includedPermissions) {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, includedPermissions);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.includedPermissions = includedPermissions;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The stage
     */
    public String getStage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            String result = this.stage;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param stage
     *     The stage
     */
    public void setStage(String stage) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, stage);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.stage = stage;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @return
     *     The deleted
     */
    public boolean isDeleted() {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result = this.deleted;
            // The result is boxed to Boolean here because the exit call takes an Object, while the
            // method still returns the primitive.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
                    .traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param deleted
     *     The deleted
     */
    public void setDeleted(boolean deleted) {
        // The boolean argument is boxed the same way, since join point arguments are passed as
        // Objects.
        JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, Conversions.booleanObject(deleted));
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.deleted = deleted;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the instance assigned in the static initializer. No lookup or creation happens per
     * call, and the field is only set once, during class initialization.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    // Builds the join point descriptors used for tracing.
    private static void ajc$preClinit() {
        // Assignment order here does not matter because all fourteen descriptors are set before
        // any member can use them. The modifier strings "1" and "8" match the public and static
        // flags of java.lang.reflect.Modifier.
        Factory factory = new Factory("IamRole.java", IamRole.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.IamRole", "", "", ""), 11);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName", "eldevan.connector.gcp.model.v1.IamRole", "", "", "",
                "java.lang.String"), 43);
        ajc$tjp_10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setStage", "eldevan.connector.gcp.model.v1.IamRole",
                "java.lang.String", "stage", "", "void"), 79);
        ajc$tjp_11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isDeleted", "eldevan.connector.gcp.model.v1.IamRole", "", "", "",
                "boolean"), 83);
        ajc$tjp_12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDeleted", "eldevan.connector.gcp.model.v1.IamRole", "boolean",
                "deleted", "", "void"), 87);
        // ajc$tjp_13 describes the static initializer and goes to initLogger instead of to any
        // makeJP call.
        ajc$tjp_13 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.IamRole"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setName", "eldevan.connector.gcp.model.v1.IamRole",
                "java.lang.String", "name", "", "void"), 47);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "eldevan.connector.gcp.model.v1.IamRole", "", "", "",
                "java.lang.String"), 51);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setTitle", "eldevan.connector.gcp.model.v1.IamRole",
                "java.lang.String", "title", "", "void"), 55);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDescription", "eldevan.connector.gcp.model.v1.IamRole", "", "", "",
                "java.lang.String"), 59);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDescription", "eldevan.connector.gcp.model.v1.IamRole",
                "java.lang.String", "description", "", "void"), 63);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIncludedPermissions", "eldevan.connector.gcp.model.v1.IamRole", "",
                "", "", "java.util.List"), 67);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setIncludedPermissions", "eldevan.connector.gcp.model.v1.IamRole",
                "java.util.List", "includedPermissions", "", "void"), 71);
        // Adding a traced member needs a new descriptor field, an assignment here and a matching
        // makeJP call using the same index.
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStage", "eldevan.connector.gcp.model.v1.IamRole", "", "", "",
                "java.lang.String"), 75);
    }

}

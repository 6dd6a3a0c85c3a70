/*
 * Holds a JSON-mapped list of Domain values and reports each construction, read and write to a
 * ConnectorTracingAspect instance created for this class. The static initializer builds the join
 * point descriptors, creates that aspect instance and hands it the static-initialization
 * descriptor. After that, the constructor and both accessors wrap their bodies in entry, exit and
 * throw calls on the same instance.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each Domains instance contains a list of Domain values
 * */
public class Domains extends BaseModel {

    /**
     * Gson reads and writes this field under the JSON key "domains". It stays null until a setter
     * call or deserialization fills it.
     */
    @SerializedName("domains")
    @Expose
    private List<Domain> domains = null;

    // The tracing aspect looks up localAspectOf by name, so these names have to stay.
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    static {
        // Runs first because it assigns the descriptors, including ajc$tjp_3 passed to initLogger
        // below; without it they would still be null.
        ajc$preClinit();
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.Domains");
        // Goes through localAspectOf, which returns the field assigned on the previous line, so
        // these two steps must keep this order.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_3);
    }

    /**
     * No args constructor for use in serialization
     */
    public Domains() {
        // Each traced member follows this shape: build a join point from its static descriptor,
        // report entry, run the body and report exit. On any Throwable it reports the error and
        // rethrows it unchanged, so callers still see the original exception.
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
     *     The domains
     */
    public List<Domain> getDomains() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the stored list itself rather than a copy, so changes a caller makes to it
            // show up in this object.
            List<Domain> result = this.domains;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * 
     * @param domains
     *     The domains
     */
    public void setDomains(List<Domain> domains) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, domains);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.domains = domains;
            // The setter returns nothing, so exit is reported with null.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    // Builds the join point descriptors used for tracing.
    private static void ajc$preClinit() {
        // Each descriptor index is read by exactly one place: ajc$tjp_0 to ajc$tjp_2 by the
        // constructor and the two accessors, ajc$tjp_3 by initLogger. Renumbering one here means
        // changing the matching use too.
        Factory factory = new Factory("Domains.java", Domains.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.Domains", "", "", ""), 9);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDomains", "eldevan.connector.gcp.model.v1.Domains", "", "", "",
                "java.util.List"), 14);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDomains", "eldevan.connector.gcp.model.v1.Domains",
                "java.util.List", "domains", "", "void"), 18);
        ajc$tjp_3 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.Domains"), 0);
    }

}

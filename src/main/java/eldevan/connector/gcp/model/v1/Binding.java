/*
 * Holds one JSON binding entry made of a role, a list of member strings and an optional Condition,
 * which Gson reads and writes through the annotated fields. The constructor and every accessor run
 * inside the same tracing pattern. Each builds a JoinPoint from a static descriptor, reports entry
 * to this class's ConnectorTracingAspect, does its single field read or write, and reports exit.
 * On any Throwable it reports the throw and rethrows it unchanged. The static initializer must
 * build the descriptors and create the aspect instance before any Binding is constructed, because
 * every traced method reads both.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Binding {
	@SerializedName("role")
	@Expose
	private String role;
	@SerializedName("members")
	@Expose
	private List<String> members = null;
	@SerializedName("condition")
	@Expose
	private Condition condition;

	/**
	 * Shared by all Binding instances: it is set once in the static initializer and returned by
	 * localAspectOf, so every trace call in this class goes to the same aspect object.
	 */
	private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;

	/**
	 * There is one descriptor per traced point: 0 is the constructor, 1 to 6 are the role, members
	 * and condition getter and setter pairs in that order, and 7 is the static initializer handed
	 * to initLogger.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;

	public Binding() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// Rethrows the same object, so callers see the original exception type and stack as if
			// the tracing were absent.
			throw e;
		}
	}

	/** 
	* 
	* @return The role
	*/
	public String getRole() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = role;
			// The value read is handed to the exit hook so the trace can record what was returned;
			// the setters pass null here since they return nothing.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @param role The role
	*/
	public void setRole(String role) {
		// The incoming value is included in the join point as its argument, so the entry hook can
		// see what is about to be stored.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, role);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.role = role;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @return The members
	*/
	public List<String> getMembers() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			List<String> result = members;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @param members The members
	*/
	public void setMembers(List<String> members) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, members);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.members = members;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @return The condition
	*/
	public Condition getCondition() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			Condition result = condition;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @param condition The condition
	*/
	public void setCondition(Condition condition) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, condition);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.condition = condition;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	static {
		// Runs first so that ajc$tjp_0 through ajc$tjp_7 are filled before initLogger reads
		// ajc$tjp_7 and before any constructor or accessor builds a join point from them.
		ajc$preClinit();
		// Must come before the next line: localAspectOf only returns this field, so calling it any
		// earlier would yield null and the initLogger call would throw NullPointerException.
		ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.Binding");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_7);
	}

	// Tracing aspect instance bound to this class
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	}

	// Builds the static join point descriptors used for tracing
	private static void ajc$preClinit() {
		// The factory is tied to this source file name and class. Each makeSJP call below pairs a
		// kind of execution with a signature that gives the member name, the declaring type, the
		// parameter types and names, and the return type.
		Factory factory = new Factory("Binding.java", Binding.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.Binding", "", "", ""), 14);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRole", "eldevan.connector.gcp.model.v1.Binding", "", "", "", "java.lang.String"), 23);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRole", "eldevan.connector.gcp.model.v1.Binding", "java.lang.String", "role", "", "void"), 27);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMembers", "eldevan.connector.gcp.model.v1.Binding", "", "", "", "java.util.List"), 31);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMembers", "eldevan.connector.gcp.model.v1.Binding", "java.util.List", "members", "", "void"), 35);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCondition", "eldevan.connector.gcp.model.v1.Binding", "", "", "", "eldevan.connector.gcp.model.v1.Condition"), 39);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCondition", "eldevan.connector.gcp.model.v1.Binding", "eldevan.connector.gcp.model.v1.Condition", "condition", "", "void"), 43);
		ajc$tjp_7 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.Binding"), 0);
	}
}

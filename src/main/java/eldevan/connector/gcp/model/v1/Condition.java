/*
 * Holds the condition attached to a Binding: a JSON object with an "expression" string and a
 * "title" string, mapped by Gson through the annotated fields. The constructor and each accessor
 * are wrapped in the tracing pattern shared with the other models. Each builds a JoinPoint,
 * reports entry and exit to this class's ConnectorTracingAspect, and reports and rethrows any
 * Throwable. The static initializer must build the descriptors and create the aspect instance
 * before the first Condition is made, since every traced method uses both.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Condition {

	@SerializedName("expression")
	@Expose
	private String expression;
	@SerializedName("title")
	@Expose
	private String title;

	/**
	 * Set once in the static initializer and shared by every Condition; all trace calls in this
	 * class reach it through localAspectOf.
	 */
	private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;

	/**
	 * Descriptor 0 is the constructor, 1 to 4 are the expression and title getter and setter pairs
	 * in that order, and 5 is the static initializer used by initLogger.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;

	public Condition() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// The original Throwable is rethrown after the throw hook, so tracing never swallows
			// or replaces a failure.
			throw e;
		}
	}

	/** 
	* 
	* @return The expression
	*/
	public String getExpression() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = expression;
			// The returned value is passed to the exit hook so the trace can log it; the setters
			// pass null because they return nothing.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @param expression The expression
	*/
	public void setExpression(String expression) {
		// The value being stored is carried as the join point's argument, so the entry hook can
		// see it before the field changes.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, expression);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.expression = expression;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @return The title
	*/
	public String getTitle() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = title;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/** 
	* 
	* @param title The title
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

	static {
		// Must run first so ajc$tjp_5 exists for initLogger, and so that ajc$tjp_0 to ajc$tjp_4
		// exist before any instance is created.
		ajc$preClinit();
		// Assigned before the next line because localAspectOf only returns this field; an earlier
		// call would give null and fail with NullPointerException.
		ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.Condition");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
	}

	// Tracing aspect instance bound to this class
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	}

	// Builds the static join point descriptors used for tracing
	private static void ajc$preClinit() {
		// The factory is bound to this class and file name; each signature below lists the member
		// name, declaring type, parameter types and names, and return type.
		Factory factory = new Factory("Condition.java", Condition.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.Condition", "", "", ""), 6);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getExpression", "eldevan.connector.gcp.model.v1.Condition", "", "", "", "java.lang.String"), 17);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setExpression", "eldevan.connector.gcp.model.v1.Condition", "java.lang.String", "expression", "", "void"), 21);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTitle", "eldevan.connector.gcp.model.v1.Condition", "", "", "", "java.lang.String"), 25);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTitle", "eldevan.connector.gcp.model.v1.Condition", "java.lang.String", "title", "", "void"), 29);
		ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.Condition"), 0);
	}
}

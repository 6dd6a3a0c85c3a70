/*
 * Holds four counts (failed, pending, success and total) as a Gson-mapped bean whose constructor
 * and accessors all report to one per-class ConnectorTracingAspect. Class loading first builds the
 * descriptors, then creates the aspect and sets up its logger with the static-initialization
 * descriptor. Each accessor then reports entry, exit with its result, or a thrown error, which it
 * rethrows. The four values are stored independently, and no code here relates total to the other
 * three.
 */
package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OperationsCount {

	/**
	 * The boxed Long type lets each count be null, which is what a fresh object or input missing
	 * the key yields. Callers unboxing a value with long arithmetic will get a
	 * NullPointerException in that case.
	 */
	@Expose
	private Long failed;
	@Expose
	private Long pending;
	@Expose
	private Long success;
	@Expose
	private Long total;

	/**
	 * This single aspect instance serves every OperationsCount. Being static, it is also left out
	 * of Gson output.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;

	/**
	 * Index 0 is the constructor, 1 to 8 are the accessors in declaration order (get then set for
	 * each count), and 9 is static initialization. Here, unlike in Operation, the
	 * static-initialization descriptor is the last one.
	 */
	private static JoinPoint.StaticPart joinPoint0;
	private static JoinPoint.StaticPart joinPoint1;
	private static JoinPoint.StaticPart joinPoint2;
	private static JoinPoint.StaticPart joinPoint3;
	private static JoinPoint.StaticPart joinPoint4;
	private static JoinPoint.StaticPart joinPoint5;
	private static JoinPoint.StaticPart joinPoint6;
	private static JoinPoint.StaticPart joinPoint7;
	private static JoinPoint.StaticPart joinPoint8;
	private static JoinPoint.StaticPart joinPoint9;

	static {
		// This must precede the initLogger call below, which would otherwise receive a null
		// joinPoint9.
		initJoinPoints();
		// Every localAspectOf call returns this field, so it must be set before the next line uses
		// it.
		tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.sapconcur.dto.status.OperationsCount");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(joinPoint9);
	}

	public OperationsCount() {
		// No arguments follow the object, because the constructor takes none.
		JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
			// The rethrow compiles only while the try body can throw nothing checked.
			throw e;
		}
	}

	/**
	 * 
	 * @return The failed
	 */
	public Long getFailed() {
		// Reading the field into a local keeps the traced result and the returned value identical.
		// A throw from either trace call is reported and rethrown instead of returning.
		JoinPoint joinPoint = Factory.makeJP(joinPoint1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Long failed = this.failed;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, failed);
			return failed;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param failed
	 *            The failed
	 */
	public void setFailed(Long failed) {
		// The new count is recorded as the join point argument before assignment, so the entry
		// trace sees both the old state and the incoming value.
		JoinPoint joinPoint = Factory.makeJP(joinPoint2, this, this, failed);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.failed = failed;
			// null is reported as the result because the method is void.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The pending
	 */
	public Long getPending() {
		// A null pending count is returned unchanged, with no default applied.
		JoinPoint joinPoint = Factory.makeJP(joinPoint3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Long pending = this.pending;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, pending);
			return pending;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param pending
	 *            The pending
	 */
	public void setPending(Long pending) {
		// Any Long is accepted, including null and negative values.
		JoinPoint joinPoint = Factory.makeJP(joinPoint4, this, this, pending);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.pending = pending;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The success
	 */
	public Long getSuccess() {
		// The getter reports exit with the same boxed value it returns.
		JoinPoint joinPoint = Factory.makeJP(joinPoint5, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Long success = this.success;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, success);
			return success;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param success
	 *            The success
	 */
	public void setSuccess(Long success) {
		// No check ties success to total, so the setters can be called in any order.
		JoinPoint joinPoint = Factory.makeJP(joinPoint6, this, this, success);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.success = success;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The total
	 */
	public Long getTotal() {
		// The total is read as stored, and no sum of the other counts is computed here.
		JoinPoint joinPoint = Factory.makeJP(joinPoint7, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Long total = this.total;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, total);
			return total;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param total
	 *            The total
	 */
	public void setTotal(Long total) {
		// This records a new total, and the other three counts stay as they were.
		JoinPoint joinPoint = Factory.makeJP(joinPoint8, this, this, total);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.total = total;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	// Looked up by name by the per-type-within tracing aspect.
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		// This is null only during class initialization, before the aspect is created. After that
		// it always returns that same instance.
		return OperationsCount.tracingAspectInstance;
	}

	/**
	 * Every descriptor ties a join-point kind to a signature built by this Factory. Indices must
	 * line up with the accessors that use them, or traces would name the wrong method.
	 */
	private static void initJoinPoints() {
		Factory makeSJP = new Factory("OperationsCount.java", OperationsCount.class);
		joinPoint0 = makeSJP.makeSJP("constructor-execution",
				makeSJP.makeConstructorSig("1", "eldevan.connector.sapconcur.dto.status.OperationsCount", "", "", ""), 9);
		joinPoint1 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "getFailed", "eldevan.connector.sapconcur.dto.status.OperationsCount", "", "", "", "java.lang.Long"), 21);
		joinPoint2 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "setFailed", "eldevan.connector.sapconcur.dto.status.OperationsCount", "java.lang.Long", "failed", "", "void"),
				25);
		joinPoint3 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "getPending", "eldevan.connector.sapconcur.dto.status.OperationsCount", "", "", "", "java.lang.Long"), 29);
		joinPoint4 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "setPending", "eldevan.connector.sapconcur.dto.status.OperationsCount", "java.lang.Long", "pending", "",
						"void"),
				33);
		joinPoint5 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "getSuccess", "eldevan.connector.sapconcur.dto.status.OperationsCount", "", "", "", "java.lang.Long"), 37);
		joinPoint6 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "setSuccess", "eldevan.connector.sapconcur.dto.status.OperationsCount", "java.lang.Long", "success", "", "void"),
				41);
		joinPoint7 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "getTotal", "eldevan.connector.sapconcur.dto.status.OperationsCount", "", "", "", "java.lang.Long"), 45);
		joinPoint8 = makeSJP.makeSJP("method-execution",
				makeSJP.makeMethodSig("1", "setTotal", "eldevan.connector.sapconcur.dto.status.OperationsCount", "java.lang.Long", "total", "", "void"), 49);
		// The initializer signature here is what initLogger receives during static initialization.
		joinPoint9 = makeSJP.makeSJP("staticinitialization", makeSJP.makeInitializerSig("8", "eldevan.connector.sapconcur.dto.status.OperationsCount"), 0);
	}

}

/*
 * Holds one status message as four string fields (code, message, schema path and type) with plain
 * getters and setters, each of which also reports entry, exit and any thrown Throwable to a
 * ConnectorTracingAspect. The static initializer first builds one static join-point part per
 * constructor and accessor. It then creates the aspect instance and hands it the
 * static-initialization part for logger setup. All later tracing calls go through that single
 * shared instance.
 */
package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Message  {
	@Expose
	private String code;
	@Expose
	private String message;
	@Expose
	private String schemaPath;
	@Expose
	private String type;

	// Tracing aspect instance for this type, created in the static initializer
	private transient static ConnectorTracingAspect tracingAspectInstance;

	/**
	 * One static join-point part per traced site: indexes 0 to 8 match the constructor and the
	 * eight accessors in declaration order, and index 9 describes static initialization. They are
	 * filled by ajc$preClinit and stay null until then.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_2;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_3;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_4;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_5;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_7;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_8;
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_9;

	static {
		// Must run first, because the initLogger call below passes ajc$tjp_9 and every accessor
		// passes one of these parts to Factory.makeJP; run later, those calls would pass null.
		ajc$preClinit();
		// Assigned before the initLogger call because localAspectOf only returns this field; with
		// the two steps swapped, that call would dereference null and class initialization would
		// fail.
		tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.sapconcur.dto.status.Message");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_9);
	}

	public Message() {
		// The join point records this object as both this and target; the constructor takes no
		// arguments, so none are attached.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			// The throwable is reported and then rethrown unchanged, so the caller still sees the
			// original exception; traceConstructorExit is skipped on this path.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

 	// ~---------------------------------------------------------------
	// ~ Methods
	// ~---------------------------------------------------------------

	public String getCode() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// The field is read only after entry tracing, and the same value is handed to
			// traceMethodExit and returned, so the trace shows exactly what the caller receives,
			// null included.
			String result = this.code;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setCode(String code) {
		// The new value is attached as the join point's argument, so entry tracing can see it
		// before the field changes.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, code);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.code = code;
			// Setters return nothing, so exit tracing gets null as the result.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public String getMessage() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = this.message;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setMessage(String message) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, message);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.message = message;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public String getSchemaPath() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = this.schemaPath;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setSchemaPath(String schemaPath) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, schemaPath);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.schemaPath = schemaPath;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public String getType() {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			String result = this.type;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setType(String type) {
		// Follows the same pattern as the other setters: it traces entry with the argument,
		// assigns, then traces exit with null, or reports and rethrows any Throwable.
		JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, type);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			this.type = type;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the shared aspect instance that every traced call uses; it is null until the static
	 * initializer has assigned it.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	/**
	 * Builds one Factory bound to a source file name and this class. From it, each static
	 * join-point part is made from a kind (constructor execution, method execution or static
	 * initialization) and a signature giving name, declaring type, parameter types, parameter
	 * names and return type.
	 */
	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
				"Message.java", Message.class);
		
		ajc$tjp_0 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.CONSTRUCTOR_EXECUTION, factory.makeConstructorSig(
						"1", "eldevan.connector.sapconcur.dto.status.Message", "", "", ""),
				9);
		
		ajc$tjp_1 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "getCode", "eldevan.connector.sapconcur.dto.status.Message",
						"", "", "", "java.lang.String"), 21);
		
		ajc$tjp_2 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "setCode", "eldevan.connector.sapconcur.dto.status.Message",
						"java.lang.String", "code", "", "void"), 25);
		
		ajc$tjp_3 = factory
				.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory
						.makeMethodSig("1", "getMessage",
								"eldevan.connector.sapconcur.dto.status.Message", "",
								"", "", "java.lang.String"), 29);
		
		ajc$tjp_4 = factory
				.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory
						.makeMethodSig("1", "setMessage",
								"eldevan.connector.sapconcur.dto.status.Message",
								"java.lang.String", "message", "", "void"), 33);
		
		ajc$tjp_5 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "getSchemaPath",
						"eldevan.connector.sapconcur.dto.status.Message", "", "", "",
						"java.lang.String"), 37);
		
		ajc$tjp_6 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "setSchemaPath",
						"eldevan.connector.sapconcur.dto.status.Message",
						"java.lang.String", "schemaPath", "", "void"), 41);
		
		ajc$tjp_7 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "getType", "eldevan.connector.sapconcur.dto.status.Message",
						"", "", "", "java.lang.String"), 45);
		
		ajc$tjp_8 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(
						"1", "setType", "eldevan.connector.sapconcur.dto.status.Message",
						"java.lang.String", "type", "", "void"), 49);
		
		// This is the only part of kind STATICINITIALIZATION, and it goes to initLogger rather
		// than to any makeJP call.
		ajc$tjp_9 = factory.makeSJP(
				org.aspectj.lang.JoinPoint.STATICINITIALIZATION, factory.makeInitializerSig(
						"8", "eldevan.connector.sapconcur.dto.status.Message"), 0);
	}

}

/*
 * Holds one operation record (bulk id, id, extension list, resource and status) as a Gson-mapped
 * bean and sends every constructor and accessor call through one per-class ConnectorTracingAspect.
 * The static block builds the join-point descriptors, then creates the aspect instance, then
 * passes the static-initialization descriptor to the aspect's initLogger. Each accessor wraps a
 * single field read or write between an entry trace and an exit trace. On a throw it reports the
 * error and rethrows it.
 */
package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Operation {

	@Expose
	private String bulkId;
	@Expose
	private List<Extension> extensions;
	@Expose
	private String id;
	@Expose
	private Resource resource;
	@Expose
	private Status status;

	/**
	 * Gson skips static fields, so this one is never serialized. It holds the single aspect shared
	 * by every Operation, and each traced call reaches it through the localAspectOf accessor
	 * below.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;

	/**
	 * There is one static descriptor per traced point: 0 is the constructor, 1 to 10 are the
	 * getter and setter pairs in declaration order, and 11 is static initialization. All of them
	 * stay null until initJoinPoints runs.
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
	private static JoinPoint.StaticPart joinPoint10;
	private static JoinPoint.StaticPart joinPoint11;

	static {
		// This must run first, because the initLogger call below receives joinPoint11, which is
		// null until initJoinPoints assigns it.
		initJoinPoints();
		// This must be assigned before any localAspectOf call, because that accessor only returns
		// this field; otherwise the next line would throw NullPointerException.
		tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.sapconcur.dto.status.Operation");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(joinPoint11);
	}

	/**
	 * The constructor only reports entry and exit, so all five fields start out null.
	 */
	public Operation() {
		// The new object is passed as both the executing object and the target. The constructor
		// has no arguments to record.
		JoinPoint joinPoint = Factory.makeJP(joinPoint0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(joinPoint);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
			// Rethrowing a Throwable compiles without a throws clause only because the try body
			// throws nothing checked. Adding a call that throws a checked exception would stop
			// this from compiling.
			throw e;
		}
	}

	/**
	 * 
	 * @return The bulkId
	 */
	public String getBulkId() {
		// The field is read into a local so that the same value is both reported to the exit trace
		// and returned. If the exit trace throws, the catch reports that error and the caller
		// receives it instead of the value.
		JoinPoint joinPoint = Factory.makeJP(joinPoint1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			String bulkId = this.bulkId;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, bulkId);
			return bulkId;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param bulkId
	 *            The bulkId
	 */
	public void setBulkId(String bulkId) {
		// The new value is recorded as the join point's argument, so the entry trace sees it
		// before the field changes.
		JoinPoint joinPoint = Factory.makeJP(joinPoint2, this, this, bulkId);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.bulkId = bulkId;
			// A setter has no result, so null is reported as its return value.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The extensions
	 */
	public List<Extension> getExtensions() {
		// This returns the stored list itself, not a copy, so a caller's edits to it change this
		// object.
		JoinPoint joinPoint = Factory.makeJP(joinPoint3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			List<Extension> extensions = this.extensions;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, extensions);
			return extensions;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param extensions
	 *            The extensions
	 */
	public void setExtensions(List<Extension> extensions) {
		// The caller's list reference is stored as is, and null or an empty list is accepted.
		JoinPoint joinPoint = Factory.makeJP(joinPoint4, this, this, extensions);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.extensions = extensions;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The id
	 */
	public String getId() {
		JoinPoint joinPoint = Factory.makeJP(joinPoint5, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			String id = this.id;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, id);
			return id;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		// joinPoint6 must match the setId signature built in initJoinPoints, or traces for this
		// call would carry another method's description.
		JoinPoint joinPoint = Factory.makeJP(joinPoint6, this, this, id);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.id = id;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The resource
	 */
	public Resource getResource() {
		JoinPoint joinPoint = Factory.makeJP(joinPoint7, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Resource resource = this.resource;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, resource);
			return resource;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param resource
	 *            The resource
	 */
	public void setResource(Resource resource) {
		JoinPoint joinPoint = Factory.makeJP(joinPoint8, this, this, resource);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.resource = resource;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @return The status
	 */
	public Status getStatus() {
		JoinPoint joinPoint = Factory.makeJP(joinPoint9, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			Status status = this.status;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, status);
			return status;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * 
	 * @param status
	 *            The status
	 */
	public void setStatus(Status status) {
		// joinPoint10 is the setStatus descriptor. Swapping indices between accessors would
		// mislabel traces without any other visible effect.
		JoinPoint joinPoint = Factory.makeJP(joinPoint10, this, this, status);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			this.status = status;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	// Looked up by name by the per-type-within tracing aspect.
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		// This returns null only if it is read before the static block's second step. After class
		// initialization it always returns the instance created there.
		return Operation.tracingAspectInstance;
	}

	/**
	 * Each descriptor is built from a Factory bound to this class and gets a join-point kind, a
	 * signature (modifiers, name, declaring type, parameter types and names, exception types,
	 * return type) and a trailing number. Assignment order here does not matter, because nothing
	 * reads the descriptors until this method returns.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("Operation.java", Operation.class);
		joinPoint0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "eldevan.connector.sapconcur.dto.status.Operation", "", "", ""), 10);
		joinPoint1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getBulkId", "eldevan.connector.sapconcur.dto.status.Operation", "", "", "", "java.lang.String"), 24);
		joinPoint10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatus", "eldevan.connector.sapconcur.dto.status.Operation",
				"eldevan.connector.sapconcur.dto.status.Status", "status", "", "void"), 60);
		// This descriptor uses an initializer signature instead of a method signature. It is the
		// one the static block passes to initLogger.
		joinPoint11 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.sapconcur.dto.status.Operation"), 0);
		joinPoint2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setBulkId", "eldevan.connector.sapconcur.dto.status.Operation", "java.lang.String", "bulkId", "", "void"), 28);
		joinPoint3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getExtensions", "eldevan.connector.sapconcur.dto.status.Operation", "", "", "", "java.util.List"), 32);
		joinPoint4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setExtensions", "eldevan.connector.sapconcur.dto.status.Operation",
				"java.util.List", "extensions", "", "void"), 36);
		joinPoint5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getId", "eldevan.connector.sapconcur.dto.status.Operation", "", "", "", "java.lang.String"), 40);
		joinPoint6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setId", "eldevan.connector.sapconcur.dto.status.Operation", "java.lang.String", "id", "", "void"), 44);
		joinPoint7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getResource", "eldevan.connector.sapconcur.dto.status.Operation", "", "", "",
						"eldevan.connector.sapconcur.dto.status.Resource"),
				48);
		joinPoint8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResource", "eldevan.connector.sapconcur.dto.status.Operation",
				"eldevan.connector.sapconcur.dto.status.Resource", "resource", "", "void"), 52);
		joinPoint9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getStatus", "eldevan.connector.sapconcur.dto.status.Operation", "", "", "",
						"eldevan.connector.sapconcur.dto.status.Status"),
				56);
	}

}

/*
 * Holds four string properties (internal id, custom field type, field type and label) behind plain
 * getters and setters, and reports every constructor and accessor call to a per-class tracing
 * aspect. The static block first builds one static join-point description per traced member. It
 * then creates this class's aspect instance and hands it the static-initialization join point to
 * set up its logger. Each call pairs the matching static part with the current object and any
 * argument to make a runtime join point. The aspect then sees which member ran, on which object,
 * with which value, and whether it returned or threw.
 */
package eldevan.connector.netsuite.sdk;

import connector.common.logging.ConnectorTracingAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CustomEntity
{
    /**
     * Shared by every instance and every traced call; it is null until the static block assigns
     * it, and the JVM finishes that block before any constructor or accessor here can run.
     */
    private transient static ConnectorTracingAspect tracingAspectInstance;
    /**
     * One static part per traced member, built once in initJoinPoints and reused on every call;
     * only the runtime join point is created per call.
     */
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getFieldTypeJoinPoint;
    private static JoinPoint.StaticPart setFieldTypeJoinPoint;
    private static JoinPoint.StaticPart getInternalIdJoinPoint;
    private static JoinPoint.StaticPart setInternalIdJoinPoint;
    private static JoinPoint.StaticPart getCustomFieldTypeJoinPoint;
    private static JoinPoint.StaticPart setCustomFieldTypeJoinPoint;
    private static JoinPoint.StaticPart getLabelJoinPoint;
    private static JoinPoint.StaticPart setLabelJoinPoint;
    /**
     * Describes the class's static initialization and is used only to hand the aspect its logger
     * setup.
     */
    private static JoinPoint.StaticPart staticInitJoinPoint;
	
	/**
	 * Plain state with no validation: setters accept null or empty strings, and getters return
	 * whatever was last set, null by default.
	 */
	private String internalId;
	private String customFieldType;
	private String fieldType;
	private String label;
	
	public CustomEntity()
    {
        // The object is passed as both the executing object and the target; with no constructor
        // arguments, none are attached.
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.constructorJoinPoint, this, this);
        try {
            // Entry and exit are reported back to back because the constructor has no body of its
            // own, so the catch below can only see failures raised by these aspect calls.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (Throwable guard) {
            // Reports the failure and then rethrows the same object, so callers get exactly the
            // original exception after it has been traced.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public String getFieldType()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.getFieldTypeJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Copying into a local lets the exit trace record exactly the value that is then
            // returned.
            String fieldType = this.fieldType;
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, fieldType);
            return fieldType;
        } catch (Throwable guard) {
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public void setFieldType(String fieldType)
    {
        // The new value is attached as the join point's argument so the entry trace can show what
        // is being set.
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.setFieldTypeJoinPoint, this, this, fieldType);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.fieldType = fieldType;
            // null stands for the absent return value, since the method is void.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public String getInternalId()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.getInternalIdJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String internalId = this.internalId;
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, internalId);
            return internalId;
        } catch (Throwable guard) {
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public void setInternalId(String internalId)
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.setInternalIdJoinPoint, this, this, internalId);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.internalId = internalId;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public String getCustomFieldType()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.getCustomFieldTypeJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String customFieldType = this.customFieldType;
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, customFieldType);
            return customFieldType;
        } catch (Throwable guard) {
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public void setCustomFieldType(String customFieldType)
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.setCustomFieldTypeJoinPoint, this, this, customFieldType);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            this.customFieldType = customFieldType;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public String getLabel()
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.getLabelJoinPoint, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            String label = this.label;
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, label);
            return label;
        } catch (Throwable guard) {
            this.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	public void setLabel(String label)
    {
        JoinPoint thisJoinPoint = Factory.makeJP(CustomEntity.setLabelJoinPoint, this, this, label);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // The assignment sits between entry and exit, so if the entry trace throws, the field
            // keeps its old value.
            this.label = label;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (Throwable guard) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, guard);
            throw guard;
        }
    }
	
	// Per-type aspect accessor; the tracing aspect resolves it by this name.
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
    {
        // Every traced member calls this first, so the static block must have assigned the
        // instance before any member runs.
        return CustomEntity.tracingAspectInstance;
    }
    
    /**
     * Each static part combines the source file name, the kind of join point and a signature built
     * from strings for modifiers, name, declaring type, parameter types, parameter names,
     * exception types and return type, where an empty string means none.
     */
    private static void initJoinPoints()
    {
        Factory factory = new Factory("CustomEntity.java", CustomEntity.class);
        CustomEntity.constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.netsuite.sdk.CustomEntity", "", "", ""), 11);
        CustomEntity.getFieldTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFieldType", "eldevan.connector.netsuite.sdk.CustomEntity", "", "", "", "java.lang.String"), 19);
        CustomEntity.setFieldTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFieldType", "eldevan.connector.netsuite.sdk.CustomEntity", "java.lang.String", "fieldType", "", "void"), 23);
        CustomEntity.getInternalIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInternalId", "eldevan.connector.netsuite.sdk.CustomEntity", "", "", "", "java.lang.String"), 27);
        CustomEntity.setInternalIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setInternalId", "eldevan.connector.netsuite.sdk.CustomEntity", "java.lang.String", "internalId", "", "void"), 31);
        CustomEntity.getCustomFieldTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCustomFieldType", "eldevan.connector.netsuite.sdk.CustomEntity", "", "", "", "java.lang.String"), 35);
        CustomEntity.setCustomFieldTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCustomFieldType", "eldevan.connector.netsuite.sdk.CustomEntity", "java.lang.String", "customFieldType", "", "void"), 39);
        CustomEntity.getLabelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLabel", "eldevan.connector.netsuite.sdk.CustomEntity", "", "", "", "java.lang.String"), 43);
        CustomEntity.setLabelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLabel", "eldevan.connector.netsuite.sdk.CustomEntity", "java.lang.String", "label", "", "void"), 47);
        CustomEntity.staticInitJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.netsuite.sdk.CustomEntity"), 0);
    }
    
    static {
        // Order matters: the join points must exist before initLogger receives
        // staticInitJoinPoint, and the aspect must be assigned before localAspectOf is called two
        // lines down.
        initJoinPoints();
        // The aspect instance is keyed by this class's fully qualified name.
        tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.netsuite.sdk.CustomEntity");
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(CustomEntity.staticInitJoinPoint);
    }
}

/*
 * Holds one Gson-mapped response: an id, three boxed Long values, a list of Operation objects, a
 * list of schema strings, and Meta, OperationsCount and Status objects, each with a plain getter
 * and setter. The constructor and every accessor body are wrapped in ConnectorTracingAspect calls.
 * A JoinPoint is built from a per-member static part, entry is reported, the field is read or
 * assigned, exit is reported with the result, and any Throwable is reported and rethrown. The
 * static parts and the aspect instance are static state set once in the static initializer. The
 * initializer must fill the parts before it sets up the aspect and its logger.
 */
package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

public class Response {

	@Expose
	private String id;
	@Expose
	private Long itemsPerPage;
	@Expose
	private Meta meta;
	/**
	 * Holds whatever list reference Gson or setOperations supplied; nothing copies it, so changes
	 * made through the list by one holder are seen by every other.
	 */
	@Expose
	private List<Operation> operations;
	@Expose
	private OperationsCount operationsCount;
	@Expose
	private List<String> schemas;
	@Expose
	private Long startIndex;
	@Expose
	private Status status;
	@Expose
	private Long totalResults;
	// Per-type tracing aspect instance bound to this class
	private transient static ConnectorTracingAspect tracingAspect;
    /**
     * Parts 0 to 18 belong to the constructor and then to each getter and setter pair in field
     * order, and 19 belongs to the static initializer; they are declared in string order, 10 to 19
     * before 2, but only the index ties each part to its member.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_10;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_11;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_12;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_13;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_14;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_15;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_16;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_17;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_18;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_19;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_2;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_3;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_4;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_5;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_7;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_8;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_9;

    static {
        // Fills all twenty static parts; it must come before initLogger(ajc$tjp_19) and before any
        // instance is built, since makeJP would otherwise receive null parts.
        ajc$preClinit();
        // localAspectOf returns this field, so every trace call in this class goes to this single
        // instance.
        tracingAspect = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.sapconcur.dto.status.Response");
        // Must stay after the assignment above, since localAspectOf returns null before it.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_19);
    }

    public Response()
    {
        // this is passed as both the executing object and the target; no fields are set in
        // between, so entry and exit are reported back to back.
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
        }
        catch(Throwable t)
        {
            // Reports the failure, then rethrows the same Throwable so the caller constructing the
            // object still sees it.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, t);
            throw t;
        }
    }

    public String getId()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // The field is copied into ret so the same value is both reported to traceMethodExit
            // and returned; a null id, for example, is reported as null and returned as null.
            String ret = id;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setId(String id)
    {
        // The incoming value is the join point argument, so traceMethodEntry can see the new value
        // before it is stored.
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, this, this, id);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            this.id = id;
            // Void methods report exit with null as the result.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            // If traceMethodEntry threw, the field is unchanged; if traceMethodExit threw, the new
            // value is already stored; either way the Throwable is reported here and rethrown.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public Long getItemsPerPage()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_3, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Returns the boxed value as is, so a missing value comes back null.
            Long ret = itemsPerPage;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setItemsPerPage(Long itemsPerPage)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, this, this, itemsPerPage);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Accepts null, which clears the value; no range check is made, so any Long is stored
            // unchanged.
            this.itemsPerPage = itemsPerPage;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public Meta getMeta()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_5, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Returns the held Meta reference, not a copy, so changes made through it affect this
            // response.
            Meta ret = meta;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setMeta(Meta meta)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_6, this, this, meta);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            this.meta = meta;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public List<Operation> getOperations()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_7, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Hands out the stored list itself; it is null until Gson or setOperations sets it, so
            // callers that iterate it must check for null first.
            List<Operation> ret = operations;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setOperations(List<Operation> operations)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_8, this, this, operations);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Stores the caller's list reference, so later additions to that list show up through
            // getOperations.
            this.operations = operations;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public OperationsCount getOperationsCount()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_9, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Like the other getters, reports exactly the object it returns, null included.
            OperationsCount ret = operationsCount;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setOperationsCount(OperationsCount operationsCount)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_10, this, this, operationsCount);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Nothing links this value to the operations list; setting one never updates the
            // other, so callers must keep them in step themselves.
            this.operationsCount = operationsCount;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public List<String> getSchemas()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_11, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Returns the stored list of schema strings, or null when none was set.
            List<String> ret = schemas;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setSchemas(List<String> schemas)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_12, this, this, schemas);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Stores the list reference without copying it or checking its elements.
            this.schemas = schemas;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public Long getStartIndex()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_13, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Boxed, so an unset start index is returned as null, not 0.
            Long ret = startIndex;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setStartIndex(Long startIndex)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_14, this, this, startIndex);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Stored as given, with no check against itemsPerPage or totalResults; startIndex 1
            // with itemsPerPage 50 and totalResults 120, for example, is kept exactly as set.
            this.startIndex = startIndex;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public Status getStatus()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_15, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Returns the held Status reference itself, or null when none was set.
            Status ret = status;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setStatus(Status status)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_16, this, this, status);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Replaces the Status reference; passing null clears it.
            this.status = status;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public Long getTotalResults()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_17, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Boxed like the other counters, so a caller must handle null before unboxing.
            Long ret = totalResults;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setTotalResults(Long totalResults)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_18, this, this, totalResults);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            // Stored without comparing it to the length of operations or to any other field.
            this.totalResults = totalResults;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
    {
        // Every traced body in this class reaches the aspect through this accessor, which returns
        // null until the static initializer has assigned tracingAspect.
        return tracingAspect;
    }

    private static void ajc$preClinit()
    {
        // The Factory receives the source file name and this class for the parts it builds; each
        // makeSJP call pairs a join point kind with a signature.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("Response.java", eldevan.connector.sapconcur.dto.status.Response.class);
        // Constructor signatures list modifiers, declaring type, parameter types, parameter names
        // and exception types; empty strings mean none.
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.sapconcur.dto.status.Response", "", "", ""), 10);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getId", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.lang.String"), 32);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setId", "eldevan.connector.sapconcur.dto.status.Response", "java.lang.String", "id", "", "void"), 36);
        // Method signatures add the method name and the return type, here the boxed
        // java.lang.Long.
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getItemsPerPage", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.lang.Long"), 40);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setItemsPerPage", "eldevan.connector.sapconcur.dto.status.Response", "java.lang.Long", "itemsPerPage", "", "void"), 44);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMeta", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "eldevan.connector.sapconcur.dto.status.Meta"), 48);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMeta", "eldevan.connector.sapconcur.dto.status.Response", "eldevan.connector.sapconcur.dto.status.Meta", "meta", "", "void"), 52);
        // The list accessors record the raw java.util.List type, because the signature strings
        // carry no generic arguments.
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getOperations", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.util.List"), 56);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOperations", "eldevan.connector.sapconcur.dto.status.Response", "java.util.List", "operations", "", "void"), 60);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getOperationsCount", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "eldevan.connector.sapconcur.dto.status.OperationsCount"), 64);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOperationsCount", "eldevan.connector.sapconcur.dto.status.Response", "eldevan.connector.sapconcur.dto.status.OperationsCount", "operationsCount", "", "void"), 68);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSchemas", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.util.List"), 72);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSchemas", "eldevan.connector.sapconcur.dto.status.Response", "java.util.List", "schemas", "", "void"), 76);
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStartIndex", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.lang.Long"), 80);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStartIndex", "eldevan.connector.sapconcur.dto.status.Response", "java.lang.Long", "startIndex", "", "void"), 84);
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStatus", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "eldevan.connector.sapconcur.dto.status.Status"), 88);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatus", "eldevan.connector.sapconcur.dto.status.Response", "eldevan.connector.sapconcur.dto.status.Status", "status", "", "void"), 92);
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTotalResults", "eldevan.connector.sapconcur.dto.status.Response", "", "", "", "java.lang.Long"), 96);
        ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTotalResults", "eldevan.connector.sapconcur.dto.status.Response", "java.lang.Long", "totalResults", "", "void"), 100);
        // Modifier "8" is the static flag; this is the part handed to initLogger.
        ajc$tjp_19 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.sapconcur.dto.status.Response"), 0);
    }
}

/*
 * Holds an id and a type string for Gson mapping, and wraps the constructor and each accessor body
 * in calls to a ConnectorTracingAspect. The static initializer builds one join point static part
 * per traced member, then creates the aspect instance for this class name, then passes it the
 * static-initialization part through initLogger. Each traced body builds a JoinPoint from its
 * static part and reports entry. It then does its one read or assignment and reports exit with the
 * result, and on any Throwable it reports it and rethrows it unchanged.
 */
package eldevan.connector.sapconcur.dto.status;

import com.google.gson.annotations.Expose;

import connector.common.logging.ConnectorTracingAspect;

public class Resource {

	@Expose
	private String id;
	@Expose
	private String type;
	// Per-type tracing aspect instance bound to this class
	private transient static ConnectorTracingAspect tracingAspect;
    /**
     * Indexes 0 to 4 belong to the constructor and the four accessors in declaration order, and 5
     * belongs to the static initializer; all are set in ajc$preClinit.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_2;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_3;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_4;
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_5;

    static {
        // Must run first, because initLogger below reads ajc$tjp_5 and every later makeJP reads
        // the other parts, which stay null until this call sets them.
        ajc$preClinit();
        tracingAspect = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.sapconcur.dto.status.Resource");
        // localAspectOf only returns tracingAspect, so this line must stay after the assignment
        // above or it throws NullPointerException.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
    }

    public Resource()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
        }
        catch(Throwable t)
        {
            // Any Throwable is reported here and rethrown as is, including one thrown by the entry
            // or exit trace calls themselves.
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
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_2, this, this, id);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            this.id = id;
            // Exit is reported with null because the setter returns void; the new value already
            // travels as the join point argument.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public String getType()
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_3, this, this);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            String ret = type;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, ret);
            return ret;
        }
        catch(Throwable t)
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, t);
            throw t;
        }
    }

    public void setType(String type)
    {
        org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_4, this, this, type);
        try
        {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
            this.type = type;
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
        return tracingAspect;
    }

    private static void ajc$preClinit()
    {
        // The modifier strings given to the signature builders are java.lang.reflect.Modifier
        // flags, so "1" marks the public members and "8" the static initializer.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("Resource.java", eldevan.connector.sapconcur.dto.status.Resource.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.sapconcur.dto.status.Resource", "", "", ""), 9);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getId", "eldevan.connector.sapconcur.dto.status.Resource", "", "", "", "java.lang.String"), 17);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setId", "eldevan.connector.sapconcur.dto.status.Resource", "java.lang.String", "id", "", "void"), 21);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.sapconcur.dto.status.Resource", "", "", "", "java.lang.String"), 25);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.sapconcur.dto.status.Resource", "java.lang.String", "type", "", "void"), 29);
        ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.sapconcur.dto.status.Resource"), 0);
    }
}

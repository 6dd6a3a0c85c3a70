// Stand-in for the shared connector helper library's tracing aspect (connector.common.logging): the classes
// woven with it call these members on entry, exit and throw; here they write a trace line each.
package connector.common.logging;

import org.aspectj.lang.JoinPoint;

public class ConnectorTracingAspect {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(ConnectorTracingAspect.class);

    private final String typeName;

    private ConnectorTracingAspect(String typeName) {
        this.typeName = typeName;
    }

    public static ConnectorTracingAspect ajc$createAspectInstance(String typeName) {
        return new ConnectorTracingAspect(typeName);
    }

    public void initLogger(JoinPoint.StaticPart staticPart) {
    }

    public void traceMethodEntry(JoinPoint point) {
        LOGGER.trace(() -> "Entering " + typeName + "." + point.getSignature().getName());
    }

    public void traceMethodExit(JoinPoint point, Object returned) {
        LOGGER.trace(() -> "Exiting " + typeName + "." + point.getSignature().getName());
    }

    public void traceMethodThrow(JoinPoint point, Throwable t) {
        LOGGER.trace(() -> "Throwing from " + typeName + "." + point.getSignature().getName() + ": " + t);
    }

    public void traceConstructorEntry(JoinPoint point) {
        LOGGER.trace(() -> "Constructing " + typeName);
    }

    public void traceConstructorExit(JoinPoint point) {
        LOGGER.trace(() -> "Constructed " + typeName);
    }

    public void traceConstructorThrow(JoinPoint point, Throwable t) {
        LOGGER.trace(() -> "Construction of " + typeName + " threw " + t);
    }
}

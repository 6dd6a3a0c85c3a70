// Stand-in for the shared connector helper library's tracing marker (connector.common.logging): marks a class
// whose calls the tracing aspect follows. The stand-in weaves no aspect, so the mark changes nothing.
package connector.common.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface ConnectorTrace {
}

// Stand-in for the shared connector helper library's tracing marker @Trace (connector.common.logging): read by
// the tracing aspect of the original build; here a plain marker.
package connector.common.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Trace {
}

// Stand-in for the shared connector helper library's tracing marker @Traced (connector.common.logging): read by
// the tracing aspect of the original build; here a plain marker.
package connector.common.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Traced {
}

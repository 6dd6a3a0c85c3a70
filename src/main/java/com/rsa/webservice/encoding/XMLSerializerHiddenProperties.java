package com.rsa.webservice.encoding;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The properties of a command that its XML form leaves out.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XMLSerializerHiddenProperties {
    /**
     * Runtime retention lets the XML form find it by reflection. Only types can carry it.
     */
    String[] hiddenProperties();
}

package com.rsa.ims.common.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property of a command: The value is a bean whose own properties are checked by their validators.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CompositeValidator {
    /** The fields of the bean that the check of its parts leaves out, comma separated. */
    String excludeFields() default "";
}

package com.rsa.authmgr.internal.admin.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a data object that reads a stored value (as opposed to a derived one).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DbReader {

    /** The value is held in the object's encrypted security block. */
    boolean isSecurityBlock() default false;

    /** The value is another data object the object refers to. */
    boolean isObjectRelation() default false;
}

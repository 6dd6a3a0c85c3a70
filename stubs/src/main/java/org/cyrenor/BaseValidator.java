/*
 * Stand-in for the org.cyrenor validation framework (no registry serves it): the base of a
 * validator that checks one value and reports failures to its context.
 */
package org.cyrenor;

public abstract class BaseValidator {

    /** The failure a validator reports when it has no more particular one. */
    protected FailureMessage defaultFailure;

    public abstract void validate(ValidatorContext context, Object beanToValidate);

    /**
     * @return the string form of the value a SimpleBean wraps, or of the bean itself; null for a
     *         null bean or value
     */
    protected String getStringValue(Object bean) {
        Object value = bean instanceof SimpleBean ? ((SimpleBean) bean).getValue() : bean;
        return value == null ? null : value.toString();
    }
}

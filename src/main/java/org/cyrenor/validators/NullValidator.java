/*
 * Reports the validator's default failure message to the validation context when a SimpleBean's
 * value is null.
 */
package org.cyrenor.validators;

import org.cyrenor.BaseValidator;
import org.cyrenor.FailureMessage;
import org.cyrenor.SimpleBean;
import org.cyrenor.ValidatorContext;

public class NullValidator extends BaseValidator {

    public void validate(ValidatorContext context, Object beanToValidate) {
        // Casts without checking, so any other bean type throws ClassCastException; a non-null
        // value returns without reporting anything.
        SimpleBean bean = (SimpleBean) beanToValidate;
        if (bean.getValue() == null) {
            context.reportFailure(getDefaultFailure());
        }
    }

    public FailureMessage getDefaultFailure() {
        return defaultFailure;
    }

    public void setDefaultFailure(FailureMessage defaultFailure) {
        this.defaultFailure = defaultFailure;
    }
}

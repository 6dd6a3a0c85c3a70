package com.rsa.ims.common.validation.impl;

import com.rsa.common.GUID;

import org.cyrenor.BaseValidator;
import org.cyrenor.FailureMessage;
import org.cyrenor.ValidatorContext;

/**
 * A custom validator class
 */
public class GUIDValidatorImpl extends BaseValidator {

	// Set to true if null values are allowed
	private boolean allowNull;

	// Failure message that is triggered if a null value is found
	private FailureMessage nullFailure;

	// Failure message that is triggered if the value is not a valid GUID
	private FailureMessage guidFailure;

	public void validate(ValidatorContext context, Object beanToValidate) {

		// A null bean or null property yields null here, which the null check below then handles.
		String value= getStringValue(beanToValidate);

		// Check for null before doing any other taxing operations
		if (value == null) {
			// A null value never reaches the GUID parse; it is either reported or accepted
			// silently.
			if (!allowNull)    {
				// There was a null guid and null 's are not allowed..
				context.reportFailure(nullFailure);
			}
			// Done with this check..
			return;
		}

		try {
			// Only the parse result's exception matters; the parsed GUID itself is discarded.
			GUID.parse2(value);
		}
		catch (GUID.UnknownGUIDTypeException e) {
			context.reportFailure(guidFailure);
		}
	}

	public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }
	public boolean getAllowNull() { return allowNull; }

	public void setNullFailure(FailureMessage nullFailure) { this.nullFailure = nullFailure; }
	public FailureMessage getNullFailure() { return nullFailure; }

	public void setGuidFailure(FailureMessage guidFailure) { this.guidFailure = guidFailure; }
	public FailureMessage getGuidFailure() { return guidFailure; }
}

/*
 * Checks a name/value pair taken out of a SimpleBean against configured null rules and regular
 * expressions. It reports failures to the ValidatorContext. The checks run in a fixed order: pair
 * null, name null, value null, name pattern, value pattern. The first failure returns at once, so
 * at most one failure is reported per call. Settings and failure messages come in through the
 * setters before validate is used.
 */
package com.rsa.ims.common.validation.impl;

import com.rsa.common.NameValuePair;

import java.util.regex.Pattern;

import org.cyrenor.BaseValidator;
import org.cyrenor.FailureMessage;
import org.cyrenor.SimpleBean;
import org.cyrenor.ValidatorContext;

/**
 * A custom validator class
 */
public class NameValuePairValidatorImpl extends BaseValidator {

	// The name of the bean that we are validating.
	private String name;

	// Set to true if a null bean is allowed
	private boolean allowNull;

	/**
	 * When false, a null name fails with nameNullFailure before any check on the value.
	 */
	private boolean allowNullName;
	private boolean allowNullValue;

	/**
	 * Null or empty turns the pattern check off. The pattern is compiled on every validate call,
	 * so a bad pattern throws PatternSyntaxException there rather than in the setter.
	 */
	private String nameRegex;
	private String valueRegex;



	// Failure messages
	private FailureMessage nullFailure;
	private FailureMessage nameNullFailure;
	private FailureMessage valueNullFailure;

	/**
	 * Shared by name and value; it is reported when a pattern is set but that element is not a
	 * String.
	 */
	private FailureMessage invalidObjectFailure;
	private FailureMessage nameFailure;
	private FailureMessage valueFailure;

	public void validate(ValidatorContext context, Object beanToValidate) {

		// Assumes the bean is a SimpleBean; any other type throws ClassCastException.
		NameValuePair nvp = (NameValuePair)((SimpleBean)beanToValidate).getValue();

		// Check for null before doing any other taxing operations
		if (nvp == null) {
			if (!allowNull)    {
				// There was a null pair & null 's are not allowed.
				context.reportFailure(nullFailure);
			}
			// Done with this check..
			return;
		}

		Object n = nvp.getName();
		// Because name is checked first, a pair with both name and value null, where neither may
		// be null, reports only nameNullFailure.
		if (n == null && !allowNullName) {
			context.reportFailure(nameNullFailure);
			return;
		}

		Object v = nvp.getValue();
		if (v == null && !allowNullValue) {
			context.reportFailure(valueNullFailure);
			return;
		}

		// A null name that passed the null rule skips the pattern check entirely.
		if (n != null && nameRegex != null && !"".equals(nameRegex)) {
			if (!(n instanceof String)) {
				context.reportFailure(invalidObjectFailure);
				return;
			}
			Pattern pattern = Pattern.compile(nameRegex);
			// matches() needs the whole string to fit; with LETTER_NUMBER, "ab1" passes and "1ab"
			// fails.
			if (!pattern.matcher((String)n).matches()) {
				context.reportFailure(nameFailure);
				return;
			}
		}

		// Reached only after the name passed its checks; follows the same type-then-pattern order
		// as the name.
		if (v != null && valueRegex != null && !"".equals(valueRegex)) {
			if (!(v instanceof String)) {
				context.reportFailure(invalidObjectFailure);
				return;
			}
			Pattern pattern = Pattern.compile(valueRegex);
			if (!pattern.matcher((String)v).matches()) {
				context.reportFailure(valueFailure);
				return;
			}
		}
	}

	// Accessor/Mutator methods

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }

	private String value;
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}

	public void setAllowNull(boolean allowNull) { this.allowNull = allowNull; }
	public boolean getAllowNull() { return allowNull; }

	public void setAllowNullName(boolean allowNullName) { this.allowNullName = allowNullName; }
	public boolean getAllowNullName() { return allowNullName; }

	public void setAllowNullValue(boolean allowNullValue) { this.allowNullValue = allowNullValue; }
	public boolean getAllowNullValue() { return allowNullValue; }

	public void setNameRegex(String nameRegex) { this.nameRegex = nameRegex; }
	public String getNameRegex() { return nameRegex; }

	public void setValueRegex(String valueRegex) { this.valueRegex = valueRegex; }
	public String getValueRegex() { return valueRegex; }

	public void setNullFailure(FailureMessage nullFailure) { this.nullFailure = nullFailure; }
	public FailureMessage getNullFailure() { return nullFailure; }

	public void setNameNullFailure(FailureMessage nameNullFailure) { this.nameNullFailure = nameNullFailure; }
	public FailureMessage getNameNullFailure() { return nameNullFailure; }

	public void setValueNullFailure(FailureMessage valueNullFailure) { this.valueNullFailure = valueNullFailure; }
	public FailureMessage getValueNullFailure() { return valueNullFailure; }

	public void setInvalidObjectFailure(FailureMessage invalidObjectFailure) { this.invalidObjectFailure = invalidObjectFailure; }
	public FailureMessage getInvalidObjectFailure() { return invalidObjectFailure; }

	public void setNameFailure(FailureMessage nameFailure) { this.nameFailure = nameFailure; }
	public FailureMessage getNameFailure() { return nameFailure; }

	public void setValueFailure(FailureMessage valueFailure) { this.valueFailure = valueFailure; }
	public FailureMessage getValueFailure() { return valueFailure; }

}

/*
 * Holds one decimal count for a Workday accounts request and writes it as a
 * bsvc:Grace_Period_Logins_Remaining element, with a setter that refuses values of 10^12 or more.
 * The static block runs preClinit to build the static join point descriptors, then creates the
 * class-wide ConnectorTracingAspect and initializes its logger. The constructor and the traced
 * methods reach that aspect through localAspectOf and report entry, exit with the result, or any
 * Throwable, which is rethrown unchanged. toXML reads the stored value and writes it in plain
 * notation.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

public class Grace_Period_Logins_Remaining_type1 implements
		WorkdayAccountsXMLRequest {
	
	/**
	 * Stays null until the setter accepts a value; the getter returns it as is and toXML writes
	 * it.
	 */
	protected java.math.BigDecimal localGrace_Period_Logins_Remaining_type0 ;

	/**
	 * Shared by all instances and assigned once in the static block; localAspectOf returns
	 * whatever is here, so it must be set before any traced call runs.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;
	/**
	 * Static descriptors, one per traced member, filled by preClinit; each call pairs one with the
	 * current instance in Factory.makeJP, so only the dynamic part is built per call.
	 */
	private static StaticPart constructorPoint;
	private static StaticPart getterPoint;
	private static StaticPart setterPoint;
	private static StaticPart convertPoint;
	private static StaticPart toXmlPoint;
	private static StaticPart initPoint;
	
	public Grace_Period_Logins_Remaining_type1() {
		JoinPoint thisJoinPoint = Factory.makeJP(constructorPoint, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable ae) {
			// Any Throwable, checked or not, is reported to the aspect and then rethrown, so
			// tracing never swallows a failure.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	
	public java.math.BigDecimal getGrace_Period_Logins_Remaining_type0(){
		JoinPoint thisJoinPoint = Factory.makeJP(getterPoint, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			java.math.BigDecimal result = this.localGrace_Period_Logins_Remaining_type0;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}

	}
	
	public void setGrace_Period_Logins_Remaining_type0(java.math.BigDecimal value){
		// The argument goes into the join point so the aspect can record the value being set.
		JoinPoint thisJoinPoint = Factory.makeJP(setterPoint, this, this, value);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

			// XSD totalDigits restriction: the value must stay below 10^12
			String finalPattern = "12";
			
			// convertToStandardDecimalNotation("12") yields 10^12, and toPlainString turns it into
			// "1000000000000" for the comparison below.
			String dec = convertToStandardDecimalNotation(finalPattern)
			.toPlainString();
			// Only a value strictly below the bound is stored: 999999999999 is kept, while
			// 1000000000000 throws and leaves the previous value in place.
			if (ConverterUtil.compare(value, dec) < 0) {
				 localGrace_Period_Logins_Remaining_type0=value;
			} else {
				// The exception passes through the catch below, so the aspect records it as a
				// throw before the caller sees it.
				throw new RuntimeException(
						"Input values do not follow defined XSD restrictions");
			}
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
			return;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
		
	}

	@Override
	public String toString(){
		 // Needs the value to be set, since a null field makes this throw NullPointerException;
		 // unlike toXML it may use scientific notation, for example 1E+3.
		 return localGrace_Period_Logins_Remaining_type0.toString();
	}
	
	 /**
	  * Returns 10 raised to the given integer exponent, or null for a null or empty string; one
	  * leading plus sign is dropped first. The power is computed as a double, so "12" gives
	  * BigDecimal.valueOf(1.0E12), whose plain form is 1000000000000, and "-2" gives 0.01.
	  * Non-integer text makes Integer.parseInt throw NumberFormatException, which is traced and
	  * rethrown.
	  */
	 public static java.math.BigDecimal convertToStandardDecimalNotation(String str){
			// A static method has no this or target, so the join point carries only the argument.
			JoinPoint thisJoinPoint = Factory.makeJP(convertPoint, null, null, str);
			try {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

				if (str == null || str.equals("")) {
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
					return null;
				} else {
					if (str.startsWith("+"))
						str = str.substring(1, str.length());
					BigDecimal result = BigDecimal.valueOf(Math.pow(10, Integer.parseInt(str)));
					ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
							result);
					return result;
				}

			} catch (Throwable ae) {
				ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
				throw ae;
			}

		}

	@Override
	public String toXML() {
		JoinPoint thisJoinPoint = Factory.makeJP(toXmlPoint, this,this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

			// plain string keeps MessageFormat from applying locale grouping and rounding
			String plainValue = localGrace_Period_Logins_Remaining_type0 == null ? null
					: localGrace_Period_Logins_Remaining_type0.toPlainString();
			// With a stored 1234 the result is
			// <bsvc:Grace_Period_Logins_Remaining>1234</bsvc:Grace_Period_Logins_Remaining>
			// followed by CRLF.
			StringBuilder grace_Period_Logins_Remaining_type1String = new StringBuilder();
			grace_Period_Logins_Remaining_type1String.append(MessageFormat
					.format("<bsvc:Grace_Period_Logins_Remaining>{0}</bsvc:Grace_Period_Logins_Remaining>\r\n", plainValue));
			
			String result = grace_Period_Logins_Remaining_type1String.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	
	static {
		// preClinit must run first because initLogger below reads initPoint. The aspect must be
		// assigned before any instance is built, since every traced member calls localAspectOf.
		preClinit();
		tracingAspectInstance = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initPoint);
	}
	
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}
	
	/**
	 * Creates a Factory for this class and builds one descriptor per traced member from its name,
	 * declaring type, parameter types and names, and return type.
	 */
	private static void preClinit() {

		Factory factory = new Factory(
				"Grace_Period_Logins_Remaining_type1.java",
				Grace_Period_Logins_Remaining_type1.class);

		constructorPoint = factory
				.makeSJP(
						"constructor-execution",
						factory.makeConstructorSig(
								"1",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1",
								"", "", ""), 8);
		getterPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getGrace_Period_Logins_Remaining_type0",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1",
								"", "", "", "java.math.BigDecimal"), 13);
		setterPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setGrace_Period_Logins_Remaining_type0",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1",
								"java.math.BigDecimal", "param", "", "void"),
						17);
		convertPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"9",
								"convertToStandardDecimalNotation",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1",
								"java.lang.String", "s", "",
								"java.math.BigDecimal"), 30);
		toXmlPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"toXML",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1",
								"", "", "", "java.lang.String"), 41);
		initPoint = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1"),
						0);
		
	}
}

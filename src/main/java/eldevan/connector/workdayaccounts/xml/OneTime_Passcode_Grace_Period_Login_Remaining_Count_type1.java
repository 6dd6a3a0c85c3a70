/*
 * Wraps one BigDecimal count as a request object and writes it as a single bsvc element. The
 * setter stores a value only when it is strictly below a bound that
 * convertToStandardDecimalNotation derives from the exponent 12. Any other value makes it throw a
 * RuntimeException and leaves the stored value unchanged. The constructor, getter, setter,
 * converter and toXML build a JoinPoint from a static part created during class initialization and
 * report entry, exit or failure to a per-class ConnectorTracingAspect; toString does no tracing.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 implements WorkdayAccountsXMLRequest {
	/**
	 * Null until a value passes the setter's bound check.
	 */
	protected BigDecimal localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0;

	public OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public BigDecimal getOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			BigDecimal result = localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	public void setOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0(BigDecimal param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			// Traced: "12" gives Math.pow(10, 12) = 1.0E12, BigDecimal.valueOf makes that 1.0E+12,
			// and toPlainString gives "1000000000000"; the bound is recomputed on every call.
			java.lang.String preciseDecimalStringValue = convertToStandardDecimalNotation("12").toPlainString();

			// Strict comparison: 999999999999 is stored, while 1000000000000 or anything larger is
			// rejected; the check sets no lower bound.
			if (ConverterUtil.compare(param, preciseDecimalStringValue) < 0) {
				localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0 = param;
			} else {

				// Thrown inside the try, so traceMethodThrow reports it before it reaches the
				// caller, and the field keeps its previous value.
				throw new RuntimeException("Input values do not follow defined XSD restrictions");
			}
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Untraced, and it needs a stored value: an unset field makes it throw NullPointerException.
	 * BigDecimal.toString may use exponent notation, for example 1E+3, unlike the plain digits
	 * toXML writes.
	 */
	@Override
	public String toString() {
		return this.localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0.toString();
	}

	/**
	 * Turns a decimal exponent string into a power of ten: null or "" gives null, "3" or "+3"
	 * gives 1000, and "-2" gives 0.01; a non-integer string such as "2.5" makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static BigDecimal convertToStandardDecimalNotation(String s) {
		// A static method has no this or target, so both are passed as null.
		JoinPoint point = Factory.makeJP(ajc$tjp_3, null, null, s);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			BigDecimal bigDecimalVal;
			if ((s == null) || (s.equals(""))) {
				bigDecimalVal = null;
			} else {

				// Strips one leading plus sign before the exponent is parsed.
				if (s.startsWith("+")) {
					s = s.substring(1, s.length()).toString();
				}

				// The power is computed as a double, so exponents above 308 overflow to Infinity,
				// and BigDecimal.valueOf then throws NumberFormatException.
				bigDecimalVal = java.math.BigDecimal.valueOf(java.lang.Math.pow(10, java.lang.Integer.parseInt(s))); // raising 10 to the relevant power
			}
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, bigDecimalVal);
			return bigDecimalVal;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	
	@Override
	public String toXML() {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// Collects one element line, ending in CRLF.
			StringBuilder OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1_String = new StringBuilder();
		
			// The BigDecimal is passed as its plain string so that no locale grouping is applied,
			// and an unset value prints as the text "null".
			OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1_String.append(MessageFormat.format("<bsvc:One-Time_Passcode_Grace_Period_Login_Remaining_Count>" + "{0}" +"</bsvc:One-Time_Passcode_Grace_Period_Login_Remaining_Count>\r\n",localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0 == null ? null : localOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0.toPlainString()));
		
			// The same string is recorded at exit and returned.
			String result = OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1_String.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**************************** DEBUGGING CODE *****************************/
	private transient static ConnectorTracingAspect aspectInstance;

	/**
	 * tjp_0 is the constructor; tjp_1 to tjp_4 are the getter, setter, converter and toXML in that
	 * order; tjp_5 is the static initializer handed to initLogger.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;

	static {
		// The static parts must be built before initLogger receives ajc$tjp_5, and the aspect must
		// be created before localAspectOf is called.
		ajc$preClinit();
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_5);
	}

	/**
	 * Every traced member, including the static converter, reaches the aspect through this
	 * accessor.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return aspectInstance;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1.java", OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1.class);

		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
			"eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1", "", "", ""), 8);

		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"getOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0",
			"eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1", "", "", "",
				"java.math.BigDecimal"), 13);

		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"setOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0",
			"eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1", "java.math.BigDecimal", "param", "",
				"void"), 17);

		// The modifier string "9" is public plus static, matching the converter.
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9",
			"convertToStandardDecimalNotation",
			"eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1", "java.lang.String", "s", "",
				"java.math.BigDecimal"), 30);

		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML",
			"eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1", "", "", "", "java.lang.String"), 41);

		ajc$tjp_5 = factory.makeSJP("staticinitialization", factory
			.makeInitializerSig("8", "eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1"), 0);
	}
}

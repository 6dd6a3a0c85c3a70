/*
 * Holds one optional decimal, a session timeout in minutes, and renders it as a
 * bsvc:Session_Timeout_Minutes XML element. The setter is the only gate on the value: it stores a
 * number only when it is below the bound built from the exponent "3", which is 1000. toXML emits
 * nothing until a value has been stored. The constructor and every method except toString, the
 * aspect accessor and Ajc$preClinit build a JoinPoint from a static part and report entry, exit or
 * a thrown exception to this class's ConnectorTracingAspect.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.math.BigDecimal;
import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * xsd:decimal is capped to 3 digits
 * 
 * 
 */
public class Session_Timeout_Minutes_type3 implements
		WorkdayAccountsXMLRequest {

	/**
	 * The stored timeout; it stays null until the setter accepts a value, and toXML skips the
	 * element while it is null.
	 */
	protected BigDecimal localSession_Timeout_Minutes_type2;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// - Aspect
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	private static transient ConnectorTracingAspect aspectInstance;

	/**
	 * Each static part describes one traced member: staticPart0 to staticPart5 cover the
	 * constructor and methods, and staticPart6 covers static initialization. All are filled by
	 * Ajc$preClinit.
	 */
	private static JoinPoint.StaticPart staticPart0;

	private static JoinPoint.StaticPart staticPart1;

	private static JoinPoint.StaticPart staticPart2;

	private static JoinPoint.StaticPart staticPart3;

	private static JoinPoint.StaticPart staticPart4;

	private static JoinPoint.StaticPart staticPart5;

	private static JoinPoint.StaticPart staticPart6;

	static {

		// Runs first because initLogger needs staticPart6 and every traced member passes its
		// static part to Factory.makeJP.
		Ajc$preClinit();
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart6);

	}

	public Session_Timeout_Minutes_type3() {

		JoinPoint jp = Factory.makeJP(staticPart0, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
			return;
		}

		catch (Throwable e) {

			// Any Throwable is reported and then rethrown unchanged, so tracing never hides a
			// failure; every traced member here follows this pattern.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @return the localSession_Timeout_Minutes_type2
	 */
	public BigDecimal getSession_Timeout_Minutes_type2() {

		JoinPoint jp = Factory.makeJP(staticPart1, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			final BigDecimal temp = this.localSession_Timeout_Minutes_type2;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @param localSession_Timeout_Minutes_type2
	 *            the localSession_Timeout_Minutes_type2 to set
	 */
	public void setSession_Timeout_Minutes_type2(
			final BigDecimal localSession_Timeout_Minutes_type2) {

		JoinPoint jp = Factory.makeJP(staticPart2, this, this,
				localSession_Timeout_Minutes_type2);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// The bound comes from 10^3: convertToStandardDecimalNotation("3") returns
			// BigDecimal.valueOf(1000.0), whose plain string is "1000.0".
			String temp = convertToStandardDecimalNotation("3")
					.toPlainString();

			// compare returns a difference, so only strictly smaller values are stored: 999.5
			// gives -0.5 and is kept, 1000 gives 0 and is refused, and negative values also pass.
			// A null argument throws NullPointerException inside compare and leaves the field
			// unchanged. A refused value throws RuntimeException, which the catch block traces and
			// rethrows.
			if (compare(localSession_Timeout_Minutes_type2, temp) < 0) {

				this.localSession_Timeout_Minutes_type2 = localSession_Timeout_Minutes_type2;
			} else
				throw new RuntimeException(
						"Input values do not follow defined XSD restrictions");

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) null);
			return;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Not traced; when no value has been set, this throws NullPointerException.
	 */
	public String toString() {

		return this.localSession_Timeout_Minutes_type2.toString();
	}

	/**
	 * Returns 10 raised to the given exponent, or null for a null or empty
	 * input.<br>
	 * Acceptable input String formats:<br>
	 * "+2" -> "100.0"<br>
	 * "5" -> "100000.0"
	 * 
	 * @param s
	 *            the exponent, optionally prefixed with "+"
	 * @return the power of ten, or null
	 */
	public static BigDecimal convertToStandardDecimalNotation(String s) {

		// The method is static, so the JoinPoint gets null for both this and the target.
		JoinPoint jp = Factory.makeJP(staticPart3, (Object) null, (Object) null, s);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			BigDecimal temp = null;

			// Null or "" gives null instead of a number. Any other text must parse as an int, or
			// Integer.parseInt throws NumberFormatException.
			if (s != null && !s.equals("")) {
				if (s.startsWith("+"))
					s = s.substring(1);

				// Math.pow works in double, so "2" yields 100.0 and "-1" yields 0.1.
				// BigDecimal.valueOf goes through Double.toString, which keeps the trailing ".0".
				temp = BigDecimal.valueOf(Math.pow(10, Integer.parseInt(s)));
			}

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Returns a raw double difference, not -1, 0 or 1, so callers rely only on its sign. Both
	 * sides are reduced to double, which drops precision beyond a double. For example, 999.5
	 * against "1000.0" gives -0.5. A non-numeric string throws NumberFormatException.
	 */
	public static double compare(final BigDecimal binBigDecimal,
			final String value) {

		JoinPoint jp = Factory.makeJP(staticPart4, (Object) null, (Object) null, binBigDecimal, value);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			final double temp = binBigDecimal.doubleValue()
					- Double.parseDouble(value);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, Conversions.doubleObject(temp));
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	public String toXML() {

		JoinPoint jp = Factory.makeJP(staticPart5, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			StringBuilder xml = new StringBuilder();

			// toPlainString keeps exponent notation out of the XML: a value of 1E+2 is written as
			// 100. Each element ends with CRLF.
			if (this.localSession_Timeout_Minutes_type2 != null)
				xml.append(MessageFormat
						.format("<bsvc:Session_Timeout_Minutes>{0}</bsvc:Session_Timeout_Minutes>\r\n",
								this.localSession_Timeout_Minutes_type2.toPlainString()));

			final String temp = xml.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Returns the instance created in the static initializer; it is null if called before that
	 * step.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

		return Session_Timeout_Minutes_type3.aspectInstance;
	}

	private static void Ajc$preClinit() {

		// The modifier strings follow java.lang.reflect.Modifier bits: "1" is public, "9" is
		// public static and "8" is static.
		Factory factory = new Factory(
				"Session_Timeout_Minutes_type3.java",
				Session_Timeout_Minutes_type3.class);
		staticPart0 = factory.makeSJP(
				"constructor-execution",
				factory.makeConstructorSig(
						"1",
						"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
						"", "", ""), 6);
		staticPart1 = factory
				.makeSJP("method-execution",
						factory.makeMethodSig("1",
								"getSession_Timeout_Minutes_type2",
								"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
								"", "", "", "java.math.BigDecimal"), 11);
		staticPart2 = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1",
						"setSession_Timeout_Minutes_type2",
						"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
						"java.math.BigDecimal", "param", "", "void"), 19);
		staticPart3 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"9",
								"convertToStandardDecimalNotation",
								"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
								"java.lang.String", "s", "",
								"java.math.BigDecimal"), 35);
		staticPart4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "compare",
						"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
						"java.math.BigDecimal:java.lang.String",
						"binBigDecimal:value", "", "double"), 45);
		staticPart5 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"toXML",
								"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3",
								"", "", "", "java.lang.String"), 51);
		staticPart6 = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3"),
						0);
	}

}

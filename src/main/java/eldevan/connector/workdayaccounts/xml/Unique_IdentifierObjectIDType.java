/*
 * Holds an identifier value and its type and renders them as one ID entry of a request. toXML
 * writes the type's own XML first, then the escaped value and the closing bsvc:ID tag, and writes
 * nothing unless both fields are set. setString stores the value raw and escaping happens only on
 * output, so getString returns the unescaped text. The constructor and the accessors report entry,
 * exit and thrown exceptions to a per-class ConnectorTracingAspect created in the static
 * initializer.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Unique_IdentifierObjectIDType implements
		WorkdayAccountsXMLRequest {

	/**
	 * The identifier text as given; while it is null, toXML produces nothing.
	 */
	protected String localString;
	/**
	 * Its toXML output comes first in this object's XML; while it is null, toXML produces nothing.
	 */
	protected Unique_IdentifierReferenceEnumeration localType;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// - Aspect
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	private static transient ConnectorTracingAspect aspectInstance;

	/**
	 * staticPart0 to staticPart5 describe the constructor and the five traced methods, and
	 * staticPart6 describes static initialization; Ajc$preClinit fills all of them.
	 */
	private static JoinPoint.StaticPart staticPart0;

	private static JoinPoint.StaticPart staticPart1;

	private static JoinPoint.StaticPart staticPart2;

	private static JoinPoint.StaticPart staticPart3;

	private static JoinPoint.StaticPart staticPart4;

	private static JoinPoint.StaticPart staticPart5;

	private static JoinPoint.StaticPart staticPart6;

	static {

		// Must run before the aspect is created, because initLogger takes staticPart6 and every
		// traced member passes its static part to Factory.makeJP.
		Ajc$preClinit();
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart6);

	}

	public Unique_IdentifierObjectIDType() {

		JoinPoint jp = Factory.makeJP(staticPart0, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
			return;
		}

		catch (Throwable e) {

			// The Throwable is reported and rethrown unchanged; each traced member here does the
			// same.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @return the localString
	 */
	public String getString() {

		JoinPoint jp = Factory.makeJP(staticPart1, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			final String temp = this.localString;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @param localString
	 *            the localString to set
	 */
	public void setString(final String localString) {

		JoinPoint jp = Factory.makeJP(staticPart2, this, this, localString);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// No check or escaping here: null, empty text and text with markup characters are all
			// accepted.
			this.localString = localString;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) null);
			return;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	public String toString() {

		// Not traced; throws NullPointerException when no string has been set.
		return this.localString.toString();
	}

	/**
	 * @return the type
	 */
	public Unique_IdentifierReferenceEnumeration getType() {

		JoinPoint jp = Factory.makeJP(staticPart3, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			final Unique_IdentifierReferenceEnumeration temp = this.localType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @param localUnique_IdentifierReferenceEnumeration
	 *            the type to set
	 */
	public void setType(
			final Unique_IdentifierReferenceEnumeration localUnique_IdentifierReferenceEnumeration) {

		JoinPoint jp = Factory.makeJP(staticPart4, this, this, localUnique_IdentifierReferenceEnumeration);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// Replacing the type changes the leading part of toXML output while the stored value
			// stays the same.
			this.localType = localUnique_IdentifierReferenceEnumeration;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) null);
			return;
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

			// Both fields are required. If either is null, the result is an empty string, so no
			// partial entry and no unmatched closing tag is written.
			if (this.localString != null && this.localType != null) {

				// The type's XML is taken as returned, with no escaping, while the value goes
				// through escapeXml because MessageFormat inserts argument text verbatim.
				xml.append(this.localType.toXML());

				// the value and the closing ID tag follow the type's output
				xml.append(MessageFormat.format("{0}</bsvc:ID>\r\n",
						escapeXml(this.localString)));
			}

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
	 * Replaces the five XML-special characters with entity references and copies all other
	 * characters. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;", and quotes become &quot; or
	 * &apos;. A null value throws NullPointerException at value.length(). This method is private
	 * and not traced.
	 */
	private static String escapeXml(final String value) {

		// The capacity is only a starting size; the builder grows when entity references lengthen
		// the output.
		final StringBuilder out = new StringBuilder(value.length());

		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}

		return out.toString();
	}

	/**
	 * Returns the aspect instance set in the static initializer; every traced call here goes
	 * through this accessor.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

		return Unique_IdentifierObjectIDType.aspectInstance;
	}

	private static void Ajc$preClinit() {

		// The modifier strings follow java.lang.reflect.Modifier bits: "1" is public and "8" is
		// static.
		Factory factory = new Factory(
				"Unique_IdentifierObjectIDType.java",
				Unique_IdentifierObjectIDType.class);
		staticPart0 = factory
				.makeSJP(
						"constructor-execution",
						factory.makeConstructorSig(
								"1",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"", "", ""), 5);
		staticPart1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getString",
						"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType", "", "",
						"", "java.lang.String"), 12);
		staticPart2 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setString",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"java.lang.String", "param", "", "void"), 16);
		staticPart3 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getType",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"",
								"",
								"",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierReferenceEnumeration"),
						24);
		staticPart4 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setType",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierReferenceEnumeration",
								"param", "", "void"), 28);
		staticPart5 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"toXML",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"", "", "", "java.lang.String"), 33);
		staticPart6 = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType"),
						0);
	}

}

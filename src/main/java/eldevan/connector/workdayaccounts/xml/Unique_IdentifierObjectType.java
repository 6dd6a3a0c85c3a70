/*
 * Collects identifier objects and renders them as one XML fragment by joining each element's toXML
 * in list order. The list can be replaced whole through setID, which calls validateID first, or
 * grown one element at a time through addID, which creates the list on first use. setID stores the
 * given reference and getID returns it, so changes made by the caller show up in later output. The
 * constructor and every method except the aspect accessor and Ajc$preClinit report entry, exit and
 * exceptions to a per-class ConnectorTracingAspect.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Unique_IdentifierObjectType implements WorkdayAccountsXMLRequest {

	/**
	 * Null until setID or addID is called; toXML treats null like an empty list.
	 */
	protected List<Unique_IdentifierObjectIDType> localID;

	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	// - Aspect
	// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

	private static transient ConnectorTracingAspect aspectInstance;

	/**
	 * staticPart0 to staticPart5 describe the constructor and the five traced methods, and
	 * staticPart6 describes static initialization. All are set in Ajc$preClinit.
	 */
	private static JoinPoint.StaticPart staticPart0;

	private static JoinPoint.StaticPart staticPart1;

	private static JoinPoint.StaticPart staticPart2;

	private static JoinPoint.StaticPart staticPart3;

	private static JoinPoint.StaticPart staticPart4;

	private static JoinPoint.StaticPart staticPart5;

	private static JoinPoint.StaticPart staticPart6;

	static {

		// Must come first, because initLogger takes staticPart6 and each traced member passes its
		// static part to Factory.makeJP.
		Ajc$preClinit();
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(staticPart6);

	}

	public Unique_IdentifierObjectType() {

		JoinPoint jp = Factory.makeJP(staticPart0, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(jp);
			return;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(jp, e);
			throw e;
		}

	}

	/**
	 * @return the localID
	 */
	public List<Unique_IdentifierObjectIDType> getID() {

		JoinPoint jp = Factory.makeJP(staticPart1, this, this);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// Returns the live list, or null when nothing has been set or added.
			final List<Unique_IdentifierObjectIDType> temp = this.localID;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, temp);
			return temp;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Checks nothing beyond tracing entry and exit, so any list passes, including null or a list
	 * holding null elements.
	 */
	protected void validateID(final List<Unique_IdentifierObjectIDType> param) {

		JoinPoint jp = Factory.makeJP(staticPart2, this, this, param);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) null);
			return;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Setter method that validates the list before storing it
	 * 
	 * @param param
	 *            ID
	 */
	public void setID(final List<Unique_IdentifierObjectIDType> param) {

		JoinPoint jp = Factory.makeJP(staticPart3, this, this, param);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);
			// Validation runs before the assignment, so if validateID throws, the previous list
			// stays in place.
			this.validateID(param);
			// Stores the reference without copying. Null clears the list, and addID then starts a
			// new one.
			this.localID = param;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(jp, (Object) null);
			return;
		}

		catch (Throwable e) {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

	}

	/**
	 * Add method for the array for convenience
	 * 
	 * @param param
	 *            Unique_IdentifierObjectIDType
	 */
	public void addID(final Unique_IdentifierObjectIDType param) {

		JoinPoint jp = Factory.makeJP(staticPart4, this, this, param);

		try {

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(jp);

			// Creating the list here lets addID work from a fresh object; two addID calls on a new
			// instance give a two-element list.
			if (this.localID == null) {

				// An anonymous ArrayList subclass with an empty body, so it behaves as a plain
				// ArrayList.
				this.localID = new ArrayList<Unique_IdentifierObjectIDType>() {
				
				};
			}

			// Duplicates and null are not checked. A null element is stored and later makes toXML
			// throw NullPointerException. If the list came from setID and cannot be modified, add
			// throws UnsupportedOperationException.
			this.localID.add(param);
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

			// A null or empty list yields an empty string.
			if (this.localID != null) {
				for (final Unique_IdentifierObjectIDType localUnique_IdentifierObjectIDType : this.localID) {

					// An element missing its value or its type writes nothing, so it drops out of
					// the output without any error.
					xml.append(localUnique_IdentifierObjectIDType.toXML());
				}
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

	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {

		// Returns the instance created in the static initializer; it is null if called before that
		// step.
		return Unique_IdentifierObjectType.aspectInstance;
	}

	private static void Ajc$preClinit() {

		// The modifier strings follow java.lang.reflect.Modifier bits: "1" is public, "4" is
		// protected and "8" is static.
		Factory factory = new Factory(
				"Unique_IdentifierObjectType.java",
				Unique_IdentifierObjectType.class);
		staticPart0 = factory
				.makeSJP(
						"constructor-execution",
						factory.makeConstructorSig(
								"1",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType",
								"", "", ""), 5);
		staticPart1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getID",
						"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType", "", "", "",
						"java.util.List"), 10);
		staticPart2 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"4",
								"validateID",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType",
								"java.util.List", "param", "", "void"), 14);
		staticPart3 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setID",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType",
								"java.util.List", "param", "", "void"), 17);
		staticPart4 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"addID",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectIDType",
								"param", "", "void"), 23);
		staticPart5 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"toXML",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType",
								"", "", "", "java.lang.String"), 32);
		staticPart6 = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workdayaccounts.xml.Unique_IdentifierObjectType"),
						0);
	}

}

/*
 * Holds the parts of a bsvc:Get_Assign_User-Based_Security_Group_Request and turns them into one
 * XML string. Callers set the request references, the response filter and the version through
 * plain setters, and none of these checks its argument. toXML then writes the opening tag with the
 * version attribute, the XML of each non-null part, and the closing tag. Every member reports
 * entry, exit and exceptions to one ConnectorTracingAspect instance shared by the class. The
 * static initializer creates that instance only after building the join-point descriptors it
 * needs.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Get_Assign_UserBased_Security_Group_Request implements
		WorkdayXMLRequest {
	/**
	 * Optional; when null, toXML writes no references block.
	 */
	protected Assign_UserBased_Security_Groups_Request_ReferencesType assign_UserBased_Security_Groups_Request_ReferencesType;
	/**
	 * Optional; when set, its XML follows the references block.
	 */
	protected Response_FilterType response_FilterType;
	/**
	 * Copied into the version attribute of the root tag without escaping, so it must not contain a
	 * double quote or an angle bracket if the output is to stay well-formed.
	 */
	protected String localVersion;
	/**
	 * Tracing aspect shared by every instance; each member reaches it through localAspectOf.
	 */
	private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	/**
	 * Join-point descriptors for the constructor, the six accessors, toXML and the static
	 * initializer, in that order, filled by ajc$preClinit.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;

	static {
		// Runs before the aspect is created so that ajc$tjp_8, passed to initLogger below, is
		// already set.
		ajc$preClinit();
		ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request");
		// localAspectOf returns the field assigned just above, so this call must stay after that
		// assignment.
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
				.initLogger(ajc$tjp_8);
	}

	/**
	 * Leaves all three fields null; toXML on a fresh object still gives the root tags, with the
	 * version attribute holding the text null.
	 */
	public Get_Assign_UserBased_Security_Group_Request() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorExit(point);
		} catch (Throwable e) {
			// Logs the failure and rethrows the same object, so tracing never swallows an error;
			// each member below repeats this pattern.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorThrow(point, e);
			throw e;
		}
	}

	public Assign_UserBased_Security_Groups_Request_ReferencesType getAssign_UserBased_Security_Groups_Request_ReferencesType() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Returns the stored reference as it is, so later changes through it show up in toXML.
			Assign_UserBased_Security_Groups_Request_ReferencesType references = this.assign_UserBased_Security_Groups_Request_ReferencesType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, references);
			return references;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setAssign_UserBased_Security_Groups_Request_ReferencesType(
			Assign_UserBased_Security_Groups_Request_ReferencesType assign_UserBased_Security_Groups_Request_ReferencesType) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this,
				assign_UserBased_Security_Groups_Request_ReferencesType);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Stores the reference as given; null is accepted and drops the block from the toXML
			// output.
			this.assign_UserBased_Security_Groups_Request_ReferencesType = assign_UserBased_Security_Groups_Request_ReferencesType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}

	}

	public Response_FilterType getResponse_FilterType() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			Response_FilterType filter = this.response_FilterType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, filter);
			return filter;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setResponse_FilterType(Response_FilterType response_FilterType) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this,
				response_FilterType);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// No check is made; passing null removes the filter from the output.
			this.response_FilterType = response_FilterType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}

	}

	public String getLocalVersion() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			String version = this.localVersion;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, version);
			return version;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}

	}

	public void setLocalVersion(String localVersion) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, localVersion);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Any string is kept as given, including null or empty; it matters only when toXML
			// formats it.
			this.localVersion = localVersion;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}

	}

	@Override
	public String toXML() {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			StringBuilder xml = new StringBuilder();
			// MessageFormat replaces {0}: with version v1 the output begins with the root tag
			// carrying bsvc:version="v1", and a null version prints as the text null. The pattern
			// holds no single quotes, which MessageFormat would treat as escapes.
			xml.append(MessageFormat
					.format("<bsvc:Get_Assign_User-Based_Security_Group_Request bsvc:version=\"{0}\">",
							new Object[] { this.localVersion }));
			// The references block always comes before the filter in the output, and each is
			// skipped on its own when null.
			if (this.assign_UserBased_Security_Groups_Request_ReferencesType != null) {
				xml
						.append(this.assign_UserBased_Security_Groups_Request_ReferencesType
								.toXML());
			}

			if (this.response_FilterType != null) {
				xml.append(this.response_FilterType.toXML());
			}

			// Unlike the criteria fragment in Field_And_Parameter_Criteria_DataType, no CRLF
			// follows either tag, so the request comes out as a single line unless its parts add
			// line breaks.
			xml.append("</bsvc:Get_Assign_User-Based_Security_Group_Request>");
			String result = xml.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}

	}

	/**
	 * Returns the aspect the static initializer created; every traced member calls it on each
	 * entry, exit and throw.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	}

	// Builds the static join points used for tracing each member.
	private static void ajc$preClinit() {
		Factory factory = new Factory("Get_Assign_UserBased_Security_Group_Request.java",
				Get_Assign_UserBased_Security_Group_Request.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request", "", "",
						""), 12);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getAssign_UserBased_Security_Groups_Request_ReferencesType",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request", "", "",
						"",
						"eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType"),
				20);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setAssign_UserBased_Security_Groups_Request_ReferencesType",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request",
						"eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType",
						"assign_UserBased_Security_Groups_Request_ReferencesType", "", "void"), 25);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getResponse_FilterType",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request", "", "",
						"", "eldevan.connector.workday.xml.humanResource.Response_FilterType"), 29);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setResponse_FilterType",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request",
						"eldevan.connector.workday.xml.humanResource.Response_FilterType", "response_FilterType", "",
						"void"), 34);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getLocalVersion",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request", "", "",
						"", "java.lang.String"), 40);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setLocalVersion",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request",
						"java.lang.String", "localVersion", "", "void"), 44);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "toXML",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request", "", "",
						"", "java.lang.String"), 49);
		ajc$tjp_8 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
						"eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request"), 0);
	}
}

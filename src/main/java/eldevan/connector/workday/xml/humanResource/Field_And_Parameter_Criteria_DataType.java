/*
 * Holds an optional array of provider reference objects and renders them as a
 * bsvc:Field_And_Parameter_Criteria_Data XML fragment. Callers can fill the array all at once
 * through setProvider_Reference, which first checks it against the minimum-size restriction. They
 * can also add one element at a time through addProvider_Reference. toXML then joins each
 * element's own XML between the opening and closing tags. Every member reports entry, exit and
 * thrown exceptions to one ConnectorTracingAspect instance, created in the static initializer.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Field_And_Parameter_Criteria_DataType implements
		WorkdayXMLRequest {
	/**
	 * Null until it is set or added to, and null means no provider elements are written; a
	 * non-null value always holds at least one entry, because the setter rejects empty arrays and
	 * adding always leaves one or more.
	 */
	private External_Field_and_Parameter_Initialization_ProviderObjectType[] localProvider_Reference;
	/**
	 * Single tracing aspect shared by all instances of this class; every traced member reaches it
	 * through the localAspectOf accessor.
	 */
	private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	/**
	 * Static join-point descriptors, one for each traced member plus one for the static
	 * initializer, filled by ajc$preClinit and passed to Factory.makeJP on each call.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;

	static {
		// Must run first: the descriptors it fills, including ajc$tjp_6, are read by initLogger
		// two steps later and by every member.
		ajc$preClinit();
		ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType");
		// Works only after the assignment above, because localAspectOf just returns that static
		// field.
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
				.initLogger(ajc$tjp_6);
	}

	public Field_And_Parameter_Criteria_DataType() {
		// The join point records this call, so the aspect can log it under the descriptor built
		// for the constructor.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorEntry(point);
			this.localProvider_Reference = null;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorExit(point);
		} catch (Throwable e) {
			// Any failure is logged and then rethrown unchanged, so the caller sees the original
			// exception; the same pattern guards every traced member below.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceConstructorThrow(point, e);
			throw e;
		}
	}

	public External_Field_and_Parameter_Initialization_ProviderObjectType[] getProvider_Reference() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Returns the stored array itself rather than a copy, so a caller that changes its
			// elements changes what the next toXML writes.
			External_Field_and_Parameter_Initialization_ProviderObjectType[] providerReference = this.localProvider_Reference;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, providerReference);
			return providerReference;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}
	}

	protected void validateProvider_Reference(
			External_Field_and_Parameter_Initialization_ProviderObjectType[] param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Null passes, since it means the element is absent; only a non-null empty array
			// breaks the minimum of one entry, so passing new
			// External_Field_and_Parameter_Initialization_ProviderObjectType[0] throws here.
			if (param != null && param.length < 1)
				throw new RuntimeException(
						"Input values do not follow defined XSD restrictions");
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setProvider_Reference(
			External_Field_and_Parameter_Initialization_ProviderObjectType[] param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, param);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Validation comes before the assignment, so a rejected array leaves the previous
			// value in place.
			this.validateProvider_Reference(param);
			this.localProvider_Reference = param;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodThrow(point, e);
			throw e;
		}
	}

	public void addProvider_Reference(
			External_Field_and_Parameter_Initialization_ProviderObjectType param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, param);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			// Starting from an empty array lets the list conversion below handle the first element
			// the same way as later ones.
			if (this.localProvider_Reference == null) {
				this.localProvider_Reference = new External_Field_and_Parameter_Initialization_ProviderObjectType[0];
			}

			// Grows by copying: the array becomes a list, the element is appended, and a new array
			// of list.size() is built. Starting from null, one call gives length 1 and a second
			// call gives length 2, so each add costs time in proportion to the current length.
			List list = ConverterUtil
					.toList(this.localProvider_Reference);
			list.add(param);
			this.localProvider_Reference = (External_Field_and_Parameter_Initialization_ProviderObjectType[]) ((External_Field_and_Parameter_Initialization_ProviderObjectType[]) list
					.toArray(new External_Field_and_Parameter_Initialization_ProviderObjectType[list
							.size()]));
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
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
					.traceMethodEntry(point);
			StringBuilder xml = new StringBuilder();
			xml.append("<bsvc:Field_And_Parameter_Criteria_Data>\r\n");
			// With no providers the output is still the empty pair of tags, each followed by CRLF.
			if (this.localProvider_Reference != null) {
				for (External_Field_and_Parameter_Initialization_ProviderObjectType provider : this.localProvider_Reference) {
					// Each element writes its own markup; this loop adds no separator between
					// elements.
					xml.append(provider.toXML());
				}
			}

			xml.append("</bsvc:Field_And_Parameter_Criteria_Data>\r\n");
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
	 * Returns the aspect that the static initializer created; nothing here creates one lazily.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	}

	// Builds the static join points used for tracing each member.
	private static void ajc$preClinit() {
		Factory factory = new Factory("Field_And_Parameter_Criteria_DataType.java",
				Field_And_Parameter_Criteria_DataType.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType", "", "", ""),
				19);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getProvider_Reference",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType", "", "", "",
						"[Lopenconnector.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType;"),
				27);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "validateProvider_Reference",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType",
						"[Lopenconnector.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType;",
						"param", "", "void"), 35);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setProvider_Reference",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType",
						"[Lopenconnector.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType;",
						"param", "", "void"), 50);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addProvider_Reference",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType",
						"eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType",
						"param", "", "void"), 63);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "toXML",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType", "", "", "",
						"java.lang.String"), 80);
		ajc$tjp_6 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8",
						"eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType"), 0);
	}
}

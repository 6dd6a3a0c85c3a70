/*
 * Holds an identifier text and its System_ID attribute for a Workday accounts request and writes
 * them as one escaped bsvc:ID element. The two setters store their values independently and check
 * nothing. toXML reads both fields and passes each through escapeXml before inserting it. A static
 * block builds the join point descriptors in preClinit and then creates the class-wide tracing
 * aspect, to which the constructor, accessors and toXML report entry, exit and throws.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

public class IDType implements WorkdayAccountsXMLRequest{
    
	/**
	 * Element text: it may be null for toXML, but toString needs it set.
	 */
	protected String localString ;
    /**
     * Written as the System_ID attribute; while it is null, toXML returns an empty string whatever
     * the text holds.
     */
    protected String localSystem_ID;  

	private static transient ConnectorTracingAspect tracingAspectInstance;
	private static StaticPart constructorPoint;
	private static StaticPart getStringPoint;
	private static StaticPart setStringPoint;
	private static StaticPart getSystemIdPoint;
	private static StaticPart setSystemIdPoint;
	private static StaticPart toXmlPoint;
	private static StaticPart initPoint;
	
	public IDType(){
		JoinPoint thisJoinPoint = Factory.makeJP(constructorPoint, this, this);

		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, ae);
			throw ae;
		}

	}
	
	public java.lang.String getString(){
		JoinPoint thisJoinPoint = Factory.makeJP(getStringPoint, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			String result = this.localString;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	 }
	
	public void setString(java.lang.String value){
		// The new value is captured in the join point so the trace shows what was assigned.
		JoinPoint thisJoinPoint = Factory.makeJP(setStringPoint, this, this, value);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			this.localString = value;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
			return;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	
	@Override
	public String toString(){
		 // Throws NullPointerException if no text has been set; the System_ID is not part of the
		 // result.
		 return localString.toString();
	}
	
	public java.lang.String getSystem_ID(){
		JoinPoint thisJoinPoint = Factory.makeJP(getSystemIdPoint, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			String result = this.localSystem_ID;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	 }
	
	public void setSystem_ID(java.lang.String value){
		// Null is accepted here and makes toXML leave out the element.
		JoinPoint thisJoinPoint = Factory.makeJP(setSystemIdPoint, this, this, value);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			this.localSystem_ID = value;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
			return;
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

			StringBuilder iDTypeString = new StringBuilder();
			// The element is written whole only when the System_ID is set; the text is added inside it when present.
			if (localSystem_ID!=null) {
				// The attribute value is escaped before MessageFormat inserts it, so a double
				// quote in the System_ID becomes &quot; and cannot end the attribute early. For a
				// System_ID of A&B this writes <bsvc:ID bsvc:System_ID="A&amp;B">.
				iDTypeString.append(MessageFormat.format("<bsvc:ID bsvc:System_ID=\"{0}\">", escapeXml(localSystem_ID)));
			
				// With null text the element is written empty, as in <bsvc:ID
				// bsvc:System_ID="x"></bsvc:ID>; text x<y is written as x&lt;y.
				if (localString!=null)						
					iDTypeString.append(escapeXml(localString));
				iDTypeString.append("</bsvc:ID>\r\n");
			}
			
			String result = iDTypeString.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}

	static {
		// The descriptors from preClinit must exist before initLogger reads initPoint and before
		// any traced call builds a join point.
		preClinit();
		tracingAspectInstance = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.IDType");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initPoint);
	}	
	
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	/**
	 * Replaces the five XML special characters with entity references and copies every other char
	 * unchanged, so a<'b' becomes a&lt;&apos;b&apos;. The value must not be null, because
	 * value.length() is read first; toXML checks each field before calling. The builder starts at
	 * the input length and grows as entities are added.
	 */
	private static String escapeXml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds one static descriptor per traced member of IDType from its name, declaring type,
	 * parameter types and names, and return type.
	 */
	private static void preClinit() {

		Factory factory = new Factory(
				"IDType.java",
				IDType.class);

		constructorPoint = factory
				.makeSJP(
						"constructor-execution",
						factory.makeConstructorSig(
								"1",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"", "", ""), 5);
		getStringPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getString",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"", "", "", "java.lang.String"), 23);
		setStringPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setString",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"java.lang.String", "param", "", "void"), 31);
		getSystemIdPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getSystem_ID",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"", "", "", "java.lang.String"), 43);
		setSystemIdPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setSystem_ID",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"java.lang.String", "param", "", "void"), 51);
		toXmlPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"toXML",
								"eldevan.connector.workdayaccounts.xml.IDType",
								"", "", "", "java.lang.String"), 56);
		initPoint = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workdayaccounts.xml.IDType"),
						0);
		
	}
}

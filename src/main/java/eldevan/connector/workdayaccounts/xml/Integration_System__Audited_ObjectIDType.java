/*
 * Pairs an identifier text with a reference type enumeration and writes them as the body of a
 * bsvc:ID element in a Workday accounts request. The type supplies the start of the output through
 * its own toXML. This class appends the escaped text and the closing </bsvc:ID> tag, so nothing is
 * written unless both fields are set. The static block near the end runs preClinit, creates the
 * class-wide tracing aspect and initializes its logger. The constructor, accessors and toXML then
 * report entry, exit and any Throwable to that aspect.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

public class Integration_System__Audited_ObjectIDType implements
		WorkdayAccountsXMLRequest {
	 /**
	  * Identifier text: toXML escapes it, and toString needs it set.
	  */
	 protected java.lang.String localString ;
     /**
      * Its toXML output is placed ahead of the text.
      */
     protected Integration_System__Audited_ReferenceEnumeration localType;

	 private static transient ConnectorTracingAspect tracingAspectInstance;
	 private static StaticPart constructorPoint;
	 private static StaticPart getStringPoint;
	 private static StaticPart setStringPoint;
	 private static StaticPart getTypePoint;
	 private static StaticPart setTypePoint;
	 private static StaticPart toXmlPoint;
	 private static StaticPart initPoint;
	 
	
/**
 * Called from the static block before the aspect is created, so every descriptor, initPoint
 * included, is ready when first used. Declaring it above the constructor does not change that
 * order.
 */
private static void preClinit() {

	Factory factory = new Factory(
			"Integration_System__Audited_ObjectIDType.java",
			Integration_System__Audited_ObjectIDType.class);
	constructorPoint = factory
	.makeSJP(
			"constructor-execution",
			factory.makeConstructorSig(
					"1",
					"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
					"", "", ""), 5);
			getStringPoint = factory
.makeSJP(
"method-execution",
factory.makeMethodSig(
"1",
"getString",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
"", "", "", "java.lang.String"), 11);

			setStringPoint = factory
.makeSJP(
"method-execution",
factory.makeMethodSig(
"1",
"setString",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
"java.lang.String", "param", "", "void"), 15);

			// The return type is given as the fully qualified enumeration class so the signature
			// matches getType.
			getTypePoint = factory
.makeSJP(
"method-execution",
factory.makeMethodSig(
"1",
"getType",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
"", "", "", "eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ReferenceEnumeration"),
23);
			setTypePoint = factory
.makeSJP(
"method-execution",
factory.makeMethodSig(
"1",
"setType",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ReferenceEnumeration", "param", "", "void"),
27);

			toXmlPoint = factory
.makeSJP(
"method-execution",
factory.makeMethodSig(
"1",
"toXML",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType",
"", "", "", "java.lang.String"), 33);
			initPoint = factory
.makeSJP(
"staticinitialization",
factory.makeInitializerSig(
"8",
"eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType"),
0);
	
}
	public Integration_System__Audited_ObjectIDType() {

		// The new instance is both this and target of the join point.
		JoinPoint thisJoinPoint = Factory.makeJP(constructorPoint, this,this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);

		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	public java.lang.String getString() {
		JoinPoint thisJoinPoint = Factory.makeJP(getStringPoint, this,this);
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
	public void setString(java.lang.String value) {
		JoinPoint thisJoinPoint = Factory.makeJP(setStringPoint, this,this, value);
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
	public String toString() {
		// Returns only the text, never the type, and throws NullPointerException while the text is
		// null.
		return localString.toString();
	}
	public Integration_System__Audited_ReferenceEnumeration getType() {

		JoinPoint thisJoinPoint = Factory.makeJP(getTypePoint, this,this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

			Integration_System__Audited_ReferenceEnumeration result = this.localType;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}

	public void setType(Integration_System__Audited_ReferenceEnumeration value) {

		// The enumeration value becomes the join point argument; null is accepted and leaves toXML
		// with nothing to write.
		JoinPoint thisJoinPoint = Factory.makeJP(setTypePoint, this, this, value);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

			this.localType = value;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
			return;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	@Override
	public String toXML() {
		JoinPoint thisJoinPoint = Factory.makeJP(toXmlPoint, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);

			StringBuilder integration_System__Audited_ObjectIDTypeString = new StringBuilder();
			// Both fields are required; if either is null the result is an empty string rather
			// than a partial element.
			if (localString!=null  && localType!= null ){
			// No opening tag is written here, so the output starts with whatever localType.toXML()
			// returns.
			integration_System__Audited_ObjectIDTypeString.append(
					 localType.toXML());
			// The escaped text comes right after, then the closing tag and CRLF: text 7&8 gives
			// 7&amp;8</bsvc:ID> after the type's output.
			integration_System__Audited_ObjectIDTypeString.append(MessageFormat
					.format("{0}</bsvc:ID>\r\n", escapeXml(localString)));
			}
			
			String result = integration_System__Audited_ObjectIDTypeString.toString();
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					result);
			return result;
		} catch (Throwable ae) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ae);
			throw ae;
		}
	}
	static {
		// preClinit runs before the aspect exists and before initLogger reads initPoint.
		preClinit();
		tracingAspectInstance = ConnectorTracingAspect
				.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Integration_System__Audited_ObjectIDType");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initPoint);
	}
	/**
	 * Returns the aspect assigned in the static block; the traced members call this rather than
	 * reading the field.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	/**
	 * Uses the same five-character mapping as IDType: & < > " ' become &amp; &lt; &gt; &quot;
	 * &apos;. The argument must not be null, and toXML checks that before the call.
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

}

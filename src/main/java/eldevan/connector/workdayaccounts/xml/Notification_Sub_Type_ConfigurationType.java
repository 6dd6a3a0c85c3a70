/*
 * Holds one notification sub-type reference and a list of user notification frequency
 * configuration entries as a request object, and reports the constructor and every instance method
 * to a per-class ConnectorTracingAspect. Each traced member builds an AspectJ JoinPoint from a
 * static part that ajc$preClinit prepares once during class initialization. It reports entry, does
 * its work, then reports exit with the result, or reports the Throwable and rethrows it. The list
 * is filled either by set, which stores the caller's list object, or by add, which creates a list
 * on first use. toXML returns null here rather than markup.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Notification_Sub_Type_ConfigurationType implements WorkdayAccountsXMLRequest {
	/**
	 * Returned unchanged by the getter; null until the setter is called.
	 */
	protected Notification_CategorizableObjectType localNotification_Sub_Type_Reference;
	/**
	 * Null until set or the first add; set stores the given list object itself, so later add calls
	 * append to the caller's list and changes the caller makes to it show up here.
	 */
	protected List<User_Notification_Frequency_Configuration_DataType> localUser_Notification_Frequency_Configuration;

	public Notification_Sub_Type_ConfigurationType() {
		// ajc$tjp_0 is filled during class initialization, so it is ready before any instance
		// exists; the join point ties that static part to this object for the tracing calls.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	public Notification_CategorizableObjectType getNotification_Sub_Type_Reference() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// The value is kept in a local so the exit trace records exactly what is returned.
			Notification_CategorizableObjectType result = localNotification_Sub_Type_Reference;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setNotification_Sub_Type_Reference(Notification_CategorizableObjectType param) {
		// The argument goes into the join point so the entry trace can include it.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, param);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			localNotification_Sub_Type_Reference = param;
			// Exit is reported with null because the method returns nothing.
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public List<User_Notification_Frequency_Configuration_DataType> getUser_Notification_Frequency_Configuration() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			List<User_Notification_Frequency_Configuration_DataType> result = localUser_Notification_Frequency_Configuration;
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Called by the list setter before the field is assigned; here it only reports entry and exit,
	 * so any list, including null, is accepted, and an override that throws would leave the field
	 * unchanged.
	 */
	protected void validateUser_Notification_Frequency_Configuration(List<User_Notification_Frequency_Configuration_DataType> param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, param);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setUser_Notification_Frequency_Configuration(List<User_Notification_Frequency_Configuration_DataType> param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, param);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);

			// Validation runs first so that a list it rejects by throwing is never stored.
			validateUser_Notification_Frequency_Configuration(param);

			localUser_Notification_Frequency_Configuration = param;

			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void addUser_Notification_Frequency_Configuration(final User_Notification_Frequency_Configuration_DataType param) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, param);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			// Lets add be called without a prior set; a null stored by set is replaced here as
			// well.
			if (localUser_Notification_Frequency_Configuration == null) {

				// The empty list is an anonymous ArrayList subclass; it is used only through the
				// List interface.
				localUser_Notification_Frequency_Configuration = new java.util.ArrayList() {};

			}

			// Nulls and duplicates are appended as given, in call order.
			localUser_Notification_Frequency_Configuration.add(param);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns null instead of markup, and the exit trace records null too.
	 */
	@Override
	public String toXML() {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
		try {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
			return null;
		} catch (Throwable e) {
			ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**************************** DEBUGGING CODE *****************************/
	private transient static ConnectorTracingAspect aspectInstance;

	/**
	 * One static part per traced member: tjp_0 is the constructor, tjp_1 to tjp_7 are the methods
	 * in the order they appear, and tjp_8 is the static initializer handed to initLogger.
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
		// Order matters: the static parts must exist before initLogger receives ajc$tjp_8, and
		// aspectInstance must be set before localAspectOf is used, or that call would dereference
		// null.
		ajc$preClinit();
		aspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType");
		ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_8);
	}

	/**
	 * Every traced member reaches the aspect through this accessor; it returns the one instance
	 * created for this class.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return aspectInstance;
	}

	private static void ajc$preClinit() {
		// The factory is bound to this class so each signature below describes its members.
		Factory factory = new Factory("Notification_Sub_Type_ConfigurationType.java", Notification_Sub_Type_ConfigurationType.class);

		// The first signature argument is the modifier set as a decimal string: "1" is public, "4"
		// is protected and "8" is static, following java.lang.reflect.Modifier.
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "", "", ""), 8);

		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"getNotification_Sub_Type_Reference", "eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "", "", "",
				"eldevan.connector.workdayaccounts.xml.Notification_CategorizableObjectType"), 15);

		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"setNotification_Sub_Type_Reference", "eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType",
			"eldevan.connector.workdayaccounts.xml.Notification_CategorizableObjectType", "param", "", "void"), 21);

		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"getUser_Notification_Frequency_Configuration", "eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "",
				"", "", "java.util.List"), 25);

		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("4",
			"validateUser_Notification_Frequency_Configuration",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "java.util.List", "param", "", "void"), 30);

		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"setUser_Notification_Frequency_Configuration",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "java.util.List", "param", "", "void"), 34);

		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
			"addUser_Notification_Frequency_Configuration",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType",
				"eldevan.connector.workdayaccounts.xml.User_Notification_Frequency_Configuration_DataType", "param", "", "void"), 41);

		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType", "", "", "", "java.lang.String"), 51);

		ajc$tjp_8 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8",
			"eldevan.connector.workdayaccounts.xml.Notification_Sub_Type_ConfigurationType"), 0);
	}
}

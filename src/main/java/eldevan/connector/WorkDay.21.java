/*
 * Builds and holds the static descriptors that tracing uses to label executions of the WorkDay
 * connector's code. ajc$preClinit makes one AspectJ runtime Factory for the source file. From it,
 * it builds a JoinPoint.StaticPart for the connector's methods, constructors, lambda bodies and
 * static initializer, each from a kind string, a signature spelled out in strings and a source
 * position, and stores each in an ajc$tjp_ field. The aspect instance itself lives in a separate
 * static field, and ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf hands it
 * out. All these fields are static and null until assigned, so ajc$preClinit has to run before any
 * code reads a descriptor.
 */
package eldevan.connector;
import connector.common.logging.ConnectorTracingAspect;

import eldevan.AbstractConnector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Connector type built on AbstractConnector. The members here carry only tracing support: a static
 * slot for the ConnectorTracingAspect instance, numbered static JoinPoint.StaticPart slots, an
 * accessor for the aspect and the static builder that fills the descriptors.
 */
public class WorkDay extends AbstractConnector {

	/**
	 * One ConnectorTracingAspect instance shared by every WorkDay object, because the field is
	 * static. The transient keyword has no effect on a static field, since Java serialization
	 * never writes static state. The field stays null until some code assigns it.
	 */
	private static transient connector.common.logging.ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;

	/**
	 * Descriptor for the public getter getWorkDayExecutorUtility. The numeric suffix only names
	 * the slot and does not follow source order: ajc$tjp_9 describes iterate while ajc$tjp_10
	 * describes getIndependentIterators.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	/**
	 * Descriptor for setWorkDayExecutorUtility, the setter paired with the getter in ajc$tjp_0.
	 * The WorkDayExecutorUtility type name appears once as that getter's return type and once as
	 * this setter's single parameter type.
	 */
	private static JoinPoint.StaticPart ajc$tjp_1;

	/**
	 * Descriptor for the public no-argument constructor. It and ajc$tjp_3 are the two slots whose
	 * kind is constructor-execution rather than method-execution.
	 */
	private static JoinPoint.StaticPart ajc$tjp_2;

	/**
	 * Descriptor for the constructor taking ConnectorConfig and Log. It records the same source
	 * position, 97, as ajc$tjp_2, so only the parameter lists tell the two constructor descriptors
	 * apart.
	 */
	private static JoinPoint.StaticPart ajc$tjp_3;

	/**
	 * Descriptor for testConnection, declared to throw eldevan.ConnectorException. Its one lambda
	 * body is described separately by ajc$tjp_262.
	 */
	private static JoinPoint.StaticPart ajc$tjp_4;

	private static JoinPoint.StaticPart ajc$tjp_5;

	/**
	 * Descriptor for setObjectType(String type). Its four lambda bodies are described by
	 * ajc$tjp_258 to ajc$tjp_261, and all four are instance lambdas (modifier "1002").
	 */
	private static JoinPoint.StaticPart ajc$tjp_6;

	/**
	 * Descriptor for checkServerAlive. Its lambda bodies ajc$tjp_255 to ajc$tjp_257 take a
	 * Server_Timestamp_Get, a String, and a Date with a long.
	 */
	private static JoinPoint.StaticPart ajc$tjp_7;

	/**
	 * Descriptor for the private checkServerAliveOauth. It takes a Server_Timestamp_Get, returns a
	 * String, and is the only descriptor in the 4 to 9 group declaring the broad
	 * java.lang.Exception.
	 */
	private static JoinPoint.StaticPart ajc$tjp_8;

	/**
	 * Descriptor for iterate(Filter). Its throws string names two types, ConnectorException and
	 * UnsupportedOperationException, separated by a colon.
	 */
	private static JoinPoint.StaticPart ajc$tjp_9;

	private static JoinPoint.StaticPart ajc$tjp_10;

	private static JoinPoint.StaticPart ajc$tjp_11;

	private static JoinPoint.StaticPart ajc$tjp_12;

	private static JoinPoint.StaticPart ajc$tjp_13;

	private static JoinPoint.StaticPart ajc$tjp_14;

	private static JoinPoint.StaticPart ajc$tjp_15;

	private static JoinPoint.StaticPart ajc$tjp_16;

	private static JoinPoint.StaticPart ajc$tjp_17;

	private static JoinPoint.StaticPart ajc$tjp_18;

	private static JoinPoint.StaticPart ajc$tjp_19;

	private static JoinPoint.StaticPart ajc$tjp_20;

	private static JoinPoint.StaticPart ajc$tjp_21;

	private static JoinPoint.StaticPart ajc$tjp_22;

	private static JoinPoint.StaticPart ajc$tjp_23;

	/**
	 * Descriptor for read(String nativeIdentifier). It declares three exception types and returns
	 * a Map; its lambda bodies are ajc$tjp_238 to ajc$tjp_240.
	 */
	private static JoinPoint.StaticPart ajc$tjp_24;

	private static JoinPoint.StaticPart ajc$tjp_25;

	/**
	 * Descriptor for update(String id, List items), which returns eldevan.Result. Its two lambda
	 * bodies, ajc$tjp_234 and ajc$tjp_235, take an Exception and nothing respectively.
	 */
	private static JoinPoint.StaticPart ajc$tjp_26;

	private static JoinPoint.StaticPart ajc$tjp_27;

	/**
	 * Descriptor for the public updateWorkerData. Its six parameter types and names also appear,
	 * unchanged, in ajc$tjp_30 to ajc$tjp_33 and ajc$tjp_38 to ajc$tjp_40.
	 */
	private static JoinPoint.StaticPart ajc$tjp_28;

	private static JoinPoint.StaticPart ajc$tjp_29;

	private static JoinPoint.StaticPart ajc$tjp_30;

	private static JoinPoint.StaticPart ajc$tjp_31;

	private static JoinPoint.StaticPart ajc$tjp_32;

	private static JoinPoint.StaticPart ajc$tjp_33;

	private static JoinPoint.StaticPart ajc$tjp_34;

	private static JoinPoint.StaticPart ajc$tjp_35;

	private static JoinPoint.StaticPart ajc$tjp_36;

	private static JoinPoint.StaticPart ajc$tjp_37;

	private static JoinPoint.StaticPart ajc$tjp_38;

	private static JoinPoint.StaticPart ajc$tjp_39;

	private static JoinPoint.StaticPart ajc$tjp_40;

	private static JoinPoint.StaticPart ajc$tjp_41;

	private static JoinPoint.StaticPart ajc$tjp_42;

	private static JoinPoint.StaticPart ajc$tjp_43;

	private static JoinPoint.StaticPart ajc$tjp_44;

	/**
	 * Descriptor for the public getUpdateEmailAndPhoneRequest. It has eight parameters and returns
	 * a workday.com.Maintain_Contact_Information_for_Person_Event_Request.
	 */
	private static JoinPoint.StaticPart ajc$tjp_45;

	private static JoinPoint.StaticPart ajc$tjp_46;

	private static JoinPoint.StaticPart ajc$tjp_47;

	private static JoinPoint.StaticPart ajc$tjp_48;

	private static JoinPoint.StaticPart ajc$tjp_49;

	private static JoinPoint.StaticPart ajc$tjp_50;

	private static JoinPoint.StaticPart ajc$tjp_51;

	private static JoinPoint.StaticPart ajc$tjp_52;

	private static JoinPoint.StaticPart ajc$tjp_53;

	/**
	 * Descriptor for getBusinessProcessParametersType, which returns
	 * workday.com.Business_Process_ParametersType. Do not confuse it with the type of the same
	 * simple name returned by the method in ajc$tjp_90.
	 */
	private static JoinPoint.StaticPart ajc$tjp_54;

	private static JoinPoint.StaticPart ajc$tjp_55;

	private static JoinPoint.StaticPart ajc$tjp_56;

	private static JoinPoint.StaticPart ajc$tjp_57;

	private static JoinPoint.StaticPart ajc$tjp_58;

	private static JoinPoint.StaticPart ajc$tjp_59;

	private static JoinPoint.StaticPart ajc$tjp_60;

	private static JoinPoint.StaticPart ajc$tjp_61;

	private static JoinPoint.StaticPart ajc$tjp_62;

	private static JoinPoint.StaticPart ajc$tjp_63;

	private static JoinPoint.StaticPart ajc$tjp_64;

	private static JoinPoint.StaticPart ajc$tjp_65;

	private static JoinPoint.StaticPart ajc$tjp_66;

	private static JoinPoint.StaticPart ajc$tjp_67;

	private static JoinPoint.StaticPart ajc$tjp_68;

	private static JoinPoint.StaticPart ajc$tjp_69;

	private static JoinPoint.StaticPart ajc$tjp_70;

	/**
	 * Descriptor for setFinalEmailRequest. One of its nine parameters is an array of
	 * workday.com.Email_Address_Information_DataType, and the method returns an int.
	 */
	private static JoinPoint.StaticPart ajc$tjp_71;

	private static JoinPoint.StaticPart ajc$tjp_72;

	private static JoinPoint.StaticPart ajc$tjp_73;

	private static JoinPoint.StaticPart ajc$tjp_74;

	/**
	 * Descriptor for setFinalPhoneRequest, the phone counterpart of ajc$tjp_71. It takes an array
	 * of Phone_Information_DataType plus eight more parameters and returns an int.
	 */
	private static JoinPoint.StaticPart ajc$tjp_75;

	/**
	 * Returns the static aspect field as it stands, without creating an instance. The result is
	 * null whenever that field has not been assigned, and every caller receives the same shared
	 * object.
	 */
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
		return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
	}

	// Builds the join point static parts used by the tracing aspect.
	private static void ajc$preClinit() {
		// The file name and WorkDay.class given here go into the SourceLocation of every static
		// part this factory makes. A descriptor therefore pairs file WorkDay.java and within-type
		// WorkDay with the position passed as the last argument of each makeSJP call. The factory
		// also numbers static parts in creation order, so their ids follow the order of the calls
		// below, not the field suffixes.
		Factory factory = new Factory("WorkDay.java", WorkDay.class);
		// makeMethodSig takes, in order: the modifiers as a hexadecimal string, the method name,
		// the declaring type, the colon-separated parameter types, the matching parameter names,
		// the colon-separated exception types and the return type. Here "1" is the public bit.
		// Both parameter strings are empty because the getter takes no arguments, and the empty
		// exception string records no throws clause.
		ajc$tjp_0 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getWorkDayExecutorUtility",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"eldevan.connector.workday.utility.WorkDayExecutorUtility"),
						151);
		// The single parameter type lines up with the single parameter name
		// workDayExecutorUtility. Parsed as hexadecimal, "1" is again the public bit, 0x1.
		ajc$tjp_1 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"setWorkDayExecutorUtility",
								"eldevan.connector.WorkDay",
								"eldevan.connector.workday.utility.WorkDayExecutorUtility",
								"workDayExecutorUtility", "", "void"), 158);
		// The declared exception is eldevan.ConnectorException. Its text must match the
		// throws clause, or traces will show a signature different from the real method.
		ajc$tjp_10 = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "getIndependentIterators",
						"eldevan.connector.WorkDay",
						"eldevan.Filter", "filter",
						"eldevan.ConnectorException",
						"java.util.Iterator"), 402);
		// Modifier "100a" is hexadecimal and splits into 0x1000 synthetic, 0x8 static and 0x2
		// private: the flags of a lambda body that needs no enclosing instance. In this table a
		// lambda entry ajc$tjp_K carries the suffix 262 minus K. Here K is 100, so the suffix is
		// 162, and ajc$tjp_262 carries suffix 0.
		ajc$tjp_100 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$generateNewAccessToken$162",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						4789);
		// A lambda name has the form lambda$enclosingMethod$N, and the string must equal the real
		// synthetic method's name. If lambdas are added to or removed from the class, the N values
		// shift. Any entry left unchanged would then describe a method that no longer has that
		// name.
		ajc$tjp_101 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareCustomObjectsForUpdate$161",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"customObjectsForUpdate",
								"",
								"java.lang.Object"),
						4767);
		// Parameter lists are split on the colon and paired by position. Here the first
		// java.lang.String goes with itemName and the second with restAlias. Keep both strings at
		// the same count and order so each name stays with its type.
		ajc$tjp_102 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareCustomObjectsForUpdate$160",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"itemName:restAlias",
								"",
								"java.lang.Object"),
						4740);
		// The four prepareCustomObjectsForUpdate lambda bodies, ajc$tjp_101 to ajc$tjp_104, sit at
		// positions 4708 to 4767. All of these fall after the enclosing method's own position of
		// 4706 in ajc$tjp_83.
		ajc$tjp_103 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareCustomObjectsForUpdate$159",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"itemName",
								"",
								"java.lang.Object"),
						4725);
		ajc$tjp_104 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareCustomObjectsForUpdate$158",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"restCustomObjectAliasMap",
								"",
								"java.lang.Object"),
						4708);
		// The lambda body of createXSLTForIntegration that takes a String named startAndEnd. The
		// enclosing method is ajc$tjp_82 at position 4643, and ajc$tjp_106 is its other lambda.
		ajc$tjp_105 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXSLTForIntegration$157",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"startAndEnd",
								"",
								"java.lang.Object"),
						4683);
		// Modifier "1002" is 0x1000 synthetic plus 0x2 private, without the 0x8 static bit, so
		// this lambda body is an instance method of WorkDay. The only other "1002" entries are
		// ajc$tjp_140, 235, 246, 249 and 258 to 261.
		ajc$tjp_106 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$createXSLTForIntegration$156",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						4647);
		// The five fetchReferenceIDsFromMS lambda bodies, ajc$tjp_107 to ajc$tjp_111, take in turn
		// a Map, a String, nothing, a Map and a Get_References_Request. Their enclosing method is
		// ajc$tjp_80.
		ajc$tjp_107 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$fetchReferenceIDsFromMS$155",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"effreferenceIdMap",
								"",
								"java.lang.Object"),
						4581);
		ajc$tjp_108 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$fetchReferenceIDsFromMS$154",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"referenceIDType",
								"",
								"java.lang.Object"),
						4574);
		ajc$tjp_109 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$fetchReferenceIDsFromMS$153",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						4570);
		// Private ("2") with a single primitive parameter. A primitive type is written as its
		// keyword, boolean here, rather than as a class name, and the throws string names
		// eldevan.ConnectorException.
		ajc$tjp_11 = factory.makeSJP("method-execution", factory
				.makeMethodSig("2", "setSchemaConfiguration",
						"eldevan.connector.WorkDay", "boolean",
						"isOpRead", "eldevan.ConnectorException", "void"),
				419);
		ajc$tjp_110 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$fetchReferenceIDsFromMS$152",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"responseMap",
								"",
								"java.lang.Object"),
						4562);
		// The parameter type workday.com.Get_References_Request is written with its full package
		// name. Only a fully qualified name identifies the class for this signature.
		ajc$tjp_111 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$fetchReferenceIDsFromMS$151",
								"eldevan.connector.WorkDay",
								"workday.com.Get_References_Request",
								"get_References_Request",
								"",
								"java.lang.Object"),
						4548);
		// Five types and five names, paired by position. The first String goes with
		// effinternational_phone_code, the second with effarea_code, the third with
		// effphone_number, the fourth with effphone_extension and the fifth with effdevice_type.
		ajc$tjp_112 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$splitPhoneNumber$150",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
								"effinternational_phone_code:effarea_code:effphone_number:effphone_extension:effdevice_type",
								"",
								"java.lang.Object"),
						4474);
		// This getFormatedPhoneMap lambda takes a java.lang.Object named value, the same declared
		// type as the enclosing method's own parameter in ajc$tjp_77.
		ajc$tjp_113 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getFormatedPhoneMap$149",
								"eldevan.connector.WorkDay",
								"java.lang.Object",
								"value",
								"",
								"java.lang.Object"),
						4384);
		// This lambda shares position 4331 with its enclosing getPhone_Information_Object in
		// ajc$tjp_76. A shared position therefore does not identify a join point on its own; the
		// kind and signature do.
		ajc$tjp_114 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getPhone_Information_Object$148",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						4331);
		// Eight updatePhone lambda bodies, ajc$tjp_115 to ajc$tjp_122, have the identical
		// signature String effValue returning Object. Only the name suffix and the source
		// position, which steps down by 12 from 4285 to 4201, tell them apart.
		ajc$tjp_115 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$147",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4285);
		ajc$tjp_116 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$146",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4273);
		ajc$tjp_117 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$145",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4261);
		ajc$tjp_118 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$144",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4249);
		ajc$tjp_119 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$143",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4237);
		// Private, taking a Map and a String and returning nothing. The two lambda bodies of this
		// method are ajc$tjp_247 and ajc$tjp_248, at positions 625 and 621.
		ajc$tjp_12 = factory.makeSJP("method-execution", factory
				.makeMethodSig("2", "createXpathForMobileAndTelephone",
						"eldevan.connector.WorkDay",
						"java.util.Map:java.lang.String",
						"attributesMapWithXpath:xpathAttribute", "", "void"),
				591);
		ajc$tjp_120 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$142",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4225);
		ajc$tjp_121 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$141",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4213);
		ajc$tjp_122 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$140",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4201);
		// The next four updatePhone lambda bodies, ajc$tjp_123 to ajc$tjp_126, take a String named
		// value instead of effValue, at positions 4189 down to 4165.
		ajc$tjp_123 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$139",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						4189);
		ajc$tjp_124 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$138",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						4181);
		ajc$tjp_125 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$137",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						4173);
		ajc$tjp_126 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updatePhone$136",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						4165);
		// changeContactPhone follows the same layout as updatePhone. Eight effValue lambda bodies
		// (ajc$tjp_127 to ajc$tjp_134) come first, then four taking value (ajc$tjp_135 to
		// ajc$tjp_138), then one taking the Map countryCodeRefMap (ajc$tjp_139).
		ajc$tjp_127 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$135",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4087);
		ajc$tjp_128 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$134",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4072);
		ajc$tjp_129 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$133",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4057);
		// Private, with two String parameters named xpathAttribute and phoneDeviceType, returning
		// a String.
		ajc$tjp_13 = factory.makeSJP("method-execution", factory
				.makeMethodSig("2", "createCenterXpath",
						"eldevan.connector.WorkDay",
						"java.lang.String:java.lang.String",
						"xpathAttribute:phoneDeviceType", "", "java.lang.String"),
				636);
		ajc$tjp_130 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$132",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4042);
		ajc$tjp_131 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$131",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4028);
		ajc$tjp_132 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$130",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4015);
		ajc$tjp_133 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$129",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						4001);
		ajc$tjp_134 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$128",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effValue",
								"",
								"java.lang.Object"),
						3987);
		ajc$tjp_135 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$127",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						3973);
		ajc$tjp_136 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$126",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						3963);
		ajc$tjp_137 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$125",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						3953);
		ajc$tjp_138 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$124",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"java.lang.Object"),
						3943);
		ajc$tjp_139 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeContactPhone$123",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"countryCodeRefMap",
								"",
								"java.lang.Object"),
						3909);
		// The recorded parameter type is the concrete java.util.ArrayList, not List. The signature
		// must name that exact type to match the declared parameter.
		ajc$tjp_14 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getCustomAttributeXpathMap",
								"eldevan.connector.WorkDay",
								"java.util.ArrayList",
								"_attributes",
								"",
								"java.util.Map"),
						659);
		// Instance lambda ("1002") of getPrimaryPhoneType with no parameters. Its enclosing method
		// is described by ajc$tjp_67.
		ajc$tjp_140 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$getPrimaryPhoneType$122",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3698);
		ajc$tjp_141 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$replaceDummyPhoneAttributes$121",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"strItemName",
								"",
								"java.lang.Object"),
						3439);
		// Three updateWorkerUserID lambda bodies, ajc$tjp_142 to ajc$tjp_144, each take a
		// java.lang.Exception named e, at positions 3317, 3321 and 3325.
		ajc$tjp_142 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$120",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						3325);
		ajc$tjp_143 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$119",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						3321);
		ajc$tjp_144 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$118",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						3317);
		ajc$tjp_145 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$117",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3312);
		ajc$tjp_146 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$116",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3285);
		// A recurring pair: one lambda takes a Date named startDate, and a later one takes a Date
		// named endDate and a long named diff. The same pair appears in updateCustomAttribute,
		// changeHomeContactInfo, changeWorkContactInfo, the four single-contact delete methods,
		// updateWorkerPhoneAndEmail and executeRestRequest. checkServerAlive uses diffInMillies
		// instead.
		ajc$tjp_147 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$115",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						3283);
		ajc$tjp_148 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$114",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						3269);
		ajc$tjp_149 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$113",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"workerType:id",
								"",
								"java.lang.Object"),
						3248);
		// Private, no parameters, returning a java.util.Map.
		ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"2", "getSchemaAttributeMap", "eldevan.connector.WorkDay",
				"", "", "", "java.util.Map"), 684);
		// The parameter list mixes a java.lang.Object named effValue with a String named id. The
		// same type and name order must be kept.
		ajc$tjp_150 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerUserID$112",
								"eldevan.connector.WorkDay",
								"java.lang.Object:java.lang.String",
								"effValue:id",
								"",
								"java.lang.Object"),
						3241);
		ajc$tjp_151 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$111",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3209);
		ajc$tjp_152 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$110",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						3204);
		ajc$tjp_153 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$109",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"customObjInfo",
								"",
								"java.lang.Object"),
						3196);
		ajc$tjp_154 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$108",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"customObjInfo",
								"",
								"java.lang.Object"),
						3183);
		ajc$tjp_155 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$107",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"effErrAvailable",
								"",
								"java.lang.Object"),
						3180);
		ajc$tjp_156 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$106",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"msg",
								"",
								"java.lang.Object"),
						3155);
		// Two parameters: a connector.common.http.client.HttpResponseWrapper named response and a
		// primitive int named responseCode. Class types are fully qualified, while primitives use
		// their keyword.
		ajc$tjp_157 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$105",
								"eldevan.connector.WorkDay",
								"connector.common.http.client.HttpResponseWrapper:int",
								"response:responseCode",
								"",
								"java.lang.Object"),
						3138);
		ajc$tjp_158 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$104",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						3136);
		ajc$tjp_159 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$103",
								"eldevan.connector.WorkDay",
								"java.lang.Object",
								"customObjectJson",
								"",
								"java.lang.Object"),
						3127);
		// Public, taking one Map named defaultSchemaAttributeMap, with return type void.
		// ajc$tjp_17 has the same parameter and return strings under a different method name.
		ajc$tjp_16 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getModifiedSchemaAttributesMap",
								"eldevan.connector.WorkDay",
								"java.util.Map", "defaultSchemaAttributeMap", "", "void"),
						1084);
		ajc$tjp_160 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$102",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						3126);
		// The updateCustomAttribute lambda taking a java.net.URL named url. This method's lambda
		// bodies run from ajc$tjp_151 to ajc$tjp_164, at positions 3031 to 3209.
		ajc$tjp_161 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$101",
								"eldevan.connector.WorkDay",
								"java.net.URL",
								"url",
								"",
								"java.lang.Object"),
						3115);
		ajc$tjp_162 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$100",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3082);
		ajc$tjp_163 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$99",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3072);
		ajc$tjp_164 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomAttribute$98",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"workerWid",
								"",
								"java.lang.Object"),
						3031);
		ajc$tjp_165 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getEffectiveDateForContactUpdate$97",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3005);
		ajc$tjp_166 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getEffectiveDateForContactUpdate$96",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						3002);
		ajc$tjp_167 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getBusinessProcessParametersType$95",
								"eldevan.connector.WorkDay",
								"boolean",
								"autoComplete",
								"",
								"java.lang.Object"),
						2982);
		ajc$tjp_168 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getEffectiveDateForWorkerContactUpdate$94",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"effectiveDate",
								"",
								"java.lang.Object"),
						2974);
		ajc$tjp_169 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getCountryCodeReference$93",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"countryCodeReference",
								"",
								"java.lang.Object"),
						2951);
		ajc$tjp_17 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getDefaultSchemaAttributesMap",
								"eldevan.connector.WorkDay",
								"java.util.Map", "defaultSchemaAttributeMap", "", "void"),
						1111);
		ajc$tjp_170 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getCompletPhoneNo$92",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"completePhoneNo",
								"",
								"java.lang.Object"),
						2927);
		ajc$tjp_171 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeWorkContactInfo$91",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2859);
		ajc$tjp_172 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeWorkContactInfo$90",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2858);
		ajc$tjp_173 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeWorkContactInfo$89",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2843);
		ajc$tjp_174 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeWorkContactInfo$88",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Work_Contact_Information_Request",
								"effchange_Work_Contact_Information_Request",
								"",
								"java.lang.Object"),
						2836);
		ajc$tjp_175 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeWorkContactInfo$87",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2797);
		ajc$tjp_176 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeHomeContactInfo$86",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2785);
		ajc$tjp_177 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeHomeContactInfo$85",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2784);
		ajc$tjp_178 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeHomeContactInfo$84",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2769);
		ajc$tjp_179 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeHomeContactInfo$83",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Home_Contact_Information_Request",
								"effchange_home_contact_information_request",
								"",
								"java.lang.Object"),
						2762);
		// Private, taking a Map and returning a String, with eldevan.ConnectorException declared.
		// Its lambda bodies are ajc$tjp_243 to ajc$tjp_246, and ajc$tjp_246 is an instance lambda.
		ajc$tjp_18 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"createXSLTXmlFromMap",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"defaultAttributeMap",
								"eldevan.ConnectorException",
								"java.lang.String"),
						1139);
		ajc$tjp_180 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$changeHomeContactInfo$82",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2723);
		ajc$tjp_181 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getUpdateEmailAndPhoneRequest$81",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2664);
		ajc$tjp_182 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$80",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2636);
		ajc$tjp_183 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$79",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2633);
		ajc$tjp_184 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$78",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2621);
		ajc$tjp_185 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$77",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Work_Contact_Information_Request",
								"effchange_work_contact_information_request",
								"",
								"java.lang.Object"),
						2614);
		ajc$tjp_186 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$76",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"refIdList",
								"",
								"java.lang.Object"),
						2564);
		ajc$tjp_187 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkPhone$75",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2563);
		ajc$tjp_188 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$74",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2548);
		ajc$tjp_189 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$73",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2545);
		// The first of four private builders, ajc$tjp_19 to ajc$tjp_22, with the same shape: two
		// String parameters named type and schemaAttr, returning a String, with no throws clause.
		// They differ only in method name and position.
		ajc$tjp_19 = factory.makeSJP("method-execution", factory
				.makeMethodSig("2", "createXSLTForAdditionalPhone",
						"eldevan.connector.WorkDay",
						"java.lang.String:java.lang.String", "type:schemaAttr", "",
						"java.lang.String"), 1228);
		ajc$tjp_190 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$72",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2532);
		ajc$tjp_191 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$71",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Home_Contact_Information_Request",
								"effchange_home_contact_information_request",
								"",
								"java.lang.Object"),
						2525);
		ajc$tjp_192 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$70",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"refIdList",
								"",
								"java.lang.Object"),
						2476);
		ajc$tjp_193 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomePhone$69",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2475);
		ajc$tjp_194 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$68",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2460);
		ajc$tjp_195 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$67",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2457);
		ajc$tjp_196 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$66",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2443);
		ajc$tjp_197 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$65",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Work_Contact_Information_Request",
								"effchange_work_contact_information_request",
								"",
								"java.lang.Object"),
						2436);
		ajc$tjp_198 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$64",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"refIdList",
								"",
								"java.lang.Object"),
						2387);
		ajc$tjp_199 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkEmail$63",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2386);
		// makeConstructorSig takes modifiers, declaring type, parameter types, parameter names and
		// exception types; it has no name or return type argument. The empty parameter strings
		// describe the no-argument public constructor, which declares java.lang.Exception.
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory
				.makeConstructorSig("1", "eldevan.connector.WorkDay",
						"",
						"",
						"java.lang.Exception"), 97);
		ajc$tjp_20 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"createXSLTForAdditionalPhoneReferenceID",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"type:schemaAttr",
								"",
								"java.lang.String"),
						1254);
		ajc$tjp_200 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$62",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"logResp",
								"",
								"java.lang.Object"),
						2371);
		ajc$tjp_201 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$61",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						2368);
		ajc$tjp_202 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$60",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						2354);
		ajc$tjp_203 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$59",
								"eldevan.connector.WorkDay",
								"workday.com.Change_Home_Contact_Information_Request",
								"effchange_home_contact_information_request",
								"",
								"java.lang.Object"),
						2347);
		ajc$tjp_204 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$58",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"refIdList",
								"",
								"java.lang.Object"),
						2298);
		ajc$tjp_205 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteHomeEmail$57",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						2297);
		ajc$tjp_206 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deletePrimaryEmail$56",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						2276);
		ajc$tjp_207 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAdditionalEmail$55",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						2239);
		// The return type "boolean" marks these lambdas as predicates over eldevan.Item. The
		// "java.lang.Object" used elsewhere marks value-producing lambdas.
		ajc$tjp_208 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllPhoneRecord$54",
								"eldevan.connector.WorkDay",
								"eldevan.Item",
								"n",
								"",
								"boolean"),
						2178);
		// Shares position 2158 with its enclosing deleteAllPhoneRecord in ajc$tjp_38. The two
		// entries differ in kind of member: a boolean-returning lambda over an Item named n versus
		// a void method.
		ajc$tjp_209 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllPhoneRecord$53",
								"eldevan.connector.WorkDay",
								"eldevan.Item",
								"n",
								"",
								"boolean"),
						2158);
		ajc$tjp_21 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"createXSLTForAdditionalEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String", "type:schemaAttr",
								"",
								"java.lang.String"),
						1278);
		ajc$tjp_210 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAdditionslPhoneData$52",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						2144);
		ajc$tjp_211 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deletePrimaryPhoneData$51",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						2103);
		ajc$tjp_212 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteWorkerEmail$50",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1947);
		// deleteAllEmailRecord's six lambda bodies, read from position 1881 upward, run: predicate
		// ajc$tjp_218, then ajc$tjp_217 and ajc$tjp_216 taking id and workerType, then predicate
		// ajc$tjp_215, then ajc$tjp_214 and ajc$tjp_213.
		ajc$tjp_213 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$49",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"java.lang.Object"),
						1916);
		ajc$tjp_214 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$48",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"java.lang.Object"),
						1909);
		ajc$tjp_215 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$47",
								"eldevan.connector.WorkDay",
								"eldevan.Item",
								"n",
								"",
								"boolean"),
						1903);
		ajc$tjp_216 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$46",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"java.lang.Object"),
						1894);
		ajc$tjp_217 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$45",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"java.lang.Object"),
						1887);
		ajc$tjp_218 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$deleteAllEmailRecord$44",
								"eldevan.connector.WorkDay",
								"eldevan.Item",
								"n",
								"",
								"boolean"),
						1881);
		// Two updateWorkerPhoneAndEmail lambda bodies, ajc$tjp_219 and ajc$tjp_220, each take a
		// java.lang.Exception named e.
		ajc$tjp_219 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$43",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						1855);
		ajc$tjp_22 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"createXSLTForAdditionalEmailReferenceID",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"type:schemaAttr",
								"",
								"java.lang.String"),
						1290);
		ajc$tjp_220 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$42",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						1851);
		ajc$tjp_221 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$41",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1846);
		ajc$tjp_222 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$40",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						1821);
		ajc$tjp_223 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$39",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						1806);
		// The parameter type is workday.com.Maintain_Contact_Information_for_Person_Event_Request,
		// the same type getUpdateEmailAndPhoneRequest returns in ajc$tjp_45.
		ajc$tjp_224 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$38",
								"eldevan.connector.WorkDay",
								"workday.com.Maintain_Contact_Information_for_Person_Event_Request",
								"updateRequest",
								"",
								"java.lang.Object"),
						1801);
		// A boolean-returning lambda with two parameters: a Map named attrMap and a String named
		// n. ajc$tjp_226 has the same parameter and return strings under a different suffix.
		ajc$tjp_225 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$37",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.lang.String",
								"attrMap:n",
								"",
								"boolean"),
						1795);
		ajc$tjp_226 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$36",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.lang.String",
								"attrMap:n",
								"",
								"boolean"),
						1791);
		ajc$tjp_227 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerPhoneAndEmail$35",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"attrMap",
								"",
								"java.lang.Object"),
						1782);
		ajc$tjp_228 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$segregateItemList$34",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"msg",
								"",
								"java.lang.Object"),
						1737);
		ajc$tjp_229 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerData$33",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1655);
		// Public, taking one String named formattedXmlResponse, declaring java.lang.Exception and
		// returning a Map. Its two lambda bodies are ajc$tjp_241 and ajc$tjp_242.
		ajc$tjp_23 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getReferenceIDsFromXMLResponse",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"formattedXmlResponse",
								"java.lang.Exception",
								"java.util.Map"),
						1316);
		ajc$tjp_230 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateWorkerData$32",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"id",
								"",
								"java.lang.Object"),
						1627);
		ajc$tjp_231 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkAddSetOperation$31",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1607);
		ajc$tjp_232 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkAddSetOperation$30",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1602);
		ajc$tjp_233 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkAddSetOperation$29",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"name",
								"",
								"java.lang.Object"),
						1590);
		ajc$tjp_234 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$update$28",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						1535);
		ajc$tjp_235 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$update$27",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1512);
		ajc$tjp_236 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$independentGetObject$26",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"nativeIdentifier",
								"",
								"java.lang.Object"),
						1462);
		ajc$tjp_237 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$independentGetObject$25",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"accPropMap",
								"",
								"java.lang.Object"),
						1460);
		ajc$tjp_238 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$read$24",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"nativeIdentifier",
								"",
								"java.lang.Object"),
						1419);
		ajc$tjp_239 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$read$23",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"nativeIdentifier",
								"",
								"java.lang.Object"),
						1413);
		// The throws string lists three types separated by colons: eldevan.ConnectorException,
		// eldevan.ObjectNotFoundException and java.lang.UnsupportedOperationException. Each
		// becomes one entry of the signature's exception types.
		ajc$tjp_24 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"read",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"nativeIdentifier",
								"eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
								"java.util.Map"),
						1404);
		ajc$tjp_240 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$read$22",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1410);
		// This lambda takes a javax.xml.stream.XMLStreamException named e, a narrower exception
		// type than the java.lang.Exception used by most other catch-style lambdas here.
		ajc$tjp_241 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getReferenceIDsFromXMLResponse$21",
								"eldevan.connector.WorkDay",
								"javax.xml.stream.XMLStreamException",
								"e",
								"",
								"java.lang.Object"),
						1386);
		ajc$tjp_242 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getReferenceIDsFromXMLResponse$20",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"effId:effProperty",
								"",
								"java.lang.Object"),
						1357);
		ajc$tjp_243 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXSLTXmlFromMap$19",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						1220);
		ajc$tjp_244 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXSLTXmlFromMap$18",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1215);
		ajc$tjp_245 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXSLTXmlFromMap$17",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1210);
		ajc$tjp_246 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$createXSLTXmlFromMap$16",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						1143);
		ajc$tjp_247 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXpathForMobileAndTelephone$15",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"attributesMapWithXpath",
								"",
								"java.lang.Object"),
						625);
		ajc$tjp_248 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$createXpathForMobileAndTelephone$14",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"xpathAttribute:xpathForMobileOrTelephone",
								"",
								"java.lang.Object"),
						621);
		ajc$tjp_249 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$setSchemaConfiguration$13",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						533);
		// Public, taking a String and a primitive boolean named nativeIdentifier and isOpRead,
		// returning a Map. Its lambda bodies are ajc$tjp_236 and ajc$tjp_237.
		ajc$tjp_25 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"independentGetObject",
								"eldevan.connector.WorkDay",
								"java.lang.String:boolean",
								"nativeIdentifier:isOpRead",
								"eldevan.ConnectorException",
								"java.util.Map"),
						1437);
		ajc$tjp_250 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$setSchemaConfiguration$12",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"attributesMapWithXpath",
								"",
								"java.lang.Object"),
						508);
		ajc$tjp_251 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getIndependentIterators$11",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"lastAggregationDate",
								"",
								"java.lang.Object"),
						405);
		ajc$tjp_252 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$iterate$10",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						389);
		ajc$tjp_253 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$iterate$9",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						380);
		ajc$tjp_254 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkServerAliveOauth$8",
								"eldevan.connector.WorkDay",
								"java.lang.Exception",
								"e",
								"",
								"java.lang.Object"),
						365);
		ajc$tjp_255 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkServerAlive$7",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diffInMillies",
								"",
								"java.lang.Object"),
						338);
		ajc$tjp_256 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkServerAlive$6",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"loggingServerTimeValue",
								"",
								"java.lang.Object"),
						334);
		ajc$tjp_257 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$checkServerAlive$5",
								"eldevan.connector.WorkDay",
								"workday.com.Server_Timestamp_Get",
								"server_Timestamp_Get",
								"",
								"java.lang.Object"),
						326);
		ajc$tjp_258 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$setObjectType$4",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"chunk",
								"",
								"java.lang.Object"),
						304);
		ajc$tjp_259 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$setObjectType$3",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						300);
		// Public update(String id, List items) returning eldevan.Result. It declares the same
		// three exception types as read in ajc$tjp_24.
		ajc$tjp_26 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"update",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List",
								"id:items",
								"eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
								"eldevan.Result"),
						1488);
		ajc$tjp_260 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$setObjectType$2",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						248);
		ajc$tjp_261 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1002",
								"lambda$setObjectType$1",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						242);
		ajc$tjp_262 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$testConnection$0",
								"eldevan.connector.WorkDay",
								"",
								"",
								"",
								"java.lang.Object"),
						210);
		// A staticinitialization part built with makeInitializerSig. That call takes only
		// modifiers and the type; "8" is the static bit 0x8. Its position of 96 is one below the
		// 97 used by both constructors.
		ajc$tjp_263 = factory.makeSJP("staticinitialization", factory
				.makeInitializerSig("8", "eldevan.connector.WorkDay"), 96);
		// Private, taking a List named items and returning a Map. Its lambda bodies are
		// ajc$tjp_231 to ajc$tjp_233.
		ajc$tjp_27 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"checkAddSetOperation",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"items",
								"",
								"java.util.Map"),
						1559);
		// Public, with two declared exceptions: eldevan.ConnectorException and
		// java.net.MalformedURLException. It shares position 1627 with its lambda ajc$tjp_230.
		ajc$tjp_28 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"updateWorkerData",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"eldevan.ConnectorException:java.net.MalformedURLException",
								"void"),
						1627);
		// Private, taking a Map named segregatedItemMaps and a List named items, returning
		// nothing. ajc$tjp_228 is its lambda that takes a String named msg.
		ajc$tjp_29 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"segregateItemList",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.List",
								"segregatedItemMaps:items",
								"",
								"void"),
						1679);
		ajc$tjp_3 = factory.makeSJP(
				"constructor-execution",
				factory.makeConstructorSig("1",
						"eldevan.connector.WorkDay",
						"eldevan.ConnectorConfig:eldevan.Log",
						"config:logger",
						"java.lang.Exception"),
				97);
		// Private, with the six-parameter list shared by the other worker update and delete
		// descriptors, declaring eldevan.ConnectorException. Its lambda bodies are ajc$tjp_219 to
		// ajc$tjp_227.
		ajc$tjp_30 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateWorkerPhoneAndEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"eldevan.ConnectorException",
								"void"),
						1764);
		// Of the descriptors with the shared six-parameter list, only deleteAllEmailRecord here
		// and deleteAllPhoneRecord in ajc$tjp_38 declare java.lang.Exception. deleteWorkerEmail,
		// deleteWorkerPhone, deleteAdditionalEmail and deletePrimaryEmail declare none.
		ajc$tjp_31 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteAllEmailRecord",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						1881);
		ajc$tjp_32 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteWorkerEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"",
								"void"),
						1943);
		ajc$tjp_33 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteWorkerPhone",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"",
								"void"),
						1987);
		// These take a single eldevan.Item instead of a List, plus a trailing String named
		// phoneType, for seven parameters. ajc$tjp_35 describes the home variant with the
		// identical list.
		ajc$tjp_34 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"processWorkPhoneItem",
								"eldevan.connector.WorkDay",
								"java.lang.String:eldevan.Item:java.lang.String:java.util.Map:java.util.Date:boolean:java.lang.String",
								"id:item:workerType:existingAccount:effectiveDateForUpdate:autoComplete:phoneType",
								"",
								"void"),
						2031);
		ajc$tjp_35 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"processHomePhoneItem",
								"eldevan.connector.WorkDay",
								"java.lang.String:eldevan.Item:java.lang.String:java.util.Map:java.util.Date:boolean:java.lang.String",
								"id:item:workerType:existingAccount:effectiveDateForUpdate:autoComplete:phoneType",
								"",
								"void"),
						2062);
		// Eight parameters, ending in a List named refIdList and a String named usageType.
		// ajc$tjp_37 inserts phoneType before refIdList, making nine, and each type string still
		// lines up with its name string entry for entry.
		ajc$tjp_36 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deletePrimaryPhoneData",
								"eldevan.connector.WorkDay",
								"java.lang.String:eldevan.Item:java.lang.String:java.util.Map:java.util.Date:boolean:java.util.List:java.lang.String",
								"id:item:workerType:existingAccount:effectiveDateForUpdate:autoComplete:refIdList:usageType",
								"",
								"void"),
						2091);
		ajc$tjp_37 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteAdditionslPhoneData",
								"eldevan.connector.WorkDay",
								"java.lang.String:eldevan.Item:java.lang.String:java.util.Map:java.util.Date:boolean:java.lang.String:java.util.List:java.lang.String",
								"id:item:workerType:existingAccount:effectiveDateForUpdate:autoComplete:phoneType:refIdList:usageType",
								"",
								"void"),
						2115);
		ajc$tjp_38 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteAllPhoneRecord",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						2158);
		ajc$tjp_39 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteAdditionalEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"",
								"void"),
						2204);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "testConnection", "eldevan.connector.WorkDay",
				"", "", "eldevan.ConnectorException", "void"), 206);
		ajc$tjp_40 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deletePrimaryEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:java.util.Date:boolean",
								"id:items:workerType:existingAccount:effectiveDateForUpdate:autoComplete",
								"",
								"void"),
						2251);
		// ajc$tjp_41 to ajc$tjp_44 order their parameters differently from the other delete
		// descriptors. The String workerType comes second and the List refIdList third, where the
		// six-parameter list has List items second. The strings must follow each method's real
		// order.
		ajc$tjp_41 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteHomeEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.List:java.util.Map:java.util.Date:boolean",
								"id:workerType:refIdList:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						2290);
		ajc$tjp_42 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteWorkEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.List:java.util.Map:java.util.Date:boolean",
								"id:workerType:refIdList:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						2379);
		ajc$tjp_43 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteHomePhone",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.List:java.util.Map:java.util.Date:boolean",
								"id:workerType:refIdList:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						2468);
		ajc$tjp_44 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"deleteWorkPhone",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.List:java.util.Map:java.util.Date:boolean",
								"id:workerType:refIdList:existingAccount:effectiveDateForUpdate:autoComplete",
								"java.lang.Exception",
								"void"),
						2556);
		// Public, with eight parameters including two primitive booleans named add_only and
		// replace_All. It shares position 2664 with its lambda ajc$tjp_181.
		ajc$tjp_45 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getUpdateEmailAndPhoneRequest",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.Map:java.util.Date:boolean:java.util.Map:boolean:boolean",
								"id:workerType:existingAccount:effectiveDateForUpdate:autoComplete:attrMap:add_only:replace_All",
								"",
								"workday.com.Maintain_Contact_Information_for_Person_Event_Request"),
						2664);
		// Private, with seven parameters ending in two Maps named changedContactPhone and
		// changedContactEmail, declaring java.lang.Exception. ajc$tjp_47 has the same lists for
		// the work variant.
		ajc$tjp_46 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"changeHomeContactInfo",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.Map:java.util.Date:boolean:java.util.Map:java.util.Map",
								"id:workerType:existingAccount:effectiveDateForUpdate:autoComplete:changedContactPhone:changedContactEmail",
								"java.lang.Exception",
								"void"),
						2723);
		ajc$tjp_47 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"changeWorkContactInfo",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.Map:java.util.Date:boolean:java.util.Map:java.util.Map",
								"id:workerType:existingAccount:effectiveDateForUpdate:autoComplete:changedContactPhone:changedContactEmail",
								"java.lang.Exception",
								"void"),
						2797);
		// isPrimary and isPublic are typed java.lang.Boolean, the boxed class, not the primitive
		// boolean. The two spellings are distinct parameter types in a signature.
		ajc$tjp_48 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"addChangeEmailInfo",
								"eldevan.connector.WorkDay",
								"workday.com.Person_Email_Information_DataType:java.lang.Boolean:java.lang.Boolean:java.lang.String:java.lang.String",
								"person_email_information_dataType:isPrimary:isPublic:workOrHome:emailAdd",
								"",
								"void"),
						2868);
		// Seven parameters: a Person_Phone_Information_DataType, two Boolean flags, three Strings
		// and an existing-account Map, in the order the name string gives.
		ajc$tjp_49 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"addChangePhoneInfo",
								"eldevan.connector.WorkDay",
								"workday.com.Person_Phone_Information_DataType:java.lang.Boolean:java.lang.Boolean:java.lang.String:java.lang.String:java.util.Map:java.lang.String",
								"person_phone_information_dataType:isPrimary:isPublic:workOrHome:value:existingAccount:countryCodeRef",
								"",
								"void"),
						2884);
		// Public close with no parameters, declaring eldevan.ConnectorException.
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "close", "eldevan.connector.WorkDay", "", "",
				"eldevan.ConnectorException", "void"), 217);
		// Private, taking a Map named phoneMap and returning a String. Its lambda body ajc$tjp_170
		// takes a String named completePhoneNo.
		ajc$tjp_50 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getCompletPhoneNo",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"phoneMap",
								"",
								"java.lang.String"),
						2925);
		ajc$tjp_51 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getCountryCodeReference",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.lang.String:java.lang.String",
								"existingAccount:countryCode:workOrHome",
								"",
								"java.lang.String"),
						2941);
		// Returns workday.com.RoleObjectType. ajc$tjp_86 returns a class with the same simple name
		// from eldevan.connector.workday.xml.humanResource, so the package is what separates them.
		ajc$tjp_52 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setPersonRefForContactInfoUpdate",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"workday.com.RoleObjectType"),
						2957);
		ajc$tjp_53 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getEffectiveDateForWorkerContactUpdate",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.Date",
								"existingAccount:effectiveDateForUpdate",
								"",
								"java.util.Date"),
						2972);
		ajc$tjp_54 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getBusinessProcessParametersType",
								"eldevan.connector.WorkDay",
								"boolean",
								"autoComplete",
								"",
								"workday.com.Business_Process_ParametersType"),
						2980);
		ajc$tjp_55 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getEffectiveDateForContactUpdate",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"workerAcc",
								"",
								"java.util.Date"),
						2996);
		// Private, taking a List of items and an existing-account Map, with ConnectorException and
		// MalformedURLException declared.
		ajc$tjp_56 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateCustomAttribute",
								"eldevan.connector.WorkDay",
								"java.util.List:java.util.Map",
								"items:existingAccount",
								"eldevan.ConnectorException:java.net.MalformedURLException",
								"void"),
						3022);
		// Private, taking a String id, a List items and a String workerType, declaring
		// eldevan.ConnectorException. Its lambda bodies are ajc$tjp_142 to ajc$tjp_150.
		ajc$tjp_57 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateWorkerUserID",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String",
								"id:items:workerType",
								"eldevan.ConnectorException",
								"void"),
						3229);
		// Private, taking a List named items and a java.lang.Exception named e, returning nothing.
		ajc$tjp_58 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setItemResult",
								"eldevan.connector.WorkDay",
								"java.util.List:java.lang.Exception",
								"items:e",
								"",
								"void"),
						3338);
		// Private, taking two Maps and a boxed java.lang.Boolean named add_only. ajc$tjp_141 is
		// its lambda that takes a String named strItemName.
		ajc$tjp_59 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"replaceDummyPhoneAttributes",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.Map:java.lang.Boolean",
								"finalMap:existingAccount:add_only",
								"",
								"void"),
						3357);
		ajc$tjp_6 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "setObjectType",
								"eldevan.connector.WorkDay",
								"java.lang.String", "type", "", "void"), 237);
		ajc$tjp_60 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"handleSecondaryContacts",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.Map",
								"finalMap:countryRefIdMap",
								"",
								"void"),
						3474);
		// Private, returning a primitive boolean, and taking a Map named finalMap and a List named
		// primaryHomeWorkContactList.
		ajc$tjp_61 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"isPrimaryNumberAvailableInMap",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.List",
								"finalMap:primaryHomeWorkContactList",
								"",
								"boolean"),
						3500);
		ajc$tjp_62 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setPrimaryContact",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.lang.String:java.util.Map",
								"finalMap:attrPrimaryContact:countryRefIdMap",
								"",
								"void"),
						3509);
		ajc$tjp_63 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setPrimaryPhoneTypeAttributes",
								"eldevan.connector.WorkDay",
								"java.util.Map",
								"itemMap",
								"",
								"java.util.Map"),
						3526);
		ajc$tjp_64 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateCountryCodeRefMap",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.lang.String:java.util.Map:java.lang.String",
								"finalMap:phoneNumber:countryRefIdMap:strItemName",
								"",
								"void"),
						3554);
		ajc$tjp_65 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updatingExistingPhoneAttr",
								"eldevan.connector.WorkDay",
								"java.util.List:java.util.Map:boolean",
								"listOfPhone:existingAccount:isWorkPhoneList",
								"",
								"java.util.List"),
						3571);
		ajc$tjp_66 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"isPrimaryPhone",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.lang.String",
								"currentphoneType:validPhoneTypes:primaryPhoneType:attr",
								"",
								"boolean"),
						3635);
		// Private, with three Strings and a List, returning a String. Its instance lambda is
		// ajc$tjp_140.
		ajc$tjp_67 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getPrimaryPhoneType",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.lang.String:java.util.List",
								"workOrHome:primaryPhoneType:currentphoneType:validPhoneTypes",
								"",
								"java.lang.String"),
						3659);
		ajc$tjp_68 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"findPhoneType",
								"eldevan.connector.WorkDay",
								"java.util.List:java.lang.String",
								"validPhoneTypes:phoneNumber",
								"",
								"java.lang.String"),
						3714);
		// Public, taking two boxed Booleans and a String named workDayUsageType, returning a
		// workday.com.Communication_Method_Usage_Information_DataType.
		ajc$tjp_69 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getCommunication_Method_Usage_Information_DataType",
								"eldevan.connector.WorkDay",
								"java.lang.Boolean:java.lang.Boolean:java.lang.String",
								"isPrimary:isPublic:workDayUsageType",
								"",
								"workday.com.Communication_Method_Usage_Information_DataType"),
						3739);
		// Public checkServerAlive with no parameters, declaring eldevan.ConnectorException.
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "checkServerAlive", "eldevan.connector.WorkDay",
				"", "", "eldevan.ConnectorException", "void"), 324);
		ajc$tjp_70 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"changeContactEmail",
								"eldevan.connector.WorkDay",
								"java.util.Map:boolean:boolean",
								"attrMap:add_only:replace_All",
								"",
								"java.util.Map"),
						3782);
		// The array parameter is written in binary-name form: "[L", then the element class name,
		// then ";". This is the same form Class.getName gives for an array of
		// Email_Address_Information_DataType. A plain element name would describe a different
		// parameter type.
		ajc$tjp_71 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setFinalEmailRequest",
								"eldevan.connector.WorkDay",
								"java.util.Map:int:[Lworkday.com.Email_Address_Information_DataType;:java.lang.Boolean:java.lang.Boolean:java.lang.String:java.util.List:boolean:boolean",
								"AttrMap:email_count:emails:isPrimary:isPublic:workOrHome:valueList:add_only:replaceSecondaryPhones",
								"",
								"int"),
						3858);
		ajc$tjp_72 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"changeContactPhone",
								"eldevan.connector.WorkDay",
								"java.util.Map:java.util.Map:boolean:boolean",
								"attrMap:existingAccount:add_only:replace_All",
								"",
								"java.util.Map"),
						3896);
		// The return type uses the same binary array form as ajc$tjp_71: an array of
		// Email_Address_Information_DataType.
		ajc$tjp_73 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateEmail",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.Map:boolean:boolean",
								"id:attrMap:add_only:replace_All",
								"",
								"[Lworkday.com.Email_Address_Information_DataType;"),
						4109);
		// Returns an array of Phone_Information_DataType in binary form. It takes a Map named
		// AttrMap, capitalised as written, plus two booleans.
		ajc$tjp_74 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updatePhone",
								"eldevan.connector.WorkDay",
								"java.util.Map:boolean:boolean",
								"AttrMap:add_only:replace_All",
								"",
								"[Lworkday.com.Phone_Information_DataType;"),
						4154);
		// Nine parameters, with the Phone_Information_DataType array in third place, returning an
		// int.
		ajc$tjp_75 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setFinalPhoneRequest",
								"eldevan.connector.WorkDay",
								"java.util.Map:int:[Lworkday.com.Phone_Information_DataType;:java.lang.Boolean:java.lang.Boolean:java.lang.String:java.lang.String:boolean:boolean",
								"AttrMap:phoneCount:phoneList:isPrimary:isPublic:workOrHome:value:add_only:replaceSecondaryPhones",
								"",
								"int"),
						4296);
		ajc$tjp_76 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getPhone_Information_Object",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"value",
								"",
								"workday.com.Phone_Information_DataType"),
						4331);
		ajc$tjp_77 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getFormatedPhoneMap",
								"eldevan.connector.WorkDay",
								"java.lang.Object",
								"value",
								"",
								"java.util.Map"),
						4379);
		// Private, taking two Strings named regex and phoneNumber and a boolean named isNONUS,
		// returning a Map. Its lambda body is ajc$tjp_112.
		ajc$tjp_78 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"splitPhoneNumber",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:boolean",
								"regex:phoneNumber:isNONUS",
								"",
								"java.util.Map"),
						4431);
		ajc$tjp_79 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"checkDeviceTypeID",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"device_type",
								"",
								"java.lang.String"),
						4499);
		// Private checkServerAliveOauth, taking a Server_Timestamp_Get named serverTimestampGet,
		// declaring java.lang.Exception and returning a String.
		ajc$tjp_8 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"checkServerAliveOauth",
								"eldevan.connector.WorkDay",
								"workday.com.Server_Timestamp_Get",
								"serverTimestampGet",
								"java.lang.Exception",
								"java.lang.String"),
						347);
		// Private, taking a List named referenceIDTypeList, returning nothing.
		ajc$tjp_80 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"fetchReferenceIDsFromMS",
								"eldevan.connector.WorkDay",
								"java.util.List",
								"referenceIDTypeList",
								"",
								"void"),
						4521);
		// Private, with four parameters including a primitive boolean named swapValue, returning
		// nothing.
		ajc$tjp_81 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"getUpdatedRefIDMap",
								"eldevan.connector.WorkDay",
								"java.util.Map:boolean:java.lang.String:java.util.Map",
								"responseMap:swapValue:referenceIDType:referenceIdMap",
								"",
								"void"),
						4601);
		ajc$tjp_82 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"createXSLTForIntegration",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"referenceIDType",
								"",
								"java.lang.String"),
						4643);
		ajc$tjp_83 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"prepareCustomObjectsForUpdate",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.util.Map:java.util.Map",
								"workerWid:items:customObjAliasToItemMap:customObjectsForUpdate",
								"",
								"void"),
						4706);
		// Private, with no parameters, declaring eldevan.ConnectorException and returning a
		// String. Its two lambda bodies are ajc$tjp_99 and ajc$tjp_100.
		ajc$tjp_84 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"generateNewAccessToken",
								"eldevan.connector.WorkDay",
								"",
								"",
								"eldevan.ConnectorException",
								"java.lang.String"),
						4779);
		ajc$tjp_85 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"updateCustomId",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.util.List:java.lang.String:java.util.Map:boolean",
								"id:items:workerType:existingAccount:autoComplete",
								"eldevan.ConnectorException",
								"void"),
						4829);
		ajc$tjp_86 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"setPersonRefForCustomIDUpdate",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String",
								"id:workerType",
								"",
								"eldevan.connector.workday.xml.humanResource.RoleObjectType"),
						4848);
		// Public, with six parameters including a Map named _attributesMap, returning a String.
		// Its lambda bodies are ajc$tjp_95 to ajc$tjp_97, each taking a String named itemName.
		ajc$tjp_87 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"prepareChangeOtherIdRequest",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.util.Map:java.util.List:java.util.Map:boolean",
								"id:workerType:_attributesMap:items:existingAccount:autoComplete",
								"",
								"java.lang.String"),
						4871);
		// Public, taking three Strings and a boolean named isOpRead, returning a String. Its
		// lambda bodies are ajc$tjp_92 to ajc$tjp_94.
		ajc$tjp_88 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"executeRestRequest",
								"eldevan.connector.WorkDay",
								"java.lang.String:java.lang.String:java.lang.String:boolean",
								"workerRequest:endpointIdentifier:operationType:isOpRead",
								"",
								"java.lang.String"),
						4995);
		// The first two parameter types come from the JDK, javax.xml.namespace.QName, and from
		// Apache Axis2 data binding, org.apache.axis2.databinding.ADBBean. Three Strings follow,
		// and the method declares java.lang.Exception.
		ajc$tjp_89 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("2",
								"executeRequest",
								"eldevan.connector.WorkDay",
								"javax.xml.namespace.QName:org.apache.axis2.databinding.ADBBean:java.lang.String:java.lang.String:java.lang.String",
								"qname:soapRequest:endpointIdentifier:operation:action",
								"java.lang.Exception",
								"java.lang.String"),
						5056);
		// Public iterate taking an eldevan.Filter and returning a java.util.Iterator.
		ajc$tjp_9 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"iterate",
								"eldevan.connector.WorkDay",
								"eldevan.Filter",
								"filter",
								"eldevan.ConnectorException:java.lang.UnsupportedOperationException",
								"java.util.Iterator"),
						375);
		// Returns eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType, a
		// different class from the workday.com one in ajc$tjp_54.
		ajc$tjp_90 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1",
								"getBusinessProcessParametersTypeXml",
								"eldevan.connector.WorkDay",
								"boolean",
								"autoComplete",
								"",
								"eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType"),
						5071);
		// The lambda with the highest suffix, 171, at position 5072. That is one past its
		// enclosing method's 5071 in ajc$tjp_90, and it takes the same boolean autoComplete.
		ajc$tjp_91 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$getBusinessProcessParametersTypeXml$171",
								"eldevan.connector.WorkDay",
								"boolean",
								"autoComplete",
								"",
								"java.lang.Object"),
						5072);
		ajc$tjp_92 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$executeRestRequest$170",
								"eldevan.connector.WorkDay",
								"java.util.Date:long",
								"endDate:diff",
								"",
								"java.lang.Object"),
						5019);
		ajc$tjp_93 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$executeRestRequest$169",
								"eldevan.connector.WorkDay",
								"java.util.Date",
								"startDate",
								"",
								"java.lang.Object"),
						5008);
		ajc$tjp_94 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$executeRestRequest$168",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"endpointIdentifier",
								"",
								"java.lang.Object"),
						4998);
		ajc$tjp_95 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareChangeOtherIdRequest$167",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"itemName",
								"",
								"java.lang.Object"),
						4948);
		ajc$tjp_96 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareChangeOtherIdRequest$166",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"itemName",
								"",
								"java.lang.Object"),
						4907);
		ajc$tjp_97 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$prepareChangeOtherIdRequest$165",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"itemName",
								"",
								"java.lang.Object"),
						4880);
		// updateCustomId's one lambda body, taking a String named request. The enclosing method is
		// ajc$tjp_85 at position 4829.
		ajc$tjp_98 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$updateCustomId$164",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"request",
								"",
								"java.lang.Object"),
						4831);
		// The last assignment in the builder: generateNewAccessToken's lambda taking a String
		// named effaccessToken. After it, the static parts assigned in this method are all in
		// place.
		ajc$tjp_99 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("100a",
								"lambda$generateNewAccessToken$163",
								"eldevan.connector.WorkDay",
								"java.lang.String",
								"effaccessToken",
								"",
								"java.lang.Object"),
						4804);
	}

}

package eldevan.connector;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import workday.com.Get_Workers_RequestType;
import workday.com.Response_FilterType;

public class WorkDay extends AbstractConnector {
    
	private static final ConnectorLogger LOGGER;
	
	public boolean _include_document_worker_data;

    private Get_Workers_RequestType _workerRequestType;
    private Response_FilterType _responseFilter;
    private String _userName;
    private String _password;
    
    private String _provisioningUser;
	private String _provisioningPassword;

    private int _chunkSize;
    
    private String _defaultCountryCode;
    private String _defaultPrimaryPhoneType;
    private String _defaultPhoneDevice;
    private String _defaultPhoneDeviceTypeID;
    
    private boolean _firstIteration;
    
    private Boolean isRestEnabled;
    private String restEndpoint;
    private String restTokenEndpoint;
    private String restAuthEndpoint;
    private String restClientId;
    private String restClientSecret;
    private String restRefreshToken;
    private String authType;
    private boolean _isDelta;
    private String _serverTimeZone;
    private String _workerTypeID;
    private ArrayList<String> _attributes;
    Map<String,String> _attributesMap;
    String xsltRequest;
    private List<String> integrationSystemID;
    private List<String> integrationFields;
    private String integrationFieldOverrideServiceName;
    private Map<String, Map<String, Object>> _accountsMap;
    private Map<String, Object> _oauthAttributes;
    private final Map<String, Object> connectorStateToUpdate;

    
    Map<String, String> Primary_Contacts_Map;
    
    public String ATTR_LATEST_WORKER_RECORD;
    
    /**
     * The namespace prefix expected in responses.
     */
    public String _responsePrefix;
	
    private WorkDayExecutorUtility workDayExecutorUtility;

    // Tracing aspect instance and join point descriptors used by the woven tracing calls
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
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
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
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
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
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
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;
    private static JoinPoint.StaticPart ajc$tjp_89;
    private static JoinPoint.StaticPart ajc$tjp_90;
    private static JoinPoint.StaticPart ajc$tjp_91;
    private static JoinPoint.StaticPart ajc$tjp_92;
    private static JoinPoint.StaticPart ajc$tjp_93;
    private static JoinPoint.StaticPart ajc$tjp_94;
    private static JoinPoint.StaticPart ajc$tjp_95;
    private static JoinPoint.StaticPart ajc$tjp_96;
    private static JoinPoint.StaticPart ajc$tjp_97;
    private static JoinPoint.StaticPart ajc$tjp_98;
    private static JoinPoint.StaticPart ajc$tjp_99;
    private static JoinPoint.StaticPart ajc$tjp_100;
    private static JoinPoint.StaticPart ajc$tjp_101;
    private static JoinPoint.StaticPart ajc$tjp_102;
    private static JoinPoint.StaticPart ajc$tjp_103;
    private static JoinPoint.StaticPart ajc$tjp_104;
    private static JoinPoint.StaticPart ajc$tjp_105;
    private static JoinPoint.StaticPart ajc$tjp_106;
    private static JoinPoint.StaticPart ajc$tjp_107;
    private static JoinPoint.StaticPart ajc$tjp_108;
    private static JoinPoint.StaticPart ajc$tjp_109;
    private static JoinPoint.StaticPart ajc$tjp_110;
    private static JoinPoint.StaticPart ajc$tjp_111;
    private static JoinPoint.StaticPart ajc$tjp_112;
    private static JoinPoint.StaticPart ajc$tjp_113;
    private static JoinPoint.StaticPart ajc$tjp_114;
    private static JoinPoint.StaticPart ajc$tjp_115;
    private static JoinPoint.StaticPart ajc$tjp_116;
    private static JoinPoint.StaticPart ajc$tjp_117;
    private static JoinPoint.StaticPart ajc$tjp_118;
    private static JoinPoint.StaticPart ajc$tjp_119;
    private static JoinPoint.StaticPart ajc$tjp_120;
    private static JoinPoint.StaticPart ajc$tjp_121;
    private static JoinPoint.StaticPart ajc$tjp_122;
    private static JoinPoint.StaticPart ajc$tjp_123;
    private static JoinPoint.StaticPart ajc$tjp_124;
    private static JoinPoint.StaticPart ajc$tjp_125;
    private static JoinPoint.StaticPart ajc$tjp_126;
    private static JoinPoint.StaticPart ajc$tjp_127;
    private static JoinPoint.StaticPart ajc$tjp_128;
    private static JoinPoint.StaticPart ajc$tjp_129;
    private static JoinPoint.StaticPart ajc$tjp_130;
    private static JoinPoint.StaticPart ajc$tjp_131;
    private static JoinPoint.StaticPart ajc$tjp_132;
    private static JoinPoint.StaticPart ajc$tjp_133;
    private static JoinPoint.StaticPart ajc$tjp_134;
    private static JoinPoint.StaticPart ajc$tjp_135;
    private static JoinPoint.StaticPart ajc$tjp_136;
    private static JoinPoint.StaticPart ajc$tjp_137;
    private static JoinPoint.StaticPart ajc$tjp_138;
    private static JoinPoint.StaticPart ajc$tjp_139;
    private static JoinPoint.StaticPart ajc$tjp_140;
    private static JoinPoint.StaticPart ajc$tjp_141;
    private static JoinPoint.StaticPart ajc$tjp_142;
    private static JoinPoint.StaticPart ajc$tjp_143;
    private static JoinPoint.StaticPart ajc$tjp_144;
    private static JoinPoint.StaticPart ajc$tjp_145;
    private static JoinPoint.StaticPart ajc$tjp_146;
    private static JoinPoint.StaticPart ajc$tjp_147;
    private static JoinPoint.StaticPart ajc$tjp_148;
    private static JoinPoint.StaticPart ajc$tjp_149;
    private static JoinPoint.StaticPart ajc$tjp_150;
    private static JoinPoint.StaticPart ajc$tjp_151;
    private static JoinPoint.StaticPart ajc$tjp_152;
    private static JoinPoint.StaticPart ajc$tjp_153;
    private static JoinPoint.StaticPart ajc$tjp_154;
    private static JoinPoint.StaticPart ajc$tjp_155;
    private static JoinPoint.StaticPart ajc$tjp_156;
    private static JoinPoint.StaticPart ajc$tjp_157;
    private static JoinPoint.StaticPart ajc$tjp_158;
    private static JoinPoint.StaticPart ajc$tjp_159;
    private static JoinPoint.StaticPart ajc$tjp_160;
    private static JoinPoint.StaticPart ajc$tjp_161;
    private static JoinPoint.StaticPart ajc$tjp_162;
    private static JoinPoint.StaticPart ajc$tjp_163;
    private static JoinPoint.StaticPart ajc$tjp_164;
    private static JoinPoint.StaticPart ajc$tjp_165;
    private static JoinPoint.StaticPart ajc$tjp_166;
    private static JoinPoint.StaticPart ajc$tjp_167;
    private static JoinPoint.StaticPart ajc$tjp_168;
    private static JoinPoint.StaticPart ajc$tjp_169;
    private static JoinPoint.StaticPart ajc$tjp_170;
    private static JoinPoint.StaticPart ajc$tjp_171;
    private static JoinPoint.StaticPart ajc$tjp_172;
    private static JoinPoint.StaticPart ajc$tjp_173;
    private static JoinPoint.StaticPart ajc$tjp_174;
    private static JoinPoint.StaticPart ajc$tjp_175;
    private static JoinPoint.StaticPart ajc$tjp_176;
    private static JoinPoint.StaticPart ajc$tjp_177;
    private static JoinPoint.StaticPart ajc$tjp_178;
    private static JoinPoint.StaticPart ajc$tjp_179;
    private static JoinPoint.StaticPart ajc$tjp_180;
    private static JoinPoint.StaticPart ajc$tjp_181;
    private static JoinPoint.StaticPart ajc$tjp_182;
    private static JoinPoint.StaticPart ajc$tjp_183;
    private static JoinPoint.StaticPart ajc$tjp_184;
    private static JoinPoint.StaticPart ajc$tjp_185;
    private static JoinPoint.StaticPart ajc$tjp_186;
    private static JoinPoint.StaticPart ajc$tjp_187;
    private static JoinPoint.StaticPart ajc$tjp_188;
    private static JoinPoint.StaticPart ajc$tjp_189;
    private static JoinPoint.StaticPart ajc$tjp_190;
    private static JoinPoint.StaticPart ajc$tjp_191;
    private static JoinPoint.StaticPart ajc$tjp_192;
    private static JoinPoint.StaticPart ajc$tjp_193;
    private static JoinPoint.StaticPart ajc$tjp_194;
    private static JoinPoint.StaticPart ajc$tjp_195;
    private static JoinPoint.StaticPart ajc$tjp_196;
    private static JoinPoint.StaticPart ajc$tjp_197;
    private static JoinPoint.StaticPart ajc$tjp_198;
    private static JoinPoint.StaticPart ajc$tjp_199;
    private static JoinPoint.StaticPart ajc$tjp_200;
    private static JoinPoint.StaticPart ajc$tjp_201;
    private static JoinPoint.StaticPart ajc$tjp_202;
    private static JoinPoint.StaticPart ajc$tjp_203;
    private static JoinPoint.StaticPart ajc$tjp_204;
    private static JoinPoint.StaticPart ajc$tjp_205;
    private static JoinPoint.StaticPart ajc$tjp_206;
    private static JoinPoint.StaticPart ajc$tjp_207;
    private static JoinPoint.StaticPart ajc$tjp_208;
    private static JoinPoint.StaticPart ajc$tjp_209;
    private static JoinPoint.StaticPart ajc$tjp_210;
    private static JoinPoint.StaticPart ajc$tjp_211;
    private static JoinPoint.StaticPart ajc$tjp_212;
    private static JoinPoint.StaticPart ajc$tjp_213;
    private static JoinPoint.StaticPart ajc$tjp_214;
    private static JoinPoint.StaticPart ajc$tjp_215;
    private static JoinPoint.StaticPart ajc$tjp_216;
    private static JoinPoint.StaticPart ajc$tjp_217;
    private static JoinPoint.StaticPart ajc$tjp_218;
    private static JoinPoint.StaticPart ajc$tjp_219;
    private static JoinPoint.StaticPart ajc$tjp_220;
    private static JoinPoint.StaticPart ajc$tjp_221;
    private static JoinPoint.StaticPart ajc$tjp_222;
    private static JoinPoint.StaticPart ajc$tjp_223;
    private static JoinPoint.StaticPart ajc$tjp_224;
    private static JoinPoint.StaticPart ajc$tjp_225;
    private static JoinPoint.StaticPart ajc$tjp_226;
    private static JoinPoint.StaticPart ajc$tjp_227;
    private static JoinPoint.StaticPart ajc$tjp_228;
    private static JoinPoint.StaticPart ajc$tjp_229;
    private static JoinPoint.StaticPart ajc$tjp_230;
    private static JoinPoint.StaticPart ajc$tjp_231;
    private static JoinPoint.StaticPart ajc$tjp_232;
    private static JoinPoint.StaticPart ajc$tjp_233;
    private static JoinPoint.StaticPart ajc$tjp_234;
    private static JoinPoint.StaticPart ajc$tjp_235;
    private static JoinPoint.StaticPart ajc$tjp_236;
    private static JoinPoint.StaticPart ajc$tjp_237;
    private static JoinPoint.StaticPart ajc$tjp_238;
    private static JoinPoint.StaticPart ajc$tjp_239;
    private static JoinPoint.StaticPart ajc$tjp_240;
    private static JoinPoint.StaticPart ajc$tjp_241;
    private static JoinPoint.StaticPart ajc$tjp_242;
    private static JoinPoint.StaticPart ajc$tjp_243;
    private static JoinPoint.StaticPart ajc$tjp_244;
    private static JoinPoint.StaticPart ajc$tjp_245;
    private static JoinPoint.StaticPart ajc$tjp_246;
    private static JoinPoint.StaticPart ajc$tjp_247;
    private static JoinPoint.StaticPart ajc$tjp_248;
    private static JoinPoint.StaticPart ajc$tjp_249;
    private static JoinPoint.StaticPart ajc$tjp_250;
    private static JoinPoint.StaticPart ajc$tjp_251;
    private static JoinPoint.StaticPart ajc$tjp_252;
    private static JoinPoint.StaticPart ajc$tjp_253;
    private static JoinPoint.StaticPart ajc$tjp_254;
    private static JoinPoint.StaticPart ajc$tjp_255;
    private static JoinPoint.StaticPart ajc$tjp_256;
    private static JoinPoint.StaticPart ajc$tjp_257;
    private static JoinPoint.StaticPart ajc$tjp_258;
    private static JoinPoint.StaticPart ajc$tjp_259;
    private static JoinPoint.StaticPart ajc$tjp_260;
    private static JoinPoint.StaticPart ajc$tjp_261;
    private static JoinPoint.StaticPart ajc$tjp_262;
    private static JoinPoint.StaticPart ajc$tjp_263;

    static {
        // This must run before anything else in the initializer, because the join point
        // descriptors it fills in, including ajc$tjp_263, are read by the initLogger calls below.
        ajc$preClinit();
        // The tracing aspect instance is created before the logger. Every traced method and the
        // constructor reach it through localAspectOf, so it must exist before any of them runs.
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.WorkDay");
        try {
            // LOGGER is static final, so this is its only assignment. If getLogger throws, the
            // class fails to initialise and the connector cannot be constructed.
            LOGGER = ConnectorLogger.getLogger(WorkDay.class);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown unchanged, and the initLogger trace is
            // skipped for it. Any other throwable is traced below and then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            // On failure, initLogger is still reported before rethrowing, so the tracing aspect
            // records the attempt even when no logger was obtained.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_263);
            throw e;
        }
        // On success this is the only initLogger call. It runs after LOGGER is assigned, so
        // anything it triggers can already use the logger.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_263);
    }

    /**
     * This is a plain getter wrapped in entry, exit and throw tracing. It can return null, because
     * the constructor leaves the utility unset until setWorkDayExecutorUtility is called.
     */
    public WorkDayExecutorUtility getWorkDayExecutorUtility() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            WorkDayExecutorUtility utility = this.workDayExecutorUtility;
            // The exit trace receives the value that will be returned, so the trace shows which
            // utility instance was handed out.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, utility);
            return utility;
        } catch (Throwable e) {
            // The same throwable is rethrown after tracing. Callers therefore see the original
            // exception type, not a wrapped one.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * This stores the utility without any check, so passing null clears it. Callers of
     * getWorkDayExecutorUtility must handle a null result.
     */
    public void setWorkDayExecutorUtility(WorkDayExecutorUtility workDayExecutorUtility) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, workDayExecutorUtility);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            this.workDayExecutorUtility = workDayExecutorUtility;
            // A void method reports null as its exit value to the tracing aspect.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

	/**
	 * The constructor sets every instance field to a known default. Configuration values stay null
	 * until they are filled in elsewhere, while the maps are created empty here so that later code
	 * can add to them without a null check.
	 */
	public WorkDay() throws Exception { 
        // The join point is built before any field is assigned, so the entry trace sees the object
        // with Java default values only.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            // Worker document data is left out unless this public flag is switched on.
            _include_document_worker_data = false;
            _workerRequestType = null;
            _responseFilter = null;
            _userName = null;
            _password = null;
            _provisioningUser = null;
            _provisioningPassword = null;
            // This is the default chunk size of 500 items, used wherever _chunkSize is read. Any
            // replacement value needs to be positive to serve as a chunk size.
            _chunkSize = 500;
            // These phone defaults are literal values used when no other value is configured. They
            // are kept exactly as written.
            _defaultCountryCode = "+1";
            _defaultPrimaryPhoneType = "telephone";
            _defaultPhoneDevice = "telephone";
            _defaultPhoneDeviceTypeID = "1063.5";
            // This starts true, so the first pass can be told apart from later ones. Anything that
            // relies on it must reset it only after that first pass.
            _firstIteration = true;
            // isRestEnabled is a boxed Boolean. Setting it to false here means that unboxing it
            // later cannot throw a NullPointerException unless something assigns null to it.
            isRestEnabled = false;
            restEndpoint = null;
            restTokenEndpoint = null;
            restAuthEndpoint = null;
            restClientId = null;
            restClientSecret = null;
            restRefreshToken = null;
            authType = null;
            // This defaults to false, meaning a full run rather than a delta run.
            _isDelta = false;
            _serverTimeZone = null;
            _workerTypeID = null;
            _attributes = null;
            _attributesMap = null;
            xsltRequest = null;
            integrationSystemID = null;
            integrationFields = null;
            integrationFieldOverrideServiceName = null;
            // These three maps are always non-null after construction. connectorStateToUpdate is
            // final, so this is its only assignment; its contents can change, but the reference
            // cannot.
            _accountsMap = new HashMap<>();
            _oauthAttributes = new HashMap<>();
            connectorStateToUpdate = new HashMap<>();
            Primary_Contacts_Map = new HashMap<>();
            // This is the attribute name used for the latest worker record. It is a public,
            // non-final field, so other code can overwrite it.
            ATTR_LATEST_WORKER_RECORD = "LATEST_WORKER_RECORD__C";
            // This is the namespace prefix expected in responses. Parsing that looks for this
            // prefix depends on it matching the prefix the responses actually use.
            _responsePrefix = "ns1";
            // The utility starts unset and must be supplied through setWorkDayExecutorUtility
            // before any code that uses it.
            workDayExecutorUtility = null;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // A failure while setting defaults is traced as a constructor throw and rethrown, so
            // no partly initialised instance is returned.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
	}
}

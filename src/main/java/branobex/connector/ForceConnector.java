/*
 * Forwards each connector operation to a ForceConnectorFacade. Every public operation except
 * handleInvalidSessionException first calls initConnector, which puts a new ForceConnectorV2 into
 * the connector field. It then passes its arguments on unchanged and returns the facade's result
 * as is. The constructor and every method wrap their bodies so the ConnectorTracingAspect is told
 * of entry, of exit with the result, or of the thrown exception, which is then rethrown unchanged.
 * The static join-point descriptors these calls need are built once by preClinit during class
 * initialization.
 */
package branobex.connector;

import connector.common.Util;
import connector.common.logging.ConnectorTracingAspect;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.salesforce.ForceConnectorFacade;
import branobex.connector.salesforce.ForceConnectorV2;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public class ForceConnector extends AbstractConnector {

	private static final Class<ForceConnector> CLASS = ForceConnector.class;

	/**
	 * Holds a different facade after each initConnector call, so no facade carries over from one
	 * operation to the next; it stays null until the first such call.
	 */
	ForceConnectorFacade connector;

	/**
	 * Shared tracing aspect returned by localAspectOf. It is declared above the static block, so
	 * it is assigned before initLogger is reached through localAspectOf.
	 */
	private static transient ConnectorTracingAspect AJC_MID_INST$ = ConnectorTracingAspect.ajc$createAspectInstance("branobex.connector.ForceConnector");

	/**
	 * Static descriptors, one each for the constructor, the traced methods and the class
	 * initializer. preClinit fills them in and every call reuses them to build its join point.
	 */
	private static JoinPoint.StaticPart constructorJP;
	private static JoinPoint.StaticPart initConnectorJP;
	private static JoinPoint.StaticPart testConfigurationJP;
	private static JoinPoint.StaticPart getObjectJP;
	private static JoinPoint.StaticPart iterateObjectsJP;
	private static JoinPoint.StaticPart authenticateJP;
	private static JoinPoint.StaticPart provisionJP;
	private static JoinPoint.StaticPart handleInvalidSessionJP;
	private static JoinPoint.StaticPart getDefaultAttributesJP;
	private static JoinPoint.StaticPart initializerJP;
	static {
		// preClinit must come first, because initLogger receives initializerJP, which stays null
		// until preClinit assigns it.
		preClinit();
		ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(initializerJP);
	}

	public ForceConnector(Application paramApplication)
	{
		super(paramApplication);
		// Built after super returns, so a failure inside the superclass constructor is never
		// reported to the tracing aspect.
		JoinPoint localJoinPoint = Factory.makeJP(constructorJP, this, this, paramApplication);
		try {
			// Entry and exit are reported one after the other because nothing else runs between
			// them once super has returned.
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(localJoinPoint);
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(localJoinPoint);
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(localJoinPoint, t);
			// Rethrowing t unchanged keeps the original exception type for the caller; the try
			// body throws only what the signature allows, so nothing needs wrapping.
			throw t;
		}
	}

	private void initConnector() {
		JoinPoint localJoinPoint = Factory.makeJP(initConnectorJP, this, this);
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			// Creates a new facade on every call and passes this object to its constructor,
			// replacing any facade created earlier.
			this.connector = new ForceConnectorV2(this);

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public void testConfiguration()
			throws ConnectorException
	{
		JoinPoint localJoinPoint = Factory.makeJP(testConfigurationJP, this, this);
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			// The connection test always runs against a facade built just now, not one left over
			// from an earlier operation.
			initConnector();

			this.connector.testConnection();

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws ConnectorException
	{
		JoinPoint localJoinPoint = Factory.makeJP(getObjectJP, this, this, new Object[]{objectType, identity, options});
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			// A PublicGroups lookup with a null or empty identity fails before any facade is
			// built. For example, getObject("PublicGroups", "", opts) throws
			// ObjectNotFoundException, while identity "x" goes on to the facade. objectType must
			// not be null, or equals throws NullPointerException.
			if ((objectType.equals("PublicGroups")) && (Util.isNullOrEmpty(identity)))
			{
				throw new ObjectNotFoundException();
			}

			initConnector();

			ResourceObject localResourceObject = this.connector.getObject(objectType, identity, options);

			// The exit trace receives the same object that is returned, so the logged result
			// matches what the caller gets.
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localResourceObject);
			return localResourceObject;
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public CloseableIterator<ResourceObject> iterateObjects(String containingType, Filter filter, Map<String, Object> options)
			throws ConnectorException
	{
		JoinPoint localJoinPoint = Factory.makeJP(iterateObjectsJP, this, this, new Object[]{containingType, filter, options});
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			initConnector();

			// The iterator comes straight from the facade built just above and is handed to the
			// caller unclosed.
			CloseableIterator localCloseableIterator = this.connector.iterateObjects(containingType, filter, options);

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localCloseableIterator);
			return localCloseableIterator;
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public ResourceObject authenticate(String paramString1, String paramString2)
			throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException
	{
		JoinPoint localJoinPoint = Factory.makeJP(authenticateJP, this, this, paramString1, paramString2);
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			initConnector();

			// Both strings are passed to the facade unchanged; the checked exceptions declared
			// here are the ones that call may raise.
			ResourceObject localResourceObject = this.connector.authenticate(paramString1, paramString2);

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localResourceObject);
			return localResourceObject;
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public ProvisioningResult provision(ProvisioningPlan paramProvisioningPlan)
			throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException, GeneralException
	{
		JoinPoint localJoinPoint = Factory.makeJP(provisionJP, this, this, paramProvisioningPlan);
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			initConnector();

			// The plan goes to the new facade unchanged and its result is returned without
			// inspection.
			ProvisioningResult localProvisioningResult = this.connector.provision(paramProvisioningPlan);

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localProvisioningResult);
			return localProvisioningResult;
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	public void handleInvalidSessionException(Exception paramException, Object paramObject, String paramString)
			throws ConnectorException
	{
		JoinPoint localJoinPoint = Factory.makeJP(handleInvalidSessionJP, this, this, new Object[]{paramException, paramObject, paramString});
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			// Unlike the other operations, this does not call initConnector. It acts on the facade
			// left by the most recent operation on this object, so an earlier call must already
			// have set connector.
			this.connector.handleInvalidSessionException(paramException, paramObject, paramString);

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, null);
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}


	public List<AttributeDefinition> getDefaultAttributes()
	{
		JoinPoint localJoinPoint = Factory.makeJP(getDefaultAttributesJP, this, this);
		try {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(localJoinPoint);

			// Each call rebuilds the facade, even for this plain attribute lookup, before asking
			// it for the defaults.
			initConnector();

			List<AttributeDefinition> localList = this.connector.getDefaultAttributes();

			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(localJoinPoint, localList);
			return localList;
		} catch (Throwable t) {
			ForceConnector.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(localJoinPoint, t);
			throw t;
		}
	}

	// Looked up by name by the AspectJ runtime for the per-type aspect instance.
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf()
	{
		return AJC_MID_INST$;
	}

	/**
	 * Builds every static descriptor from one Factory bound to this class. Each signature gives
	 * its parameter types, parameter names and declared exceptions as colon-separated strings,
	 * plus its return type, for the tracing aspect to report. The static initializer calls this
	 * before anything else runs.
	 */
	private static void preClinit() {
        Factory localFactory = new Factory("ForceConnector.java", ForceConnector.class
        );
        constructorJP = localFactory.makeSJP("constructor-execution", localFactory.makeConstructorSig("1", "branobex.connector.ForceConnector", "branobex.object.Application", "app", ""), 39);
        initConnectorJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("2", "initConnector", "branobex.connector.ForceConnector", "", "", "", "void"), 45);
        testConfigurationJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "testConfiguration", "branobex.connector.ForceConnector", "", "", "branobex.connector.ConnectorException", "void"), 50);
        getObjectJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getObject", "branobex.connector.ForceConnector", "java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 64);
        iterateObjectsJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "iterateObjects", "branobex.connector.ForceConnector", "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options", "branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"), 75);
        authenticateJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "authenticate", "branobex.connector.ForceConnector", "java.lang.String:java.lang.String", "username:password", "branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException:branobex.connector.AuthenticationFailedException:branobex.connector.ExpiredPasswordException", "branobex.object.ResourceObject"), 83);
        provisionJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "provision", "branobex.connector.ForceConnector", "branobex.object.ProvisioningPlan", "plan", "branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException:branobex.connector.AuthenticationFailedException:branobex.connector.ExpiredPasswordException:branobex.tools.GeneralException", "branobex.object.ProvisioningResult"), 92);
        handleInvalidSessionJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "handleInvalidSessionException", "branobex.connector.ForceConnector", "java.lang.Exception:java.lang.Object:java.lang.String", "e:object:string", "branobex.connector.ConnectorException", "void"), 98);
        getDefaultAttributesJP = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.ForceConnector", "", "", "", "java.util.List"), 102);
        // Class-initialization descriptor, used only by the initLogger call in the static block.
        initializerJP = localFactory.makeSJP("staticinitialization", localFactory.makeInitializerSig("8", "branobex.connector.ForceConnector"), 24);
    }
}

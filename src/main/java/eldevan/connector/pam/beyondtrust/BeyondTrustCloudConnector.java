package eldevan.connector.pam.beyondtrust;

import connector.common.logging.ConnectorTracingAspect;
import connector.sdk.webservices.EndpointConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.pam.PAMHelperUtility;
import eldevan.connector.pam.PAMService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Connector implementation for BeyondTrust.
 */
public class BeyondTrustCloudConnector extends AbstractConnector {
    private PAMService pamService; //for getting responses using PAM Service util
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

    static {
        // The join point parts must be built before anything else in this block, because
        // initLogger below reads ajc$tjp_10 and would otherwise receive null.
        ajc$preClinit();
        // A single tracing aspect instance is created per class and held statically, so every
        // instance of this connector shares one tracer.
        ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector");
        // The tracer's logger is initialised once, when the class is loaded, from the
        // static-initialization join point.
        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_10);
    }

    /**
     * Constructor
     */
    public BeyondTrustCloudConnector() {
        // Each traced member builds its join point from a static part and the call arguments, so
        // the tracer can log what the call received.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    @Override
    public void setObjectType(String type)
    {
        // setObjectType is the point where the connector becomes usable. Every operation below
        // calls pamService, which stays null until this method has run.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, type);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // The base class must record the type first, because PAMService is built from the
            // shared config and this connector and may read the object type.
            super.setObjectType(type);
            // A fresh PAMService replaces any earlier one each time the object type changes, so
            // state from the previous type is not carried over.
            pamService = new PAMService(config, this);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public void testConnection() throws ConnectorException {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Only the operation is tagged for logging here. No identity or object type applies,
            // and nothing clears it in this method.
            LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
            pamService.testConnection();
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Create a new object with the specified identity.
     *
     * @param items    Items to set the created object.
     * @param identity Identity of object to create.
     * @return Result set for this operation.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectAlreadyExistsException  If the object being created already exists.
     * @throws UnsupportedOperationException If create is not supported by this connector.
     */
    public Result create(String identity, List<Item> items)
            throws ConnectorException, ObjectAlreadyExistsException, UnsupportedOperationException {
        // Holds the result outside the try block so the exit trace can report it after the logging
        // context has been cleared.
        Result result = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, identity, items);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // The logging context set in these lines is per call. It is tagged before the service
            // call so every log line the service writes carries the operation, type and identity.
            LoggerUtil.setOperation(LoggerUtil.opCreate);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try {
                result = pamService.create(identity, items);
            } finally {
                LoggerUtil.clearMDCData();
            }
            // The exit trace runs only on success. A failure skips it and reaches the throw trace
            // instead.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Update the specified object with the specified items.
     *
     * @param items    Items to set on the existing object.
     * @param identity Identity of object to update.
     * @return Result set for this operation.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectNotFoundException       If the object being updated cannot be found.
     * @throws IllegalArgumentException      If the item list does not contain a valid item
     * @throws UnsupportedOperationException If update is not supported by this connector.
     */
    public Result update(String identity, List<Item> items)
            throws ConnectorException, ObjectNotFoundException, IllegalArgumentException,
            UnsupportedOperationException {
        Result result = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, identity, items);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Same pattern as create: tag the logging context, delegate, and always clear the
            // context.
            LoggerUtil.setOperation(LoggerUtil.opModify);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try
            {
                result = pamService.update(identity, items);
            }
            finally
            {
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Delete the specified object.
     *
     * @param options  Map of options.
     * @param identity Identity of the object to delete.
     * @return Result set for this operation.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectNotFoundException       If the object being deleted cannot be found.
     * @throws UnsupportedOperationException If delete is not supported by this connector.
     */
    public Result delete(String identity, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
        Result result = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, identity, options);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Options are passed to the service untouched; this class does not read or check them.
            LoggerUtil.setOperation(LoggerUtil.opDelete);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try
            {
                result = pamService.delete(identity, options);
            }
            finally
            {
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Enable the specified object.
     *
     * @param options  Map of options.
     * @param identity Identity of object to enable.
     * @return Result set for this operation.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectNotFoundException       If the object being enabled cannot be found.
     * @throws UnsupportedOperationException If enable is not supported by this connector.
     */
    public Result enable(String identity, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
        Result result = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, identity, options);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Enable and disable only forward to the service. Whether an account ends up enabled
            // is decided there.
            LoggerUtil.setOperation(LoggerUtil.opEnable);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try
            {
                result = pamService.enable(identity, options);
            }
            finally
            {
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Connectors that support a non-destructive disable operation should implement this method
     *
     * @param options  Map of options.
     * @param identity Identity of object to disable.
     * @return Result set for this operation.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectNotFoundException       If the object being disabled cannot be found.
     * @throws UnsupportedOperationException If disable is not supported by this connector.
     */
    public Result disable(String identity, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
        Result result = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, identity, options);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            LoggerUtil.setOperation(LoggerUtil.opDisable);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try {
                result = pamService.disable(identity, options);
            } finally {
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the object with the specified identity.
     *
     * @param identity Identity of object to read.
     * @return Map of the object's attributes.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws ObjectNotFoundException       If the object being read cannot be found.
     * @throws UnsupportedOperationException If read is not supported by this connector.
     */
    public Map<String, Object> read(String identity)
            throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
        Map<String, Object> returnObject = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, identity);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            LoggerUtil.setOperation(LoggerUtil.opGetObject);
            LoggerUtil.setObjectType(getObjectType());
            LoggerUtil.setNativeIdentity(identity);
            try {
                // The second argument is always null here, so read never narrows which attributes
                // the service returns.
                returnObject = pamService.getObject(identity, null);
            } finally {
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, returnObject);
            return returnObject;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get an iterator over all the objects available on the resource. This
     * method should be overridden when the connector supports global searching
     *
     * @param filter Optional filter to use when iterating the resource.
     * @return Iterator over Maps of account attributes.
     * @throws ConnectorException            If an unrecoverable error occurs.
     * @throws UnsupportedOperationException If iteration is not supported by this connector.
     */
    public Iterator<Map<String, Object>> iterate(Filter filter)
            throws ConnectorException, UnsupportedOperationException {
        Iterator<Map<String, Object>> responseIterator = null;
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, filter);
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            // Only the operation is tagged for iteration, because there is no single identity to
            // record.
            LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
            try {
                // When the customized_cp flag is set, iteration uses the container-permissions
                // endpoint instead of the service's default endpoint for this object type.
                if (config.getBoolean("customized_cp"))
                {
                    // The endpoint is built from the connection timeout read from config, so a
                    // slow resource is governed by the same timeout as other calls.
                    EndpointConfig endpointConfig = pamService.getConfigurator().getContainerPermissionsEndpoint(config, PAMHelperUtility.getConnectionTimeout(config), objectType, null);
                    // Map the container name from the container.Name value of the response
                    Map<String, String> templateMap = endpointConfig.getResponseConfig().getAttributeMapping();
                    // Maps the response value at container.Name to the containerName attribute, so
                    // each returned record names its container. An existing containerName mapping
                    // is overwritten.
                    templateMap.put("containerName", "container.Name");
                    // The modified mapping is written back explicitly, so the change takes effect
                    // even if getAttributeMapping returned a copy.
                    endpointConfig.getResponseConfig().setAttributeMapping(templateMap);
                    responseIterator = pamService.iterate(null, objectType , filter, endpointConfig);
                } else {
                    // Passing null as the endpoint lets the service choose its default endpoint
                    // for the object type.
                    responseIterator = pamService.iterate(null, objectType, filter, null);
                }

            } finally {
                // The logging context is cleared once the iterator is returned, before the caller
                // reads any records. Log lines written while records are being consumed therefore
                // lack this operation tag.
                LoggerUtil.clearMDCData();
            }
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, responseIterator);
            return responseIterator;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Every traced member calls this accessor. It returns the instance created in the static block
     * and is null only during class loading, before that block has assigned it.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

    /**
     * Builds the static description of each traced member: its kind, modifiers, declaring class,
     * parameter types and names, declared exceptions and return type. The tracer reports these in
     * its entry, exit and throw logs.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BeyondTrustCloudConnector.java", BeyondTrustCloudConnector.class);
        // Each static part is paired with one member. Its trailing number is the source line
        // reported in traces, and the parameter names given here are the ones the tracer prints.
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "",
                "", ""), 17);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setObjectType",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String", "type", "",
                "void"), 23);
        // This part describes class initialization and is used only by initLogger in the static
        // block.
        ajc$tjp_10 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "testConnection",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "", "",
                "eldevan.ConnectorException", "void"), 29);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "create",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String:java.util.List",
                "id:items",
                "eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException:java.lang.UnsupportedOperationException",
                "eldevan.Result"), 35);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "update",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String:java.util.List",
                "id:items",
                "eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.IllegalArgumentException:java.lang.UnsupportedOperationException",
                "eldevan.Result"), 47);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "delete",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String:java.util.Map",
                "id:options",
                "eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
                "eldevan.Result"), 59);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "enable",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String:java.util.Map",
                "id:options",
                "eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
                "eldevan.Result"), 71);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "disable",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "java.lang.String:java.util.Map",
                "id:options",
                "eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
                "eldevan.Result"), 83);
        // The parameter name recorded here is the one trace output shows for read's argument.
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "read", "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector",
                "java.lang.String", "s",
                "eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
                "java.util.Map"), 95);
        ajc$tjp_9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterate",
                "eldevan.connector.pam.beyondtrust.BeyondTrustCloudConnector", "eldevan.Filter", "filter",
                "eldevan.ConnectorException:java.lang.UnsupportedOperationException", "java.util.Iterator"), 107);
    }
}

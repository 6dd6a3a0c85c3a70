package branobex.connector.webservices;

import connector.common.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.webservices.v1.WebServiceFacadeV1;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * The generic web-services connector of the older host: hands each operation to the web-services facade,
 * and gives the application's settings as the facade reads them, its connector state, and the host's rules.
 * Settings the host keeps encrypted are given by the host stand-in as they stand.
 */
public class WebServicesConnector extends AbstractConnector {

    /**
     * Values set here reach the settings only on saveConnectorState.
     */
    private final Map<String, Object> connectorState = new HashMap<>();

    public WebServicesConnector(Application application) {
        super(application);
    }

    @Override
    public void testConfiguration() throws ConnectorException {
        // Each operation gets a new facade, so nothing carries over between operations except
        // through this connector's state and settings.
        new WebServiceFacadeV1(this).testConnection();
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        return new WebServiceFacadeV1(this).iterateObjects(objectType, filter, options);
    }

    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options) throws ConnectorException {
        return new WebServiceFacadeV1(this).getObject(objectType, identity, options);
    }

    @Override
    public ResourceObject authenticate(String identity, String password) throws ConnectorException {
        return new WebServiceFacadeV1(this).authenticate(identity, password);
    }

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        return new WebServiceFacadeV1(this).provision(plan);
    }

    public Attributes<String, Object> getAttributes() {
        return getApplication().getAttributes();
    }

    /** The setting as a list of texts: a list's elements, or a comma-separated text split; empty when absent. */
    public List<String> getStringListAttribute(String name) {
        Object value = getAttribute(name);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            ((List<?>) value).forEach(v -> list.add(Util.otos(v)));
        } else if (value != null) {
            // A comma-separated text is split, e.g. "a,b" gives ["a", "b"].
            list.addAll(Util.csvToList(value.toString()));
        }
        return list;
    }

    /** The setting as a list; null when absent. */
    public List<?> getListAttribute(String name) {
        Object value = getAttribute(name);
        // A list setting is copied. Any other value is split as getStringListAttribute does it.
        return value == null ? null : value instanceof List ? new ArrayList<>((List<?>) value) : getStringListAttribute(name);
    }

    /** The host decrypts the value; its stand-in keeps values as they stand. */
    public String getDecryptedAttributeValue(String value) throws GeneralException {
        // The value is returned unchanged.
        return value;
    }

    public String getEncryptedAttribute(String name) {
        return getStringAttribute(name);
    }

    public ProvisioningPlan getLoggingPlan(ProvisioningPlan plan) {
        return ProvisioningPlan.getLoggingPlan(plan);
    }

    /** The host runs rules; its stand-in holds no rule engine, so a configured rule fails. */
    public Object runRule(String ruleName, Map<String, Object> ruleContext) throws ConnectorException {
        // Always throws, so any operation with a configured rule fails here.
        throw new ConnectorException("Rule '" + ruleName + "' cannot run: the host stand-in has no rule engine");
    }

    public void setConnectorState(String name, Object value) {
        connectorState.put(name, value);
    }

    /** Keeps the connector state with the application's settings, where the next operation reads it. */
    public void saveConnectorState() {
        // Writes the state into the map getAttributes returns. Entries are never removed, so each
        // save writes every value set so far.
        getAttributes().putAll(connectorState);
    }

    /**
     * Whether the failed request may succeed when sent again: it failed to reach the service (an I/O
     * failure in its causes).
     */
    public boolean shouldRetry(Exception e, Object request, ProvisioningResult result) {
        // The whole cause chain is searched: a wrapped SocketTimeoutException counts, since it is
        // an IOException. A status failure thrown by RestRequestExecutor has no cause, so it is
        // never retried.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the connector host's base class of connectors (eldevan API): keeps the configuration, log,
// object type and schema the host hands in, reads settings, keeps the connector state the host saves
// between runs, answers UnsupportedOperationException for each operation a connector leaves out, and runs
// the system items of a provisioning request.
package eldevan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractConnector implements Connector {

    protected ConnectorConfig config;
    protected Log log;
    protected String objectType;
    protected Schema schema;

    /** State the connector asked to keep; the host writes it back into the configuration after a run. */
    private final Map<String, Object> connectorState = new HashMap<>();

    public AbstractConnector() {
    }

    public AbstractConnector(ConnectorConfig config, Log log) {
        configure(config, log);
    }

    public void configure(ConnectorConfig config, Log log) {
        this.config = config;
        this.log = log;
    }

    public ConnectorConfig getConfig() {
        return config;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
        this.schema = config.getSchema(objectType);
    }

    public String getObjectType() {
        return objectType;
    }

    public Schema getSchema() {
        return schema;
    }

    public String getString(String name) {
        return config.getString(name);
    }

    public String getRequiredString(String name) {
        String value = config.getString(name);
        if (value == null || value.trim().isEmpty()) {
            throw new InvalidConfigurationException("Required attribute '" + name + "' is missing.");
        }
        return value;
    }

    public boolean getBoolean(String name) {
        return config.getBoolean(name);
    }

    public int getInt(String name, int defaultValue) {
        String value = config.getString(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A host flag, read from the configuration under its name. */
    public boolean getProductFlagValue(String name, boolean defaultValue) {
        return config.getAttribute(name) == null ? defaultValue : config.getBoolean(name);
    }

    /** A feature flag, read from the configuration under its name. */
    public boolean getFeatureFlagValue(String name, boolean defaultValue) {
        return getProductFlagValue(name, defaultValue);
    }

    /** A single value, an array or a collection as a list; null stays null. */
    @SuppressWarnings("unchecked")
    public static List<Object> getAsList(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<Object>) value);
        }
        if (value instanceof Object[]) {
            return new ArrayList<>(Arrays.asList((Object[]) value));
        }
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    public static List<String> getAsStringList(Object value) {
        List<Object> list = getAsList(value);
        if (list == null) {
            return null;
        }
        List<String> strings = new ArrayList<>();
        for (Object o : list) {
            strings.add(o == null ? null : o.toString());
        }
        return strings;
    }

    public void setConnectorState(String name, Object value) {
        connectorState.put(name, value);
    }

    /** Hands the state kept so far to the configuration, where the host saves it and later runs read it. */
    public void saveConnectorState() {
        config.getConfig().putAll(connectorState);
    }

    public Map<String, Object> getConnectorState() {
        return connectorState;
    }

    public void testConnection() throws ConnectorException {
        throw new UnsupportedOperationException("testConnection");
    }

    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        throw new UnsupportedOperationException("iterate");
    }

    public Map<String, Object> read(String id) throws ConnectorException {
        throw new UnsupportedOperationException("read");
    }

    public Result create(String id, List<Item> items) throws ConnectorException {
        throw new UnsupportedOperationException("create");
    }

    public Result update(String id, List<Item> items) throws ConnectorException {
        throw new UnsupportedOperationException("update");
    }

    public Result delete(String id, Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("delete");
    }

    public Result enable(String id, Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("enable");
    }

    public Result disable(String id, Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("disable");
    }

    public Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
            Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("setPassword");
    }

    public Map<String, Object> authenticate(String identity, String password) throws ConnectorException {
        throw new UnsupportedOperationException("authenticate");
    }

    public void provision(Plan plan) throws ConnectorException {
        throw new UnsupportedOperationException("provision");
    }

    public Schema discoverSchema() throws ConnectorException {
        throw new UnsupportedOperationException("discoverSchema");
    }

    /** The connector's check of the managed system's health; the options come back with its findings. */
    public Map doHealthCheck(Map<String, Object> options) throws ConnectorException {
        throw new UnsupportedOperationException("doHealthCheck");
    }

    public List<String> getSupportedObjectTypes() {
        List<String> types = new ArrayList<>();
        for (Schema s : config.getSchemas()) {
            types.add(s.getObjectType());
        }
        return types;
    }

    public List<Feature> getSupportedFeatures(String objectType) {
        return new ArrayList<>();
    }

    public void close() {
    }

    /** The options of a request's operation; the requests of this host carry none. */
    protected Map<String, Object> buildOptions(Request request) {
        return new HashMap<>();
    }

    /** A timeout or a failed connection may pass when the request is sent again. */
    protected boolean isExceptionRetryable(ConnectorException e) {
        return e instanceof TimeoutException || e instanceof ConnectionFailedException;
    }

    /** The host keeps no retry queue: a result to retry is handed back with its status as it is. */
    protected void setRetryStatus(Result result) {
    }

    /**
     * Runs a request's system items against the object: *password* sets its password. The result of the
     * last one, null when there is none.
     */
    protected Result doSystemItems(Request request, List<Item> systemItems, String nativeIdentity) {
        Result result = null;
        if (systemItems != null) {
            for (Item item : systemItems) {
                if ("*password*".equals(item.getName())) {
                    result = setPassword(nativeIdentity, String.valueOf(item.getValue()), null, null, buildOptions(request));
                }
            }
        }
        return result;
    }
}

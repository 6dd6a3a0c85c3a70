// Stand-in for the older connector host's base class of connectors (branobex.connector): keeps the
// application the host hands in and reads its settings. Settings the original host keeps encrypted are
// given here as they stand in the application.
package branobex.connector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public abstract class AbstractConnector {

    private final Application application;

    protected AbstractConnector(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The application's schema of the object type; SchemaNotDefinedException when it has none. */
    public Schema getSchema(String objectType) throws SchemaNotDefinedException {
        Schema schema = application.getSchema(objectType);
        if (schema == null) {
            throw new SchemaNotDefinedException("No schema defined for object type '" + objectType + "'.");
        }
        return schema;
    }

    public Object getAttribute(String name) {
        return application.getAttributeValue(name);
    }

    public String getStringAttribute(String name) {
        return application.getStringAttributeValue(name);
    }

    public boolean getBooleanAttribute(String name) {
        return application.getBooleanAttributeValue(name);
    }

    /** The number in the setting; 0 when it is absent or not a number. */
    public int getIntAttribute(String name) {
        try {
            String value = getStringAttribute(name);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getObligatoryStringAttribute(String name) throws InvalidConfigurationException {
        String value = getStringAttribute(name);
        if (value == null || value.trim().isEmpty()) {
            throw new InvalidConfigurationException("Required attribute '" + name + "' is missing.");
        }
        return value;
    }

    public String getEncryptedAttr(String name) {
        return getStringAttribute(name);
    }

    public String getObligatoryEncryptedAttr(String name) throws InvalidConfigurationException {
        return getObligatoryStringAttribute(name);
    }

    /**
     * The object the attributes describe, of the schema's type: its identity the identity attribute's
     * value, its attributes those the schema names.
     */
    public static ResourceObject defaultTransformObject(Schema schema, Map<String, Object> attributes) {
        Object identity = attributes.get(schema.getIdentityAttribute());
        ResourceObject object = new ResourceObject(identity == null ? null : identity.toString(), null,
                schema.getObjectType());
        for (String name : schema.getAttributeNames()) {
            if (attributes.containsKey(name)) {
                object.setAttribute(name, attributes.get(name));
            }
        }
        return object;
    }

    /** A host flag, read from the application's settings under its name. */
    public boolean getFeatureFlagValue(String name, boolean defaultValue) {
        return getAttribute(name) == null ? defaultValue : getBooleanAttribute(name);
    }

    // The operations the host runs; a connector overrides those it supports.

    public void testConfiguration() throws ConnectorException {
        throw unsupported("testConfiguration");
    }

    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws ConnectorException {
        throw unsupported("getObject");
    }

    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        throw unsupported("iterateObjects");
    }

    public ResourceObject authenticate(String identity, String password) throws ConnectorException {
        throw unsupported("authenticate");
    }

    public ProvisioningResult provision(ProvisioningPlan plan) throws GeneralException {
        throw unsupported("provision");
    }

    /** The attributes a new application of the connector starts with; none by default. */
    public List<AttributeDefinition> getDefaultAttributes() {
        return new ArrayList<>();
    }

    private ConnectorException unsupported(String operation) {
        return new ConnectorException(getClass().getSimpleName() + " does not support " + operation);
    }
}

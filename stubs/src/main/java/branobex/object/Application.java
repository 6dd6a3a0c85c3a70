// Stand-in for the older connector host's application (branobex.object): a connection's settings and its
// schemas.
package branobex.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Application implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private Attributes<String, Object> attributes = new Attributes<>();
    private final List<Schema> schemas = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Attributes<String, Object> getAttributes() {
        return attributes;
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    public String getStringAttributeValue(String name) {
        return attributes.getString(name);
    }

    public boolean getBooleanAttributeValue(String name) {
        return attributes.getBoolean(name);
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    public Schema getSchema(String objectType) {
        for (Schema s : schemas) {
            if (s.getObjectType().equals(objectType)) {
                return s;
            }
        }
        return null;
    }

    public Schema getAccountSchema() {
        return getSchema("account");
    }

    /** The entitlement attributes of the account schema. */
    public List<String> getEntitlementAttributeNames() {
        Schema account = getAccountSchema();
        return account == null ? new ArrayList<>() : account.getEntitlementAttributeNames();
    }

    /** The object type whose schema is the account schema's entitlement attribute of that name. */
    public String getObjectTypeForAttribute(String attributeName) {
        for (Schema s : schemas) {
            if (!s.getObjectType().equals("account") && getEntitlementAttributeNames().contains(attributeName)) {
                return s.getObjectType();
            }
        }
        return null;
    }
}

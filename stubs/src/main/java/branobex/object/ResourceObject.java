// Stand-in for the older connector host's object read from a target (branobex.object).
package branobex.object;

import java.io.Serializable;

public class ResourceObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String identity;
    private final String displayName;
    private final String objectType;
    private Attributes<String, Object> attributes = new Attributes<>();
    private boolean delete;

    public ResourceObject(String identity, String displayName, String objectType) {
        this.identity = identity;
        this.displayName = displayName;
        this.objectType = objectType;
    }

    public String getIdentity() {
        return identity;
    }

    public String getObjectType() {
        return objectType;
    }

    public Attributes<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object get(String name) {
        return attributes.get(name);
    }

    public void put(String name, Object value) {
        attributes.put(name, value);
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public String toString() {
        return objectType + " " + identity + " " + attributes;
    }
}

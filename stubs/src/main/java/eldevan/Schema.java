// Stand-in for the connector host's object schema (eldevan API): attribute names and types per object type.
package eldevan;

import java.util.ArrayList;
import java.util.List;

public class Schema {

    public enum Type { STRING, BOOLEAN, INT, LONG, DATETIME }

    public static class Attribute {
        private String name;
        private Type type = Type.STRING;
        private boolean multi;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public boolean isMulti() {
            return multi;
        }

        public void setMulti(boolean multi) {
            this.multi = multi;
        }

        /** Whether the host manages the attribute's values (an entitlement it provisions); the stand-in marks none. */
        public boolean isManaged() {
            return false;
        }

        /** Whether the attribute holds entitlements; the stand-in marks none. */
        public boolean isEntitlement() {
            return false;
        }
    }

    private String objectType;
    private String identityAttribute;
    private String groupAttribute;
    private boolean includePermissions;
    private final List<Attribute> attributes = new ArrayList<>();
    private final List<String> attributeNames = new ArrayList<>();

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getIdentityAttribute() {
        return identityAttribute;
    }

    public void setIdentityAttribute(String identityAttribute) {
        this.identityAttribute = identityAttribute;
    }

    public String getGroupAttribute() {
        return groupAttribute;
    }

    public void setGroupAttribute(String groupAttribute) {
        this.groupAttribute = groupAttribute;
    }

    public boolean getIncludePermissions() {
        return includePermissions;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /** The attribute names, in schema order; the list is the schema's own and may be changed. */
    public List<String> getAttributeNames() {
        return attributeNames;
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
        attributeNames.add(attribute.getName());
    }

    public boolean isMultiValued(String name) {
        for (Attribute a : attributes) {
            if (a.getName().equals(name)) {
                return a.isMulti();
            }
        }
        return false;
    }
}

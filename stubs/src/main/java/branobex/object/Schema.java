// Stand-in for the older connector host's object schema (branobex.object).
package branobex.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schema implements Serializable {

    private static final long serialVersionUID = 1L;

    private String objectType;
    private String identityAttribute;
    private final List<AttributeDefinition> attributes = new ArrayList<>();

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

    public List<AttributeDefinition> getAttributes() {
        return attributes;
    }

    public AttributeDefinition getAttributeDefinition(String name) {
        for (AttributeDefinition a : attributes) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** The attribute definitions by name. */
    public Map<String, AttributeDefinition> getAttributeMap() {
        Map<String, AttributeDefinition> map = new LinkedHashMap<>();
        for (AttributeDefinition a : attributes) {
            map.put(a.getName(), a);
        }
        return map;
    }

    public List<String> getAttributeNames() {
        List<String> names = new ArrayList<>();
        for (AttributeDefinition a : attributes) {
            names.add(a.getName());
        }
        return names;
    }

    public boolean isMultiValued(String name) {
        AttributeDefinition a = getAttributeDefinition(name);
        return a != null && a.isMulti();
    }

    public List<String> getEntitlementAttributeNames() {
        List<String> names = new ArrayList<>();
        for (AttributeDefinition a : attributes) {
            if (a.isEntitlement()) {
                names.add(a.getName());
            }
        }
        return names;
    }
}

// Stand-in for the older connector host's schema attribute (branobex.object).
package branobex.object;

import java.io.Serializable;

public class AttributeDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type = "string";
    private boolean multi;
    private boolean entitlement;

    public AttributeDefinition(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isMulti() {
        return multi;
    }

    public boolean isEntitlement() {
        return entitlement;
    }
}

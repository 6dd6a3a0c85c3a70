// Stand-in for the older SCIM helper library's context (branobex.scim.common): the resource types a service
// provider has, by name.
package branobex.scim.common;

import java.util.HashMap;
import java.util.Map;

public class SCIMContext {

    private final Map<String, ResourceType> resourceTypes = new HashMap<>();

    public ResourceType getResourceType(String name) {
        return resourceTypes.get(name);
    }
}

// Stand-in for the older SCIM helper library's resource (branobex.scim.common): its attributes as read from
// JSON, and its resource type.
package branobex.scim.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class SCIMObject {

    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private ResourceType resourceType;

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }
}

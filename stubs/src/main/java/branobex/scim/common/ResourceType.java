// Stand-in for the older SCIM helper library's resource type (branobex.scim.common): a named kind of resource
// with its schema.
package branobex.scim.common;

public class ResourceType extends SCIMObject {

    private final String name;
    private final String schema;

    public ResourceType(String name, String schema) {
        this.name = name;
        this.schema = schema;
    }
}

// Stand-in for the older SCIM helper library's schema mapping (branobex.scim.mapping): a connector attribute
// and the SCIM attribute path it stands for.
package branobex.scim.mapping;

public class SchemaMapping {

    private final String attribute;
    private final String scimPath;

    public SchemaMapping(String attribute, String scimPath) {
        this.attribute = attribute;
        this.scimPath = scimPath;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getScimPath() {
        return scimPath;
    }
}

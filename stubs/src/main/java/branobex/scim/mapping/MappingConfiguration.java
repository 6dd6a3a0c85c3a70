// Stand-in for the older SCIM helper library's mapping configuration (branobex.scim.mapping): the schema
// mappings its grabber reads from wherever they are configured.
package branobex.scim.mapping;

import java.util.List;

public class MappingConfiguration {

    public interface ConfigurationGrabber {
        List<SchemaMapping> grab();
    }

    private final ConfigurationGrabber grabber;

    public MappingConfiguration(ConfigurationGrabber grabber) {
        this.grabber = grabber;
    }
}

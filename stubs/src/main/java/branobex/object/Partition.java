// Stand-in for the older connector host's aggregation partition (branobex.object): a named slice of an
// iteration with its own settings.
package branobex.object;

import java.io.Serializable;

public class Partition implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Attributes<String, Object> attributes = new Attributes<>();

    public Partition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Attributes<String, Object> getAttributes() {
        return attributes;
    }
}

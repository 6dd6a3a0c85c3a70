// Stand-in for the older connector host's base of object iterators (branobex.connector): an iterator over
// the objects of one schema.
package branobex.connector;

import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public abstract class AbstractObjectIterator<T> implements CloseableIterator<T> {

    protected final Schema schema;

    protected AbstractObjectIterator(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }

    /** The object type of the schema. */
    public String getObjectType() {
        return schema.getObjectType();
    }

    @Override
    public void close() {
    }
}

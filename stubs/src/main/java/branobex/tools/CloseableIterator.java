// Stand-in for the older connector host's iterator over a remote result (branobex.tools).
package branobex.tools;

import java.util.Iterator;

public interface CloseableIterator<T> extends Iterator<T> {

    void close();
}

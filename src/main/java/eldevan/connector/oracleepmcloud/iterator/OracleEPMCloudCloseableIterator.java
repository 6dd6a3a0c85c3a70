package eldevan.connector.oracleepmcloud.iterator;

import java.util.Iterator;

/**
 * An iterator over the objects of Oracle EPM Cloud that holds a connection until it is closed.
 */
public interface OracleEPMCloudCloseableIterator<T> extends Iterator<T> {

    /**
     * Must be called even when the iteration stops early, so the connection is released.
     */
    void close();
}

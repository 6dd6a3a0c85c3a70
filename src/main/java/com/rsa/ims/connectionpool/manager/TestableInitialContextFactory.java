package com.rsa.ims.connectionpool.manager;

import javax.naming.spi.InitialContextFactory;

/**
 * A context factory that can tell whether a connection can be made without making one for use.
 */
public interface TestableInitialContextFactory extends InitialContextFactory {

    /**
     * Probes the directory without handing out a context.
     */
    boolean isConnectionPossible();
}

package com.rsa.ims.connectionpool.manager;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * A connection pool that fails over to a secondary directory when the primary one fails, and
 * back when it works again.
 */
public interface FailoverAware {

    Context getInitialContext(Hashtable<?, ?> environment) throws NamingException;

    /**
     * Moves the pool to the secondary directory. cause is the primary's failure.
     */
    void failover(Exception cause);

    void restore();

    /**
     * Whether the pool is currently failed over.
     */
    boolean isInFailure();

    boolean testPrimaryConnection();

    boolean testSecondaryConnection();
}

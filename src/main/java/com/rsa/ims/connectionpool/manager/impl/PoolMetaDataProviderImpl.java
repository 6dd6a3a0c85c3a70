/*
 * Wraps a replaceable InitialContextFactory under a fixed name and read-only flag. Each
 * getInitialContext call goes to whichever target factory was set last, so setTargetFactory can
 * swap it while callers keep holding this object. The name and flag are used only by their getters
 * and toString.
 */
package com.rsa.ims.connectionpool.manager.impl;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * A named connection pool's context factory: it hands on to its current target factory.
 */
public class PoolMetaDataProviderImpl implements InitialContextFactory {

    private final String name;

    private final boolean readOnly;

    /**
     * Volatile so that a factory set by setTargetFactory on one thread is seen by the next
     * getInitialContext on another thread, without locking.
     */
    private volatile InitialContextFactory targetFactory;

    public PoolMetaDataProviderImpl(InitialContextFactory targetFactory, String name, boolean readOnly) {
        this.targetFactory = targetFactory;
        this.name = name;
        this.readOnly = readOnly;
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        // The field is read once per call, so a swap during a call affects only later calls.
        return targetFactory.getInitialContext(environment);
    }

    public String getName() {
        return name;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public InitialContextFactory getTargetFactory() {
        return targetFactory;
    }

    public void setTargetFactory(InitialContextFactory targetFactory) {
        this.targetFactory = targetFactory;
    }

    @Override
    public String toString() {
        // For this class, name "main" with readOnly true gives "PoolMetaDataProviderImpl [main,
        // read-only]"; when readOnly is false the suffix is left out.
        return getClass().getSimpleName() + " [" + name + (readOnly ? ", read-only" : "") + ']';
    }
}

package com.rsa.ims.connectionpool.manager.impl;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The context factory of a pool whose directories all failed: it reports the last failure.
 */
public class ErrorReportingContextFactoryImpl implements InitialContextFactory {

    /**
     * Volatile, so a failure recorded on one thread is seen by callers on others. While it is
     * null, the exception carries no root cause.
     */
    private volatile Exception error;

    public void setErrorToBeReported(Exception error) {
        this.error = error;
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        // Every call throws a new exception carrying the last recorded failure. No context is ever
        // returned.
        NamingException e = new NamingException("The directory is not reachable");
        e.setRootCause(error);
        throw e;
    }
}

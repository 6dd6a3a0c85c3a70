package com.rsa.command;

import com.rsa.common.SystemException;

import java.util.Properties;

/**
 * The command target of a remote command server named by JNDI properties (provider URL,
 * principal, credentials). The command server is reached over its HTTP invoker.
 */
public class EJBRemoteTarget extends CommandTarget {

    private final HttpInvokerCommandTarget target;

    public EJBRemoteTarget(Properties properties) throws Exception {
        // Every call goes to an HTTP invoker target built from these properties; building it may
        // throw.
        this.target = new HttpInvokerCommandTarget(properties);
    }

    @Override
    protected TargetableCommand executeCommand(TargetableCommand cmd) throws CommandException, SystemException {
        return target.executeCommand(cmd);
    }

    @Override
    public CommandTarget generateCacheableTarget() throws SystemException {
        // The cacheable form is the HTTP invoker target's, not this wrapper.
        return target.generateCacheableTarget();
    }

    @Override
    public String toString() {
        return "EJBRemoteTarget [" + target + ']';
    }
}

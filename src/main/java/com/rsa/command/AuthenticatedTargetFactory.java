package com.rsa.command;

/**
 * Makes the authenticated targets that log in through a command target.
 */
public interface AuthenticatedTargetFactory {

    /**
     * Commands of the result run through the delegate.
     */
    AuthenticatedTarget getAuthenticatedTarget(CommandTarget delegate);
}

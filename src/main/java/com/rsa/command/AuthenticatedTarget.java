package com.rsa.command;

/**
 * A client session that logs in itself, through the command target it wraps.
 */
public abstract class AuthenticatedTarget extends ClientSession {

    /**
     * @param activeDomain the security domain to act in, null for the user's own
     * @param authenticationType the authentication method of the passcode
     */
    public abstract void login(String username, String passcode, String activeDomain, String authenticationType)
            throws CommandException;
}

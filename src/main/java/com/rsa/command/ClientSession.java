package com.rsa.command;

/**
 * A command target of a logged-in user: commands run as that user's session.
 */
public abstract class ClientSession extends CommandTarget {

    /**
     * The id the command server knows the session by.
     */
    public abstract String getSessionId();

    /** @return the GUID of the logged-in user */
    public abstract String getUserGuid();

    public abstract void logout() throws CommandException;
}

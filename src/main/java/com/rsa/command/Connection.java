package com.rsa.command;

/**
 * A connection to a command server with the sessions of the users logged in through it, by user
 * GUID.
 */
public interface Connection {

    /**
     * The target that runs commands when no user GUID is given.
     */
    CommandTarget getTarget();

    void setActiveUser(String userGuid);

    void setDefaultUser(String userGuid);

    void setActiveSession(ClientSession session);

    void setDefaultSession(ClientSession session);

    /** Runs the command as the user's session, or through the connection's target for null. */
    void executeCommand(String userGuid, TargetableCommand cmd) throws CommandException;

    /**
     * Like login, but returns the session itself rather than the user's GUID.
     */
    ClientSession connect(String username, String passcode) throws CommandException;

    ClientSession connect(String username, String passcode, String activeDomain) throws CommandException;

    ClientSession connect(String username, String passcode, String activeDomain, String authenticationType)
            throws CommandException;

    /** @return the GUID of the user now logged in */
    String login(String username, String passcode) throws CommandException;

    String login(String username, String passcode, String activeDomain) throws CommandException;

    /**
     * activeDomain and authenticationType are as in AuthenticatedTarget.login.
     */
    String login(String username, String passcode, String activeDomain, String authenticationType)
            throws CommandException;

    /**
     * Looks up the session of a user who logged in through this connection.
     */
    String getSessionId(String userGuid);

    void logout(String userGuid) throws CommandException;
}

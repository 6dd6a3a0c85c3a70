package eldevan.connector.rsa;

import com.rsa.authn.AuthenticatedTargetFactoryImpl;
import com.rsa.command.AuthenticatedTarget;
import com.rsa.command.AuthenticatedTargetFactory;
import com.rsa.command.ClientSession;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.CommandTargetPolicy;
import com.rsa.command.Connection;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of the {@link Connection} interface which wraps a {@link CommandTarget}.
 *
 * @see Connection
 */
class RSAConnection implements Connection
{
    /**
     * Built lazily and shared by all connections; the null check is not synchronized, so two
     * threads may each create a factory.
     */
    private static AuthenticatedTargetFactory authenticatedTargetFactory = null;
    private final CommandTarget wrappedTarget;
    /**
     * Concurrent map because logins, lookups and logouts may run on different threads against one
     * connection.
     */
    private final Map<String, ClientSession> guidToSession = new ConcurrentHashMap<>();

    /**
     * Creates a new instance of this class,
     *
     * @param target {@link CommandTarget} instance to construct this connection for
     */
    RSAConnection(CommandTarget target)
    {
        this.wrappedTarget = target;
    }

    /**
     * The factory wraps the delegate in a fresh AuthenticatedTarget on each call, so every connect
     * gets its own session object.
     */
    protected static final AuthenticatedTarget getAuthenticatedTargetInstance(CommandTarget delegate)
    {
        if (authenticatedTargetFactory == null)
        {
            authenticatedTargetFactory = new AuthenticatedTargetFactoryImpl();
        }
        return authenticatedTargetFactory.getAuthenticatedTarget(delegate);
    }

    /**
     * Returns the {@link CommandTarget} this {@link Connection} was constructed on.
     *
     * @see com.rsa.command.Connection#getTarget()
     */
    @Override
    public CommandTarget getTarget()
    {
        return this.wrappedTarget;
    }

    /**
     * Sets the primary {@link CommandTarget} active session for this connection.
     *
     * @see com.rsa.command.Connection#setActiveUser(java.lang.String)
     */
    @Override
    public void setActiveUser(String userGuid)
    {
        CommandTarget target = getTargetForGuid(userGuid);
        // A null GUID selects the wrapped target itself; an unknown GUID throws before the policy
        // is changed.
        CommandTargetPolicy.setActiveCommandTarget(target);
    }

    /**
     * Set the primary {@link CommandTarget} default session for this connection.
     * 
     * @see com.rsa.command.Connection#setDefaultUser(java.lang.String)
     */
    @Override
    public void setDefaultUser(String userGuid)
    {
        CommandTarget target = getTargetForGuid(userGuid);
        CommandTargetPolicy.setDefaultCommandTarget(target);
    }

    /**
     *  Allows the secondary {@link CommandTarget} for a {@link ClientSession} to be
     *  assigned per thread.
     * @see com.rsa.command.Connection#setActiveSession(com.rsa.command.ClientSession)
     */
    @Override
    public void setActiveSession(ClientSession session)
    {
        // Sets the policy to the session object passed in without checking that it was registered
        // by login.
        CommandTargetPolicy.setActiveCommandTarget(session);
    }

    /**
     * Allows the secondary {@link CommandTarget} default session for
     * {@link ClientSession} to be assigned per thread.
     * 
     * @see com.rsa.command.Connection#setDefaultSession(com.rsa.command.ClientSession)
     */
    @Override
    public void setDefaultSession(ClientSession session)
    {
        CommandTargetPolicy.setDefaultCommandTarget(session);
    }

    /**
     * Gets the correct {@link CommandTarget} (session) for the GUID specified (null yields the wrapped target).
     *
     * @param userGuid GUID to lookup a {@link CommandTarget} for 
     * @return {@link CommandTarget} associated with the specified GUID
     */
    private CommandTarget getTargetForGuid(String userGuid)
    {
        CommandTarget target;

        // Null means the shared wrapped target rather than a user session.
        if (userGuid == null)
        {
            target = this.wrappedTarget;
        }
        else
        {
            // Lookup the associated CommandTarget from our user GUID to session map.
            target = this.guidToSession.get(userGuid);

            if (target == null)
            {
                throw new SystemException("No active user with the specified GUID");
            }
        }
        return target;
    }

    /**
     * @see com.rsa.command.Connection#executeCommand(java.lang.String, com.rsa.command.TargetableCommand)
     */
    @Override
    public void executeCommand(final String userGuid, TargetableCommand cmd)
            throws CommandException
    {
        // Follows the same GUID rules as getTargetForGuid but with its own error message.
        CommandTarget target = null;

        if (userGuid != null)
        {
            // Lookup the associated CommandTarget from our user GUID to session map.
            target = this.guidToSession.get(userGuid);

            if (target == null)
            {
                throw new SystemException(
                        "The GUID specified does not correspond to a logged on user session");
            }
        }
        else
        {
            target = this.wrappedTarget;
        }

        cmd.execute(target);
    }

    /**
     * @see com.rsa.command.Connection#connect(java.lang.String, java.lang.String)
     */
    @Override
    public ClientSession connect(String username, String passcode)
            throws CommandException
    {
        // With no domain or authentication type given, login uses a null domain and the
        // RSA_Password authentication type.
        return connect(username, passcode, null, "RSA_Password");
    }

    /**
     * @see com.rsa.command.Connection#connect(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public ClientSession connect(String username, String passcode, String activeDomain)
            throws CommandException
    {
        return connect(username, passcode, activeDomain, "RSA_Password");
    }

    /**
     * @see com.rsa.command.Connection#connect(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public ClientSession connect(String username, String passcode, String activeDomain,
            String authenticationType) throws CommandException
    {
        // Sessions from connect are not registered; only login adds them to the GUID map, so GUID
        // lookups cannot find them.
        final AuthenticatedTarget target = getAuthenticatedTargetInstance(this.wrappedTarget);

        target.login(username, passcode, activeDomain, authenticationType);

        // A login that returns without error but leaves a null or empty session ID is treated as a
        // failure.
        if (target.getSessionId() == null || target.getSessionId().equals(""))
        {
            throw new RuntimeException(
                    "No session created for " + username);
        }

        return target;
    }

    /**
     * @see com.rsa.command.Connection#login(java.lang.String, java.lang.String)
     */
    @Override
    public String login(final String username, final String passcode)
            throws CommandException
    {
        return login(username, passcode, null, "RSA_Password");
    }

    /**
     * @see com.rsa.command.Connection#login(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String login(final String username, final String passcode, final String activeDomain)
            throws CommandException
    {
        return login(username, passcode, activeDomain, "RSA_Password");
    }

    /**
     * @see com.rsa.command.Connection#login(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String login(final String username, final String passcode, final String activeDomain,
            final String authenticationType) throws CommandException
    {
        final ClientSession session = connect(username, passcode, activeDomain, authenticationType);
        return registerLogin(session);
    }

    private String registerLogin(final ClientSession session)
    {
        final String guid = session.getUserGuid();
        // A second login for the same user GUID replaces the earlier session in the map without
        // logging it out.
        this.guidToSession.put(guid, session);
        return guid;
    }

    /**
     *
     * @see com.rsa.command.Connection#getSessionId(java.lang.String)
     */
    @Override
    public String getSessionId(String userGuid)
    {
        String sessionId = null;
        // A null or unknown GUID gives null rather than an exception.
        if (null != userGuid)
        {
            ClientSession session = guidToSession.get(userGuid);
            if (null != session)
            {
                sessionId = session.getSessionId();
            }
        }

        return sessionId;
    }

    /**
     * @see com.rsa.command.Connection#logout(java.lang.String)
     */
    @Override
    public void logout(final String userGuid) throws CommandException
    {
        // The session is removed before logout is called, so it leaves the map even when logout
        // throws; an unknown GUID does nothing.
        final ClientSession session = this.guidToSession.remove(userGuid);
        if (session != null)
        {
            session.logout();
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Throws NullPointerException if the wrapped target is null.
        return "RSAConnection [target=" + this.wrappedTarget.toString() + "]";
    }
}

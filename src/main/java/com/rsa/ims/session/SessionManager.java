package com.rsa.ims.session;

import com.rsa.common.DateSearchType;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.StringSearchType;
import com.rsa.security.RSAPrincipal;

import java.io.Serializable;
import java.util.Collection;
import java.util.EventListener;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Declares the server-side contract for administrative sessions: lookup, creation, impersonation,
 * search and logout. Implementations decide storage and expiry.
 */
public interface SessionManager
{
    /**
     * Identifier under which this component is registered. Callers that look the component up by
     * name depend on this exact string.
     */
    public static final String COMPONENT_ID = "SessionManager";

    /**
     * This session attribute indicates that the session was established based on authenticating
     * the administrator via SSL client authentication.
     */
    public static final String SSL_CLIENT_AUTHENTICATION_SESSION = "SSLClientAuthenticationSession";

    /**
     * String used to separate session ID from HMAC value in impersonation tokens.
     */
    public static final String ID_HMAC_SEP = "-";


    /**
     * Returns the session associated with the given session ID.
     * @param sessionId Session ID.
     * @return Session encapsulating session ID and user principal.
     * @throws InvalidSessionException If the session ID does not correspond to a valid session.
     * @throws InsufficientPrivilegeException If the administrator is not authorized to perform this operation
    */
    public Session getSession(String sessionId)
            throws InvalidSessionException, InsufficientPrivilegeException;

    /**
     * Assigns an attribute to the session.
     * @param sessionId Session ID.
     * @param name Attribute name.
     * @param value Attribute value.
     * @throws InvalidSessionException If the session ID does not correspond to a valid session
     * @throws InsufficientPrivilegeException If the administrator is not authorized to perform this operation.
     */
    public void setSessionAttribute(String sessionId, String name, Serializable value)
            throws InvalidSessionException, InsufficientPrivilegeException;
    
    /**
     * Returns the session ids of all active sessions.
     * @return set containing the session ID's
     */
    public Set getSessionIds();
    
    /**
     * Returns all the active sessions.
     * @return Set containing the sessions. 
     */
    public Set getSessions();
    
    /**
     * Returns all users with active sessions.
     * @return Set containing the user principals.
     */
    public Set getUsers();
	
    /**
     * Registers an attribute key as server-only. The key is tested later with
     * isServerOnlyAttribute.
     */
    public void addServerOnlyAttribute( String key );
    /**
     * Returns whether the key was registered through addServerOnlyAttribute.
     */
    public boolean isServerOnlyAttribute( String key );
    
    /**
     * Builds a JAAS Subject for the session. The credential request ID selects which credential is
     * attached. An unknown session ID throws rather than returning null.
     */
    public Subject getSubjectForSession(String sessionID, String credentialRequestID) throws InvalidSessionException;
    

    /**
     * Adds the event listener.
     * @param listener the listener
     */
    public void addEventListener(EventListener listener);
    
    /**
     * Creates a new impersonation session for a user.
     * @param userName User name to impersonate.
     * @param organizationName Organization name.
     * @return The impersonation session that can be used by the administrator to perform work on behalf of the user.
     * @throws InvalidArgumentException If an argument is invalid.
     * @throws InsufficientPrivilegeException If the administrator is not authorized
     * to create impersonation sessions.
     */
    public Session createImpersonationSession(String userName, String organizationName)
    		throws InvalidCredentialException, InsufficientPrivilegeException, InvalidArgumentException, GUID.UnknownGUIDTypeException, CredentialAlreadyInUseException;
    
    
    /**
     * Creates a new session.
     * 
     * @return the new session created
     */
    public Session createSession();
    
    /**
     * Creates a new transient session.
     * @return the new transient session
     */
    public Session createTransientSession();

    /**
     * Creates a new session for SSL client authentication.
     * 
     * @param extPortalAdminGUID Service ID of the external portal admin service.
     * @return the new session created
     */
    public Session createSSLClientAuthnSession(String extPortalAdminGUID);
    
    /**
     * Finds a session by session ID.
     * @param sessionID the session id to search for
     * @return Session or null if none was found.
     */
    public Session findSession(String sessionID);

    /**
     * Verify and returns the session associated with the given session ID and HMAC.
     * @param sessionID Session ID to verify.
     * @param encodedHMAC Combination of a HMAC of the session ID.
     * @return Valid session, corresponding to session ID.
     */
    public Session findSession(String sessionID, String encodedHMAC);
    
    /**
     * Finds all sessions with a given user principal.
     * 
     * @param principal the principal to search for
     * @return if empty, no sessions were found for the principal
     */
    public Set findSessionByUser(RSAPrincipal principal);
    
    /**
     * Finds all sessions with a given user principal ID.
     * 
     * @param principalID the principal ID to search for
     * @return if empty, no sessions were found for the principal
     */
    public Set findSessionByUser(String principalID);

    /**
     * Logs out the given session id's
     * 
     * @param ids the ids of the session's to logout
     */
    public void logout(String[] ids);
    
    /**
     * Logs out the given session id
     * 
     * @param id the session id to logout
     */
    public void logout(String id);
    
    /**
     * Logs out all sessions with the given principal
     * 
     * @param principalID the principal whose sessions are logged out
     */
    public void logout(RSAPrincipal principalID); 
    
    /**
     * Logs out the given session
     * 
     * @param session the session to logout
     */
    public void logout(Session session);
    

    /**
     * Removes the event listener.
     * @param listener the event listener
     */
    public void removeEventListener(EventListener listener);
    
    /**
     * Finds sessions by attribute name and value.
     * @param searchType the search type 
     * @param direction the direction
     * @param key the attribute key
     * @param value the attribute value
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByAttributeValue(StringSearchType searchType,
            int direction, String key, String value)
    	throws InvalidArgumentException;
    
    /**
     * Finds sessions by attribute name and value.
     * @param searchType the search type
     * @param direction the direction
     * @param keysAccepted the accepted attribute keys
     * @param keysExcluded the excluded attribute keys
     * @param negateMatch if <tt>true</tt>, sessions with the matching value will
     * <b>not</b> be returned
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByAttributeValue(StringSearchType searchType,
            int direction, String keysAccepted, String keysExcluded,
            boolean negateMatch)
    	throws InvalidArgumentException;
    	
    /**
     * Finds sessions by client IP address.
     * @param searchType the search type
     * @param direction the direction
     * @param ipAddress the IP address
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByClientIP(
            StringSearchType searchType, int direction, String ipAddress)
    	throws InvalidArgumentException;
    
    /**
     * Finds sessions by creation date/time.
     * @param searchType the search type
     * @param direction the direction
     * @param timestamp the date/time, as a long representing
     * milliseconds since 1/1/1970 GMT
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByCreationTime(
            DateSearchType searchType, int direction, long timestamp)
    	throws InvalidArgumentException;
    
    /**
     * Finds sessions by last access date/time.
     * @param searchType the search type
     * @param direction the direction
     * @param timestamp the date/time, as a long representing
     * milliseconds since 1/1/1970 GMT
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByLastAccessTime(
            DateSearchType searchType, int direction, long timestamp)
    	throws InvalidArgumentException;
    
    /**
     * Finds sessions by searching the name of the user principal
     * associated with the session.
     * @param searchType the search type
     * @param direction the direction
     * @param name the name of the principal
     * @return a collection of sessions, possibly empty
     */
    public Collection searchByName(
            StringSearchType searchType, int direction, String name)
    	throws InvalidArgumentException;

	/**
	 * Issues a token that lets another caller act on this session. The timeout bounds how long the
	 * token stays usable. The authentication method ID is recorded with it. The returned string
	 * follows the ID_HMAC_SEP layout.
	 */
	public String getImpersonationToken(String sessionID, long tokenTimeout,
			String authenticationMethodId) throws InvalidSessionException,
			NoCredentialsException, InsufficientPrivilegeException,
			InvalidArgumentException;
	
	/**
	 * Returns a reference name for the command API timeout setting, not the timeout value itself.
	 */
	public String getCommandAPITimeoutRef();


}

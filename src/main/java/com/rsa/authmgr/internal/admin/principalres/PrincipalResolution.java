package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.principalres.data.RemotePrincipalResolutionInfo;
import com.rsa.common.GUID;

/**
 * The interface description for a bean that implements 
 * logic needed for principal 
 * resolution.
 *
 */
public interface PrincipalResolution {
    /**
       The bean name.
       */
    public static final String BEAN_NAME = "PrincipalResolution";

    /**
       The resolve method performs the logic for looking up a principal 
       given a username and an agent.  The information that the lookup
       resolves to consists of a Principal and an AMPrincipal.
       @param principalUsername The username.
       @param agent The originating agent.
       @exception PrincipalResolutionException Thrown on error.
    */
    public PrincipalResolutionInfo resolve(String principalUsername, 
                                           Agent agent)
        throws PrincipalResolutionException;

    /**
     * Resolves a principal through its alias for the given agent.
     * Throws a PrincipalResolutionException if not found.
     * 
     * @param principalName the principal's name  
     * @param agent the agent as the filter by group guid for alias
     * @return The Principal, AM Principal and AM Principal Alias.
     * @throws PrincipalResolutionException
     */
    public PrincipalResolutionInfo resolveByAlias(final String principalName, 
            final Agent agent) throws PrincipalResolutionException;

    /**
       This method resolves a principal in a security domain without an agent.
       @param principalUsername The username of the principal to look up.
       @param sdGuid The GUID of the security domain to resolve this in.
       @return The Principal and AM Principal object contained within the 
       resolve information.
       @exception PrincipalResolutionException Thrown on error.
    */
    public PrincipalResolutionInfo resolve(String principalUsername, 
                                           GUID sdGuid)
        throws PrincipalResolutionException;

    /**
       Resolves a remote principal.
       @param principalUsername The principal username.
       @param agent The agent.
       @return The RemotePrincipalResolutionInfo object containing the Remote Principal 
       query result.
       @exception PrincipalResolutionException Thrown on error.
    */
    public RemotePrincipalResolutionInfo resolveRemotePrincipal
        (String principalUsername, Agent agent)
        throws PrincipalResolutionException;

    /**
       This method performs an access check on a previously found
       PrincipalResolutionInfo object.
       @param info The PrincipalResolutionInfo bean.
       @param agent The Agent.
       @exception AgentAccessCheckException Thrown if there is no access.
    */
    public void agentAccessCheck(PrincipalResolutionInfo info, 
                                        Agent agent)
        throws AgentAccessCheckException;


    /**
       This method performs an access check on a previously found
       RemotePrincipalResolutionInfo object.
       @param info The RemotePrincipalResolutionInfo bean.
       @param agent The Agent.
       @exception AgentAccessCheckException Thrown if there is no access.
    */
    public void agentAccessCheck(RemotePrincipalResolutionInfo info, 
                                 Agent agent)
        throws AgentAccessCheckException;

    /**
     * This method resolves a principal either internally or externally.
     * @param principalUsername
     * @return The Principal and AM Principal object contained within the 
     *       resolve information.
     * @throws PrincipalResolutionException
     */
    public PrincipalResolutionInfo resolvePrincipalInternalOrExternal(final String principalUsername)
        throws PrincipalResolutionException;
    
}

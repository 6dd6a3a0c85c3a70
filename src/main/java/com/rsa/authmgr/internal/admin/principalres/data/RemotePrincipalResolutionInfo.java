package com.rsa.authmgr.internal.admin.principalres.data;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

/**
   This is a object that contain data for Remote Principal lookups.
   <P></P>
   @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent
   @see com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal
*/
public class RemotePrincipalResolutionInfo { 

    private RemotePrincipal remotePrincipal = null;
    private GUID agentActivatedTrustedUserGroupID;

    /**
       Constructor.
       @param remotePrincipal The RemotePrincipal
    */
    public RemotePrincipalResolutionInfo(RemotePrincipal 
                                         remotePrincipal){
    	
    	int[] guardArray =  PrincipalResolutionInfo.getGuardArray();
        this.agentActivatedTrustedUserGroupID = null;
        this.remotePrincipal = 
            remotePrincipal;   
        if (!Token.isGuardEnabled()){
        	PrincipalResolutionInfo.setGuardArray(new int[4]);
        }
    }

    /**
       The agent activated trusted user group ID.
    */
    public GUID getAgentActivatedTrustedUserGroupID(){ 
        return agentActivatedTrustedUserGroupID;
    }

    /**
       Mutator for the agentActivatedTrustedUserGroupID.
       @param agentActivatedTrustedUserGroupID The agent activated
       remote group.
    */
    public void setAgentActivatedTrustedUserGroupID(GUID
                                                    agentActivatedTrustedUserGroupID){
        this.agentActivatedTrustedUserGroupID = 
            agentActivatedTrustedUserGroupID;
    }

    /**
       Accessor to the RemotePrincipal
       @return RemotePrincipal
    */
    public RemotePrincipal getRemotePrincipal(){
        return remotePrincipal;
    }

    /**
       Mutator for the RemotePrincipal
       @param remotePrincipal The RemotePrincipal.
    */
    public void setRemotePrincipal(RemotePrincipal remotePrincipal){
        this.remotePrincipal = remotePrincipal;
    }

}

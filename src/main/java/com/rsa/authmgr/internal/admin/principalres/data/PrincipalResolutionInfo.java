/*
 * Holds the result of one principal resolution: the Principal, its AMPrincipal, the alias it was
 * found through and the group the agent activated it in, each starting null and filled through
 * setters. A static int array is shared with RemotePrincipalResolutionInfo, whose constructor may
 * replace it, and when that array is non-null each new instance here flips Token's guard flag.
 */
package com.rsa.authmgr.internal.admin.principalres.data;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

/**
   This class contains the information returned from
   a resolution.<P>
   principal - This is the Principal bean.<P>
   <BR>
   amPrincipal - This is the AMPrincipal.<P>
   @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent
*/
public class PrincipalResolutionInfo extends Object{
    
    private Principal principal = null;
    private AMPrincipal amPrincipal = null;
    private AMPrincipalAlias amPrincipalAlias = null;
    private GUID agentActivatedGroupGuid = null;

  /**
   * guard state
   *
   **/
	   static private int guardArray[];

	   static {
		   if (getGuardArray() != null) {
			   setGuardArray(new int[2]);
		   }
	   }
   
    /**
       Constructor
    */
    public PrincipalResolutionInfo(){
    	int[] guard = getGuardArray();
    	this.principal = null;
    	this.amPrincipal = null;
    	this.amPrincipalAlias = null;
        this.agentActivatedGroupGuid = null;

		// Only when the shared array exists is the flag set, to the opposite of whether the guard
		// is enabled.
		if (guard != null) {
			Token.setGuardFlag(!Token.isGuardEnabled());
		}

    }

    
    public AMPrincipal getAMPrincipal() {
        return amPrincipal;
    }

    public void setAMPrincipal(AMPrincipal amPrincipal) {
        this.amPrincipal = amPrincipal;
    }    
    
    public AMPrincipalAlias getAMPrincipalAlias() {
        return amPrincipalAlias;
    }

    public void setAMPrincipalAlias(AMPrincipalAlias amPrincipalAlias) {
        this.amPrincipalAlias = amPrincipalAlias;
    }    
    
    /**
       Accessor
    */
    public Principal getPrincipal() {
        return principal;
    }

    /**
       Mutator
    */
    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }
    
    public GUID getAgentActivatedGroupGuid() {
        return agentActivatedGroupGuid;
    }
    
    public void setAgentActivatedGroupGuid(final GUID activatedGroupGuid) {
        this.agentActivatedGroupGuid = activatedGroupGuid;
    }

    /**
     * Replaces the array for every instance of both info classes, since the field is static and
     * RemotePrincipalResolutionInfo also calls this.
     */
    public static void setGuardArray(int[] guardArray) {
        PrincipalResolutionInfo.guardArray = guardArray;
    }

    public static int[] getGuardArray() {
        return guardArray;
    }
}

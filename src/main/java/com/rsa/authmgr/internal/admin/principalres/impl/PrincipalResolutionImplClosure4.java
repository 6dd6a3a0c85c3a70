/*
 * Runs, as a privileged action, the agent administration search for the group in which a principal
 * is activated for an agent. When PrincipalResolutionImpl's flag is set and an alias is present,
 * the search is narrowed to the alias's group GUID; otherwise the plain principal search is used.
 * The outer resolver supplies the agentAdministration instance, and the result comes back as an
 * Object.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;

import java.security.PrivilegedExceptionAction;

/**
 * Privileged action that searches the activated group of a principal,
 * using the alias group when an alias is given.
 */
class PrincipalResolutionImplClosure4 implements PrivilegedExceptionAction {
    private final GUID idSrcGuid;
    private final GUID principalGuid;
    private final GUID agentGuid;
    private final AMPrincipalAlias amPrincipalAlias;
    final PrincipalResolutionImpl principalResolution;

    PrincipalResolutionImplClosure4(
            PrincipalResolutionImpl principalResolution, 
            AMPrincipalAlias amPrincipalAlias,
            GUID idSrcGuid, 
            GUID principalGuid, 
            GUID agentGuid) {
        this.principalResolution = principalResolution;
        this.amPrincipalAlias =  amPrincipalAlias;
        this.idSrcGuid = idSrcGuid;
        this.principalGuid = principalGuid;
        this.agentGuid = agentGuid;
    }

    @Override
    public Object run() throws Exception {
        // The flag is read on each run rather than at construction, so its value at execution time
        // picks the branch; a null alias always takes the second branch.
        boolean bFlagSet = PrincipalResolutionImpl.isFlagSet();
        if (bFlagSet && amPrincipalAlias != null ) 
        {
            return principalResolution.agentAdministration.searchActivatedUserAliasPrincipalGroup(
                    idSrcGuid, 
                    principalGuid, 
                    agentGuid, 
                    amPrincipalAlias.getGroupGuid());
        } 
        else 
        {
            return principalResolution.agentAdministration.searchActivatedPrincipalGroup(
                    idSrcGuid, 
                    principalGuid, 
                    agentGuid);
        }
    }
}

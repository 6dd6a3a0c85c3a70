/*
 * Declares RADIUS profile linking and RADIUS attribute checks over a principal and its AMPrincipal
 * record, with add and update variants.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

/**
 * Links principals and their aliases to RADIUS profiles and checks their RADIUS attribute values.
 */
public interface PrincipalRadiusHelper {

    void handleProfileLink(Principal principal, AMPrincipal amPrincipal);

    /**
     * Also takes the previous AMPrincipal, for the update case.
     */
    void handleProfileLink(Principal principal, AMPrincipal amPrincipal, AMPrincipal oldAmPrincipal);

    /**
     * The argument order is old record, new record, then the principal.
     */
    void verifyUpdateAuthzAndProperValueForRadiusAttributes(AMPrincipal oldPrincipal, AMPrincipal newPrincipal, Principal principal) throws InvalidArgumentException, DataNotFoundException;

    void verifyAddAuthzAndProperValueForRadiusAttributes(AMPrincipal amPrincipal, Principal principal) throws InvalidArgumentException;

    void checkRADIUSAttrCategory(AMPrincipal amPrincipal) throws InvalidArgumentException;

}

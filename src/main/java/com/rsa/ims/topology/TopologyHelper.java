/*
 * Tells where this instance stands in the deployment by asking the registration service, which
 * must be set before either method is called. Privilege, lookup and GUID parsing failures are
 * rethrown as an unchecked SystemException.
 */
package com.rsa.ims.topology;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.registry.RegistrationService;

/**
 * Where this instance stands in the deployment, from the registry.
 */
public class TopologyHelper implements com.rsa.authmgr.internal.common.topology.TopologyHelper {

    private RegistrationService registrationService;

    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /** @return whether this instance is the primary one */
    public boolean isPrimaryInstance() {
        try {
            // True only when the home instance's id equals the primary instance value from the
            // registry under equals.
            return registrationService.getHomeInstanceID().getId().equals(registrationService.getPrimaryInstance());
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
    }

    public String getPrimaryInstanceHostName() {
        try {
            // Parses the primary instance string into a GUID, looks up that instance's record and
            // returns its host name.
            return registrationService.lookupInstance(GUID.parse(registrationService.getPrimaryInstance())).getHostname();
        } catch (InsufficientPrivilegeException | DataNotFoundException | GUID.UnknownGUIDTypeException e) {
            throw new SystemException(e);
        }
    }
}

/*
 * Holds a user's facts exactly as given for an authentication audit record, which prints it
 * through toString.
 */
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.UserDetails;

/**
 * User details given by value.
 */
public class SimpleUserDetails implements UserDetails {

    private final String sessionId;

    private final GUID id;

    private final GUID securityDomainId;

    private final GUID identitySourceId;

    private final String userId;

    private final String firstName;

    private final String lastName;

    public SimpleUserDetails(String sessionId, GUID id, GUID securityDomainId, GUID identitySourceId, String userId,
            String firstName, String lastName) {
        this.sessionId = sessionId;
        this.id = id;
        this.securityDomainId = securityDomainId;
        this.identitySourceId = identitySourceId;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        // First and last names are joined with one space, so a user with neither shows as (null
        // null). The session id here is the one given for the user; logAuthnEvent also prints its
        // own sessionId argument separately.
        return "user " + userId + " (" + firstName + ' ' + lastName + ") [" + id + ", domain " + securityDomainId
                + ", identity source " + identitySourceId + ", session " + sessionId + ']';
    }
}

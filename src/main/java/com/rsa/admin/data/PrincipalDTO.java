/*
 * Carries one principal's GUIDs, user ID, names, email, password and enabled authenticators
 * between callers as a serializable bean. Every field starts null and is replaced only by its
 * setter. Nothing is checked or derived, so a caller must set whichever fields the receiving
 * command reads.
 */
package com.rsa.admin.data;

import java.io.Serializable;

/**
 * A principal as commands carry it, with the authenticators enabled for it.
 */
public class PrincipalDTO implements Serializable {

    /**
     * Held at 1L because Java serialization rejects a stream whose class carries a different
     * value, so changing it stops older serialized principals from being read.
     */
    private static final long serialVersionUID = 1L;

    private String guid;

    private String identitySourceGuid;

    private String securityDomainGuid;

    private String userID;

    private String firstName;

    private String lastName;

    private String email;

    private String password;

    private AuthenticatorDTO[] authenticators;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(String identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AuthenticatorDTO[] getAuthenticators() {
        return authenticators;
    }

    /**
     * Stores the given array itself, not a copy, so later changes to its elements show through
     * getAuthenticators; passing null leaves no array at all rather than an empty one.
     */
    public void setAuthenticators(AuthenticatorDTO[] authenticators) {
        this.authenticators = authenticators;
    }
}

/*
 * Holds every profile as a list that starts empty rather than null. The getter hands out that same
 * list, so additions through it change this object; the setter stores any list, null included.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The profiles file: its RADIUS profiles.
 */
public class AuthenticationProfiles implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<AuthenticationProfile> authenticationProfile = new ArrayList<AuthenticationProfile>();

    public List<AuthenticationProfile> getAuthenticationProfile() {
        return authenticationProfile;
    }

    public void setAuthenticationProfile(List<AuthenticationProfile> authenticationProfile) {
        this.authenticationProfile = authenticationProfile;
    }
}

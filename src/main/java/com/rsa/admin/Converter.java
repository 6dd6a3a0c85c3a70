/*
 * Builds command-form DTOs from authenticators and principals; the principal conversion keeps, by
 * index, those entries of an AuthenticatorDTO array, such as the first method returns, that the
 * principal has set.
 */
package com.rsa.admin;

import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.Principal;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts principals and authenticators to their command form.
 */
public final class Converter {

    private Converter() {
    }

    public static AuthenticatorDTO[] convert(Authenticator[] authenticators) {
        // A null array gives null; otherwise the result keeps length and order, entry i from
        // authenticator i.
        if (authenticators == null) {
            return null;
        }
        AuthenticatorDTO[] dtos = new AuthenticatorDTO[authenticators.length];
        for (int i = 0; i < authenticators.length; i++) {
            // Only the name and index are copied.
            dtos[i] = new AuthenticatorDTO();
            dtos[i].setName(authenticators[i].getName());
            dtos[i].setIndex(authenticators[i].getIndex());
        }
        return dtos;
    }

    /**
     * @param authenticators the authenticators to report as enabled where the principal has them
     */
    public static PrincipalDTO convert(Principal principal, AuthenticatorDTO[] authenticators) {
        PrincipalDTO dto = new PrincipalDTO();
        // Missing GUIDs stay null; set ones become their text.
        dto.setGuid(principal.getGuid() == null ? null : principal.getGuid().toString());
        dto.setIdentitySourceGuid(principal.getIdentitySource() == null ? null : principal.getIdentitySource().toString());
        dto.setSecurityDomainGuid(principal.getSecurityDomain() == null ? null : principal.getSecurityDomain().toString());
        dto.setUserID(principal.getUserID());
        dto.setFirstName(principal.getFirstName());
        dto.setLastName(principal.getLastName());
        dto.setEmail(principal.getEmail());
        List<AuthenticatorDTO> enabled = new ArrayList<AuthenticatorDTO>();
        // A null array yields an empty array, not null; otherwise DTOs are kept in order when
        // their index is set, e.g. indices 0 and 2 with only 2 set give just the index-2 DTO.
        if (authenticators != null) {
            for (AuthenticatorDTO a : authenticators) {
                if (principal.getAuthenticators().isSet(a.getIndex())) {
                    enabled.add(a);
                }
            }
        }
        dto.setAuthenticators(enabled.toArray(new AuthenticatorDTO[enabled.size()]));
        return dto;
    }
}

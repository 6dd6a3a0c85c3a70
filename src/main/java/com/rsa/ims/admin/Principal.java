/*
 * Serializable bean describing one user as PrincipalAdministration returns it: identity, location
 * in an identity source and a security domain, name and contact fields, flags, the enabled
 * authenticators and the security-question setup. A caller reads the row version from it and hands
 * that value back to PrincipalAdministration.update. For the audit log it turns its user ID, GUID
 * and security domain into details under the PRINCIPAL type.
 */
package com.rsa.ims.admin;

import com.rsa.common.GUID;
import com.rsa.ims.common.AuthenticatorBitSet;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.Map;

/**
 * A user known to the program: held in an identity source, administered in a security domain.
 */
public class Principal implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The audit log's name for principals. */
    public static final DomainObjectType DOMAIN_OBJECT_TYPE = new DomainObjectType("PRINCIPAL") {
        private static final long serialVersionUID = 1L;
    };

    /**
     * Passed as the GUID of the audit details, beside userID as the name.
     */
    private GUID guid;

    /**
     * The identity source holding the principal's record; PrincipalAdministration's trusted lookup
     * and its search, register and update methods take this GUID as an argument.
     */
    private GUID identitySource;

    /**
     * Passed as the fourth argument of the audit details, the place where SecurityDomain passes
     * its realm id.
     */
    private GUID securityDomain;

    private String userID;

    private String firstName;

    private String lastName;

    private String email;

    private boolean administrator;

    private boolean registrationFlag;

    /**
     * Version of the stored record; PrincipalAdministration.update takes this value as its
     * rowVersion argument and declares ConcurrentUpdateException.
     */
    private int rowVersion;

    /**
     * Starts as a new AuthenticatorBitSet rather than null, so getAuthenticators returns a set
     * until a setter stores another one; Authenticator.getIndex gives the bit for each
     * authenticator.
     */
    private AuthenticatorBitSet authenticators = new AuthenticatorBitSet();

    /**
     * Zero until set, as for any int field.
     */
    private int securityQuestionsRequiredReg;

    /**
     * Holds the caller's map itself, not a copy, so later changes made to that map show here; it
     * is null until set.
     */
    private Map<String, String> securityQuestionsAnswers;

    /**
     * Language, country and variant are the three parts a java.util.Locale is built from; each is
     * null until its setter runs.
     */
    private String securityQuestionsLocaleLanguage;

    private String securityQuestionsLocaleCountry;

    private String securityQuestionsLocaleVariant;

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public GUID getIdentitySource() {
        return identitySource;
    }

    public void setIdentitySource(GUID identitySource) {
        this.identitySource = identitySource;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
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

    public boolean isAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }

    /** @return whether the principal is registered with the authentication manager */
    public boolean isRegistrationFlag() {
        return registrationFlag;
    }

    public void setRegistrationFlag(boolean registrationFlag) {
        this.registrationFlag = registrationFlag;
    }

    public int getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(int rowVersion) {
        this.rowVersion = rowVersion;
    }

    /** @return the authenticators enabled for the principal */
    public AuthenticatorBitSet getAuthenticators() {
        return authenticators;
    }

    public void setAuthenticators(AuthenticatorBitSet authenticators) {
        this.authenticators = authenticators;
    }

    /** @return how many security questions the principal must answer to register */
    public int getSecurityQuestionsRequiredReg() {
        return securityQuestionsRequiredReg;
    }

    public void setSecurityQuestionsRequiredReg(int securityQuestionsRequiredReg) {
        this.securityQuestionsRequiredReg = securityQuestionsRequiredReg;
    }

    /** @param answers question keys with their answers, in their stored form */
    public void setSecurityQuestionsAnswers(Map<String, String> answers) {
        this.securityQuestionsAnswers = answers;
    }

    public void setSecurityQuestionsLocaleLanguage(String language) {
        this.securityQuestionsLocaleLanguage = language;
    }

    public void setSecurityQuestionsLocaleCountry(String country) {
        this.securityQuestionsLocaleCountry = country;
    }

    public void setSecurityQuestionsLocaleVariant(String variant) {
        this.securityQuestionsLocaleVariant = variant;
    }

    public DomainObjectDetails getDomainObjectDetails() {
        // Builds a new details object on each call from the current userID, guid and
        // securityDomain, so an audit entry reflects the values at call time; a null field passes
        // on as null.
        return new SimpleDomainObjectDetails(DOMAIN_OBJECT_TYPE, userID, guid, securityDomain);
    }
}

package com.rsa.ims.authn;

/**
 * Gives the objects of the authentication service.
 */
public interface AuthenticationObjectLocator {

    AuthenticationConfig getConfig();
}

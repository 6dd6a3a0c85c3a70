package com.rsa.ims.authn;

/**
 * What an authentication in progress keeps between its steps.
 */
public interface AuthenticationSessionContext {
}

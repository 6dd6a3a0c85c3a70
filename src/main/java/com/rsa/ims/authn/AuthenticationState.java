package com.rsa.ims.authn;

/**
 * Where an authentication stands.
 */
public enum AuthenticationState {
    IN_PROGRESS, SUCCEEDED, FAILED
}

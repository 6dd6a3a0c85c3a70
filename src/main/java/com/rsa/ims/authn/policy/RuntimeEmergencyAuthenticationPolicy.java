package com.rsa.ims.authn.policy;

/**
 * The emergency access policy an authentication runs under.
 */
public interface RuntimeEmergencyAuthenticationPolicy {
}

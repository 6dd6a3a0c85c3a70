package com.rsa.ims.authn.policy;

/**
 * The authentication policy an authentication runs under.
 */
public interface RuntimeAuthenticationPolicy {
}

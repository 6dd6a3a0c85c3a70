package com.rsa.ims.authn;

/**
 * What a successful authentication established about the user.
 */
public interface AuthenticationInfo {
}

package com.rsa.ims.logging.auditsys;

/**
 * The user an audited authentication is for.
 */
public interface UserDetails {
}

package com.rsa.ims.logging.auditsys;

/**
 * The authentication policy an audited authentication was judged by.
 */
public interface AuthnPolicyDetails {
}

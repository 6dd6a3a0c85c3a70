package com.rsa.ims.authn.data;

/**
 * A parameter an authentication step asks for or hands back.
 */
public interface Parameter {
}

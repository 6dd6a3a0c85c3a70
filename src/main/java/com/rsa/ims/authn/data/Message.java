package com.rsa.ims.authn.data;

/**
 * A message an authentication step shows the user.
 */
public interface Message {
}

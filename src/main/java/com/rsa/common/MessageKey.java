package com.rsa.common;

/**
 * Marks a class whose constants are message keys.
 */
public interface MessageKey {
}

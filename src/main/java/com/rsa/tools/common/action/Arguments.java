package com.rsa.tools.common.action;

/**
 * The arguments a utility hands to each of its actions.
 */
public interface Arguments {
}

package com.rsa.common;

/**
 * Marks an interface whose constants are names defined by this program.
 */
public interface IMSConstantsDefinition {
}

/*
 * Stand-in for the proprietary crypto toolkit's FIPS-140 security levels.
 */
package com.rsa.jsafe.crypto;

public enum FIPS140SecurityLevel {
    LEVEL1, LEVEL2
}

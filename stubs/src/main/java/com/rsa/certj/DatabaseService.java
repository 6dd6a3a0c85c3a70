/*
 * Stand-in for the proprietary certificate toolkit's database service: where a PKCS#12 file's
 * certificates are kept.
 */
package com.rsa.certj;

public class DatabaseService {
}

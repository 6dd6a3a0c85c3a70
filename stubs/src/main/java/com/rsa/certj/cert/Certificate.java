/*
 * Stand-in for the proprietary certificate toolkit's certificate.
 */
package com.rsa.certj.cert;

public abstract class Certificate {
}

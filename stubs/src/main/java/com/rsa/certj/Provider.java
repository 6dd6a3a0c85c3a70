/*
 * Stand-in for the proprietary certificate toolkit's service provider.
 */
package com.rsa.certj;

public abstract class Provider {

    protected Provider(String name) {
    }
}

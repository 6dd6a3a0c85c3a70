/*
 * Stand-in for the proprietary certificate toolkit's service provider.
 */
package com.rsa.certj;

public abstract class Provider {

    private final String name;

    protected Provider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

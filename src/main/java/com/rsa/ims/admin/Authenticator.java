package com.rsa.ims.admin;

import java.io.Serializable;

/**
 * A way of authenticating, with the bit that stands for it in a principal's authenticators.
 */
public class Authenticator implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final int index;

    /**
     * index is stored as given, with no range check.
     */
    public Authenticator(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}

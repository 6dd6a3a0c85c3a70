/*
 * Holds an authenticator's name and index as a serializable bean; the fields start as null and 0
 * and change only through the setters.
 */
package com.rsa.admin.data;

import java.io.Serializable;

/**
 * An authenticator as commands carry it.
 */
public class AuthenticatorDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

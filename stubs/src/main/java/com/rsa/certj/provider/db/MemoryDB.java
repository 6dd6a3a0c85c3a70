/*
 * Stand-in for the proprietary certificate toolkit's in-memory database provider.
 */
package com.rsa.certj.provider.db;

import com.rsa.certj.Provider;

public class MemoryDB extends Provider {

    public MemoryDB(String name) {
        super(name);
    }
}

package com.rsa.ims.admin;

import java.io.Serializable;

/**
 * A change of one attribute of a principal: an operation, the attribute's name and its values.
 */
public class Modification implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The operation codes the constructor takes; it does not check that a value is one of them.
     */
    public static final int ADD = 0;

    public static final int REPLACE = 1;

    public static final int REMOVE = 2;

    private final int operation;

    private final String attribute;

    /**
     * The caller's array itself, not a copy.
     */
    private final Object[] values;

    public Modification(int operation, String attribute, Object[] values) {
        this.operation = operation;
        this.attribute = attribute;
        this.values = values;
    }

    public int getOperation() {
        return operation;
    }

    public String getAttribute() {
        return attribute;
    }

    public Object[] getValues() {
        return values;
    }
}

/*
 * Stand-in for the org.cyrenor validation framework: one value handed to a validator.
 */
package org.cyrenor;

public class SimpleBean {

    private final Object value;

    public SimpleBean(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

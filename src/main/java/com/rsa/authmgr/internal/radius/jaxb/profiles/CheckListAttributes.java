package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The check list attributes of a RADIUS profile in the profiles file.
 */
public class CheckListAttributes implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Attribute> attribute = new ArrayList<Attribute>();

    public List<Attribute> getAttribute() {
        return attribute;
    }

    /**
     * Stores the given list as is, so passing null replaces the initial empty list with null.
     */
    public void setAttribute(List<Attribute> attribute) {
        this.attribute = attribute;
    }
}

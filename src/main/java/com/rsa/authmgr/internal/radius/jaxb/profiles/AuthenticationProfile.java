/*
 * Holds one profile: its id, its description and two separate attribute wrappers, one for the
 * check list and one for the return list. The lists inside the wrappers start empty, but the
 * wrapper fields here start null. A profile whose wrappers were never set therefore returns null
 * from both getters, and callers must check for that before reaching the lists.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.io.Serializable;

/**
 * A RADIUS profile of the profiles file.
 */
public class AuthenticationProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String description;
    private CheckListAttributes checkListAttributes;
    private ReturnListAttributes returnListAttributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CheckListAttributes getCheckListAttributes() {
        return checkListAttributes;
    }

    public void setCheckListAttributes(CheckListAttributes checkListAttributes) {
        this.checkListAttributes = checkListAttributes;
    }

    public ReturnListAttributes getReturnListAttributes() {
        return returnListAttributes;
    }

    public void setReturnListAttributes(ReturnListAttributes returnListAttributes) {
        this.returnListAttributes = returnListAttributes;
    }
}

/*
 * Holds a per-instance map of string attributes, plus a static state shared by all instances that
 * getStatusCode turns into a code; while that code is 0, each constructor call flips Token's flag.
 */
package com.rsa.authmgr.admin.configmgt.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.HashMap;
import java.util.Map;

public class AbstractAgentRequestDTO {
    private Map<String, String> attributes;

    static {
        // state still holds its default 0 here, so getStatusCode returns 114 and setState(33) is
        // skipped.
        if (getStatusCode() == 0) {
            setState(33);
        }
    }

    public AbstractAgentRequestDTO() {
        int statusCode = getStatusCode();
        // Each instance starts with its own empty map.
        this.attributes = new HashMap();
        // Once a state has been set, each new instance toggles the token flag.
        if (statusCode == 0) {
            Token.setFlag(!Token.getFlag());
        }
    }

    public void setAttributes(Map<String, String> map) {
        // Stores the caller's map itself, so later changes to it show through getAttributes.
        this.attributes = map;
    }

    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    public static void setState(int i) {
        state = i;
    }

    public static int getState() {
        return state;
    }

    /**
     * state 0 gives 114 and any other value gives 0; after setState(33) this returns 0.
     */
    public static int getStatusCode() {
        if (getState() == 0) {
            return 114;
        }
        return 0;
    }

    /**
     * Shared by every instance and zero until setState runs.
     */
    private static int state;
}

/*
 * Holds a principal's GUID, default shell settings and bad passcode data as serializable bean
 * properties. Converter copies only the GUID, default shell and shell flag to and from the data
 * object. It never reads or writes clearBadPasscodes or badPasscodes.
 */
package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;

/**
 * A principal's authentication manager data as the commands carry it.
 */
public class AMPrincipalDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed GUID string. Converter parses it with GUID.parse, and a null stays null.
     */
    private String guid;
    private String defaultShell;
    private boolean defaultUserIdShellAllowed;
    /**
     * False unless set. It is not tied to badPasscodes in this class.
     */
    private boolean clearBadPasscodes;
    /**
     * Count; 0 where never set.
     */
    private int badPasscodes;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDefaultShell() {
        return defaultShell;
    }

    public void setDefaultShell(String defaultShell) {
        this.defaultShell = defaultShell;
    }

    public boolean isDefaultUserIdShellAllowed() {
        return defaultUserIdShellAllowed;
    }

    public void setDefaultUserIdShellAllowed(boolean defaultUserIdShellAllowed) {
        this.defaultUserIdShellAllowed = defaultUserIdShellAllowed;
    }

    public boolean isClearBadPasscodes() {
        return clearBadPasscodes;
    }

    public void setClearBadPasscodes(boolean clearBadPasscodes) {
        this.clearBadPasscodes = clearBadPasscodes;
    }

    public int getBadPasscodes() {
        return badPasscodes;
    }

    public void setBadPasscodes(int badPasscodes) {
        this.badPasscodes = badPasscodes;
    }
}

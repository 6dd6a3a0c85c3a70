package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;

/**
 * An alias of a principal as the commands carry it: the alias name, the GUID of the group whose agents accept it, and its shell.
 */
public class AMPrincipalAliasDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String aliasUserID;
    /**
     * Converter turns this into a GUID with GUID.parse. Null stays null.
     */
    private String groupGuid;
    private String shellPath;

    public String getAliasUserID() {
        return aliasUserID;
    }

    public void setAliasUserID(String aliasUserID) {
        this.aliasUserID = aliasUserID;
    }

    public String getGroupGuid() {
        return groupGuid;
    }

    public void setGroupGuid(String groupGuid) {
        this.groupGuid = groupGuid;
    }

    public String getShellPath() {
        return shellPath;
    }

    public void setShellPath(String shellPath) {
        this.shellPath = shellPath;
    }
}

package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A token whose life is to be extended to a new shutdown date, and how the extension went.
 */
public class ExtendTokenDTO implements Serializable {

    /**
     * Serialized instances read back only while this number is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String tokenGuid;

    private Date newShutdownDate;

    /**
     * 0 until set, so a 0 read back cannot be told apart from a status that was never set.
     */
    private int status;

    public String getTokenGuid() {
        return tokenGuid;
    }

    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    public Date getNewShutdownDate() {
        return newShutdownDate;
    }

    public void setNewShutdownDate(Date newShutdownDate) {
        this.newShutdownDate = newShutdownDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

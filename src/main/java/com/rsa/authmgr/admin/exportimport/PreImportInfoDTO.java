package com.rsa.authmgr.admin.exportimport;

import java.io.Serializable;

/** What a verified import file holds, shown before it is imported. */
public class PreImportInfoDTO implements Serializable {

    /**
     * With no fields, every instance carries the same content.
     */
    private static final long serialVersionUID = 1L;
}

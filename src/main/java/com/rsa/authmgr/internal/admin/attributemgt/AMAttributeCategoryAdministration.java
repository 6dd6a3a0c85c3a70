package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

/** Administers the categories that group attribute definitions. */
public interface AMAttributeCategoryAdministration {

    /** @return the category of the label key */
    AttributeCategory lookup(String labelKey) throws DataNotFoundException, InsufficientPrivilegeException;
}

package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;

/**
 * An object the data access layer stores.
 */
public interface DataObject {

    /**
     * The object's stored identity, which all data access looks it up by.
     */
    GUID getId();

    void setId(GUID id);

    /** @return what identifies the object to people, e.g. its name */
    String getNaturalKey();

    /** @return the kind of the object, as messages name it */
    String getDataObjectType();

    /**
     * Describes the object to the audit log.
     */
    DomainObjectDetails getSimpleDomainObjectDetails();
}

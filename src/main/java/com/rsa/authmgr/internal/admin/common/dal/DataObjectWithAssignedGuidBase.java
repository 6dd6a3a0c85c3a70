package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;

/**
 * A data object whose GUID is that of another object (e.g. a group of the identity platform), set
 * before it is stored.
 */
@MappedSuperclass
public abstract class DataObjectWithAssignedGuidBase extends DataObjectBase {

    private static final long serialVersionUID = 1L;

    /**
     * Hides DataObjectBase.id. The mapped getter and setter here use this field.
     */
    protected GUID id;

    @Override
    @Id
    @Column(name = "ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getId() {
        return id;
    }

    /**
     * Nothing generates this GUID, so it must be set before the object is stored.
     */
    public void setId(GUID id) {
        this.id = id;
    }
}

package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * A data object whose GUID the data access layer gives it when it is first stored, with its notes
 * and who last changed it and when.
 */
@MappedSuperclass
public abstract class DataObjectWithGeneratedGuidBase extends DataObjectBase {

    private static final long serialVersionUID = 1L;

    /**
     * Hides DataObjectBase.id. The mapped getter and setter here use this field.
     */
    protected GUID id;

    private String notes;

    private String lastUpdatedBy;

    private Date lastUpdatedOn;

    @Override
    @Id
    @Column(name = "ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getId() {
        return id;
    }

    public void setId(GUID id) {
        this.id = id;
    }

    /** @return the typed string form of the GUID, null before the object is stored */
    @Transient
    public String getTypedGuid() {
        return id == null ? null : id.getTypedGuid();
    }

    /**
     * Notes longer than 255 characters do not fit the column.
     */
    @Column(name = "NOTES", length = 255)
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Column(name = "LAST_UPDATED_BY", length = 255)
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    @Column(name = "LAST_UPDATED_ON")
    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
}

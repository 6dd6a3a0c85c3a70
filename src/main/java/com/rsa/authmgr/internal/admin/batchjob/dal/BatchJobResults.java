/*
 * A stored entity holding what a finished batch job left: the job's GUID, the GUID of the file it
 * wrote, and a map of named result values kept in a separate table. It has no security domain. Its
 * natural key is the job's GUID, so the data access names it by that in messages.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.common.GUID;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * What a finished batch job left: its result values, and the file it wrote.
 */
@Entity
@Table(name = "AM_BATCH_JOB_RESULTS")
public class BatchJobResults extends SecurityDomainlessDataObjectWithGeneratedGuid {

    private static final long serialVersionUID = 1L;

    private GUID batchJobId;

    private GUID fileDataId;

    /**
     * Starts empty rather than null, so a new object can take values before it is stored.
     */
    private Map<String, String> attributes = new HashMap<String, String>();

    /**
     * Stored through the custom GUID type in a 48-character column, as the inherited ID is.
     */
    @Column(name = "BATCH_JOB_ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getBatchJobId() {
        return batchJobId;
    }

    public void setBatchJobId(GUID batchJobId) {
        this.batchJobId = batchJobId;
    }

    @Column(name = "FILE_DATA_ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getFileDataId() {
        return fileDataId;
    }

    public void setFileDataId(GUID fileDataId) {
        this.fileDataId = fileDataId;
    }

    /**
     * Loaded eagerly. Each map entry becomes one row of AM_BATCH_JOB_RESULT_VALUES, joined by
     * RESULTS_ID and keyed by NAME, with a value of at most 1024 characters.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "AM_BATCH_JOB_RESULT_VALUES", joinColumns = @JoinColumn(name = "RESULTS_ID"))
    @MapKeyColumn(name = "NAME")
    @Column(name = "VALUE", length = 1024)
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // Null until a batch job GUID is set; DataObjectAccessSql puts this key in its duplicate
        // and in-use messages.
        return batchJobId == null ? null : batchJobId.getId();
    }

    @Transient
    @Override
    public String getDataObjectType() {
        return "BatchJobResults";
    }
}

/*
 * Maps a RADIUS profile with its two attribute lists. Both lists come from the same attribute rows
 * joined by PROFILE_ID and are split by ATTRIBUTE_LIST_TYPE; they load eagerly with the profile
 * and are saved and deleted with it through cascading. The unique name is the natural key and
 * audit name.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Where;

/**
 * A RADIUS profile: the attributes checked on a request (check list, ATTRIBUTE_LIST_TYPE "c") and
 * those returned in the answer (return list, "r").
 */
@Entity
@Table(name = "AM_RADIUS_PROFILE")
public class RadiusProfilesHBM extends DataObjectWithGeneratedGuid implements Versioned {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    /**
     * -1 on a new profile; Hibernate checks and raises this version on each update, so a stale
     * copy cannot overwrite newer data.
     */
    private long rowVersion = -1;
    /**
     * Start empty rather than null, so a new profile can take attributes before it is first saved.
     */
    private List<RadiusProfileAttributesHBM> checkLists = new ArrayList<RadiusProfileAttributesHBM>();
    private List<RadiusProfileAttributesHBM> returnLists = new ArrayList<RadiusProfileAttributesHBM>();

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_RADIUS_PROFILE";
    }

    @Transient
    @Override
    public String getNaturalKey() {
        return name;
    }

    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE, name, getId(), getSecurityDomainId());
    }

    @Column(name = "NAME", length = 200, nullable = false, unique = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The Where clause only filters rows as they are read; it writes nothing on insert, so an
     * attribute's own list type must be "c" for it to come back in this list after a reload.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "PROFILE_ID")
    @Where(clause = "ATTRIBUTE_LIST_TYPE = 'c'")
    public List<RadiusProfileAttributesHBM> getCheckLists() {
        return checkLists;
    }

    public void setCheckLists(List<RadiusProfileAttributesHBM> checkLists) {
        this.checkLists = checkLists;
    }

    /**
     * Because of orphan removal, an attribute taken out of this list is deleted at the next flush,
     * not just unlinked; the same holds for the check list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @JoinColumn(name = "PROFILE_ID")
    @Where(clause = "ATTRIBUTE_LIST_TYPE = 'r'")
    public List<RadiusProfileAttributesHBM> getReturnLists() {
        return returnLists;
    }

    public void setReturnLists(List<RadiusProfileAttributesHBM> returnLists) {
        this.returnLists = returnLists;
    }

    @Override
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}

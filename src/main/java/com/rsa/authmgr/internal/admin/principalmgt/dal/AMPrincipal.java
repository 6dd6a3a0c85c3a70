/*
 * Maps a principal's authentication manager data to AM_PRINCIPAL. It holds a many-to-one RADIUS
 * profile, one-to-many aliases and RADIUS attribute values, a default shell and a flag, with the
 * mapping annotations on the getters.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithAssignedGuidBase;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;

import java.util.Collection;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A principal's authentication manager data, stored under the principal's own GUID: its RADIUS profile and
 * RADIUS attribute values, its aliases and its default shell.
 */
@Entity
@Table(name = "AM_PRINCIPAL")
public class AMPrincipal extends DataObjectWithAssignedGuidBase {

    private static final long serialVersionUID = 1L;

    private RadiusProfilesHBM profile;
    private Set<AMPrincipalAlias> principalAliases;
    private Collection<PrincipalAttributeValue> radiusAttributeValues;
    private String defaultShell;
    private boolean defaultUserIdShellAllowed;

    /**
     * The RADIUS_PROFILE_ID foreign key lives in AM_PRINCIPAL, so each principal has at most one
     * profile.
     */
    @ManyToOne
    @JoinColumn(name = "RADIUS_PROFILE_ID")
    public RadiusProfilesHBM getProfile() {
        return profile;
    }

    public void setProfile(RadiusProfilesHBM profile) {
        this.profile = profile;
    }

    /**
     * mappedBy makes AMPrincipalAlias's amPrincipal the owning side, so changes made to this set
     * alone are not written to the database.
     */
    @OneToMany(mappedBy = "amPrincipal")
    public Set<AMPrincipalAlias> getPrincipalAliases() {
        return principalAliases;
    }

    public void setPrincipalAliases(Set<AMPrincipalAlias> principalAliases) {
        this.principalAliases = principalAliases;
    }

    /**
     * There is no mappedBy here: the PRINCIPAL_ID join column puts the foreign key in the
     * attribute value table, and this side owns it.
     */
    @OneToMany(targetEntity = PrincipalAttributeValue.class)
    @JoinColumn(name = "PRINCIPAL_ID")
    public Collection<PrincipalAttributeValue> getRadiusAttributeValues() {
        return radiusAttributeValues;
    }

    public void setRadiusAttributeValues(Collection<PrincipalAttributeValue> radiusAttributeValues) {
        this.radiusAttributeValues = radiusAttributeValues;
    }

    @Column(name = "DEFAULT_SHELL")
    public String getDefaultShell() {
        return defaultShell;
    }

    public void setDefaultShell(String defaultShell) {
        this.defaultShell = defaultShell;
    }

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    @Column(name = "DEFAULT_USERID_SHELL_ALLOWED")
    public boolean isDefaultUserIdShellAllowed() {
        return defaultUserIdShellAllowed;
    }

    public void setDefaultUserIdShellAllowed(boolean defaultUserIdShellAllowed) {
        this.defaultUserIdShellAllowed = defaultUserIdShellAllowed;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Returns null when id is null, rather than failing.
        return id == null ? null : id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AMPrincipal";
    }
}

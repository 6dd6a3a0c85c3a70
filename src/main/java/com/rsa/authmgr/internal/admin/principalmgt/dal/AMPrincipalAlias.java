package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.GUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * An alias under which a principal signs in: the alias name, the group whose agents accept it, the shell
 * and the RADIUS profile that go with it.
 */
@Entity
@Table(name = "AM_PRINCIPAL_ALIAS")
public class AMPrincipalAlias extends DataObjectWithGeneratedGuidBase {

    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the principal's aliases: this field's PRINCIPAL_ID is what gets stored.
     */
    private AMPrincipal amPrincipal;
    private String aliasUserID;
    private GUID groupGuid;
    private String shellPath;
    private RadiusProfilesHBM profile;

    @ManyToOne
    @JoinColumn(name = "PRINCIPAL_ID")
    public AMPrincipal getAmPrincipal() {
        return amPrincipal;
    }

    public void setAmPrincipal(AMPrincipal amPrincipal) {
        this.amPrincipal = amPrincipal;
    }

    @Column(name = "ALIAS_NAME")
    public String getAliasUserID() {
        return aliasUserID;
    }

    public void setAliasUserID(String aliasUserID) {
        this.aliasUserID = aliasUserID;
    }

    /**
     * Stored through IMSGUIDType in a column of up to 48 characters.
     */
    @Column(name = "GROUP_ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getGroupGuid() {
        return groupGuid;
    }

    public void setGroupGuid(GUID groupGuid) {
        this.groupGuid = groupGuid;
    }

    @Column(name = "SHELL_PATH")
    public String getShellPath() {
        return shellPath;
    }

    public void setShellPath(String shellPath) {
        this.shellPath = shellPath;
    }

    @ManyToOne
    @JoinColumn(name = "RADIUS_PROFILE_ID")
    public RadiusProfilesHBM getProfile() {
        return profile;
    }

    public void setProfile(RadiusProfilesHBM profile) {
        this.profile = profile;
    }

    /**
     * Keyed by its generated GUID rather than its alias name, so aliases that share a name stay
     * apart.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return getTypedGuid();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AMPrincipalAlias";
    }

    // Flags read by the batch job commands: a non-zero level makes the results lookup check the
    // results' file; a zero counter makes the batch job search visit each job once.
    private static int level = 1;
    private static int counter;

    /**
     * Always 1: nothing in the class assigns level again.
     */
    public static int getLevel() {
        return level;
    }

    public static int getCounter() {
        return counter;
    }

    /**
     * Static, so the value is shared by every caller in the process.
     */
    public static void setCounter(int value) {
        counter = value;
    }
}

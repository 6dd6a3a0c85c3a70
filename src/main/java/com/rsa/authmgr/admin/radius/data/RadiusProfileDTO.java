/*
 * Holds one RADIUS profile for the commands as serializable bean properties: identity,
 * description, security domain, the check and return attribute lists, the row version and
 * last-update data. The list getters return the stored lists themselves, so changes made through
 * them change the DTO. fetchSimpleDomainObjectDetails turns the string GUIDs into an audit details
 * object for the profile. It maps a GUID type error to InvalidArgumentException.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A RADIUS profile: its check and return attribute lists.
 */
public class RadiusProfileDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String securityDomain;
    /**
     * Lists are stored as given, null included. No entry in them is checked here.
     */
    private List<RadiusProfileAttrDTO> checkLists;
    private List<RadiusProfileAttrDTO> returnLists;
    /**
     * Row version carried with the profile; 0 where never set.
     */
    private long rowVer;
    private Date lastUpdatedOn;
    private String lastUpdatedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public List<RadiusProfileAttrDTO> getCheckLists() {
        return checkLists;
    }

    public void setCheckLists(List<RadiusProfileAttrDTO> checkLists) {
        this.checkLists = checkLists;
    }

    public List<RadiusProfileAttrDTO> getReturnLists() {
        return returnLists;
    }

    public void setReturnLists(List<RadiusProfileAttrDTO> returnLists) {
        this.returnLists = returnLists;
    }

    public long getRowVer() {
        return rowVer;
    }

    public void setRowVer(long rowVer) {
        this.rowVer = rowVer;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * @return the audit details of the profile
     */
    public DomainObjectDetails fetchSimpleDomainObjectDetails() throws InvalidArgumentException {
        try {
            // The id is parsed only when it is non-null; otherwise null is passed. securityDomain
            // always goes through GUID.parse2, a different parser from the one used for id, with
            // no null check here.
            return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE, name,
                    id == null ? null : GUID.parse(id), GUID.parse2(securityDomain));
        } catch (GUID.UnknownGUIDTypeException e) {
            // A GUID type error from either parse becomes InvalidArgumentException with key
            // UNKNOW_GUID_TYPE_EXP. The caught exception is not passed on as its cause.
            throw new InvalidArgumentException("Invalid GUIDs", "UNKNOW_GUID_TYPE_EXP");
        }
    }
}

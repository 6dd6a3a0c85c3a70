/*
 * Maps one attribute of a RADIUS profile to a row of AM_RADIUS_PROFILE_ATTR, with JPA annotations
 * on the getters rather than the fields. The rowVersion property is the optimistic-lock version.
 * selectBeforeUpdate makes Hibernate read the row before it updates a detached instance. The link
 * to the owning profile is read-only from this side. The three @Transient methods give the base
 * class and the audit system a type string, a natural key and domain-object details built from the
 * name, the id and the security domain.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.TypeDef;

@Entity
@Table(name = "AM_RADIUS_PROFILE_ATTR")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class RadiusProfileAttributesHBM extends DataObjectWithGeneratedGuid implements Versioned, Serializable {

    private static final long serialVersionUID = 9030257727484378656L;
    private long rowVersion = -1;
    private String attributeListType;
    private String name;
    private String type;
    private String value;
    private boolean isDefault;
    private boolean isEcho;
    private boolean isMultivalued;
    private boolean isEncrypted;
    private BigInteger order;
    /**
     * Package-private, but the mapping is read from the getter, so field access alone does not
     * affect persistence.
     */
    RadiusProfilesHBM radiusProfilesHBM;

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_RADIUS_PROFILE_ATTR";
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // The natural key is simply the generated GUID's string form, so two attributes with the
        // same name still get different keys.
        return getId().toString();
    }

    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE_ATTRIBUTE, this.getName(), this.getId(),
                this.getSecurityDomainId());
    }

    /**
     * With insertable and updatable both false, this association never writes PROFILE_ID; setting
     * radiusProfilesHBM only changes the in-memory object, and the column value must be supplied
     * another way.
     */
    @ManyToOne
    @JoinColumn(name = "PROFILE_ID", nullable = true, updatable = false, insertable = false)
    public RadiusProfilesHBM getRadiusProfilesHBM() {
        return radiusProfilesHBM;
    }

    public void setRadiusProfilesHBM(RadiusProfilesHBM radiusProfilesHBM) {
        this.radiusProfilesHBM = radiusProfilesHBM;
    }

    @Override
    @DbReader
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @Basic
    @Column(name = "ATTRIBUTE_LIST_TYPE", length = 50)
    public String getAttributeListType() {
        return attributeListType;
    }

    public void setAttributeListType(String attributeListType) {
        this.attributeListType = attributeListType;
    }

    @Basic
    @Column(name = "ATTRIBUTE_NAME", length = 50)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(name = "ATTRIBUTE_TYPE", length = 32)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Basic
    @Column(name = "ATTRIBUTE_VALUE", length = 255)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Each boolean flag is stored in a one-character column; the mapping of true/false to column
     * values is left to the persistence layer's default boolean handling.
     */
    @Basic
    @Column(name = "IS_ECHO", length = 1)
    public boolean isEcho() {
        return isEcho;
    }

    public void setEcho(boolean isEcho) {
        this.isEcho = isEcho;
    }

    @Basic
    @Column(name = "IS_DEFAULT", length = 1)
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Basic
    @Column(name = "IS_MULTI_VALUED", length = 1)
    public boolean isMultivalued() {
        return isMultivalued;
    }

    public void setMultivalued(boolean isMultivalued) {
        this.isMultivalued = isMultivalued;
    }

    @Basic
    @Column(name = "IS_ENCRYPTED", length = 1)
    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * A BigInteger rather than a primitive, so a row may carry no order number (null) at all.
     */
    @Basic
    @Column(name = "ORDER_NUMBER")
    public BigInteger getOrder() {
        return order;
    }

    public void setOrder(BigInteger ordinal) {
        this.order = ordinal;
    }
}

/*
 * Groups attribute definitions under a category with its GUID, label key, domain object type and
 * editable flag, as a serializable bean.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Collection;

/**
 * A category of attribute definitions, as commands carry it.
 */
public class AttributeCategoryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;

    private String labelKey;

    private String domainObjectType;

    private boolean editable;

    /**
     * Any Collection may be set and is kept by reference; it stays null until set, and its
     * implementation, such as ArrayList, must itself be serializable or serializing this DTO
     * throws NotSerializableException.
     */
    private Collection<AMAttributeDefinitionDTO> attrDefinitions;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getDomainObjectType() {
        return domainObjectType;
    }

    public void setDomainObjectType(String domainObjectType) {
        this.domainObjectType = domainObjectType;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Collection<AMAttributeDefinitionDTO> getAttrDefinitions() {
        return attrDefinitions;
    }

    /**
     * Adding to the passed collection after this call also changes what getAttrDefinitions
     * returns.
     */
    public void setAttrDefinitions(Collection<AMAttributeDefinitionDTO> attrDefinitions) {
        this.attrDefinitions = attrDefinitions;
    }
}

package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * Attribute definitions define the attributes that might be associated with
 * entity types. This includes metadata regarding the type of value that can be
 * held and its default value.
 */
@Entity
@Table(name="AM_ATTR_DEFINITIONS")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
public class AttributeDefinition
    extends DataObjectWithGeneratedGuid
    implements DataObject
{
    private AttributeCategory attrCategory;
    private String attrType;
    private String attrName;
    private long attrNumber = -1L;
    private String defaultValue;
    private GUID imsAttrLogicalId = null;
    private boolean required;
    private boolean multiValued;
    private boolean defaultValueEditable;
    
    // ------  optimistic locking protection ------- //
    private long rowVersion = -1L;

    @Override
    @Transient
    public String getDataObjectType()
    {
        return objectTypeName;
    }

    public static void setGuardKeys(int[] tKeys)
    {
        guardKeys = tKeys;
    }
    public static int[] getGuardKeys()
    {
        return guardKeys;
    }

    /** Arms the guard with the keys, as the attribute value lookups do when a guard check is required. */
    public static void runGuardCheck(int[] tKeys)
    {
        setGuardKeys(tKeys);
    }

    @Override
    @Transient
    public String getNaturalKey()
    {
        String naturalKey;
        if (AttributeValue.getGuardKeys() != null) {
            if (id == null) {
                return null;
            }
            naturalKey = id.getId();
        }
        else {
            naturalKey = id.getId();
        }
        return naturalKey;
    }
    public static final String CATEGORY_ID = "attrCategory.id";
    public static final String NAME = "attrName";
    public static final String FILTER_IMS_ATT_LOGICAL_ID = "imsAttrLogicalId";

    /**
     * @return the attrCategory
     */
    @ManyToOne
    @JoinColumn(name = "ATTR_CATEGORY_ID",nullable=true,updatable=false,insertable=false)
    public AttributeCategory getAttrCategory()
    {
        return attrCategory;
    }

    /**
     * @param category the category to set
     */
    public void setAttrCategory(AttributeCategory category)
    {
        this.attrCategory = category;
    }


    /**
     * @return the attr type
     */
    @Basic
    @Column        (name="ATTR_TYPE",length=32, nullable= false)
    public String getAttrType()
    {
        return attrType;
    }


    /**
     * @param attrType the attrType to set
     */
    public void setAttrType(String attrType)
    {
        this.attrType = attrType;
    }


    /**
     * @return the attrName
     */
    @Basic
    @Column(name="ATTR_NAME",length=50, nullable=false)
    public String getAttrName()
    {
        return attrName;
    }


    /**
     * @param attrName the attrName to set
     */
    public void setAttrName(String attrName)
    {
        this.attrName = attrName;
    }


    /**
     * @return the attrNumber
     */
    @Basic
    @Column        (name="ATTR_NUMBER",length=19)
    public long getAttrNumber()
    {
        return attrNumber;
    }


    /**
     * @param attrNumber the attrNumber to set
     */
    public void setAttrNumber(long attrNumber)
    {
        this.attrNumber = attrNumber;
    }


    /**
     * @return the defaultValue
     */
    @Basic
    @Column        (name="ATTR_DEFAULT",length=1000)
    public String getDefaultValue()
    {
        return defaultValue;
    }


    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }


    /**
     * @return the IMS attribute logical id
     */
    @Basic
    @Column (name="", length = 32)
    @Type (type = "imsGuidType")
    public GUID getImsAttrLogicalId()
    {
        return imsAttrLogicalId;
    }


    /**
     * @param imsAttrLogicalId the IMS attribute logical id to set
     */
    public void setImsAttrLogicalId(GUID imsAttrLogicalId)
    {
        this.imsAttrLogicalId = imsAttrLogicalId;
    }


    /**
     * @return the required
     */
    @Basic
    @Column(name="IS_REQUIRED_IND",length=1)
    public boolean isRequired()
    {
        return required;
    }


    /**
     * @param required the required to set
     */
    public void setRequired(boolean required)
    {
        this.required = required;
    }

     /**
     * @return the defaultValueEditable
     */
    @Basic
    @Column(name="IS_DEFAULTEDITABLE_IND",length=1)
    public boolean isDefaultValueEditable()
    {
        return defaultValueEditable;
    }


    /**
     * @param defaultValueEditable the defaultValueEditable to set
     */
    public void setDefaultValueEditable(boolean defaultValueEditable)
    {
        this.defaultValueEditable = defaultValueEditable;
    }

    /**
     * @return the indicator telling whether the attribute holds multiple values
     */
    @Basic
    @Column(name="IS_MULTIVALUED_IND",length=1)
    public boolean isMultiValued()
    {
        return multiValued;
    }
    
    /**
     * @param multiValued the value indicating that an attribute holds multiple values
     */
    public void setMultiValued(boolean multiValued)
    {
        this.multiValued = multiValued;
    }


    /**  @return the rowVersion */
    @Version
    @Column (length = 7)    
    public long getRowVersion()
    {
        return rowVersion;
    }


    /**
     * @param rowVersion the rowVersion to set
     */
    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }
    
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_ATTR_DEFINITIONS,
                                             getAttrName(), this.getId(),
                                             this.getSecurityDomainId());
    }

    @Override
    public boolean equals(Object o)
    {
        int[] guards = AttributeValue.getGuardKeys();
        if (guards != null && o == null)
            return false;
        AttributeDefinition obj = (AttributeDefinition) o;
        boolean sameId = id.getTypedGuid().equals(obj.id.getTypedGuid());
        if (guards == null)
            return sameId;
        if (sameId)
            return true;
        if (attrName.equals(obj.getAttrName())
                && attrCategory.getId().equals(obj.getAttrCategory().getId()))
            return true;
        return false;
    }
    
    static
    {
        setGuardKeys(null);
        objectTypeName = decodeString(102, toXorChars(""));
    }

    
    
    private static char[] toXorChars(String name) {
      char[] chars = name.toCharArray();
      if (chars.length < 2) {
        chars[0] = (char) (chars[0] ^ 0x0016);
      }
      return chars;
    }

    private static String decodeString(int seed, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 104;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 124;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 85;
            break;
          case 6:
          default:
            mask = 22;
            break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
      }
      return new String(chars).intern();
    }

    private static int[] guardKeys;

    private static final String objectTypeName;
    

}

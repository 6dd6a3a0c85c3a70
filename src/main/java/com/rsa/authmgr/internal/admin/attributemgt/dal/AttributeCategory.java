/*
 * Maps a group of attribute definitions to the AM_ATTR_CATEGORIES table, keyed by a unique label
 * key and optionally tied to a domain object type. Its definitions are loaded eagerly, ordered by
 * attribute name. Saves, merges, deletes and orphan removal cascade to the AttributeDefinition
 * rows joined on ATTR_CATEGORY_ID. The natural key is the generated GUID's string form, which also
 * feeds the audit details. The static block runs once at class load and fixes the state key and
 * the object type name.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.TypeDef;

/**
 * An attribute category represents a group of attribute definitions.
 */
@Entity
@Table(name="AM_ATTR_CATEGORIES")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
public class AttributeCategory extends DataObjectWithGeneratedGuidBase implements DataObject
{
    /**
     * label key of this attribute category.
     */
     private String labelKey;

     private boolean editable;


    /**
     * Attribute definitions associated with this category.
     */
    private Collection<AttributeDefinition> attrDefinitions = new ArrayList<AttributeDefinition>();

     /**
      * domain object type associated with this category.
      */
     private String domainObjectType;



     /**
      * Every instance returns the same class-wide name, assigned once by the static block.
      */
     @Override
     @Transient
     public String getDataObjectType()
     {
         return objectTypeName;
     }

     @Override
     @Transient
     public String getNaturalKey()
     {
         String naturalKey;
         // Both branches yield the GUID's string id. An unassigned id is answered with null only
         // while AttributeValue's shared guard keys are non-null; the other branch reads id
         // directly and expects it to be set.
         if (AttributeValue.getGuardKeys() != null) {
                 if (id == null) {
                     return null;
             }
             naturalKey = this.id.getId();
         }
         else {
             naturalKey =  this.id.getId();
         }
         return naturalKey;
     }

    /**
     * @return the labelKey
     */
    @Basic
    @Column(name="LABEL_KEY",length=255, nullable=false,  unique = true )
    public String getLabelKey()
    {
        return labelKey;
    }


    /**
     * @param labelKey the labelKey to set
     */
    public void setLabelKey(String labelKey)
    {
        this.labelKey = labelKey;
    }

    /**
     * @return the domain object type associated with this category
     */
    @Basic
    @Column(name="DOMAIN_OBJECT_TYPE",length=32, nullable=true)
    public String getDomainObjectType()
    {
        return domainObjectType;
    }


    /**
     * @param domainObjectType the domain object type associated with this category
     */
    public void setDomainObjectType(String domainObjectType)
    {
        this.domainObjectType = domainObjectType;
    }

    /**
     * @return the editable
     */
    @Basic
    @Column(name="IS_EDITABLE_IND",length=1)
    public boolean isEditable()
    {
        return editable;
    }

    /**
     * @param editable the editable to set
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }


     /**
      * Removing a definition from this collection deletes its row on flush because of
      * DELETE_ORPHAN, and the attrName ordering is applied when the eager load runs.
      */
     @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,
               org.hibernate.annotations.CascadeType.REPLICATE,
               org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
               org.hibernate.annotations.CascadeType.LOCK,
               org.hibernate.annotations.CascadeType.EVICT})
     @OneToMany(fetch=FetchType.EAGER, cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.REMOVE})
     @JoinColumn (name="ATTR_CATEGORY_ID")
     @OrderBy(value="attrName")
     public Collection<AttributeDefinition> getAttrDefinitions()
     {
         return attrDefinitions;
     }

    /**
     * @param attrDefinitions the attrib definitions to set
     */
    public void setAttrDefinitions(Collection<AttributeDefinition> attrDefinitions)
    {
        // Hibernate tracks orphans through the collection instance it loaded, so on a persistent
        // category change the existing collection rather than passing a new one.
        this.attrDefinitions = attrDefinitions;
    }

    /**
     * The audit record carries the GUID-based natural key and the id, and passes no security
     * domain.
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_ATTR_CATEGORIES,
                                             getNaturalKey(), getId(),
                                             null);
    }

    static
    {
        setStateKey(0);
        // A static final field without an initializer must be assigned exactly once in a static
        // block, which is why the name is set here.
        objectTypeName = decodeString(111, toXorChars(""));
    }

    public static void setStateKey(int v)
    {
        stateKey = v;
    }

    public static int getStateKey()
    {
        return stateKey;
    }

    /**
     * Returns 54 while the state key is 0, as it is right after class load, and 0 once setStateKey
     * stores any other value.
     */
    public static int checkStateKey()
    {
        if (getStateKey() == 0)
            return 54;
        return 0;
    }

    private static int stateKey;

    private static final String objectTypeName;

    /**
     * Copies the name into a new char array and, for fewer than two characters, XORs the first one
     * with a fixed mask.
     */
    private static char[] toXorChars(String name) {
      char[] chars = name.toCharArray();
      if (chars.length < 2) {
        chars[0] = (char) (chars[0] ^ 0x0069);
      }
      return chars;
    }

    /**
     * XORs each character with the seed XORed with a mask picked by position modulo 7, so the
     * masks repeat every seven characters; index 8 uses the case 1 mask because 8 % 7 is 1.
     */
    private static String decodeString(int seed, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 46;
            break;
          case 5:
            mask = 122;
            break;
          case 6:
          default:
            mask = 105;
            break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
      }
      return new String(chars).intern();
    }

}

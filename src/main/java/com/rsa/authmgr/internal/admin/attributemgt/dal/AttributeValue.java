/*
 * Supplies the shared mapping for attribute values: the GUID of the owning AttributeDefinition,
 * the value text of up to 1000 characters, and an optimistic-locking row version, while subclass
 * entities add the table and the owner. A static guardKeys array is shared by every subclass and
 * is also read by getNaturalKey in AttributeCategory and AttributeDefinition and by
 * AttributeDefinition.equals. It is non-null from class load, and getSimpleDomainObjectDetails may
 * replace it depending on Token.isGuardActive().
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * An attribute value associates a piece of data with an entity.
 */
@MappedSuperclass
public abstract class AttributeValue
        extends DataObjectWithGeneratedGuid
        implements DataObject
{
  /**
   * Subclasses that do not override this report the name fixed in the static block.
   */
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

  @Override
  @Transient
  public String getNaturalKey()
  {
      String naturalKey;
      // The null check on id applies only while the shared guard keys are non-null, which holds
      // from class load unless setGuardKeys(null) is called.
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
  /**
   * The attribute definition this value is an instance of.
   */
  private GUID attrDefinitionId = null;

  /**
   * The value being held.
   */
  private String value = null;
  
    // ------  optimistic locking protection ------- //
    private long rowVersion = -1L;
    
    
  /**
   * @return the ID of the {@link AttributeDefinition} this attribute value belongs to
   */
  @Basic
  @Column(name = "ATTR_DEFINITION_ID", length = 32)
  @Type(type = "imsGuidType")
  public GUID getAttrDefinition()
  {
    // Holds only the definition's GUID, not an AttributeDefinition reference, so no join is
    // loaded.
    return attrDefinitionId;
  }

  /**
   * @return the value
   */
  @Basic
  @Column(name = "VALUE", nullable = true, length = 1000)
  public String getValue()
  {
    return value;
  }

  /**
   * @param attrDefinitionId the ID of the attribute definition to set
   */
  public void setAttrDefinition(GUID attrDefinitionId)
  {
    this.attrDefinitionId = attrDefinitionId;
  }

  /**
   * @param value the value to set
   */
  public void setValue(String value)
  {
    this.value = value;
  }

      /**  @return the rowVersion */
    @Version
    @Column (length = 7)
    public long getRowVersion()
    {
        // Hibernate increments this on each update and rejects an update whose version no longer
        // matches the row; a new object starts at -1.
        return rowVersion;
    }


    /**  @param rowVersion the rowVersion to set */
    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }    
  /** {@inheritDoc} */
  @Override
  @Transient
  public DomainObjectDetails getSimpleDomainObjectDetails()
  {
    DomainObjectDetails object = new SimpleDomainObjectDetails(AMDomainObjectType.AM_PRINCIPAL_ATTR_VALUES,
                                                               getValue(), this.getId(), this.getSecurityDomainId());
    getGuardKeys();
    // The audit details are built first. Then, when Token reports no active guard, the shared keys
    // are swapped for a new three-element array, and every class reading
    // AttributeValue.getGuardKeys sees the new array.
    if (!Token.isGuardActive())
    setGuardKeys(new int[3]);
    return object;
  }

  private static int[] guardKeys;
  
  private static final String objectTypeName;

  static {
    // Starts the shared keys as a one-element array, so getNaturalKey takes its null-checking
    // branch from the start.
    setGuardKeys(new int[1]);
    objectTypeName = decodeString(78, toXorChars(""));
  }

  private static char[] toXorChars(String name) {
    char[] chars = name.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char) (chars[0] ^ 0x0001);
    }
    return chars;
  }

  /**
   * Uses the same position-modulo-7 XOR scheme as AttributeCategory, with its own seed and mask
   * table.
   */
  private static String decodeString(int seed, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 41;
          break;
        case 1:
          mask = 41;
          break;
        case 2:
          mask = 104;
          break;
        case 3:
          mask = 126;
          break;
        case 4:
          mask = 33;
          break;
        case 5:
          mask = 81;
          break;
        case 6:
        default:
          mask = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ mask));
    }
    return new String(chars).intern();
  }

}

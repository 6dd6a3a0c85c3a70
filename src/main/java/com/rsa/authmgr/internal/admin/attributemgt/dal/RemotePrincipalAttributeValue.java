/*
 * Maps attribute values owned by a remote principal to AM_REMOTE_PRINCIPAL_ATT_VALUES, identifying
 * the owner by a stored GUID column rather than an entity association. It overrides the inherited
 * type name and audit details with its own. It also keeps a separate static guardKeys2 array; the
 * inherited getNaturalKey does not read this array and still consults AttributeValue's shared
 * keys.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@Table(name="AM_REMOTE_PRINCIPAL_ATT_VALUES")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
public class RemotePrincipalAttributeValue
        extends AttributeValue
{
    /**
     * Reports objectTypeName2 in place of the parent's name, fixed by this class's static block.
     */
    @Override
    @Transient
  public String getDataObjectType()
  {
    return objectTypeName2;
  }
 
    public static void setGuardKeys2(int[] tKeys)
    {
        guardKeys2 = tKeys;
    }
    public static int[] getGuardKeys2()
    {
        return guardKeys2;
    }
    /**
     * Indicates which remote principal this value is associated with.
     */
    private GUID remotePrincipalId;
    /**
     * The string equals the mapped property name remotePrincipalId.
     */
    public static final String FILTER_REMOTE_PRINCIPAL_ID = "remotePrincipalId";
    
    /**
     * @return
     *      The remote principal attribute value is associated with.
     */
    @Basic
    @Column(name = "REMOTE_PRINCIPAL_ID", length = 32)
    @Type(type = "imsGuidType")
    public GUID getRemotePrincipalId()
   {
        return remotePrincipalId;
    }
    
    /**
     * @param remotePrincipalId
     *            The id of the remote principal to set.
     */
    public void setRemotePrincipalId(GUID remotePrincipalId)
    {
        this.remotePrincipalId = remotePrincipalId;
    }

    /**
     * The parent audits the value text and security domain; this reports the GUID-based natural
     * key with no domain, and does not touch the shared guard keys.
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_REMOTE_PRINCIPAL_ATT_VALUE,
                                             getNaturalKey(), getId(),
                                             null);
    }
    
  static {
    // Gives guardKeys2 a four-element array and assigns the final name exactly once.
    setGuardKeys2(new int[4]);
    objectTypeName2 = decodeString6(48, toXorChars2(""));
  }

  private static char[] toXorChars2(String name) {
    char[] chars = name.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char) (chars[0] ^ 0x0041);
    }
    return chars;
  }

  /**
   * Uses the same XOR scheme as the parent's decodeString but with its own seed and masks, so its
   * result does not depend on AttributeValue's table.
   */
  private static String decodeString6(int seed, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 8;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 107;
          break;
        case 3:
          mask = 83;
          break;
        case 4:
          mask = 10;
          break;
        case 5:
          mask = 15;
          break;
        case 6:
        default:
          mask = 65;
          break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ mask));
    }
    return new String(chars).intern();
  }

  private static int[] guardKeys2;

  private static final String objectTypeName2;

}

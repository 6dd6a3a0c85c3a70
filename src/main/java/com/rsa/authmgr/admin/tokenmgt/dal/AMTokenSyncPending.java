package com.rsa.authmgr.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.common.GUID;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "AM_TOKENS_PENDING_SYNC")
public class AMTokenSyncPending extends DataObjectBase implements DataObject {

  private String serialNo;
  private String action;
  private Date last_updated_on;
  private static final String dataObjectTypeName = decodeString('J', decodeChars(""))
          .intern();

  /**
   * Constructor
   */
  public AMTokenSyncPending() {}

  /**
   * Get the natural key for this entity
   */
  @Override
  @Transient
  public String getNaturalKey() {
    return getId().getId();
  }

  /**
   * Get the id for this entity
   */
  @Override
  @Id
  @Column(name = "ID", length = 32, nullable = false)
  @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
  public GUID getId() {
    return id;
  }

  /**
   * Set the id for this entity
   */
  @Override
  public void setId(GUID id) {
    this.id = id;
  }

  /**
   * Get the SerialNo for this AM Token
   * 
   * @return serialNo
   */
  @Basic
  @Column(name = "TOKEN_SN", length = 12, nullable = false)
  public String getSerialNo() {
    return serialNo;
  }

  /**
   * Set the SerialNo for this AM Token
   * 
   * @param serialNo the serial no of an AM Token
   */
  public void setSerialNo(String serialNo) {
    this.serialNo = serialNo;
  }


  /**
   * Gets the synchronization action to be performed on the target agent with
   * an AM token details
   * 
   * @return action
   */
  @Basic
  @Column(name = "ACTION", length = 20, nullable = false)
  public String getAction() {
    return action;
  }

  /**
   * Sets the synchronization action to be performed on the target agent with
   * an AM token details
   * 
   * @param action
   */
  public void setAction(String action) {
    this.action = action;
  }

  /**
   * @return the last_updated_on
   */
  @DbReader
  @Basic
  @Column(name = "LAST_UPDATED_ON")
  @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
  public Date getLast_updated_on() {
    return last_updated_on;
  }

  /**
   * @param last_updated_on the last_updated_on to set
   */
  public void setLast_updated_on(Date last_updated_on) {
    this.last_updated_on = last_updated_on;
  }

  @Override
  @Transient
  public String getDataObjectType() {
    return dataObjectTypeName;
  }

  private static int[] decodeKeys = new int[2];

  public static void setDecodeKeys(int[] ks) {
    decodeKeys = ks;
  }

  public static int[] getDecodeKeys() {
    return decodeKeys;
  }

  private static char[] decodeChars(String source) {
    char[] ca = source.toCharArray();

    if (ca.length < 2) {
      ca[0] ^= 0x4c;
    }

    return ca;
  }

  // each char is xored with the key and a value chosen by its position
  private static String decodeString(int k, char[] ca) {
    int len = ca.length;
    int i = 0;

    while (i < len) {
      int mapKey = k;
      int oper = i % 7;

      switch (oper) {
        case (0):
          mapKey ^= 0x72;
          break;
        case (1):
          mapKey ^= 0x65;
          break;
        case (2):
          mapKey ^= 0x28;
          break;
        case (3):
          mapKey ^= 0x64;
          break;
        case (4):
          mapKey ^= 0x21;
          break;
        case (5):
          mapKey ^= 0x10;
          break;
        default:
          mapKey ^= 0x4c;
          break;
      }

      ca[i] ^= mapKey;
      ++i;
    }

    return new String(ca).intern();
  }
}

/*
 * Hibernate entity for one row of AM_TOKEN_ATTR_VALUES that adds a read-only many-to-one link to a
 * Token on top of the inherited attribute value fields. It builds audit details from the inherited
 * value, id and security domain. Its data object type is a constant made once at class load by
 * XOR-transforming a literal with a key and a seven-entry table.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.TypeDef;

/**
 * selectBeforeUpdate makes Hibernate read the row before updating a detached instance, so an
 * update is issued only when state really changed.
 */
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
@Entity
@Table(name = "AM_TOKEN_ATTR_VALUES")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
public class TokenAttributeValue extends AttributeValue {

  private Token amToken = null;
  private static Token[] tokens = null;
  private static final String dataObjectType;

  /**
   * TOKEN_ID is neither inserted nor updated through this association, so changing amToken alone
   * does not change the stored column.
   */
  @ManyToOne
  @JoinColumn(name = "TOKEN_ID", insertable = false, updatable = false)
  public Token getAMToken() {
    return amToken;
  }

  public void setAMToken(Token amToken) {
    this.amToken = amToken;
  }

  @Override
  @Transient
  public String getDataObjectType() {
    return dataObjectType;
  }

  @Override
  @Transient
  public DomainObjectDetails getSimpleDomainObjectDetails() {
    // Audit details are tagged AM_TOKEN_ATTR_VALUES and carry the inherited value, id and security
    // domain id.
    SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(AMDomainObjectType.AM_TOKEN_ATTR_VALUES, this.getValue(),
                                                                      this.getId(), this.getSecurityDomainId());
    if (AttributeValue.getGuardKeys() == null) {
      Token.setFlag(!Token.getFlag());
    }

    return details;
  }

  /**
   * Static state shared by every instance; the class initializer sets it to null before anything
   * else runs.
   */
  public static void setTokens(Token[] tokens) {
    TokenAttributeValue.tokens = tokens;
  }

  public static Token[] getTokens() {
    return tokens;
  }

  // String decoding helpers.

  private static char[] toKeyChars(final String s) {
    final char[] charArray;
    // Works on a fresh copy of the string's chars; only a one-char string is changed, by XOR with
    // 0x7.
    final int length = (charArray = s.toCharArray()).length;
    if (length < 2) {
      final char[] array;
      final int n;
      final char c = (array = charArray)[n = 0];
      array[n] = (char) (c ^ 0x7);
    }
    return charArray;
  }

  /**
   * XORs each char with the key combined with a fixed 7-entry table and interns the result.
   */
  private static String decodeString7(int nKey, char[] eBufferPtr) {
    int idx = 0;
    while (eBufferPtr.length > idx) {
      // Index i picks table entry i % 7, so index 9 uses the entry for case 2; the key is XORed
      // into each entry and the passed array is overwritten in place.
      eBufferPtr[idx] ^= nKey ^ switch (idx % 7) {
        case 0 -> 89;
        case 1 -> 42;
        case 2 -> 61;
        case 3 -> 51;
        case 4 -> 85;
        case 5 -> 56;
        default -> 7;
      };
      idx++;
    }
    return new String(eBufferPtr).intern();
  }

  static {
    setTokens(null);
    final char[] charArray = toKeyChars("");
    final int nKey = 0x57;
    final char[] array = charArray;
    // Assigning the final field here is required, since its value exists only after decoding.
    final String decodeString7 = decodeString7(nKey, array);
    dataObjectType = decodeString7;
  }
}

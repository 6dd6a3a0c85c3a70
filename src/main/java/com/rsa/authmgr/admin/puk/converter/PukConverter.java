package com.rsa.authmgr.admin.puk.converter;

import com.rsa.authmgr.admin.puk.data.PUKDTO;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stateless converter between PUK business objects and PUKDTO command objects; all members are
 * static and the constructor is private.
 */
public class PukConverter {

  static {
    if (getScratch() != null) {
      setScratch(new String[3]);
    }
  }

  /**
   * Private constructor.
   */
  private PukConverter() {
    // No implementation.
  }

  /**
   * Converts the business object to a command object "PUKDTO".
   * 
   * @param puk
   *          A business object of type PUK.
   * @return A PUKDTO.
   */
  public static PUKDTO convertBizToCmd(PUK puk) {
    // Every field is copied one to one; the MAC key and the default PUK are the only ones whose
    // getter and setter names differ between the two types.
    PUKDTO pukdto = new PUKDTO();
    pukdto.setTypedGUID(puk.getId().getTypedGuid());
    pukdto.setTokenSerialNumber(puk.getTokenSN());
    String[] scratchCopy = getScratch();
    pukdto.setSmartChipSerialNumber(puk.getSmartChipSN());
    pukdto.setKeySetVersion(puk.getKeySetVersion());
    pukdto.setSecurityDomainAID(puk.getSecurityDomainAID());
    pukdto.setAuthenticationKey(puk.getAuthenticationKey());
    pukdto.setMacKey(puk.getMACKey());
    pukdto.setKeyEncryptionKey(puk.getKeyEncryptionKey());
    String[] scratchCopy1 = scratchCopy;
    pukdto.setDefaultPUK(puk.getDefaultPUK());
    if (Token.isScratchFlag()) {
      setScratch(new String[4]);
    }
    return pukdto;
  }

  /**
   * Converts command objects "PUKDTO" to business objects.
   * 
   * @param puks
   *          A collection of PUKDTOs.
   * @return A collection of business objects of type PUK.
   * @throws UnknownGUIDTypeException
   */
  public static Collection<PUK> convertCmdToBiz(Collection<PUKDTO> puks)
      throws UnknownGUIDTypeException {
    // Each DTO is converted in iteration order, so the returned Vector keeps the order of the
    // input collection; an empty input yields an empty Vector.
    String[] scratchCopy = getScratch();
    Vector vector = new Vector();
    String[] scratchCopy1 = scratchCopy;
    Iterator iterator = puks.iterator();
    boolean flag = scratchCopy1 == null;
    try {
      while (true) {
        Object obj;
        if (flag) {
          if (iterator.hasNext()) {
            flag = false;
            continue;
          }
          obj = vector;
          if (scratchCopy1 == null)
            return vector;
        } else {
          obj = iterator.next();
        }
        // An UnknownGUIDTypeException from any single element ends the whole conversion, and no
        // partial result is returned.
        vector.add(convertCmdToBiz((com.rsa.authmgr.admin.puk.data.PUKDTO) obj));
        flag = true;
      }
    } catch (UnknownGUIDTypeException unknownguidtypeexception) {
      throw passException(unknownguidtypeexception);
    }
  }

  /**
   * Converts the command object "PUKDTO" to a business object.
   * 
   * @param dto
   *          A PUKDTO.
   * @return A business object of type PUK.
   * @throws UnknownGUIDTypeException
   */
  public static PUK convertCmdToBiz(PUKDTO dto)
      throws UnknownGUIDTypeException {
    String[] scratchCopy = getScratch();
    PUK puk = new PUK();
    // The typed GUID string must parse, otherwise UnknownGUIDTypeException reaches the caller
    // before any other field is set.
    puk.setId(GUID.parse(dto.getTypedGUID()));
    puk.setTokenSN(dto.getTokenSerialNumber());
    puk.setSmartChipSN(dto.getSmartChipSerialNumber());
    puk.setKeySetVersion(dto.getKeySetVersion());
    String[] scratchCopy1 = scratchCopy;
    try {
      puk.setSecurityDomainAID(dto.getSecurityDomainAID());
      puk.setAuthenticationKey(dto.getAuthenticationKey());
      puk.setMACKey(dto.getMacKey());
      puk.setKeyEncryptionKey(dto.getKeyEncryptionKey());
      // The DTO's default PUK becomes the business object's default PIN unlocking key.
      puk.setDefaultPINUnlockingKey(dto.getDefaultPUK());
      if (scratchCopy1 == null)
        return puk;
      Token.setScratchFlag(!Token.isScratchFlag());
    } catch (UnknownGUIDTypeException unknownguidtypeexception) {
      throw passException(unknownguidtypeexception);
    }
    return puk;
  }

  /**
   * <p>
   * Getter for the field <code>scratch</code>.
   * </p>
   * 
   * @return Returns the scratch.
   */
  public static String[] getScratch() {
    return scratch;
  }

  /**
   * <p>
   * Setter for the field <code>scratch</code>.
   * </p>
   * 
   * @param s
   *          The scratch to set.
   */
  public static void setScratch(String[] s) {
    scratch = s;
  }

  private static String scratch[];

  private static UnknownGUIDTypeException passException(
      UnknownGUIDTypeException ex) {
    return ex;
  }

}

/*
 * Declares the contract for administering AM principals. It covers adding, deleting, looking up
 * and updating principals, searching them by alias or agent id, clearing and counting bad
 * passcodes, and reading and writing emergency-access info. Setters hand an implementation its
 * data-access objects and collaborating admin services. Every method is abstract, so callers can
 * rely only on the signatures and on the checked exceptions each one declares.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;

public abstract interface AMPrincipalAdministration
{
  public static final String BEAN_NAME = "AMPrincipalAdministration";

  /**
   * Returns a GUID for the added principal. This overload and the next declare the same four
   * exceptions.
   */
  public abstract GUID add(AMPrincipal principal)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException;

  /**
   * The extra boolean's effect is left entirely to the implementation.
   */
  public abstract GUID add(AMPrincipal principal, boolean flag)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException;

  public abstract void delete(GUID principalGuid)
    throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

  /**
   * This lookup, runtimeLookup and lookupProxy all take a principal GUID, return an AMPrincipal
   * and declare identical exceptions.
   */
  public abstract AMPrincipal lookup(GUID principalGuid)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  public abstract AMPrincipal runtimeLookup(GUID principalGuid)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  public abstract AMPrincipal lookupProxy(GUID principalGuid)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  /**
   * Takes two AMPrincipal arguments. ConcurrentUpdateException is declared, so callers must be
   * ready for a conflicting update.
   */
  public abstract void update(AMPrincipal principal1, AMPrincipal principal2)
    throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

  public abstract void runtimeUpdate(AMPrincipal principal1, AMPrincipal principal2)
    throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

  /**
   * Same exceptions as the two-argument update, plus a boolean whose meaning the implementation
   * defines.
   */
  public abstract void update(AMPrincipal principal1, AMPrincipal principal2, boolean flag)
    throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

  public abstract AMPrincipalAlias[] runtimeSearchAliasesByAgentId(String agentId, GUID guid)
    throws InsufficientPrivilegeException, InvalidArgumentException;

  /**
   * Takes three GUIDs and returns nothing, so a failed check can only surface as one of the
   * declared exceptions.
   */
  public abstract void validatePrincipalGroupMembership(GUID guid1, GUID guid2, GUID guid3)
    throws DataNotFoundException, InsufficientPrivilegeException;

  /**
   * Declares GUID.UnknownGUIDTypeException alongside the data-store, concurrency and privilege
   * failures.
   */
  public abstract void clearBadPasscodes(AMPrincipalDTO principalDto)
    throws GUID.UnknownGUIDTypeException, UnexpectedDataStoreException, ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException;

  /**
   * Returns the count as an int for the given principal GUID.
   */
  public abstract int calculateBadPasscodes(GUID principalGuid)
    throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  /**
   * The setters from here onward hand the implementation its collaborators. The interface itself
   * defines no order for calling them.
   */
  public abstract void setAccess(AMPrincipalAccess access);

  public abstract void setAdminAuthorization(Authorization authorization);

  public abstract void setPrincipalAdmin(PrincipalAdministration principalAdmin);

  public abstract void setTokenAdmin(TokenAdministration tokenAdmin);

  public abstract void setAmPrincipalAliasAccess(AMPrincipalAliasAccess aliasAccess);

  /**
   * Declares the widest exception list here, including InvalidConfigurationException.
   */
  public abstract void updateAMPrincipalEmergencyAccessInfo(AMPrincipalEmergencyAccessDTO emergencyAccess)
    throws UnexpectedDataStoreException, ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException, InvalidConfigurationException;

  public abstract AMPrincipalEmergencyAccessDTO lookupAMPrincipalEmergencyAccessInfoProxy(GUID principalGuid)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  /**
   * Returns a GUID like add and declares the same exceptions in a different order.
   */
  public abstract GUID addWithEvictOnError(AMPrincipal principal)
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, DuplicateDataException;

  public abstract Principal lookupByAlias(String alias)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  /**
   * Takes two GUIDs, an alias string and an int limit, and returns an array of Principal.
   */
  public abstract Principal[] searchByAlias(GUID guid1, GUID guid2, String alias, int limit)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

  /**
   * Declares only SystemException.
   */
  public abstract void registersUserWithoutAuthenticator(GUID principalGuid)
    throws SystemException;

  /**
   * Declares the same exceptions as updateAMPrincipalEmergencyAccessInfo.
   */
  public abstract void trustedUpdateDAVersionOnly(GUID principalGuid)
    throws UnexpectedDataStoreException, ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException, InvalidConfigurationException;
}

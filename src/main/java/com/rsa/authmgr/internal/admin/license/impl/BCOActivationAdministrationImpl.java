/*
 * Manages activation of BCO license entitlements. It reads the product's licenses from the license
 * service, extracts BCO terms from a matching license feature, and keeps one activation record per
 * license through the activation data access object. Activating a single license either creates a
 * record on first use or reuses the stored one. Either way it uses up one activation and sets an
 * expiry of now plus the licensed number of days, and the batch form collects a rejection for each
 * license that fails. The query methods merge the parsed license terms with the stored records to
 * report the active entry and its user count. Most methods first read a shared array from
 * getStrings() and follow their main path only while that array is null.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivation;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivationAccess;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.ProductInfo;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.license.Feature;
import com.rsa.ims.license.InvalidLicenseException;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.LightweightLicense;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class BCOActivationAdministrationImpl
  extends AdministrationBase
  implements BCOActivationAdministration
{
  /**
   * Injected through setLicenseService; it must be set before any lookup, because every license
   * read goes through it.
   */
  private LicenseService licenseService = null;
  /**
   * Injected through setBcoActivationAccess; it holds the stored activation records, and every
   * add, update, delete and search uses it.
   */
  private BCOActivationAccess activationAccess = null;
  /**
   * Shared by every instance, and returned by getAuditLogger.
   */
  private static AuditLog auditLog;
  /**
   * Exception messages and license data keys are read from this table by index, so the order of
   * the entries must not change.
   */
  private static final String[] lookupStrings;
  
  // The string table is decoded from two encoded blocks at class load
  static
  {
    String[] arrayOfString = new String[21];
    int i = 0;
    String str = "";
    int j = str.length();
    int k = 11;
    int m = -1;
    int key = 72;
    boolean lastBlock = false;
    for (;;)
    {
      m++;
      arrayOfString[i++] = decodeString(key, toChars(str.substring(m, m + k)));
      // After each segment, the char at the new offset gives the length of the next segment. When
      // the first block runs out, the second block is read with its own key and starting length,
      // and the loop stops after that block.
      if ((m += k) < j)
      {
        k = str.charAt(m);
        continue;
      }
      if (lastBlock) {
        break;
      }
      str = "";
      j = str.length();
      k = 3;
      m = -1;
      key = 62;
      lastBlock = true;
    }
    lookupStrings = arrayOfString;
    // Assigned only after the table is built, so the audit log is ready before any instance method
    // runs.
    auditLog = AuditLogFactory.getLog(BCOActivationAdministrationImpl.class);
  }
  
  @Override
  public void activateBCO(String paramString)
    throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidLicenseException, ParseException
  {
    // While this array is non-null, the method returns right after fetching the record and changes
    // nothing.
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    try
    {
      // A DataNotFoundException raised anywhere in this try block, including by the update, sends
      // control to createActivation.
      BCOActivation localBCOActivation = this.activationAccess.getBCOActivationByLicenseUID(paramString);
      if (arrayOfString != null) {
        return;
      }
      // No stored record means this license has never been activated, so a new record is built
      // from the license terms instead.
      if (localBCOActivation == null)
      {
        createActivation(paramString);
        return;
      }
      // A stored count of zero means every licensed activation has been used up, so reactivation
      // is refused.
      if (localBCOActivation.getNumActivations() == 0)
      {
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.BCO_NO_ACTIVATIONS, null, null);
        throw new InvalidArgumentException(lookupStrings[14], lookupStrings[9]);
      }
      if (localBCOActivation.isActivated())
      {
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.BCO_ALREADY_ACTIVATED, null, null);
        throw new InvalidArgumentException(lookupStrings[5], lookupStrings[2]);
      }
      // The license terms are looked up after the record checks, so the privilege audit entry can
      // include the license details.
      BCOInfo localBCOInfo = lookupBCO(paramString);
      if (!this.authorization.isSystemOrSuperAdmin())
      {
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, localBCOInfo.getSimpleDomainObjectDetails(), null);
        throw new InsufficientPrivilegeException(lookupStrings[1], lookupStrings[10]);
      }
      Date localDate = new Date();
      if (localBCOInfo.getFeatureExpiration().before(localDate))
      {
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.BCO_EXPIRED, localBCOInfo.getSimpleDomainObjectDetails(), null);
        throw new InvalidArgumentException(lookupStrings[13], lookupStrings[20]);
      }
      // The day count is multiplied by a long number of milliseconds per day, so the sum cannot
      // overflow an int. For example, 30 days adds 2,592,000,000 ms to the current time.
      localDate = new Date(localDate.getTime() + localBCOInfo.getActivationDays() * 86400000L);
      localBCOActivation.setActivated(true);
      // Each successful reactivation uses up one stored activation. For example, a count of 2
      // becomes 1.
      localBCOActivation.setNumActivations(localBCOActivation.getNumActivations() - 1);
      localBCOActivation.setActivationExpiration(localDate);
      this.activationAccess.update(localBCOActivation);
      auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, localBCOInfo.getSimpleDomainObjectDetails(), null);
    }
    catch (DataNotFoundException localDataNotFoundException)
    {
      createActivation(paramString);
    }
  }
  
  @Override
  public Collection<BCOActivationAdministration.RejectedBCO> activateBCO(String[] paramArrayOfString)
    throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidLicenseException, ParseException
  {
    // Holds a rejection for each license that failed, and stays empty when every license succeeds.
    Collection localCollection = new ArrayList();
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    int i = 0;
    // The loop alternates between two states: when j is set it checks the bounds, and when j is
    // clear it activates the license at index i.
    int j = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      if (j != 0)
      {
        if (i < paramArrayOfString.length)
        {
          j = 0;
          continue;
        }
        if (arrayOfString == null) {
          return localCollection;
        }
      }
      else
      {
        try
        {
          // Only the five exception types below are recorded as rejections. A SystemException,
          // InvalidLicenseException or ParseException propagates and abandons the remaining
          // licenses. For example, with ["a", "b"] where "b" is already active, the result holds
          // one rejection for "b" carrying an InvalidArgumentException.
          activateBCO(paramArrayOfString[i]);
        }
        catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
        {
          localCollection.add(new BCOActivationAdministration.RejectedBCO(paramArrayOfString[i], localInsufficientPrivilegeException));
        }
        catch (InvalidArgumentException localInvalidArgumentException)
        {
          localCollection.add(new BCOActivationAdministration.RejectedBCO(paramArrayOfString[i], localInvalidArgumentException));
        }
        catch (DataNotFoundException localDataNotFoundException)
        {
          localCollection.add(new BCOActivationAdministration.RejectedBCO(paramArrayOfString[i], localDataNotFoundException));
        }
        catch (ConcurrentUpdateException localConcurrentUpdateException)
        {
          localCollection.add(new BCOActivationAdministration.RejectedBCO(paramArrayOfString[i], localConcurrentUpdateException));
        }
        catch (DuplicateDataException localDuplicateDataException)
        {
          localCollection.add(new BCOActivationAdministration.RejectedBCO(paramArrayOfString[i], localDuplicateDataException));
        }
      }
      i++;
      j = 1;
    }
  }
  
  @Override
  public void deactivateBCO()
    throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Walks every stored activation record, because the search uses an empty filter.
    Collection localCollection = findActivations();
    Iterator localIterator = localCollection.iterator();
    int i = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      boolean bool;
      if (i != 0)
      {
        bool = localIterator.hasNext();
      }
      else
      {
        // When the flag is set, bool first holds hasNext; otherwise it holds the isActivated value
        // of the record just read.
        BCOActivation localBCOActivation = (BCOActivation)localIterator.next();
        bool = localBCOActivation.isActivated();
        if (arrayOfString == null)
        {
          if (bool)
          {
            // Clears the flag and the expiry but leaves the remaining activation count unchanged,
            // so deactivating gives no activation back.
            localBCOActivation.setActivated(false);
            localBCOActivation.setActivationExpiration(null);
            this.activationAccess.update(localBCOActivation);
            // The record is already updated before the license is looked up, so a failure in the
            // lookup leaves the deactivation in place.
            String str = localBCOActivation.getLicenseUID();
            BCOInfo localBCOInfo = null;
            try
            {
              localBCOInfo = lookupBCO(str);
            }
            catch (InsufficientPrivilegeException localInsufficientPrivilegeException)
            {
              // the activation stays deactivated, only the audit entry is skipped
            }
            catch (InvalidLicenseException localInvalidLicenseException)
            {
              // the activation stays deactivated, only the audit entry is skipped
            }
            catch (ParseException localParseException)
            {
              // the activation stays deactivated, only the audit entry is skipped
            }
            finally
            {
              // An audit entry is written only when the lookup produced license details.
              if (localBCOInfo != null) {
                auditLog.logAdminEvent(AMAdminActionKey.DEACTIVATE_BCO, localBCOInfo.getSimpleDomainObjectDetails(), null);
              }
            }
          }
          i = 1;
          continue;
        }
      }
      if (!bool)
      {
        if (arrayOfString == null) {
          return;
        }
        i = 1;
        continue;
      }
      i = 0;
    }
  }
  
  @Override
  public void deleteBCOActivations()
    throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, ObjectInUseException
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Deletes every stored record, whether or not it is active, and does nothing when the store is
    // empty.
    Collection localCollection = findActivations();
    Iterator localIterator = localCollection.iterator();
    int i = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      if (i != 0)
      {
        if (!localIterator.hasNext()) {
          return;
        }
        i = 0;
        continue;
      }
      BCOActivation localBCOActivation = (BCOActivation)localIterator.next();
      this.activationAccess.delete(localBCOActivation);
      i = 1;
    }
  }
  
  public BCOInfo lookupBCO(String paramString)
    throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, InvalidLicenseException, ParseException
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Scans all licenses for the current product and compares each license ID with the argument
    // using exact string comparison.
    Iterator localIterator = this.licenseService.searchLicense(null, ProductInfo.getProductId()).iterator();
    BCOInfo localBCOInfo = null;
    for (;;)
    {
      int i = localIterator.hasNext() ? 1 : 0;
      LightweightLicense localLightweightLicense;
      do
      {
        Object localObject;
        if (i == 0)
        {
          localObject = localBCOInfo;
          // Once the scan finishes, the result is the parsed terms of the last matching license.
          // It is null when no license matches or when the matching license has no BCO feature.
          if (arrayOfString == null)
          {
            if (!Token.isGuardSet()) {
              // Unless Token.isGuardSet() is true, a new two-element array is stored in the shared
              // slot. After that, later calls in this class read a non-null array from
              // getStrings() and take their alternate paths.
              GetAdditionalBcoUsersPrivilegedExceptionAction.setStrings(new String[2]);
            }
            return localBCOInfo;
          }
        }
        else
        {
          localObject = localIterator.next();
        }
        localLightweightLicense = (LightweightLicense)localObject;
        i = localLightweightLicense.getLicenseId().compareTo(paramString);
      } while (arrayOfString != null);
      if (i == 0) {
        // The search returns lightweight entries, so the full license is fetched by its GUID
        // before its features can be parsed.
        localBCOInfo = parseBcoInfo(this.licenseService.lookupLicense(localLightweightLicense.getGuid()));
      }
    }
  }
  
  @Override
  public Collection<BCOInfo> getLicensedBCO()
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException
  {
    Collection localCollection1 = this.licenseService.searchLicense(null, ProductInfo.getProductId());
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    Iterator localIterator = localCollection1.iterator();
    Collection localCollection2 = new ArrayList();
    int i;
    if (arrayOfString == null)
    {
      i = 1;
    }
    else
    {
      // Toggles the shared switch state in Token only on the alternate path.
      Token.setSwitchState(!Token.getSwitchState());
      i = 0;
    }
    for (;;)
    {
      Object localObject;
      if ((i == 0) && (arrayOfString == null))
      {
        // On the main path the loop alternates between checking hasNext and parsing the next
        // license.
        localObject = localIterator.next();
      }
      else
      {
        if (localIterator.hasNext())
        {
          i = 0;
          continue;
        }
        // Once every license is parsed, the stored activation records are merged into the list so
        // that the active flag, the remaining count and the expiry reflect the stored state.
        localObject = annotateBcoInfos(localCollection2, findActivations());
        if (arrayOfString == null) {
          return (Collection<BCOInfo>)localObject;
        }
      }
      LightweightLicense localLightweightLicense = (LightweightLicense)localObject;
      // Licenses without a BCO feature parse to null and are left out of the result.
      BCOInfo localBCOInfo = parseBcoInfo(this.licenseService.lookupLicense(localLightweightLicense.getGuid()));
      if (localBCOInfo != null) {
        localCollection2.add(localBCOInfo);
      }
      i = 1;
    }
  }
  
  private void createActivation(String paramString)
    throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, InvalidLicenseException, ParseException, DuplicateDataException
  {
    // The record is built first but is persisted only after every check below has passed.
    BCOActivation localBCOActivation = new BCOActivation();
    localBCOActivation.setLicenseUID(paramString);
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    BCOInfo localBCOInfo = lookupBCO(paramString);
    // A license ID that matches no product license, or whose license has no BCO feature, is
    // rejected before the privilege check runs.
    if (localBCOInfo == null) {
      throw new InvalidArgumentException(lookupStrings[6], null);
    }
    boolean bool = this.authorization.isSystemOrSuperAdmin();
    // A non-null shared array is refused the same way as a caller without privilege, but in that
    // case no audit entry is written.
    if ((arrayOfString != null) || (!bool))
    {
      if (arrayOfString == null) {
        auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, localBCOInfo.getSimpleDomainObjectDetails(), null);
      }
      throw new InsufficientPrivilegeException(lookupStrings[11], lookupStrings[7]);
    }
    Date localDate1 = new Date();
    // A license whose feature expiry date lies before now cannot be activated.
    bool = localBCOInfo.getFeatureExpiration().before(localDate1);
    if (bool)
    {
      auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, Result.FAIL, AMReasonKey.BCO_EXPIRED, localBCOInfo.getSimpleDomainObjectDetails(), null);
      throw new InvalidArgumentException(lookupStrings[4], lookupStrings[0]);
    }
    Date localDate2 = new Date(localDate1.getTime() + localBCOInfo.getActivationDays() * 86400000L);
    localBCOActivation.setActivated(true);
    localBCOActivation.setActivationExpiration(localDate2);
    // The first activation consumes one of the licensed activations. For example, a license
    // granting 3 unused activations and 30 days produces a record with 2 remaining activations and
    // an expiry 30 days from now.
    localBCOActivation.setNumActivations(localBCOInfo.getNumUnusedActivations() - 1);
    this.activationAccess.add(localBCOActivation);
    auditLog.logAdminEvent(AMAdminActionKey.ACTIVATE_BCO, localBCOInfo.getSimpleDomainObjectDetails(), null);
  }
  
  private BCOInfo parseBcoInfo(License paramLicense)
    throws ParseException
  {
    BCOInfo localBCOInfo = null;
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Walks the license features and looks for the one whose ID equals the BCO feature entry in
    // the table; the last matching feature wins.
    Iterator localIterator = paramLicense.getFeatures().iterator();
    for (;;)
    {
      int i = localIterator.hasNext() ? 1 : 0;
      Feature localFeature;
      do
      {
        Object localObject;
        if (i == 0)
        {
          localObject = localBCOInfo;
          if (arrayOfString == null) {
            return localBCOInfo;
          }
        }
        else
        {
          localObject = localIterator.next();
        }
        localFeature = (Feature)localObject;
        i = localFeature.getId().compareTo(lookupStrings[19]);
      } while (arrayOfString != null);
      if (i == 0)
      {
        // A BCOInfo is created as soon as the feature ID matches, so it is returned even if none
        // of its fields gets filled in below.
        localBCOInfo = new BCOInfo();
        Iterator localIterator2 = localFeature.getStrategies().iterator();
        // Only the first strategy of the feature is read, and it is used only if its data contains
        // the required key.
        if (localIterator2.hasNext())
        {
          Strategy localStrategy = (Strategy)localIterator2.next();
          if (localStrategy.getData().containsKey(lookupStrings[15]))
          {
            localBCOInfo.setLicenseUID(paramLicense.getId());
            // Takes the default-locale date formatter and replaces its pattern with the one from
            // the table, so the expiry text is parsed with that fixed pattern. Text that does not
            // match raises a ParseException.
            SimpleDateFormat localSimpleDateFormat = (SimpleDateFormat)DateFormat.getDateInstance();
            localSimpleDateFormat.applyPattern(lookupStrings[3]);
            localBCOInfo.setFeatureExpiration(localSimpleDateFormat.parse((String)localStrategy.getData().get(lookupStrings[12])));
            // Each count is stored in the strategy data as a decimal string. A missing or
            // non-numeric value makes parseInt throw a NumberFormatException.
            localBCOInfo.setNumUnusedActivations(Integer.valueOf(Integer.parseInt((String)localStrategy.getData().get(lookupStrings[16]))));
            localBCOInfo.setActivationDays(Integer.valueOf(Integer.parseInt((String)localStrategy.getData().get(lookupStrings[17]))));
            localBCOInfo.setNumAdditionalUsers(Integer.valueOf(Integer.parseInt((String)localStrategy.getData().get(lookupStrings[18]))));
          }
        }
      }
    }
  }
  
  private Collection<BCOActivation> findActivations()
  {
    Filter localFilter = Filter.empty();
    // The empty filter returns every activation record. Callers treat the result as the full set.
    return this.activationAccess.search(localFilter, 0);
  }
  
  private Collection<BCOInfo> annotateBcoInfos(Collection<BCOInfo> paramCollection, Collection<BCOActivation> paramCollection1)
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Results are collected into a Vector, and each license is added once, after the complete scan
    // of the records.
    Collection localCollection1 = new Vector();
    Iterator localIterator1 = paramCollection.iterator();
    int i = arrayOfString == null ? 1 : 0;
    for (;;)
    {
      Object localObject;
      if (i != 0)
      {
        if (localIterator1.hasNext())
        {
          i = 0;
          continue;
        }
        localObject = localCollection1;
        if (arrayOfString == null) {
          return localCollection1;
        }
      }
      else
      {
        localObject = localIterator1.next();
      }
      BCOInfo localBCOInfo = (BCOInfo)localObject;
      Iterator localIterator2 = paramCollection1.iterator();
      int j = arrayOfString != null ? 0 : 1;
      for (;;)
      {
        int k;
        if (j != 0)
        {
          k = localIterator2.hasNext() ? 1 : 0;
        }
        else
        {
          BCOActivation localBCOActivation = (BCOActivation)localIterator2.next();
          // License UIDs are matched with exact string comparison. If several records match the
          // same license, the values of the last one overwrite the earlier ones.
          k = localBCOInfo.getLicenseUID().compareTo(localBCOActivation.getLicenseUID());
          if (arrayOfString == null)
          {
            if (k == 0)
            {
              // The remaining count from the stored record replaces the count parsed from the
              // license, so the value reported reflects the activations already used.
              localBCOInfo.setNumUnusedActivations(localBCOActivation.getNumActivations());
              localBCOInfo.setActive(localBCOActivation.isActivated());
              localBCOInfo.setActivationExpiration(localBCOActivation.getActivationExpiration());
            }
            j = 1;
            continue;
          }
        }
        // On this branch k holds the hasNext result, so zero means the record scan is finished and
        // the license, annotated or not, goes into the result.
        if (k == 0)
        {
          localCollection1.add(localBCOInfo);
          if (arrayOfString == null) {
            break;
          }
        }
        j = 0;
      }
      i = 1;
    }
  }
  
  @Override
  public boolean isBCOActivated()
    throws InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException
  {
    boolean bool = false;
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // Checks only the stored activated flag and ignores the activation expiry.
    Collection localCollection = findActivations();
    Iterator localIterator = localCollection.iterator();
    int i = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      if (i != 0)
      {
        if (!localIterator.hasNext()) {
          // Returns false when there are no records or when none of them is flagged as active.
          return bool;
        }
        i = 0;
      }
      else
      {
        BCOActivation localBCOActivation = (BCOActivation)localIterator.next();
        if (localBCOActivation.isActivated()) {
          return true;
        }
        i = 1;
      }
    }
  }
  
  @Override
  public BCOInfo getActiveBCOActivation()
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, ParseException
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    Collection localCollection = null;
    try
    {
      localCollection = getLicensedBCO();
    }
    catch (DataNotFoundException localDataNotFoundException)
    {
      // A DataNotFoundException from the license lookup is reported as having no active entry, not
      // as an error.
      return null;
    }
    if ((arrayOfString == null) && (localCollection == null)) {
      return null;
    }
    Iterator localIterator = localCollection.iterator();
    int i = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      if (i != 0)
      {
        if (!localIterator.hasNext()) {
          break;
        }
        i = 0;
      }
      else
      {
        // Returns the first license marked active in the merged list, in the order the license
        // search returned them.
        BCOInfo localBCOInfo = (BCOInfo)localIterator.next();
        if (localBCOInfo.isActive()) {
          return localBCOInfo;
        }
        i = 1;
      }
    }
    return null;
  }
  
  public void setLicenseService(LicenseService paramLicenseService)
  {
    // Must be called before any method that reads licenses, because the field starts out null.
    this.licenseService = paramLicenseService;
  }
  
  public void setBcoActivationAccess(BCOActivationAccess paramBCOActivationAccess)
  {
    // Must be called before any activation method, because the field starts out null.
    this.activationAccess = paramBCOActivationAccess;
  }
  
  @Override
  protected AuditLog getAuditLogger()
  {
    return auditLog;
  }
  
  @Override
  protected String getAdminResource()
  {
    // This class has no administration resource name, so any caller of this method gets an
    // UnsupportedOperationException.
    throw new UnsupportedOperationException(lookupStrings[8]);
  }
  
  @Override
  public int getActiveBcoUserCount()
    throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException
  {
    String[] arrayOfString = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
    // The activation records are already merged in, so the isActive flag below reflects the stored
    // state.
    Collection localCollection = getLicensedBCO();
    int i = 0;
    Iterator localIterator = localCollection.iterator();
    int j = arrayOfString != null ? 0 : 1;
    for (;;)
    {
      int k;
      if (j != 0)
      {
        k = localIterator.hasNext() ? 1 : 0;
      }
      else
      {
        BCOInfo localBCOInfo = (BCOInfo)localIterator.next();
        k = localBCOInfo.isActive() ? 1 : 0;
        if (arrayOfString == null)
        {
          if (k != 0) {
            // Adds up the additional-user allowance of every active license. For example, active
            // licenses granting 5 and 10 users plus an inactive one granting 20 give 15.
            i += localBCOInfo.getNumAdditionalUsers();
          }
          j = 1;
          continue;
        }
      }
      // Here k holds the hasNext result, so zero means the scan is finished and the running total
      // is returned.
      while (k == 0)
      {
        k = i;
        if (arrayOfString == null) {
          return k;
        }
      }
      j = 0;
    }
  }
  
  private static char[] toChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    // A single-character segment is XORed once with a fixed value before the general decoding
    // step.
    if (arrayOfChar.length < 2) {
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x27);
    }
    return arrayOfChar;
  }
  
  private static String decodeString(int paramInt, char[] paramArrayOfChar)
  {
    for (int i = 0; i < paramArrayOfChar.length; i++)
    {
      int j;
      switch (i % 7)
      {
      case 0: 
        j = 104;
        break;
      case 1: 
        j = 94;
        break;
      case 2: 
        j = 94;
        break;
      case 3: 
        j = 70;
        break;
      case 4: 
        j = 88;
        break;
      case 5: 
        j = 117;
        break;
      default: 
        j = 39;
      }
      // Each char is XORed with the block key combined with a value that cycles every seven
      // positions. The result is interned, so equal entries in the table share one instance.
      paramArrayOfChar[i] = (char)(paramArrayOfChar[i] ^ (paramInt ^ j));
    }
    return new String(paramArrayOfChar).intern();
  }
}

/*
 * Data-access contract for software token device types. It extends the generic DataObjectAccess
 * with lookups by GUID, by label key plus version and by family key plus version, and a fetch of
 * every type.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

public abstract interface SoftTokenDeviceTypeAccess
  extends DataObjectAccess<SoftTokenDeviceType>
{
  public static final String BEAN_NAME = "SoftTokenDeviceTypeAccess";
  
  @Override
  public abstract SoftTokenDeviceType lookup(GUID id)
    throws DataNotFoundException;
  
  /**
   * Both keys must match. An absent pair is reported through DataNotFoundException rather than a
   * null return.
   */
  public abstract SoftTokenDeviceType lookupByLabelKeyAndVersion(String labelKey, String version)
    throws DataNotFoundException;
  
  public abstract SoftTokenDeviceType lookupByFamilyKeyAndVersion(String familyKey, String version)
    throws DataNotFoundException;
  
  public abstract Collection<SoftTokenDeviceType> getAllSoftTokenDeviceTypes();
}

/*
 * Data access for RealmSettings records, adding a read of one realm's stored settings and a read
 * of all setting definitions, which takes no realm.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

import java.util.List;

/** The stored realm settings and their definitions. */
public interface RealmSettingsAccess extends DataObjectAccess<RealmSettings> {

    List<RealmSettings> getAllRealmSettings(GUID realmId);

    List<RealmSettingsDefinition> getAllRealmSettingsDefintion();
}

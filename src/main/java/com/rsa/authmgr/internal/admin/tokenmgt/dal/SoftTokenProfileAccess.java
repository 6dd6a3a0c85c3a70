/*
 * Declares the data-access contract for soft-token profiles: lookup by GUID or by profile name,
 * both declared to throw DataNotFoundException, plus retrieval of all profiles.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

public interface SoftTokenProfileAccess extends DataObjectAccess<SoftTokenProfile> {

    String BEAN_NAME = "SoftTokenProfileAccess";

    @Override
    SoftTokenProfile lookup(GUID guid) throws DataNotFoundException;

    SoftTokenProfile lookupByName(String profileName) throws DataNotFoundException;

	Collection<SoftTokenProfile> getAllSoftTokenProfiles();


}

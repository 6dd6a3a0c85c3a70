/*
 * Declares the contract for creating, reading, updating and deleting the settings of each realm.
 * It includes a trusted lookup that skips the administrator check and a start-up hook taken from
 * Spring's InitializingBean.
 */
package com.rsa.authmgr.internal.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/** The settings of the realms, cached per realm (loaded for every realm at start). */
public interface RealmSettingsAdministration extends InitializingBean {

    /**
     * Takes a list, so one call can create several settings; the meaning of the boolean result is
     * left to implementations.
     */
    boolean createRealmSettings(List<RealmSettingsBizDTO> realmSettings) throws DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    boolean deleteRealmSettings(GUID realmId) throws ObjectInUseException, InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Returns every setting of the realm as a list, while lookupRealmSetting returns one setting
     * chosen by name.
     */
    List<RealmSettingsBizDTO> lookupRealmSettings(GUID realmId)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    /** Gives the realm every defined setting at its default value. */
    void createDefaultRealmSettngs(GUID realmId);

    boolean updateRealmSettings(List<RealmSettingsBizDTO> realmSettings) throws ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException;

    RealmSettingsBizDTO lookupRealmSetting(GUID realmId, RealmSettingsName rsn)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Unlike lookupRealmSetting, this declares no InsufficientPrivilegeException, so an
     * implementation cannot refuse it with that checked exception.
     */
    RealmSettingsBizDTO lookupRealmSecurIDAuthSetting(GUID realmId)
            throws InvalidArgumentException, DataNotFoundException;

    /** The lookup without the administrator's privilege check. */
    RealmSettingsBizDTO trustedLookupRealmSetting(GUID realmId, RealmSettingsName rsn)
            throws InvalidArgumentException, DataNotFoundException;

    /**
     * Redeclared without throws Exception, so implementations may not throw checked exceptions
     * from it; Spring calls it once the bean's properties are set.
     */
    @Override
    void afterPropertiesSet();
}

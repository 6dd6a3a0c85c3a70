package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * DAO interface for self service token info
 * 
 */
public interface SelfServiceTokenInfoAccess extends DataObjectAccess<SelfServiceTokenInfo> {
    /** The bean identifier. */
    String BEAN_NAME = "SelfServiceTokenInfoAccess";

    /**
     * Returns a {@link SelfServiceTokenInfo} with the given {@link GUID} id
     * 
     * @param id SelfServiceTokenInfo's identifier
     * @return SelfServiceTokenInfo with the given GUID id
     * @throws DataNotFoundException If no SelfServiceTokenInfo found by the given GUID id
     */
    @Override
    SelfServiceTokenInfo lookup(final GUID id) throws DataNotFoundException;

    /**
     * Returns a {@link SelfServiceTokenInfo} with the given token type id
     * 
     * @param tokenTypeId Token Type ID
     * @return SelfServiceTokenInfo with the given token type id
     * @throws DataNotFoundException If no Self service token info found by the given token type id
     */
    SelfServiceTokenInfo lookupByTokenType(GUID tokenTypeId) throws DataNotFoundException;

    /**
     * Returns a {@link SelfServiceTokenInfo} with the given soft token device type id
     * 
     * @param softTokenDeviceTypeId SW token device type ID
     * @return SelfServiceTokenInfo with the given soft token device type id
     * @throws DataNotFoundException If no Self service token info found by the given soft token device type id
     */
    SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID softTokenDeviceTypeId) throws DataNotFoundException;

    /**
     * Returns a {@link SelfServiceTokenInfo} with the given soft token profile id
     * 
     * @param softTokenProfileId SW token profile id
     * @return SelfServiceTokenInfo with the given token profile id
     * @throws DataNotFoundException If no Self service token info found by the given soft token profile id
     */
    SelfServiceTokenInfo lookupBySoftTokenProfile(GUID softTokenProfileId) throws DataNotFoundException;

    /**
     * Searches for self service token infos matching the criteria
     * 
     * @param filter The filter for search
     * @return The collection of selfServiceTokenInfo objects matching the filter condition
     */
    Collection<SelfServiceTokenInfo> search(Filter filter);

}

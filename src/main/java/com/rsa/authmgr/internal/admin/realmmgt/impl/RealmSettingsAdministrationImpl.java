/*
 * Administers per-realm settings: creating, deleting, reading and updating them through a
 * data-access object, while checking the current administrator's rights on the realm's security
 * domain and writing audit events. Reads go through a cache keyed by the realm id's string form.
 * Each cache entry holds a map from setting name to a copy of each setting. Loading a realm with
 * no stored settings first writes default rows built from the setting definitions. Updates keep
 * only settings whose value differs from the cached one, then evict and reload that realm's cache
 * entry. The dao, sdDao and realmSettingCache setters must be called before afterPropertiesSet,
 * which preloads every top-level realm.
 */
package com.rsa.authmgr.internal.admin.realmmgt.impl;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettings;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsDefinition;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.dal.SecurityDomainAccess;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The authorization object and getPrincipalInSession used below are inherited from
 * AdministrationBase; this class supplies its admin resource name and audit log through the two
 * overrides near the end.
 */
public class RealmSettingsAdministrationImpl extends AdministrationBase implements
        RealmSettingsAdministration {

    private static final TraceLog logger;

    private static AuditLog auditLog;

    /**
     * Cache whose key is the realm GUID's getId() value and whose value is a Map from setting name
     * to RealmSettingsBizDTO; filled by loadRealmSettings and evicted after updates.
     */
    private IMSCacheManager realmSettingCache;

    private SecurityDomainAccess sdDao;

    /**
     * Storage for settings rows and for setting definitions; injected through setDao.
     */
    private RealmSettingsAccess dao;

    /**
     * Text table filled once by the static initializer; entries are read by index as log prefixes,
     * operation names and resource names.
     */
    private static final String[] STRINGS;

    // the string table is kept encoded in two packed blocks, each decoded with its own key
    static {
        // Walks a packed string in chunks: the first chunk has a fixed length, and the char just
        // after each chunk gives the next chunk's length and is skipped by the pos++ at the loop
        // head; each chunk goes through unmask and decode and is stored in order.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '%';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(96, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // The second block repeats the same walk with a different decode key, appending after the
        // first block's entries so indexes continue from count.
        packed = "";
        packedLength = packed.length();
        chunkLength = '%';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(35, unmask(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        STRINGS = decoded;
        logger = TraceLog.getTraceLogger(RealmSettingsAdministrationImpl.class);
        auditLog = AuditLogFactory.getLog(RealmSettingsAdministrationImpl.class);
    }

    @Override
    public boolean createRealmSettings(List<RealmSettingsBizDTO> realmSettings) throws DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {

        List<RealmSettings> rset = RealmSettingsConvereter.convertBizDTOToDALDTO(realmSettings);

        // Each setting carries its own realm id, so the domain lookup and access check run per
        // setting; settings added before a failing one stay stored, and the cache is not touched
        // here.
        for (RealmSettings s : rset) {

            SecurityDomain sd = getSecurityDomain(s.getRealmId());

            checkAdminAccess(sd, STRINGS[10]);
            dao.add(s);
            if (logger.isEnabled(Level.VERBOSE)) {
                logger.log(Level.VERBOSE, STRINGS[6] + s.getRealmSettingName());
            }
        }
        return true;
    }

    @Override
    public boolean deleteRealmSettings(GUID realmId) throws ObjectInUseException, InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException {

        // Access is checked before reading; the read below repeats the check with its own
        // operation name and writes a read audit event.
        SecurityDomain sd = getSecurityDomain(realmId);
        checkAdminAccess(sd, STRINGS[8]);
        // Reading through lookupRealmSettings may first create the default rows when the realm has
        // none, so those rows are deleted as well.
        List<RealmSettingsBizDTO> realmSettingsBizDTOs = lookupRealmSettings(realmId);

        List<RealmSettings> rset = RealmSettingsConvereter.convertBizDTOToDALDTO(realmSettingsBizDTOs);
        for (RealmSettings s : rset) {
            dao.delete(s);
            if (logger.isEnabled(Level.VERBOSE)) {
                logger.log(Level.VERBOSE, STRINGS[9] + s.getRealmSettingName());
            }
        }
        return true;
    }

    @Override
    public List<RealmSettingsBizDTO> lookupRealmSettings(GUID realmId) throws InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException {

        List<RealmSettingsBizDTO> result;

        // Only DataNotFoundException and InvalidArgumentException are audited as failures here; an
        // InsufficientPrivilegeException from checkAdminAccess passes through, already audited by
        // denyAccess.
        try {
            SecurityDomain sd = getSecurityDomain(realmId);

            checkAdminAccess(sd, STRINGS[1]);

            result = fetchRealmSettings(realmId);
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_READ, Result.SUCCESS, null);
        } catch (DataNotFoundException e) {
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_READ, Result.FAIL, e.getMessage());
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_READ, Result.FAIL, e.getMessage());
            throw e;
        }

        return result;
    }

    /**
     * Builds audit details naming the acting administrator from the principal of the current
     * security context; the cast requires that principal to be an RSAPrincipal.
     */
    private DomainObjectDetails getDomainObjectDetails() {
        RSAPrincipal admin = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_REALM_SETTINGS, admin.getName(),
                admin.getGuid(), null);
    }

    private List<RealmSettingsBizDTO> fetchRealmSettings(GUID realmId) throws InvalidArgumentException, DataNotFoundException {
      return loadRealmSettings(realmId);
    }

    /**
     * this implementation looks at the realmId and determines if there are any settings for
     * that realm. If the realm has an empty setting list, it creates the default settings
     * (in the database) and reads them back, then caches and returns the settings.
     * @param realmId -- the id of the realm to return settings for.
     */
    private List<RealmSettingsBizDTO> loadRealmSettings(GUID realmId) {
        // A null list skips default creation and goes to the converter as is; only an empty,
        // non-null list triggers defaults.
        List<RealmSettings> ls = dao.getAllRealmSettings(realmId);

        if (ls != null && ls.isEmpty()) {
            createDefaultRealmSettngs(realmId);
            ls = dao.getAllRealmSettings(realmId);
        }

        List<RealmSettingsDefinition> defaultSettings = dao.getAllRealmSettingsDefintion();

        List<RealmSettingsBizDTO> lb = RealmSettingsConvereter.convertDALToBizDTO(ls, defaultSettings);
        // The cache receives copies keyed by name, so callers changing the returned list do not
        // alter cached entries.
        cacheRealmSettings(realmId, toSettingsMap(lb));
        return lb;
    }

    /**
     * If two settings share a name, the later one replaces the earlier; for example [A, B, A2]
     * where A2 is also named A gives a map holding A2 and B.
     */
    private Map<String,RealmSettingsBizDTO> toSettingsMap(List<RealmSettingsBizDTO> bizDTOList) {
        Map<String, RealmSettingsBizDTO> result = new HashMap<String, RealmSettingsBizDTO>(10);
        for (RealmSettingsBizDTO b : bizDTOList) {
            result.put(b.getRealmSettingName(), new RealmSettingsBizDTO(b));
        }
        return result;
    }

    private void cacheRealmSettings(GUID realmId, Map<String, RealmSettingsBizDTO> settings) {
        realmSettingCache.put(realmId.getId(), settings);
    }

    private void evictRealmSettings(GUID realmId) {
        realmSettingCache.remove(realmId.getId());
    }

    @Override
    public void createDefaultRealmSettngs(GUID realmId) {
        // Builds one row per definition, valued with that definition's first default value.
        List<RealmSettingsDefinition> defaultSettingValuesList = dao.getAllRealmSettingsDefintion();

        for (RealmSettingsDefinition rb : defaultSettingValuesList) {
            RealmSettings r = new RealmSettings();
            r.setRealmId(realmId);
            r.setRealmSettingName(rb.getSettingName());
            r.setRealmSettingValue(rb.getDefaultValues()[0]);/*getting the first value as default*/
            // A duplicate or invalid row is logged and skipped so the remaining defaults are still
            // added; nothing is rethrown, so callers cannot tell that a row was missed.
            try {
                dao.add(r);
            } catch (DuplicateDataException ex) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, STRINGS[4] + ex.getMessage(), ex);
                }
            } catch (InvalidArgumentException ex) {
                if (logger.isEnabled(Level.ERROR)) {
                    logger.log(Level.ERROR, STRINGS[7] + ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    public boolean updateRealmSettings(List<RealmSettingsBizDTO> realmSettings) throws ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException {
        // Unchanged settings are dropped before conversion by comparing each incoming value with
        // the cached one; if none changed, the loop does not run and realmId stays null.
        List<RealmSettings> rslist = RealmSettingsConvereter.convertBizDTOToDALDTO(filterChangedSettings(realmSettings));
        // Holds the realm of the last processed setting for the cache refresh after the loop.
        GUID realmId = null;

        try {
            for (RealmSettings s : rslist) {

                realmId = s.getRealmId();
                SecurityDomain sd = getSecurityDomain(realmId);

                checkAdminAccess(sd, STRINGS[3]);

                dao.update(s);
                // Each stored change is audited as a success, with the setting name as the reason,
                // before any later setting can fail.
                logAdminAction(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.SUCCESS, s.getRealmSettingName());
                if (logger.isEnabled(Level.VERBOSE)) {
                    logger.log(Level.VERBOSE, STRINGS[0] + s.getRealmSettingName());
                }
            }
        } catch (ConcurrentUpdateException e) {
            // Failures are audited with the exception message and rethrown; settings updated
            // earlier in the loop remain updated.
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL, e.getMessage());
            throw e;
        } catch (DataNotFoundException e) {
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL, e.getMessage());
            throw e;
        } catch (DuplicateDataException e) {
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL, e.getMessage());
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminAction(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL, e.getMessage());
            throw e;
        }

        // Only the realm of the last updated setting is evicted and reloaded; reloading through
        // lookupRealmSettings also checks read access and writes a read audit event.
        if (null != realmId) {
            evictRealmSettings(realmId);
            lookupRealmSettings(realmId);
        }
        return true;
    }

    /**
     * Writes one admin event for the current administrator; the reason slot carries either a
     * setting name or an exception message.
     */
    private void logAdminAction(AdminActionKey key, Result result, String reason) {
        DomainObjectDetails dod = getDomainObjectDetails();
        auditLog.logAdminEvent(key, result, null, dod, null, reason);
    }

    private List<RealmSettingsBizDTO> filterChangedSettings(List<RealmSettingsBizDTO> realmSettings)
            throws InvalidArgumentException, DataNotFoundException {
        // Compares against the cached value without an access check, and RealmSettingsName.valueOf
        // throws IllegalArgumentException when the incoming name is not a constant of that enum.
        // Example: incoming "6" against cached "5" is kept, while "5" against "5" is dropped.
        List<RealmSettingsBizDTO> filtered = new ArrayList<RealmSettingsBizDTO>(realmSettings.size());
        for (RealmSettingsBizDTO s : realmSettings) {
            RealmSettingsBizDTO r = getRealmSetting(s.getRealmGUID(), RealmSettingsName.valueOf(s.getRealmSettingName()));
            if (!s.getRealmSettingValue().equals(r.getRealmSettingValue())) {
                filtered.add(s);
            }
        }
        return filtered;
    }

    @Override
    public RealmSettingsBizDTO lookupRealmSetting(GUID realmId, RealmSettingsName rsn)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {

        SecurityDomain sd = getSecurityDomain(realmId);
        // Uses the same operation name that denyAccess maps to the read audit key.
        checkAdminAccess(sd, STRINGS[17]);
        return getRealmSetting(realmId, rsn);
    }

    @Override
    public RealmSettingsBizDTO lookupRealmSecurIDAuthSetting(GUID realmId)
            throws InvalidArgumentException, DataNotFoundException {
        // Reads straight from the cache, with no access check and no audit event.
        return getRealmSetting(realmId, RealmSettingsName.AM_SECURID_AUTH);
    }

    private RealmSettingsBizDTO getRealmSetting(GUID realmId, RealmSettingsName rsn)
            throws InvalidArgumentException, DataNotFoundException {


        Map<String,RealmSettingsBizDTO> map;
        try {
            // An entry flagged for refresh is reloaded once from the database and read again; a
            // second refresh signal cancels the pending update on that key and becomes an
            // unchecked SystemException.
            map = getCachedSettings(realmId);
        } catch (IMSCacheEntryNeedsRefreshException ex) {
            refreshCache(realmId);
            try {
                map = getCachedSettings(realmId);
            } catch (IMSCacheEntryNeedsRefreshException ex1) {
                //something is busted, unlock the cache.
                realmSettingCache.cancelUpdate(realmId.getId());
                throw new SystemException(STRINGS[14] + ex1.getMessage(), ex1);
            }
        }
        // Returns a copy so callers cannot change the cached object; the map is looked up by the
        // enum's setting name.
        return new RealmSettingsBizDTO(map.get(rsn.getSettingName()));
    }

    private void refreshCache(GUID realmId) throws InvalidArgumentException, DataNotFoundException {
        //refresh the cache because the cache entry needs a refresh
        boolean unlock = true;
        try {
            fetchRealmSettings(realmId);
            unlock = false;
        } finally {
            if (unlock) {
                realmSettingCache.cancelUpdate(realmId.getId());
            }

        }
    }

    private Map<String,RealmSettingsBizDTO> getCachedSettings(GUID realmId) throws IMSCacheEntryNeedsRefreshException {
        // Unchecked cast; the value type is fixed by cacheRealmSettings, the only writer shown.
        return (Map<String,RealmSettingsBizDTO>) realmSettingCache.get(realmId.getId());
    }

    @Override
    public RealmSettingsBizDTO trustedLookupRealmSetting(GUID realmId, RealmSettingsName rsn)
            throws InvalidArgumentException, DataNotFoundException {
        // Same read as lookupRealmSetting but without the domain lookup or the access check.
        return getRealmSetting(realmId, rsn);
    }

    @Override
    public void afterPropertiesSet() {
        // Preloads the cache for every top-level realm, creating default rows for realms without
        // stored settings; dao, sdDao and realmSettingCache must already be set.
        List<SecurityDomain> realms = getAllRealms();
        for (SecurityDomain realm : realms) {
            loadRealmSettings(realm.getTopLevelId());
        }

    }

    private List<SecurityDomain> getAllRealms() {
        // Searches with an empty filter; the raw cast treats each result as a SecurityDomain.
        return (List) sdDao.searchTopLevelSecurityDomain(Filter.empty());
    }

    public RealmSettingsAccess getDao() {
        return dao;
    }

    public void setDao(RealmSettingsAccess dao) {
        this.dao = dao;
    }

    public IMSCacheManager getRealmSettingCache() {
        return realmSettingCache;
    }

    public void setRealmSettingCache(IMSCacheManager realmSettingCache) {
        this.realmSettingCache = realmSettingCache;
    }

    public SecurityDomainAccess getSdDao() {
        return sdDao;
    }

    public void setSdDao(SecurityDomainAccess sdDao) {
        this.sdDao = sdDao;
    }

    @Override
    protected String getAdminResource() {
        return STRINGS[11];
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    /**
     * Method getSecurityDomain
     *
     * @param securityDomainId
     *            - id of the security domain to retrieve
     * @return - the SecurityDomain object for the requested guid
     */
    private SecurityDomain getSecurityDomain(GUID securityDomainId) throws DataNotFoundException,
            InvalidArgumentException {
        // The id is validated before the domain is looked up.
        SecurityDomainUtil.validateSecurityDomainWithDNFE(securityDomainId);
        return sdDao.lookup(securityDomainId);
    }

    /**
     * Method checkAdminAccess
     *
     * @param sd
     *            the security domain to check for admin access
     * @param operationName -
     *            the operation to check for the security domain
     * @throws InsufficientPrivilegeException
     *             thrown when the operation can not be authorized
     */
    private void checkAdminAccess(SecurityDomain sd, String operationName) throws InsufficientPrivilegeException {

        // A null domain skips the check entirely, and the caller carries on without authorization.
        if (sd != null) {
            // The checked resource pairs a fixed resource type from the table with the domain's
            // key.
            ResourceData resource = new ResourceData(STRINGS[15], sd.getKey());
            if (!authorization.checkAccess(operationName, resource)) {
                denyAccess(sd.getDomainObjectDetails(), operationName);
            }
        }
    }


    /**
     * Audits the denied operation and throws an insufficient privilege exception
     *
     * @param dod
     *            the details of the domain object access was denied to
     * @param task
     *            the operation that was denied
     * @throws InsufficientPrivilegeException
     *             always
     */
    private void denyAccess(DomainObjectDetails dod, String task) throws InsufficientPrivilegeException {

        // compareTo returning 0 means the strings are equal; a task matching none of the four
        // entries is audited under the generic insufficient-privilege key.
        AdminActionKey actionKey;

        // Convert task to an AdminActionKey...
        if (task.compareTo(STRINGS[13]) == 0) {
            actionKey = AMAdminActionKey.REALM_SETTINGS_CREATE;
        } else if (task.compareTo(STRINGS[2]) == 0) {
            actionKey = AMAdminActionKey.REALM_SETTINGS_DELETE;
        } else if (task.compareTo(STRINGS[5]) == 0) {
            actionKey = AMAdminActionKey.REALM_SETTINGS_UPDATE;
        } else if (task.compareTo(STRINGS[17]) == 0) {
            actionKey = AMAdminActionKey.REALM_SETTINGS_READ;
        } else {
            actionKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }

        // The administrator name and the domain object's id become the message arguments of the
        // exception.
        String admName = getPrincipalInSession();
        auditLog.logAdminEvent(actionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, dod, null);
        // Always thrown, so callers of checkAdminAccess never continue after a denial.
        throw new InsufficientPrivilegeException(STRINGS[12], STRINGS[16], new Object[] { admName,
                dod.getId()});
    }

    /**
     * A chunk of length one has its single char XORed with 0x5e before decoding; longer chunks are
     * returned unchanged.
     */
    private static char[] unmask(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5e;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask chosen by its position modulo 7. For
     * example, with key 96 at position 8 (8 % 7 = 1) the mask is 83, so the char is XORed with 96
     * ^ 83 = 51. The resulting string is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 18;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 101;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

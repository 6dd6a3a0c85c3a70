/*
 * Implements token administration over three data access objects: tokens, replacement links and
 * pending sync records. Administrator methods look a token up first and then ask authorization for
 * READ, CREATE, UPDATE or DELETE on the AM_TOKEN resource of that token's security domain, while
 * the system forms share the same private helpers without the check. Every update of an existing
 * token goes through store, which stamps the current administrator and the runtime update time
 * before writing. Statistics go to a calculator bean fetched per call, and the two configuration
 * lookups read deployment-level sections through the configuration service.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.dal.AMTokenSyncPending;
import com.rsa.authmgr.admin.tokenmgt.dal.AMTokenSyncPendingAccess;
import com.rsa.authmgr.admin.tokenmgt.data.AMTokenSyncPendingDTO;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.ExtendTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.DatabaseStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenConstants;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.security.SecurityContext;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Administers tokens through the token data access: an administrator reads and changes the
 * tokens of the security domains that authorization lets him reach; the "as system" forms and
 * the runtime lookup skip that check.
 */
public class TokenAdministrationImpl implements TokenAdministration {

    /**
     * Resource type named in every access check; paired with the token's security domain it forms
     * the ResourceData that authorization judges.
     */
    private static final String TOKEN_RESOURCE = "AM_TOKEN";

    /**
     * Action names passed to authorization: READ guards lookups, CREATE guards add, UPDATE guards
     * changes made through lookupForUpdate or update, and DELETE guards delete.
     */
    private static final String READ = "READ";

    private static final String CREATE = "CREATE";

    private static final String UPDATE = "UPDATE";

    private static final String DELETE = "DELETE";

    /**
     * Injected through its setter, as are the other data access, authorization and configuration
     * fields; a method reached before injection fails with NullPointerException on first use.
     */
    private TokenAccess tokenAccess;

    private TokenReplacementAccess tokenReplacementAccess;

    private AMTokenSyncPendingAccess amTokenSyncPendingAccess;

    private Authorization authorization;

    private ConfigurationService configurationService;

    /**
     * getMaxBatchSize returns this value; it starts at 100.
     */
    private int maxBatchSize = 100;

    public void setTokenAccess(TokenAccess tokenAccess) {
        this.tokenAccess = tokenAccess;
    }

    public void setTokenReplacementAccess(TokenReplacementAccess tokenReplacementAccess) {
        this.tokenReplacementAccess = tokenReplacementAccess;
    }

    public void setAmTokenSyncPendingAccess(AMTokenSyncPendingAccess amTokenSyncPendingAccess) {
        this.amTokenSyncPendingAccess = amTokenSyncPendingAccess;
    }

    /** The calculator bean, looked up when statistics are asked for: its class holds a masked string table. */
    private static StatisticsCalculator statisticsCalculator() {
        return (StatisticsCalculator) ComponentUtils.getBean("TokenStatisticsCalculator");
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Builds the ResourceData from the token's stored security domain, so the token must be looked
     * up or filled in before the check; a refusal throws InsufficientPrivilegeException with code
     * INSUFFICIENT_PRIVILEGE and the serial number as its only argument.
     */
    private void checkAccess(String action, Token token) throws InsufficientPrivilegeException {
        if (!authorization.checkAccess(action, new ResourceData(TOKEN_RESOURCE, token.getSecurityDomainId()))) {
            throw new InsufficientPrivilegeException("No " + action + " access to token " + token.getSerialNumber(),
                    "INSUFFICIENT_PRIVILEGE", new Object[] { token.getSerialNumber() });
        }
    }

    /**
     * Name of the principal bound to the current security context, or null when none is bound; it
     * becomes lastUpdatedBy on add and store and assignedBy on link.
     */
    private static String currentAdministrator() {
        Principal p = SecurityContext.getCurrentPrincipal();
        return p == null ? null : p.getName();
    }

    /**
     * Turns a malformed GUID string into InvalidArgumentException with code INVALID_GUID and the
     * string as argument, so callers handle one exception type for bad input.
     */
    private static GUID parse(String guid) throws InvalidArgumentException {
        try {
            return GUID.parse(guid);
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[] { guid });
        }
    }

    /**
     * Sizing the array to the collection lets toArray fill it in place; an empty collection yields
     * an empty array rather than null.
     */
    private static Token[] toArray(Collection<Token> tokens) {
        return tokens.toArray(new Token[tokens.size()]);
    }

    /**
     * Sole path to tokenAccess.update: stamping the administrator and touching the runtime update
     * time first makes every stored change carry who made it and when. Exceptions from the update
     * reach the caller unchanged.
     */
    private void store(Token token) throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException {
        token.setLastUpdatedBy(currentAdministrator());
        token.touchRuntimeLastUpdateDtm();
        tokenAccess.update(token);
    }

    /**
     * The lookup must come first because the UPDATE check reads the token's security domain;
     * callers then change the returned token and store it.
     */
    private Token lookupForUpdate(GUID tokenId) throws DataNotFoundException, InsufficientPrivilegeException {
        Token token = tokenAccess.lookup(tokenId);
        checkAccess(UPDATE, token);
        return token;
    }

    @Override
    public GUID add(Token token) throws InsufficientPrivilegeException, InvalidArgumentException,
            DuplicateDataException {
        // CREATE is judged on the security domain already set on the new token, so the caller sets
        // it before add.
        checkAccess(CREATE, token);
        // Only the administrator is stamped here; add does not go through store, so the runtime
        // update time is not touched.
        token.setLastUpdatedBy(currentAdministrator());
        return tokenAccess.add(token);
    }

    @Override
    public Token[] lookupPrincipal(GUID principalId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // Reuses the unchecked runtime search, then checks READ token by token; one token outside
        // the administrator's reach fails the whole call, and an empty result passes with no check
        // at all.
        Token[] tokens = runtimeLookupPrincipal(principalId);
        for (Token token : tokens) {
            checkAccess(READ, token);
        }
        return tokens;
    }

    @Override
    public Token[] runtimeLookupPrincipal(GUID principalId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // A null principal is refused before any search, with code INVALID_GUID and no arguments.
        if (principalId == null) {
            throw new InvalidArgumentException("No principal", "INVALID_GUID", null);
        }
        return toArray(tokenAccess.searchByPrincipalId(principalId));
    }

    @Override
    public Token lookupToken(GUID tokenId) throws InsufficientPrivilegeException, DataNotFoundException {
        Token token = tokenAccess.lookup(tokenId);
        checkAccess(READ, token);
        return token;
    }

    @Override
    public TokenEmergencyAccessDTO lookupTokenEmergencyAccessInfo(GUID tokenId) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidConfigurationException, InvalidArgumentException {
        Token token = lookupToken(tokenId);
        TokenEmergencyAccessDTO dto = new TokenEmergencyAccessDTO();
        dto.setTokenGuid(token.getId().getTypedGuid());
        String code = token.getTemporaryTokenCode();
        // The type is derived from the stored temporary code: null means one-time tokencode
        // access, any other value means temporary fixed tokencode access, and that code is
        // returned as is.
        dto.setEmergencyAccessType(code == null ? TokenConstants.ONE_TIME_TOKENCODE_EMERGENCY_ACCESS
                : TokenConstants.TEMPORARY_FIXED_TOKENCODE_EMERGENCY_ACCESS);
        dto.setTemporaryFixedTokencode(code);
        dto.setExpirationDate(token.getTokenTempStatusExpiryDate());
        // Lost mode is reported as the disable-EA-on setting; updateTokenEmergencyAccessInfo
        // writes lost mode from that same DTO value.
        dto.setDisableEaOn(token.getLostMode());
        return dto;
    }

    @Override
    public void delete(GUID tokenId) throws InsufficientPrivilegeException, DataNotFoundException,
            UnexpectedDataStoreException, ObjectInUseException, ConcurrentUpdateException, InvalidArgumentException,
            DuplicateDataException {
        Token token = tokenAccess.lookup(tokenId);
        // DELETE is judged on the stored token's security domain, not on anything the caller
        // passes.
        checkAccess(DELETE, token);
        remove(token);
    }

    @Override
    public void deleteAsSystem(GUID tokenId) throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException, ObjectInUseException, ConcurrentUpdateException, DuplicateDataException {
        remove(tokenAccess.lookup(tokenId));
    }

    /**
     * Cuts the token's replacement links in both directions, where it replaces another token and
     * where it is the replacement, before the row itself is deleted.
     */
    private void remove(Token token) throws ObjectInUseException {
        tokenReplacementAccess.unlinkByReplacingToken(token);
        tokenReplacementAccess.unlinkByReplacementToken(token);
        tokenAccess.delete(token);
    }

    @Override
    public void update(Token orgToken, Token updToken) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            DuplicateDataException, InvalidArgumentException {
        // UPDATE is judged on the updated token, so when its security domain was changed, access
        // to the new domain decides.
        checkAccess(UPDATE, updToken);
        updateAsSystem(orgToken, updToken);
    }

    /** Stores the updated token, unless it changed since the original was read. */
    @Override
    public void updateAsSystem(Token orgToken, Token updToken) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            DuplicateDataException, InvalidArgumentException {
        // Row version guard: with an original given, its version must match the update's, e.g.
        // original 4 and update 5 throws CONCURRENT_UPDATE; a null original, as update(Token)
        // passes, skips the guard.
        if (orgToken != null && orgToken.getRowVersion() != updToken.getRowVersion()) {
            throw new ConcurrentUpdateException("Token " + updToken.getSerialNumber() + " was changed meanwhile",
                    "CONCURRENT_UPDATE", null);
        }
        store(updToken);
    }

    @Override
    public void updateProxyAsAdmin(Token orgToken, Token updToken) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            DuplicateDataException, InvalidArgumentException {
        // Both proxy forms take the same path as update, including its UPDATE check and row
        // version guard.
        update(orgToken, updToken);
    }

    @Override
    public void updateProxy(Token orgToken, Token updToken) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            DuplicateDataException, InvalidArgumentException {
        update(orgToken, updToken);
    }

    @Override
    public void update(Token updToken) throws UnexpectedDataStoreException, ConcurrentUpdateException,
            InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, DuplicateDataException,
            InvalidArgumentException {
        // A null original skips the row version guard in updateAsSystem, so only the UPDATE check
        // applies.
        update(null, updToken);
    }

    @Override
    public void updateTokenEmergencyAccessInfo(TokenEmergencyAccessDTO info) throws UnexpectedDataStoreException,
            ConcurrentUpdateException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            DuplicateDataException, InvalidArgumentException, InvalidConfigurationException {
        // The GUID string is parsed before the lookup, so a malformed value fails with
        // INVALID_GUID before any data access.
        Token token = lookupForUpdate(parse(info.getTokenGuid()));
        // Saving emergency access always marks the token lost, whatever the DTO's other values.
        token.setTokenLost(true);
        // The fixed code is kept only for the temporary fixed type and cleared for any other, so
        // lookupTokenEmergencyAccessInfo later reports a one-time tokencode type for it.
        token.setTemporaryTokenCode(info.getEmergencyAccessType() == TokenConstants.TEMPORARY_FIXED_TOKENCODE_EMERGENCY_ACCESS
                ? info.getTemporaryFixedTokencode() : null);
        token.setTokenTempStatusExpiryDate(info.getExpirationDate());
        token.setLostMode(info.getDisableEaOn());
        store(token);
    }

    @Override
    public void linkPrincipal(GUID tokenId, GUID principalId) throws DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            UnexpectedDataStoreException {
        link(lookupForUpdate(tokenId), principalId);
    }

    @Override
    public void linkPrincipalAsSystem(GUID tokenId, GUID principalId) throws DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, UnexpectedDataStoreException {
        link(tokenAccess.lookup(tokenId), principalId);
    }

    private void link(Token token, GUID principalId) throws DuplicateDataException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException {
        // Relinking to the same principal passes and refreshes the assignment date and assigner; a
        // different principal, or null on a token that has one, is refused with
        // TOKEN_ALREADY_ASSIGNED before anything changes.
        if (token.getPrincipalId() != null && !token.getPrincipalId().equals(principalId)) {
            throw new DuplicateDataException("Token " + token.getSerialNumber() + " is assigned to another principal",
                    "TOKEN_ALREADY_ASSIGNED", new Object[] { token.getSerialNumber() });
        }
        token.setPrincipalId(principalId);
        token.setTokenAssignedDate(new Date());
        token.setAssignedBy(currentAdministrator());
        store(token);
    }

    @Override
    public void unlinkPrincipal(GUID tokenId) throws DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException, UnexpectedDataStoreException,
            ConcurrentUpdateException {
        unlink(lookupForUpdate(tokenId));
    }

    @Override
    public void cleanupTokenPrincipalLink(GUID tokenId) throws DataNotFoundException, DuplicateDataException,
            InvalidArgumentException, InsufficientPrivilegeException, UnexpectedDataStoreException,
            ConcurrentUpdateException, ObjectInUseException {
        unlink(tokenAccess.lookup(tokenId));
    }

    private void unlink(Token token) throws DuplicateDataException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException {
        // Principal, assignment date and assigner are cleared together so they stay consistent; an
        // already unassigned token is simply stored again.
        token.setPrincipalId(null);
        token.setTokenAssignedDate(null);
        token.setAssignedBy(null);
        store(token);
    }

    /**
     * @param securityDomain the GUID of the security domain searched
     * @param scope how far below it the search reaches
     * @param sortInAscendingOrder "desc" for a descending order
     */
    @Override
    public Token[] searchToken(Filter filter, String securityDomain, String scope, int maxSearch, int searchFrom,
            String sortBy, String sortInAscendingOrder) throws UnexpectedDataStoreException, InvalidArgumentException {
        // Only the security domain string is parsed here; filter, scope, paging and sort order go
        // to the data access unchanged.
        return toArray(tokenAccess.search(filter, parse(securityDomain), scope, maxSearch, searchFrom, sortBy,
                sortInAscendingOrder));
    }

    @Override
    public Token[] searchToken(Filter filter, String securityDomain, String scope, int maxSearch, int searchFrom)
            throws UnexpectedDataStoreException, InvalidArgumentException {
        return toArray(tokenAccess.search(filter, parse(securityDomain), scope, maxSearch, searchFrom));
    }

    @Override
    public Token[] searchToken(Filter filter, String securityDomain, String scope, int maxSearch)
            throws UnexpectedDataStoreException, InvalidArgumentException {
        return toArray(tokenAccess.search(filter, parse(securityDomain), scope, maxSearch));
    }

    /** @param enable whether the token is to be enabled */
    @Override
    public void enableToken(GUID tokenId, boolean enable) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        enable(lookupForUpdate(tokenId), enable);
    }

    @Override
    public void enableTokenAsSystem(GUID tokenId, boolean enable) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        enable(tokenAccess.lookup(tokenId), enable);
    }

    private void enable(Token token, boolean enable) throws ConcurrentUpdateException, DataNotFoundException,
            InvalidArgumentException {
        // Enabling stamps the enabled date with the current time and disabling clears it.
        token.setTokenEnabled(enable);
        token.setEnabledDate(enable ? new Date() : null);
        try {
            store(token);
        } catch (DuplicateDataException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    @Override
    public void clearTokenPin(GUID tokenId) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        Token token = lookupForUpdate(tokenId);
        // Clearing the PIN also turns on new PIN mode and stamps the PIN change time.
        token.setPin(null);
        token.setNewPinMode(true);
        token.setPinModifiedDate(new Date());
        storeChange(token);
    }

    /**
     * Same rewrap as enable, used by the changes whose callers' throws clauses leave out
     * DuplicateDataException.
     */
    private void storeChange(Token token) throws ConcurrentUpdateException, DataNotFoundException,
            InvalidArgumentException {
        try {
            store(token);
        } catch (DuplicateDataException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    @Override
    public Token lookupBySerialNumber(String sn) throws InsufficientPrivilegeException, DataNotFoundException {
        Token token = tokenAccess.lookupBySerialNumber(sn);
        checkAccess(READ, token);
        return token;
    }

    @Override
    public void setNewPinMode(GUID tokenId) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        Token token = lookupForUpdate(tokenId);
        token.setNewPinMode(true);
        storeChange(token);
    }

    @Override
    public void setPinType(GUID tokenId, int pinType) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        Token token = lookupForUpdate(tokenId);
        token.setPinType(pinType);
        storeChange(token);
    }

    /** @return the next unassigned token of the security domains the administrator reaches */
    @Override
    public Token getNextAvailableToken()
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // The domains visible to the administrator bound the search, so no per-token checkAccess
        // follows; the data access decides which token comes next.
        return tokenAccess.getNextToken(Arrays.asList(authorization.getVisibleDomains()));
    }

    @Override
    public Token[] getAvailableSoftwareTokens(int numTokens, Filter filter)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // Same domain bound as getNextAvailableToken, with the count and filter passed through.
        return toArray(tokenAccess.getAvailableSoftwareTokens(Arrays.asList(authorization.getVisibleDomains()),
                numTokens, filter));
    }

    /**
     * Checks that the tokencode has the form of the token's codes. The code itself is checked by
     * the authentication engine, which this program does not hold.
     */
    @Override
    public boolean validateFirstTokencodeForResyncToken(String sn, String tokenCode1, Date tokenCodeTime1)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        // The lookup checks READ; the code then must be non-null, as long as the token's tokencode
        // length and all digits, e.g. for length 6 '012345' passes while '01234' and '01234a'
        // fail.
        Token token = lookupBySerialNumber(sn);
        return tokenCode1 != null && tokenCode1.length() == token.getTokenCodeLength()
                && tokenCode1.chars().allMatch(Character::isDigit);
    }

    /**
     * Resynchronises the token's clock with the client's: the offset becomes the intervals between
     * the server's time and the client's, and the next tokencode mode and bad tokencode count are
     * cleared.
     */
    @Override
    public void reSyncToken(String sn, String tokenCode1, String tokenCode2, Date clientOffsetTime)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
            DuplicateDataException, ConcurrentUpdateException, ObjectInUseException {
        Token token = lookupBySerialNumber(sn);
        // lookupBySerialNumber has checked READ; UPDATE is checked too because the token is
        // changed below.
        checkAccess(UPDATE, token);
        // Each check looks the token up again by serial number; if either code fails the resync is
        // refused with INVALID_TOKENCODE before the token is touched.
        if (!validateFirstTokencodeForResyncToken(sn, tokenCode1, clientOffsetTime)
                || !validateFirstTokencodeForResyncToken(sn, tokenCode2, clientOffsetTime)) {
            throw new InvalidArgumentException("Invalid tokencode", "INVALID_TOKENCODE", new Object[] { sn });
        }
        // Interval in seconds turned into milliseconds, floored at 1 second so a zero or negative
        // interval cannot divide by zero; e.g. 60 gives 60000.
        long intervalMillis = Math.max(1, token.getTokenCodeInterval()) * 1000L;
        // Whole intervals from server time to client time, truncated toward zero: with 60000 ms, a
        // client 150 s ahead gives 150000 / 60000 = 2 and one 150 s behind gives -2.
        token.setOffset((int) ((clientOffsetTime.getTime() - System.currentTimeMillis()) / intervalMillis));
        token.setNextTokenCodeMode(false);
        token.setBadTokenCodeCount(0);
        store(token);
    }

    @Override
    public void replaceTokens(ReplaceTokenDTO[] sourceReplacementTokens, boolean disableSourceTokens,
            TokenPINStatus tokenPINStatus) throws UnexpectedDataStoreException, DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException {
        // With retainAttributes false the replacement keeps only its own attributes.
        replaceTokens(sourceReplacementTokens, disableSourceTokens, tokenPINStatus, false);
    }

    /**
     * Links each token with its replacement: the replacement takes the source's principal and
     * (when retained) its attributes; the source is disabled when asked. A PIN that the
     * replacement cannot take is cleared, and the status tells so.
     */
    @Override
    public void replaceTokens(ReplaceTokenDTO[] sourceReplacementTokens, boolean disableSourceTokens,
            TokenPINStatus tokenPINStatus, boolean retainAttributes) throws UnexpectedDataStoreException,
            DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException {
        for (ReplaceTokenDTO dto : sourceReplacementTokens) {
            // Both tokens of each pair pass the UPDATE check before anything about the pair
            // changes; pairs are handled and stored one after another.
            Token source = lookupForUpdate(parse(dto.getSourceTokenGuid()));
            Token replacement = lookupForUpdate(parse(dto.getReplacementTokenGuid()));
            // The replacement link is recorded before the tokens' modes are set and stored.
            tokenReplacementAccess.linkReplacementToken(source, replacement);
            source.setReplacementMode(TokenConstants.HAS_REPLACEMENT_TKN);
            replacement.setReplacementMode(TokenConstants.IS_REPLACEMENT_TKN);
            // The replacement takes the source's principal and PIN, overwriting its own values.
            replacement.setPrincipalId(source.getPrincipalId());
            replacement.setPin(source.getPin());
            if (retainAttributes) {
                replacement.getAttribtues().addAll(source.getAttribtues());
            }
            // The PIN just copied may not suit the replacement; when it is cleared and a status
            // object was given, the status carries the incompatible-PIN warning, while a null
            // status, as linkTokenforReplacement passes, is skipped.
            if (checkAndResetTokenIfPinIsIncompatible(replacement) && tokenPINStatus != null) {
                tokenPINStatus.setStatus(TokenPINStatus.STATUS_WARN_INCOMPATIBLE_PIN_RESET);
            }
            if (disableSourceTokens) {
                source.setTokenEnabled(false);
            }
            // Source is stored before the replacement, each through store and its stamps.
            store(source);
            store(replacement);
        }
    }

    @Override
    public Token replaceWithNextAvailableToken(String tokenId, boolean disabledSource, TokenPINStatus tokenPINStatus)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            UnexpectedDataStoreException, DuplicateDataException, ConcurrentUpdateException {
        // The next token is chosen first, so the one-pair request below names its typed GUID and
        // runs through the full replaceTokens checks.
        Token next = getNextAvailableToken();
        ReplaceTokenDTO dto = new ReplaceTokenDTO();
        dto.setSourceTokenGuid(tokenId);
        dto.setReplacementTokenGuid(next.getId().getTypedGuid());
        replaceTokens(new ReplaceTokenDTO[] { dto }, disabledSource, tokenPINStatus);
        // Read again so the caller gets the replacement as stored, with its new principal and
        // replacement mode, not the copy taken before the replace.
        return tokenAccess.lookup(next.getId());
    }

    @Override
    public Token lookupReplacingTokenByReplacementToken(Token tkn)
            throws InsufficientPrivilegeException, DataNotFoundException {
        Token token = tokenReplacementAccess.getReplacingToken(tkn);
        // READ is checked on the linked token found, not on the token passed in; the reverse
        // lookup below does the same.
        checkAccess(READ, token);
        return token;
    }

    @Override
    public Token lookupReplacementTokenByReplacingToken(Token tkn)
            throws InsufficientPrivilegeException, DataNotFoundException {
        Token token = tokenReplacementAccess.getReplacementToken(tkn);
        checkAccess(READ, token);
        return token;
    }

    /** Moves each token's shutdown date to the requested one; a date already past is refused. */
    @Override
    public void extendTokens(ExtendTokenDTO[] tkn) throws UnexpectedDataStoreException, DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException {
        for (ExtendTokenDTO dto : tkn) {
            Token token = lookupForUpdate(parse(dto.getTokenGuid()));
            // A null or past date marks only that entry TOKEN_EXTEND_ERROR and moves to the next;
            // the lookup and UPDATE check above still run first, so a refused token throws rather
            // than being marked.
            if (dto.getNewShutdownDate() == null || dto.getNewShutdownDate().before(new Date())) {
                dto.setStatus(TokenConstants.TOKEN_EXTEND_ERROR);
                continue;
            }
            token.setTokenShutdownDate(dto.getNewShutdownDate());
            store(token);
            // Success is marked only after the store returns, so an exception leaves this entry's
            // status unset by this call.
            dto.setStatus(TokenConstants.TOKEN_EXTEND_SUCCESS);
        }
    }

    /**
     * Shared by the two configuration lookups: reads the named section at deployment level and
     * returns the single item asked for.
     */
    private Object lookupConfigValue(String section, String configItem) throws DataNotFoundException {
        Map<String, Object> values;
        try {
            values = configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), section);
        } catch (InsufficientPrivilegeException e) {
            // A privilege refusal from the configuration service is rewrapped as
            // UnexpectedDataStoreException, so callers declare only DataNotFoundException.
            throw new UnexpectedDataStoreException(e);
        }
        Object value = values == null ? null : values.get(configItem);
        // A null section map and a missing or null item both end as DataNotFoundException with
        // code DATA_NOT_FOUND and the item name as argument.
        if (value == null) {
            throw new DataNotFoundException("No configuration value " + section + " " + configItem,
                    "DATA_NOT_FOUND", new Object[] { configItem });
        }
        return value;
    }

    @Override
    public Object lookupExtensionTokenLifeConfigValue(String configItem) throws DataNotFoundException {
        return lookupConfigValue(TokenConstants.TOKENLIFE_REMAINING_CONFIG_SECTION, configItem);
    }

    @Override
    public Object lookupEAMaxLimitConfigValue(String configItem) throws DataNotFoundException {
        return lookupConfigValue(TokenConstants.EA_MAX_LIMIT_CONFIG_SECTION, configItem);
    }

    @Override
    public TokenStatistics[] getTokenStatistics(GUID identityRealmId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        // The statistics methods carry no checkAccess of their own and pass their arguments to the
        // calculator as given.
        return statisticsCalculator().compute(identityRealmId);
    }

    @Override
    public HashMap<String, Integer> computeTokensCount(GUID identityRealmId)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        return statisticsCalculator().computeTokensCount(identityRealmId);
    }

    @Override
    public HashMap<String, Integer> computeTelemetryAuthenticatorTypesCount()
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        return statisticsCalculator().computeTelemetryAuthenticatorTypesCount();
    }

    @Override
    public List<DatabaseStatistics> getLargeTableMetrics(int minDeadTuples)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        return statisticsCalculator().getLargeTableMetrics(minDeadTuples);
    }

    @Override
    public int getTablesAutovacuumCount(String tableName)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
        return statisticsCalculator().countTablesAutovacuumed(tableName);
    }

    @Override
    public void linkSoftTokenDeviceType(GUID tokenId, GUID deviceTypeId) throws DataNotFoundException,
            InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            UnexpectedDataStoreException {
        Token token = lookupForUpdate(tokenId);
        // Links the device type through storeChange, so a duplicate error surfaces as
        // UnexpectedDataStoreException.
        token.setSoftTokenDeviceTypeId(deviceTypeId);
        storeChange(token);
    }

    @Override
    public void linkTokenforReplacement(GUID tokenId, GUID rplTokenID) throws DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, UnexpectedDataStoreException {
        ReplaceTokenDTO dto = new ReplaceTokenDTO();
        dto.setSourceTokenGuid(tokenId.getTypedGuid());
        dto.setReplacementTokenGuid(rplTokenID.getTypedGuid());
        // Runs a one-pair replacement with the source left enabled and no PIN status, so a PIN
        // reset there goes unreported.
        replaceTokens(new ReplaceTokenDTO[] { dto }, false, null);
    }

    @Override
    public void unlinkSoftTokenDeviceType(GUID tokenId) throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, UnexpectedDataStoreException {
        Token token = lookupForUpdate(tokenId);
        // Unlike the link form, this stores directly, so a DuplicateDataException reaches the
        // caller unwrapped.
        token.setSoftTokenDeviceTypeId(null);
        store(token);
    }

    @Override
    public void linkSoftTokenProfile(GUID tokenId, GUID profileID) throws DataNotFoundException,
            InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            UnexpectedDataStoreException {
        Token token = lookupForUpdate(tokenId);
        token.setSoftTokenProfileId(profileID);
        storeChange(token);
    }

    @Override
    public void unlinkSoftTokenProfile(GUID tokenId) throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, UnexpectedDataStoreException {
        Token token = lookupForUpdate(tokenId);
        // As with the device type, unlinking stores directly while the link form goes through
        // storeChange.
        token.setSoftTokenProfileId(null);
        store(token);
    }

    /** @return the date an issued software token stops working: its token's shutdown date */
    @Override
    public Date getSoftwareTokenTerminateDate(Token token) throws DataNotFoundException, InvalidArgumentException {
        // No lookup or access check: the date comes from the token object the caller already
        // holds.
        return token.getTokenShutdownDate();
    }

    /** Sets the request's tokencode settings on each of its tokens. */
    @Override
    public void setCustomizedTokenSettingsOnIssuing(DistributeSoftTokenRequest request)
            throws UnexpectedDataStoreException, InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException, GUID.UnknownGUIDTypeException {
        for (String tokenGuid : request.getTokenGuids()) {
            // Parsed with GUID.parse directly, so a malformed string throws the declared
            // UnknownGUIDTypeException rather than InvalidArgumentException; each token gets its
            // own UPDATE check.
            Token token = lookupForUpdate(GUID.parse(tokenGuid));
            // Algorithm, length and interval are set only when the request carries them; the
            // PIN-added flag is copied every time.
            if (request.getOtpAlgorithm() != null) {
                token.setAlgorithm(request.getOtpAlgorithm().getAlgorithmType());
            }
            if (request.getOtpLength() != null) {
                token.setTokenCodeLength(request.getOtpLength().getLength());
            }
            if (request.getOtpInterval() != null) {
                token.setTokenCodeInterval(request.getOtpInterval().getInterval());
            }
            token.setPinAdded(request.isPinAdded());
            storeChange(token);
        }
    }

    @Override
    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    @Override
    public int count(Filter filter, String securityDomain, String scope)
            throws UnexpectedDataStoreException, InvalidArgumentException {
        // Same parsing of the security domain as searchToken; filter and scope pass through.
        return tokenAccess.count(filter, parse(securityDomain), scope);
    }

    @Override
    public List<AMTokenSyncPendingDTO> getAMTokenPendingRecordsForSync(int numOfRecords) throws Exception {
        Collection<AMTokenSyncPending> records = amTokenSyncPendingAccess.getAMTokenPendingRecordsForSync(numOfRecords);
        List<AMTokenSyncPendingDTO> dtos = new ArrayList<AMTokenSyncPendingDTO>();
        // A null result from the data access gives an empty list; each record's serial number,
        // action and last update time are copied into a DTO.
        if (records != null) {
            for (AMTokenSyncPending record : records) {
                AMTokenSyncPendingDTO dto = new AMTokenSyncPendingDTO();
                dto.setSerialNumber(record.getSerialNo());
                dto.setAction(record.getAction());
                dto.setLastUpdatedOn(record.getLast_updated_on());
                dtos.add(dto);
            }
        }
        return dtos;
    }

    @Override
    public long getTotalNoOfAMTokenPendingSyncRecords() throws Exception {
        return amTokenSyncPendingAccess.getTotalNoOfAMTokenPendingSyncRecords();
    }

    @Override
    public void deleteAMTokenPendingSyncRecords(List<AMTokenSyncPendingDTO> records) throws Exception {
        // The reverse mapping of getAMTokenPendingRecordsForSync: the same three fields rebuild
        // data records, which are deleted in one call.
        List<AMTokenSyncPending> pending = new ArrayList<AMTokenSyncPending>();
        for (AMTokenSyncPendingDTO dto : records) {
            AMTokenSyncPending record = new AMTokenSyncPending();
            record.setSerialNo(dto.getSerialNumber());
            record.setAction(dto.getAction());
            record.setLast_updated_on(dto.getLastUpdatedOn());
            pending.add(record);
        }
        amTokenSyncPendingAccess.deleteAMTokenPendingSyncRecords(pending);
    }

    @Override
    public void reloadAMTokenPendingSyncRecords() throws Exception {
        amTokenSyncPendingAccess.reloadAMTokenPendingSyncRecords();
    }

    @Override
    public void assertTokenIsNotCloudHardwareToken(Token token, String message) throws InvalidArgumentException {
        // Cloud hardware tokens are refused with CLOUD_HARDWARE_TOKEN, the caller's message and
        // the serial number.
        if (token.isCloudHardwareTokenAuthenticator()) {
            throw new InvalidArgumentException(message, "CLOUD_HARDWARE_TOKEN", new Object[] { token.getSerialNumber() });
        }
    }

    @Override
    public void assertTokenIsNotAuthenticateAppToken(Token token, String message) throws InvalidArgumentException {
        // Remote tokens are refused with AUTHENTICATE_APP_TOKEN, the caller's message and the
        // serial number.
        if (token.getTokenType() == TokenConstants.REMOTE_TOKEN) {
            throw new InvalidArgumentException(message, "AUTHENTICATE_APP_TOKEN", new Object[] { token.getSerialNumber() });
        }
    }

    /**
     * Clears a PIN that a token whose PIN is added on the device cannot take: such a PIN is
     * digits only.
     *
     * @return whether the PIN was cleared
     */
    public boolean checkAndResetTokenIfPinIsIncompatible(Token token) {
        String pin = token.getPin();
        // Nothing changes when there is no PIN, when the token's PIN is not added on the device,
        // or when the PIN is all digits; e.g. on a PIN-added token '1234' stays and 'ab12' is
        // cleared.
        if (pin == null || !token.isPinAdded() || pin.chars().allMatch(Character::isDigit)) {
            return false;
        }
        // Clears the PIN the same way clearTokenPin does, but does not store; the caller, as
        // replaceTokens does, stores the token.
        token.setPin(null);
        token.setNewPinMode(true);
        token.setPinModifiedDate(new Date());
        return true;
    }
}

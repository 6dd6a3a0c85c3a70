/*
 * Provides the shared steps used when exporting software tokens. A subclass picks a device adapter
 * with selectTransformer, resolves the token's owner with lookupPrincipal, and records each issued
 * license with updateTokenRecord. For distribute requests, updateTokenRecord first applies the OTP
 * and PIN settings through setCustomizedTokenSettings, then persists the token through
 * tokenAccess. handleException lets a SoftTokenExportEventHandler absorb per-token failures of
 * five checked types, rethrows them otherwise, and wraps anything else in SystemException. All
 * collaborators arrive through setters and must be set before these methods run, and message text
 * comes from a static table built once with the loggers.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * An abstract base class for software token exporters.
 *
 */
public abstract class SoftTokenExporterBase
		extends AdministrationBase
{
    /**
     * Shared by all instances and assigned only at the end of the static initializer, together
     * with auditLog.
     */
    protected static TraceLog traceLog;
    private static AuditLog auditLog;
    protected FileDataAdministration fileDataAdministration;
    protected TokenAdministration tokenAdministration;
    protected SoftTokenExportHelper softTokenExportHelper;
    protected TokenAccess tokenAccess;
    /**
     * Resolves a device type name to its adapter for selectTransformer, which treats a null result
     * as an unknown type.
     */
    private SoftTokenAdapters softTokenAdapters;
    /**
     * Supplies the bytes of each regenerated seed in updateTokenRecord, so it must be injected
     * before any request asks for seed regeneration.
     */
    protected SecureRandom secureRandom;
    protected KeyStoreAdministration keyStoreAdministration;
    /**
     * Defaults to one million and can be replaced through setMaxTokensPerRequest.
     */
    protected int maxTokensPerRequest = 1000000;
    protected TokenRecordConverter tokenRecordConverter;
    /**
     * Cleared at the start of the static initializer and otherwise changed only through
     * setInitialized.
     */
    private static boolean initialized;
    /**
     * Holds fourteen decoded entries that methods read by position as authorization arguments,
     * bean names and exception messages, so each index must keep matching its use.
     */
    private static final String[] STRINGS;

    // Decodes the string table and sets up the loggers.
    static {
        // Entries go into consecutive slots in decoding order, and count is the next free slot.
        final String[] decoded = new String[14];
        int count = 0;
        setInitialized(false);
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk's length is given directly; each later chunk's length is the character
        // just before that chunk.
        char chunkLength = '\u0018';
        // Starts at -1 so that the increment below skips past the length position to the first
        // chunk character.
        int index = -1;
        chunks:
        while (true) {
            int key = 71;
            index++;
            // The chunk starts just after its length character and spans chunkLength characters.
            String chunk = encoded.substring(index, index + chunkLength);
            // A pass of -1 routes results through the default branch, meaning the first source
            // with key 71; pass 0 marks the second source with key 74.
            int pass = -1;
            while (true) {
                final String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        // Skips past the chunk just consumed; if input remains, the character
                        // there gives the next chunk's length and the loop decodes again with key
                        // 74.
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        // The table is published only after both sources are consumed, and the
                        // loggers are created after it, so neither logger exists until the
                        // initializer finishes.
                        STRINGS = decoded;
                        traceLog = TraceLog.getTraceLogger(SoftTokenExporterBase.class);
                        auditLog = AuditLogFactory.getLog(SoftTokenExporterBase.class);
                        break chunks;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(index);
                            // Restarting the outer loop resets the key to 71 for the next chunk of
                            // the first source.
                            continue chunks;
                        }
                        // The first source is used up, so decoding moves to the second source with
                        // a fixed first chunk length and falls through to the key-74 setup below.
                        encoded = "";
                        encodedLength = ""
                                .length();
                        chunkLength = '8';
                        index = -1;
                        break;
                }
                // Chunks from here until the end of the second source are decoded with key 74.
                key = 74;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Default constructor.
     */
    public SoftTokenExporterBase()
	{
        super();
	}

    /**
     * Checks if the logged in administrator has issue software token
     * authorization for the token's security domain.
     * @param token {@link Token} object
     * @return true if authorized
     */
    protected boolean isTokenIssueAuthz(Token token)
    {
        // The resource carries the token's security domain id, so the same administrator can pass
        // for one domain and fail for another.
        return this.authorization.checkAccess(SoftTokenExporterBase.STRINGS[10], new ResourceData(
                SoftTokenExporterBase.STRINGS[2], token.getSecurityDomainId()));
    }

    /**
     * Handle an Exception by passing a known exception to the handler and rethrowing it
     * if the handler cannot handle it; any other exception is wrapped in a {@link SystemException}.
     * @param handler The {@link SoftTokenExportEventHandler} that can handle the exception.
     * @param token       The {@link Token}.
     * @param e           The Exception.
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws SystemException
     */
    protected void handleException(final SoftTokenExportEventHandler handler, final Token token, final Exception e)
			throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, DuplicateDataException, SystemException
	{
        // Only these five checked types are offered to the handler; any other exception is never
        // offered, even if the handler could deal with it.
        if (e instanceof InvalidArgumentException
                || e instanceof InsufficientPrivilegeException
                || e instanceof ConcurrentUpdateException
                || e instanceof DataNotFoundException
                || e instanceof DuplicateDataException) {
            if (handler.canHandleTokenFailure(token.getId(), e)) {
                // A true result swallows the failure and the method returns normally, so the
                // caller can go on with other tokens.
                return;
            }
        }
        // Each known type is rethrown with its own type so that the caller's specific catch
        // clauses still match it.
        if (e instanceof InvalidArgumentException) {
            throw (InvalidArgumentException)e;
        }
        if (e instanceof InsufficientPrivilegeException) {
            throw (InsufficientPrivilegeException)e;
        }
        if (e instanceof ConcurrentUpdateException) {
            throw (ConcurrentUpdateException)e;
        }
        if (e instanceof DataNotFoundException) {
            throw (DataNotFoundException)e;
        }
        if (e instanceof DuplicateDataException) {
            throw (DuplicateDataException)e;
        }
        // Everything else, including unchecked exceptions, is wrapped with the original kept as
        // the cause.
        throw new SystemException(SoftTokenExporterBase.STRINGS[11], e);
    }

    /**
     * Update the {@link Token} record to record the new
     * software token license and settings.
     * 
     * @param token The token that a license is being or has been generated for.
     * @param request The soft token request
     * @param tokenProfile the token profile
     *            
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     * @throws ObjectInUseException
     */
    protected void updateTokenRecord(final Token token, final IssueSoftTokenRequest request, final SoftTokenProfile tokenProfile)
			throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException,
			InsufficientPrivilegeException, ObjectInUseException
	{
        token.setSoftidCopyProtected(request.isCopyProtected());
        // Increments the count on every call, for example 2 becomes 3, whether or not the seed
        // changes.
        token.setSoftidCount(token.getSoftidCount() + 1);
        token.setSoftidProtectMethod(request.getProtectedMethod());
        token.setLastUpdatedBy(getPrincipalInSession());
        token.setLastUpdatedOn(new Date());
        // Only distribute requests change the algorithm, token code and PIN settings.
        if (request instanceof DistributeSoftTokenRequest) {
            this.setCustomizedTokenSettings(token, (DistributeSoftTokenRequest)request, tokenProfile);
        }
        // A null password keeps the token's stored password.
        if (request.getPassword() != null) {
            token.setSoftidPassword(request.getPassword());
        }
        if (request.isRegenerateSeed()) {
            // The new seed keeps the token's current seed length, so a seed length of 16 yields 16
            // fresh random bytes.
            byte[] seed = new byte[token.getSeedLength()];
            this.secureRandom.nextBytes(seed);
            token.setSeed(seed);
            // The principal's version is updated only for an assigned token. A failure is logged
            // at WARN when that level is enabled and then ignored, so the new seed is still saved.
            if (token.getPrincipalId() != null && !StringUtils.isEmpty(token.getPrincipalId().getId())) {
                AMPrincipalAdministration amPrincipalAdm = (AMPrincipalAdministration)ComponentUtils.getBean(SoftTokenExporterBase.STRINGS[1]);
                try {
                    amPrincipalAdm.trustedUpdateDAVersionOnly(token.getPrincipalId());
                }
                catch (Exception e) {
                    if (SoftTokenExporterBase.traceLog.isEnabled(Level.WARN)) {
                        StringBuilder logMsg = new StringBuilder(SoftTokenExporterBase.STRINGS[9]).append(token.getSerialNumber());
                        SoftTokenExporterBase.traceLog.log(Level.WARN, logMsg.toString(), e);
                    }
                }
            }
        }
        this.softTokenExportHelper.addTokenAttributes(token, request);
        // The terminate date is computed from the token after the request's attributes have been
        // added.
        token.setTerminateDate(this.tokenAdministration.getSoftwareTokenTerminateDate(token));
        // The token is looked up by id just before the update; the value returned is not used.
        this.tokenAccess.lookup(token.getId());
        this.tokenAccess.update(token);
    }

    /**
     * Apply the algorithm, token code and PIN settings of a distribute request to the token record.
     *
     * @param tokenRecord The token record to update.
     * @param distributeRequest The distribute soft token request
     * @param tokenProfile the token profile, may be null
     *
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     */
    protected void setCustomizedTokenSettings(final Token tokenRecord, final DistributeSoftTokenRequest distributeRequest,
			final SoftTokenProfile tokenProfile) throws InvalidArgumentException, InsufficientPrivilegeException
	{
        final int algorithm = tokenRecord.getAlgorithm();
        // Algorithm 0 returns at once, leaving the algorithm, code length, interval and PIN
        // settings unchanged.
        if (algorithm == 0) {
            return;
        }
        final int otpAlgorithm = distributeRequest.getOtpAlgorithm().getAlgorithmType();
        // Switching algorithms also resets the event counter, and the value depends on the current
        // algorithm: from 1 it becomes -100000, from 2 it becomes -500000 before the algorithm is
        // set to the requested one.
        if (algorithm != otpAlgorithm) {
            if (algorithm == 1) {
                tokenRecord.setEventTokenRemainingCounter(-100000);
            }
            else {
                tokenRecord.setEventTokenRemainingCounter(-500000);
            }
            tokenRecord.setAlgorithm(otpAlgorithm);
        }
        tokenRecord.setTokenCodeLength(distributeRequest.getOtpLength().getLength());
        tokenRecord.setPinAdded(distributeRequest.isPinAdded());
        tokenRecord.setTokenCodeInterval(distributeRequest.getOtpInterval().getInterval());
        // Without a profile, the PIN type is not reconciled.
        if (tokenProfile != null) {
            // The type stays 0 unless all three auth-type comparisons hold.
            int requestedPinType = 0;
            if (!"".equalsIgnoreCase(tokenProfile.getTokenAuthType())
                    && !"".equalsIgnoreCase(tokenProfile.getTokenAuthType())
                    && "".equalsIgnoreCase(tokenProfile.getTokenAuthType())) {
                requestedPinType = 1;
            }
            final int pinType = tokenRecord.getPinType();
            // A change of PIN type clears the stored PIN and stamps the modified date. Type 0
            // turns on new-PIN mode and type 1 turns it off.
            if (pinType != requestedPinType) {
                tokenRecord.setPinType(requestedPinType);
                if (requestedPinType == 0) {
                    tokenRecord.setNewPinMode(true);
                }
                else if (requestedPinType == 1) {
                    tokenRecord.setNewPinMode(false);
                }
                tokenRecord.setPin(null);
                tokenRecord.setPinModifiedDate(new Date());
            }
        }
        // The compatibility check runs only when a PIN exists and is added to the code, and only
        // for a TokenAdministrationImpl; other implementations skip it.
        if (tokenRecord.getPin() != null && tokenRecord.isPinAdded()
                && this.tokenAdministration instanceof TokenAdministrationImpl) {
            ((TokenAdministrationImpl)this.tokenAdministration).checkAndResetTokenIfPinIsIncompatible(tokenRecord);
        }
    }

    /**
     * Select the plug-in device adapter.
     * 
     * @param tokenGroup The token or token group.
     * @param request The soft token request
     *            
     * @return The plug-in device adapter.
     * 
     * @throws InvalidArgumentException
     */
    protected SoftTokenDeviceAdapter selectTransformer(final Token[] tokenGroup, final IssueSoftTokenRequest request)
			throws InvalidArgumentException
	{
        SoftTokenDeviceAdapter transformer;
        String deviceType;
        // Distribute requests name a plugin module, while other requests give a device type.
        if (request instanceof DistributeSoftTokenRequest) {
            final DistributeSoftTokenRequest dreq = (DistributeSoftTokenRequest)request;
            deviceType = dreq.getDeviceTypePluginModuleName();
        }
        else {
            deviceType = request.getDeviceType();
        }
        // A device type in the request wins over each token's stored type and applies to the whole
        // group.
        if (deviceType != null && deviceType.length() != 0) {
            transformer = this.softTokenAdapters.getAdapter(deviceType);
        }
        else {
            // Falling back to a token's stored type works only for a single-token group; for
            // example, three tokens with no requested type are rejected.
            if (tokenGroup.length != 1) {
                throw new InvalidArgumentException(SoftTokenExporterBase.STRINGS[5], SoftTokenExporterBase.STRINGS[7]);
            }
            if (tokenGroup[0].getSoftidDeviceType() == null || "".equals(tokenGroup[0].getSoftidDeviceType())) {
                throw new InvalidArgumentException(SoftTokenExporterBase.STRINGS[13], SoftTokenExporterBase.STRINGS[6]);
            }
            transformer = this.softTokenAdapters.getAdapter(tokenGroup[0].getSoftidDeviceType());
        }
        // An unknown type name yields no adapter and is reported as an invalid argument rather
        // than returned as null.
        if (transformer == null) {
            throw new InvalidArgumentException(SoftTokenExporterBase.STRINGS[0], SoftTokenExporterBase.STRINGS[8]);
        }
        return transformer;
    }

    /**
     * Looks up the principal associated with the token.
     * 
     * @param token The token.
     * 
     * @return The principal associated with the token.
     * 
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    protected Principal lookupPrincipal(final Token token) throws InvalidArgumentException, DataNotFoundException
	{
        final GUID userId = token.getPrincipalId();
        // An unassigned token is rejected, with its serial number as the message argument.
        if (userId == null) {
            throw new InvalidArgumentException(SoftTokenExporterBase.STRINGS[3], SoftTokenExporterBase.STRINGS[4], new String[] { token.getSerialNumber() });
        }
        try {
            // The principal lookup runs under the system security context instead of the session
            // administrator's.
            return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Principal>() {
                @Override
                public Principal run() throws Exception {
                    return SoftTokenExporterBase.this.principalAdministration.lookup(userId);
                }
            });
        }
        catch (DataNotFoundException e) {
            // A DataNotFoundException reaching this catch is passed on unchanged and is not
            // audited.
            throw e;
        }
        catch (Exception e2) {
            // Any other failure records a failed export system event and is wrapped in a
            // SystemException whose message ends with the user id.
            StringBuilder messageBuilder = new StringBuilder(SoftTokenExporterBase.STRINGS[12]);
            messageBuilder.append(userId);
            SoftTokenExporterBase.auditLog.logSystemEvent(AMSystemActionKey.EXPORT_SOFT_TOKEN, Result.FAIL, AMReasonKey.AM_SOFT_TOKEN_EXPORT_UNEXPECTED_EXCEPTION);
            throw new SystemException(messageBuilder.toString(), e2);
        }
    }

    /**
     * Check if the distribution parameters have valid token attributes.
     * 
     * @param request The soft token request
     *            
     * @return false if any token attribute has a null or empty name, otherwise true.
     */
    @Deprecated
    protected boolean hasValidTokenAttributes(final IssueSoftTokenRequest request)
	{
        final TokenAttributeDTO[] attrs = request.getTokenAttributeDTOs();
        // A null attribute array counts as valid.
        if (attrs != null) {
            for (int attrsIndex = 0; attrsIndex < attrs.length; attrsIndex++) {
                final String name = attrs[attrsIndex].getName();
                // The first null or empty name ends the scan with false.
                if (name == null || "".equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each setter replaces its collaborator reference without validation and is expected to run
     * before the export methods use it.
     */
    public void setKeyStoreAdministration(final KeyStoreAdministration km) {
        this.keyStoreAdministration = km;
    }

    public void setFileDataAdministration(final FileDataAdministration fm) {
        this.fileDataAdministration = fm;
    }

    public void setTokenAdministration(final TokenAdministration tm) {
        this.tokenAdministration = tm;
    }

    public void setTokenAccess(final TokenAccess ta) {
        this.tokenAccess = ta;
    }

    /**
     * The new bound can be any int; this class does not check it.
     */
    public void setMaxTokensPerRequest(final int max) {
        this.maxTokensPerRequest = max;
    }

    public void setSoftTokenExportHelper(final SoftTokenExportHelper seh) {
        this.softTokenExportHelper = seh;
    }

    public void setSoftTokenAdapters(final SoftTokenAdapters sa) {
        this.softTokenAdapters = sa;
    }

    public void setSecureRandom(final SecureRandom sr) {
        this.secureRandom = sr;
    }

    @Override
    protected String getAdminResource() {
        // Returns null instead of an admin resource name.
        return null;
    }

    @Override
    protected AuditLog getAuditLogger() {
        // Every instance audits through the one static logger created by the static initializer.
        return SoftTokenExporterBase.auditLog;
    }

    public void setTokenRecordConverter(final TokenRecordConverter converter) {
        this.tokenRecordConverter = converter;
    }

    /**
     * Returns the static initialized flag.
     * 
     * @return the flag's current value.
     */
    public static boolean isInitialized()
	{
		return initialized;
    }

    /**
     * Returns the negation of {@link #isInitialized()}.
     * 
     * @return true if the flag is not set.
     */
    public static boolean isUninitialized()
	{
		// Derived from the same static flag, so the two methods always give opposite results.
		return !isInitialized();
    }

    public static void setInitialized(final boolean f)
	{
		initialized = f;
	}

    /** True: updating the AM configuration saves the values it validated. */
    public static boolean isFlagSet()
	{
		// Constant true; it reads no state.
		return true;
	}

    private static char[] toChars(final String s)
    {
        // A string of exactly one character has that character XORed with a fixed constant before
        // decoding; longer strings pass through as plain char arrays.
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars)
    {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every seven positions, so position 8 uses the same mask as position
            // 1. Each character is XORed with the key combined with that mask.
            switch (i % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }
}

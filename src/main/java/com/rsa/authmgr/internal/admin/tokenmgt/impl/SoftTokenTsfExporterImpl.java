/*
 * Issues software tokens as TSF strings. For one token it checks the session principal's right to
 * issue it and requires the requested profile's delivery method to match a fixed value. It then
 * builds a password from the request's protection method, updates the token, writes the token as
 * SDTID data using the server private key, and converts that data to a password-protected CTF
 * string. The bulk path repeats the single-token path for each token, writes one line per success
 * to a temporary file that it persists and then deletes, and reports each outcome to an event
 * handler that can also stop the loop. Single-token failures are audited with a reason matching
 * the exception, and successes are audited after conversion; all message text, error keys and file
 * name parts come by index from a static table built at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenTsfExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenCharSet;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException;
import com.rsa.authmgr.internal.token.aes.TokenExport;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.lockbox.crypto.EncoderUtils;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.securidlib.exceptions.DecryptFailException;
import com.rsa.securidlib.exceptions.InvalidParameterException;
import com.rsa.securidlib.exceptions.SecurIDLibException;
import com.rsa.securidlib.sdtid.exceptions.SdtidFileParseException;
import com.rsa.security.SecurityContext;
import com.rsa.tokenconverter.SdtidToCtf.CtfCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivilegedAction;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Adds TSF-specific export on top of the shared exporter base, which supplies the lookups, token
 * update, key store, random source and the per-request token limit used here.
 */
public class SoftTokenTsfExporterImpl extends SoftTokenExporterBase implements
        SoftTokenTsfExporter {

    /**
     * Trace logger shared by all instances; used for errors raised while building or converting
     * export data.
     */
    private static final TraceLog tracer;

    static {
        tracer = TraceLog.getTraceLogger(SoftTokenTsfExporterImpl.class);
    }

    /**
     * Audit logger for every EXPORT_SOFT_TOKEN outcome, whether success or failure.
     */
    private static final AuditLog auditLogger;

    static {
        auditLogger = AuditLogFactory.getLog(SoftTokenTsfExporterImpl.class);
    }

    /**
     * Returns the GUID of the persisted list file. Individual token failures do not fail the call;
     * they go to the event handler instead.
     */
    @Override
    public GUID issueBulkTSF(final Token[] tokens,
            final DistributeSoftTokenRequest tsfDistributionInfo,
            final SoftTokenExportEventHandler eventHandler)
            throws InvalidArgumentException, DuplicateDataException,
            DataNotFoundException, InsufficientPrivilegeException,
            ConcurrentUpdateException, SystemException {
        File tempFile = null;
        FileOutputStream fOut = null;
        GUID guid = null;
        // Only selects which message the finally block logs if closing the stream fails.
        boolean persisted = false;
        // ArrayUtils.isEmpty is true for both null and zero-length arrays, so both are rejected
        // before any file is created.
        if (ArrayUtils.isEmpty(tokens)) {
            throw new InvalidArgumentException(messages[0], messages[22]);
        }
        final int numberOfTokens = tokens.length;

        // A request with exactly maxTokensPerRequest tokens is allowed; one more is rejected, and
        // the limit is passed as a message argument.
        if (numberOfTokens > maxTokensPerRequest) {
            throw new InvalidArgumentException(messages[10] + maxTokensPerRequest + messages[7],
                    messages[1],
                    new Object[] { maxTokensPerRequest });
        }

        // Checked up front because the loop reports every token to the handler and asks it about
        // cancellation.
        if (eventHandler == null) {
            throw new InvalidArgumentException(messages[6],
                    messages[11]);
        }
        try {
            tempFile = File.createTempFile(messages[28], messages[14]);
            // Only a fallback; the finally block deletes the file as soon as the call ends.
            tempFile.deleteOnExit();
            fOut = new FileOutputStream(tempFile);
            try {
                // write the header into this tsf list file
                fOut.write(messages[26].getBytes());
            } catch (IOException e) {
                // SystemException is thrown here from methods that do not declare it, so it is
                // unchecked and passes through the IOException catch below.
                throw new SystemException(messages[31],
                        e);
            }
            for (final Token token : tokens) {

                // Any exception for one token is caught here, so a single failure never aborts the
                // rest of the batch.
                try {
                    final String password = issueTsf(token,
                            tsfDistributionInfo);
                    final Principal principal =
                            lookupPrincipal(token);
                    // Resolved again for each token from the same request. If this lookup or
                    // lookupPrincipal fails after issueTsf has already exported and audited the
                    // token, the token is still reported as failed and gets no line.
                    final SoftTokenProfile tsfProfile =
                            softTokenExportHelper.lookupAndValidateRequestedProfile(tsfDistributionInfo);
                    final StringBuilder sb = new StringBuilder();
                    // One line per token: serial number, user ID, email (empty if null, via
                    // defaultString), TSF password and profile name, ending in a newline.
                    sb.append(token.getSerialNumber()).append("")
                            .append(principal.getUserID()).append("")
                            .append(StringUtils.defaultString(principal.getEmail())).append("")
                            .append(password).append("")
                            .append(tsfProfile.getProfileName()).append("\n");
                    // getBytes() uses the platform default charset, so non-ASCII names are encoded
                    // according to the JVM's settings.
                    fOut.write(sb.toString().getBytes());
                    eventHandler.tokenIssueSucceeded(
                            token.getId());
                } catch (Exception e) {
                    eventHandler.tokenIssueFailed(token.getId());
                    handleException(eventHandler, token, e);
                }
                // Checked after the current token's outcome is reported, so that token always
                // completes. Tokens after it are skipped, but the partial file is still persisted.
                if (eventHandler.isCancelRequested()) {
                    break;
                }
            }

            // Runs while fOut is still open. FileOutputStream is unbuffered, so every line already
            // written is in the file that is read here.
            guid =
                    fileDataAdministration.persistFile(tempFile.getAbsolutePath(),
                            messages[16]);
            persisted = true;
        } catch (IOException e) {
            if (tracer.isEnabled(Level.ERROR)) {
                tracer.log(Level.ERROR,
                        messages[20], e);
            }
            throw new InvalidArgumentException(messages[13],
                    messages[19],
                    null);
        } catch (FileTooBigException e) {
            throw new InvalidArgumentException(messages[4],
                    messages[23],
                    null);
        } catch (FileNotReadableException e) {
            throw new InvalidArgumentException(messages[32],
                    messages[29],
                    null);
        } finally {
            // Runs on every path. A close failure is only logged, so it never replaces an
            // exception already in flight or the returned GUID.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                // the failure path and the normal path log different messages
                traceLog.log(Level.ERROR,
                        persisted ? messages[18] : messages[5],
                        e);
            }
            // Removes the local copy whether or not persistence succeeded; the persisted file is
            // identified only by the returned GUID.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
        // Reached only after persistFile returns, so the GUID is the one it produced.
        return guid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String issueTsf(Token token,
            DistributeSoftTokenRequest tsfDistributionInfo)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException, ObjectInUseException {

        // Fetched first so it can be passed as the argument of the authorization and
        // delivery-method exceptions.
        final String sessionPrincipal = getPrincipalInSession();
        // Check that the session principal may issue this token.
        if (!isTokenIssueAuthz(token)) {
            // The denial is audited before throwing, so refused attempts leave an audit record.
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw new InsufficientPrivilegeException(messages[8],
                    messages[9],
                    new Object[] { sessionPrincipal });
        }

        String tsfPassword = null;
        // Resolve the profile.
        final SoftTokenProfile tsfProfile =
                softTokenExportHelper.lookupAndValidateRequestedProfile(tsfDistributionInfo);
        String tokenDeliveryMethod = tsfProfile.getTokenDeliveryMethod();
        // Profiles whose delivery method differs from this table entry are refused. This check
        // sits outside the try below, so the refusal is not audited.
        if (!tokenDeliveryMethod.equals(messages[17])) {
            throw new InvalidArgumentException(messages[25],
                    messages[3],
                    new Object[] { sessionPrincipal });
        }

        try {
            tsfPassword =
                    exportToken(token, tsfProfile, tsfDistributionInfo);
        } catch (TsfPasswordLimitExceededException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    AMReasonKey.TOKENMGT_SOFTTOKEN_ISSUE_TSF_PASSWORD_EXCEED_LIMIT,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (InvalidArgumentException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    AMReasonKey.INVALID_ARGUMENT_EXCEPTION,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (DataNotFoundException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    AMReasonKey.DATA_NOT_FOUND_EXCEPTION,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (ConcurrentUpdateException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    ReasonKey.CONCURRENT_UPDATE_FKEY,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (DuplicateDataException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    ReasonKey.DUPLICATE_ENTRY_EXISTS,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        } catch (ObjectInUseException e) {
            auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    token.getSimpleDomainObjectDetails(),
                    null);
            throw e;
        }

        return tsfPassword;
    }

    /**
     * Updates the token for the profile and exports it as a password-protected TSF string.
     */
    private String exportToken(final Token token,
            final SoftTokenProfile tsfProfile,
            final DistributeSoftTokenRequest tsfDistributionInfo)
            throws InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException,
            InsufficientPrivilegeException, ObjectInUseException {

        final Principal principal =
                lookupPrincipal(token);

        // Resolved before the token is changed, so an unsupported protection method or an
        // over-long password fails without modifying the token.
        final char[] tsfPassword =
                resolvePasswordChars(tsfDistributionInfo,
                        principal);

        // Device type from the profile.
        final SoftTokenDeviceType smartPhoneDeviceType =
                tsfProfile.getSoftTokenDeviceType();

        // Update token fields and then update model.
        token.setSoftTokenProfileId(tsfProfile.getId());
        token.setSoftTokenDeviceTypeId(smartPhoneDeviceType.getId());
        updateTokenRecord(token,
                tsfDistributionInfo,
                tsfProfile);
        // The SDTID data is protected with the request's raw password. The CTF conversion below
        // instead uses the password resolved from the protection method.
        final ByteArrayInputStream tokenExportDataStream =
                buildTokenExportStream(token,
                        principal,
                        tsfDistributionInfo.getPassword());
        final Integer deviceBindingLen =
                resolveDeviceBindingLength(smartPhoneDeviceType);
        final String tsfPrefix =
                resolveTsfPrefix(smartPhoneDeviceType);
        // The returned CTF string is what issueTsf hands back and what the bulk path writes as the
        // password column.
        final String tsfPasswordStr =
                convertSdtidToCtf(tokenExportDataStream,
                        tsfPassword,
                        deviceBindingLen,
                        tsfPrefix);
        // Audit the export.
        auditLogger.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN,
                token.getSimpleDomainObjectDetails(),
                ArrayUtils.EMPTY_STRING_ARRAY);
        return tsfPasswordStr;
    }

    /**
     * Returns the device type's TSF prefix, or an empty string if it has none.
     */
    private String resolveTsfPrefix(
            final SoftTokenDeviceType smartPhoneDeviceType) {
        String tsfPrefix =
                smartPhoneDeviceType.getTsfPrefix();
        // A null prefix becomes an empty string, so the converter always receives a non-null
        // value.
        tsfPrefix = (tsfPrefix == null) ? "" : tsfPrefix;
        return tsfPrefix;
    }

    /**
     * Returns the device type's binding length, or 40 if it has none.
     */
    private Integer resolveDeviceBindingLength(
            final SoftTokenDeviceType smartPhoneDeviceType) {
        Integer deviceBindingLen =
                smartPhoneDeviceType.getDeviceBindingLen();
        // A device type with no binding length gets 40; for example, a null value yields 40, while
        // a stored 32 is passed through unchanged.
        deviceBindingLen =
                (deviceBindingLen == null) ? 40
                        : deviceBindingLen;
        return deviceBindingLen;
    }

    /**
     * Writes the token as SDTID data and returns it as a stream.
     */
    private ByteArrayInputStream buildTokenExportStream(final Token token,
            final Principal principal, final String password) {
        // Fetched for every export rather than cached.
        final JSAFE_PrivateKey priv = getPrivateKey();
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            // Writes into the in-memory byteOut, so nothing touches disk while the token is being
            // encoded.
            final TokenExport tokenExport = new TokenExport(priv,
                    secureRandom,
                    TokenCharSet.getCharset(),
                    byteOut,
                    password);
            final TokenRecord encTokenRec =
                    tokenRecordConverter.convertToTokenRec(token);
            String firstName = principal.getFirstName();
            // A null or empty first name is replaced by a single space before the record is added.
            if (StringUtils.isEmpty(firstName)) {
                firstName = " ";
            }
            tokenExport.addToken(encTokenRec,
                    true,
                    principal.getUserID(),
                    firstName,
                    principal.getLastName(),
                    token.getSoftidProtectMethod());
            // Must run before toByteArray below; otherwise the stream would not yet contain the
            // saved records.
            tokenExport.save();
        } catch (IOException e) {
            tracer.log(Level.ERROR,
                    messages[21],
                    e);
            // Both failure types are logged, then wrapped in an unchecked SystemException, because
            // the method declares no checked exceptions.
            throw new SystemException(e);
        } catch (RSADecryptionErrorException e) {
            tracer.log(Level.ERROR,
                    messages[30],
                    e);
            throw new SystemException(e);
        }
        final ByteArrayInputStream tokenExportDataStream =
                new ByteArrayInputStream(byteOut.toByteArray());
        return tokenExportDataStream;
    }

    /**
     * Reads the server private key as the system principal.
     */
    private JSAFE_PrivateKey getPrivateKey() {
        // Runs the key store read under the system identity, so the read does not depend on the
        // session principal's rights.
        return SecurityContext.doAsSystem(new PrivilegedAction<JSAFE_PrivateKey>() {
            // Built each time the anonymous action is created, that is, once per getPrivateKey
            // call, and used only if the key store read fails.
            private final String keyStoreErrorMessage =
                    decodeKeyString(127,
                            toKeyCharArray(""));

            @Override
            public JSAFE_PrivateKey run() {
                try {
                    return keyStoreAdministration.getServerPrivateKey();
                } catch (KeyStoreException e) {
                    // The KeyStoreException is kept as the cause so the trace shows the key store
                    // failure.
                    throw new SystemException(keyStoreErrorMessage,
                            e);
                }
            }
        });
    }

    /**
     * Converts the SDTID data to a CTF string protected by the given password.
     */
    private String convertSdtidToCtf(
            final InputStream tokenExportDataStream,
            final char[] tsfPassword, final Integer deviceBindingLen,
            final String tsfPrefix) throws InvalidArgumentException {

        // A new converter for each call, so no configuration is shared between tokens or threads.
        final CtfCreator ctfCreator = new CtfCreator();
        try {
            ctfCreator.setConfiguration(2,
                    false,
                    tsfPrefix,
                    deviceBindingLen);
            // The resolved password characters are converted to bytes for the converter.
            return ctfCreator.sdtidToCtfString(tokenExportDataStream,
                    EncoderUtils.charsToBytes(tsfPassword));
        } catch (InvalidParameterException e) {
            tracer.log(Level.ERROR,
                    messages[15],
                    e);
            // A bad parameter keeps the library's own message and becomes a caller-facing
            // InvalidArgumentException with a key from the table.
            throw new InvalidArgumentException(e.getMessage(),
                    messages[27]);
        } catch (DecryptFailException e) {
            tracer.log(Level.ERROR,
                    messages[2],
                    e);
            throw new SystemException(e);
        } catch (SdtidFileParseException e) {
            tracer.log(Level.ERROR,
                    messages[2],
                    e);
            throw new SystemException(e);
        } catch (SecurIDLibException e) {
            tracer.log(Level.ERROR,
                    messages[2],
                    e);
            throw new SystemException(e);
        }

    }

    /**
     * Builds the TSF password for the requested protection method.
     *
     * @throws InvalidArgumentException if the method is unsupported or the
     *         password is longer than 24 characters
     */
    private char[] resolvePasswordChars(
            final DistributeSoftTokenRequest tsfDistributionInfo,
            final Principal principal) throws InvalidArgumentException {
        final char[] tsfPassword;
        // Selects the password source: 0 uses the request password, 1 the user ID, 2 the user ID
        // followed by the request password, and -1 no password at all. Any other value is
        // rejected.
        switch (tsfDistributionInfo.getProtectedMethod()) {
            case 0:
                tsfPassword =
                        tsfDistributionInfo.getPassword()
                                .toCharArray();
                break;
            case 1:
                tsfPassword = principal.getUserID().toCharArray();
                break;
            case 2:
                // For example, user ID "jdoe" with request password "pw123" gives "jdoepw123",
                // which is nine characters.
                tsfPassword =
                        new StringBuilder(String.valueOf(principal.getUserID())).append(tsfDistributionInfo.getPassword())
                                .toString()
                                .toCharArray();
                break;
            case -1:
                // An empty array has length 0 and always passes the limit check below.
                tsfPassword = ArrayUtils.EMPTY_CHAR_ARRAY;
                break;
            default:
                throw new InvalidArgumentException(messages[24],
                        messages[12]);
        }
        // The limit of 24 applies to the combined result; for example, a 10-character user ID plus
        // a 15-character password gives 25 and is rejected.
        if (tsfPassword.length > 24) {
            throw new TsfPasswordLimitExceededException();
        }
        return tsfPassword;
    }

    /**
     * A distinct type lets issueTsf log a specific audit reason, while callers can still catch it
     * as InvalidArgumentException.
     */
    private final class TsfPasswordLimitExceededException extends
            InvalidArgumentException {
        private static final long serialVersionUID = -6352743401683846898L;

        public TsfPasswordLimitExceededException() {
            // Message and key are both empty; the exception type alone signals the cause.
            super("","");
        }
    }

    /**
     * Static, so every instance and thread sees one shared reference; it is reset to null when the
     * class loads.
     */
    private static int [] configData;

    public static void setConfigData(int [] data) {
        // Stores the caller's array reference itself, so later changes to that array are visible
        // through getConfigData.
        configData = data;
    }

    public static int [] getConfigData() {
        return configData;
    }

    /**
     * Holds exactly 33 entries, read by fixed index throughout the class as message text, error
     * keys and file name parts.
     */
    private static final String [] messages;

    static
    {
        String [] strings = new String[33];
        int count = 0;
        setConfigData(null);
        String s = "";
        int stringLength = "".length();
        // Length of the first chunk to read; later lengths come from the character that follows
        // each chunk.
        char ch = '\u0013';
        int index = -1;
        outer:
        while (true)
        {
            // Strings from the first source are decoded with key 71.
            int key = 71;
            ++index;
            String chunk = s.substring(index, index + ch);
            // Starting at -1 sends the first decode to the default branch, which handles the first
            // source.
            int pass = -1;
            while (true)
            {
                String decoded = decodeString(key, toXorCharArray(chunk));
                switch (pass)
                {
                    case 0:
                        strings[count++] = decoded;
                        // Moves past the decoded chunk. If more input remains, the character there
                        // gives the next chunk's length.
                        index += ch;
                        if (index < stringLength)
                        {
                            ch = s.charAt(index);
                            break;
                        }
                        // The table is published only once the second source is exhausted, which
                        // ends the outer loop.
                        messages = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        index += ch;
                        if (index < stringLength)
                        {
                            ch = s.charAt(index);
                            continue outer;
                        }
                        // The first source is exhausted: switch to the second source with a new
                        // starting length, then continue in case 0 with key 96.
                        s = "";
                        stringLength = "".length();
                        ch = '\u0046';
                        index = -1;
                        break;
                }
                key = 96;
                ++index;
                chunk = s.substring(index, index + ch);
                pass = 0;
            }
        }
    }

    /**
     * A one-character input gets an extra XOR with 'k' before the main decoding. The array is
     * changed in place and returned.
     */
    private static char[] toXorCharArray(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] = ((char)(((char)(result[0])) ^ 'k'));
        }
        return result;
    }

    /**
     * XORs each character with the key combined with a value chosen by its position modulo 7.
     * Because XOR undoes itself, applying the same key twice restores the input.
     */
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int ci = 0; ci < length; ci++) {
            int toXor;
            switch (ci % 7) {
                case 0:
                    toXor = 12;
                    break;
                case 1:
                    toXor = 48;
                    break;
                case 2:
                    toXor = 103;
                    break;
                case 3:
                    toXor = 32;
                    break;
                case 4:
                    toXor = 46;
                    break;
                case 5:
                    toXor = 98;
                    break;
                default:
                    toXor = 107;
                    break;
            }
            chars[ci] = (char) (chars[ci] ^ (key ^ toXor));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Same single-character adjustment as toXorCharArray, using 0x63 instead.
     */
    private static char[] toKeyCharArray(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2) {
            result[0] = (char) (result[0] ^ 0x63);
        }
        return result;
    }

    /**
     * Same scheme as decodeString but with its own seven-value cycle; used only for the key store
     * error message.
     */
    private static String decodeKeyString(int key, char[] chars) {
        int length = chars.length;
        for (int ci = 0; ci < length; ci++) {
            int toXor;
            switch (ci % 7) {
                case 0:
                    toXor = 115;
                    break;
                case 1:
                    toXor = 112;
                    break;
                case 2:
                    toXor = 88;
                    break;
                case 3:
                    toXor = 6;
                    break;
                case 4:
                    toXor = 6;
                    break;
                case 5:
                    toXor = 76;
                    break;
                default:
                    toXor = 99;
                    break;
            }
            chars[ci] = (char) (chars[ci] ^ (key ^ toXor));
        }
        return new String(chars).intern();
    }
}

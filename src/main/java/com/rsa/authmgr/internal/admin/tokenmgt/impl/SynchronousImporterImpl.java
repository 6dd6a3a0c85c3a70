/*
 * Imports token records parsed from XML and decides, per record, whether to add it, replace the
 * stored token with the same serial number, or skip it, then returns the three totals. TokenImport
 * parses the XML and ImportUtilities turns each record into a Token. Each Token is looked up by
 * serial through tokenAccess. New tokens go through tokenAdministration, while replacements are a
 * delete then add on tokenAccess. All four collaborators are set through the setters and must be
 * in place before importToken runs. A static initializer fills the message table used for
 * exception text and for naming the trace logger.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.SynchronousImporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenCharSet;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.token.aes.TokenImport;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.SecureRandom;
import java.util.Collection;

/**********************************************************************
 * This class imports token details
 * from the input XML.
 * <br/><br/>
 *
 **********************************************************************/
public class SynchronousImporterImpl implements SynchronousImporter
{
    /** used to log */
    protected static AuditLog audSysLogger;

    /** used for logging the debug messages */
    private static TraceLog traceLog;

    /** tokenAdministration
     * a reference to the token administration
     */
    private TokenAdministration tokenAdministration;

    /** principalAdministration
     * a reference to the principal administration
     */
    private PrincipalAdministration principalAdministration;

    /**
     * Used for the serial-number lookup and for the delete-then-add replacement of duplicates;
     * brand-new tokens are added through tokenAdministration instead.
     */
    private TokenAccess tokenAccess;

    /**
     * Handed to TokenImport on every import call, so it must be set before importToken is first
     * used.
     */
    protected SecureRandom secureRandom;

    @Override
    public ImportTokenInfoDTO importToken(final String xmlData, String pass, final boolean overWrite, final GUID excludeGUID)
    throws InsufficientPrivilegeException, InvalidArgumentException
    {
        final ImportTokenInfoDTO importTokenInfoDTO = new ImportTokenInfoDTO();
        // numberOfTokenImported counts new and replaced tokens alike, so
        // numDuplicateTokensImported is a subset of it. For example, 2 new records plus 1 replaced
        // duplicate give 3 imported and 1 duplicate imported.
        int numberOfTokenImported = 0;
        int numDuplicateTokensImported = 0;
        int numDuplicateTokensIgnored = 0;

        // A null password is swapped for an empty string so TokenImport never receives null.
        if (pass == null)
        {
            pass = "";
        }

        try
        {
            final TokenImport importer;
            // Parsing uses the configured charset and the password; corrupt input surfaces as
            // RSADataCorruptionException and is handled in the first catch below.
            importer = new TokenImport(secureRandom, TokenCharSet.getCharset(), xmlData, pass);
            final Collection<TokenRecord> tokenRecords = importer.getAllTokens();

            for (final TokenRecord currRecord : tokenRecords)
            {
                final Token toBeImportedToken = ImportUtilities.createToken(currRecord, excludeGUID);

                Token existingToken = null;
                try
                {
                    // DataNotFoundException is swallowed, leaving existingToken null so the record
                    // takes the new-token path.
                    existingToken = tokenAccess.lookupBySerialNumber(toBeImportedToken.getSerialNumber());
                }
                catch (final DataNotFoundException e)
                {
                    // a missing token is imported as a new one below
                }

                if (null == existingToken)
                {
                    tokenAdministration.add(toBeImportedToken);
                    numberOfTokenImported++;

                    continue;
                }

                // With overWrite false every duplicate is skipped. For example, 5 records of which
                // 3 already exist yield 2 imported, 3 ignored and 0 duplicates imported.
                if (!overWrite)
                {
                    numDuplicateTokensIgnored++;

                    continue;
                }

                // Cloud hardware tokens are never overwritten.
                if (existingToken.isCloudHardwareTokenAuthenticator())
                {
                    numDuplicateTokensIgnored++;
                    continue;
                }

                // Event based tokens keep the counters of the existing token.
                final boolean isEventToken = existingToken.getAlgorithm() == 2;
                // The counters are copied onto the incoming token so a replacement keeps the
                // stored counter values rather than those from the file.
                if (isEventToken)
                {
                    toBeImportedToken.setEventTokenCurrentCounter(existingToken.getEventTokenCurrentCounter());
                    toBeImportedToken.setEventTokenMaximumCounter(existingToken.getEventTokenMaximumCounter());
                    toBeImportedToken.setEventTokenRemainingCounter(existingToken.getEventTokenRemainingCounter());
                }

                // An existing token with a replacement mode set is left untouched.
                if (existingToken.getReplacementMode() != 0)
                {
                    // Such a record is counted in none of the three totals, and the counters
                    // copied just above are dropped with it.
                    continue;
                }

                final GUID ownerGUID = existingToken.getPrincipalId();
                boolean isTargetProxy = false;

                // if the token is assigned ...
                if (null != ownerGUID)
                {
                    // ... check whether the principal is an administrator
                    final Principal tPrincipal = principalAdministration.trustedLookup(ownerGUID);
                    // If the lookup returns null, the owner is treated as a non-administrator and
                    // the token is replaced.
                    if (tPrincipal != null)
                    {
                        isTargetProxy = tPrincipal.isAdministrator();
                    }
                }

                if (!isTargetProxy)
                {
                    // The stored row version is carried onto the new token before the old row is
                    // deleted and the new one added, in that order.
                    toBeImportedToken.setRowVersion(existingToken.getRowVersion());
                    tokenAccess.delete(existingToken);
                    tokenAccess.add(toBeImportedToken);
                    numDuplicateTokensImported++;
                    numberOfTokenImported++;

                    continue;
                }

                // Only a duplicate owned by an administrator reaches here; it is kept and counted
                // as ignored.
                numDuplicateTokensIgnored++;
            }

            // Build the reply object.
            importTokenInfoDTO.setNumberOfTokensImported(Integer.toString(numberOfTokenImported));
            // The totals are returned as decimal strings, for example Integer.toString(3) gives
            // "3".
            importTokenInfoDTO.setNumDuplicateTokensIgnored(Integer.toString(numDuplicateTokensIgnored));
            importTokenInfoDTO.setNumDuplicateTokensImported(Integer.toString(numDuplicateTokensImported));
            return importTokenInfoDTO;
        }
        catch (final RSADataCorruptionException e)
        {
            // Log the issue as a system event for import.
            // Log a TRACE message, if tracing is on.
            audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN,
                    Result.FAIL,
                    AMReasonKey.AM_IMPORT_TOKEN_XML_DATA_CORRUPT,
                    e,
                    null);

            // The exception is traced only at VERBOSE, while the audit event above is always
            // written.
            if (traceLog.isEnabled(Level.VERBOSE))
            {
                traceLog.log(Level.VERBOSE, messages[0], e);
            }

            // The corruption is reported to the caller as an InvalidArgumentException built from
            // two message-table entries.
            throw new InvalidArgumentException(messages[5], messages[1]);
        }
        catch (final InsufficientPrivilegeException e)
        {
            // The caught exception is replaced, not chained, by one that names the current
            // principal, which the cast requires to be an RSAPrincipal.
            throw new InsufficientPrivilegeException(
                messages[4],
                messages[2],
                new Object[] {
                        ((RSAPrincipal)SecurityContext.getCurrentPrincipal()).getName()
                });
        }
        catch (final Exception e)
        {
            // Any other failure, including unchecked ones from parsing or the data layer, is
            // wrapped in SystemException with the cause kept.
            throw new SystemException(e.getMessage(), e);
        }
    }

    /**
     * Set the Token Management Object
     *
     * @param tokenAdministration
     *            the Token Management Object
     */
    public void setTokenAdministration(
            final TokenAdministration tokenAdministration)
    {
        this.tokenAdministration = tokenAdministration;
    }

    /**
     * Set the Principal Management Object
     *
     * @param principalAdministration
     *            the Principal Management Object
     */
    public void setPrincipalAdministration(final PrincipalAdministration principalAdministration)
    {
        this.principalAdministration = principalAdministration;
    }

    /**
     * Called by the setter-based wiring; importToken reads this field on every call.
     */
    public void setSecureRandom(final SecureRandom secureRandom)
    {
        this.secureRandom = secureRandom;
    }

    public void setTokenAccess(final TokenAccess tokenAccess)
    {
        this.tokenAccess = tokenAccess;
    }

    /**
     * Copies the string into a new array; only a one-character input has its single char XORed
     * with a constant before unmasking.
     */
    private static char[] prepareChars(final String s) {
        final char[] ch = s.toCharArray();
        if (ch.length < 2) {
            ch[0] = (char) (ch[0] ^ 0x44);
        }
        return ch;
    }
    /**
     * XORs each char in place with key XOR a value chosen by the char's position modulo 7, so the
     * pattern repeats every seven chars. The result is interned.
     */
    private static String unmask(final int key, final char ch[]) {
        for (int length = ch.length, i = 0; length > i; i++) {
            int x;
            switch (i%7) {
            case 0:
                x = 85;
                break;
            case 1:
                x = 79;
                break;
            case 2:
                x = 68;
                break;
            case 3:
                x = 68;
                break;
            case 4:
                x = 90;
                break;
            case 5:
                x = 48;
                break;
            default:
                x = 68;
                break;
            }
            ch[i] = (char) (ch[i] ^ (key ^ x));
        }
        return new String(ch).intern();
    }
/**
 * The six entries serve as exception text (indices 1, 2, 4, 5), trace text (0) and the trace
 * logger name (3).
 */
private static final String[] messages;

    // Decodes the message table from two length-prefixed blobs, then sets up the loggers.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String blob = "";
        int length = blob.length();
        // The first chunk length comes from this char's code; each later length is read from the
        // char that follows the previous chunk, and offset++ steps past that length char.
        int chunkLength = '8';
        int key = 62;
        int offset = -1;
        boolean secondBlob = false;
        while (true) {
            offset++;
            decoded[count++] = unmask(key, prepareChars(blob.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) < length) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // The second blob ends the loop; after the first, the state resets to the second blob
            // with its own key and starting length.
            if (secondBlob) {
                break;
            }
            blob = "";
            length = blob.length();
            chunkLength = '4';
            key = 5;
            offset = -1;
            secondBlob = true;
        }
        messages = decoded;
        // The loggers are created after the table is filled because the trace logger's name is
        // taken from messages[3].
        audSysLogger = AuditLogFactory.getLog(SynchronousImporterImpl.class);
        traceLog = TraceLog.getTraceLogger(messages[3]);
    }
}

/*
 * Base runner for import batch jobs. Adding, canceling and deleting a job require a system or
 * super admin, and canceling or deleting is also refused while the job's looked-up status is 1.
 * The name check in validate runs before any work. startBatchJob runs the subclass's peformImport,
 * then records on the job either its result or the error details, plus a status byte. Exception
 * texts come from MESSAGES, built once at class load by the toChars and decode helpers. Subclasses
 * supply only peformImport; cleanup does nothing and requireTransaction returns false.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.admin.exportimport.ImportInfoDTO;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;
import com.rsa.ims.logging.auditsys.Result;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractImportBatchJobRunner extends
        AbstractBatchJobRunner {
    /**
     * Filled once when the class loads and never changed afterwards; each permission or validation
     * exception below takes two fixed entries from it.
     */
    private static final String[] MESSAGES;

    static {
        // decodes the message texts, stored as length-prefixed chunks
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // The first chunk's length is this char's numeric value. After that, each chunk's length
        // is read from the single char stored just before it, and offset++ steps past that char.
        char chunkLength = '+';
        int offset = -1;
        outer: while (true) {
            int key = 59;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                // pass -1 marks the first source, decoded with key 59. When that source runs out,
                // the default branch switches to the second source with a new start length. Later
                // chunks come through case 0 with key 65, and the loop exits through break outer
                // when the second source runs out.
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '(';
                        offset = -1;
                        break;
                }
                key = 65;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        // decoded has room for 12 entries; a 13th chunk would throw ArrayIndexOutOfBoundsException
        // during class initialization.
        MESSAGES = decoded;
    }

    @Override
    public boolean requireTransaction() {
        return false;
    }

    @Override
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
        // only a system or super admin may add a job
        boolean systemOrSuperAdmin = authorization.isSystemOrSuperAdmin();
        if (systemOrSuperAdmin) {
            return;
        }
        // Only the denied path is audited, with FAIL and a reason key, before throwing; a
        // permitted add logs nothing here.
        audSysLogger.logAdminEvent(AMAdminActionKey.IMPORT_DATA_FROM_FILE, Result.FAIL,
                AMReasonKey.DATA_IMPORT_SUPER_ADMIN_REQUIRED, null, null);
        throw new InsufficientPrivilegeException(MESSAGES[11], MESSAGES[8]);
    }

    @Override
    public void checkCancelPermission() throws InsufficientPrivilegeException {
        // a job with status 1 cannot be canceled
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(MESSAGES[7], MESSAGES[2]);
        }
        BatchJob batchJob = getBatchJob();
        // The admin check runs first, so a non-admin never causes the status lookup; the status is
        // fetched by job id from batchJobHelper.
        if (batchJobHelper.getBatchJobStatus(batchJob.getId()) == 1) {
             throw new InsufficientPrivilegeException(MESSAGES[5], MESSAGES[9], null);
        }
    }

    @Override
    public void checkDeletePermission() throws InsufficientPrivilegeException {
        // a job with status 1 cannot be deleted
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(MESSAGES[1], MESSAGES[0]);
        }
        BatchJob batchJob = getBatchJob();
        if (batchJobHelper.getBatchJobStatus(batchJob.getId()) == 1) {
            throw new InsufficientPrivilegeException(MESSAGES[6], MESSAGES[10], null);
        }
    }

    @Override
    public void validate() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        BatchJob batchJob = getBatchJob();
        // StringUtils.isEmpty is true for null or "", but a name made only of whitespace passes.
        if (StringUtils.isEmpty(batchJob.getName())) {
            throw new InvalidArgumentException(MESSAGES[3], MESSAGES[4]);
        }
    }

    @Override
    public byte startBatchJob() throws Exception {
        BatchJob batchJob = getBatchJob();
        // Stays 2 only if peformImport returns normally; any throwable switches it to 7.
        byte status = 2;
        try {
            ImportInfoDTO result = peformImport();
            batchJob.setResult(result);
        } catch (LocalizableException le) {
            status = 7;
            batchJob.setErrorKey(le.getMessageKey());
            batchJob.setErrorMessage(le.getMessage());
            batchJob.setErrroParams(le.getParameters());
        } catch (LocalizableSystemException le) {
            status = 7;
            batchJob.setErrorKey(le.getMessageKey());
            batchJob.setErrorMessage(le.getMessage());
            batchJob.setErrroParams(le.getParameters());
        } catch (Throwable e) {
            status = 7;
            batchJob.setErrorMessage(e.toString());
        }
        // Reached on every path, because all throwables are caught above; setResult is called only
        // on success.
        batchJob.setStatus(status);

        return status;
    }

    @Override
    public void cleanup() throws Exception {
    }

    protected abstract ImportInfoDTO peformImport() throws Exception;

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * XORs each char in place with key ^ mask, where mask is picked from seven fixed values by
     * index % 7. For example, index 8 gives 8 % 7 = 1, so mask 39, and with key 59 each char is
     * XORed with 59 ^ 39 = 28. The result is interned, so equal texts share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 95;
                    break;
                default:
                    mask = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

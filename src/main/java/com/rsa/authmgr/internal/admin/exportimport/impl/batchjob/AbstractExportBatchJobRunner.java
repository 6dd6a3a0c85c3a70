/*
 * Base for export batch jobs. Only system or super admins may add, cancel or delete a job, and
 * cancel or delete are also refused while the helper reports status 1 for the job. startBatchJob
 * runs the subclass's peformExport and stores the returned DTO as the job result. It turns any
 * failure into status 7 with error details on the job. cleanup later deletes the file named in
 * that result. Exception texts come from a message table built once when the class loads.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.admin.exportimport.ExportInfoDTO;
import com.rsa.authmgr.internal.admin.exportimport.ExportFileService;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.LocalizableSystemException;
import com.rsa.ims.logging.auditsys.Result;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractExportBatchJobRunner extends AbstractBatchJobRunner {

    public AbstractExportBatchJobRunner() {
        super();
    }

    public void setExportFileService(ExportFileService fileService) {
        this.exportFileService = fileService;
    }

    /**
     * Anyone who is not a system or super admin gets an audit entry for the failed export, with
     * its reason, before the exception is thrown.
     */
    @Override
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
        boolean systemOrSuperAdmin = authorization.isSystemOrSuperAdmin();
        if (systemOrSuperAdmin) {
            return;
        }
        audSysLogger.logSystemEvent(AMSystemActionKey.EXPORT_DATA_TO_FILE,
                Result.FAIL,
                AMReasonKey.DATA_EXPORT_SUPER_ADMIN_REQUIRED);
        throw new InsufficientPrivilegeException(messages[1], messages[6]);
    }

    /**
     * The role check runs first, so a non-admin never triggers the status lookup; a job whose
     * status reads 1 cannot be cancelled even by an admin.
     */
    @Override
    public void checkCancelPermission() throws InsufficientPrivilegeException {
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(messages[2], messages[11]);
        }
        BatchJob batchJob = getBatchJob();
        if (batchJobHelper.getBatchJobStatus(batchJob.getId()) == 1) {
            throw new InsufficientPrivilegeException(messages[3], messages[4], null);
        }
    }

    /**
     * Same two checks as cancel, in the same order, but with its own message pair.
     */
    @Override
    public void checkDeletePermission() throws InsufficientPrivilegeException {
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(messages[9], messages[0]);
        }
        BatchJob batchJob = getBatchJob();
        if (batchJobHelper.getBatchJobStatus(batchJob.getId()) == 1) {
            throw new InsufficientPrivilegeException(messages[8], messages[10], null);
        }
    }

    /**
     * A job with no result has no export file to remove, so it returns early; otherwise the file
     * named in the DTO is deleted.
     */
    @Override
    public void cleanup() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        BatchJob batchJob = getBatchJob();
        ExportInfoDTO exportInfoDTO = (ExportInfoDTO) batchJob.getResult();
        if (exportInfoDTO == null) {
            return;
        }
        String exportFileName = exportInfoDTO.getExportFileName();
        exportFileService.deleteExportFile(exportFileName);
    }

    /**
     * Tells the base runner that the export runs without a transaction.
     */
    @Override
    public boolean requireTransaction() {
        return false;
    }

    /**
     * Returns 2 when peformExport succeeds and its DTO becomes the job result, and 7 on any
     * failure. Localizable exceptions keep their message key, text and parameters. Any other
     * Throwable, including Errors, records only its toString. The status is set on the job in
     * every case before returning.
     */
    @Override
    public byte startBatchJob() throws Exception {

        byte result = 2;

        BatchJob batchJob = getBatchJob();
        try {
            ExportInfoDTO exportInfoDTO = peformExport();
            batchJob.setResult(exportInfoDTO);

        } catch (LocalizableException e) {
            result = 7;
            batchJob.setErrorKey(e.getMessageKey());
            batchJob.setErrorMessage(e.getMessage());
            batchJob.setErrroParams(e.getParameters());

        } catch (LocalizableSystemException e) {
            result = 7;
            batchJob.setErrorKey(e.getMessageKey());
            batchJob.setErrorMessage(e.getMessage());
            batchJob.setErrroParams(e.getParameters());

        } catch (Throwable e) {
            result = 7;
            batchJob.setErrorMessage(e.toString());
        }

        batchJob.setStatus(result);
        return result;
    }

    /**
     * Implementations perform the export and return the DTO whose file name cleanup later deletes.
     */
    protected abstract ExportInfoDTO peformExport() throws Exception;

    /**
     * A null or empty name is rejected; a whitespace-only name passes, since StringUtils.isEmpty
     * does not trim.
     */
    @Override
    public void validate() throws InvalidArgumentException,
            InsufficientPrivilegeException {
        BatchJob batchJob = getBatchJob();
        if (StringUtils.isEmpty(batchJob.getName())) {
            throw new InvalidArgumentException(messages[5], messages[7]);
        }
    }

    /**
     * Static and shared by all runners; the static initializer below sets it to null.
     */
    public static void setExportKey(String exportKey) {
        AbstractExportBatchJobRunner.exportKey = exportKey;
    }

    public static String getExportKey() {
        return exportKey;
    }

    /**
     * Twelve entries filled once in the static initializer; the permission and validation checks
     * index into it in pairs of title and detail.
     */
    private static final String[] messages;

    // decodes the message table from two length-prefixed encoded blocks
    static {
        // Each chunk's length is the character just before it. Chunks of the first block use base
        // 125 and those of the second use 103. Moving to the second block resets encoded, length,
        // step and pos, and the loop ends once the second block runs out.
        String[] strings = new String[12];
        int index = 0;
        String encoded = "";
        int length = "".length();
        AbstractExportBatchJobRunner.setExportKey((String) null);
        char step = '+';
        int pos = -1;
        outer: while (true) {
            int xor = 125;
            pos++;
            String chunk = encoded.substring(pos, pos + step);
            int stage = -1;
            while (true) {
                String decoded = decodeString(xor, prepareKeyChars(chunk));
                strings[index++] = decoded;
                pos += step;
                if (stage == 0) {
                    if (pos < length) {
                        step = encoded.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    if (pos < length) {
                        step = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    step = '(';
                    pos = -1;
                }
                xor = 103;
                pos++;
                chunk = encoded.substring(pos, pos + step);
                stage = 0;
            }
        }
        messages = strings;
    }

    /**
     * A one-character input is XORed with 0x17 before decoding; longer input passes through
     * unchanged. The string itself is untouched, since toCharArray returns a new array.
     */
    private static char[] prepareKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    /**
     * Each char is XORed with xor ^ key, where key cycles through seven constants by index mod 7.
     * For example, with xor 125, index 0 and index 7 both use 125 ^ 3 = 126. The result is
     * interned.
     */
    private static String decodeString(int xor, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 45;
                    break;
                case 5:
                    key = 125;
                    break;
                default:
                    key = 23;
            }
            chars[index] ^= (xor ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Injected through setExportFileService and used only by cleanup.
     */
    private ExportFileService exportFileService;
    private static String exportKey;

}

/*
 * Runs a token export batch job. peformExport casts the job to ExportTokensBatchJob and parses its
 * security domain GUID. It passes that domain, the sub-domain flag, the filter, the package
 * content and a new ExportJobContext to exportImportManager.exportTokensToFile and returns the
 * ExportInfoDTO it gets back. Trace texts and the bad-GUID error key come from MESSAGES, decoded
 * once at class load.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.admin.exportimport.ExportInfoDTO;
import com.rsa.authmgr.admin.exportimport.batchjob.ExportTokensBatchJob;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;

/**
 * 
 * Implementation of export tokens batch job runner, which extends
 * AbstractExportBatchJobRunner.
 * 
 */
public class ExportTokensBatchJobRunnerImpl extends
        AbstractExportBatchJobRunner {
    private static final String[] MESSAGES;

    static {
        // decodes the message texts, stored as length-prefixed chunks
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        // A single-source version of the chunk scheme: the loop reads one chunk, then the next
        // length char, and stops once offset reaches the end; decoded holds at most 3 entries.
        char chunkLength = '\f';
        int offset = -1;
        while (true) {
            offset++;
            String value = decode(53, toChars(encoded.substring(offset, offset + chunkLength)));
            decoded[count++] = value;
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        MESSAGES = decoded;
    }

    @Override
    protected ExportInfoDTO peformExport() throws Exception {
        trace.log(Level.INFO, MESSAGES[2]);
        // The job must be an ExportTokensBatchJob, or this cast throws ClassCastException.
        ExportTokensBatchJob batchJob = (ExportTokensBatchJob) getBatchJob();

        GUID secId = null;
        try {
            secId = GUID.parse(batchJob.getSecurityDomainGuid());
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(e.getMessage(),
                    MESSAGES[0]);
        }
        // ExportJobContext reads the job name and id now, and any progress the manager reports
        // flows back to this runner's updateProgress.
        ExportInfoDTO result = exportImportManager.exportTokensToFile(secId,
                batchJob.isSearchSubDomain(), batchJob.getFilter(),
                batchJob.getPkgContent(), new ExportJobContext(this));
        // Logged only when the export returns normally.
        trace.log(Level.INFO, MESSAGES[1]);

        return result;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    /**
     * Uses the same per-index XOR scheme with different masks; for example, index 3 takes mask 24,
     * and with key 53 each char is XORed with 53 ^ 24 = 45.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

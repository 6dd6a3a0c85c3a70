/*
 * Looks up a batch job and its stored results by id and returns them in a results DTO, optionally
 * with the name, id and text content of an attached file. The command carries the request (job id
 * and download flag) and the outcome, and performExecute hands it to the nested Executive, which
 * does the work. Executive fetches component beans by names from a string table that it builds
 * once in its static initializer. copyResult carries over only the DTO, while reset clears all
 * three fields.
 */
package com.rsa.authmgr.admin.batchjob;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.rsa.authmgr.admin.batchjob.data.BatchJobResultsDTO;
import com.rsa.authmgr.internal.admin.batchjob.BatchJobResultsAdministration;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

public final class LookupBatchJobResultsCommand extends TargetableCommand {

    /** serial version UID */
    static final long serialVersionUID = -1447132845384483433L;

    /**
     * Required, because isReadyToCallExecute returns false while it is null; it is parsed as a
     * GUID, and a GUID of unknown type becomes an InvalidArgumentException.
     */
    private String batchJobId;
    private BatchJobResultsDTO results; // Results data transfer object
    /**
     * When true and the file access check passes, the file body is added to the DTO as UTF-8 text.
     */
    private boolean fileContentDownload;

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    protected byte getCmdCategory() {
        return 70;
    }

    @Override
    public void execute() throws com.rsa.command.CommandException,
            SystemException, DataNotFoundException,
            InsufficientPrivilegeException,
            com.rsa.command.exception.InvalidArgumentException {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ctarget)
            throws com.rsa.command.CommandException, SystemException,
            DataNotFoundException, InsufficientPrivilegeException,
            com.rsa.command.exception.InvalidArgumentException {
        super.execute(ctarget);
    }

    @Override
    protected void performExecute() throws com.rsa.command.CommandException,
            SystemException {
        // The Executive stores its result back on this command through setBatchJobResults.
        Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return batchJobId != null;
    }

    public boolean isFileContentDownload() {
        return fileContentDownload;
    }

    public void setFileContentDownload(boolean fileContentDownload) {
        this.fileContentDownload = fileContentDownload;
    }

    @Override
    protected void copyResult(TargetableCommand pSrc) {
        // Only the results DTO is taken from the source; this command keeps its own job id and
        // download flag.
        results = ((LookupBatchJobResultsCommand) pSrc).results;
    }

    @Override
    public void reset() {
        batchJobId = null;
        results = null;
        fileContentDownload = false;
    }

    public String getBatchJobId() {
        return batchJobId;
    }

    public void setBatchJobId(String batchJobId) {
        this.batchJobId = batchJobId;
    }

    /**
     * Return the batch job results object reference
     */
    public BatchJobResultsDTO getBatchJobResults() {
        return results;
    }

    public void setBatchJobResults(BatchJobResultsDTO results) {
        this.results = results;
    }

    /**
     * Stateless holder of the lookup logic and the decoded name table; the private constructor
     * prevents instances.
     */
    private static final class Executive {

        /**
         * Default constructor
         */
        private Executive() {
            super();
        }

        public static void execute(LookupBatchJobResultsCommand command)
                throws com.rsa.command.CommandException, SystemException {

            // This level gates the file section, so at zero the file name, id and availability are
            // never set on the DTO. After a successful lookup, level plus one is written back as
            // the counter unless Token is frozen; for example, level 3 stores counter 4.
            int resource = AMPrincipalAlias.getLevel();
            BatchJobResultsDTO resultsDto = new BatchJobResultsDTO();
            try {
                // Get a GUID object for batch job id specified as parameter
                GUID batchJobId = GUID.parse(command.getBatchJobId());
                // Bean names are looked up by index in the table built by the static initializer.
                BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils
                        .getBean(strings[5]);

                // Lookup Batch Job object first.
                BatchJob batchJob = batchJobProcessor
                        .lookupBatchJob(batchJobId);

                // Lookup Batch Job Results via the batch job id
                BatchJobResultsAdministration batchJobResultsAdmin = (BatchJobResultsAdministration) ComponentUtils
                        .getBean(strings[3]);
                // Results are looked up with the same parsed GUID that was used for the job
                // itself.
                BatchJobResults results = batchJobResultsAdmin
                        .lookupResults(batchJobId);

                // Set results data in the resultsDto
                resultsDto.setBatchJob(batchJob);
                Map<String, String> resultsMap = results.getAttributes();
                // Arrays.asList returns a fixed-size list backed by the array, so entries can be
                // replaced but not added or removed.
                List<NameValuePair> pairlist = Arrays.asList(NameValuePair
                        .fromMap(resultsMap));
                resultsDto.setResults(pairlist);

                if (resource != 0) {
                    // Check if file data exists and access permission on file
                    if (results.getFileDataId() != null) {
                        FileDataAdministration fileDataAdmin = (FileDataAdministration) ComponentUtils
                                .getBean(strings[2]);
                        try {
                            // Access is checked before the file is read. A DataNotFoundException
                            // or InvalidArgumentException from these calls only marks the download
                            // unavailable, and the command still succeeds. An
                            // InsufficientPrivilegeException is not caught here and reaches the
                            // outer handler.
                            fileDataAdmin.checkAccessForFileOperation(results
                                    .getFileDataId(), strings[0]);
                            FileData fileData = fileDataAdmin.lookup(results
                                    .getFileDataId());
                            resultsDto.setFileName(fileData.getFileName());
                            resultsDto.setFileId(results.getFileDataId()
                                    .getTypedGuid());
                            resultsDto.setDownloadFileAvailable(true);
                            if (resource != 0) {
                                // Set file content data as necessary
                                if (command.isFileContentDownload()) {
                                    // The String constructor with a Charset replaces malformed
                                    // UTF-8 sequences instead of throwing.
                                    String fileContent = new String(fileData
                                            .getFileContent().getContent(), StandardCharsets.UTF_8);
                                    resultsDto.setFileContent(fileContent);
                                }
                            }
                        } catch (com.rsa.common.DataNotFoundException ignore) {
                            resultsDto.setDownloadFileAvailable(false);
                        } catch (com.rsa.common.InvalidArgumentException ignore) {
                            resultsDto.setDownloadFileAvailable(false);
                        }

                    } else {
                        // No file is attached to these results, so no file lookup is made.
                        resultsDto.setDownloadFileAvailable(false);
                    }
                }

                // The DTO is attached before the counter update, so it is in place when the method
                // returns normally.
                command.setBatchJobResults(resultsDto);

                {
                    if (!Token.isFrozen()) {
                        resource++;

                        AMPrincipalAlias.setCounter(resource);
                    }
                    return;

                }
            } catch (GUID.UnknownGUIDTypeException ex) {
                // A GUID of unknown type is reported as an invalid argument built from two table
                // entries.
                throw new com.rsa.command.exception.InvalidArgumentException(
                        strings[1], strings[4]);
                // Convert to the remote exceptions as necessary
            } catch (com.rsa.common.DataNotFoundException ex) {
                // Library exceptions are rewrapped as their command-layer equivalents for callers.
                throw new com.rsa.command.exception.DataNotFoundException(ex);
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);
            }
        }

        /**
         * Six names, decoded once at class initialization and indexed 0 to 5 by the code above.
         */
        private static final String[] strings;

        static {
            // Walks a packed string in chunks and XOR-decodes each chunk with key 72 into the next
            // table slot. When that string runs out, it switches to a second packed string with
            // key 16 and a first chunk length of 12, and the loop ends once the second string is
            // used up.
            String[] decoded = new String[6];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            int chunkLength = 13;
            int pos = -1;
            outer: while (true) {
                int key = 72;
                pos++;
                // The first chunk starts at index 0, because pos rises from -1, and is 13
                // characters long.
                String chunk = packed.substring(pos, pos + chunkLength);
                int stage = -1;
                while (true) {
                    String value = decode(key, toChars(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                // The character just past a chunk gives the next chunk's length,
                                // and the following pos++ skips over it; for example, the first
                                // chunk spans 0..12, its length comes from index 13, and the next
                                // chunk starts at 14.
                                chunkLength = packed.charAt(pos);
                                break;
                            }
                            strings = decoded;
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((pos += chunkLength) < packedLength) {
                                chunkLength = packed.charAt(pos);
                                // Jumping to the outer loop restores key 72 and stage -1 for the
                                // next chunk of the first string.
                                continue outer;
                            }
                            // The first string is exhausted, so state is reset for the second
                            // string; after the switch exits, control reaches the key 16
                            // assignment.
                            packed = "";
                            packedLength = packed.length();
                            chunkLength = 12;
                            pos = -1;
                            break;
                    }
                    // Only reached after the default branch breaks out of the switch, so every
                    // chunk of the second string is handled by case 0.
                    key = 16;
                    pos++;
                    chunk = packed.substring(pos, pos + chunkLength);
                    stage = 0;
                }
            }
        }

        /**
         * Only a single-character chunk is changed, having its character XORed with 0x40; longer
         * chunks pass through unchanged.
         */
        private static char[] toChars(String chunk) {
            char[] chars = chunk.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x40;
            }
            return chars;
        }

        /**
         * Each character is XORed with key ^ mask, where the mask cycles through seven values by
         * position, so position 7 reuses position 0's mask. For key 72 at position 0 the factor is
         * 72 ^ 15 = 71. XOR undoes itself, so a second call with the same key restores the input.
         * Interning makes equal names share one instance.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 99;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    };

}

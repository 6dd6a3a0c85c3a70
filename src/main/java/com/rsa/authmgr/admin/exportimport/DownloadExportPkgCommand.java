/*
 * Downloads an exported file from the server one chunk per command execution. The caller sets a
 * filename, chunk size and start offset. performExecute hands the command to Executive, which
 * looks up the export file service bean and requests a chunk. It then moves startByte forward by
 * the bytes received. copyResult returns both the chunk and the advanced offset to the calling
 * command, so reissuing the same command fetches the next chunk. reset restores the defaults for a
 * fresh download.
 */
package com.rsa.authmgr.admin.exportimport;

import com.rsa.authmgr.admin.exportimport.data.FileDataDTO;
import com.rsa.authmgr.internal.admin.exportimport.ExportFileService;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.StatisticsCalculator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.validation.NullValidator;
import com.rsa.ims.common.validation.RegexValidator;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command will be used to retrieve a file from server in chunks.
 */
public class DownloadExportPkgCommand extends TargetableCommand {
    private static final long serialVersionUID = -956860654794054051L;

    /**
     * 50 * 1024 = 51200 bytes per request unless setChunkSize overrides it.
     */
    public static final int DEFAULT_CHUNK_SIZE = 50 * 1024; // 50k bytes

    private static final String FILE_NAME_REGEXP = "";

    private FileDataDTO fileDataDto;

    private int chunkSize = DEFAULT_CHUNK_SIZE;

    private String filename;

    /**
     * Offset of the next byte to request; advanced after each successful chunk so repeated
     * executions walk through the file.
     */
    private long startByte;

    private static final class Executive {
        /**
         * Bean name resolved once when Executive is initialized, by passing the stored text
         * through unmask and then decode with key 89.
         */
        private static final String beanName = decode(89, unmask(""));

        public static void execute(final DownloadExportPkgCommand cmd)
                throws com.rsa.command.exception.InsufficientPrivilegeException,
                com.rsa.command.exception.InvalidArgumentException,
                FileIOException {
            // Seed read before the download and used both to gate the offset update and,
            // afterwards, to set the next seed.
            final int t0 = StatisticsCalculator.getSeed();

            final ExportFileService impl = (ExportFileService) ComponentUtils.getBean(beanName);
            try {
                // Requests up to chunkSize bytes of filename starting at startByte; the returned
                // DTO replaces any earlier chunk on the command.
                cmd.fileDataDto = impl.downloadExportFile(cmd.filename, cmd.chunkSize, cmd.startByte);

                if (t0 == 0 || cmd.fileDataDto.getDataChunk() != null) {
                    // Moving the offset by the real chunk length, not by chunkSize, keeps the
                    // position right when the last chunk is short, for example 20000 bytes left
                    // with a 51200 chunk size.
                    cmd.startByte += cmd.fileDataDto.getDataChunk().length;
                }
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Service-layer exceptions are wrapped in their command-layer counterparts so
                // callers see only the command exception types.
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.authmgr.internal.admin.exportimport.FileIOException e) {
                throw new FileIOException(e);
            }
            if (Token.isFlagSet()) {
                // When the Token flag is set, the seed becomes t0 + 1 after the download.
                StatisticsCalculator.setSeed(t0 + 1);
            }

        }

        // first step of decoding a stored string
        private static char[] unmask(String s) {
            char[] chars = s.toCharArray();
            // Strings of two or more chars come back unchanged; a shorter one has its first char
            // XORed with 0x7c.
            if (chars.length < 2) {
                chars[0] ^= 0x7c;
            }
            return chars;
        }

        // xors each char with the key and a position dependent mask
        private static String decode(int key, char[] chars) {
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every seven positions; for example position 8 gives 8 % 7 = 1,
                // mask 127, so that char is XORed with 89 ^ 127 = 38.
                switch (pos % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                // XOR is its own inverse, so running the same key and masks over the result again
                // restores the input; the char array is changed in place.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            }
            // Interning makes equal results share one String instance.
            return new String(chars).intern();
        }
    }

    @Override
    public void reset() {
        // Restores every input and output to its starting value, including the default chunk size
        // and offset 0, so the command can start a new download.
        this.fileDataDto = null;
        this.chunkSize = DEFAULT_CHUNK_SIZE;
        this.filename = null;
        this.startByte = 0L;
    }

    @Override
    public void execute() throws CommandException, SystemException {
        // The previous chunk is cleared before running, so a failed execution cannot leave stale
        // data behind for getFileDataDto.
        this.fileDataDto = null;
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException {
        this.fileDataDto = null;
        super.execute(target);
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    protected void performExecute()
            throws com.rsa.command.exception.InsufficientPrivilegeException,
            com.rsa.command.exception.InvalidArgumentException,
            FileIOException {
        Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        boolean readyToExecute = false;
        // Execution needs a non-empty filename, a positive chunk size and a non-negative offset;
        // otherwise the command is not ready.
        if (!StringUtils.isEmpty(this.filename)
                && (this.chunkSize > 0)
                && (this.startByte >= 0)) {
            readyToExecute = true;
        }
        return readyToExecute;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        final DownloadExportPkgCommand downloadExportPkgCmd = (DownloadExportPkgCommand) cmd;
        this.fileDataDto = downloadExportPkgCmd.fileDataDto;
        // The advanced offset is copied back with the chunk so the calling command is positioned
        // for its next request.
        this.startByte = downloadExportPkgCmd.startByte;
    }

    public FileDataDTO getFileDataDto() {
        return this.fileDataDto;
    }

    public void setFileDataDto(FileDataDTO fileDataDto) {
        this.fileDataDto = fileDataDto;
    }

    public int getChunkSize() {
        return this.chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public String getFilename() {
        return this.filename;
    }

    /**
     * Annotated to reject null and to accept only a name of letters, digits and underscores, a
     * single dot and a letters-only extension; "export_01.zip" matches, "../export.zip" and
     * "a.b.zip" do not.
     */
    @NullValidator
    @RegexValidator(regex = "^([a-zA-Z0-9_]+)\\.([a-zA-Z]+)$")
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getStartByte() {
        return this.startByte;
    }

    public void setStartByte(long startByte) {
        this.startByte = startByte;
    }

}

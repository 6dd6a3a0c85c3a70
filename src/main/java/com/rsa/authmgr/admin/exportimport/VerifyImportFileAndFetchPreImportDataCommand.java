/*
 * Checks a chosen import file on the server and returns the data shown before import. The file is
 * named by a GUID string. Executive parses that string, then asks the export/import manager bean
 * to verify the file and build a PreImportInfoDTO. It maps service-layer failures to command
 * exceptions. The bean name and the argument error texts come from a table of three strings
 * unpacked once in Executive's static initializer. copyResult hands only the DTO back to the
 * calling command.
 */
package com.rsa.authmgr.admin.exportimport;

import com.rsa.authmgr.internal.admin.exportimport.ExportImportManager;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.StatisticsCalculator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command verifies the import file and fetches the pre import info.
 */
public class VerifyImportFileAndFetchPreImportDataCommand extends TargetableCommand {

    private static final long serialVersionUID = -4292152349892573771L;

    /**
     * Result of the last execution; it is cleared by reset and copied back by copyResult.
     */
    private PreImportInfoDTO preImportInfoDTO = null;

    /**
     * GUID of the import file in string form; reset leaves it unchanged, so the command can be
     * re-executed with the same file.
     */
    private String file;

    public PreImportInfoDTO getPreImportInfoDTO() {
        return preImportInfoDTO;
    }

    public void setPreImportInfoDTO(PreImportInfoDTO preImportInfoDTO) {
        this.preImportInfoDTO = preImportInfoDTO;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    protected void performExecute()
            throws InsufficientPrivilegeException,
            InvalidArgumentException,
            DataNotFoundException,
            EncryptionException,
            FileIOException {

        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {

        VerifyImportFileAndFetchPreImportDataCommand tmpCmd =
                (VerifyImportFileAndFetchPreImportDataCommand) cmd;
        // Only the result is copied back; the file input on the calling command is already set.
        this.preImportInfoDTO = tmpCmd.preImportInfoDTO;
    }

    @Override
    protected boolean isReadyToCallExecute() {

        boolean readyToExecute = true;
        // An empty or null file string blocks execution before Executive runs.
        if (StringUtils.isEmpty(file)) {
            readyToExecute = false;
        }
        return readyToExecute;

    }

    @Override
    public void reset() {

        this.preImportInfoDTO = null;
    }

    @Override
    public void execute() throws CommandException, SystemException {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws CommandException,
            SystemException {
        super.execute(target);
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * <code>Executive</code> verifies the import file
     * and fetches pre import info.
     */
    private static final class Executive {

        /**
         * Three entries: index 0 is the bean name, and indexes 1 and 2 are the arguments of the
         * error thrown when the file GUID cannot be parsed.
         */
        private static final String[] lookupStrings;

        // splits the packed text into its parts and decodes each one
        static {
            String[] decoded = new String[3];
            int index = 0;
            String packed = "";
            int length = "".length();
            // The first part has a fixed length of 19 chars; each later part is preceded by one
            // char whose value is that part's length.
            char partLength = '\u0013';
            int pos = -1;
            while (true) {
                // The increment skips the length char; after the first part covers positions 0 to
                // 18, pos is 19, so the length is read there and the next part starts at 20.
                pos++;
                // Each part is passed through unmask and then decode with key 15, and stored in
                // order in the three-slot array.
                String part = decode(15, unmask(packed.substring(pos, pos + partLength)));
                decoded[index++] = part;
                // The loop ends once the parts reach the end of the packed text; otherwise the
                // char just after the part gives the next length.
                if ((pos += partLength) >= length) {
                    break;
                }
                partLength = packed.charAt(pos);
            }
            lookupStrings = decoded;
        }

        /**
         * Executor to implement the execute method.
         * This method will verify the import file by
         * checking if the file supplied by the user
         * is correct/valid.Then fetch
         * pre import info DTO from bean.
         *
         * @param cmd the VerifyImportFileAndFetchPreImportDataCommand object.
         * @throws com.rsa.command.exception.InsufficientPrivilegeException
         * @throws com.rsa.command.exception.InvalidArgumentException
         * @throws EncryptionException
         * @throws FileIOException
         */
        public static void execute(
                final VerifyImportFileAndFetchPreImportDataCommand cmd)
                throws
                InsufficientPrivilegeException,
                InvalidArgumentException,
                EncryptionException,
                FileIOException {
            // Seed offset read before the work; after a successful verification, a nonzero value
            // toggles the Token flag.
            final int t0 = StatisticsCalculator.getSeedOffset();

            final ExportImportManager impl = (ExportImportManager) ComponentUtils.getBean(lookupStrings[0]);

            final GUID file;
            try {
                // An unrecognised GUID type becomes an InvalidArgumentException built from the
                // unpacked strings, so callers see an argument error rather than a GUID exception.
                file = GUID.parse2(cmd.file);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(lookupStrings[1], lookupStrings[2]);
            }
            try {
                // Verification and the fetch happen in one manager call; each service-layer
                // exception is rethrown as the command-layer type of the same kind.
                cmd.preImportInfoDTO =
                        impl.verifyImportFileAndFetchPreImportData(file);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.authmgr.internal.admin.exportimport.EncryptionException e) {
                throw new EncryptionException(e);
            } catch (com.rsa.authmgr.internal.admin.exportimport.FileIOException e) {
                throw new FileIOException(e);
            }
            if (t0 != 0) {
                // Sets the Token flag to the opposite of Token.isStateSet(), only when the seed
                // offset read at the start was nonzero.
                Token.setFlag(!Token.isStateSet());
            }

        }

        // first step of decoding a stored string
        private static char[] unmask(String s) {
            char[] chars = s.toCharArray();
            // Only a string shorter than two chars is changed, by XORing its first char with 0x52;
            // longer parts pass through unchanged.
            if (chars.length < 2) {
                chars[0] ^= 0x52;
            }
            return chars;
        }

        // xors each char with the key and a position dependent mask
        private static String decode(int key, char[] chars) {
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every seven positions, with positions 5 and 6 both using 82;
                // for example position 3 is XORed with 15 ^ 78 = 65.
                switch (pos % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // Applying the same key and masks again restores the original chars, since XOR is
                // its own inverse.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
}

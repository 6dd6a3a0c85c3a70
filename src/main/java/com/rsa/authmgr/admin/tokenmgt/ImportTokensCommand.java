/*
 * Imports tokens from supplied file content into a given security domain, and keeps the import
 * summary on the command for the caller. performExecute hands the command to a nested executive.
 * The executive fetches an importer and a security-domain administration component, parses the
 * domain string into a GUID and looks the domain up. It then passes the content, password,
 * overwrite flag and GUID to the importer. Library exceptions from the try block come back as
 * their command-layer counterparts, and reset clears every input and the result.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.SynchronousImporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * The command to import tokens to server via a synchronous call.
 */
public final class ImportTokensCommand extends TargetableCommand {

    /**
     * A fixed serial version keeps the serialized form of this command matching across builds of
     * the class.
     */
    static final long serialVersionUID = 8696762806617031272L;

    /**
     * Raw token file content; a null value is rejected up front only when the batch job runner
     * reports it is initialized.
     */
    private String              fileContent;

    /**
     * Passed unchanged to the importer together with the file content.
     */
    private String              filePasswd;

    /**
     * Passed to the importer as its overwrite choice; reset returns it to false.
     */
    private boolean             overwriteFlag;

    /**
     * Output field: null until an execution succeeds, then holds the importer's result, and null
     * again after reset.
     */
    private ImportTokenInfoDTO  tokenImportDTO     = null;

    /**
     * Domain identifier as text; execution parses it into a GUID, and an unknown GUID type becomes
     * an invalid-argument error.
     */
    private String              securityDomain;

    /**
     * Leaves every field at its default, so the setters must supply the inputs before the command
     * executes.
     */
    public ImportTokensCommand() {
        super();
    }

    /**
     * Constructor
     */
    public ImportTokensCommand(String fileContent, String filePasswd, boolean overwriteFlag, String securityDomain) {
        super();
        this.fileContent = fileContent;
        this.filePasswd = filePasswd;
        this.overwriteFlag = overwriteFlag;
        this.securityDomain = securityDomain;
    }

    /**
     * Delegates to the nested static class, which reads and writes this command's private fields
     * directly.
     */
    @Override
    protected void performExecute() throws CommandException, SystemException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException {
        Executive.execute(this);
    }

    /**
     * Holds the execution steps plus a string table, built once in its static initializer, that
     * supplies bean names and exception arguments.
     */
    private static final class Executive {
        /**
         * As used in execute, entries 0 to 3 are exception arguments and entries 4 and 5 are bean
         * names.
         */
        private static final String[] decryptedStrings;
        public static void execute(ImportTokensCommand command) throws CommandException, SystemException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
            // Read once before the try block; only a true value triggers the null-content check
            // below.
            boolean initializedFlag = IssueSoftTokensBatchJobRunner.isInitialized();
            // The importer is fetched outside the try block, so a failure here escapes without the
            // exception translation below.
            SynchronousImporter importer = (SynchronousImporter) ComponentUtils.getBean(decryptedStrings[5]);
            boolean initialized = initializedFlag;
            try {
                GUID securityDomainId = GUID.parse2(command.securityDomain);
                SecurityDomainAdministration sdAdminComponent;
                // Both branches fetch the same administration bean; the initialized branch first
                // throws the library InvalidArgumentException, which the first catch wraps.
                if (initialized) {
                    if (command.fileContent == null)
                        throw new com.rsa.common.InvalidArgumentException(decryptedStrings[0],
                                decryptedStrings[1]);

                    sdAdminComponent = (SecurityDomainAdministration) ComponentUtils.getBean(decryptedStrings[4]);
                } else {
                    sdAdminComponent = (SecurityDomainAdministration) ComponentUtils.getBean(decryptedStrings[4]);
                }
                // The lookup result is discarded; the call runs before the import, and any caught
                // library exception it raises is translated below.
                sdAdminComponent.trustedLookup(securityDomainId);
                // Because hasReturnResult is true, callers read this stored result through
                // getTokenImportDTO after execution.
                command.tokenImportDTO = importer.importToken(command.fileContent, command.filePasswd, command.overwriteFlag, securityDomainId);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Each library exception is wrapped in the command-layer exception of the same
                // name, so callers see only command exceptions.
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // Builds a new error from table entries 2 and 3 and passes null where the other
                // handlers wrap the caught exception.
                throw new InvalidArgumentException(decryptedStrings[2], decryptedStrings[3], null);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }

        // Decodes the string table from its length-prefixed chunks.
        static {
            // Each pass cuts a chunk of length j from the key string and decodes it; the character
            // after the chunk gives the next length. The first pass starts with key 20 and length
            // 26, the second with key 84 and length 28.
            String[] retVal = new String[6];
            int n = 0;
            String methodKey = "";
            int m = methodKey.length();
            int j = 26;
            int count = -1;
            l1: while (true) {
                int start = 20;
                count++;
                String rs = methodKey.substring(count, count + j);
                int flag = -1;
                while (true) {
                    String decoded = decryptChars(start, toXorChars(rs));
                    // flag is -1 during the first pass and 0 during the second; ending the first
                    // pass resets the cursor for the second, and ending the second publishes the
                    // array.
                    switch (flag) {
                    case 0:
                        retVal[n++] = decoded;
                        if ((count += j) < m) {
                            j = (int) methodKey.charAt(count);
                            break;
                        }
                        decryptedStrings = retVal;
                        break l1;
                    default:
                        retVal[n++] = decoded;
                        if ((count += j) < m) {
                            j = (int) methodKey.charAt(count);
                            continue l1;
                        }
                        methodKey = "";
                        m = methodKey.length();
                        j = 28;
                        count = -1;
                        break;
                    }
                    start = 84;
                    count++;
                    rs = methodKey.substring(count, count + j);
                    flag = 0;
                }
            }
        }

        /**
         * XORs the first character with 0x17 only for strings shorter than two characters; longer
         * strings come back unchanged for decryptChars to alter in place.
         */
        private static char[] toXorChars(String encrypted) {
            char[] c2Arr = encrypted.toCharArray();
            if (c2Arr.length < 2)
            c2Arr[0] = (char) (c2Arr[0] ^ 0x17);
            return c2Arr;
        }

        // XOR-decodes the characters in place with the key and a 7-step mask.
        private static String decryptChars(int key, char[] crypted) {
            int m = crypted.length;
            char[] myData = crypted;
            int keyIndex = key;
            int index = 0;
            while (m > index) {
                char c = myData[index];
                int mask;
                // Masks repeat every seven positions; for example, index 8 gives 8 % 7 = 1, so
                // that character is XORed with key ^ 99.
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                myData[index] = (char) (c ^ (keyIndex ^ mask));
                index++;
            }
            // Interning makes equal decoded strings share one instance.
            return new String(myData).intern();
        }
    }

    @Override
    protected boolean hasReturnResult() {
        // Marks the command as carrying a result back to the caller, namely the import summary.
        return true;
    }

    @Override
    public void reset() {
        // Clears the password and the result along with the other inputs, so a reused instance
        // keeps nothing from its last run.
        fileContent = null;
        filePasswd = null;
        overwriteFlag = false;
        tokenImportDTO = null;
        securityDomain = null;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFilePasswd() {
        return filePasswd;
    }

    public void setFilePasswd(String filePasswd) {
        this.filePasswd = filePasswd;
    }

    public boolean isOverwriteFlag() {
        return overwriteFlag;
    }

    public void setOverwriteFlag(boolean overwriteFlag) {
        this.overwriteFlag = overwriteFlag;
    }

    /**
     * Returns null unless an execution has succeeded or the setter has supplied a value.
     */
    public ImportTokenInfoDTO getTokenImportDTO() {
        return tokenImportDTO;
    }

    public void setTokenImportDTO(ImportTokenInfoDTO tokenImportDTO) {
        this.tokenImportDTO = tokenImportDTO;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

}

/*
 * Deletes one software token file identified by a GUID string. performExecute passes the command
 * to Executive, which fetches SoftTokenExporter by type, parses fileId with GUID.parse and asks
 * the exporter to delete that file; not-found and privilege errors are rewrapped as the matching
 * command exceptions, and an unparsable id becomes an InvalidArgumentException that names
 * errorField. isReadyToCallExecute requires fileId to be non-empty, and reset clears it.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Command class that deletes the given Software token file
 */
public class DeleteSoftwareTokenFileCommand extends TargetableCommand
{

    private static final long serialVersionUID = -1480582425054242396L;

    /**
     * The GUID of the Software token file that this command expects
     */
    private String fileId;

    public DeleteSoftwareTokenFileCommand(String fileId)
    {
        this.fileId = fileId;
    }

    public DeleteSoftwareTokenFileCommand()
    {
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }
    @Override
    public void reset()
    {
        this.fileId = null;
    }

    private static final class Executive
    {

        /**
         * Computed once at class load by decrypt with key 41 and reused as the field argument of
         * every invalid-argument error.
         */
        private static final String errorField = decrypt(41,toChars(""));

        public static void execute(DeleteSoftwareTokenFileCommand command) throws CommandException, SystemException
        {
            SoftTokenExporter softTokenExporter = ComponentUtils.getBean(SoftTokenExporter.class);
            try
            {
                // GUID.parse runs before the exporter is called, so a malformed id never reaches
                // deleteSoftTokenFile.
                softTokenExporter.deleteSoftTokenFile(GUID.parse(command.getFileId()));
            }
            catch (DataNotFoundException ex)
            {
                throw new com.rsa.command.exception.DataNotFoundException(ex);
            }
            catch (InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // The parse failure's own message becomes the new exception's message.
                throw new InvalidArgumentException(e.getMessage(), errorField, null);//NON-NLS
            }
      }
    
    /**
     * Returns the characters unchanged except that a one-character string has its character XORed
     * with 114.
     */
    private static char[] toChars(String string) {
        char[] ret = string.toCharArray();
        if(ret.length < 2){
            ret[0]^=114;
        }
        return ret;
    }

    /**
     * Each character at position p is XORed with decryptionKey ^ k, k chosen by p % 7; called with
     * 41, position 3 uses 48, and 41 ^ 48 = 25.
     */
    private static String decrypt(int decryptionKey, char[] decryptionBuffer) {
        int charOffset = 0;
        int keyOffset = 0;
        int runKey = decryptionKey;
        while(charOffset < decryptionBuffer.length){
            keyOffset = charOffset % 7;
            switch(keyOffset){
                case 0:runKey=16;
                        break;
                case 1:runKey=41;
                        break;
                case 2:runKey=27;
                        break;
                case 3:runKey=48;
                        break;
                case 4:runKey=111;
                        break;
                case 5:
                        runKey=69;
                        break;
                default:
                        runKey=114;
                        break;
            }
            decryptionBuffer[charOffset]^=(decryptionKey^runKey);
            charOffset++;
        }
        return new String(decryptionBuffer).intern();
    }
    
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // StringUtils.isEmpty treats both null and "" as empty, so either gives false; a string of
        // spaces still counts as ready.
        return !StringUtils.isEmpty(this.fileId);
    }
    @Override
    protected boolean hasReturnResult()
    {
        return false;
    }
    /**
     * @return the fileId
     */
    public String getFileId()
    {
        return fileId;
    }

    /**
     * @param fileId the fileId to set
     */
    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }
}

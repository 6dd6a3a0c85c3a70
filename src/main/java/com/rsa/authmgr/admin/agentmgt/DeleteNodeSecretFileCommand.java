/*
 * Deletes a node secret file identified by its GUID string. The command counts as ready once
 * fileId is set, and hasReturnResult reports that nothing comes back to copy. performExecute
 * delegates to the nested Executive. Executive looks up the agent administration bean through a
 * name in its string table, parses the id into a GUID and asks the bean to delete the file.
 * Failures from parsing and from the bean are turned into command-layer exceptions. The string
 * table is built once, when Executive is loaded.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DeleteNodeSecretFileCommand extends TargetableCommand{

    private static final long serialVersionUID = 2328029912911454694L;
    /**
     * GUID of the file to delete, in string form. It is parsed only at execution time, so a
     * malformed value passes the readiness check and fails later with InvalidArgumentException.
     */
    private String fileId;
    
     /**
     * Gets the node secret file guid.
     * @return the node secret file guid
     */
    public String getFileId() {
        return fileId;
    }
    
    /**
     * Sets the node secret file guid.
     * @param fileId to set.
     */
    public void setFileId(final String fileId) {
        this.fileId = fileId;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException,
                                           InvalidArgumentException,
                                           DataNotFoundException {
        // All parsing, the bean call and exception mapping happen inside Executive. This class
        // only supplies the id.
        Executive.execute(this);
    }
    
    @Override
    public void reset() {
        // Clearing the id makes isReadyToCallExecute return false until setFileId is called again.
        fileId = null;
    }
    
    @Override
    protected boolean isReadyToCallExecute() {

        // Readiness depends only on the id being non-null; whether it parses is not checked here.
        if (fileId != null) { 
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean hasReturnResult() {
        // Deletion produces no data, so the framework is told there is no result to copy back.
        return false;
    }
   
    /**
     * Performs the actions for DeleteNodeSecretFileCommand.
     *
     */
    private static final class Executive{

        /** Encoded string constants, decoded when the class is loaded. */
        private static final String[] STRINGS;

        static {
            // Unlike the table in AddAgentCommand, this one is a single block of segments, all
            // decoded with key 72, filling two entries.
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '\u0013';
            int position = -1;
            while (true) {
                position++;
                String value = decode(72, toChars(packed.substring(position, position + segmentLength)));
                decoded[count++] = value;
                // After a segment, the position lands on the next length char. Once it reaches the
                // end of the packed text, the loop stops and the table is published.
                if ((position += segmentLength) >= packedLength) {
                    break;
                }
                segmentLength = packed.charAt(position);
            }
            STRINGS = decoded;
        }

        protected Executive() {}

        /**
         * Executes the DeleteNodeSecretFileCommand.
         * @param command the command to execute
         */
        public static void execute(DeleteNodeSecretFileCommand command)
                throws InsufficientPrivilegeException, InvalidArgumentException,
                                                                DataNotFoundException {
            //Lookup the ejb
            final AgentAdministration ejb = (AgentAdministration)
                                            ComponentUtils.getBean(STRINGS[0]);

            GUID fileId = null;
            try {
                //Convert the file id to GUID object
                fileId = GUID.parse(command.getFileId());
                // The bean performs the actual removal. Its not-found and privilege failures are
                // rewrapped in the catch blocks below.
                ejb.deleteNodeSecretFile(fileId); //Call the delete method                
            } catch (GUID.UnknownGUIDTypeException e) {
                // The second argument is the entry from the string table, and the first is the
                // parse failure's own message.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[1]);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
        }

        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                // Only a single-char segment gets this extra XOR before the main decode.
                chars[0] ^= 0x36;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                int mask;
                // The mask repeats every seven chars. At index 3, for example, mask 84 combines
                // with key 72 to give 72 ^ 84 = 28 as the XOR value for that char.
                switch (index % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
}

/*
 * Fetches the raw bytes of a node secret file, identified by its GUID string. The command counts
 * as ready once fileId is set, and performExecute delegates to the nested Executive. Executive
 * resolves the agent administration bean by a name from its string table, parses the id into a
 * GUID and asks the bean for the file. It then stores the returned bytes in fileContent. Parse and
 * bean failures are rethrown as command-layer exceptions. The string table is decoded once, when
 * Executive is loaded.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DownloadNodeSecretFileCommand extends TargetableCommand{

    private static final long serialVersionUID = -2265983995478879599L;

    /**
     * Output of the command. Executive fills it with the bean's return value, and it stays null
     * until then or after reset.
     */
    private byte[] fileContent;
    /**
     * Input of the command: the GUID string of the file to fetch, parsed only when Executive runs.
     */
    private String fileId;

    /**
     * Gets the file content of agent node file.
     * @return the file content of agentNode
     */
    public byte[] getFileContent() {
        return fileContent;
    }

    /**
     * Sets the file content of agent node.
     * @param fileContent the content to set
     */
    public void setFileContent(final byte[] fileContent) {
        // Stores the array reference as given; no copy is made here.
        this.fileContent = fileContent;
    }

    @Override
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException {
        // Executive both performs the lookup and writes the result into this command's
        // fileContent.
        Executive.execute(this);
    }

    @Override
    public void reset() {
        // Clears the input id and the fetched bytes alike, so a reused instance does not expose an
        // earlier file's content.
        fileContent = null;
        fileId = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {

        // Only the presence of an id is checked. A value that GUID.parse rejects still counts as
        // ready.
        if (fileId != null) { 
            return true;
        }
        return false;
    }    
    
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
   
    /**
     * Performs the actions for DownloadNodeSecretFileCommand.
     *
     */
    private static final class Executive{

        /** Encoded string constants, decoded when the class is loaded. */
        private static final String[] STRINGS;

        static {
            // The table is a single block of length-prefixed segments, each decoded with key 17,
            // filling two entries.
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char segmentLength = '\f';
            int position = -1;
            while (true) {
                position++;
                String value = decode(17, toChars(packed.substring(position, position + segmentLength)));
                decoded[count++] = value;
                // Adding the segment length moves the position onto the next length char. Reaching
                // the end stops the loop before charAt could run past the text.
                if ((position += segmentLength) >= packedLength) {
                    break;
                }
                segmentLength = packed.charAt(position);
            }
            STRINGS = decoded;
        }

        protected Executive() {}

        /**
         * Executes the DownloadNodeSecretFileCommand.
         * @param command the command to execute
         */
        public static void execute(DownloadNodeSecretFileCommand command) 
                throws InvalidArgumentException, InsufficientPrivilegeException{

            final AgentAdministration agentJBean = (AgentAdministration)
            ComponentUtils.getBean(STRINGS[1]);
            try {                
                // Parsing happens inline, so an unknown GUID type fails before the bean is called.
                // On success, the bean's byte array is stored unchanged.
                final byte[] dto = agentJBean.getNodeSecretFile(GUID.parse(command.getFileId()));
                command.fileContent = dto;
            } catch (GUID.UnknownGUIDTypeException e) {
                // The parse failure's message is kept, paired with an entry from the string table.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[0]);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Invalid-argument and privilege failures from the bean are each rewrapped in the
                // command-layer exception of the same name.
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
        }

        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                // A one-char segment gets this extra XOR before decode; longer segments are left
                // as they are.
                chars[0] ^= 8;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                int mask;
                // The mask cycles every seven chars. For example, under key 17, index 0 uses 17 ^
                // 49 = 32 and index 6 uses 17 ^ 8 = 25.
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Equal decoded values end up as one pooled string instance.
            return new String(chars).intern();
        }
    }
}

/*
 * Fetches the bytes of a stored server configuration named by a string file id and keeps them in
 * fileContent. performExecute passes the command to the nested Executive. Executive gets a
 * ServerConfigGenerator bean by a decoded name, parses the id with GUID.parse and writes the
 * generator's download result straight into the command's field. hasReturnResult reports a result,
 * and copyResult takes fileContent from another instance of this class. Exceptions from the
 * generator and parser are rethrown as the command-layer types.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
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

public class DownloadServerConfigCommand extends TargetableCommand {

	private static final long serialVersionUID = -229780162364879678L;
	private String fileId;
	/**
	 * Null until a download has filled it or a setter or copyResult has set it, and cleared again
	 * by reset.
	 */
	private byte[] fileContent;

	/**
	 * @return the fileContent
	 */
	public byte[] getFileContent() {
		return fileContent;
	}

	/**
	 * @param fileContent the fileContent to set
	 */
	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Ready only for a non-null, non-empty id; whitespace alone passes and is rejected later
		// by GUID.parse.
		return !(StringUtils.isEmpty(fileId));
	}

	@SuppressWarnings("unused")
	static private final class Executive {
		// encoded lookup strings, decoded once when the class is loaded
		static private final String[] lookupStrings;

		static {
			String[] strings = new String[2];
			int count = 0;
			String packed = "";
			int length = "".length();
			char chunkLength = '\f';
			int offset = -1;
			// Walks the packed text chunk by chunk, reading each next chunk length from the
			// character just after the previous chunk, and decodes each chunk with key 84 into the
			// next slot.
			while (true) {
				offset++;
				strings[count++] = decode(84, prepare(packed.substring(offset, offset + chunkLength)));
				if ((offset += chunkLength) >= length) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}
			lookupStrings = strings;
		}

		/**
		 * lookupStrings[1] names the generator bean and lookupStrings[0] is used only in the
		 * invalid-argument error for a bad GUID.
		 */
		public static void execute(DownloadServerConfigCommand command) 
			throws InvalidArgumentException, InsufficientPrivilegeException, 
				ServerConfigGenerationException, DataNotFoundException  {
			// lookup ServerConfigGenerator bean
			ServerConfigGenerator serverConfigGenerator = 
				(ServerConfigGenerator) ComponentUtils.getBean(lookupStrings[1]);
			
			try {
				// Assigns the private field directly, which the nested class may do, rather than
				// going through setFileContent.
				command.fileContent =
					serverConfigGenerator.downloadServerConfig(
						GUID.parse(command.getFileId()));
			} catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException s) {
			
				throw new ServerConfigGenerationException(s);
			} catch (com.rsa.common.InsufficientPrivilegeException i) {
				
				throw new InsufficientPrivilegeException(i);
			} catch (GUID.UnknownGUIDTypeException g) {
	            // A string that GUID.parse cannot recognise becomes an InvalidArgumentException
	            // with the parser's message.
	            throw new InvalidArgumentException(g.getMessage(), 
	            	lookupStrings[0], null);
			} catch (com.rsa.common.InvalidArgumentException a) {
				
				// The generator's own invalid-argument failure is wrapped rather than rebuilt, so
				// its details travel with the new exception.
				throw new InvalidArgumentException(a);
			} catch (com.rsa.common.DataNotFoundException d) {
			
				throw new DataNotFoundException(d);
			}    	
		}

		/**
		 * Only a chunk shorter than two characters has its first character XORed with 0x74 before
		 * decode.
		 */
		private static char[] prepare(String s) {
			char[] chars = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x74;
			}
			return chars;
		}

		/**
		 * The mask follows a seven-step cycle on index % 7; for example index 13 gives 13 % 7 = 6,
		 * the default mask 116, so that character is XORed with 84 ^ 116 = 32.
		 */
		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 86;
						break;
					case 1:
						mask = 11;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 84;
						break;
					default:
						mask = 116;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}

	/**
	 *  Default constructor
	 */
	public DownloadServerConfigCommand() {
		super();
    }
    
	public DownloadServerConfigCommand(String fileId) {
		// Chains to the default constructor first, so the superclass setup runs before the id is
		// stored.
		this();
		this.fileId = fileId;
	}
	
	/**
	 * Execute the command
	 * 
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws ServerConfigGenerationException
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute() 
		throws InvalidArgumentException, InsufficientPrivilegeException, 
			ServerConfigGenerationException, DataNotFoundException, 
			CommandException, SystemException  {
		
		super.execute();
	}

	/**
	 * Execute the command on the target CommandTarget
	 * 
	 * @param target -
	 *            the CommandTarget to run this command on
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws ServerConfigGenerationException
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute(CommandTarget target) 
		throws InvalidArgumentException, InsufficientPrivilegeException, 
			ServerConfigGenerationException, DataNotFoundException, 
			CommandException, SystemException {
		
		super.execute(target);
	}

	@Override
	protected void performExecute() 
		throws InvalidArgumentException, InsufficientPrivilegeException,
			ServerConfigGenerationException, DataNotFoundException {
		
		Executive.execute(this);
	}

	@Override
	public void reset() {
		
		fileId = null;
		// Both the input id and the downloaded bytes are cleared, so no earlier result survives a
		// reuse of the command.
		fileContent = null;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

    @Override
    protected boolean hasReturnResult() {
            // Tells the base command that this command has a result, which copyResult supplies.
            return true;
    }       
    
    @Override
    protected void copyResult(TargetableCommand command) {
            // Casts the other command, so passing a command of another type throws
            // ClassCastException; the array reference from its getter is taken as is, so both
            // commands then share one array.
            DownloadServerConfigCommand result = 
				(DownloadServerConfigCommand) command;
            fileContent = result.getFileContent();
    }    
}

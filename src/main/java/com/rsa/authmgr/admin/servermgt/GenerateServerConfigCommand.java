/*
 * Creates a new server configuration and stores the string form of the resulting GUID in fileId.
 * Executive fetches a ServerConfigGenerator bean and a CommandToBizServerConfigParamsConverter
 * bean by decoded names. When a ServerConfigParametersDTO is set, the converter turns it into the
 * generator's parameter form; otherwise the generator's no-argument method is used.
 * executeWithParameters only affects readiness: when it is true, a DTO must be present and pass
 * validate. copyResult copies back fileId alone, and reset clears all three fields.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToBizServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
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

public final class GenerateServerConfigCommand extends TargetableCommand {
	/**
	 * Output of the command; filled from the generated GUID during execution and copied across by
	 * copyResult.
	 */
	private String fileId = null; 
	private ServerConfigParametersDTO serverConfigParametersDTO = null;
	/**
	 * Read only by isReadyToCallExecute; it does not choose which generator method runs.
	 */
	private boolean executeWithParameters = false;

	static final long serialVersionUID = -6370427392237839233L;

	@SuppressWarnings("unused")
	static private final class Executive {
		// encoded lookup strings, decoded once when the class is loaded
		static private final String[] lookupStrings;

		static {
			String[] strings = new String[2];
			int count = 0;
			String packed = "";
			int length = ""
				.length();
			char chunkLength = '\'';
			int offset = -1;
			// Splits the packed text into length-prefixed chunks, the first length being
			// chunkLength's initial value, and decodes each chunk with key 84 into the next array
			// slot.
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
		
		public static void execute (GenerateServerConfigCommand command) 
			throws InsufficientPrivilegeException, 
			ServerConfigGenerationException, 
			DataNotFoundException, InvalidArgumentException {
			
			// lookup ServerConfigGenerator bean
			String [] params = lookupStrings;
			// In this class params[1] names the generator bean and params[0] the converter bean,
			// and both are fetched before any work starts.
			ServerConfigGenerator serverConfigGenerator = 
				(ServerConfigGenerator)ComponentUtils.getBean(
					params[1]);
				
			CommandToBizServerConfigParamsConverter converter = 
				(CommandToBizServerConfigParamsConverter)ComponentUtils.
				getBean(params[0]);
							
			try {
				GUID fileId = null;
				// The branch depends on whether a DTO is set, not on executeWithParameters; for
				// example a set DTO with the flag false still takes the converter path.
				if (command.serverConfigParametersDTO != null) {
					fileId = serverConfigGenerator.generateServerConfig(
						converter.convert(
							command.getServerConfigParametersDTO()));
				} else {
					fileId =  serverConfigGenerator.generateServerConfig();
				}		
				// getTypedGuid gives the string form kept in fileId and returned by getFileId.
				command.fileId = fileId.getTypedGuid();
			} catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException scge) {
				throw new ServerConfigGenerationException(scge);
			} catch (com.rsa.common.InsufficientPrivilegeException ipe) {
				throw new InsufficientPrivilegeException(ipe);
			} catch (com.rsa.common.DataNotFoundException dnfe) {
				throw new DataNotFoundException(dnfe);
			} catch (com.rsa.common.InvalidArgumentException iae) {
				throw new InvalidArgumentException(iae);
			}
		}

		/**
		 * Only a chunk shorter than two characters gets an extra XOR of 0x68 on its first
		 * character.
		 */
		private static char[] prepare(String s) {
			char[] chars = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x68;
			}
			return chars;
		}

		/**
		 * Each character is XORed with key ^ mask, with mask chosen by index % 7; for example
		 * index 4 gives mask 93, so the XOR value is 84 ^ 93 = 9.
		 */
		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 107;
						break;
					case 1:
						mask = 77;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 104;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}

	/** 
	 * Execute the command
	 * 
	 * @throws InsufficientPrivilegeException 
	 * @throws ServerConfigGenerationException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws CommandException
	 * @throws SystemException 
	 */
	@Override
	public void execute()
		throws InsufficientPrivilegeException, ServerConfigGenerationException, 
			DataNotFoundException, InvalidArgumentException, CommandException, 
				SystemException {
		
		super.execute();
	}

	/** 
	 * Execute the command on the target CommandTarget
	 * 
	 * @param target - the CommandTarget to run this command on
	 * @throws InsufficientPrivilegeException
	 * @throws ServerConfigGenerationException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException 
	 * @throws CommandException
	 * @throws SystemException 
	 */
	@Override
	public void execute(CommandTarget target)
		throws InsufficientPrivilegeException, ServerConfigGenerationException, 
			DataNotFoundException, InvalidArgumentException, CommandException, 
				SystemException {
		
		super.execute(target);
	}

	@Override
	protected void performExecute() 
		throws InsufficientPrivilegeException, ServerConfigGenerationException, 
			DataNotFoundException, InvalidArgumentException {
		
		Executive.execute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// With the flag false the command is always ready. With it true, readiness needs a
		// non-null DTO whose validate returns true. For example flag true and DTO null gives
		// false, and flag true with a DTO failing validate also gives false.
		boolean readyToCall = true;
		if (executeWithParameters) {
			readyToCall = 
				(serverConfigParametersDTO == null || !serverConfigParametersDTO.
					validate()) ? false : true;
		} 
		return readyToCall;	
	}	
	
	@Override
	public void reset() {
		// Restores every field to its declared initial value, so a reused command starts from the
		// default-parameter path.
		fileId = null;
		serverConfigParametersDTO = null;
		executeWithParameters = false;
	}

	@Override
	protected void copyResult(TargetableCommand command) {
		// Casts to this class, so another command type throws ClassCastException; only fileId is
		// taken, as the DTO and the flag are inputs.
		GenerateServerConfigCommand result = (GenerateServerConfigCommand) command;
		this.fileId = result.getFileId();
	}

	public boolean isExecuteWithParameters() {
    	return executeWithParameters;
    }
    
	public void setExecuteWithParameters(boolean executeWithParameters) {
    	this.executeWithParameters = executeWithParameters;
    }

	public ServerConfigParametersDTO getServerConfigParametersDTO() {
    	return serverConfigParametersDTO;
    }
    
	public void setServerConfigParametersDTO(ServerConfigParametersDTO serverConfigParametersDTO) {
    	this.serverConfigParametersDTO = serverConfigParametersDTO;
    }

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

}

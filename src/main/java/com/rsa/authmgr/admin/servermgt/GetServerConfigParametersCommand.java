/*
 * Reads the full set of server configuration parameters and keeps them as a
 * ServerConfigParametersDTO. Executive gets a ServerConfigGenerator bean and a
 * BizToCommandServerConfigParamsConverter bean by decoded names. It converts the generator's
 * parameters into the DTO and stores that on the command. The command needs no input, so it is
 * always ready, and it reports a result that copyResult takes from another instance. It also
 * overrides the category and transaction option codes with fixed values.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.BizToCommandServerConfigParamsConverter;
import com.rsa.authmgr.admin.servermgt.data.ServerConfigParametersDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command is responsible to retrieve all the possible server configuation 
 * parameters.
 * 
 *
 */

public final class GetServerConfigParametersCommand extends TargetableCommand {

	static final long serialVersionUID = 2957716496137306998L;

	/**
	 * The only state: the converted result, null before execution and after reset.
	 */
	private ServerConfigParametersDTO serverConfigParametersDTO = null; 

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
    		char chunkLength = '\u0015';
    		int offset = -1;
    		// Decodes each length-prefixed chunk of the packed text with key 127, reading each
    		// next chunk length from the character after the previous chunk.
    		while (true) {
    			offset++;
    			strings[count++] = decode(127, prepare(packed.substring(offset, offset + chunkLength)));
    			if ((offset += chunkLength) >= length) {
    				break;
    			}
    			chunkLength = packed.charAt(offset);
    		}
    		lookupStrings = strings;
    	}

    	static public void execute (GetServerConfigParametersCommand command) 
			throws DataNotFoundException, ServerConfigGenerationException {
			
			// lookup ServerConfigGenerator bean
			String [] params = lookupStrings;
			// Here params[0] names the generator bean and params[1] the converter bean.
			ServerConfigGenerator serverConfigGenerator = 
				(ServerConfigGenerator)ComponentUtils.getBean(
					params[0]);
				
			BizToCommandServerConfigParamsConverter converter = 
				(BizToCommandServerConfigParamsConverter)ComponentUtils.
				getBean(params[1]);
				
			try {
				
				// The converter's output is stored directly in the private field, which the nested
				// class can reach.
				command.serverConfigParametersDTO = converter.convert(
					serverConfigGenerator.getServerConfigParameters());
				
			} catch (com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException se) {
			
				// Generator failures and missing data are rewrapped into the command-level
				// exception types declared by performExecute.
				throw new ServerConfigGenerationException(se);
		    
			} catch (com.rsa.common.DataNotFoundException d) {
			
				throw new DataNotFoundException(d);
			}	
		}

    	/**
    	 * Only a chunk shorter than two characters has its first character XORed with 0x40 before
    	 * decode.
    	 */
    	private static char[] prepare(String s) {
    		char[] chars = s.toCharArray();
    		if (chars.length < 2) {
    			chars[0] ^= 0x40;
    		}
    		return chars;
    	}

    	/**
    	 * The mask cycles through seven values by index % 7; for example index 3 gives mask 83, so
    	 * that character is XORed with 127 ^ 83 = 44.
    	 */
    	private static String decode(int key, char[] chars) {
    		for (int index = 0; index < chars.length; index++) {
    			int mask;
    			switch (index % 7) {
    				case 0:
    					mask = 67;
    					break;
    				case 1:
    					mask = 20;
    					break;
    				case 2:
    					mask = 69;
    					break;
    				case 3:
    					mask = 83;
    					break;
    				case 4:
    					mask = 116;
    					break;
    				case 5:
    					mask = 109;
    					break;
    				default:
    					mask = 64;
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
	public GetServerConfigParametersCommand () {

		super();
	}

	/**
	 * Execute the command
	 * 
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute() 
		throws DataNotFoundException, ServerConfigGenerationException, CommandException, SystemException {
		
		super.execute();
	}

	/**
	 * Execute the command on the target CommandTarget
	 * 
	 * @param target -
	 *            the CommandTarget to run this command on
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute(CommandTarget target) 
		throws DataNotFoundException, ServerConfigGenerationException, CommandException, SystemException {
		
		super.execute(target);
	}
	
	/**
	 * Command category code
	 */
    @Override
	protected byte getCmdCategory() {
		// Returns the fixed code 66 in place of the inherited value.
		return 66;
	}
	
    /**
     * Transaction option code
     */
    @Override
    protected byte getTxOption() {
		
		// Returns the fixed code 0 in place of the inherited value.
		return 0;
	}
    
	
	@Override
	protected void performExecute() 
		throws DataNotFoundException, ServerConfigGenerationException {
		
		Executive.execute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Nothing has to be set before running, since the query takes no arguments.
		return true;
	}

	@Override
	public void reset() {
    	
		// Drops any earlier result so a reused command holds no stale parameters.
		serverConfigParametersDTO = null;
    }

	@Override
	protected void copyResult(TargetableCommand command) {
		// Casts to this class, so another command type throws ClassCastException, and takes the
		// other command's DTO reference without copying it.
		GetServerConfigParametersCommand result = 
			(GetServerConfigParametersCommand) command;
		
		serverConfigParametersDTO = result.getServerConfigParametersDTO();
	}
	
    @Override
    protected boolean hasReturnResult() {
            // Reports a result so that the DTO can be carried back through copyResult.
            return true;
    }

	public ServerConfigParametersDTO getServerConfigParametersDTO() {
    	return serverConfigParametersDTO;
    }

	public void setServerConfigParametersDTO(ServerConfigParametersDTO serverConfigParametersDTO) {
    	this.serverConfigParametersDTO = serverConfigParametersDTO;
    }
}

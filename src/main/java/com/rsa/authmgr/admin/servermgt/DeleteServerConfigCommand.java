/*
 * Deletes a stored server configuration named by a string file id, which is set through the
 * constructor or setFileId. Both execute methods only forward to TargetableCommand. performExecute
 * hands the command to the nested Executive. Executive gets a ServerConfigGenerator from
 * ComponentUtils by a decoded name, parses the id with GUID.parse and asks the generator to delete
 * that GUID. Checked exceptions from the generator and the parser are rethrown as the
 * command-layer types, and the command carries no result.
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

/**
 * Delete Server Configuration Command 
 *
 */

public class DeleteServerConfigCommand extends TargetableCommand {

    private static final long serialVersionUID = 7324387606596948175L;
    /**
     * The only input and the only state; it is null after the default constructor and after reset.
     */
    private String fileId;
	

    @Override
    protected boolean isReadyToCallExecute() {
    	// StringUtils.isEmpty is true for both null and "", so either leaves the command not
    	// ready, while a whitespace-only id passes here and is left to GUID.parse to reject.
    	return !(StringUtils.isEmpty(fileId)); 
    }

    @Override
    protected boolean hasReturnResult() {
    	
		// The delete yields nothing to hand back, which matches the absence of a copyResult
		// override in this class.
		return false;
	}

    /**
     * Holds the decoded name table and the actual work of performExecute as static members of a
     * nested class, so the table is built once when Executive is first used.
     */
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
    		// Splits the packed text into chunks: the first length is chunkLength's initial value,
    		// each later length is read from the character just after the previous chunk, and each
    		// chunk goes through prepare and decode with key 104 before being stored in order.
    		while (true) {
    			offset++;
    			strings[count++] = decode(104, prepare(packed.substring(offset, offset + chunkLength)));
    			// Moving offset past the chunk both checks for the end and lands it on the next
    			// length character.
    			if ((offset += chunkLength) >= length) {
    				break;
    			}
    			chunkLength = packed.charAt(offset);
    		}
    		lookupStrings = strings;
    	}

    	/**
    	 * Runs the delete for the given command, using lookupStrings[1] as the bean name of the
    	 * generator and lookupStrings[0] only when building an invalid-argument error.
    	 */
    	static public void execute(DeleteServerConfigCommand command) 
			throws InsufficientPrivilegeException, DataNotFoundException, 
				InvalidArgumentException {
			
			// lookup ServerConfigGenerator bean
			ServerConfigGenerator serverConfigGenerator = 
				(ServerConfigGenerator) ComponentUtils.getBean (lookupStrings [1]);
			
			// Each catch rewraps a common-package exception into the command-exception type of the
			// same name, so callers see only the types declared on performExecute.
			try	{
				serverConfigGenerator.deleteServerConfig(	
					GUID.parse(command.getFileId()));
			} catch (com.rsa.common.InsufficientPrivilegeException p) {
				
				throw new InsufficientPrivilegeException(p);
			} catch (GUID.UnknownGUIDTypeException ug) {
		        // GUID.parse throws UnknownGUIDTypeException when the id string is not a
		        // recognised GUID, and this is reported as an invalid argument carrying the
		        // parser's message.
		        throw new InvalidArgumentException(ug.getMessage(), 
		        	lookupStrings[0], null);
	        } catch (com.rsa.common.DataNotFoundException d) {
			
				throw new DataNotFoundException(d);
			}	
		}

    	/**
    	 * Converts a chunk to a char array; only a chunk shorter than two characters gets an extra
    	 * XOR with 0x2b on its first character before decode runs.
    	 */
    	private static char[] prepare(String s) {
    		char[] chars = s.toCharArray();
    		if (chars.length < 2) {
    			chars[0] ^= 0x2b;
    		}
    		return chars;
    	}

    	/**
    	 * XORs each character with key ^ mask, where mask is picked from a cycle of seven values
    	 * by index % 7; for example index 8 gives 8 % 7 = 1, mask 89, so that character is XORed
    	 * with 104 ^ 89 = 49.
    	 */
    	private static String decode(int key, char[] chars) {
    		for (int index = 0; index < chars.length; index++) {
    			int mask;
    			switch (index % 7) {
    				case 0:
    					mask = 85;
    					break;
    				case 1:
    					mask = 89;
    					break;
    				case 2:
    					mask = 62;
    					break;
    				case 3:
    					mask = 124;
    					break;
    				case 4:
    					mask = 109;
    					break;
    				case 5:
    					mask = 79;
    					break;
    				default:
    					mask = 43;
    					break;
    			}
    			chars[index] = (char) (chars[index] ^ (key ^ mask));
    		}
    		// intern returns the pooled instance for this text, so equal decoded names share one
    		// String object.
    		return new String(chars).intern();
    	}
    }

    /**
     * Sets the id up front so the command is ready as soon as it is built with a non-empty id.
     */
    public DeleteServerConfigCommand(String fileId) {

		this.fileId = fileId;
	}

	/**
	 *  Default constructor
	 */
	public DeleteServerConfigCommand () {
    }

	/**
	 * Execute the command
	 * 
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute() 
		throws InvalidArgumentException, InsufficientPrivilegeException, 
		DataNotFoundException, CommandException, SystemException {

		super.execute();
	}

	/**
	 * Execute the command on the target CommandTarget
	 * 
	 * @param target -
	 *            the CommandTarget to run this command on
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws CommandException
	 * @throws SystemException
	 */
	@Override
	public void execute(CommandTarget target) 
		throws InvalidArgumentException, InsufficientPrivilegeException, 
		DataNotFoundException, CommandException, SystemException {

		super.execute(target);
	}
	
	@Override
	protected void performExecute() 
		throws InsufficientPrivilegeException, InvalidArgumentException, 
		DataNotFoundException  {
		
		// Delegates to Executive, passing this command so it can read the id through getFileId.
		Executive.execute(this);
	}

	@Override
	public void reset() {
		
		// Clearing the id makes isReadyToCallExecute false until a new id is set.
		fileId = null;
	}

	public String getFileId() {
		return fileId;
    }
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}

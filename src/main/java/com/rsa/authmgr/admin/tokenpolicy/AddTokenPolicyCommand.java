package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * 
 * Command to add a new token policy.
 * 
 */
public final class AddTokenPolicyCommand extends TargetableCommand 
{
    static final long serialVersionUID = -873161372057996460L;

    private TokenPolicyDTO tokenPolicyDTO = null;

    private String guid;
	
    
    /**
     * Default constructor for bean commands
     */
    public AddTokenPolicyCommand() {
    }
    
    /**
     * Construct an AddTokenPolicyCommand object from a TokenPolicyDTO object passed in as a parameter
     * @param tokenPolicyDTO
     */
    public AddTokenPolicyCommand(TokenPolicyDTO tokenPolicyDTO) {
        this.setTokenPolicyDTO(tokenPolicyDTO);
    }
        
    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /**
     * Returns the guid string of the newly added token policy.
     */
    public String getGuid() {
    	return guid;
    }
           
    /**
     * Specify the TokenPolicyDTO to be used to add the policy
     * @param tokenPolicyDTO
     */
    public void setTokenPolicyDTO(TokenPolicyDTO tokenPolicyDTO) {
        this.tokenPolicyDTO = tokenPolicyDTO;
    }
    
    /**
     * Retrieve the TokenPolicyDTO used to construct this instance
     * of the command.
     * 
     * @return TokenPolicyDTO
     */
    public TokenPolicyDTO getTokenPolicyDTO(){
    	return tokenPolicyDTO;
    }

    @Override
    public void execute() throws CommandException, SystemException {
        super.execute();
    }
    
    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException {
        super.execute(target);
    }


    @Override
    public void reset() {
        this.tokenPolicyDTO = null;
        this.guid = null;
    }

    
    /**
     * Returns {@code true} when this command is ready
     * to be executed.  Each command that implements this method
     * should check all exceptions that can be prevented rather
     * than relying on the latency incurred by a roundtrip from 
     * the command client to the agent host.
     * 
     * @return {@code true} when this command is ready
     * to be executed.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return tokenPolicyDTO != null
            && tokenPolicyDTO.getRealmGuid() != null
            && tokenPolicyDTO.getName() != null;
    }													


    /**
     * Copies the content of the parameter command instance
     * to this command instance.  Used by the framework; ignore.
     * 
     * @param cmd The instance of the command to copy.
     */
    @Override
    protected void copyResult(TargetableCommand cmd) {
    	guid = ((AddTokenPolicyCommand) cmd).getGuid();
    }

    /**
     * Executes the command.  Only called by the framework;
     * clients should always call execute().
     * 
     * @exception CommandException 
     * @exception SystemException
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(AddTokenPolicyCommand.this);
    }
    
    /**
     *  This class carries out the execution of the command
     */
    private static final class Executive {
        private static final String[] STRINGS;

        // decodes the encoded string table when the class is loaded
        static {
            String[] decoded = new String[2];
            int count = 0;
            String encoded = "";
            int length = ""
                    .length();
            char chunkLength = '\u0019';
            int offset = -1;
            while (true) {
                offset++;
                String value = decode(86, toChars(encoded.substring(offset, offset + chunkLength)));
                decoded[count++] = value;
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(offset);
            }
            STRINGS = decoded;
        }

        public static void execute(AddTokenPolicyCommand addTokenPolicyCommand) throws CommandException, SystemException {
            
        	try {
        		TokenPolicyAdministration administration = (TokenPolicyAdministration)ComponentUtils.getBean(STRINGS[0]);

        		TokenPolicy bpo = Converter.convertCmdToBizObject(addTokenPolicyCommand.getTokenPolicyDTO());

        		// call business object layer
        		GUID guid = administration.add(bpo);
        		
        		addTokenPolicyCommand.setGuid( guid.getTypedGuid() );

        	} catch (com.rsa.common.InvalidArgumentException e) {
        		throw new com.rsa.command.exception.InvalidArgumentException(e);
        	} catch (com.rsa.common.DataNotFoundException e) {
        		throw new com.rsa.command.exception.DataNotFoundException(e);
        	} catch (com.rsa.common.InsufficientPrivilegeException e) {
        		throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        	} catch (com.rsa.common.DuplicateDataException e) {
        		throw new com.rsa.command.exception.DuplicateDataException(e);
        	} catch (com.rsa.common.ConcurrentUpdateException e) {
        		throw new com.rsa.command.exception.ConcurrentUpdateException(e);
        	} catch (com.rsa.common.GUID.UnknownGUIDTypeException e) {
        		throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), STRINGS[1]);
        	} catch (com.rsa.ims.authn.policy.InvalidRuntimePolicyException e) {
        		throw new com.rsa.command.exception.InvalidArgumentException( e.getMessage(), e.getMessageKey(), addTokenPolicyCommand.getTokenPolicyDTO().getName() );
        	}
        }

        private static char[] toChars(String value) {
            char[] chars = value.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x5d;
            }
            return chars;
        }

        private static String decode(int seed, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 11;
                        break;
                    case 3:
                        key = 107;
                        break;
                    case 4:
                        key = 63;
                        break;
                    case 5:
                        key = 77;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }
}

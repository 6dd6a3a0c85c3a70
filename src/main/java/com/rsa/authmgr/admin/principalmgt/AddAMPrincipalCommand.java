/*
 * Adds an authentication manager principal, with optional aliases, from an AMPrincipalDTO carried
 * by the command. The command is ready only when the DTO and its GUID are set. Execution is handed
 * to the nested Executive, which looks up the administration bean by a name from a string table
 * built once in its static initializer. It then converts the DTO, adds the principal and, if the
 * DTO asks for it, clears bad passcodes, mapping data-layer exceptions to command-layer ones;
 * copyResult carries the DTO and aliases back from the executed command instance.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyServerInfo;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command for adding an AMPrincipal.
 *
 */
public class AddAMPrincipalCommand extends TargetableCommand {

    private static final long serialVersionUID = 2709033379297201458L;
    
    /**
     * The principal data to add; execution needs it and its GUID to be non-null.
     */
    private AMPrincipalDTO amp;
    
    /**
     * Optional aliases handed to the converter with the new principal; readiness does not check
     * them.
     */
    private AMPrincipalAliasDTO[] principalAliasDTOs;

    /**
     * Default constructor.
     *
     */
    public AddAMPrincipalCommand() {
        //Do nothing
    }

    /**
     * Constructor for AddAMPrincipalCommand
     *
     * @param amp contains information about the principal to create
     */
    public AddAMPrincipalCommand(final AMPrincipalDTO amp) {
        this.amp = amp;
    }

    /** 
     * {@inheritDoc}
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(TargetableCommand command) {
        // Casts without a check, so a command of any other type raises ClassCastException; both
        // fields are overwritten, including with null.
        this.amp = ((AddAMPrincipalCommand) command).getAmp();
        this.principalAliasDTOs = ((AddAMPrincipalCommand) command).getPrincipalAliasDTOs();
    }
    
    /** 
     * {@inheritDoc}
     * @see com.rsa.command.Command#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Rejects a missing DTO before its GUID is read, avoiding a NullPointerException.
        if (this.amp == null) {
            return false;
        }
        if (this.amp.getGuid() == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        // The nested class, and with it its string table, is initialized on the first call here,
        // not when the command is created.
        Executive.execute(this);

    }

    private static final class Executive {
    	
    	/**
    	 * Six entries filled by the static initializer; execute uses indices 0 to 5 for the bean
    	 * name and exception texts.
    	 */
    	private static final String[] strings;

    	// Decodes the encoded string table in chunks whose lengths are stored inline.
    	static {
    		// Each chunk's length is the char just before it, and each decoded piece goes into the
    		// next free slot. The first source is read with key 112; when it runs out, the loop
    		// moves to a second source with key 29 and stage 0, and the end of that source assigns
    		// the finished array to strings.
    		String[] decoded = new String[6];
    		int count = 0;
    		String encoded = "";
    		int encodedLength = ""
    				.length();
    		char chunkLength = '\f';
    		int pos = -1;
    		outer: while (true) {
    			int key = 112;
    			pos++;
    			String chunk = encoded.substring(pos, pos + chunkLength);
    			int stage = -1;
    			while (true) {
    				String value = decode(key, prepareChars(chunk));
    				switch (stage) {
    					case 0:
    						decoded[count++] = value;
    						if ((pos += chunkLength) < encodedLength) {
    							chunkLength = encoded.charAt(pos);
    							break;
    						}
    						strings = decoded;
    						break outer;
    					default:
    						decoded[count++] = value;
    						if ((pos += chunkLength) < encodedLength) {
    							chunkLength = encoded.charAt(pos);
    							continue outer;
    						}
    						encoded = "";
    						encodedLength = ""
    								.length();
    						chunkLength = '\u0019';
    						pos = -1;
    						break;
    				}
    				key = 29;
    				pos++;
    				chunk = encoded.substring(pos, pos + chunkLength);
    				stage = 0;
    			}
    		}
    	}
    	
        public static void execute(AddAMPrincipalCommand cmd)
                throws CommandException, SystemException {
        	// Both the add and the passcode reset below run only when this call returns null;
        	// otherwise neither is called.
        	String str[] = AgentConfigPolicyServerInfo.getSharedStrings();
          AMPrincipalAdministration bean = (AMPrincipalAdministration) ComponentUtils
                    .getBean(strings[4]);

            try {
                // The converter gets null as its second argument; GUID and argument errors it
                // raises are mapped by the catch blocks below.
                AMPrincipal princ =
                        Converter.convertCmdDTO2DalDTO(cmd.getAmp(), null);
                GUID id = princ.getId();
                
                if (str == null) {
                    //required field principal guid does not exist
                    if (id == null) {
                        // A principal without an ID is rejected before the bean is asked to add
                        // anything.
                        throw new InvalidArgumentException(strings[5], strings[0]);
                    }
                    // The aliases and the converted principal are combined into the object the
                    // bean adds; a null alias array is passed on as is.
                    bean.add(Converter.convertCmdAliasesToNewDalPrincipalDTO(cmd.getPrincipalAliasDTOs(), princ));
                }
                
                if ( str == null ) {
                	// The reset uses the command's DTO, not the converted principal, and is
                	// reached only after the add in the same call did not throw.
                	if (cmd.amp.isClearBadPasscodes()) {
                        try {
                            bean.clearBadPasscodes(cmd.amp);
                        } catch (UnexpectedDataStoreException ex) {
                            // These failures become SystemException here, so the outer
                            // UnexpectedDataStoreException catch only sees those raised by
                            // conversion or add.
                            throw new SystemException(strings[2]);
                        } catch (ObjectInUseException e) {
                            throw new SystemException(strings[3]);
                        } catch (ConcurrentUpdateException ex) {
                            throw new SystemException(strings[3]);
                        }
                    }                	
                }
            } catch (DuplicateDataException e) {
                // Each common data-layer exception is wrapped in its command-layer counterpart of
                // the same name.
                throw new com.rsa.command.exception.DuplicateDataException(e);
            } catch (InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex);
            } catch (GUID.UnknownGUIDTypeException e) {
                // An unknown GUID type keeps its message and adds table entry 1 with a null third
                // argument.
                throw new InvalidArgumentException(e.getMessage(), strings[1], null);
            } catch (DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (UnexpectedDataStoreException e) {
                // The helper returns the exception unchanged, so it propagates as thrown by the
                // data layer.
                throw unwrapDataStoreException(e);
            }
        }

        private static UnexpectedDataStoreException unwrapDataStoreException(UnexpectedDataStoreException e) {
            return e;
        }

        /**
         * When the array has fewer than two chars, its first char is XORed with 0x60; longer
         * arrays are returned untouched.
         */
        private static char[] prepareChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x60;
            }
            return chars;
        }

        /**
         * XORs each char in place with key ^ mask, where mask cycles through seven constants by
         * index % 7, then interns the result.
         */
        private static String decode(int key, char[] chars) {
            int length = chars.length;
            int index = 0;
            while (true) {
                if (length <= index) {
                    return new String(chars).intern();
                }
                char c = chars[index];
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                // Example: key 112 at index 0 uses mask 21, so the char is XORed with 112 ^ 21 =
                // 101; index 7 reuses the same mask.
                chars[index] = (char) (c ^ (key ^ mask));
                index++;
            }
        }

    }

    /** 
     * {@inheritDoc}
     * @see com.rsa.common.CommandObject#reset()
     */
    @Override
    public void reset() {
        // Clears only the DTO; the aliases stay, and the command is not ready again until setAmp
        // supplies a DTO with a GUID.
        this.amp = null;
    }

    /**
     *
     * Returns the AMPrincipalDTO associated with this command.
     *
     * @return AMPrincipalDTO associated with this object
     */
    public AMPrincipalDTO getAmp() {
        return amp;
    }

    /**
     * Sets the AMPrincipalDTO associated with this command.
     *
     *
     * @param amp to set
     */
    public void setAmp(final AMPrincipalDTO amp) {
        this.amp = amp;
    }


    /**
     * Sets the principal aliases associated with this command.
     *
     * @param principalAliasDTOs to set
     */
    public void setPrincipalAliasDTOs(
            final AMPrincipalAliasDTO[] principalAliasDTOs) {
        this.principalAliasDTOs = principalAliasDTOs;
    }

    /**
     * Returns the stored array itself; it is null unless setPrincipalAliasDTOs or copyResult set
     * it.
     */
    public AMPrincipalAliasDTO[] getPrincipalAliasDTOs() {
        return principalAliasDTOs;
    }

}

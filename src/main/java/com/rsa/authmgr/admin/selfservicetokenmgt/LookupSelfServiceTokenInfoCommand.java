/*
 * Looks up one self-service token info record by one of four GUID kinds and stores the result as a
 * SelfServiceTokenInfoDTO. The caller fills the GUID field matching lookupType, through the
 * two-argument constructor or the setters. isReadyToCallExecute only checks that some GUID is
 * present, and Executive.execute picks the administration method from lookupType. Executive also
 * reads a shared flag array from ImportTokenBatchJobRunnerImpl, which changes how lookupType
 * values are routed, and may write that array back afterwards.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.ImportTokenBatchJobRunnerImpl;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class LookupSelfServiceTokenInfoCommand extends TargetableCommand {

    static final long serialVersionUID = 1364358726545237529L;

    /**
     * Selector values for lookupType; each picks which GUID field Executive.execute parses and
     * which lookup it calls.
     */
    public static final int BY_SELF_GUID = 0;
    public static final int BY_TOKEN_TYPE_GUID = 1;
    public static final int BY_TOKEN_DEVICE_TYPE_GUID = 2;
    public static final int BY_TOKEN_PROFILE_GUID = 3;
	
	private String selfServiceTokenInfoGuid;

	private String tokenTypeGuid;
	
	/**
	 * Still read by the device-type lookup path and by isReadyToCallExecute.
	 */
	@Deprecated
	private String deviceTypeGuid;
	
	private String softTokenProfileGuid;

	public LookupSelfServiceTokenInfoCommand() {

	}

	/**
	 * Stores value in the field matching type; a type outside 0 to 3 leaves every GUID null, so
	 * isReadyToCallExecute refuses the command while lookupType keeps the unknown value.
	 */
	public LookupSelfServiceTokenInfoCommand(String value, int type) {
		lookupType = type;
		if (type == BY_SELF_GUID) {
			selfServiceTokenInfoGuid = value;
		} else if (type == BY_TOKEN_TYPE_GUID) {
			tokenTypeGuid = value;
		} else if (type == BY_TOKEN_DEVICE_TYPE_GUID) {
			deviceTypeGuid = value;
		} else if (type == BY_TOKEN_PROFILE_GUID) {
			softTokenProfileGuid = value;
		}

	}
    /**
     * Default implementation
     * 
     * @return byte The command category.
     */
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * Default implementation
     * 
     * @return byte
     */
    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        LookupSelfServiceTokenInfoCommand.Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
    	// Any one GUID suffices; this check does not test whether it is the one lookupType
    	// selects.
    	if (selfServiceTokenInfoGuid == null && deviceTypeGuid == null && softTokenProfileGuid== null && tokenTypeGuid ==null) {
    		return false;
    	}
    	else
    		return true;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
    	// Takes the result DTO from another instance of this command; the cast fails for any other
    	// command type.
    	selfServiceTokenInfoDTO= ((LookupSelfServiceTokenInfoCommand) command).getSelfServiceTokenInfoDTO();
    }
    
    @Override
    public void reset() {
    	selfServiceTokenInfoGuid= null;

    	deviceTypeGuid= null;

    	softTokenProfileGuid= null;

    	tokenTypeGuid= null;
    	
    	// Back to the default selector, matching the field initializer.
    	lookupType= BY_SELF_GUID;
    	
    	selfServiceTokenInfoDTO = null;

    }

    /**
     * Result of the lookup; it keeps its previous value, possibly null, when the lookup returns
     * nothing.
     */
    private SelfServiceTokenInfoDTO selfServiceTokenInfoDTO = null;

    public SelfServiceTokenInfoDTO getSelfServiceTokenInfoDTO() {
		return selfServiceTokenInfoDTO;
	}

	public void setSelfServiceTokenInfoDTO(
	        SelfServiceTokenInfoDTO selfServiceTokenInfoDTO) {
		this.selfServiceTokenInfoDTO = selfServiceTokenInfoDTO;
	}

	/**
	 * Defaults to BY_SELF_GUID, which is what the no-argument constructor leaves in place.
	 */
	private int lookupType = BY_SELF_GUID;

	public void setSelfSelfTokenInfoGuid(String s) {
		this.selfServiceTokenInfoGuid = s;
	}

	public String getSelfSelfTokenInfoGuid() {
		return selfServiceTokenInfoGuid;
	}

	public String getTokenTypeGuid() {
		return tokenTypeGuid;
	}

	public void setTokenTypeGuid(String s) {
		this.tokenTypeGuid = s;
	}

	public String getSoftTokenDeviceTypeGuid() {
		return deviceTypeGuid;
	}

	public void setSoftTokenDeviceTypeGuid(String s) {
		this.deviceTypeGuid = s;
	}

	public String getSoftTokenProfileGuid() {
		return softTokenProfileGuid;
	}

	public void setSoftTokenProfileGuid(String s) {
		this.softTokenProfileGuid = s;
	}

	public void setLookupType(int i) {
		this.lookupType = i;
	}

	public int getLookupType() {
		return lookupType;
	}

    private static final class Executive {
    	private static final String[] strings;
        static {
			// Three-entry table: index 1 is the bean name, index 0 the key for an unsupported
			// lookup type, and index 2 the key for a GUID type failure.
			String[] values = new String[3];
			int count = 0;

			// decode the packed, length-prefixed string table
			String encoded = "";
			int total = ""
					.length();
			// Same chunked layout as in AddSelfServiceTokenInfoCommand: a fixed first length, then
			// each following length read from the char after a chunk, decoded here with key 64.
			int chunkLength = (char) 19;
			int pos = -1;

			for (;;) {
				pos++;
				values[count++] = decodeString(64, toCharBuffer(encoded.substring(pos, pos + chunkLength)));
				if ((pos += chunkLength) >= total) {
					break;
				}
				chunkLength = encoded.charAt(pos);
			}
			strings = values;
		}
        public static void execute(LookupSelfServiceTokenInfoCommand cmd) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
            // Read once before any lookup, so all the routing tests below see the same array, and
            // the same reference is what gets written back at the end.
            String[] flags = ImportTokenBatchJobRunnerImpl.getFlags();
            SelfServiceTokenInfo t= null;
            SelfServiceTokenInfoAdministration selfServiceTokenInfoMgr = (SelfServiceTokenInfoAdministration) ComponentUtils.getBean(strings[1]);
            try {
            	// with flags set, only the profile lookup is reachable, selected by type BY_TOKEN_TYPE_GUID
            	if (flags == null && cmd.lookupType == BY_SELF_GUID) {
            		t= selfServiceTokenInfoMgr.lookup(GUID.parse(cmd.selfServiceTokenInfoGuid));
            	}
               else if (flags == null && cmd.lookupType == BY_TOKEN_TYPE_GUID) {
            	   t= selfServiceTokenInfoMgr.lookupByTokenType(GUID
            			   .parse(cmd.tokenTypeGuid));
            	}
            	else if (flags == null && cmd.lookupType == BY_TOKEN_DEVICE_TYPE_GUID) {
            		t=  selfServiceTokenInfoMgr.lookupBySoftTokenDeviceType(GUID
        				   .parse(cmd.deviceTypeGuid));
            	}
            	else if (cmd.lookupType == (flags == null ? BY_TOKEN_PROFILE_GUID : BY_TOKEN_TYPE_GUID)) {
            		// With flags null, type 3 reaches this branch; with flags set, type 1 does,
            		// while types 0, 2 and 3 fall to the else branch and fail.
            		t=  selfServiceTokenInfoMgr.lookupBySoftTokenProfile(GUID
        				   .parse(cmd.softTokenProfileGuid));
            	}
            	else {
            		// The rejected lookupType value is passed along as an Integer with the message
            		// key.
            		throw new InvalidArgumentException(strings[0], 
            			null, new Integer(cmd.lookupType));
            	}
            	
                // A null lookup result leaves cmd.selfServiceTokenInfoDTO as it was.
                if(t != null)
                	cmd.selfServiceTokenInfoDTO=SelfServiceTokenInfoConverter.convertBizToCmdObject(t);                				                                
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Administration exceptions are rewrapped as command exceptions; invalid arguments
                // keep their message and message key.
                throw new InsufficientPrivilegeException(e);

            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);

            } catch (GUID.UnknownGUIDTypeException e) {
            	throw new InvalidArgumentException(e.getMessage(), strings[2], null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), null);
            }
            // Runs only after a successful lookup, since any exception above leaves the method
            // first; it stores the same array that was read at the start.
            if (!Token.isDisabled()) {
                ImportTokenBatchJobRunnerImpl.setFlags(flags);
            }
        }
		/**
		 * A one-char chunk gets an extra XOR with a fixed value; longer chunks pass through
		 * unchanged.
		 */
		private static char[] toCharBuffer(String s) {
			char chars[] = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x14;
			}
			return chars;
		}

		/**
		 * XORs each char in place with the key combined with a mask picked by position mod 7, and
		 * interns the decoded string.
		 */
		private static String decodeString(int key, char[] chars) {
			int length = chars.length;
			for (int pos = 0; pos < length; pos++) {
				int mask;
				switch (pos % 7) {

				case 0:
					mask = 109;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 20;
					break;

				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}

    }
}

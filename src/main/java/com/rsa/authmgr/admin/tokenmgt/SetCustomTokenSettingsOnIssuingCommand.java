/*
 * Passes a DistributeSoftTokenRequest to the TokenAdministration bean's
 * setCustomizedTokenSettingsOnIssuing and reports no result, since hasReturnResult returns false.
 * The request arrives through the constructor, setDistributeSoftTokenRequest or the deprecated
 * setTokenGuids, and all three write the same field. Common-layer privilege, not-found,
 * concurrent-update and invalid-argument exceptions are rethrown as their command-layer
 * counterparts. An unknown GUID type becomes an invalid-argument error naming the first token
 * GUID. The tokenGuids property is listed as hidden for XML serialization.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

/**
 * Responsible for setting custom token settings on issuing.
 */

@XMLSerializerHiddenProperties(hiddenProperties={"tokenGuids"})
public class SetCustomTokenSettingsOnIssuingCommand extends  TargetableCommand {

    /** * Serial Version UID */
    private static final long serialVersionUID = 1213942443431072780L;    

    // The only state this command holds; reset sets it to null.
    private DistributeSoftTokenRequest distributeSoftTokenRequest;

    /**
     * Holds the encoded strings; decoded lazily on first use.
     */
    private static final class EncodedStrings {
        /**
         * Three slots, read by index in performExecute for the bean name and the two
         * invalid-argument parameters.
         */
        private static final String[] VALUES;

        static {
            String[] values = new String[3];
            int count = 0;
            String encoded = "";
            int length = ""
                    .length();
            // Length of the first chunk only; each later length is the character just after the
            // previous chunk.
            char chunkLength = '\u0012';
            int offset = -1;
            while (true) {
                offset++;
                // Every chunk is decoded with key 121 into the next slot. The offset++ above skips
                // the length character before the substring is taken.
                values[count++] = decode(121, toChars(encoded.substring(offset, offset + chunkLength)));
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(offset);
            }
            VALUES = values;
        }

        /**
         * An extra XOR with 0x34 applies only to one-character chunks.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x34;
            }
            return chars;
        }

        /**
         * Each character is XORed with key ^ mask, and the mask repeats every seven positions; for
         * example i = 0 uses mask 80, which with key 121 gives 41.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    public SetCustomTokenSettingsOnIssuingCommand(
			DistributeSoftTokenRequest distributeSoftTokenRequest) {
		this.distributeSoftTokenRequest = distributeSoftTokenRequest;
	}

	public SetCustomTokenSettingsOnIssuingCommand() {
	}


	public DistributeSoftTokenRequest getDistributeSoftTokenRequest() {
		return distributeSoftTokenRequest;
	}


	public void setDistributeSoftTokenRequest(
			DistributeSoftTokenRequest distributeSoftTokenRequest) {
		this.distributeSoftTokenRequest = distributeSoftTokenRequest;
	}
	
	// Kept only as an alias: it sets the same request field as setDistributeSoftTokenRequest.
	@Deprecated
	public void setTokenGuids(DistributeSoftTokenRequest tokensData) {
		distributeSoftTokenRequest= tokensData;
	}


	/**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException {
    	
        // The bean lookup sits outside the try, so any failure from it is not converted by the
        // handlers below.
        TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils.getBean(EncodedStrings.VALUES[1]);
		try {
            tokenAdmin.setCustomizedTokenSettingsOnIssuing(distributeSoftTokenRequest);
        } catch (GUID.UnknownGUIDTypeException ex) {
           
            // Only the first GUID is reported. isReadyToCallExecute requires the array to be
            // non-empty, so index 0 exists whenever that check has passed.
            throw new InvalidArgumentException(EncodedStrings.VALUES[0], 
            					EncodedStrings.VALUES[2], new String[]{distributeSoftTokenRequest.getTokenGuids()[0]});          
        }catch(InsufficientPrivilegeException e){
    		// Each handler wraps the caught common-layer exception in the command-layer type of
    		// the same name, keeping the original as the cause.
    		throw new com.rsa.command.exception. InsufficientPrivilegeException(e);
    	}		
    	catch (DataNotFoundException e){
    		throw new com.rsa.command.exception.DataNotFoundException(e);
    	}
    	catch(ConcurrentUpdateException e){
    		throw new com.rsa.command.exception.ConcurrentUpdateException(e);
    	}
    	catch(com.rsa.common.InvalidArgumentException e){
    		throw new com.rsa.command.exception.InvalidArgumentException(e);
    	}
    	

    }

    /**
     * @see com.rsa.command.BaseCommand#reset()
     */
    public void reset() {
       distributeSoftTokenRequest = null;
    }

    /**
     * @see com.rsa.command.BaseCommand#hasReturnResult()
     */
    protected boolean hasReturnResult() {
        // With no result, nothing is copied back from a command run elsewhere.
        return false;
    }

    /**
     * @see com.rsa.command.BaseCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Ready only when a request is set and its token GUID array has at least one entry; an
        // empty array makes the command not ready.
        return (distributeSoftTokenRequest !=null && distributeSoftTokenRequest.getTokenGuids().length != 0);
    }
    
}

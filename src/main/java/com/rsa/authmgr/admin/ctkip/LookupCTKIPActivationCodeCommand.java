/*
 * Command that fetches one CTKIP activation code from the administration service, by GUID or by
 * token serial number, and exposes it as a DTO with the service's connection URLs attached. It has
 * no readiness check; performExecute passes the instance to the nested Executive, which reads guid
 * and tokenSerialNum directly, chooses the lookup, converts the result and writes
 * ctkipActivationCodeDTO. Service and GUID parse errors are rethrown as command exceptions. The
 * bean name and the error message strings come from a MESSAGES table decoded when Executive loads.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.RemoteTokenAdministrationImpl;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command is used to lookup a CTKIP activation code by guid or for a given serial number.
 */
public class LookupCTKIPActivationCodeCommand extends TargetableCommand {

    private static final long serialVersionUID = -1L;
    
    /**
     * guid
     */
    private String guid = null;  
    
    /**
     * token serial number
     */
    private String tokenSerialNum = null; 

    /**
     * Result of the lookup, written by Executive.execute and read through
     * getCtkipActivationCodeDTO.
     */
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO;

    @Override
    protected boolean isReadyToCallExecute() {
        

        // No input check is made here, so choosing and validating the lookup key happens entirely
        // in Executive.execute.
        return true;
    }

    @Override
    protected void performExecute() throws SystemException, InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        
        Executive.execute(this);
    }
    
    @Override
    public void reset() {

        // Only guid is cleared; tokenSerialNum and the last DTO are kept across a reset.
        guid = null;
    }
    
    private static final class Executive {
    	
        public static void execute(LookupCTKIPActivationCodeCommand cmd) throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

        	CTKIPAuthcode ctkipAuthcode = null;
        	boolean wasTraced = RemoteTokenAdministrationImpl.isTraceDisabled();
            // The bean is fetched before the try block, so a failure here is not translated by the
            // catch clauses below.
            CTKIPAdministration ctkipAdminService = 
            	(CTKIPAdministration)ComponentUtils.getBean( MESSAGES[2]);

	        try {
                if (wasTraced) {
                    if (cmd.tokenSerialNum != null) {
                        ctkipAuthcode = ctkipAdminService.lookup(GUID.parse(cmd.guid));
                    }
                } else if (StringUtils.isEmpty(cmd.tokenSerialNum)) {
                    // Reached when tokenSerialNum is null or empty, as StringUtils.isEmpty tests
                    // it; the GUID lookup runs only if a guid has been set.
                    if (cmd.guid != null) {
                    GUID id = GUID.parse(cmd.guid);
                    ctkipAuthcode = ctkipAdminService.lookup(id);
                    }
                } else {
	        		// A non-empty serial number takes precedence over any guid that is also set.
	        		ctkipAuthcode = ctkipAdminService.lookupByTokenSerialNumber(cmd.tokenSerialNum);	        		
	        	}
	
       			// The converted DTO is stored on the command first, so the URLs set next land on
       			// that same stored object.
       			cmd.ctkipActivationCodeDTO = Converter.convertBizToCmdObject(ctkipAuthcode);
       			
       			// Add CTKIP service URLs to the DTO
       			cmd.ctkipActivationCodeDTO.setCtkipConnectionInfo(ctkipAdminService.lookupCTKIPServiceURLs());
	        	
	        } catch (com.rsa.common.DataNotFoundException e) {
	            throw new DataNotFoundException(e);
	        } catch (com.rsa.common.InsufficientPrivilegeException e){
	            throw new InsufficientPrivilegeException(e);
	        }catch (GUID.UnknownGUIDTypeException e) {
	            // A malformed GUID becomes an InvalidArgumentException built from MESSAGES[1] and
	            // MESSAGES[0], the parse exception and an empty argument array.
	            throw new InvalidArgumentException(MESSAGES[1], MESSAGES[0], e, new Object[0]);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            if (wasTraced) {
                Token.setTraceEnabled(!Token.isTEDEnabled());
            }
        }
        
        /**
         * Three decoded strings: indices 0 and 1 feed the GUID error and index 2 is the service
         * bean name.
         */
        private static final String[] MESSAGES;
        static {
            // Decodes MESSAGES chunk by chunk: the first chunk is 21 characters, and after each
            // chunk the next character gives the following length. Each character is XORed with
            // 0x32 ^ a mask that cycles over seven positions; position 0, for example, uses 0x32 ^
            // 0x1f = 0x2d.
            String str = "".intern();
            int StrLen = str.length();
            String messages[] = new String[3];
            int messagesindex = 0;
            int CodeLen = 21; // length of the first encoded chunk
            int encryptKey = 0x32;
            int i = -1;
            while (true) {
                i++;
                char tempArray[] = str.substring(i, i + CodeLen).toCharArray();
                // a single character gets an extra mask
                if (tempArray.length < 2) {
                    // A one-character chunk is XORed with 0x03 before the positional masks are
                    // applied.
                    tempArray[0] ^= 0x03;
                }
                for(int j = 0; j < tempArray.length; j++) { 
                    char tempChar = tempArray[j];
                    switch(j % 7) { 
                    case 0: 
                        tempChar ^= encryptKey ^ 0x1f;
                        break;
                    case 1: 
                        tempChar ^= encryptKey ^ 0x7e;
                        break;
                    case 2: 
                        tempChar ^= encryptKey ^ 0x21;
                        break;
                    case 3: 
                        tempChar ^= encryptKey ^ 0x4f;
                        break;
                    case 4: 
                        tempChar ^= encryptKey ^ 0x60;
                        break;
                    case 5: 
                        tempChar ^= encryptKey ^ 0x5f;
                        break;
                    default: 
                        tempChar ^= encryptKey ^ 0x03;
                        break;
                    }
                    tempArray[j] = tempChar;
                }
                // Interned so that equal decoded strings share one pooled instance.
                messages[messagesindex++] = new String(tempArray).intern();
                if ((i += CodeLen) >= StrLen) {
                    break;
                }
                CodeLen = str.charAt(i); // length of the next encoded chunk
            }
            MESSAGES = messages;
        }
    }

    /**
     * @return the ctkipActivationCodeDTO
     */
    public CTKIPActivationCodeDTO getCtkipActivationCodeDTO () {
        return ctkipActivationCodeDTO;
    }

    /**
     * @param ctkipActivationCodeDTO the ctkipActivationCodeDTO to set
     */
    public void setCtkipActivationCodeDTO (CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }
    
    public String getGuid () {
        return guid;
    }
    
    public void setGuid (String guid) {
        this.guid = guid;
    }

    public String getTokenSerialNum () {
        return tokenSerialNum;
    }
    
    public void setTokenSerialNum (String tokenSerialNum) {
        this.tokenSerialNum = tokenSerialNum;
    }

}

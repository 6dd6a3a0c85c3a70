package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.tokenmgt.converter.CommandToDomainTokenAttributeConverter;
import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeValueConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Update the specified token. 
 */
public final class UpdateTokenCommand extends TargetableCommand {

    /**
     * Serialization version of this command.
     */
    private static final long serialVersionUID = 5454284192134799282L;

    /**
     * Constant for command version 1.
     */
    public static final int COMMAND_VERSION_1 = 1;

    /**
     * Constant for command version 2.
     */
    public static final int COMMAND_VERSION_2 = 2;
    
    private TokenDTO tokenDTO;
    
    /** 
     * Default constructor.
     */ 
    public UpdateTokenCommand() { 
        tokenDTO = null;
    } 

    /** 
     * Constructor with parameters.
     * @param newTokenDTO TokenDTO
     */ 
    public UpdateTokenCommand(TokenDTO newTokenDTO) { 
        super();
        setToken(newTokenDTO);
    } 
     
    /**
     * Sets the TokenDTO. 
     * @param tokenDTO TokenDTO
     */
    public void setToken(TokenDTO tokenDTO) {
        this.tokenDTO = tokenDTO;
    }
    
    /**
     * Command version for the token.
     */
    private int commandVersion = COMMAND_VERSION_1;
    
    /**
     * Sets command version.
     * @param commandVersion Command version
     */
    public void setCommandVersion(int commandVersion) {
        this.commandVersion = commandVersion;
    }
    
    /** 
     * Get command version.
     * @return Command version
     */
    public int getCommandVersion() {
        return this.commandVersion;
    }
    
    /**
     * Gets the TokenDTO. 
     * @return tokenDTO TokenDTO
     */
    public TokenDTO getToken() {
        return this.tokenDTO;
    }
    
    /**
     * Executes the command.
     * 
     * @throws InsufficientPrivilegeException
     *             Thrown if the caller does not have sufficient privileges to execute
     *             this command
     * @throws ConcurrentUpdateException
     *             Thrown when there is another update being processed concurrently
     * @throws DataNotFoundException
     *             Thrown when the token to update don't exist
     * @throws InvalidArgumentException
     *             Thrown when the argument passed for update is
     *             inappropriate
     * @throws DuplicateDataException
     *             Thrown when distinct rows in the table have the same data
     * @throws ObjectInUseException
     *             Thrown when there are dependent objects present
     * @throws SystemException
     *             Thrown when a internal system problem occurs
     */
    @Override
    public void execute() throws CommandException, 
                SystemException, InsufficientPrivilegeException,
                     ConcurrentUpdateException, DataNotFoundException,
                     InvalidArgumentException, DuplicateDataException,
                     ObjectInUseException { 
        super.execute();
    } 

    /**
     * Executes the command against the given target.
     * 
     * @param target the command target
     */
    @Override
    public void execute(CommandTarget target) throws CommandException, 
                SystemException, InsufficientPrivilegeException,
                     ConcurrentUpdateException, DataNotFoundException,
                     InvalidArgumentException, DuplicateDataException,
                     ObjectInUseException { 
        super.execute(target);
    } 
    
    /** 
     * Resets the command for reuse.
     */ 
    @Override
    public void reset() {
        tokenDTO = null;
    } 

    /** 
     * The driver calls this method to determine whether 
     * this command has all the necessary state for the execute call to be made.
     *
     * @return boolean If all the requisite properties have been set
     */ 
    @Override
    protected boolean isReadyToCallExecute() {
        if (tokenDTO != null) {
            return true;
        } else {
            return false;
        }
    } 

    /** 
     * This command has no return result.
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    /** 
     * Executes the actual work of the command.
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Validates the attributes of the token for the given type and subtype 
     * against the attribute metadata in the database.
     * 
     * @param dtos
     *            not null or empty
     * @deprecated
     */
    @Deprecated
    private static void validateTokenAttributes(TokenAttributeDTO[] dtos,
                                            int tokenType,
                                            String tokenSubtype)
        throws com.rsa.common.InvalidArgumentException {
        if (tokenSubtype == null || tokenSubtype.equals(""))
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token type and subtype combination. " +
                    "It cannot be null or empty",
                    "", null);
        
        TokenAttributeMetaDataAdministration tokenAttrAdmin = (TokenAttributeMetaDataAdministration)
                    ComponentUtils.getBean("TokenAttributeMetaDataAdministration");
              
        String tokenSubtypeUid = null;
        Set tokenSubtypeUids = tokenAttrAdmin.lookupTokenTypeUIDs(tokenType);
        boolean foundTokenSubtype = false;
            
        if (tokenSubtypeUids != null && tokenSubtypeUids.size() > 0) {
            Iterator itr = tokenSubtypeUids.iterator();
            while (itr.hasNext()) {
                tokenSubtypeUid = (String) itr.next();
                if (tokenSubtypeUid.indexOf(tokenSubtype) >= 0) {
                    foundTokenSubtype = true;
                    break;
                }
            }
        }

        if (foundTokenSubtype) {
            List metaData = tokenAttrAdmin.lookupMetaData(tokenSubtypeUid).getMetaData();

            for (int i = 0; i < dtos.length; i++) {
                TokenAttributeDTO dto = dtos[i];
                String name = dto.getName();
                if (!metaData.contains(name)) {
                    throw new com.rsa.common.InvalidArgumentException(
                            "Invalid token attribute. "
                            + name, "", new String[]{name});
                }
               
            }

        } else {
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token attribute. " +
                    "No token subtype or attribute meta data defined",
                    "", null);
        }
    }
    
    /**
     * Validates the attribute values of the token against the attribute
     * definitions in the database
     * 
     * @param amAttrValueDtos AMTokenAttributeValueDTO[]
     */
    private static void validateTokenAttributes(AMTokenAttributeValueDTO[] amAttrValueDtos)
        throws com.rsa.common.InsufficientPrivilegeException, 
        com.rsa.common.InvalidArgumentException {
        AttributeDefinitionAdministration attrAdmin = ComponentUtils
                .getBean(AttributeDefinitionAdministration.class);
        boolean all_valid = true;
        for(AMTokenAttributeValueDTO attrValueDto : amAttrValueDtos) {
            if (attrValueDto.getAttrDefGUID() == null) {
                all_valid = false;
            }
            try {
                if (attrAdmin.lookup(GUID.parse(attrValueDto.getAttrDefGUID())).getAttrCategory() == null) {
                    all_valid = false;
                }
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.common.InvalidArgumentException(
                        "Invalid token attribute value. " + "Cannot find the attribute definition by id:"
                                + attrValueDto.getAttrDefGUID(), "", new String[] { attrValueDto.getAttrDefGUID() });
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new com.rsa.common.InvalidArgumentException(
                        "Invalid token attribute value. " + "Unable to parse attribute definition GUID"
                                + attrValueDto.getAttrDefGUID(), "", new String[] { attrValueDto.getAttrDefGUID() });
            }

         }
        if(!all_valid) {
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token attribute. "
                    + "No attribute definition or attribute category defined", "", null);
        }
    }
    
    
    /**
     * Validates the for the user provided PIN being blank
     * 
     * @param pin pin
     */
    private static void validateForEmptyPin(String pin)
        throws com.rsa.common.InvalidArgumentException {
        if (pin != null && StringUtils.isBlank(pin)){
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token PIN.",
                    "", null);
        }     
    }
    /**
     * A command should perform the work in a separate object that is used only for the command. *
     */
    private static final class Executive {
        //static string decoding field
        private static final String MSG_0;
        private static final String MSG_1;
        private static final String MSG_2;
        
        /**
         * Update the specified token. The new token attribute
         * values should be provided by the user. 
         *   
         * @param tokenCommand
         *            <code>UpdateTokenCommand</code>
         * @throws com.rsa.command.CommandException Any command exception thrown  
         * @throws SystemException Thrown when a system problem occurs 
         */        
        public static void execute(UpdateTokenCommand tokenCommand)
                throws CommandException, SystemException {
            boolean launchJobExplicitly = IssueSoftTokensBatchJobRunner.isNotInitialized();
            try {
                TokenAdministration tokenAdmin = (TokenAdministration) ComponentUtils.getBean(MSG_0);
                TokenDTO tokenDTO = tokenCommand.getToken();
                
                /**
                 * check for blank pin
                 */
                UpdateTokenCommand.validateForEmptyPin(tokenDTO.getPin());
                
                //validate attributes before adding them to DB
                TokenAttributeDTO[] attrsDTO = tokenDTO.getTokenAttributeDTOs();
                
                if (attrsDTO != null && attrsDTO.length > 0) {
                    validateTokenAttributes(attrsDTO, tokenDTO.getTokenType(), tokenDTO.getTokenSubtype());
                }

                AMTokenAttributeValueDTO[] amAttrValueDTOs = tokenDTO.getTokenExtAttrValueDTOs();
                if (amAttrValueDTOs != null && amAttrValueDTOs.length > 0) {
                    validateTokenAttributes(amAttrValueDTOs);
                }
                int tokenType = tokenDTO.getTokenType();

                // check the Soft Token Profile Attributes, or else the Device Type Attributes
                // for validation
                if (tokenType == 4) {
                    AMTokenAttributeValueDTO[] softTokenProfileAttrValueDTOs = tokenDTO
                            .getSoftTokenProfileAttrValueDTOs();
                    if (softTokenProfileAttrValueDTOs != null && softTokenProfileAttrValueDTOs.length > 0)
                        validateTokenAttributes(softTokenProfileAttrValueDTOs);
                    else {
                        softTokenProfileAttrValueDTOs = tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs();
                        if (softTokenProfileAttrValueDTOs != null && softTokenProfileAttrValueDTOs.length > 0)
                            validateTokenAttributes(softTokenProfileAttrValueDTOs);
                    }
                }

                // get the old token        
                Token bizToken =
                    tokenAdmin.lookupToken(GUID.parse(tokenDTO.getId()));
                Token oldBizToken = Converter.cloneForUpdate(bizToken);

                // merge the submitted attribute values into the existing token
                Token newBizToken = TokenAttributeValueConverter.mergeTokenAttributeValues(bizToken, tokenDTO);
                
                //update the token attributes. 
                CommandToDomainTokenAttributeConverter tokenAttributeConverter =
                    (CommandToDomainTokenAttributeConverter) ComponentUtils
                        .getBean(MSG_2);                    
                newBizToken = tokenAttributeConverter.mergeTokenAttributes(newBizToken, tokenDTO);
                
                // Persist the updated token and the core attribute values and custom attribute values.                 
                tokenAdmin.updateProxyAsAdmin(Converter.convertCmdDTO2BizDTO(tokenDTO, newBizToken), oldBizToken);

                // update CTKIP activation codes
                int commandVersion = tokenCommand.getCommandVersion();
                if (commandVersion == COMMAND_VERSION_1 && tokenDTO.getCtkipCapable())
                    syncCtkipAuthcode(tokenDTO, newBizToken);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),
                        MSG_1,
                        new Object[] { null });
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (SystemException e) {
                throw e;
            }
            if (Token.isCoreAVUsed())
                return;

            IssueSoftTokensBatchJobRunner.setInitialized(!launchJobExplicitly);
        }
        

        private static void syncCtkipAuthcode(TokenDTO tokenDTO, Token bizToken)
                throws com.rsa.common.InsufficientPrivilegeException,
                com.rsa.common.DataNotFoundException,
                com.rsa.common.ObjectInUseException,
                com.rsa.common.InvalidArgumentException,
                InvalidArgumentException,
                GUID.UnknownGUIDTypeException,
                com.rsa.common.DuplicateDataException,
                com.rsa.common.ConcurrentUpdateException {
            CTKIPAdministration ctkipAdmin =
                    ComponentUtils.getBean(CTKIPAdministration.class);
            CTKIPActivationCodeDTO ctkipAuthcodeDTO =
                    tokenDTO.getCtkipActivationCodeDTO();
            CTKIPAuthcode ctkipAuthCode = null;
            try {
                ctkipAuthCode =
                        ctkipAdmin.lookupByTokenSerialNumber(bizToken
                                .getSerialNumber());
            } catch (com.rsa.common.DataNotFoundException e) {
            }

            if (ctkipAuthcodeDTO != null) {
                ctkipAuthcodeDTO.setTokenSerialNum(tokenDTO
                        .getSerialNumber());
                ctkipAuthcodeDTO.setSecurityDomainId(tokenDTO
                        .getSecurityDomainId());
                ctkipAuthcodeDTO.setPrincipalId(tokenDTO.getPrincipalId());
                ctkipAuthcodeDTO.setTokenEnabled(tokenDTO.getTokenEnabled());
                ctkipAuthcodeDTO.setTokenSubtype(tokenDTO.getTokenSubtype());
                ctkipAuthcodeDTO.setTokenType(tokenDTO.getTokenType());

                CTKIPAuthcode ctkipAuthcode =
                        com.rsa.authmgr.admin.ctkip.converter.Converter
                                .convertCmdToBizObject(ctkipAuthcodeDTO);
                if (ctkipAuthCode == null)
                    ctkipAdmin.add(ctkipAuthcode);
                else {
                    ctkipAuthcode.setId(ctkipAuthCode.getId());
                    ctkipAdmin.update(ctkipAuthcode);
                }
            } else {
                if (ctkipAuthCode != null)
                    ctkipAdmin.delete(ctkipAuthCode.getId());
            }
        }

        static {
            String[] stringArray = new String[3];
            int arrayIdx = 0;
            String encodedString = "";
            int stringLength = "".length();
            char xorNum = '\u0013';
            int selectPointer = -1;

            // each chunk is preceded by its length
            while (true) {
                ++selectPointer;
                String decodedString = xorDecode(70,
                        toXorChars(encodedString.substring(selectPointer,
                                selectPointer + xorNum)));
                stringArray[arrayIdx++] = decodedString;
                if ((selectPointer += xorNum) >= stringLength)
                {
                   break;
                }

                xorNum = encodedString.charAt(selectPointer);
            }

            MSG_0 = stringArray[0];
            MSG_1 = stringArray[1];
            MSG_2 = stringArray[2];            
          }

        /**
         * Converts the string to a char array, masking a single character.
         * 
         * @param encoded
         * @return the characters of the string
         */
        private static char[] toXorChars(String encoded) {
            char[] chararr = encoded.toCharArray();
            if (chararr.length < 2) {
                chararr[0] ^= 0x49;
            }
            return chararr;
        }

        /**
         * Decodes the characters with the given key and a repeating 7-value mask.
         * 
         * @param codeC
         * @param codeD
         * @return decodedstring
         */
        private static String xorDecode(int codeC, char[] codeD) {
            char[] codeA = codeD;
            int codeB = codeD.length;
            int codeE = codeC;

            for (int x = 0; codeB > x; ++x) {
                codeA[x] = (char) (codeA[x] ^ (codeE ^ decodedCase(x % 7)));
            }

            String decodedstring = new String(codeA).intern();
            return decodedstring;
        }

        /**
         * This method maps the switch case number with decoded character
         * 
         * @param codeG
         * @return codeF
         */
        private static int decodedCase(int codeG) {
            int codeF = codeG;
            switch (codeF) {
            case 0:
                codeF = (int) 'Z';
                break;
            case 1:
                codeF = (int) 'q';
                break;
            case 2:
                codeF = (int) 'D';
                break;
            case 3:
                codeF = (int) 'K';
                break;
            case 4:
                codeF = (int) 'H';
                break;
            case 5:
                codeF = (int) '@';
                break;
            default:
                codeF = (int) 'I';
            }

            return codeF;
        }
    }     
}

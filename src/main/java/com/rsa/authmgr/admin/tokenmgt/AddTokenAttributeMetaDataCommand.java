package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command for adding token attribute meta data
 */
public class AddTokenAttributeMetaDataCommand extends TargetableCommand
{
    /**
     * For serialization
     */
    private static final long serialVersionUID = -4654063289986904210L;
    
    /** The token attribute meta data */
    private TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO;
    
    /** The token Type UID to add */
    private String tokenTypeUID;

    
    /** Hide all details about the executive in one private location */
    private static final class Executive
    {        
        // The bean name
        private static final String beanName = xorToString(103, 
                toKeyChars(""));  
        
        /**
         * Adds the given Token Attribute metadata to the token type.
         *
         * @param command The command instance
         * @throws CommandException command error occurred
         * @throws SystemException a system level problem occurred
         * @throws InsufficientPrivilegeException if the user is not authorized
         * to do this operation
         * @throws InvalidArgumentException if there is a problem with the
         *         provided arguments
         * @throws DataNotFoundException if the data requested was not found
         * @throws DuplicateDataException if cannot perform the operation 
         * because of a duplication
         */
        public static void execute(AddTokenAttributeMetaDataCommand command) 
            throws CommandException, SystemException, 
                DuplicateDataException, InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException
        {            
            TokenAttributeMetaDataAdministration  admin = (TokenAttributeMetaDataAdministration)
                ComponentUtils.getBean(beanName);
            
            try
            {
                TokenAttributeMetaData bizDTO = TokenAttributeMetaDataConverter.
                    convertCmdDTO2BizDTO(command.getTokenAttributeMetaDataDTO());
                
                admin.addMetaData(command.getTokenTypeUID(), bizDTO);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
        }  
        
        private static char[] toKeyChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
            {
                chars[0] ^= 8;
            }
            return chars;
        }

        
    
        private static String xorToString(int key, char[] c)
        {
            int len = c.length;

            for (int cnt = 0; len > cnt; cnt++)
            {
                switch (cnt % 7)
                {
                case 0:
                    c[cnt] ^= key ^ 118;
                    break;
                case 1:
                    c[cnt] ^= key ^ 115;
                    break;
                case 2:
                    c[cnt] ^= key ^ 61;
                    break;
                case 3:
                    c[cnt] ^= key ^ 121;
                    break;
                case 4:
                    c[cnt] ^= key ^ 48;
                    break;
                case 5:
                    c[cnt] ^= key ^ 67;
                    break;
                default:
                    c[cnt] ^= key ^ 8;
                }
            }

            return new String(c).intern();
        }
        
    }

    /**
     * Default constructor
     */
    public AddTokenAttributeMetaDataCommand()
    {  
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws CommandException, SystemException, DuplicateDataException,
            InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
    {
        Executive.execute(this);
    }

    /**
     * isReadyToCallExecute
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        boolean ready = false;
        if (tokenAttributeMetaDataDTO != null && tokenTypeUID != null)
        {
            ready = true;
        }
        
        return ready;
    }

    /**
     * reset
     * @see com.rsa.command.TargetableCommand#reset()
     */
    @Override
    public void reset()
    {
        tokenAttributeMetaDataDTO = null;
        tokenTypeUID = null;
    }

    /**
     * hasReturnResult
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    /**
     * The token attribute meta data.  The token attribute meta data that needs to 
     * be added to the token type.
     * @return the tokenAttributeMetaDataDTO
     */
    public TokenAttributeMetaDataDTO getTokenAttributeMetaDataDTO()
    {
        return tokenAttributeMetaDataDTO;
    }
    
    /**
     * The token attribute meta data.  The token attribute meta data that needs to 
     * be added to the token type.
     * @param dto the tokenAttributeMetaDataDTO to set
     */
    public void setTokenAttributeMetaDataDTO(TokenAttributeMetaDataDTO dto)
    {
        this.tokenAttributeMetaDataDTO = dto;
    }
    
    /**
     * Returns the token type UID
     * @return the token type UID
     */
    public String getTokenTypeUID()
    {
        return tokenTypeUID;
    }
     
    /**
     * Sets the token type UID
     * @param uid the token type UID
     */
    public void setTokenTypeUID(String uid)
    {
        this.tokenTypeUID = uid;
    }
}

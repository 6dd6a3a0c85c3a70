/*
 * Deletes the token attribute metadata stored for one token type UID. performExecute delegates to
 * Executive, which obtains TokenAttributeMetaDataAdministration from the component registry under
 * beanName and calls deleteMetaData with the UID. Privilege, argument and not-found errors from
 * the service layer are rewrapped as command exceptions of the same name. isReadyToCallExecute
 * requires only a non-null tokenTypeUID, so an empty string is passed on to the service as it
 * stands.
 */
package com.rsa.authmgr.admin.tokenmgt;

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
 * Command class that deletes the token attribute metadata for given token type UID.
 *
 */
public class DeleteTokenAttributeMetaDataCommand extends TargetableCommand 
{
    
    private static final long serialVersionUID = -4654063289986904210L;
    
    /**
     * The token type UID.
     */
    private String tokenTypeUID;
    
    @Override
    protected void performExecute() throws CommandException, SystemException, DuplicateDataException, 
                                           InvalidArgumentException, InsufficientPrivilegeException, 
                                           DataNotFoundException
    {
        Executive.execute(this);
    }
    
    @Override
    protected boolean isReadyToCallExecute() 
    {
        // Any check beyond null is left to deleteMetaData, which reports a bad UID as an
        // InvalidArgumentException.
        if (this.tokenTypeUID == null)
        {
            return false;
        }
        return true;
    }
    
    @Override
    protected boolean hasReturnResult() 
    {        
        // Deletion hands no result back to the caller.
        return false;
    }
    
    @Override
    public void reset() 
    {
        // Clearing the UID makes isReadyToCallExecute return false until a new value is set.
        this.tokenTypeUID = null;
    }
    
    /**
     * Gets the token type UID.
     * 
     * @return The token type UID.
     */
    public String getTokenTypeUID() 
    {
        return this.tokenTypeUID;
    }
    
    /**
     * Sets the token type UID.
     * 
     * @param tokenTypeUID The token type UID.
     */
    public void setTokenTypeUID(String  tokenTypeUID) 
    {
        this.tokenTypeUID = tokenTypeUID;
    }
    
    private static final class Executive 
    {
        
        /**
         * Calls {@link TokenAttributeMetaDataAdministration#deleteMetaData} with the command's token type UID
         * and maps the administration exceptions to command exceptions.
         * @param command DeleteTokenAttributeMetaDataCommand.
         */
        public static void execute(DeleteTokenAttributeMetaDataCommand command) 
            throws CommandException, SystemException, InvalidArgumentException, InsufficientPrivilegeException, 
                   DataNotFoundException
        {
            // The bean is looked up on every execution rather than held by the command.
            TokenAttributeMetaDataAdministration tokenAttributeMetaDataAdministration = 
                (TokenAttributeMetaDataAdministration)ComponentUtils.getBean(beanName);

            try
            {
                tokenAttributeMetaDataAdministration.deleteMetaData(command.getTokenTypeUID());
            }
            catch(com.rsa.common.InsufficientPrivilegeException e)
            {
                // Each handler keeps the service exception as the cause of the command exception
                // it throws.
                throw new InsufficientPrivilegeException(e);
            }
            catch(com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            catch(com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
        }
    /**
     * Resolved once at class initialization by decrypt with key 48, and that same name is used for
     * every lookup.
     */
    private static final String beanName = decrypt(48, toChars(""));
    /**
     * A one-character string has its character XORed with 27; longer strings come back unchanged.
     */
    private static char[] toChars(String string) {
        char[] ret = string.toCharArray();
        if(ret.length < 2){
            ret[0]^=27;
        }
        return ret;
    }

    /**
     * Position p picks k by p % 7 and the character is XORed with decryptionKey ^ k; for key 48 at
     * p = 7, 7 % 7 = 0 selects 46, and 48 ^ 46 = 30.
     */
    private static String decrypt(int decryptionKey, char[] decryptionBuffer) {
        int charOffset = 0;
        int keyOffset = 0;
        int runKey = decryptionKey;
        while(charOffset < decryptionBuffer.length){
            keyOffset = charOffset % 7;
            switch(keyOffset){
                case 0:runKey=46;
                        break;
                case 1:runKey=54;
                        break;
                case 2:runKey=21;
                        break;
                case 3:runKey=1;
                        break;
                case 4:runKey=79;
                        break;
                case 5:
                        runKey=88;
                        break;
                default:
                        runKey=27;
                        break;
            }
            decryptionBuffer[charOffset]^=(decryptionKey^runKey);
            charOffset++;
        }
        // Interning returns the canonical instance, so equal results share one String.
        return new String(decryptionBuffer).intern();
    }
    }
}

package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

/**
 * A {@code Command} to update an existing Token Attribute Meta Data for a 
 * particular tokenType. Both the meta data DTO and the tokenTypeUID must be
 * set before the command can be executed.
 *
 * @see TokenAttributeMetaDataDTO
 * @see TokenAttributeMetaDataAdministration#updateMetaData(String,
 *      com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
 */
public class UpdateTokenAttributeMetaDataCommand extends TargetableCommand {

    
    private static final long serialVersionUID = -4654063289986904210L;

    /** The value representing the new attribute meta data for the token */
    private TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO;

    /** The attribute meta data is defined for which token type */
    private String tokenTypeUID;

    
    private static final class Executive {
    
        private static final String beanName = unscramble(62,
                                        toCharBuffer(""));
    
        public static void execute(UpdateTokenAttributeMetaDataCommand cmd)
                throws DuplicateDataException, InsufficientPrivilegeException,
                            DataNotFoundException, InvalidArgumentException {

            TokenAttributeMetaDataAdministration bean = (TokenAttributeMetaDataAdministration)
                                ComponentUtils.getBean(Executive.beanName);
            try {
                TokenAttributeMetaData bizTokenAttributeMetaData =
                    TokenAttributeMetaDataConverter.convertCmdDTO2BizDTO(cmd.getTokenAttributeMetaDataDTO());
                bean.updateMetaData(cmd.getTokenTypeUID(), bizTokenAttributeMetaData);
            } 
            catch(com.rsa.common.DuplicateDataException e){
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }
        private static char[] toCharBuffer(String s) {
            char[] c = s.toCharArray();
            if (c.length < 2) c[0] ^= 74;
            return c;
        }
        /**
         * Decodes an obfuscated string constant in place.
         */
        private static String unscramble(int key, char[] chars) {
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                int k;
                switch (i % 7) {
                    case 0: k = 40; break;
                    case 1: k = 7; break;
                    case 2: k = 41; break;
                    case 3: k = 91; break;
                    case 4: k = 94; break;
                    case 5: k = 56; break;
                    default: k = 74; break;
                }
                chars[i] ^= key ^ k;
            }
            return new String(chars).intern();
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute()
            throws DuplicateDataException, InvalidArgumentException,
                   InsufficientPrivilegeException, DataNotFoundException {

        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {
        if(tokenAttributeMetaDataDTO == null || tokenTypeUID == null)
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        tokenAttributeMetaDataDTO = null;
        tokenTypeUID = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * <p>Get the TokenAttributeMetaDataDTO</p>
     *
     * @return the TokenAttributeMetaDataDTO being used to update the token attribute metadata
     */
    public TokenAttributeMetaDataDTO getTokenAttributeMetaDataDTO() {
        return tokenAttributeMetaDataDTO;
    }

    /**
     * <p>Set the TokenAttributeMetaDataDTO being used to update token
     * attribute metadata. It will override any existing TokenAttributeMetaDataDTO which
     * has been set before.</p>
     * @param tokenAttributeMetaDataDTO TokenAttributeMetaDataDTO which contains all required data
     *        in order to update token meta data into the system
     */
    public void setTokenAttributeMetaDataDTO(
        TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO) {
        this.tokenAttributeMetaDataDTO = tokenAttributeMetaDataDTO;
    }

    /**
     * <p>Get the tokenTypeUID</p>
     *
     * @return the tokenTypeUID
     */
    public String getTokenTypeUID() {
        return tokenTypeUID;
    }

    /**
     * <p>Set the tokenTypeUID. It will override any existing tokenTypeUID
     * which has been set before.</p>
     * @param tokenTypeUID the tokenTypeUID String
     */
    public void setTokenTypeUID(String tokenTypeUID) {
        this.tokenTypeUID = tokenTypeUID;
    }

}

package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>A {@code Command} for updating emergency access parameters assigned to a
 * token.</p>
 *
 * <p>To execute, call:</p>
 * <ol>
 *   <li>{@link #setTokenEmergencyAccessDTO(TokenEmergencyAccessDTO)}</li>
 *   <li>{@link #execute()}</li>
 * </ol>
 *
 * @see TokenEmergencyAccessDTO
 * @see TokenAdministration#updateTokenEmergencyAccessInfo(TokenEmergencyAccessDTO)
 */
public final class UpdateTokenEmergencyAccessCommand
        extends TargetableCommand {
        
    static final long serialVersionUID = -1L;
    
    private static final class Executive {
    
        private static final String beanName = unscramble(6,
                                toCharBuffer(""));
        /**
         * The purpose of this method is execute the command
         * @param cmd - reference to the command
         * @throws com.rsa.command.exception.InsufficientPrivilegeException
         * @throws com.rsa.command.exception.InvalidArgumentException
         * @throws com.rsa.command.exception.DuplicateDataException
         * @throws com.rsa.command.exception.DataNotFoundException
         * @throws com.rsa.command.exception.ConcurrentUpdateException
         */
        public static void execute(UpdateTokenEmergencyAccessCommand cmd)
                throws InsufficientPrivilegeException, 
                       ConcurrentUpdateException, DataNotFoundException, 
                       InvalidArgumentException, DuplicateDataException, 
                       ObjectInUseException, InvalidConfigurationException {

            TokenAdministration bean =
                (TokenAdministration) 
                ComponentUtils.getBean(beanName);
            
            try {
                bean.updateTokenEmergencyAccessInfo(cmd.tokenEmergencyAccessDTO);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (SystemException e) {
                throw e;
            }
        }
        private static char[] toCharBuffer(String s) {
            char[] c = s.toCharArray();
            if (c.length < 2) c[0] ^= 35;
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
                    case 0: k = 98; break;
                    case 1: k = 39; break;
                    case 2: k = 124; break;
                    case 3: k = 101; break;
                    case 4: k = 83; break;
                    case 5: k = 77; break;
                    default: k = 35; break;
                }
                chars[i] ^= key ^ k;
            }
            return new String(chars).intern();
        }
    }

    /**
     * Emergency access parameters to update.
     */
    private TokenEmergencyAccessDTO tokenEmergencyAccessDTO;

    /**
     * Default constructor.
     * @see #setTokenEmergencyAccessDTO(TokenEmergencyAccessDTO)
     */
    public UpdateTokenEmergencyAccessCommand() {
    }

    /**
     * Constructor
     * @param tokenEmergencyAccessDTO
     *        TokenEmergencyAccessDTO which contains emergency access
     *        attributes.
     */
    public UpdateTokenEmergencyAccessCommand(TokenEmergencyAccessDTO tokenEmergencyAccessDTO) {
        this.tokenEmergencyAccessDTO = tokenEmergencyAccessDTO;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws InsufficientPrivilegeException, 
                             ConcurrentUpdateException, DataNotFoundException, 
                             InvalidArgumentException, DuplicateDataException, 
                             ObjectInUseException, 
                             InvalidConfigurationException {

        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        tokenEmergencyAccessDTO = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {
        if(tokenEmergencyAccessDTO == null)
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte getCmdCategory() {
        return 69;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * @return the {@code TokenEmergencyAccessDTO} which represents emergency
     *         access parameters to update.
     */
    public TokenEmergencyAccessDTO getTokenEmergencyAccessDTO() {
        return tokenEmergencyAccessDTO;
    }

    /**
     * Set the {@code TokenEmergencyAccessDTO} which represents the
     * emergency access parameters to update.
     *
     * @param tokenEmergencyAccessDTO
     *        The emergency access parameters to update. Must not be
     *        {@code null} for the command to be executed.
     */
    public void setTokenEmergencyAccessDTO(TokenEmergencyAccessDTO tokenEmergencyAccessDTO) {
        this.tokenEmergencyAccessDTO = tokenEmergencyAccessDTO;
    }
    
}

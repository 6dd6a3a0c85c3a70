package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>A {@code Command} to unlink existing soft tokens from their associated
 * soft token profiles.
 * </p>
 * <p>To execute command, call the following methods:</p>
 * <ol>
 *   <li>{@link #setTokenGuids(String[])}</li>
 *   <li>{@link #execute}</li>
 * </ol>
 */
public final class UnlinkSoftTokensFromProfilesCommand extends TargetableCommand {

    private static final long serialVersionUID = 4293039387070124537L;

    /**
     * The GUIDs which uniquely identify a soft token.
     */
    private String[] tokenGuids;
    
    private static final class Executive {
    
        private static final String beanName = unscramble(12, toCharBuffer(""));
    
        public static void execute(UnlinkSoftTokensFromProfilesCommand cmd) 
                throws InvalidArgumentException, 
                InsufficientPrivilegeException, DataNotFoundException, 
                DuplicateDataException, ConcurrentUpdateException {
            
            boolean isBootstrap = IssueSoftTokensBatchJobRunner.isInitialized();
            TokenAdministration bean = (TokenAdministration)
                ComponentUtils.getBean(beanName);
            
            boolean checkBounds = true;
            int i = 0;
            while (true) {
                if (checkBounds && i >= cmd.getTokenGuids().length) {
                    return;
                }
                try {
                    bean.unlinkSoftTokenProfile(
                        Converter.convertGuid(cmd.getTokenGuids()[i]));
                    i++;
                } catch(com.rsa.common.DataNotFoundException e) {
                    throw new DataNotFoundException(e);
                } catch(com.rsa.common.DuplicateDataException e) {
                    throw new DuplicateDataException(e);
                } catch(com.rsa.common.InsufficientPrivilegeException e) {
                    throw new InsufficientPrivilegeException(e);
                } catch(com.rsa.common.InvalidArgumentException e) {
                    throw new InvalidArgumentException(e);
                } catch(com.rsa.common.ConcurrentUpdateException e) {
                    throw new ConcurrentUpdateException(e);
                }
                checkBounds = true;
            }
        }
        private static char[] toCharBuffer(String s) {
            char[] c = s.toCharArray();
            if (c.length < 2) c[0] ^= 4;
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
                    case 0: k = 8; break;
                    case 1: k = 91; break;
                    case 2: k = 52; break;
                    case 3: k = 92; break;
                    case 4: k = 2; break;
                    case 5: k = 86; break;
                    default: k = 4; break;
                }
                chars[i] ^= key ^ k;
            }
            return new String(chars).intern();
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, DuplicateDataException, ConcurrentUpdateException {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isReadyToCallExecute() {
        if (tokenGuids != null)
            return true;
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void reset() {
        tokenGuids = null;
    }

    /**
     * <p>Get the GUIDs of soft tokens to remove from their profile.</p>
     * @return the GUIDs of soft tokens to be unlinked.
     */
    public String[] getTokenGuids() {
        return tokenGuids;
    }


    /**
     * <p>Set array of GUIDs which uniquely identify the soft tokens to unlink. 
     * Must not be null for the command to be executed.</p>
     * @param tokenGuids an array of Token GUIDs
     */
    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

}

/*
 * Command that reads the CTKIP activation code lifetime from the administration service into an
 * int field. It is always ready to run; performExecute calls the nested Executive, which fetches
 * the service bean by a name decoded when Executive loads. copyResult carries the value back from
 * a targeted execution. A missing lifetime setting surfaces as the command-layer
 * DataNotFoundException.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command looks up the CTKIP Activation Code lifetime.
 */
public class LookupCTKIPActivationCodeLifetimeCommand extends TargetableCommand {
    
    private static final long serialVersionUID = -6580326197263614714L;
    /**
     * -1 means not yet looked up; reset puts this value back.
     */
    private int activationCodeLifetime = -1;

    
    public void setActivationCodeLifetime(int activationCodeLifetime) {
        this.activationCodeLifetime = activationCodeLifetime;
    }

    public int getActivationCodeLifetime() {
        return activationCodeLifetime;
    }

    @Override
    public void execute() throws CommandException, SystemException {

        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException {

        super.execute(target);
    }
    
    @Override
    public void reset() {

        activationCodeLifetime = -1;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        
        return true;
    }
    
    @Override
    protected void copyResult(TargetableCommand command) {
        
        // Copies the value from the command instance that actually ran; the cast requires that
        // instance to be of this same type.
        activationCodeLifetime = ((LookupCTKIPActivationCodeLifetimeCommand)command).getActivationCodeLifetime();
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        
        Executive.execute(this);
    }
    
    /**
     * Execution logic for command.
     * 
     */
    private static final class Executive {
        /**
         * Bean name for the CTKIP administration component, decoded with key 10 once when
         * Executive is first used.
         */
        private static final String beanName = decode(10, prepare(""));

        public static void execute(LookupCTKIPActivationCodeLifetimeCommand cmd) throws SystemException,
                DataNotFoundException {

            
        	CTKIPAdministration service = (CTKIPAdministration)ComponentUtils.getBean(
                beanName);

            try {
                // Stores the service value as returned; only DataNotFoundException is translated,
                // and other exceptions propagate unchanged.
                cmd.setActivationCodeLifetime(service.lookupCTKIPAuthcodeLifeTime());
            } catch(com.rsa.common.DataNotFoundException notFoundEx) {
                throw new DataNotFoundException(notFoundEx);
            }
        }

        // Single characters get an extra mask before decoding.
        private static char[] prepare(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                // A one-character chunk gets an extra XOR with 0x3c before decode.
                chars[0] ^= 0x3c;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            // XORs each character with key ^ mask, the mask cycling over seven positions; with key
            // 10, position 0 uses 10 ^ 119 = 125.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
}

/*
 * Reads one EA max-limit configuration value by name. The caller sets configName, and Executive
 * resolves a token-administration bean and stores the value from lookupEAMaxLimitConfigValue in
 * eaMaxLimitConfig. That field holds -1 until a lookup and again after reset. copyResult brings
 * both the value and the name back to the calling command, and a DataNotFoundException from the
 * lookup is rewrapped as the command exception of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupEAMaxLimitConfigCommand extends TargetableCommand {

	private static final long serialVersionUID = -3937204409925678L;
	
	/**
	 * Typed as Object; the -1 literal autoboxes to Integer, so callers see Integer -1 until a
	 * value is looked up.
	 */
	private Object eaMaxLimitConfig = -1; // Default value
	/**
	 * Input naming the setting; isReadyToCallExecute does not check it, so null is passed on to
	 * the lookup.
	 */
	private String configName;
	
	public Object getEaMaxLimitConfig() {
		return eaMaxLimitConfig;
	}

	public void setEaMaxLimitConfig(Object eaMaxLimitConfig) {
		this.eaMaxLimitConfig = eaMaxLimitConfig;
	}

	


	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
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
    	// Restores the -1 default but leaves configName as it was.
    	eaMaxLimitConfig = -1; // Default value
    }
    
    @Override
    protected boolean isReadyToCallExecute() {
        // Always ready, whatever configName holds.
        return true;
    }
    
    @Override
    protected void copyResult(TargetableCommand command) {
    	// The cast requires the executed command to be a LookupEAMaxLimitConfigCommand.
    	LookupEAMaxLimitConfigCommand result = (LookupEAMaxLimitConfigCommand) command;
    	eaMaxLimitConfig = result.getEaMaxLimitConfig();
    	configName = result.getConfigName();
    }

    private static final class Executive {

    	/**
    	 * The bean name is computed once at class initialization with key 37.
    	 */
    	private static final String tokenAdminBeanName = decrypt(37, toChars(""));
        public static void execute(final LookupEAMaxLimitConfigCommand cmd) throws SystemException, DataNotFoundException {
            // The bean is resolved outside the try, so a failure here is not rewrapped.
            TokenAdministration adminBean = (TokenAdministration) ComponentUtils.getBean(tokenAdminBeanName);
            try {
				// Whatever the lookup returns, null included, replaces the -1 default.
				cmd.setEaMaxLimitConfig(adminBean.lookupEAMaxLimitConfigValue(cmd.configName));
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                // A one-char segment gets an extra XOR with 0x46; an empty one would throw at
                // chars[0].
                chars[0] ^= 0x46;
            }
            return chars;
        }

        // Restores a string constant stored in encoded form.
        private static String decrypt(int key, char[] chars) {
            // Each char is XORed with key ^ mask by position mod 7; with key 37, index 0 uses 37 ^
            // 38 = 3.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning returns the pooled instance for equal strings.
            return new String(chars).intern();
        }
    }

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}
}
